package com.sollelin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.garrotor.advert.collectors.AbstractCipherProvider;
import com.garrotor.advert.collectors.AdFactory;
import com.garrotor.advert.collectors.RequestInfo;
import com.garrotor.advert.demographics.Demographics;
import com.garrotor.advert.demographics.VWAgeRange;
import com.garrotor.advert.demographics.VWDateComponents;
import com.garrotor.advert.demographics.VWEducation;
import com.garrotor.advert.demographics.VWGender;
import com.garrotor.advert.demographics.VWMaritalStatus;
import com.garrotor.advert.location.LocationAdapter;
import com.garrotor.advert.permissions.PermissionChecker;
import com.garrotor.advert.permissions.PermissionType;
import com.garrotor.advert.permissions.RequestPermissionActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.Registration;
import com.sollelin.android.ctrl.YLLocationManager;

import org.json.JSONObject;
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

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

/**
 * The bundled ad SDK's location permission prompt and its demographics, through the SDK's public start
 * (VerveAdSDK.initialize), which no screen of the app calls, with the app opened first. The SDK asks by itself only when its configuration says so
 * (location_config permission_prompt); the configuration can't be fetched, and the default one doesn't ask, so the
 * prompt is opened as the SDK's requestLocationPermissions opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class VervePermissionsTest extends AppTestSupport {

    /** The SDK's state outlives a test in this host: each test starts it in a new process. */
    @Before
    @After
    public void newProcess() throws Exception {
        VerveSdkTest.endSdkProcess();
        // the phone's position reported here also reached the app's own location manager, a singleton
        Field best = YLLocationManager.class.getDeclaredField("mBestLocation");
        best.setAccessible(true);
        best.set(YLLocationManager.getSingleton(), null);
    }

    @Test
    public void theSdksLocationPromptHandsTheAnswerBackAndAGrantLetsTheSdkFetchTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openApp();
        startSdk(app);

        openPrompt(app);
        answerPrompt(app, false);
        settle();
        assertNull(LocationAdapter.getLocation(app));

        openPrompt(app);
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
    }

    @Test
    public void demographicsSetThroughTheSdkAreStoredEncryptedAndReadBackByItsCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openApp();
        startSdk(app);

        Demographics user = new Demographics();
        user.setAge(new VWDateComponents(app, 1990, 5, 17));
        user.setGender(VWGender.FEMALE);
        user.setIncome(62000);
        user.setEducation(VWEducation.MASTERS);
        user.setMaritalStatus(VWMaritalStatus.MARRIED);
        user.addExtra("favourite_game", "Powerball");
        VerveAdSDK.getSdkStore(app).getDemographicsSettings(app).edit(app).setDemographics(user).commit();

        String stored = app.getSharedPreferences("mncxvhjfdsui", Context.MODE_PRIVATE).getAll().toString();
        for (String plain : new String[] {"Female", "62000", "Masters", "Married", "favourite_game", "Powerball"}) {
            assertFalse(plain + " is stored as plain text", stored.contains(plain));
        }

        JSONObject payload = collectDemographics(app);
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears()),
                payload.getString("age"));
        assertEquals("Female", payload.getString("gender"));
        assertEquals("62000", payload.getString("income"));
        assertEquals("50 to 75K", payload.getString("incomeRange"));
        assertEquals("Masters", payload.getString("education"));
        assertEquals("Married", payload.getString("maritalStatus"));
        assertEquals("Unknown", payload.getString("ethnicity"));
        assertEquals("Powerball", payload.getJSONObject("extras").getString("favourite_game"));
    }

    @Test
    public void theCollectorReportsNothingOfAChild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openApp();
        startSdk(app);

        Demographics child = new Demographics();
        child.setAgeRange(VWAgeRange.UNDER_13);
        child.setGender(VWGender.MALE);
        VerveAdSDK.getSdkStore(app).getDemographicsSettings(app).edit(app).setDemographics(child).commit();

        JSONObject payload = collectDemographics(app);
        assertEquals("N/A", payload.getString("ageRange"));
        assertEquals("N/A", payload.getString("gender"));
    }

    /**
     * Runs the SDK's demographics collector (type 2005), as its daily round does, and reads the payload it keeps for
     * delivery with the SDK's own cipher.
     */
    private JSONObject collectDemographics(Application app) throws Exception {
        AtomicReference<Boolean> collected = new AtomicReference<>();
        AdFactory.getLoader(2005).load(app, VerveAdSDK.getRegistry(app), new RequestInfo(), System.currentTimeMillis(),
                collected::set);
        assertEquals(Boolean.TRUE, collected.get());
        String kept = app.getSharedPreferences("kldwfi34562", Context.MODE_PRIVATE).getString("uierqyuf908", null);
        assertFalse(kept.contains("demographics"));
        Cipher cipher = new AbstractCipherProvider() {
            @Override
            public Cipher buildCipher(int opmode) {
                return createCipher(opmode);
            }
        }.buildCipher(Cipher.DECRYPT_MODE);
        JSONObject entry = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(kept)),
                StandardCharsets.UTF_8));
        assertEquals("demographics", entry.getString("name"));
        return entry.getJSONObject("data");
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

    /** What the SDK's requestLocationPermissions does: it asks for precise location when the app's manifest does. */
    private static void openPrompt(Application app) {
        PermissionChecker.requestPermission(app, PermissionChecker.isFineLocationPreferred(app)
                ? PermissionType.FINE_LOCATION : PermissionType.COARSE_LOCATION, 60000);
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
                    try {
                        shadowOf(looper).idle();
                    } catch (IllegalStateException ended) {
                        // the thread ended its round meanwhile: nothing left to run there
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
