package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.data.VerveSupportSettings;
import com.google.gson.JsonObject;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.Registration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.GarrotorPaths;

/**
 * The ad SDK com.garrotor.advert started through its public API (VerveAdSDK.initialize) with the app open: its
 * background service, its encrypted settings, the collection rounds that run when the app comes to the foreground,
 * and their delivery to the payload sink of the local server (GarrotorPaths). The SDK's clock is the device's
 * (Robolectric's) clock, which the tests move on, so its classes are instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.garrotor.advert")
public class VerveSdkTest extends AppTestSupport {

    private static final String KEYWORD = "sollelin-verve-partner";

    private final Application app = RuntimeEnvironment.getApplication();
    // the device's times the app last came to the foreground and went to the background
    private long openedAt;
    private long leftAt;
    // threads of SDKs that earlier tests started and left waiting: not this test's rounds
    private final Set<Thread> earlierThreads = new HashSet<>(Thread.getAllStackTraces().keySet());

    @Test
    public void theSdkStartsFromInitializeAndKeepsItsSettingsEncrypted() throws Exception {
        openApp();
        VerveAdSDK[] started = new VerveAdSDK[1];
        VerveAdSDK.initialize(app, KEYWORD, 1, sdk -> started[0] = sdk);
        waitUntil("the SDK's start", () -> started[0] != null && !shadowOf(app).getReceiversForIntent(
                new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)).isEmpty());
        assertEquals(KEYWORD, started[0].getKeyword());
        assertTrue(VerveAdSDK.isOn(app));

        // neither the names nor the values of the SDK's settings are stored in plain text
        File folder = new File(app.getDataDir(), "shared_prefs");
        waitUntil("the stored settings", () -> folder.list() != null && folder.list().length > 0);
        for (String file : folder.list()) {
            Map<String, ?> stored = app.getSharedPreferences(file.replace(".xml", ""), Context.MODE_PRIVATE).getAll();
            for (Map.Entry<String, ?> entry : stored.entrySet()) {
                assertFalse(file, entry.getKey().equals("VerveAdSDK.SdkMode")
                        || entry.getKey().equals("verve_sdk_partner_keyword"));
                assertFalse(file, String.valueOf(entry.getValue()).contains(KEYWORD));
            }
        }
        // the app's next process reads them back
        endProcess();
        VerveSupportSettings settings = VerveAdSDK.getSdkStore(app).getSupportSettings(app);
        assertEquals(1, settings.getSdkMode());
        assertEquals(KEYWORD, settings.getPartnerKeyword());
    }

    @Test
    public void aDayLaterTheNextVisitDeliversTheCollectedPayloadsAndTheLastSessionToTheSink() throws Exception {
        phoneInAustin();
        ActivityController<Registration> signUp = startSdkAndOpenSignUp();
        // the user spends five minutes on the form and leaves the app: the session is kept
        pass(Duration.ofMinutes(5));
        leave(signUp);
        long secondsSpent = (leftAt - openedAt) / 1000;
        // the next day the user comes back: the collectors are due and their payloads delivered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        comeBack(signUp);

        Map<String, JsonObject> delivered = byName(sink().payloads());
        assertEquals("55.0", delivered.get("battery").get("level").getAsString());
        assertEquals("robolectric", delivered.get("device").get("model").getAsString());
        assertEquals("USA", delivered.get("settings").get("country").getAsString());
        assertEquals("on", delivered.get("applicationDetails").get("mode").getAsString());
        assertEquals("30.2672", delivered.get("location").get("latitude").getAsString());
        long locatedAt = locationTimestamp(sink().payloads());
        assertTrue(locatedAt >= openedAt && locatedAt <= SystemClock.uptimeMillis());
        assertEquals(String.valueOf(secondsSpent), delivered.get("sessions").get("elapsed").getAsString());
        assertEquals(1, sink().deliveries());
    }

    @Test
    public void aRefusedDeliveryIsSentAgainOnlyAfterTheReportingInterval() throws Exception {
        phoneInAustin();
        ActivityController<Registration> signUp = startSdkAndOpenSignUp();
        leave(signUp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        sink().refuseNextDelivery();
        comeBack(signUp);
        assertEquals(1, sink().deliveries());
        assertTrue(sink().payloads().isEmpty());

        // half an hour later the delivery is not due yet
        leave(signUp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        comeBack(signUp);
        assertEquals(1, sink().deliveries());

        // an hour after the refusal the kept payloads are delivered
        leave(signUp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        comeBack(signUp);
        assertEquals(2, sink().deliveries());
        assertEquals("55.0", byName(sink().payloads()).get("battery").get("level").getAsString());
    }

    @Test
    public void aLocationNotYetDeliveredIsDroppedWhenTheUserSwitchesLocationOff() throws Exception {
        phoneInAustin();
        ActivityController<Registration> signUp = startSdkAndOpenSignUp();
        leave(signUp);
        // the phone's location is switched off (the SDK hears of it from the system's broadcast)
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        pass(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        comeBack(signUp);

        Map<String, JsonObject> delivered = byName(sink().payloads());
        assertEquals("55.0", delivered.get("battery").get("level").getAsString());
        assertEquals("0", delivered.get("settings").get("locationEnabled").getAsString());
        assertFalse(delivered.containsKey("location"));
    }

    private GarrotorPaths sink() {
        return server.area(GarrotorPaths.class);
    }

    private static Map<String, JsonObject> byName(List<JsonObject> payloads) {
        Map<String, JsonObject> byName = new HashMap<String, JsonObject>();
        for (JsonObject payload : payloads) {
            byName.put(payload.get("name").getAsString(), payload.getAsJsonObject("data"));
        }
        return byName;
    }

    private static long locationTimestamp(List<JsonObject> payloads) {
        for (JsonObject payload : payloads) {
            if (payload.get("name").getAsString().equals("location")) {
                return payload.get("timestamp").getAsLong();
            }
        }
        return -1;
    }

    /**
     * Starts the SDK with the sign-in screen open, then the user opens the sign-up form: the app comes to the
     * foreground and the SDK's first round runs.
     */
    private ActivityController<Registration> startSdkAndOpenSignUp() throws Exception {
        AccountActivity account = openApp();
        VerveAdSDK.initialize(app, KEYWORD, 1, null);
        waitUntil("the SDK's service", () -> serviceLooper() != null);
        finishRounds();
        click(account, R.id.sign_up);
        Intent intent = shadowOf(account).getNextStartedActivity();
        ActivityController<Registration> signUp = Robolectric.buildActivity(Registration.class, intent).setup();
        shadowOf(serviceLooper()).idle();
        openedAt = SystemClock.uptimeMillis();
        finishRounds();
        return signUp;
    }

    /** The user leaves the app (home button). */
    private void leave(ActivityController<Registration> screen) throws Exception {
        screen.pause().stop();
        shadowOf(serviceLooper()).idle();
        leftAt = SystemClock.uptimeMillis();
        finishRounds();
    }

    /** The user comes back to the app; the SDK's round runs. */
    private void comeBack(ActivityController<Registration> screen) throws Exception {
        screen.restart().resume();
        shadowOf(serviceLooper()).idle();
        openedAt = SystemClock.uptimeMillis();
        finishRounds();
    }

    /** The SDK's background service (AdRefreshController), null before the SDK is initialized. */
    private static Object service() throws ReflectiveOperationException {
        Field sdk = VerveAdSDK.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        Field controller = VerveAdSDK.class.getDeclaredField("refreshController");
        controller.setAccessible(true);
        return sdk.get(null) == null ? null : controller.get(sdk.get(null));
    }

    /** The looper of the SDK's background service, null before it runs. */
    private static Looper serviceLooper() {
        try {
            Field looper = Class.forName("com.garrotor.advert.BackgroundHandlerBase").getDeclaredField("looper");
            looper.setAccessible(true);
            return service() == null ? null : (Looper) looper.get(service());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the device's time move on, a second at a time, until the SDK's load rounds (each on its own thread, as
     * the service) and their deliveries are done.
     */
    private void finishRounds() throws Exception {
        Thread service = serviceLooper() == null ? null : serviceLooper().getThread();
        pass(Duration.ofSeconds(3));
        waitUntil("the SDK's rounds", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("AVTRM[") && thread != service && !earlierThreads.contains(thread)
                        && thread.isAlive()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The SDK's service ends with the process: a test starts it in a new one. */
    @After
    public void endProcess() throws Exception {
        releaseService();
        finishRounds();
        clearSdkState();
    }

    /**
     * What the end of the app's process does to the Verve SDK, which keeps its service, instance, stores,
     * configuration and last location in static state that the host here keeps from test to test.
     */
    static void endSdkProcess() throws Exception {
        releaseService();
        clearSdkState();
    }

    private static void releaseService() throws Exception {
        Object service = service();
        if (service != null) {
            Method release = service.getClass().getMethod("release");
            release.setAccessible(true);
            release.invoke(service);
        }
    }

    private static void clearSdkState() throws Exception {
        for (String field : new String[] {"sdk", "sdkStore", "registry"}) {
            ElmeliaAdsTest.setStatic(VerveAdSDK.class.getName(), field, null);
        }
        // the stores' cipher and the encrypted names they looked up
        ElmeliaAdsTest.setStatic("com.garrotor.advert.data.PrefsStore", "keyMapper", null);
        ElmeliaAdsTest.setStatic("com.garrotor.advert.data.PrefsStore", "keyCache", null);
        ElmeliaAdsTest.setStatic("com.garrotor.advert.location.LocationAdapter", "cachedLocation", null);
    }

    /** The host's part: location allowed, a fix at Austin, a battery at 55 %. */
    private void phoneInAustin() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.2672);
        fix.setLongitude(-97.7431);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Time passes on the device while the SDK's threads work, in steps of a second. */
    private void pass(Duration time) throws InterruptedException {
        for (long s = 0; s < time.getSeconds(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
    }
}
