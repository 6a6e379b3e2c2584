/*
 * Builds a cache file name from a URL with CacheUtils.toFileName, and appends a short extension
 * when one is found.
 */
package com.nordenor.android.sdk.video.cache.policy;

import android.text.TextUtils;

import com.nordenor.android.sdk.video.cache.CacheUtils;

/**
 * Simple name generator for url.
 *
 */
public class UrlFileNameGenerator implements FileNameGenerator {

    @Override
    public String generateName(String url) {
        String extension = extensionOf(url);
        String name = CacheUtils.toFileName(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String extensionOf(String uri) {
        int dotPos = uri.lastIndexOf('.');
        int slashPos = uri.lastIndexOf('/');
        // Keeps an extension of at most four characters after a dot that follows the last slash.
        // For a/v.mp4 the dot is at 3, and 3+6 > 7 holds, giving mp4.
        return dotPos != -1 && dotPos > slashPos && dotPos + 2 + 4 > uri.length() ? uri.substring(dotPos + 1, uri.length()) : "";
    }
}
