package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import com.sollelin.android.activities.FAQActivity;
import com.sollelin.android.activities.LocationActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.settings.NotificationsActivity;
import com.sollelin.android.activities.settings.ReferralCodeActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.data.FaqRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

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
    public void theSettingsListsItsRowsAndARowOpensItsScreen() throws Exception {
        SettingsActivity settings = openSettings(signedInHome(EMAIL));
        ListView rows = (ListView) settings.findViewById(R.id.subsection_table);
        assertEquals(7, rows.getAdapter().getCount());
        waitUntil("the rows", () -> settings.findViewById(R.id.notifications) != null);

        settings.findViewById(R.id.notifications).performClick();
        next(settings, NotificationsActivity.class);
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
    public void aReferralCodeNobodyWasGivenIsRefused() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        click(main, R.id.button_menu);
        click(main, R.id.btn_referal_code);
        ReferralCodeActivity referral = next(main, ReferralCodeActivity.class);

        type(referral, R.id.referral_code_field, "ABC123");
        click(referral, R.id.enter_button);

        waitUntil("the server's answer", () -> "This referral code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(referral.isFinishing());
        assertEquals(100, server.user(EMAIL).coins, 0.001);
    }

    @Test
    public void theMapButtonOpensTheStoreMap() throws Exception {
        PrizesTest.placeThePhoneAt(30.2672, -97.7431);
        SettingsActivity settings = openSettings(signedInHome(EMAIL));
        click(settings, R.id.locations_button);
        MapView map = (MapView) next(settings, LocationActivity.class).findViewById(R.id.map);
        waitUntil("all partners' stores", () -> map.getChildCount() == 3);
        assertEquals(Arrays.asList("0.0 miles", "2.9 miles", "1.3 miles"), PrizesTest.markers(map));

        // a tap on a store's marker offers the directions to it
        map.getChildAt(1).performClick();
        assertEquals("2.9 miles", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
