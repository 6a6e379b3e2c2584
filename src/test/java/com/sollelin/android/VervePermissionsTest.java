package com.sollelin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.location.LocationAdapter;
import com.garrotor.advert.permissions.PermissionChecker;
import com.garrotor.advert.permissions.PermissionType;
import com.garrotor.advert.permissions.RequestPermissionActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.Registration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The bundled ad SDK's location permission prompt, through the SDK's public start (VerveAdSDK.initialize), which no
 * screen of the app calls, with the app opened first. The SDK asks by itself only when its configuration says so
 * (location_config permission_prompt); the configuration can't be fetched, and the default one doesn't ask, so the
 * prompt is opened as the SDK's requestLocationPermissions opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class VervePermissionsTest extends AppTestSupport {

    /** The SDK's state outlives a test in this host: each test starts it in a new process. */
    @Before
    @After
    public void newProcess() throws Exception {
        for (String field : new String[] {"sdk", "sdkStore", "registry"}) {
            ElmeliaAdsTest.setStatic(VerveAdSDK.class.getName(), field, null);
        }
        ElmeliaAdsTest.setStatic(LocationAdapter.class.getName(), "cachedLocation", null);
    }

    @Test
    public void theSdksLocationPromptHandsTheAnswerBackAndAGrantLetsTheSdkFetchTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openApp();
        startSdk(app);

        PermissionChecker.requestPermission(app, PermissionType.FINE_LOCATION, 60000);
        answerPrompt(app, false);
        settle();
        assertNull(LocationAdapter.getLocation(app));

        PermissionChecker.requestPermission(app, PermissionType.FINE_LOCATION, 60000);
        answerPrompt(app, true);
        assertEquals(48.8566, sdkLocation(app).getLatitude(), 0.001);
    }

    @Test
    public void comingToTheForegroundTheDefaultConfigurationAsksNothingAndAGivenPermissionStartsTheFetch()
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountActivity account = openApp();
        startSdk(app);

        // the user opens a screen: the app comes to the foreground without the location permission
        click(account, R.id.sign_up);
        ActivityController<Registration> registration =
                Robolectric.buildActivity(Registration.class, shadowOf(account).getNextStartedActivity()).setup();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LocationAdapter.getLocation(app));

        // the user gives it in the phone's settings, leaves the app and comes back
        registration.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        registration.restart().resume();
        assertEquals(2.3522, sdkLocation(app).getLongitude(), 0.001);
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Waits until the SDK asks the phone where it is; the phone answers, and the SDK keeps the position. */
    private Location sdkLocation(Application app) throws InterruptedException {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        waitUntil("the SDK's location request", () -> shadowOf(locationManager).getRequestLocationUpdateListeners()
                .stream().anyMatch(listener -> listener.getClass().getName().startsWith("com.garrotor.")));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        here.setAccuracy(10f);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        waitUntil("the SDK's location", () -> LocationAdapter.getLocation(app) != null);
        return LocationAdapter.getLocation(app);
    }

    /** The SDK's public start, as a host app makes it; returns once its background service is running. */
    private void startSdk(Application app) throws InterruptedException {
        AtomicReference<VerveAdSDK> started = new AtomicReference<>();
        VerveAdSDK.initialize(app, "verve-banner-320", 1, started::set);
        waitUntil("the SDK's start", () -> started.get() != null);
        settle();
    }

    /** The prompt the SDK opened asks for precise location; the user answers it. */
    private void answerPrompt(Application app, boolean grant) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), intent.getComponent().getClassName());
        RequestPermissionActivity prompt = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        assertTrue(prompt.isFinishing());
    }

    /** Lets the SDK's background threads (named AVTRM[..]) do what they were given, then the main thread. */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().getName().startsWith("AVTRM")
                        && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
