package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.activities.FAQActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.ToolsActivity;
import com.sollelin.android.activities.WidgetDemoActivity;
import com.sollelin.android.activities.settings.NotificationsActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.data.FaqRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    private static final String EMAIL = "set@example.org";

    private SettingsActivity openSettings(MainActivity main) {
        click(main, R.id.button_menu);
        click(main, R.id.btn_settings);
        return next(main, SettingsActivity.class);
    }

    /** Like next(), but keeps the screen's controller so that the test can take it through leaving. */
    private <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void aNotificationTurnedOffIsStoredOnTheServer() throws Exception {
        SettingsActivity settings = openSettings(signedInHome(EMAIL));
        click(settings, R.id.settings_button);
        ActivityController<NotificationsActivity> controller = nextController(settings, NotificationsActivity.class);
        NotificationsActivity notifications = controller.get();

        click(notifications, R.id.drawings);
        click(notifications, R.id.btn_home);
        assertTrue(notifications.isFinishing());
        controller.pause().stop();

        waitUntil("the stored preference", () -> !server.user(EMAIL).jackpotDrawing);
        assertTrue(server.user(EMAIL).jackpotFrenzy);
    }

    @Test
    public void theFaqShowsTheServersQuestions() throws Exception {
        SettingsActivity settings = openSettings(signedInHome(EMAIL));
        TextView notified = (TextView) settings.findViewById(R.id.tv_price);
        waitUntil("the winnings notified so far", () -> "$ 1,254,310".equals(notified.getText().toString()));
        click(settings, R.id.btn_faq);
        FAQActivity faq = next(settings, FAQActivity.class);

        ListView list = (ListView) faq.findViewById(R.id.listnews);
        waitUntil("the questions", () -> list.getAdapter().getCount() == 3);
        assertEquals("How do I cash out?", ((FaqRecord) list.getAdapter().getItem(2)).getQuestion());
    }

    @Test
    public void tenTapsOnTheSettingsTitleShowTheToolsThatOpenADemo() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        assertEquals(View.GONE, main.findViewById(R.id.tools).getVisibility());
        SettingsActivity settings = openSettings(main);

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
        View tabs = home.findViewById(R.id.tabBarController);
        View hints = home.findViewById(R.id.helper);
        for (int i = 0; i < 10 && !tabs.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            hints.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tools).getVisibility());
        click(home, R.id.tools);
        ToolsActivity tools = next(home, ToolsActivity.class);
        click(tools, R.id.btn_widget_demo);
        assertFalse(next(tools, WidgetDemoActivity.class).isFinishing());
    }
}
