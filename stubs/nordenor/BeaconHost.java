// Stand-in for the beacon hosts of the ad SDK com.nordenor, which cannot be had here: a small https server on this
// machine whose certificate (key in beacons.p12 beside it, made with the JDK's keytool for 127.0.0.1) is the one the
// app bundles as res/raw/certificate, the only one the SDK's beacon sync trusts. It records the path and query of
// every beacon it gets.
package nordenor;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BeaconHost {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private final List<String> mBeacons = new CopyOnWriteArrayList<String>();
    private HttpsServer mServer;

    /** Starts on a free loopback port and returns its address, e.g. https://127.0.0.1:PORT. */
    public String start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/nordenor/beacons.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/", exchange -> {
            mBeacons.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        mServer.setExecutor(Executors.newFixedThreadPool(2));
        mServer.start();
        return "https://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The path and query of each beacon received, in order. */
    public List<String> beacons() {
        return new ArrayList<String>(mBeacons);
    }
}
