package com.pelmevex.android.network;

import com.pelmevex.android.workflow.DownloadSet;

import java.io.File;

/**
 * Downloads ad assets into a local cache folder.
 */
public interface StorageManager {

    /**
     * Downloads every item of the set; each result goes to the set's fetchDone.
     */
    void fetch(DownloadSet downloads);

    /**
     * @return the cache folder, or "" when there is no external storage.
     */
    String baseDir();

    File getAssetBasePath();

    void stop();
}
