package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.PrizePartnersActivity;
import com.sollelin.android.activities.PrizeWalletActivity;
import com.sollelin.android.activities.RedeemEmailActivity;
import com.sollelin.android.activities.RedeemEmailSend;
import com.sollelin.android.activities.RedeemOfferDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrizesTest extends AppTestSupport {

    private static final String EMAIL = "pat@example.org";

    /** Taps the first-run hints over the tab bar away, so that the tabs take taps. */
    static void dismissHints(MainActivity main) {
        View tabs = main.findViewById(R.id.tabBarController);
        View hints = main.findViewById(R.id.helper);
        for (int i = 0; i < 10 && !tabs.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            hints.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tabs.isEnabled());
    }

    @Test
    public void pickAPartnerOpenAnOfferAndRedeemItOnce() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        dismissHints(main);
        click(main, R.id.prizes);
        PrizePartnersActivity partners = next(main, PrizePartnersActivity.class);
        GridView grid = (GridView) partners.findViewById(R.id.partners_gridView);
        waitUntil("the partners", () -> grid.getChildCount() >= 2 && grid.getChildAt(0).hasOnClickListeners());
        grid.getChildAt(0).performClick();

        PrizeWalletActivity wallet = next(partners, PrizeWalletActivity.class);
        ListView offers = (ListView) wallet.findViewById(R.id.wallet_coupon_list);
        waitUntil("the offers", () -> offers.getChildCount() == 2);
        offers.getChildAt(0).findViewById(R.id.offer_view).performClick();

        RedeemOfferDetailActivity detail = next(wallet, RedeemOfferDetailActivity.class);
        click(detail, R.id.redeem_button);
        RedeemEmailActivity redeem = next(detail, RedeemEmailActivity.class);
        type(redeem, R.id.email, "friend@example.org");
        click(redeem, R.id.show_dialog);
        waitUntil("the redemption", () -> shadowOf(redeem).peekNextStartedActivity() != null);
        RedeemEmailSend sent = next(redeem, RedeemEmailSend.class);
        assertEquals("friend@example.org", ((EditText) sent.findViewById(R.id.editText1)).getText().toString());

        // the server has the coupon redeemed: a second redemption is refused
        click(redeem, R.id.show_dialog);
        waitForAlert("You have redeemed the coupon for the day");
    }
}
