package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.PopupViewerActivity;
import com.sollelin.android.activities.ToolsActivity;
import com.sollelin.android.activities.popups.ActivationNoticeActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.ctrl.YLLocationManager;
import com.sollelin.android.data.MyService;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundHelpersTest extends AppTestSupport {

    private static final String EMAIL = "lou@example.org";

    @Test
    public void aNewLocationReachesTheListenersAndTheRequestHeaders() throws Exception {
        // the host's part: the user lets the app use the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signedInHome(EMAIL);
        List<Location> heard = new ArrayList<Location>();
        YLLocationManager.OnUserLocationChangedListener listener = heard::add;
        YLLocationManager.getSingleton().addLocationUpdateListener(listener);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(-97.75);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(30.25, heard.get(0).getLatitude(), 0);
        // the menu's Home entry reloads the home data; the request carries the location
        click(main, R.id.button_menu);
        click(main, R.id.btn_home_menu);
        waitUntil("the location on the server", () -> "30.25,-97.75".equals(server.user(EMAIL).location));
        YLLocationManager.getSingleton().removeLocationUpdateListener(listener);
    }

    @Test
    public void backOnlineTheAppReloadsTheHomeData() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        // coins are added on the server while the phone is offline
        server.user(EMAIL).coins = 480;
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        waitUntil("the home data", () -> Prefs.getCoinCount(app) == 480);
        click(main, R.id.button_menu);
        click(main, R.id.btn_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        assertEquals("480", ((TextView) settings.findViewById(R.id.tv_yoo_coins)).getText().toString());
    }

    @Test
    public void theActivationNoticeStartsACountdownThatBroadcastsItsTicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the developer mode (Settings' ten-tap switch) shows the Tools tab
        Prefs.setDebugModeEnabled(app, true);
        MainActivity main = signedInHome(EMAIL);
        // the minutes a won second-chance coupon stays valid, as the coupon list sets them
        API.TIME = 1;
        PrizesTest.dismissHints(main);
        click(main, R.id.tools);
        ToolsActivity tools = next(main, ToolsActivity.class);
        click(tools, R.id.btn_popups_demo);
        PopupViewerActivity popups = next(tools, PopupViewerActivity.class);
        // the demo shows its popups one after the other; the seventh is the activation notice
        for (int i = 0; i < 7; i++) {
            Intent popup = shadowOf(popups).getNextStartedActivity();
            shadowOf(popups).receiveResult(popup, Activity.RESULT_CANCELED, null);
        }
        ActivationNoticeActivity notice = next(popups, ActivationNoticeActivity.class);
        assertEquals("1 MINUTES", ((TextView) notice.findViewById(R.id.tv_time)).getText().toString());

        click(notice, R.id.bottom_button);
        Intent started = shadowOf(notice).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        List<String> times = new ArrayList<String>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.sollelin.timer".equals(broadcast.getAction())) {
                times.add(broadcast.getStringExtra("time"));
            }
        }
        assertEquals("01:00", times.get(0));
        assertEquals("00:59", times.get(1));
        assertEquals("REDEEMED", times.get(times.size() - 1));
        assertTrue(API.isRedeemed);
    }

    @Test
    public void theHomeScreenLoadsTheScreenAdsList() throws Exception {
        API.OPENX_DOMAIN = null;
        signedInHome(EMAIL);

        waitUntil("the screen ads list", () -> API.OPENX_DOMAIN != null);
        assertEquals(server.data("background.json").getAsJsonObject().getAsJsonObject("screen_ads")
                .get("domain").getAsString(), API.OPENX_DOMAIN);
    }

    @After
    public void clearTheCountdown() {
        // the app's static state outlives a test in this host
        API.TIME = 0;
        API.isRedeemed = false;
    }
}
