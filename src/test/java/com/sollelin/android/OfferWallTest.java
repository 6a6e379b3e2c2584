package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.Physical_ticket_Confirmation;
import com.sollelin.appthis.ui.activity.AppThisOfferDetailActivity;
import com.sollelin.appthis.ui.activity.AppThisOffers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.OfferWallPaths;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AppTestSupport {

    private static final String EMAIL = "olive@example.org";

    @Test
    public void anOfferFromTheWallShowsItsInstructionsAndItsClickIsKept() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        // the scan flow's confirmation, with the extras the ticket's upload sends it; its ad cycle starts first
        Physical_ticket_Confirmation confirmation = Robolectric.buildActivity(Physical_ticket_Confirmation.class,
                new Intent(main, Physical_ticket_Confirmation.class).putExtra("submit_ticket", true)
                        .putExtra("next_drawing_date", "12/19/2026")).setup().get();
        waitUntil("the first ad", () -> shadowOf(confirmation).getNextStartedActivity() != null);

        buttonWithText(confirmation.getWindow().getDecorView(), "Native x").performClick();
        AppThisOffers wall = next(confirmation, AppThisOffers.class);
        ListView offers = (ListView) wall.findViewById(R.id.list_app_this_offers);
        waitUntil("the offers", () -> offers.getAdapter() != null && offers.getChildCount() == 2);
        assertEquals("Garden Quest  45 YooBux", ((TextView) offers.getChildAt(0)).getText().toString());
        offers.performItemClick(offers.getChildAt(0), 0, 0);

        AppThisOfferDetailActivity offer = next(wall, AppThisOfferDetailActivity.class);
        TextView detail = (TextView) offer.findViewById(R.id.text_view_detail);
        waitUntil("the instructions",
                () -> "Install Garden Quest and reach level 5 within 7 days.".equals(detail.getText().toString()));
        Button get = (Button) offer.findViewById(R.id.button_download);
        assertEquals("GET 45 YOOBUX NOW", get.getText().toString());

        get.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(offer).getNextStartedActivity().getAction());
        waitUntil("the click", () -> server.area(OfferWallPaths.class).clicks.containsKey(EMAIL));
        assertEquals("Garden Quest", server.area(OfferWallPaths.class).clicks.get(EMAIL).get(0)
                .get("offer_name").getAsString());
    }

    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
