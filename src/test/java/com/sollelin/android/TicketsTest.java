package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.activities.CameraActivity;
import com.sollelin.android.activities.CheckTicketActivity;
import com.sollelin.android.activities.ConfirmImageActivityDataEntry;
import com.sollelin.android.activities.IntroScreenCameraActivity;
import com.sollelin.android.activities.HomeNewTicket;
import com.sollelin.android.activities.JackpotListView;
import com.sollelin.android.activities.JackpotResultsActivity;
import com.sollelin.android.activities.JackpotResultsActivity_OLD;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.PendingTicket;
import com.sollelin.android.activities.Physical_ticket_Confirmation;
import com.sollelin.android.activities.StateSelectionActivity;
import com.sollelin.android.activities.TicketArchiveGameList;
import com.sollelin.android.activities.TicketArchiveSelectionActivity;
import com.sollelin.android.activities.manual.ManualEntry;
import com.sollelin.android.activities.popups.JackpotConfirmationActivity;
import com.sollelin.android.activities.popups.TicketConfirmationActivity;
import com.sollelin.android.activities.manual.CheckTicketActivityDataEntry;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.views.JackpotHeaderView;
import com.sollelin.android.views.LottoTicket;
import com.sollelin.android.views.OvalView;
import com.sollelin.android.views.SolleLinButton;
import com.sollelin.android.views.TicketLineView;
import com.sollelin.calender.CalenderActivity;
import com.sollelin.get_yoobux.ads_type.video.InMobiVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
    public void aScannedTicketIsStoredForTheChosenStateGameAndNextDrawAndShowsItsPicture() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        // the phone has a card to keep the picture on, and the user lets the app use the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        click(main, R.id.button_menu);
        click(main, R.id.btn_scan_tickets);
        // the first scan asks for the state and game: Texas' tickets are photographed
        Intent stateIntent = shadowOf(main).peekNextStartedActivity();
        StateSelectionActivity states = next(main, StateSelectionActivity.class);
        chooseState(states, 1);
        shadowOf(main).receiveResult(stateIntent, shadowOf(states).getResultCode(), shadowOf(states).getResultIntent());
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
        Physical_ticket_Confirmation confirmation = next(confirm, Physical_ticket_Confirmation.class);
        // the confirmation starts the scan-ads cycle: its first screen is taken before the menu opens another
        waitUntil("the first ad", () -> shadowOf(confirmation).peekNextStartedActivity() != null);
        next(confirmation, InMobiVideo.class);

        List<TicketPaths.Ticket> tickets = server.area(TicketPaths.class).ticketsOf(EMAIL);
        assertEquals(1, tickets.size());
        assertEquals("TX", tickets.get(0).draw.state);
        assertEquals(TXGameTypeEnum.POWERBALL.getApiKey(), tickets.get(0).draw.gameType);
        assertEquals(API.getDateAsString(GameConfig.getByGameType(TXGameTypeEnum.POWERBALL).getDrawConfig()
                .getNextDrawingDate()), tickets.get(0).draw.date);
        waitUntil("the comparison image", () -> server.area(TicketPaths.class).imagesOf(EMAIL) == 1);
        // its numbers are still to be typed in from the picture: the menu's pending tickets show it
        click(main, R.id.button_menu);
        click(main, R.id.btn_pending_tickets);
        PendingTicket pending = next(main, PendingTicket.class);
        waitUntil("the pending ticket", () -> ticketRows(pending).size() == 1);
        assertEquals(Arrays.asList("POWERBALL"), titles(pending));

        // once the service has typed its numbers in and the draw is held, its check screen shows the picture it was sent
        // with: the photo, turned upright
        server.area(TicketPaths.class).typeIn(tickets.get(0), new String[] {"5", "12", "23", "34", "45", "6"});
        server.area(TicketPaths.class).drawResult("TX", tickets.get(0).draw.gameType, tickets.get(0).draw.date,
                "5", "12", "23", "40", "41", "6");
        HomeNewTicket home = openNewTickets(main, 1);
        ticketRows(home).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.img_hint_new_ticket);
        ViewGroup pictures = (ViewGroup) next(home, CheckTicketActivityDataEntry.class).findViewById(R.id.images_layout);
        // the image loader hands its pictures out in batches, 0.2 s apart
        waitUntil("the ticket's picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return pictures.getChildCount() == 1 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null;
        });
        Bitmap picture = ((BitmapDrawable) ((ImageView) pictures.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals("480x320", picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void aLongPressOnANewTicketDeletesIt() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().plusDays(1).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"5", "12", "23", "34", "45", "6"});
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.MEGA_MILLIONS.getApiKey(), date, new String[] {"1", "2", "3", "4", "5", "6"});

        HomeNewTicket home = openNewTickets(main, 2);
        assertEquals(Arrays.asList("MEGA MILLIONS", "POWERBALL"), titles(home));
        ticketRows(home).get(0).performLongClick();
        pressOk(waitForAlert("Are you sure you want to delete ticket?"));

        waitUntil("the list without the ticket", () -> ticketRows(home).size() == 1);
        assertEquals(Arrays.asList("POWERBALL"), titles(home));
        assertEquals(1, tickets.ticketsOf(EMAIL).size());
        assertEquals(TXGameTypeEnum.POWERBALL.getApiKey(), tickets.ticketsOf(EMAIL).get(0).draw.gameType);
    }

    @Test
    public void aMorningDrawsTicketComesBeforeAnEveningDrawsOfTheSameDay() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().plusDays(1).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"5", "12", "23", "34", "45", "6"});
        tickets.draw("CA", TXGameTypeEnum.POWERBALL.getApiKey(), date).drawTime = DrawTimeEnum.MORNING.getApiKey();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.MEGA_MILLIONS.getApiKey(), date, new String[] {"1", "2", "3", "4", "5", "6"});
        tickets.draw("CA", TXGameTypeEnum.MEGA_MILLIONS.getApiKey(), date).drawTime = DrawTimeEnum.EVENING.getApiKey();

        HomeNewTicket home = openNewTickets(main, 2);
        assertEquals(Arrays.asList("POWERBALL", "MEGA MILLIONS"), titles(home));
    }

    @Test
    public void checkingATicketWhoseLineMatchesTheDrawShowsTheWinnings() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().minusDays(2).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"5", "12", "23", "34", "45", "6"});
        // three numbers and the power ball: $100 in the prize table
        tickets.drawResult("CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, "5", "12", "23", "40", "41", "6");
        double coins = server.user(EMAIL).coins;

        Activity results = checkTheOnlyNewTicket(main);

        assertEquals(View.VISIBLE, results.findViewById(R.id.winner).getVisibility());
        assertEquals("CASH WINNER!\n$100.00", text(results, R.id.winner));
        assertEquals(View.GONE, results.findViewById(R.id.looser).getVisibility());
        assertEquals(coins + 10, server.user(EMAIL).coins, 0.001);
        // with the second-chance partner's coupon
        assertEquals("Lucky Diner", text(results, R.id.tv_coupon_name));
    }

    @Test
    public void checkingATicketWithoutAMatchShowsNoWin() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().minusDays(2).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"1", "2", "3", "4", "7", "8"});
        tickets.drawResult("CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, "5", "12", "23", "40", "41", "6");
        double coins = server.user(EMAIL).coins;

        Activity results = checkTheOnlyNewTicket(main);

        assertEquals(View.VISIBLE, results.findViewById(R.id.looser).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.winner).getVisibility());
        assertEquals(coins, server.user(EMAIL).coins, 0.001);
        assertTrue(tickets.ticketsOf(EMAIL).get(0).checked);
    }

    @Test
    public void aTicketEnteredByHandIsStoredForTheChosenGameAndDate() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        double coins = server.user(EMAIL).coins;
        ManualEntry manual = openManualEntry(main);
        Date drawing = lastPowerballDrawing();
        pickDrawingDate(manual, drawing);
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(drawing), text(manual, R.id.frame));

        click(manual, R.id.add);
        fillLine(manual, 0, "5", "12", "23", "34", "45", "6");
        click(manual, R.id.add);
        fillLine(manual, 1, "1", "2", "3", "4", "5", "7");
        click(manual, R.id.button_on_click_accept_all);

        waitUntil("the submission", () -> shadowOf(manual).peekNextStartedActivity() != null);
        next(manual, TicketConfirmationActivity.class);
        List<TicketPaths.Ticket> tickets = server.area(TicketPaths.class).ticketsOf(EMAIL);
        assertEquals(1, tickets.size());
        assertEquals("CA", tickets.get(0).draw.state);
        assertEquals(TXGameTypeEnum.POWERBALL.getApiKey(), tickets.get(0).draw.gameType);
        assertEquals(API.getDateAsString(drawing), tickets.get(0).draw.date);
        // the app sends the typed lines for Texas only; other states' tickets are typed in from their picture
        assertTrue(tickets.get(0).lines.isEmpty());
        assertEquals(coins + 5, server.user(EMAIL).coins, 0.001);
    }

    @Test
    public void aLineMissingANumberIsRefusedByTheEntryScreen() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        ManualEntry manual = openManualEntry(main);
        pickDrawingDate(manual, lastPowerballDrawing());
        click(manual, R.id.add);
        fillLine(manual, 0, "5", "12", "23", "34", "45");

        click(manual, R.id.button_on_click_accept_all);

        waitForAlert(manual.getString(R.string.alert_invalid_numbers_message));
        assertTrue(server.area(TicketPaths.class).ticketsOf(EMAIL).isEmpty());
    }

    @Test
    public void theJackpotsListShowsTheGamesOfTheChosenStateWithTheirJackpotsAndNextDrawings() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        // the first time, the menu's jackpots ask for the state: Texas
        click(main, R.id.button_menu);
        click(main, R.id.btn_state_lottery_jackpots);
        Intent stateIntent = shadowOf(main).peekNextStartedActivity();
        StateSelectionActivity states = next(main, StateSelectionActivity.class);
        chooseState(states, 1);
        waitUntil("Texas' games", () -> GameConfig.getByGameType(TXGameTypeEnum.ALL_OR_NOTHING) != null);
        shadowOf(main).receiveResult(stateIntent, shadowOf(states).getResultCode(), shadowOf(states).getResultIntent());
        JackpotListView texas = next(main, JackpotListView.class);
        waitUntil("Texas' jackpots", () -> jackpots(texas).size() == 3);
        assertEquals(Arrays.asList(jackpot("$ 40 MILLION", TXGameTypeEnum.MEGA_MILLIONS),
                jackpot("$ 20 MILLION", TXGameTypeEnum.POWERBALL), jackpot("$ 7.5 MILLION", TXGameTypeEnum.LOTTO_TEXAS)),
                jackpots(texas));

        // the settings change the state to California, whose list has no Texas game
        click(main, R.id.button_menu);
        click(main, R.id.btn_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.tv_state_name).performClick();
        chooseState(next(settings, StateSelectionActivity.class), 0);
        waitUntil("California's games", () -> GameConfig.getByGameType(CAGameTypeEnum.DAILY_DERBY) != null);
        click(main, R.id.button_menu);
        click(main, R.id.btn_state_lottery_jackpots);
        JackpotListView california = next(main, JackpotListView.class);
        waitUntil("California's jackpots", () -> jackpots(california).size() == 2);
        assertEquals(Arrays.asList(jackpot("$ 40 MILLION", TXGameTypeEnum.MEGA_MILLIONS),
                jackpot("$ 20 MILLION", TXGameTypeEnum.POWERBALL)), jackpots(california));
    }

    @Test
    public void aSuperLottoBonusNumberMatchesTheBonusBallOnly() throws Exception {
        // no state chosen yet: California's games
        new GameConfig(RuntimeEnvironment.getApplication()).InitFromJSONAsset(RuntimeEnvironment.getApplication());
        DrawData draw = new DrawData();
        draw.setGameConfig(GameConfig.getByGameType(CAGameTypeEnum.SUPER_LOTTO));
        draw.setWinningNumbers(Arrays.asList("1", "2", "3", "4", "5", "7"));

        assertTrue(draw.numberIsAMatch("7", 5, LineTypeEnum.NORMAL, CAGameTypeEnum.SUPER_LOTTO));
        assertFalse(draw.numberIsAMatch("9", 5, LineTypeEnum.NORMAL, CAGameTypeEnum.SUPER_LOTTO));
        // the bonus ball in another slot is no match either
        assertFalse(draw.numberIsAMatch("7", 2, LineTypeEnum.NORMAL, CAGameTypeEnum.SUPER_LOTTO));
    }

    /** The rows of the jackpots list: jackpot, game and the date of its next drawing. */
    private static List<String> jackpots(Activity list) {
        ListView rows = (ListView) list.findViewById(R.id.listview);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            JackpotHeaderView row = (JackpotHeaderView) rows.getAdapter().getView(i, null, rows);
            out.add(row.getTopTextView().getText() + " " + row.getMiddleTextView().getText() + ", "
                    + row.getBottomTextView().getText());
        }
        return out;
    }

    /** A row as the list shows it, with the next drawing of the game's calendar in the app. */
    private static String jackpot(String amount, YLEnum game) {
        return amount + " " + game.getDisplayName() + ", "
                + FormattingUtil.formatDateValuePretty(GameConfig.getByGameType(game).getDrawConfig().getNextDrawingDate());
    }

    /** Picks the state on the state screen (its place in the change-state list), then a game. */
    private static void chooseState(StateSelectionActivity states, int state) {
        click(states, R.id.change_state);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(state);
        shadowOf(Looper.getMainLooper()).idle();
        pickGame(states, "Powerball");
    }

    /**
     * The first scan from the menu asks for the state and game; California's tickets are typed in, so its game
     * opens the manual entry.
     */
    private ManualEntry openManualEntry(MainActivity main) throws Exception {
        click(main, R.id.button_menu);
        click(main, R.id.btn_scan_tickets);
        Intent stateIntent = shadowOf(main).peekNextStartedActivity();
        StateSelectionActivity states = next(main, StateSelectionActivity.class);
        assertEquals("CALIFORNIA", ((SolleLinButton) states.findViewById(R.id.name_of_state)).getText());
        pickGame(states, "Powerball");
        shadowOf(main).receiveResult(stateIntent, shadowOf(states).getResultCode(), shadowOf(states).getResultIntent());
        return next(main, ManualEntry.class);
    }

    /** The last Powerball drawing before today's, which the entry screen's calendar offers. */
    private static Date lastPowerballDrawing() {
        List<Date> dates = GameConfig.getByGameType(TXGameTypeEnum.POWERBALL).getDrawConfig().getDrawingDates();
        return dates.get(dates.size() - 2);
    }

    private void pickDrawingDate(ManualEntry manual, Date date) {
        ((ViewGroup) manual.findViewById(R.id.select_date_layout)).getChildAt(0).performClick();
        Intent calendarIntent = shadowOf(manual).peekNextStartedActivity();
        CalenderActivity calendar = next(manual, CalenderActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        calendar.getWindow().getDecorView().findViewWithTag(
                new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date)).performClick();
        shadowOf(manual).receiveResult(calendarIntent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
    }

    private static TicketLineView lineIn(View view) {
        if (view instanceof TicketLineView) {
            return (TicketLineView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TicketLineView line = lineIn(((ViewGroup) view).getChildAt(i));
            if (line != null) {
                return line;
            }
        }
        return null;
    }

    /** Types the numbers into the ovals of the entry screen's line, the bonus ball last. */
    private static void fillLine(Activity activity, int index, String... numbers) {
        View line = ((ViewGroup) activity.findViewById(R.id.games_list)).getChildAt(index);
        int[] ovals = {R.id.ticket_line_oval1, R.id.ticket_line_oval2, R.id.ticket_line_oval3, R.id.ticket_line_oval4,
                R.id.ticket_line_oval5, R.id.ticket_line_oval_bonus_ball};
        for (int i = 0; i < numbers.length; i++) {
            ((OvalView) line.findViewById(ovals[i])).getEditText().setText(numbers[i]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the game's row on the state screen. */
    private static void pickGame(StateSelectionActivity states, String game) {
        ListView games = (ListView) states.findViewById(R.id.games_list);
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            SolleLinButton row = (SolleLinButton) games.getAdapter().getView(i, null, games).findViewById(R.id.row);
            if (row.getText().equals(game)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no game " + game);
    }

    @Test
    public void numbersCorrectedOnTheCheckScreenAreStoredBeforeTheCheck() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().minusDays(2).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"5", "12", "23", "34", "45", "9"});
        tickets.drawResult("CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, "5", "12", "23", "40", "41", "6");

        HomeNewTicket home = openNewTickets(main, 1);
        ticketRows(home).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.img_hint_new_ticket);
        CheckTicketActivityDataEntry check = next(home, CheckTicketActivityDataEntry.class);
        waitUntil("the ticket's line", () -> ((ViewGroup) check.findViewById(R.id.check_layout)).getChildCount() == 2);
        // the user corrects the power ball the scan got wrong
        click(check, R.id.button_no);
        // below the row of winning numbers, the ticket with its line
        ViewGroup lines = (ViewGroup) check.findViewById(R.id.check_layout);
        View line = lineIn(lines.getChildAt(lines.getChildCount() - 1));
        ((OvalView) line.findViewById(R.id.ticket_line_oval_bonus_ball)).getEditText().setText("6");
        click(check, R.id.button_yes);

        waitUntil("the check", () -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals("[5,12,23,34,45,6]", tickets.ticketsOf(EMAIL).get(0).lines.get(0).get("numbers").toString());
        // three numbers and now the power ball
        Activity results = next(check, JackpotResultsActivity.class);
        assertEquals("CASH WINNER!\n$100.00", text(results, R.id.winner));
    }

    @Test
    public void theArchiveListsACheckedTicketUnderItsGameAndShowsItsResultAgain() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().minusDays(5).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"5", "12", "23", "34", "45", "6"})
                .checked = true;
        tickets.drawResult("CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, "5", "12", "23", "40", "41", "6");

        click(main, R.id.button_menu);
        click(main, R.id.btn_old_tickets);
        TicketArchiveGameList gameList = next(main, TicketArchiveGameList.class);
        ListView games = (ListView) gameList.findViewById(R.id.games_list);
        waitUntil("the games", () -> games.getAdapter().getCount() == 1);
        SolleLinButton game = (SolleLinButton) games.getAdapter().getView(0, null, games);
        assertEquals("POWERBALL", game.getText());
        game.performClick();
        TicketArchiveSelectionActivity archive = next(gameList, TicketArchiveSelectionActivity.class);
        ViewGroup archived = (ViewGroup) archive.findViewById(R.id.ticket_manager);
        waitUntil("the archived ticket", () -> archived.getChildCount() == 1);
        archived.getChildAt(0).performClick();
        CheckTicketActivity check = next(archive, CheckTicketActivity.class);
        waitUntil("the ticket's line", () -> lineIn(check.findViewById(R.id.check_layout)) != null);
        click(check, R.id.check_ticket_button);
        // the winning numbers are revealed one by one, then the first check asks the user to confirm
        for (int i = 0; i < 20 && shadowOf(check).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
        }
        Intent confirmIntent = shadowOf(check).peekNextStartedActivity();
        JackpotConfirmationActivity confirmation = next(check, JackpotConfirmationActivity.class);
        confirmation.bottomButtonClicked(null);
        shadowOf(check).receiveResult(confirmIntent, shadowOf(confirmation).getResultCode(), null);

        Activity results = next(check, JackpotResultsActivity_OLD.class);
        assertEquals("CASH WINNER!\n$100.00", text(results, R.id.winner));
    }

    @Test
    public void theHomeTicketDrawerOpensATicketToCheck() throws Exception {
        TicketPaths tickets = server.area(TicketPaths.class);
        String date = LocalDate.now().minusDays(2).toString();
        tickets.addTicket(EMAIL, "CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, new String[] {"5", "12", "23", "34", "45", "6"});
        tickets.drawResult("CA", TXGameTypeEnum.POWERBALL.getApiKey(), date, "5", "12", "23", "40", "41", "6");
        MainActivity main = signedInHome(EMAIL);

        // the ticket, then the row that opens the archive
        waitUntil("the ticket drawer", () -> ticketRows(main).size() == 2);
        assertEquals("POWERBALL", ((TextView) ticketRows(main).get(0).findViewById(R.id.title)).getText().toString());
        ticketRows(main).get(0).performClick();
        CheckTicketActivity check = next(main, CheckTicketActivity.class);
        waitUntil("the ticket's line", () -> lineIn(check.findViewById(R.id.check_layout)) != null);
        ticketRows(main).get(1).performClick();
        next(main, TicketArchiveGameList.class);
    }

    /** From the menu's new tickets, opens the one ticket, checks it and returns the results screen. */
    private Activity checkTheOnlyNewTicket(MainActivity main) throws Exception {
        HomeNewTicket home = openNewTickets(main, 1);
        ticketRows(home).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.img_hint_new_ticket);
        CheckTicketActivityDataEntry check = next(home, CheckTicketActivityDataEntry.class);
        waitUntil("the ticket's lines", () -> ((ViewGroup) check.findViewById(R.id.check_layout)).getChildCount() > 0);
        click(check, R.id.button_yes);
        waitUntil("the check", () -> shadowOf(check).peekNextStartedActivity() != null);
        return next(check, JackpotResultsActivity.class);
    }

    private HomeNewTicket openNewTickets(MainActivity main, int count) throws Exception {
        click(main, R.id.button_menu);
        click(main, R.id.btn_new_tickets);
        HomeNewTicket home = next(main, HomeNewTicket.class);
        waitUntil("the tickets", () -> ticketRows(home).size() == count);
        return home;
    }

    private static List<View> ticketRows(Activity activity) {
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.drawerManager);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (drawer.getChildAt(i) instanceof LottoTicket) {
                rows.add(drawer.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<String>();
        for (View row : ticketRows(activity)) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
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
