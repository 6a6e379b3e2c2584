/*
 * Queued command that, when it runs, hands a media source and a user agent to the player's load
 * call.
 */
package com.nordenor.android.sdk.video.command;

import com.nordenor.android.sdk.video.VideoPlayerView;

public class LoadCommand extends PlayerCommand {

    private String data;

    private String userAgent;

    public LoadCommand(VideoPlayerView videoPlayer, String data, String userAgent) {
        super(videoPlayer);
        this.data = data;
        this.userAgent = userAgent;
    }

    @Override
    protected void apply(VideoPlayerView videoPlayer) {
        // A null player makes the command do nothing.
        if (videoPlayer != null) {
            videoPlayer.load(data, userAgent);
        }
    }
}
