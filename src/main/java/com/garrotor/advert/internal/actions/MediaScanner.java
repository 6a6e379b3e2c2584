/*
 * Asks the system media scanner to index one file. connect opens the connection, the connected
 * callback requests the scan with a null MIME type so the type is inferred from the file
 * extension, and completion closes the connection.
 */
package com.garrotor.advert.internal.actions;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final String filePath;

    MediaScanner(Context context, String filePath) {
        this.filePath = filePath;
        this.connection = new MediaScannerConnection(context, this);
    }

    void connect() {
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(filePath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
