package com.nordenor.android.sdk.video.cache.policy;

import java.io.File;

/**
 * Cache trimmer limited by total cache size. Files are deleted while the total
 * cache size exceeds the specified limit.
 */
public class MaxSizeTrimmer extends FileCacheTrimmer {

    private final long maxSize;

    /**
     * @param maxSize Maximum cache size in bytes
     */
    public MaxSizeTrimmer(long maxSize) {
        super();
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }


    @Override
    protected boolean shouldKeep(File newFile,  long totalSize, int totalCount) {
       return totalSize <= maxSize;
    }

}
