package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.sollelin.android.activities.CheckTicketActivity;
import com.sollelin.android.activities.manual.CheckTicketActivityDataEntry;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.push.PushIntentService;
import com.sollelin.android.push.YLPushNotificationManager;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private static final String EMAIL = "pia@example.org";

    /**
     * The host's part: the push manager's process-wide state starts afresh, as in a new app process (a registration
     * still running when an earlier test ended would hold back the next one).
     */
    @Before
    public void newProcess() throws Exception {
        Field task = YLPushNotificationManager.class.getDeclaredField("mRegisterTask");
        task.setAccessible(true);
        task.set(YLPushNotificationManager.getSingleton(), null);
    }

    @Test
    public void aDrawPushOpensTheCheckTicketScreenForThatDraw() throws Exception {
        signedInHome(EMAIL);
        Application app = RuntimeEnvironment.getApplication();
        // the device registered for pushes, and the home data took the token to the server
        waitUntil("the push token on the server", () -> YLPushNotificationManager.getRegistrationId(app) != null
                && YLPushNotificationManager.getRegistrationId(app).equals(server.user(EMAIL).pushToken));

        Notification notification = push(new Intent().putExtra("code", "draw").putExtra("drawId", "12")
                .putExtra("ticket_id", "345").putExtra("state", "TX").putExtra("text", "Your ticket was drawn"));

        assertEquals("Your ticket was drawn", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CheckTicketActivity.class.getName(), tap.getComponent().getClassName());
        DrawData draw = (DrawData) tap.getSerializableExtra(CheckTicketActivity.EXTRA_DRAW_DATA);
        assertEquals("12", draw.getApiKey());
        assertEquals("345", draw.getTicket_id());
        assertTrue(tap.getBooleanExtra("PushNotificationIdentifier", false));
    }

    @Test
    public void aMessageWithADeepLinkOpensItsScreen() throws Exception {
        signedInHome(EMAIL);

        Notification notification = push(new Intent().putExtra("message", "New fantasy game")
                .putExtra("deeplink", "fantasy powerball"));

        assertEquals("New fantasy game", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0);
        assertEquals(SecondChanceHomeFangtacy.class.getName(), screen.activityInfo.name);
        assertEquals("/fantasy powerball", opened.getData().getPath());
    }

    @Test
    public void aRepeatedDataEntryPushForTheSameTicketIsShownOnce() throws Exception {
        signedInHome(EMAIL);
        Intent dataEntry = new Intent().putExtra("code", "data_entry").putExtra("drawId", "12")
                .putExtra("ticket_id", "346").putExtra("state", "TX").putExtra("text", "Check your numbers");

        Notification notification = push(new Intent(dataEntry));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CheckTicketActivityDataEntry.class.getName(), tap.getComponent().getClassName());

        // the user clears the notification; the same push again posts nothing
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        assertTrue(deliver(new Intent(dataEntry)).isEmpty());
    }

    /** Delivers a push as Google's push service does, lets its service run, and returns the notification posted. */
    private Notification push(Intent message) {
        List<Notification> posted = deliver(message);
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** Delivers a push as Google's push service does, lets its service run, and returns the notifications shown. */
    private List<Notification> deliver(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the push service was not started", service);
        assertEquals(PushIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(PushIntentService.class, service).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
