/*
 * Receives the outcome of an enqueued NetworkCall, either a failure or a response.
 */
package tv.melsadex.network;

import java.io.IOException;

public interface NetworkCallback {
    void onFailure(NetworkCall call, Exception e);

    void onResponse(NetworkCall call, NetworkResponse response) throws IOException;
}
