package tv.melsadex.network;

import java.io.IOException;

/**
 * One request, run once: in the background with enqueue or in place with execute.
 */
public interface NetworkCall {
    void enqueue(NetworkCallback callback);

    NetworkResponse execute() throws IOException;

    NetworkRequest request();

    void cancel();

    void cancel(NetworkClient client);
}
