package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sollelin.android.activities.ActivityInstantWin;
import com.sollelin.android.activities.ContactActivity;
import com.sollelin.android.activities.HomeNewTicket;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.StateSelectionActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.cashout.ActivityCashout_Confirmation;
import com.sollelin.android.activities.cashout.ActivityCashoutCompleted;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.views.OvalView;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.CheckTicketMoreCoins;
import com.sollelin.second_chance.CheckTicketSecondChanceFantcy;
import com.sollelin.second_chance.CheckTicketTimerMoreCoins;
import com.sollelin.second_chance.GetMeCoins;
import com.sollelin.second_chance.InviteFriendsActivity;
import com.sollelin.second_chance.MyNumbersChance;
import com.sollelin.second_chance.SecondChanceGetMyTicket;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.SecondChanceIntro;
import com.sollelin.second_chance.SecondChancePickChance;
import com.sollelin.second_chance.SecondChanceSelectPickChoiceChance;
import com.sollelin.second_chance.SecondChanceSpalashScreen;
import com.sollelin.second_chance.TimerScreenSecondChance;
import com.sollelin.second_chance.TransactionHistory;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;
import com.sollelin.second_chance.profile.SecondChanceProfileViewMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.FantasyPaths;
import backend.SettingsPaths;

@RunWith(RobolectricTestRunner.class)
public class FantasyTest extends AppTestSupport {

    private static final String EMAIL = "fan@example.org";

    @Before
    public void playSounds() {
        // the host's part: the phone plays the app's sounds (a second each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** From the home screen's menu through the first-time intro and the splash to the fantasy home. */
    private SecondChanceHomeFangtacy openFantasyHome(MainActivity main) throws Exception {
        click(main, R.id.button_menu);
        click(main, R.id.btn_cash_games);
        SecondChanceIntro intro = next(main, SecondChanceIntro.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag("2").findViewById(R.id.img_btn_tap_to_play).performClick();
        SecondChanceSpalashScreen splash = next(intro, SecondChanceSpalashScreen.class);
        waitUntil("the splash to fade", () -> shadowOf(splash).peekNextStartedActivity() != null);
        SecondChanceHomeFangtacy home = next(splash, SecondChanceHomeFangtacy.class);
        TextView days = (TextView) home.findViewById(R.id.tv_remains_day);
        waitUntil("the days left", () -> days.getText().toString().endsWith(" Day"));
        return home;
    }

    @Test
    public void theMenuOpensTheFantasyHomeWithDaysLeftPayoutsAndTheGames() throws Exception {
        MainActivity main = signedInHome(EMAIL);

        SecondChanceHomeFangtacy home = openFantasyHome(main);

        // the coins are to be used by the end of the month: the seconds the server answered, in whole days
        long days = server.area(FantasyPaths.class).timeLeftAnswered() / 86400;
        assertEquals(days + " Day", ((TextView) home.findViewById(R.id.tv_remains_day)).getText().toString());
        clickText(home, "Open timer left");
        TimerScreenSecondChance timer = next(home, TimerScreenSecondChance.class);
        assertEquals(days + " DAYS\n LEFT TO \nUSE YOUR\n YOOBUX",
                ((TextView) timer.findViewById(R.id.tv_left_timer)).getText().toString());

        click(home, R.id.img_payput_chart_powerball);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView chart = (ListView) popup.getContentView().findViewById(R.id.list_fantacy_ru);
        waitUntil("the payout chart", () -> chart.getAdapter() != null);
        assertEquals(9, chart.getAdapter().getCount());
        View first = chart.getAdapter().getView(0, null, chart);
        assertEquals("5 + ", ((TextView) first.findViewById(R.id.tv_first_part)).getText().toString());
        assertEquals("20000", ((TextView) first.findViewById(R.id.tv_second_part)).getText().toString());

        click(home, R.id.img_view_fantasy_powerball);
        SecondChancePickChance pick = next(home, SecondChancePickChance.class);
        assertEquals(1, pick.getIntent().getIntExtra("game_type", -1));
    }

    /** Like waitUntil, and lets the screen's clock run on, so animations and delayed steps play. */
    private void waitPlaying(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** The numbers the ticket lines of the screen show, line by line. */
    private static List<List<String>> shownLines(Activity screen) {
        List<List<String>> lines = new ArrayList<List<String>>();
        LinearLayout layout = (LinearLayout) screen.findViewById(R.id.check_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            List<String> line = new ArrayList<String>();
            for (int k = 1; k <= 6; k++) {
                int id = screen.getResources().getIdentifier("ticket_line_oval" + k, "id", screen.getPackageName());
                line.add(((OvalView) layout.getChildAt(i).findViewById(id)).getText().toString());
            }
            lines.add(line);
        }
        return lines;
    }

    /** The numbers of the user's tickets as the server stored them, line by line. */
    private List<List<String>> storedLines(String email) {
        List<List<String>> lines = new ArrayList<List<String>>();
        for (JsonElement ticket : server.area(FantasyPaths.class).ticketEntries(email, "CA")) {
            for (JsonElement play : ticket.getAsJsonObject().getAsJsonArray("plays")) {
                List<String> line = new ArrayList<String>();
                for (JsonElement number : play.getAsJsonObject().getAsJsonObject("play").getAsJsonArray("numbers")) {
                    line.add(number.getAsString());
                }
                lines.add(line);
            }
        }
        return lines;
    }

    private SecondChanceSelectPickChoiceChance pickLines(SecondChanceHomeFangtacy home, int game, String lines) {
        click(home, game);
        SecondChancePickChance pick = next(home, SecondChancePickChance.class);
        type(pick, R.id.edit_chance, lines);
        click(pick, R.id.img_btn_next_secnd_chnce);
        return next(pick, SecondChanceSelectPickChoiceChance.class);
    }

    @Test
    public void aFantasyMegaMillionsLinkOpensItsLinePicker() throws Exception {
        signedInHome(EMAIL);

        // the link of a message, opened on the phone
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sollelin://deeplink/fantasy megamillions"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SecondChanceHomeFangtacy.class.getName(), handler.activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        SecondChanceHomeFangtacy home = Robolectric.buildActivity(SecondChanceHomeFangtacy.class, link).setup().get();

        SecondChancePickChance pick = next(home, SecondChancePickChance.class);
        assertEquals(0, pick.getIntent().getIntExtra("game_type", -1));
    }

    @Test
    public void quickPickThenSubmitATwoLinePowerballTicketCostsTwoCoinsALine() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        SecondChanceHomeFangtacy home = openFantasyHome(main);

        SecondChanceSelectPickChoiceChance choice = pickLines(home, R.id.img_view_fantasy_powerball, "2");
        click(choice, R.id.btn_quick_pick);
        MyNumbersChance numbers = next(choice, MyNumbersChance.class);
        waitPlaying("the quick pick to roll", () ->
                numbers.findViewById(R.id.lnr_bootom_submit).getVisibility() == View.VISIBLE);
        List<List<String>> picked = shownLines(numbers);
        assertEquals(2, picked.size());
        for (List<String> line : picked) {
            for (int k = 0; k < 6; k++) {
                int number = Integer.parseInt(line.get(k));
                assertTrue(line + " is no Powerball line", number >= 1 && number <= (k < 5 ? 69 : 26));
            }
            assertEquals(line + " repeats a number", 5, new HashSet<String>(line.subList(0, 5)).size());
        }

        click(numbers, R.id.btn_submit_number);
        waitUntil("the ticket", () -> shadowOf(numbers).peekNextStartedActivity() != null);
        SecondChanceGetMyTicket summary = next(numbers, SecondChanceGetMyTicket.class);
        assertEquals("4", ((TextView) summary.findViewById(R.id.tv_coins_lines)).getText().toString());
        assertEquals("2", ((TextView) summary.findViewById(R.id.tv_lines_chance)).getText().toString());
        assertTrue(((TextView) summary.findViewById(R.id.draw_date)).getText().toString().startsWith("DRAW DATE:"));
        assertEquals(96, server.user(EMAIL).coins, 0);
        assertEquals(picked, storedLines(EMAIL));

        click(summary, R.id.img_get_ticket);
        next(summary, ActivityInstantWin.class);
    }

    @Test
    public void tooFewCoinsForTheLinesLeadsToTheEarnCoinsScreen() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        server.user(EMAIL).coins = 3;
        SecondChanceHomeFangtacy home = openFantasyHome(signIn(account, EMAIL, "secret"));

        click(home, R.id.img_view_fantasy_powerball);
        SecondChancePickChance pick = next(home, SecondChancePickChance.class);
        type(pick, R.id.edit_chance, "2");
        click(pick, R.id.img_btn_next_secnd_chnce);

        AlertDialog dialog = waitForAlert("You need 1.0 more yoobux");
        pressOk(dialog);
        GetMeCoins getCoins = next(pick, GetMeCoins.class);
        assertEquals("Only need 1.0 more yoobux!", ((TextView) getCoins.findViewById(R.id.need_coins)).getText().toString());
        click(getCoins, R.id.btn_get_me_yoocoins);
        next(getCoins, WatchAndEarnActivity.class);
        assertTrue(storedLines(EMAIL).isEmpty());
        assertEquals(3, server.user(EMAIL).coins, 0);
    }

    /** Clicks the view of the screen that shows this text. */
    private static void clickText(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the user's own numbers for a ticket of these lines, from the fantasy home. */
    private MyNumbersChance ownNumbers(SecondChanceHomeFangtacy home, int game, String[]... lines) throws Exception {
        SecondChanceSelectPickChoiceChance choice = pickLines(home, game, String.valueOf(lines.length));
        click(choice, R.id.btn_pick_my_own);
        MyNumbersChance numbers = next(choice, MyNumbersChance.class);
        LinearLayout layout = (LinearLayout) numbers.findViewById(R.id.check_layout);
        for (int i = 0; i < lines.length; i++) {
            for (int k = 1; k <= 6; k++) {
                int id = numbers.getResources().getIdentifier("ticket_line_oval" + k, "id", numbers.getPackageName());
                ((OvalView) layout.getChildAt(i).findViewById(id)).getEditText().setText(lines[i][k - 1]);
            }
        }
        return numbers;
    }

    private SecondChanceGetMyTicket submit(MyNumbersChance numbers) throws Exception {
        click(numbers, R.id.btn_submit_number);
        waitUntil("the ticket", () -> shadowOf(numbers).peekNextStartedActivity() != null);
        return next(numbers, SecondChanceGetMyTicket.class);
    }

    /** Makes a one-line ticket of the user's own numbers from the fantasy home. */
    private void playOwnLine(SecondChanceHomeFangtacy home, int game, String... line) throws Exception {
        SecondChanceGetMyTicket summary = submit(ownNumbers(home, game, line));
        click(summary, R.id.img_get_ticket);
        next(summary, ActivityInstantWin.class);
    }

    @Test
    public void theProfileCountsTheTicketsAndTheHistoryPagesThroughTheirCoinsAndTheSignUpCoins() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        playOwnLine(home, R.id.img_view_fantasy_powerball, "1", "2", "3", "4", "5", "6");
        playOwnLine(home, R.id.img_view_fantasy_powerball, "10", "20", "30", "40", "50", "26");
        playOwnLine(home, R.id.img_view_fantasy_megamillion, "70", "11", "12", "13", "14", "25");
        assertEquals(Arrays.asList(Arrays.asList("1", "2", "3", "4", "5", "6"),
                Arrays.asList("10", "20", "30", "40", "50", "26"),
                Arrays.asList("70", "11", "12", "13", "14", "25")), storedLines(EMAIL));

        clickText(home, "More info");
        SecondChanceProfileViewMenu menu = next(home, SecondChanceProfileViewMenu.class);
        clickText(menu, "Onprofile");
        TextView played = (TextView) menu.findViewById(R.id.powerball_count);
        waitUntil("the profile", () -> "2".equals(played.getText().toString()));
        assertEquals("1", ((TextView) menu.findViewById(R.id.megamillion_count)).getText().toString());
        assertEquals("95.0", ((TextView) menu.findViewById(R.id.coins)).getText().toString());
        assertEquals("fan", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        assertEquals("You have played all games", ((TextView) menu.findViewById(R.id.games_not_played)).getText().toString());

        click(home, R.id.button_menu);
        click(home, R.id.btn_transaction_history);
        TransactionHistory history = next(home, TransactionHistory.class);
        ListView list = (ListView) history.findViewById(R.id.linear_recyclerview);
        // a page holds two entries, newest first; the footer loads the next page
        waitUntil("the first page", () -> list.getAdapter().getCount() == 3);
        assertEquals("Megamillion ticket, 1 lines", rowText(list, 0, R.id.tran_event_detail));
        assertEquals("95.0", rowText(list, 0, R.id.tran_avail_balance));
        assertEquals("2.0", rowText(list, 1, R.id.tran_spent));
        list.findViewById(R.id.btn_load_more).performClick();
        waitUntil("the second page", () -> list.getAdapter().getCount() == 4 && list.getFooterViewsCount() == 0);
        assertEquals("Powerball ticket, 1 lines", rowText(list, 2, R.id.tran_event_detail));
        assertEquals("98.0", rowText(list, 2, R.id.tran_avail_balance));
        // the history holds every change of the user's coins, not only the fantasy ones
        assertEquals("Sign-up coins", rowText(list, 3, R.id.tran_event_detail));
        assertEquals("100.0", rowText(list, 3, R.id.tran_yoobux_earned));
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void inviteBySmsSendsTheTextMadeFromTheUsersInviteCode() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        WatchAndEarnActivity earn = openWatchAndEarnFirstTime(main);
        click(earn, R.id.rel_overlay_invite_frnd);
        InviteFriendsActivity invite = next(earn, InviteFriendsActivity.class);
        SettingsPaths referrals = server.area(SettingsPaths.class);
        waitUntil("the invite code", () -> referrals.referralCode(EMAIL) != null
                && InviteFriendsActivity.BODY != null && InviteFriendsActivity.BODY.contains(referrals.referralCode(EMAIL)));

        clickText(invite, "Contect");
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("You should definitely take a look at Sollelin -- you can earn cash everyday.  Use my invite code\n"
                + referrals.referralCode(EMAIL) + " when you sign up\n"
                + "https://play.example.org/sollelin", sms.getStringExtra("body"));
    }

    /** Chooses the state in the menu's state lottery screen. */
    private void chooseState(YLAPIActivity screen, String state) throws Exception {
        click(screen, R.id.button_menu);
        click(screen, R.id.btn_state_lottery_jackpots);
        StateSelectionActivity states = next(screen, StateSelectionActivity.class);
        click(states, R.id.change_state);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(state));
        shadowOf(Looper.getMainLooper()).idle();
        click(states, R.id.confirm);
        waitUntil("the state", () -> states.isFinishing());
    }

    /** From the menu's new tickets to the check of the user's first fantasy ticket. */
    private CheckTicketSecondChanceFantcy openFantasyTicket(YLAPIActivity screen) throws Exception {
        click(screen, R.id.button_menu);
        click(screen, R.id.btn_new_tickets);
        HomeNewTicket tickets = next(screen, HomeNewTicket.class);
        ViewGroup drawer = (ViewGroup) tickets.findViewById(R.id.drawerManager);
        waitUntil("the tickets", () -> drawer.getChildCount() > 0);
        drawer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CheckTicketSecondChanceFantcy check = next(tickets, CheckTicketSecondChanceFantcy.class);
        waitPlaying("the ticket to show", () -> ((ViewGroup) check.findViewById(R.id.check_layout)).getChildCount() > 0);
        return check;
    }

    @Test
    public void checkingAPowerballTicketThatMatchesThreeAndTheBallWinsItsCoins() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        chooseState(main, "CALIFORNIA");
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        playOwnLine(home, R.id.img_view_fantasy_powerball, "1", "2", "3", "4", "5", "6");
        server.area(FantasyPaths.class).holdDrawing(1, 1, 2, 3, 40, 50, 6);

        CheckTicketSecondChanceFantcy check = openFantasyTicket(home);
        click(check, R.id.button_yes);
        View coinWin = check.findViewById(R.id.inclued_second_chance_coinswin);
        waitPlaying("the result", () -> coinWin.getVisibility() == View.VISIBLE);
        assertEquals("100", ((TextView) check.findViewById(R.id.coin_win)).getText().toString());
        assertEquals(198, server.user(EMAIL).coins, 0);
    }

    @Test
    public void aMegaMillionsTicketThatMatchesNothingLosesAndWithoutCoinsTheCountdownLeadsToEarning() throws Exception {
        AccountActivity account = openApp();
        signUp(account, EMAIL, "secret");
        server.user(EMAIL).coins = 1;
        MainActivity main = signIn(account, EMAIL, "secret");
        chooseState(main, "CALIFORNIA");
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        playOwnLine(home, R.id.img_view_fantasy_megamillion, "1", "2", "3", "4", "5", "6");
        server.area(FantasyPaths.class).holdDrawing(0, 60, 61, 62, 63, 64, 20);
        // the menu's Home brings the coins the server holds
        click(main, R.id.button_menu);
        click(main, R.id.btn_home_menu);
        waitUntil("the coins", () -> "0".equals(((TextView) main.findViewById(R.id.coin_count)).getText().toString()));

        CheckTicketSecondChanceFantcy check = openFantasyTicket(main);
        click(check, R.id.button_yes);
        View loss = check.findViewById(R.id.inclued_second_chance_losser);
        waitPlaying("the result", () -> loss.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, check.findViewById(R.id.inclued_second_chance_coinswin).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.inclued_second_chance_winner).getVisibility());
        assertEquals(0, server.user(EMAIL).coins, 0);

        click(check, R.id.button_click_pay_chart_want_to_play);
        CheckTicketMoreCoins moreCoins = next(check, CheckTicketMoreCoins.class);
        clickText(moreCoins, "Start timer");
        CheckTicketTimerMoreCoins countdown = next(moreCoins, CheckTicketTimerMoreCoins.class);
        waitUntil("the countdown", () -> shadowOf(countdown).peekNextStartedActivity() != null);
        next(countdown, WatchAndEarnActivity.class);
    }

    @Test
    public void aCashWinOfFiveThousandAsksForTheEmailThePrizeIsPaidTo() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        chooseState(main, "CALIFORNIA");
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        playOwnLine(home, R.id.img_view_fantasy_powerball, "1", "2", "3", "4", "5", "6");
        FantasyPaths fantasy = server.area(FantasyPaths.class);
        fantasy.holdDrawing(1, 5, 4, 3, 2, 1, 20);

        CheckTicketSecondChanceFantcy check = openFantasyTicket(home);
        click(check, R.id.button_yes);
        View winner = check.findViewById(R.id.inclued_second_chance_fantasy_winner);
        waitPlaying("the result", () -> winner.getVisibility() == View.VISIBLE);
        assertEquals("$5000", ((TextView) check.findViewById(R.id.winning_amount_fantasy)).getText().toString());

        clickText(check, "Show fantsy winner emial dialog");
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.ed_email)).setText("payout@example.org");
        email.findViewById(R.id.btnforgotpassword).performClick();
        String ticketId = storedTicketId(EMAIL);
        waitUntil("the claim", () -> fantasy.claimEmail(ticketId) != null);
        assertEquals("payout@example.org", fantasy.claimEmail(ticketId));
        waitUntil("the congratulations", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(98, server.user(EMAIL).coins, 0);
    }

    private String storedTicketId(String email) {
        return server.area(FantasyPaths.class).ticketEntries(email, "CA").get(0).getAsJsonObject().get("ticket_id").getAsString();
    }

    @Test
    public void aLineDeletedBeforeTheDrawingIsTakenOffTheTicketAndItsCoinsGiveBack() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        MyNumbersChance numbers = ownNumbers(home, R.id.img_view_fantasy_powerball,
                new String[] {"1", "2", "3", "4", "5", "6"}, new String[] {"7", "8", "9", "10", "11", "12"});
        SecondChanceGetMyTicket summary = submit(numbers);
        assertEquals(96, server.user(EMAIL).coins, 0);

        click(summary, R.id.edit_tckt);
        assertTrue(summary.isFinishing());
        shadowOf(numbers).receiveResult(summary.getIntent(), shadowOf(summary).getResultCode(),
                shadowOf(summary).getResultIntent());
        LinearLayout layout = (LinearLayout) numbers.findViewById(R.id.check_layout);
        View secondLine = layout.getChildAt(1);
        assertEquals(View.VISIBLE, secondLine.findViewById(R.id.btn_cross_for_ticket).getVisibility());
        secondLine.findViewById(R.id.btn_cross_for_ticket).performClick();
        assertEquals(1, layout.getChildCount());

        SecondChanceGetMyTicket edited = submit(numbers);
        assertEquals("2", ((TextView) edited.findViewById(R.id.tv_coins_lines)).getText().toString());
        assertEquals("1", ((TextView) edited.findViewById(R.id.tv_lines_chance)).getText().toString());
        assertEquals(98, server.user(EMAIL).coins, 0);
        assertEquals(Arrays.asList(Arrays.asList("1", "2", "3", "4", "5", "6")), storedLines(EMAIL));
    }

    @Test
    public void afterTheFirstLineIsDeletedAnEditOfTheLineLeftKeepsItsNewNumbers() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        MyNumbersChance numbers = ownNumbers(home, R.id.img_view_fantasy_powerball,
                new String[] {"1", "2", "3", "4", "5", "6"}, new String[] {"7", "8", "9", "10", "11", "12"});
        SecondChanceGetMyTicket summary = submit(numbers);
        click(summary, R.id.edit_tckt);
        shadowOf(numbers).receiveResult(summary.getIntent(), shadowOf(summary).getResultCode(),
                shadowOf(summary).getResultIntent());
        LinearLayout layout = (LinearLayout) numbers.findViewById(R.id.check_layout);
        layout.getChildAt(0).findViewById(R.id.btn_cross_for_ticket).performClick();
        SecondChanceGetMyTicket edited = submit(numbers);

        click(edited, R.id.edit_tckt);
        shadowOf(numbers).receiveResult(edited.getIntent(), shadowOf(edited).getResultCode(),
                shadowOf(edited).getResultIntent());
        ((OvalView) layout.getChildAt(0).findViewById(R.id.ticket_line_oval1)).getEditText().setText("13");
        submit(numbers);
        assertEquals(Arrays.asList(Arrays.asList("13", "8", "9", "10", "11", "12")), storedLines(EMAIL));
    }

    @Test
    public void ownNumbersThatRepeatANumberAreRefusedAndCostNothing() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        MyNumbersChance numbers = ownNumbers(home, R.id.img_view_fantasy_powerball,
                new String[] {"7", "7", "3", "4", "5", "6"});

        click(numbers, R.id.btn_submit_number);

        waitUntil("the refusal", () -> "Pick 5 different numbers from 1 to 69 and a ball from 1 to 26."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(numbers).getNextStartedActivity());
        assertTrue(storedLines(EMAIL).isEmpty());
        assertEquals(100, server.user(EMAIL).coins, 0);
    }

    @Test
    public void numbersOfATicketCannotBeChangedAfterItsDrawing() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        chooseState(main, "CALIFORNIA");
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        playOwnLine(home, R.id.img_view_fantasy_powerball, "1", "2", "3", "4", "5", "6");
        server.area(FantasyPaths.class).holdDrawing(1, 7, 8, 9, 10, 11, 12);

        CheckTicketSecondChanceFantcy check = openFantasyTicket(home);
        click(check, R.id.button_no);
        OvalView first = (OvalView) check.findViewById(R.id.check_layout).findViewById(R.id.ticket_line_oval1);
        first.getEditText().setText("7");
        click(check, R.id.button_yes);

        waitForAlert("The drawing of this ticket has taken place.");
        assertEquals(Arrays.asList(Arrays.asList("1", "2", "3", "4", "5", "6")), storedLines(EMAIL));
        assertEquals(View.GONE, check.findViewById(R.id.rel_home_bg).getVisibility());
    }

    @Test
    public void theMenusHelpShowsTheFantasyQuestionsAndRules() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        click(home, R.id.button_menu);
        click(home, R.id.btn_help);
        SecondChanceProfileHelpFAQ help = next(home, SecondChanceProfileHelpFAQ.class);

        clickText(help, "Faq");
        ListView faq = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_view_rules_info);
        waitUntil("the questions", () -> faq.getAdapter() != null);
        assertEquals(3, faq.getAdapter().getCount());
        assertEquals("How much does a line cost?", rowText(faq, 1, R.id.ques));

        clickText(help, "Rules");
        ListView rules = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_view_rules_info);
        waitUntil("the rules", () -> rules.getAdapter() != null);
        assertEquals("Lines", rowText(rules, 1, R.id.heading));
    }

    @Test
    public void aSmallerCashWinIsRedeemedThroughTheCashOut() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        chooseState(main, "CALIFORNIA");
        SecondChanceHomeFangtacy home = openFantasyHome(main);
        playOwnLine(home, R.id.img_view_fantasy_powerball, "1", "2", "3", "4", "5", "6");
        server.area(FantasyPaths.class).holdDrawing(1, 1, 2, 3, 4, 9, 6);

        CheckTicketSecondChanceFantcy check = openFantasyTicket(home);
        click(check, R.id.button_yes);
        View winner = check.findViewById(R.id.inclued_second_chance_winner);
        waitPlaying("the result", () -> winner.getVisibility() == View.VISIBLE);
        assertEquals("$200", ((TextView) check.findViewById(R.id.winning_amount)).getText().toString());

        click(check, R.id.reedam);
        ActivityCashOut cashOut = next(check, ActivityCashOut.class);
        assertEquals("Cashout Amount: $200.0",
                ((TextView) cashOut.findViewById(R.id.text_max_amount)).getText().toString());
        assertEquals(storedTicketId(EMAIL), ((SolleLinApplication) cashOut.getApplication()).dwollaTicketID);
        click(cashOut, R.id.btn_cash);
        ActivityCashout_Confirmation confirmation = next(cashOut, ActivityCashout_Confirmation.class);
        type(confirmation, R.id.edt_email, "pay@example.org");
        type(confirmation, R.id.edt_confirm_email, "pay@example.org");
        click(confirmation, R.id.layout_get_it_now);
        waitUntil("the cash-out", () -> shadowOf(confirmation).peekNextStartedActivity() != null);
        next(confirmation, ActivityCashoutCompleted.class);
        assertEquals("pay@example.org", server.area(FantasyPaths.class).claimEmail(storedTicketId(EMAIL)));
        assertEquals(98, server.user(EMAIL).coins, 0);
    }
}
