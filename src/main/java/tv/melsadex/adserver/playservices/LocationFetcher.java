/*
 * Looks up the last known device location through the Play Services fused location API and reports
 * it to a LocationListener2 as a "latitude,longitude" string. The result is cached in a static
 * field shared by all instances, so after one success later requests answer at once without
 * connecting. Each failure path stores an empty cache and reports false, and the client is
 * disconnected after every connection outcome.
 */
package tv.melsadex.adserver.playservices;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationFetcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;
    private LocationListener2 listener;

    private static String cachedLocation;

    public LocationFetcher(LocationListener2 listener) {
        this.listener = listener;
    }

    private void disconnectClient() {
        if (apiClient != null) {
            // Callbacks are unregistered before disconnecting so this instance receives no further
            // connection events.
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.unregisterConnectionFailedListener(this);
            apiClient.disconnect();
        }
    }

    void requestLocation(Context context) {

        if (!TextUtils.isEmpty(cachedLocation)) {

            // In this branch and in the no-permission branch the listener is called synchronously,
            // before requestLocation returns; only the connect path answers later, through the
            // callbacks.
            listener.onResponse(true, cachedLocation);
        } else if (context.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                || context.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {


            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            apiClient.connect();
        } else {
            cachedLocation = "";
            listener.onResponse(false, "No permission");
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
 {
        try {
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);

            if (location != null) {
                // For example, latitude 48.85 and longitude 2.35 are cached and reported as
                // "48.85,2.35".
                cachedLocation = location.getLatitude() + "," + location.getLongitude();
                listener.onResponse(true, cachedLocation);
            } else {
                cachedLocation = "";
                listener.onResponse(false, "Null location");
            }
        } catch (Throwable throwable) {
            cachedLocation = "";
            listener.onResponse(false, "Exception " + throwable.toString());
        }
        this.disconnectClient();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        cachedLocation = "";
        listener.onResponse(false, "Connection failed");
        this.disconnectClient();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspension is treated as a failure and ends the request instead of waiting for a
        // reconnection.
        cachedLocation = "";
        listener.onResponse(false, "Connection suspended");
        this.disconnectClient();
    }

    public interface LocationListener2 {
        void onResponse(boolean success, String result);
    }
}
