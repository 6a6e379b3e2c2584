package com.nordenor.android.sdk.video.command;

/**
 * A step run by MessageQueue on its thread.
 */
public interface VideoCommand {
	void execute();
}
