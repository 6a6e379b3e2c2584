package com.nordenor.android.sdk.video.cache.policy;

/**
 * Generator for names of cache files.
 *
 */
public interface FileNameGenerator {

    /**
     * Generates file name for specified {@code url}.
     *
     * @param url url to generated file name for.
     * @return file name for specified {@code url}.
     */
    String generateName(String url);

}
