/*
 * Command that stops the player when executed, and does nothing if it was built with a null
 * player.
 */
package com.nordenor.android.sdk.video.command;

import com.nordenor.android.sdk.video.VideoPlayerView;

public class StopCommand extends PlayerCommand {

    public StopCommand(VideoPlayerView videoPlayer) {
        super(videoPlayer);
    }

    @Override
    protected void apply(VideoPlayerView videoPlayer) {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }
}
