package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.sollelin.android.activities.CashOutIntroScreen;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.cashout.ActivityCashout_Confirmation;
import com.sollelin.android.activities.cashout.ActivityCashoutCompleted;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.utils.Prefs;
import com.sollelin.dwolla.DwollaAPISuccessLoginPhone;
import com.sollelin.dwolla.DwollaHelpFaq;
import com.sollelin.dwolla.DwollaHelpFaqModel;
import com.sollelin.dwolla.DwollaLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest extends AppTestSupport {

    private static final String EMAIL = "cash@example.org";

    /** Signs up a user holding the coins, signs in and waits until every home data request has its answer. */
    private MainActivity homeWithCoins(double coins, String dollars) throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        server.user(EMAIL).coins = coins;
        // the home screen asks for its data at its start and again with its push token: count the requests in flight
        AtomicInteger homeRequests = new AtomicInteger();
        SolleLinApplication.getRequestQueue().addRequestEventListener((request, event) -> {
            if (request.getUrl().endsWith("/user/home")) {
                homeRequests.addAndGet(event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1
                        : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0);
            }
        });
        MainActivity main = signIn(account, EMAIL, "secret");
        waitUntil("the home data", () -> dollars.equals(Prefs.getDollor_ammount(main))
                && server.user(EMAIL).pushToken != null && homeRequests.get() == 0);
        return main;
    }

    /** Opens Cash Out from the side menu; the first time, its intro comes first and its last page goes on. */
    private ActivityCashOut openCashOut(MainActivity main) {
        click(main, R.id.button_menu);
        click(main, R.id.btn_cash_out);
        CashOutIntroScreen intro = next(main, CashOutIntroScreen.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        assertEquals(View.INVISIBLE, pager.findViewWithTag("0").findViewById(R.id.img_btn_tap_to_play).getVisibility());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag("1").findViewById(R.id.img_btn_tap_to_play).performClick();
        assertTrue(intro.isFinishing());
        return next(intro, ActivityCashOut.class);
    }

    /** From the side menu's Cash Out, picks a payout kind and types the payout email twice. */
    private ActivityCashout_Confirmation payout(MainActivity main, int kind, String email, String confirm) {
        ActivityCashOut cashOut = openCashOut(main);
        click(cashOut, kind);
        ActivityCashout_Confirmation confirmation = next(cashOut, ActivityCashout_Confirmation.class);
        type(confirmation, R.id.edt_email, email);
        type(confirmation, R.id.edt_confirm_email, confirm);
        return confirmation;
    }

    @Test
    public void cashingOutTheBalanceMovesItOutOnTheServer() throws Exception {
        MainActivity main = homeWithCoins(500, "5");
        ActivityCashout_Confirmation confirmation = payout(main, R.id.btn_cash, "pay@example.org", "pay@example.org");
        assertEquals("Cashout Amount: $5",
                ((TextView) confirmation.findViewById(R.id.text_max_amount)).getText().toString());

        click(confirmation, R.id.layout_get_it_now);

        waitUntil("the cash-out", () -> shadowOf(confirmation).peekNextStartedActivity() != null);
        ActivityCashoutCompleted completed = next(confirmation, ActivityCashoutCompleted.class);
        assertEquals(0, server.user(EMAIL).coins, 0.001);
        assertEquals("Your cash-out of $5 is on its way.\nBalance left: $0",
                ((TextView) completed.findViewById(R.id.text_max_amount)).getText().toString());
    }

    @Test
    public void anAmazonGiftCardIsPaidFromTheBalanceToo() throws Exception {
        MainActivity main = homeWithCoins(250, "2.5");
        ActivityCashout_Confirmation confirmation = payout(main, R.id.btn_amazon, "gift@example.org", "gift@example.org");

        click(confirmation, R.id.layout_get_it_now);

        waitUntil("the gift card", () -> shadowOf(confirmation).peekNextStartedActivity() != null);
        next(confirmation, ActivityCashoutCompleted.class);
        assertEquals(0, server.user(EMAIL).coins, 0.001);
    }

    @Test
    public void anAmountAboveTheServersBalanceIsRefused() throws Exception {
        MainActivity main = homeWithCoins(500, "5");
        // the coins were spent elsewhere after the app loaded its balance
        server.user(EMAIL).coins = 200;
        ActivityCashout_Confirmation confirmation = payout(main, R.id.btn_cash, "pay@example.org", "pay@example.org");

        click(confirmation, R.id.layout_get_it_now);

        waitForAlert("more than your balance of $2.00");
        assertEquals(200, server.user(EMAIL).coins, 0.001);
        assertNull(shadowOf(confirmation).getNextStartedActivity());
    }

    @Test
    public void payoutEmailsThatDoNotMatchAreRefusedByTheScreen() throws Exception {
        MainActivity main = homeWithCoins(500, "5");
        ActivityCashout_Confirmation confirmation = payout(main, R.id.btn_cash, "pay@example.org", "pay@example.com");

        click(confirmation, R.id.layout_get_it_now);

        waitForAlert("Email address does not match");
        assertEquals(500, server.user(EMAIL).coins, 0.001);
        assertNull(shadowOf(confirmation).getNextStartedActivity());
    }

    /** From the side menu's Cash Out, sends the payment service's email or phone form with this address. */
    private DwollaAPISuccessLoginPhone dwollaPayout(MainActivity main, int form, String to) throws Exception {
        ActivityCashOut cashOut = openCashOut(main);
        click(cashOut, R.id.btn_dwolla);
        DwollaLoginActivity dwolla = next(cashOut, DwollaLoginActivity.class);
        click(dwolla, form);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_email)).setText(to);
        ((EditText) dialog.findViewById(R.id.ed_email_confirm)).setText(to);
        dialog.findViewById(R.id.btnforgotpassword).performClick();
        waitUntil("the cash-out", () -> shadowOf(dwolla).peekNextStartedActivity() != null);
        return next(dwolla, DwollaAPISuccessLoginPhone.class);
    }

    @Test
    public void payoutToAPhoneNumberThroughThePaymentServiceMovesTheBalance() throws Exception {
        MainActivity main = homeWithCoins(300, "3");

        dwollaPayout(main, R.id.btn_dwolla_phone, "5551234567");

        assertEquals(0, server.user(EMAIL).coins, 0.001);
    }

    @Test
    public void payoutByEmailThroughThePaymentServiceThenItsHelp() throws Exception {
        MainActivity main = homeWithCoins(300, "3");
        DwollaAPISuccessLoginPhone success = dwollaPayout(main, R.id.btn_dwolla_email, "pay@example.org");
        assertEquals(0, server.user(EMAIL).coins, 0.001);
        click(success, R.id.btn_help_faq);
        DwollaHelpFaq help = next(success, DwollaHelpFaq.class);
        ListView questions = (ListView) help.findViewById(R.id.listview);
        waitUntil("the help questions", () -> questions.getAdapter() != null);
        assertEquals(2, questions.getAdapter().getCount());
        assertEquals("When will I get my money?",
                ((DwollaHelpFaqModel) questions.getAdapter().getItem(0)).getQues());
    }
}
