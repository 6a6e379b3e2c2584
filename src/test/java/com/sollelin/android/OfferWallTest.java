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
import com.sollelin.appthis.ui.activity.AppThisFAQ;
import com.sollelin.appthis.ui.activity.AppThisOfferDetailActivity;
import com.sollelin.appthis.ui.activity.AppThisOffers;
import com.sollelin.appthis.ui.activity.AppThisTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.OfferWallPaths;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AppTestSupport {

    private static final String EMAIL = "olive@example.org";

    @Test
    public void anOfferFromTheWallShowsItsInstructionsAndTheHistoryKeepsItsClick() throws Exception {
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

        // back on the wall: the history shows the offer taken, the FAQ the server's questions
        click(wall, R.id.button_offers_history);
        AppThisTransaction history = next(wall, AppThisTransaction.class);
        ListView taken = (ListView) history.findViewById(R.id.list_transaction);
        waitUntil("the history", () -> taken.getChildCount() == 1);
        assertEquals("Garden Quest", ((TextView) taken.getChildAt(0).findViewById(R.id.textview_offer_name)).getText().toString());
        assertEquals("45.0 YOOBUX", ((TextView) taken.getChildAt(0).findViewById(R.id.textview_yoobux)).getText().toString());
        click(wall, R.id.button_offers_faq);
        AppThisFAQ faq = next(wall, AppThisFAQ.class);
        ListView questions = (ListView) faq.findViewById(R.id.list_view_faq);
        waitUntil("the questions", () -> questions.getChildCount() == 2);
        assertEquals("1 When do I get my YooBux?",
                ((TextView) questions.getChildAt(0).findViewById(R.id.textview_question)).getText().toString());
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
