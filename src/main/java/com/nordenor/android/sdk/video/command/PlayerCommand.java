/*
 * Base of the player commands. It stores the target player at construction, and execute passes
 * that player to the subclass's apply.
 */
package com.nordenor.android.sdk.video.command;

import com.nordenor.android.sdk.video.VideoPlayerView;

abstract class PlayerCommand implements VideoCommand {

    private final VideoPlayerView player;

    PlayerCommand(VideoPlayerView videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public final void execute() {
        apply(player);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    protected abstract void apply(VideoPlayerView videoPlayer);
}
