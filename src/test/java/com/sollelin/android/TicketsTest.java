package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.activities.CameraActivity;
import com.sollelin.android.activities.ConfirmImageActivityDataEntry;
import com.sollelin.android.activities.IntroScreenCameraActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.Physical_ticket_Confirmation;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.utils.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;

import backend.TicketPaths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TicketsTest.TicketCamera.class)
public class TicketsTest extends AppTestSupport {

    private static final String EMAIL = "tom@example.org";

    /** The phone's camera, the host's part: it focuses at once and photographs a paper ticket (a JPEG). */
    @Implements(Camera.class)
    public static class TicketCamera extends ShadowCamera {
        @RealObject
        private Camera mCamera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, mCamera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            Bitmap ticket = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
            ticket.eraseColor(Color.WHITE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ticket.compress(Bitmap.CompressFormat.JPEG, 90, out);
            (jpeg != null ? jpeg : postview).onPictureTaken(out.toByteArray(), mCamera);
        }
    }

    @Test
    public void aScannedTicketIsStoredForTheChosenStateGameAndNextDraw() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        // the phone has a card to keep the picture on, and the user lets the app use the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        click(main, R.id.button_menu);
        click(main, R.id.btn_scan_tickets);
        Intent helpIntent = shadowOf(main).peekNextStartedActivity();
        IntroScreenCameraActivity help = next(main, IntroScreenCameraActivity.class);
        help.findViewById(R.id.gotted).performClick();
        shadowOf(main).receiveResult(helpIntent, shadowOf(help).getResultCode(), null);
        CameraActivity camera = next(main, CameraActivity.class);
        click(camera, R.id.state_buttton);
        pickRow(camera, "TEXAS");
        click(camera, R.id.btn_done);
        pickRow(camera, "POWERBALL");
        click(camera, R.id.btn_done);
        assertEquals("TX", text(camera, R.id.state_buttton));
        assertEquals("PB", text(camera, R.id.game_buttton));
        click(camera, R.id.take_picture);

        ConfirmImageActivityDataEntry confirm = next(camera, ConfirmImageActivityDataEntry.class);
        click(confirm, R.id.use_image_button);
        waitUntil("the submission", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        next(confirm, Physical_ticket_Confirmation.class);

        List<TicketPaths.Ticket> tickets = server.area(TicketPaths.class).ticketsOf(EMAIL);
        assertEquals(1, tickets.size());
        assertEquals("TX", tickets.get(0).draw.state);
        assertEquals(TXGameTypeEnum.POWERBALL.getApiKey(), tickets.get(0).draw.gameType);
        assertEquals(API.getDateAsString(GameConfig.getByGameType(TXGameTypeEnum.POWERBALL).getDrawConfig()
                .getNextDrawingDate()), tickets.get(0).draw.date);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of the screen's selection list that shows the text. */
    private static void pickRow(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(R.id.statelistview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View cell = list.getAdapter().getView(i, null, list).findViewById(R.id.state);
            if (text.equals(((TextView) cell).getText().toString())) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
