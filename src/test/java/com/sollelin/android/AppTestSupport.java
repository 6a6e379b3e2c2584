package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollelin.android.activities.IntroScreen;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.Registration;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as a user does: the stand-in backend on a loopback port, the local-server setting pointed at it,
 * then the launcher. Activities that a screen starts are opened from the intents it sent.
 */
public abstract class AppTestSupport {

    protected BackendServer server;
    protected String serverAddress;

    @Before
    public void startServer() throws Exception {
        // the host's part: a phone whose id the app may read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
        server = new BackendServer(RuntimeEnvironment.getApplication().getString(R.string.aes_key),
                Paths.get("stubs/backend/seed.json"));
        serverAddress = "http://127.0.0.1:" + server.start();
    }

    @After
    public void stopServer() {
        // the app's requests still in flight end with the test: their answers reach no later test
        if (SolleLinApplication.getRequestQueue() != null) {
            SolleLinApplication.getRequestQueue().cancelAll(request -> true);
        }
        server.stop();
    }

    /**
     * Sets the server address on the setting screen and goes on to the launcher, the sign-in screen, through the
     * intro that the first start shows.
     */
    protected AccountActivity openApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDomain.class)
                .putExtra(SetDomain.EXTRA_DOMAIN, serverAddress);
        SetDomain setDomain = Robolectric.buildActivity(SetDomain.class, intent).setup().get();
        setDomain.findViewById(R.id.btn_set_domain).performClick();
        AccountActivity account = next(setDomain, AccountActivity.class);
        // the first start shows the intro over the sign-in form; its last page's button closes it
        Intent introIntent = shadowOf(account).peekNextStartedActivity();
        IntroScreen intro = next(account, IntroScreen.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag("2").findViewById(R.id.gotted_intro).performClick();
        assertTrue(intro.isFinishing());
        shadowOf(account).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);
        return account;
    }

    /** Opens the activity that the given screen started last. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main thread run until the condition holds (server answers arrive on it), for at most 10 s. */
    protected void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for an alert dialog showing a message that contains the text, and returns it. */
    protected AlertDialog waitForAlert(String text) throws InterruptedException {
        waitUntil("a dialog saying \"" + text + "\"", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage() != null
                    && shadowOf(dialog).getMessage().toString().contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's positive button; the dialog delivers the press on the main thread. */
    protected static void pressOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Registration openRegistration(AccountActivity account, String email, String password) {
        click(account, R.id.sign_up);
        Registration registration = next(account, Registration.class);
        type(registration, R.id.email_registration, email);
        type(registration, R.id.edt_re_email, email);
        type(registration, R.id.password_registration, password);
        type(registration, R.id.re_enter_password, password);
        type(registration, R.id.et_age, "1990");
        type(registration, R.id.et_city, "Austin");
        type(registration, R.id.et_state, "Texas");
        click(registration, R.id.btn_male);
        ((CheckBox) registration.findViewById(R.id.chk_box_terms)).setChecked(true);
        return registration;
    }

    protected void signUp(AccountActivity account, String email, String password) throws Exception {
        Registration registration = openRegistration(account, email, password);
        click(registration, R.id.ready_registration);
        pressOk(waitForAlert("verification mail"));
        assertTrue(registration.isFinishing());
    }

    protected MainActivity signIn(AccountActivity account, String email, String password) throws Exception {
        type(account, R.id.email_field, email);
        type(account, R.id.password_field, password);
        click(account, R.id.btn_login_now);
        waitUntil("the sign-in", () -> shadowOf(account).peekNextStartedActivity() != null);
        return next(account, MainActivity.class);
    }

    /** Signs a new user up and in from the app's start, and returns the home screen. */
    protected MainActivity signedInHome(String email) throws Exception {
        AccountActivity account = openApp();
        signUp(account, email, "secret");
        return signIn(account, email, "secret");
    }

    /** Side menu, Gimme Coins: the first time the intro comes first, and its last page opens Watch & Earn. */
    protected WatchAndEarnActivity openWatchAndEarnFirstTime(MainActivity main) {
        click(main, R.id.button_menu);
        click(main, R.id.btn_gimme_coins);
        GetYooBuxIntroScreen intro = next(main, GetYooBuxIntroScreen.class);
        ((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.viewPager).findViewWithTag("1").findViewById(R.id.img_btn_tap_to_play).performClick();
        return next(intro, WatchAndEarnActivity.class);
    }
}
