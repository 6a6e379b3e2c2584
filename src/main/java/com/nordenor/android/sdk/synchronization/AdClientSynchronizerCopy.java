/*
 * Runs as a background intent service that fires ad tracking beacons over HTTPS. onHandleIntent
 * reads the ad server URL, a SyncData payload and a SyncType from the intent extras; sendBeacons
 * uses selectBeacons to pick the matching URL list from SyncData, then calls requestUrl on each in
 * turn. requestUrl builds a one-certificate trust store from a bundled raw resource, sends a GET
 * and only logs the status code; no response body is read. Failures are logged and not passed back
 * to whoever started the service.
 */
package com.nordenor.android.sdk.synchronization;

import android.app.IntentService;
import android.content.Intent;

import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.SyncType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AdClientSynchronizerCopy extends IntentService {
    public AdClientSynchronizerCopy() {
        super("AdClientSynchronizerService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        final String adserverUrl = String.valueOf(intent.getExtras().get(ParamsType.AD_SERVER_URL.getUrlField()));
        final SyncData syncData = (SyncData) intent.getExtras().get("syncData");
        // Both extras must be present; the server URL is only checked here and is not handed to
        // sendBeacons, which requests each beacon's own URL.
        if (adserverUrl == null || syncData == null) {
            AdClientLog.d("AdClientSDK", "Can't find parameters. Aborting synchronization...");
            return;
        }
        AdClientLog.d("AdClientSDK", "Synchronization intent received...");
        try {
            // A null syncType makes the switch in selectBeacons throw NullPointerException; that
            // and any IOException from a request land in this catch, so the service logs and
            // finishes instead of crashing.
            final SyncType syncType = (SyncType) intent.getExtras().get("syncType");
            sendBeacons(syncType, syncData);
        } catch (Exception e) {
            AdClientLog.e("AdClientSDK", "Synchronization has failed", e);
        }
        AdClientLog.d("AdClientSDK", "Done.");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdClientLog.d("AdClientSDK", "Synchronizing service started...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdClientLog.d("AdClientSDK", "Synchronizing service stopped...");
    }

    /**
     * Requests run one after another on the service's worker thread; an IOException from one URL
     * ends the loop, so later beacons in the array are not sent.
     */
    private void sendBeacons(final SyncType syncType, final SyncData syncData) throws IOException {
        final String[] beacons = selectBeacons(syncType, syncData);
        if (beacons == null) {
            return;
        }
        for (String url : beacons) {
            AdClientLog.d("AdClientSDK", "Requesting " + url + " ; with type: " + syncType);
            requestUrl(url, syncType);
        }
    }

    /**
     * Maps each of the four sync types to its beacon array; any other type leaves data null, which
     * sendBeacons treats as nothing to send.
     */
    private String[] selectBeacons(final SyncType syncType, final SyncData syncData) {
        String[] data = null;
        switch (syncType) {
            case IMPRESSION_BEACONS_SYNCHRONIZATION:
                data = syncData.getImpressionBeacons();
                break;
            case NO_IMPRESSION_BEACONS_SYNCHRONIZATION:
                data = syncData.getNoImpressionBeacons();
                break;
            case CLICK_BEACONS_SYNCHRONIZATION:
                data = syncData.getClickBeacons();
                break;
            case AD_OPPORTUNITY_BEACONS_SYNCHRONIZATION:
                data = syncData.getAdOpportunityBeacons();
                break;
        }
        return data;
    }

    /**
     * Trust for this connection rests on one bundled CA and not on the system store, so a server
     * whose chain does not lead to that certificate fails the TLS handshake with an IOException
     * that propagates to the caller.
     */
    private void requestUrl(String requestUrl, SyncType syncType) throws IOException {
        HttpsURLConnection urlConnection = null;
        try {
            // Load CAs from an InputStream
            URL url = new URL(requestUrl);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The CA is looked up by name as raw resource "certificate"; if that lookup yields
            // identifier 0, openRawResource throws Resources.NotFoundException, which is not
            // caught here.
            InputStream caInput = getResources().openRawResource(getResources().getIdentifier("certificate", "raw", getPackageName()));

            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            AdClientLog.d("AdClientSDK", "[HttpFacadeURLConnection] : ca=" + ((X509Certificate) ca).getSubjectDN());

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password yields an empty key store, which must happen
            // before setCertificateEntry can add the CA.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = null;
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = null;
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            urlConnection = (HttpsURLConnection) url.openConnection();


            // With both timeouts at 2000 ms, a slow host costs each beacon about two seconds to
            // connect plus up to two seconds per read.
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.addRequestProperty("X-Requested-With", getPackageName());
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.addRequestProperty("X-Screen-Width", String.valueOf(getResources().getDisplayMetrics().widthPixels));
            urlConnection.addRequestProperty("X-Screen-Height", String.valueOf(getResources().getDisplayMetrics().heightPixels));

            // The socket factory has to be set before connect() for the custom trust manager to
            // apply.
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            final String userAgent = AbstractAdClientView.getUserAgent();
            if (userAgent != null) {
                urlConnection.setRequestProperty("User-Agent", userAgent);
            }

            urlConnection.connect();

            // getResponseCode waits for the status line; 400 and above is logged as an error,
            // anything lower as sent, so 204 counts as success.
            int statusCode = urlConnection.getResponseCode();
            if (statusCode >= 400) {
                AdClientLog.d("AdClientSDK", syncType + ": Error " + statusCode + " requesting " + url);
            } else {
                AdClientLog.d("AdClientSDK", "statusCode = "+statusCode+ ",  "+syncType + ": Sent impression beakon " + url);
            }

        } catch (CertificateException e) {
            // Trust-store setup failures are logged per URL and not rethrown, so sendBeacons moves
            // on to the next beacon.
            AdClientLog.e("AdClientSDK", "CertificateException ", e);
        } catch (NoSuchAlgorithmException e) {
            AdClientLog.e("AdClientSDK", "NoSuchAlgorithmException ", e);
        } catch (KeyStoreException e) {
            AdClientLog.e("AdClientSDK", "KeyStoreException ", e);
        } catch (KeyManagementException e) {
            AdClientLog.e("AdClientSDK", "KeyManagementException ", e);
        } finally {
            // Runs on every path, so the connection is released even when an IOException escapes.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }


        }
    }

}
