package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollelin.android.activities.JackpotListView;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.Registration;
import com.sollelin.android.activities.settings.EmailLogoutActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    private static final String EMAIL = "ann@example.org";

    @Test
    public void appStartsToTheSignInForm() {
        AccountActivity account = openApp();

        assertEquals(View.VISIBLE, account.findViewById(R.id.email_field).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.password_field).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.sign_up).getVisibility());
        // the sign-in button shows once a valid email and a password are typed
        assertEquals(View.INVISIBLE, account.findViewById(R.id.btn_login_now).getVisibility());
        type(account, R.id.email_field, EMAIL);
        type(account, R.id.password_field, "secret");
        assertEquals(View.VISIBLE, account.findViewById(R.id.btn_login_now).getVisibility());
    }

    @Test
    public void signUpThenSignInShowsTheCoinsTheServerHolds() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        BackendServer.User user = server.user(EMAIL);
        assertNotNull(user);
        user.coins = 250;

        MainActivity main = signIn(account, EMAIL, "secret");

        TextView coins = (TextView) main.findViewById(R.id.coin_count);
        assertEquals("250", coins.getText().toString());
        // the server's count changes; the menu's Home entry reloads the home data
        user.coins = 300;
        click(main, R.id.button_menu);
        click(main, R.id.btn_home_menu);
        waitUntil("the home data", () -> "300".equals(coins.getText().toString()));
        assertEquals("300", ((TextView) main.findViewById(R.id.tv_yoo_coins)).getText().toString());
    }

    @Test
    public void onAGermanPhoneTheCoinsTheServerHoldsAreStored() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AccountActivity account = openApp();
            signUp(account, EMAIL, "secret");
            server.user(EMAIL).coins = 250;

            MainActivity main = signIn(account, EMAIL, "secret");
            assertEquals(250f, Prefs.getCoinCount(main), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void signUpWithAnEmailAlreadyRegisteredShowsTheServerError() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");

        Registration again = openRegistration(account, EMAIL, "other");
        click(again, R.id.ready_registration);
        waitUntil("the server's answer", () -> "This email is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret", server.user(EMAIL).password);
    }

    @Test
    public void signUpWithACityThatIsNoNameIsRefusedBeforeTheServer() throws Exception {
        AccountActivity account = openApp();
        Registration registration = openRegistration(account, EMAIL, "secret");
        type(registration, R.id.et_city, "Austin#1");

        click(registration, R.id.ready_registration);

        assertEquals("Please enter valid city name", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(EMAIL));
    }

    @Test
    public void wrongPasswordShowsTheServerError() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");

        type(account, R.id.email_field, EMAIL);
        type(account, R.id.password_field, "wrong");
        click(account, R.id.btn_login_now);

        waitUntil("the server's answer", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordWithTheIssuedCodeThenSignInWithTheNewPassword() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");

        Dialog reset = resetFormWithTheMailedCode(account);
        ((EditText) reset.findViewById(R.id.ed_password)).setText("fresh1");
        ((EditText) reset.findViewById(R.id.ed_repassword)).setText("fresh1");
        reset.findViewById(R.id.btnresetpassword).performClick();
        waitForAlert("Password reset");
        assertEquals("fresh1", server.user(EMAIL).password);

        MainActivity main = signIn(account, EMAIL, "fresh1");
        assertFalse(main.isFinishing());
    }

    @Test
    public void aResetLeftAfterAMismatchStillLetsTheUserSignIn() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");

        // the two passwords differ; the user gives up the reset
        Dialog reset = resetFormWithTheMailedCode(account);
        ((EditText) reset.findViewById(R.id.ed_password)).setText("fresh1");
        ((EditText) reset.findViewById(R.id.ed_repassword)).setText("fresh2");
        reset.findViewById(R.id.btnresetpassword).performClick();
        reset.findViewById(R.id.imgbtn_resetpass_cancel).performClick();

        MainActivity main = signIn(account, EMAIL, "secret");
        assertFalse(main.isFinishing());
    }

    /** Forgot password, then the code the server mailed: the form for the new password. */
    private Dialog resetFormWithTheMailedCode(AccountActivity account) throws Exception {
        click(account, R.id.tvforgotpassword);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.ed_email)).setText(EMAIL);
        forgot.findViewById(R.id.btnforgotpassword).performClick();
        AlertDialog sent = waitForAlert("Verification code has been sent");
        List<String> mails = server.outbox(EMAIL);
        String mail = mails.get(mails.size() - 1);
        String code = mail.substring(mail.lastIndexOf(' ') + 1);
        pressOk(sent);

        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.ed_verification)).setText(code);
        verify.findViewById(R.id.btnverification).performClick();
        waitUntil("the new password form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ed_password) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWrongResetCodeIsRefused() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");

        click(account, R.id.tvforgotpassword);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.ed_email)).setText(EMAIL);
        forgot.findViewById(R.id.btnforgotpassword).performClick();
        pressOk(waitForAlert("Verification code has been sent"));

        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.ed_verification)).setText("not-the-code");
        verify.findViewById(R.id.btnverification).performClick();
        TextView message = (TextView) verify.findViewById(R.id.tv_forgotpassword);
        waitUntil("the refusal", () -> message.getText().toString().contains("incorrect"));
        assertTrue(verify.isShowing());
        assertEquals("secret", server.user(EMAIL).password);
    }

    @Test
    public void facebookSignInThatFailsKeepsTheSignInForm() {
        AccountActivity account = openApp();

        click(account, R.id.facebook_login);

        assertEquals("Facebook connection failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivity());
        assertNull(Prefs.getEmail(account));
    }

    @Test
    public void afterTheFirstRunHintsTheTabsOpenTheirScreens() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        MainActivity main = signIn(account, EMAIL, "secret");
        View tabs = main.findViewById(R.id.tabBarController);
        View hints = main.findViewById(R.id.helper);

        // the hints over the tab bar go away one tap each; then the tabs take taps
        for (int i = 0; i < 10 && !tabs.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            hints.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tabs.isEnabled());
        click(main, R.id.jackpot);
        next(main, JackpotListView.class);
    }

    @Test
    public void theMenuOpensSettingsWhereTheUserSignsOut() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        MainActivity main = signIn(account, EMAIL, "secret");
        assertTrue(server.isSignedIn(EMAIL));

        click(main, R.id.button_menu);
        click(main, R.id.btn_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.tv_login_name);
        EmailLogoutActivity logout = next(settings, EmailLogoutActivity.class);
        assertEquals(EMAIL, ((TextView) logout.findViewById(R.id.email_text)).getText().toString());
        click(logout, R.id.btn_logout);

        waitUntil("the sign-out", () -> shadowOf(logout).peekNextStartedActivity() != null);
        next(logout, AccountActivity.class);
        assertFalse(server.isSignedIn(EMAIL));
        assertNull(Prefs.getEmail(logout));
    }
}
