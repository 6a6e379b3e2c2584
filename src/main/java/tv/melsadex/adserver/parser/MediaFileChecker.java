/*
 * Probes a media file's URL with an HTTP HEAD request that carries the device user agent, and
 * returns the resulting network response. A ConnectException is turned into a synthetic 408
 * response over HTTP/1.1 built around the same request. Any other failure, or a factory that
 * yields a null builder or client, gives null.
 */
package tv.melsadex.adserver.parser;

import java.net.ConnectException;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkProtocol;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.utils.DeviceUtility;

public class MediaFileChecker {
    public static NetworkResponse checkMediaFile(MediaFile mediaFile) {
        NetworkFactory networkFactory = new NetworkFactory();
        return sendHeadRequest(networkFactory, mediaFile);
    }

    public static NetworkResponse sendHeadRequest(NetworkFactory factory, MediaFile mediaFile) {
        NetworkResponse response = null;
        NetworkRequest.Builder builder = factory.createNetworkRequestBuilder();
        NetworkResponse.Builder respBuilder = factory.createNetworResponseBuilder();
        NetworkClient client = factory.createNetworkClient();
        if (builder != null && respBuilder != null && client != null) {
            try {
                NetworkRequest networkRequest = builder.url(mediaFile.getMediaFileURI().toString()).head().header("User-Agent", DeviceUtility.getDeviceUserAgent(null)).build();
                response = client.newCall(networkRequest).execute();
            } catch (ConnectException e) {
                NetworkRequest request = builder.url(mediaFile.getMediaFileURI().toString()).head().header("User-Agent", DeviceUtility.getDeviceUserAgent(null)).build();
                response = respBuilder.networkRequest(request).message(e.toString()).protocol(NetworkProtocol.HTTP_1_1).code(408).build();
            } catch (Exception e) {
                ConsoleLog.w("MediaFileChecker", "Fail to reach the media file : " + e.getMessage());
            }
        }
        return response;
    }

}
