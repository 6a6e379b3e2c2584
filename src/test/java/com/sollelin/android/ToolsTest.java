package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sollelin.android.activities.ContestActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.PopupViewerActivity;
import com.sollelin.android.activities.ToolsActivity;
import com.sollelin.android.activities.WidgetDemoActivity;
import com.sollelin.android.activities.popups.ActivationNoticeActivity;
import com.sollelin.android.activities.popups.CreateAccountHelpActivity;
import com.sollelin.android.activities.popups.JackpotConfirmationActivity;
import com.sollelin.android.activities.popups.RequestEmailActivity;
import com.sollelin.android.activities.popups.StartupIntroActivity;
import com.sollelin.android.activities.popups.TexasNotificationActivity;
import com.sollelin.android.activities.popups.TicketConfirmationActivity;
import com.sollelin.android.activities.popups.TicketScanHelpActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.data.MyService;
import com.sollelin.android.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTestSupport {

    private static final String EMAIL = "dev@example.org";

    /**
     * Ten quick taps on the settings title turn debug mode on; back home, after the first-run hints, the tab bar's
     * tools button opens the tools screen.
     */
    private ToolsActivity openTools() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        assertEquals(View.GONE, main.findViewById(R.id.tools).getVisibility());
        click(main, R.id.button_menu);
        click(main, R.id.btn_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        View title = settings.findViewById(R.id.settings_title);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 10; i++) {
            long time = start + i * 100;
            title.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertEquals("Debug mode is enabled", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.btn_home);
        MainActivity home = next(settings, MainActivity.class);
        PrizesTest.dismissHints(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tools).getVisibility());
        click(home, R.id.tools);
        return next(home, ToolsActivity.class);
    }

    @Test
    public void theDebugSwitchShowsTheToolsThatOpenTheWidgetDemo() throws Exception {
        ToolsActivity tools = openTools();

        click(tools, R.id.btn_widget_demo);

        assertFalse(next(tools, WidgetDemoActivity.class).isFinishing());
    }

    /** Opens the popup the viewer started, lets the user close it, and hands its result back. */
    private <T extends Activity> T closePopup(PopupViewerActivity viewer, Class<T> type, int button) {
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T popup = Robolectric.buildActivity(type, intent).setup().get();
        if (button != 0) {
            click(popup, button);
        } else {
            popup.onBackPressed();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(popup.isFinishing());
        shadowOf(viewer).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        return popup;
    }

    @Test
    public void thePopupsDemoShowsEveryPopupInTurn() throws Exception {
        ToolsActivity tools = openTools();
        click(tools, R.id.btn_popups_demo);
        PopupViewerActivity viewer = next(tools, PopupViewerActivity.class);

        closePopup(viewer, StartupIntroActivity.class, R.id.bottom_button);
        closePopup(viewer, TexasNotificationActivity.class, R.id.bottom_button);
        closePopup(viewer, ContestActivity.class, 0);
        closePopup(viewer, TicketScanHelpActivity.class, R.id.bottom_button);
        closePopup(viewer, TicketConfirmationActivity.class, R.id.bottom_button);
        closePopup(viewer, CreateAccountHelpActivity.class, R.id.bottom_button);
        closePopup(viewer, JackpotConfirmationActivity.class, R.id.bottom_button);
        ActivationNoticeActivity notice = closePopup(viewer, ActivationNoticeActivity.class, R.id.bottom_button);
        assertEquals(MyService.class.getName(), shadowOf(notice).getNextStartedService().getComponent().getClassName());
        Intent intent = shadowOf(viewer).peekNextStartedActivity();
        assertEquals(RequestEmailActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(Prefs.getRequestedEmail(viewer));
        // the sign-in email is offered; the user gives another one
        RequestEmailActivity request = Robolectric.buildActivity(RequestEmailActivity.class, intent).setup().get();
        type(request, R.id.edt_email, "news@example.org");
        shadowOf(viewer).getNextStartedActivity();
        click(request, R.id.bottom_button);
        shadowOf(viewer).receiveResult(intent, shadowOf(request).getResultCode(), null);

        assertEquals("news@example.org", Prefs.getRequestedEmail(viewer));
        assertTrue(viewer.isFinishing());
    }
}
