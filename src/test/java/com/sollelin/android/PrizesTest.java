package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import com.sollelin.android.activities.AdvertiserActivity;
import com.sollelin.android.activities.CouponList2ndChance;
import com.sollelin.android.activities.LooserActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.PrizePartnersActivity;
import com.sollelin.android.activities.PrizeWalletActivity;
import com.sollelin.android.activities.RedeemEmailActivity;
import com.sollelin.android.activities.RedeemEmailSend;
import com.sollelin.android.activities.RedeemOfferDetailActivity;
import com.sollelin.android.activities.SecondChanceLoginDetails;
import com.sollelin.android.activities.SecondChancePlayActivity;
import com.sollelin.android.activities.WinningActivity;
import com.sollelin.android.activities.YooScratchOffGameWebViewActivity;
import com.sollelin.android.activities.popups.ActivationNoticeActivity;
import com.sollelin.circlemenu.view.CircleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

import backend.CouponPaths;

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

    /** The host's part: a phone that knows where it is. */
    static void placeThePhoneAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The partner tile's count of coupons not used yet. */
    static String unused(View partner) {
        return ((TextView) partner.findViewById(R.id.vendor_unused_text)).getText().toString();
    }

    /** The lines of the map's markers. */
    static List<String> markers(MapView map) {
        List<String> markers = new ArrayList<String>();
        for (int i = 0; i < map.getChildCount(); i++) {
            markers.add(((TextView) map.getChildAt(i)).getText().toString());
        }
        return markers;
    }

    @Test
    public void pickAPartnerOpenAnOfferAndRedeemItOnce() throws Exception {
        placeThePhoneAt(30.2672, -97.7431);
        MainActivity main = signedInHome(EMAIL);
        dismissHints(main);
        click(main, R.id.prizes);
        PrizePartnersActivity partners = next(main, PrizePartnersActivity.class);
        GridView grid = (GridView) partners.findViewById(R.id.partners_gridView);
        waitUntil("the partners", () -> grid.getChildCount() >= 2 && grid.getChildAt(0).hasOnClickListeners());
        assertEquals("2", unused(grid.getChildAt(0)));
        // the partner's picture, as the server sends it (the image loader hands its answers out 0.1 s later)
        ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.vendor_image);
        waitUntil("the partner's picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) picture.getDrawable()).getBitmap() != null;
        });
        grid.getChildAt(0).performClick();

        PrizeWalletActivity wallet = next(partners, PrizeWalletActivity.class);
        ListView offers = (ListView) wallet.findViewById(R.id.wallet_coupon_list);
        waitUntil("the offers", () -> offers.getChildCount() == 2);
        offers.getChildAt(0).findViewById(R.id.offer_view).performClick();

        RedeemOfferDetailActivity detail = next(wallet, RedeemOfferDetailActivity.class);
        // the map shows the partner's stores and how far they are
        MapView map = (MapView) detail.findViewById(R.id.map);
        waitUntil("the stores", () -> map.getChildCount() == 2);
        assertEquals(Arrays.asList("Free fries: 0.0 miles", "Free fries: 2.9 miles"), markers(map));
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
        // the partner has one coupon left
        click(main, R.id.prizes);
        PrizePartnersActivity again = next(main, PrizePartnersActivity.class);
        GridView partnersAgain = (GridView) again.findViewById(R.id.partners_gridView);
        waitUntil("the partners", () -> partnersAgain.getChildCount() >= 2 && partnersAgain.getChildAt(0).hasOnClickListeners());
        assertEquals("1", unused(partnersAgain.getChildAt(0)));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Starts the wheel as Android does, taps its centre before the server's answer, and lets the phone's clock run
     * until the wheel has stopped on the server's result and the next screen is started.
     */
    private SecondChancePlayActivity spinTheWheel() throws Exception {
        signedInHome(EMAIL);
        CompletableFuture<Void> answer = new CompletableFuture<Void>();
        server.area(CouponPaths.class).holdSpinAnswers(answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondChancePlayActivity.class)
                .putExtra("isTimer", false).putExtra("is_digital_physical", "digital");
        SecondChancePlayActivity wheel = Robolectric.buildActivity(SecondChancePlayActivity.class, intent)
                .setup().get();
        CircleLayout circle = (CircleLayout) wheel.findViewById(R.id.main_circle_layout);
        float x = circle.getWidth() / 2f;
        float y = circle.getHeight() / 2f;
        circle.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        answer.complete(null);
        waitUntil("the wheel's next screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(wheel).peekNextStartedActivity() != null;
        });
        return wheel;
    }

    @Test
    public void aWinningSpinIsClaimedOnce() throws Exception {
        server.area(CouponPaths.class).holdDraw(IntStream.rangeClosed(1, 100).toArray());
        SecondChanceLoginDetails details = next(spinTheWheel(), SecondChanceLoginDetails.class);
        type(details, R.id.name_detail, "Pat Lee");
        type(details, R.id.email_detail, "prizes@example.net");
        type(details, R.id.phone, "5125550100");
        click(details, R.id.ready_button);
        waitUntil("the claim", () -> shadowOf(details).peekNextStartedActivity() != null);
        WinningActivity won = next(details, WinningActivity.class);
        assertEquals("Your prize goes to prizes@example.net", text(won.findViewById(R.id.tv_screen_msg)));

        // the same signed-in account claims again: the spin is claimed already
        click(details, R.id.ready_button);
        waitForAlert("There is no winning spin to claim.");
    }

    @Test
    public void aLosingSpinEndsOnTheLosersScreen() throws Exception {
        server.area(CouponPaths.class).holdDraw();
        LooserActivity lost = next(spinTheWheel(), LooserActivity.class);
        assertEquals("BETTER LUCK NEXT TIME ", text(lost.findViewById(R.id.tv_screen_msg)));
    }

    @Test
    public void aSecondChanceCouponRowShowsItsCouponAndOpensItsGame() throws Exception {
        signedInHome(EMAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertiserActivity.class)
                .putExtra("isAdvertiser", true);
        AdvertiserActivity partners = Robolectric.buildActivity(AdvertiserActivity.class, intent).setup().get();
        ListView partnerList = (ListView) partners.findViewById(R.id.advertiser_list);
        waitUntil("the second-chance partners", () -> partnerList.getChildCount() == 1);
        partnerList.getChildAt(0).performClick();

        CouponList2ndChance coupons = next(partners, CouponList2ndChance.class);
        ListView rows = (ListView) coupons.findViewById(R.id.coupon_list);
        waitUntil("the coupons", () -> rows.getChildCount() == 1 && rows.getChildAt(0).hasOnClickListeners());
        assertEquals("Lucky Diner", text(rows.getChildAt(0).findViewById(R.id.tv_coupon_name)));
        assertEquals("40", text(rows.getChildAt(0).findViewById(R.id.oval_coin)));
        rows.getChildAt(0).performClick();
        waitUntil("the game", () -> shadowOf(coupons).peekNextStartedActivity() != null);
        YooScratchOffGameWebViewActivity game = next(coupons, YooScratchOffGameWebViewActivity.class);
        assertEquals(serverAddress + "/coingames?game=slot",
                shadowOf((WebView) game.findViewById(R.id.webView1)).getLastLoadedUrl());
        // the tapped coupon's own minutes reach the activation notice
        ActivationNoticeActivity notice = Robolectric.buildActivity(ActivationNoticeActivity.class).setup().get();
        assertEquals("15 MINUTES", text(notice.findViewById(R.id.tv_time)));
    }
}
