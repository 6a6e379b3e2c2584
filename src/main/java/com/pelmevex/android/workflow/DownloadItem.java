package com.pelmevex.android.workflow;

/**
 * One asset to download: its url, the local file to write and its size in bytes (0 when
 * unknown, which skips the size check of a cached file).
 */
public class DownloadItem {

    public final String url;
    public final String file;
    public final long size;

    public DownloadItem(String url, String file, long size) {
        this.url = url;
        this.file = file;
        this.size = size;
    }
}
