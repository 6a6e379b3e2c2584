/*
 * Builds the SDK's network objects, with OkHttp behind the NetworkClient and NetworkCall
 * interfaces. A client turns each NetworkRequest into an OkHttp request, choosing the method from
 * the request's method name, and wraps the resulting call. The call forwards OkHttp results to a
 * NetworkCallback after turning each Response into a NetworkResponse that keeps the originating
 * NetworkRequest.
 */
package tv.melsadex.network;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the network objects of the SDK. Calls run on OkHttp.
 */
public class NetworkFactory {

    public NetworkClient createNetworkClient() {
        return new OkHttpNetworkClient();
    }

    public NetworkRequest.Builder createNetworkRequestBuilder() {
        return new NetworkRequest.Builder();
    }

    public NetworkResponse.Builder createNetworResponseBuilder() {
        return new NetworkResponse.Builder();
    }

    private static class OkHttpNetworkClient implements NetworkClient {
        /**
         * Not final: setTimeout swaps in a reconfigured copy, and calls created earlier stay bound
         * to the old client and its timeouts.
         */
        private OkHttpClient client = new OkHttpClient();

        @Override
        public NetworkCall newCall(NetworkRequest request) {
            Request.Builder builder = new Request.Builder().url(request.url());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // Any other method name, null included, leaves OkHttp's default of GET.
            if ("HEAD".equals(request.method())) {
                builder.head();
            } else if ("POST".equals(request.method())) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : request.formParams().entrySet()) {
                    // Fields with a null value are left out of the form body.
                    if (param.getValue() != null) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
                // A POST with no fields still sends an empty form body.
                builder.post(form.build());
            }
            return new OkHttpNetworkCall(client.newCall(builder.build()), request);
        }

        @Override
        public void setTimeout(long timeout, TimeUnit unit) {
            // newBuilder copies this client's settings and shares its connection pool and
            // dispatcher; one value sets all three timeouts, so 5 seconds means a 5 second
            // connect, read and write timeout.
            client = client.newBuilder().connectTimeout(timeout, unit).readTimeout(timeout, unit).writeTimeout(timeout, unit).build();
        }
    }

    private static class OkHttpNetworkCall implements NetworkCall {
        private final Call call;
        private final NetworkRequest request;

        OkHttpNetworkCall(Call call, NetworkRequest request) {
            this.call = call;
            this.request = request;
        }

        @Override
        public void enqueue(final NetworkCallback callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    // The wrapper, not OkHttp's Call, is handed to the listener, so listeners only
                    // ever see NetworkCall.
                    callback.onFailure(OkHttpNetworkCall.this, e);
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    // This runs on OkHttp's background thread, so the listener is called off the
                    // caller's thread.
                    callback.onResponse(OkHttpNetworkCall.this, convert(response));
                }
            });
        }

        @Override
        public NetworkResponse execute() throws IOException {
            return convert(call.execute());
        }

        @Override
        public NetworkRequest request() {
            return request;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public void cancel(NetworkClient client) {
            // The client argument is ignored; this cancels only this call, like cancel().
            call.cancel();
        }

        private NetworkResponse convert(Response response) {
            NetworkProtocol protocol;
            // HTTP/1.0 and HTTP/2 are mapped directly; every other OkHttp protocol, HTTP/1.1
            // included, is reported as HTTP/1.1.
            switch (response.protocol()) {
                case HTTP_1_0:
                    protocol = NetworkProtocol.HTTP_1_0;
                    break;
                case HTTP_2:
                    protocol = NetworkProtocol.HTTP_2;
                    break;
                default:
                    protocol = NetworkProtocol.HTTP_1_1;
            }
            // The OkHttp body is handed to NetworkResponse.Body, and the stored request is the
            // SDK's NetworkRequest rather than OkHttp's.
            return new NetworkResponse.Builder().networkRequest(request).protocol(protocol).code(response.code())
                    .message(response.message()).body(new NetworkResponse.Body(response.body())).build();
        }
    }
}
