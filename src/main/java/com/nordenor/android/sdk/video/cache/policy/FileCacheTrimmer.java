package com.nordenor.android.sdk.video.cache.policy;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class for caches that trim their directory after a new file has been added
 * to it.
 *
 */
public abstract class FileCacheTrimmer implements com.nordenor.android.sdk.video.cache.policy.CacheListener {

    /**
     * One thread runs trims one after another, so two trims never work on the directory at the
     * same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public FileCacheTrimmer() {
    }


    /**
     * Returns at once and the trim runs later. Its exceptions stay in the returned Future, which
     * is not kept, so they are not thrown here.
     */
    @Override
    public void add(File dataFile) throws IOException {
        executor.submit(new TrimTask(dataFile));
    }

    private void trimDirectory(File dataFile) throws IOException {
        CacheDirectory.prepare(dataFile);
        List<File> files= CacheDirectory.listFiles(dataFile.getParentFile());
        trimToLimit(files);
    }

    /**
     * Files are judged in list order against running totals. Each successful delete lowers
     * totalSize and totalCount before the next file is checked.
     */
    private void trimToLimit(List<File> dataFiles) {
        long totalSize = totalSize(dataFiles);
        int totalCount = dataFiles.size();
        for (File file : dataFiles) {
            boolean accepted = shouldKeep(file,  totalSize, totalCount);
            if (!accepted) {
                // The size is read before deleting because a missing file reports length 0.
                long fileSize = file.length();
                boolean deleted = file.delete();
                if (deleted) {
                    --totalCount;
                    totalSize -= fileSize;
                } else {
                    Log.e("VideoCache", "Error deleting file " + file + " for trimming cache");
                }
            }
        }
    }

    private long totalSize(List<File> files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    /**
     * Called for each file in the cache directory and decides whether the cache should keep it or not.
     *
     *
     * @param newFile      file being checked
     * @param totalSize    total size of files in cache in bytes
     * @param totalCount   file count in cache
     * @return {@code true} if the file should be kept,
     *         {@code false} if it should be deleted
     */
    protected abstract boolean shouldKeep(File newFile,  long totalSize, int totalCount);

    private class TrimTask implements Callable<Void> {

        private final File file;

        public TrimTask(File file) {
            this.file = file;
        }

        @Override
        public Void call() throws Exception {
            trimDirectory(file);
            return null;
        }
    }
}
