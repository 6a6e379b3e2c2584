package com.nordenor.android.sdk.video.cache.policy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers of the video cache directory. A file's modification time is its last use.
 */
class CacheDirectory {

	/** Marks the file as just used, so trimming removes it last. */
	static void prepare(File file) throws IOException {
		if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
			throw new IOException("Can't touch " + file);
		}
	}

	/** @return the files of the directory, least recently used first. */
	static List<File> listFiles(File directory) {
		File[] files = directory != null ? directory.listFiles() : null;
		if (files == null) {
			return new ArrayList<>();
		}
		List<File> result = new ArrayList<>(Arrays.asList(files));
		Collections.sort(result, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		return result;
	}
}
