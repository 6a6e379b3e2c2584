package com.nordenor.android.sdk.video.cache.policy;

import java.io.File;
import java.io.IOException;

/**
 * Told of each file added to the video cache.
 */
public interface CacheListener {
	void add(File dataFile) throws IOException;
}
