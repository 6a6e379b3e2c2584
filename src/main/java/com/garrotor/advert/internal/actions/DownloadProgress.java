/*
 * Holds an immutable snapshot of a download's byte counts, with the host and file name it comes
 * from. The counts are doubles, so a ratio such as downloaded over total needs no cast.
 */
package com.garrotor.advert.internal.actions;

/**
 * How far a download is; a total of -1 means the size is unknown.
 */
public class DownloadProgress {
    /**
     * Check for the unknown total of -1 before computing a ratio, or the fraction comes out
     * negative.
     */
    private final double totalBytes;
    private final double downloadedBytes;
    private final String host;
    private final String fileName;

    public DownloadProgress(double totalBytes, double downloadedBytes, String host, String fileName) {
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.host = host;
        this.fileName = fileName;
    }

    public double getTotalBytes() {
        return totalBytes;
    }

    public double getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getHost() {
        return host;
    }

    public String getFileName() {
        return fileName;
    }
}
