/*
 * Command that moves the player to the stored position when executed. A null player makes it a
 * no-op.
 */
package com.nordenor.android.sdk.video.command;

import com.nordenor.android.sdk.video.VideoPlayerView;

public class SeekCommand extends PlayerCommand {

    private long position;

    public SeekCommand(VideoPlayerView videoPlayer, long position) {
        super(videoPlayer);
        this.position = position;
    }

    @Override
    protected void apply(VideoPlayerView videoPlayer) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
        }
    }
}
