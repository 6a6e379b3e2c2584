/*
 * Lets the user key in lottery ticket lines by hand for one of two games (Powerball or Mega
 * Millions), pick a drawing date through a calendar screen, mark lines for deletion by tapping
 * them, and send the finished ticket to the server. The single ticket model mTicket is shared by
 * every step: showEditIntent applies the chosen game and its drawing dates to it, then
 * updateViewsFromTicket rebuilds one TicketLineView per ticket line, and updateTicketFromLines
 * copies typed values back before a game switch or submit. Other screens report back through
 * onActivityResult, keyed by request code: 2 for state selection, 1000 for the calendar, and 1 and
 * 3 for the popups that follow a successful submit. onClickAcceptAll checks every line against the
 * game's required count and then calls the inherited fetchData; onAPIRequest sends the ticket and
 * the ADD_TICKET callbacks chain the email, confirmation and coin screens.
 */
package com.sollelin.android.activities.manual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.PlusCoinsActivity;
import com.sollelin.android.activities.StateSelectionActivity;
import com.sollelin.android.activities.base.YLAPIFragmentActivity;
import com.sollelin.android.activities.popups.RequestEmailActivity;
import com.sollelin.android.activities.popups.TicketConfirmationActivity;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.tasks.ProcessTastDataEntry;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.utils.ImageUtils;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.TicketWizard;
import com.sollelin.android.views.OvalView;
import com.sollelin.android.views.TicketLineView;
import com.sollelin.android.views.YLTextView;
import com.sollelin.android.views.manual.ManualEntryHeaderView;
import com.sollelin.android.views.manual.SelectStateHeader;
import com.sollelin.calender.CalenderActivity;
import com.sollelin.calender.CalenderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen state lives in fields shared across listeners, so the order of calls matters: mTicket and
 * the line view lists must be filled by showEditIntent before any of the add, delete or submit
 * handlers run.
 */
public class ManualEntry extends YLAPIFragmentActivity implements OnClickListener, DialogInterface.OnDismissListener {
    private Button deleteButtonManual;
    private ImageButton deleteButton;
    private Button add;
    /**
     * Mirrors the checkbox; copied into the ticket by showEditIntent and again in
     * onClickAcceptAll, and reset to false on every game switch.
     */
    private boolean multiplier = false;
    private boolean shouldDisplay = false;
    private TextView play;
    private TextView textView;
    /**
     * Submission in onClickAcceptAll only goes ahead when this is true; onCreate sets it true and
     * finishAnimation sets it again.
     */
    boolean mAnimationIsFinished;

    private ProgressDialog progress_dialog;
    private RelativeLayout videoContainer;
    private LinearLayout playOption;
    private CheckBox box;
    /**
     * Shake animations currently running, kept so nextAnimationStep can cancel them all; the list
     * size also picks each new shake's direction.
     */
    private List<Animation> mAnimations = new LinkedList<Animation>();
    private SimpleDateFormat formatter;
    /**
     * Drawing dates as pretty-formatted strings, index-aligned with dates; showEditIntent only
     * appends, so callers clear it before each rebuild.
     */
    private List<String> validDatesForGameType = new LinkedList<String>();
    /**
     * dateValue is the drawing date the user picked in the calendar and stays null until one is
     * returned; it is what goes into the ticket.
     */
    private Date dateValue, currentdate;
    /**
     * Pretty-formatted next drawing date, set when the saved selection is not among the game's
     * dates and consumed by the next date refresh.
     */
    private String nextDate;
    private ArrayList<Date> dates;
    /**
     * Set by a game change so the following showEditIntent call refreshes the date shown for the
     * new game.
     */
    private boolean showDate = false;
    private SolleLinApplication application;
    /**
     * Date the calendar opens on when the user has not picked one yet.
     */
    private Date firstDate;
    private boolean oneTimeDate = true;
    /**
     * Zero until the first showEditIntent call, so firstDate is taken from the date list exactly
     * once.
     */
    private int mCounter = 0;
    private LinearLayout mlayout, mTicketLayout;
    private RelativeLayout addDelete;
    private View showDialogButton;
    private LinearLayout mselectDateLyout;
    /**
     * Becomes true once the user has opened the calendar; after that a game switch overwrites the
     * shown date with the new game's next drawing.
     */
    private boolean selecdateGone = false;
    private TicketWizard mTicketWizard;
    private GameConfig selectedGameConfig;
    private YLTicketData mTicket;
    private ManualEntryHeaderView mGameInfoView;
    private ImageView megaMillionImg;
    private ImageView powerballImg;
    private SelectStateHeader mState;
    private Button acceptAllButton;
    private Button addTicket;
    /**
     * Count of hint steps shown so far; incremented per nextAnimationStep call and written to
     * preferences.
     */
    private int mAnimationStep = 0;
    /**
     * Views in the same order as the ticket's lines; new lines copy the line type of the first
     * entry here.
     */
    private List<TicketLineView> mLineViews = new LinkedList<TicketLineView>();
    private int mCoins;
    /**
     * Pretty-formatted date the date lookup in showEditIntent tries to match; filled on the first
     * call and reused on later ones.
     */
    private String selectedDate;

    private GameConfig gameConfig;
    private YLEnum gameType;
    private View megaMillion;
    private View powerball;
    private ProgressDialog mProgress;
    private static final int REQUEST_EMAIL_POPUP_RESULT_CODE = 1;
    private static final int KEEP_TICKETS_SAFE_POPUP_RESULT_CODE = 3;
    private String imagePath;
    private String gameName;
    /**
     * Holds every row view added plus each row toggled into deletion, so it can contain the same
     * view twice; its size above one is what lets a tap toggle a row.
     */
    private ArrayList<TicketLineView> mRowsInDeletionModeActive = new ArrayList<TicketLineView>();
    /**
     * Rows currently marked for deletion; empty means submit is allowed.
     */
    private ArrayList<TicketLineView> deleteLINES = new ArrayList<TicketLineView>();
    /**
     * Last measured row height, used to size a row's highlight to cover it.
     */
    private int ticket_height;

    private void setCustomResourceForDates() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -18);

        Date minDate = cal.getTime();
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 16);

        Date maxDate = cal.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before any findViewById call, and the ticket model is built
        // before showEditIntent, which reads it.
        super.onCreate(savedInstanceState);

        // Assign variables
        application = (SolleLinApplication) getApplicationContext();
        // Pattern gives weekday abbreviation, two-digit day, month abbreviation and four-digit
        // year; the calendar's SELECTED_DATE is parsed with this same formatter, so both must
        // agree.
        formatter = new SimpleDateFormat("EEE, dd MMM yyyy");

        // A failure here leaves gameName null and setup carries on.
        try {
            gameName = application.getGameName();
        } catch (Exception e) {

        }

        // Set up progress dialog
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setTitle("Please wait...");

        // Assign views
        setContentView(R.layout.manual);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        playOption = (LinearLayout) findViewById(R.id.playtype);
        playOption.setVisibility(View.VISIBLE);
        deleteButtonManual = (Button) findViewById(R.id.delete);
        add = (Button) findViewById(R.id.add);
        acceptAllButton = (Button) findViewById(R.id.button1);
        addDelete = (RelativeLayout) findViewById(R.id.add_delete);
        // Places the add/delete row 10 pixels below the time bar, replacing the layout's own
        // params for it.
        LayoutParams p = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 10, 0, 0);
        p.addRule(RelativeLayout.BELOW, R.id.time_bar);
        addDelete.setLayoutParams(p);
        add.setOnClickListener(this);
        play = (TextView) findViewById(R.id.play);
        textView = (TextView) findViewById(R.id.frame);

        // The date field starts inert; it is enabled when a calendar result comes back or a row is
        // added.
        textView.setClickable(false);
        textView.setEnabled(false);

        box = (CheckBox) findViewById(R.id.checkBox1);
        mState = (SelectStateHeader) findViewById(R.id.state_bar);
        mState.setContext(getApplicationContext());

        final View select = mState.getSelect();
        // The wizard is used later to restart the camera flow after a date is chosen or when the
        // user switches to camera entry.
        mTicketWizard = new TicketWizard(this);
        mTicketLayout = (LinearLayout) findViewById(R.id.games_list);

        // Any exception in this block is swallowed, so the rest of onCreate still wires the screen
        // even if the ticket setup stops part way.
        try {
            mAnimationIsFinished = true;

            gameConfig = new GameConfig(getApplicationContext());
            // Starts from a mock ticket with no state set and today's date, tagged with the
            // configured state abbreviation.
            mTicket = YLTicketData.createMockTicket(new Date(), 0,
                    GameStateEnum.NONE, gameConfig.getStateAbbreviation());

            // Powerball is applied first; showEditIntent then defaults gameType to Powerball as
            // well, so both agree on the first build.
            mTicket.getDrawData().setGameConfig(
                    GameConfig.getByGameType(NYGameTypeEnum.POWERBALL));

            // Builds the date list and line views before the row-add wiring below runs.
            showEditIntent();
            AddRowForManualEntry();
        } catch (Exception e) {
        }

        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManualEntry.this,
                        StateSelectionActivity.class);

                // Request code 2 is handled by the state branch of onActivityResult, which reads
                // FULL, MANUAL and STATEGAME extras.
                startActivityForResult(intent, 2);

                overridePendingTransition(R.anim.slide_in_top, R.anim.none);
            }
        });

        // Header shows the saved state and a CHANGE STATE button that opens the selector wired
        // above.
        mState.setStateChange(Prefs.getState(getApplicationContext()));
        mState.getStateChange().setBackgroundResource(R.drawable.white_strip);
        mState.setSelect("CHANGE STATE");

        // Set up header view
        mGameInfoView = (ManualEntryHeaderView) findViewById(R.id.game_info_view);

        YLTextView bottomTextView = mGameInfoView.getBottomTextView();
        YLTextView topTextView = mGameInfoView.getTopTextView();

        // getTextSize returns pixels, so the unit must be COMPLEX_UNIT_PX to copy the size
        // unchanged.
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextView.getTextSize());

        mGameInfoView.setTopText("");
        powerball = mGameInfoView.getMiddleTextView();
        megaMillion = mGameInfoView.getMiddleTextView2();

        powerballImg = mGameInfoView.getMiddleImageView();
        megaMillionImg = mGameInfoView.getMiddleImageView2();

        // Powerball is active at start, so its own switch is disabled and only the Mega Millions
        // image is offered.
        megaMillionImg.setVisibility(View.VISIBLE);

        powerball.setClickable(false);
        powerball.setEnabled(false);

        // Each switch view is disabled when tapped and re-enabled by changeGame when the other
        // game becomes active, so only the inactive game can be chosen.
        powerball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first because showEditIntent only appends to this list and indexes into
                // it from zero.
                validDatesForGameType.clear();
                // The dialog is shown and dismissed within the same UI-thread call, around the
                // synchronous game switch.
                progress_dialog.show();
                v.setEnabled(false);
                changeGame(0);
                progress_dialog.dismiss();

            }
        });

        // Same switch for Mega Millions, without the progress dialog.
        megaMillion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validDatesForGameType.clear();
                v.setEnabled(false);
                changeGame(1);

            }
        });

        setCustomResourceForDates();

        // Inflated select-date button placed in its container; the container is emptied once a
        // calendar result arrives, so the button disappears after the first pick.
        showDialogButton = LayoutInflater.from(this).inflate(
                R.layout.manual_select_date, null);
        mselectDateLyout = (LinearLayout) findViewById(R.id.select_date_layout);
        mselectDateLyout.addView(showDialogButton);
        // Opens the calendar on the picked date when there is one, otherwise on firstDate; both
        // paths pass the full drawing date list and use request code 1000.
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks that the calendar has been used, and disables the field until the calendar
                // result re-enables it, blocking a second launch.
                selecdateGone = true;
                textView.setEnabled(false);

                if (dateValue == null) {
                    Intent intent = new Intent(ManualEntry.this,
                            CalenderActivity.class);

                    CalenderData calenderData = new CalenderData();
                    calenderData.setArrlstDate(dates);
                    calenderData.setDate(firstDate);
                    intent.putExtra("CalenderData", calenderData);
                    startActivityForResult(intent, 1000);
                } else {

                    Intent intent = new Intent(ManualEntry.this,
                            CalenderActivity.class);

                    CalenderData calenderData = new CalenderData();
                    calenderData.setArrlstDate(dates);
                    calenderData.setDate(dateValue);
                    intent.putExtra("CalenderData", calenderData);
                    startActivityForResult(intent, 1000);
                }

            }
        });

        // Always opens the calendar on firstDate; the button is re-enabled in onBackPressed.
        showDialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selecdateGone = true;
                showDialogButton.setEnabled(false);

                Intent intent = new Intent(ManualEntry.this,
                        CalenderActivity.class);

                CalenderData calenderData = new CalenderData();
                calenderData.setArrlstDate(dates);
                calenderData.setDate(firstDate);
                intent.putExtra("CalenderData", calenderData);
                startActivityForResult(intent, 1000);
            }
        });

        mTicketLayout = (LinearLayout) findViewById(R.id.games_list);

        // powerplay and multiplier
        box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps multiplier equal to the checkbox state after every tap.
                if (box.isChecked()) {
                    multiplier = true;
                } else if (!box.isChecked()) {
                    multiplier = false;
                }
            }
        });

        // Tapping the hint overlay advances to the next hint step or hides the overlay.
        findViewById(R.id.animation_layer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextAnimationStep();
            }
        });

        // Set up onscreen animation hints
        resetAnimation();
        // After hiding both hint steps, this either shows the first hint or hides the overlay,
        // depending on the instructions preference.
        nextAnimationStep();

    }

    /**
     * Applies gameType to the ticket, rebuilds the drawing date lists, settles which date is
     * current and shown, stores the date range on the application, then rebuilds the line views;
     * game switches and state changes all pass through here.
     */
    private void showEditIntent() {

        // A fresh list each call, unlike validDatesForGameType, which callers must clear.
        dates = new ArrayList<Date>();

        // Null only before the first call, so the first build uses Powerball.
        if (gameType == null) {
            gameType = NYGameTypeEnum.POWERBALL;
        }

        @SuppressWarnings("unused")
        GameConfig init = mTicket.getDrawData().getGameConfig();
        // Replaces the game config with the one for the current gameType; the next lines read
        // settings from this new config.
        mTicket.getDrawData().setGameConfig(GameConfig.getByGameType(gameType));

        @SuppressWarnings("unused")
        YLEnum gameType = mTicket.getDrawData().getGameConfig().getGameType();

        // Null until the user picks a date, and in that case the ticket has no drawing date yet,
        // which onClickAcceptAll rejects.
        mTicket.getDrawData().setDrawingDate(this.dateValue);

        // Every manual ticket is stored with the DAY draw time.
        mTicket.getDrawData().setDrawTime(DrawTimeEnum.DAY);
        mTicket.setMultiplier(multiplier);

        // Cached so the date loop and later lookups read the same config.
        selectedGameConfig = mTicket.getDrawData().getGameConfig();

        // currentIndex walks the list; currentDate keeps the index whose text matches
        // selectedDate, and -1 means no match.
        int currentIndex = 0;
        int currentDate = -1;

        // If selectedDate is not saved assume it's the next drawing date
        //
        if (selectedDate == null || selectedDate.length() == 0)
            selectedDate = FormattingUtil
                    .formatDateValuePretty(selectedGameConfig.getDrawConfig()
                            .getNextDrawingDate());

        // Builds the string and Date lists in step, so index i refers to the same drawing in both;
        // for example with three drawings and selectedDate equal to the second one's text,
        // currentDate ends at 1.
        for (Date date : selectedGameConfig.getDrawConfig().getDrawingDates()) {
            String formatDate = FormattingUtil.formatDateValuePretty(date) ;
            validDatesForGameType.add(formatDate);
            dates.add(date);
            // Compared as formatted strings, so two Dates on the same day with different times
            // still match.
            if (formatDate.equals(selectedDate)) {
                currentDate = currentIndex;
            }
            currentIndex++;
        }

        // When the saved date is not a drawing of this game, the current entry falls back to the
        // game's next drawing date and nextDate remembers it for firstDate below.
        if (currentDate == -1) {
            nextDate = FormattingUtil.formatDateValuePretty(
                    selectedGameConfig.getDrawConfig().getNextDrawingDate());
            // indexOf uses Date.equals, so the next drawing date must be the same instant as one
            // entry in the drawing date list for this to find it.
            currentDate = selectedGameConfig.getDrawConfig().getDrawingDates()
                    .indexOf(selectedGameConfig.getDrawConfig()
                            .getNextDrawingDate());
        }

        // Runs once per activity; later calls leave firstDate to the showDate branch below.
        if (mCounter == 0) {

            // Re-parses the pretty string with the Date(String) constructor, so
            // formatDateValuePretty output must be parseable by that constructor.
            firstDate = new Date(validDatesForGameType.get(currentDate));
            mCounter = mCounter + 1;

        }

        // Only after a game switch: if the calendar was used before, the shown date jumps to the
        // new game's next drawing and becomes the picked date; showDate is cleared so this runs
        // once per switch.
        if (showDate) {

            if (selecdateGone) {

                // nextDate may already hold the fallback date from the lookup above; otherwise it
                // is recomputed here.
                if (nextDate == null) {
                    nextDate = FormattingUtil
                            .formatDateValuePretty(selectedGameConfig
                                    .getDrawConfig().getNextDrawingDate());
                }
                // Shown in the screen's own pattern, the same one used to parse the calendar's
                // result.
                Date d = new Date(nextDate);
                textView.setText(formatter.format(d));

                // The new game's next drawing becomes both the calendar's start date and the
                // picked date.
                firstDate = new Date(nextDate);
                dateValue = firstDate;

                // Cleared so the check just below does not apply it a second time.
                nextDate = null;
                showDate = false;

            }
            // Reached when the calendar was never opened: only firstDate moves to the fallback
            // date, and the visible field is untouched.
            if (nextDate != null) {

                firstDate = new Date(nextDate);
            }

        }
        // Written again because the showDate branch may have changed dateValue.
        mTicket.getDrawData().setDrawingDate(dateValue);

        // Store the range of selectable dates and the current one
        application.setEndDate(new Date(validDatesForGameType.get(validDatesForGameType.size() - 1)));
        application.setStartDate(new Date(validDatesForGameType.get(0)));

        // The list must be non-empty and currentDate a valid index for these lookups to succeed.
        application.setCurrentDate(new Date(validDatesForGameType.get(currentDate)));

        updateViewsFromTicket();

    }

    /**
     * Keeps each line's type legal for the current game, then throws away and recreates every row
     * view from the ticket lines.
     */
    private void updateViewsFromTicket() {

        // Verify ticket line types are valid for this type of game
        //
        List<LineTypeEnum> validLineTypes = mTicket.getDrawData()
                .getGameConfig().getValidLineTypes();
        // The first valid line type is the fallback for any line the new game does not allow; for
        // example a line whose type is missing from the new game's list is switched to that first
        // type.
        LineConfig defaultLineType = LineConfig.getForLineType(validLineTypes
                .get(0));
        // The model is fixed before views are built, so each new view sees a legal line type.
        for (YLLineData line : mTicket.getTicketLines()) {
            if (!validLineTypes
                    .contains(line.getLineConfig().getLineType())) {
                line.setLineConfig(defaultLineType);
            }
        }

        // Update views from ticket
        //
        mTicketLayout.removeAllViews();
        // Both tracking lists restart here; deleteLINES is not touched, so callers that switch
        // games clear it themselves.
        mLineViews.clear();
        mRowsInDeletionModeActive.clear();

        // Each row is built without a bitmap and is added to the view list, the layout and the
        // tracking list in the same order as the ticket's lines.
        for (int i = 0; i < mTicket.getTicketLines().size(); i++) {
            Bitmap bitmap = null;
            TicketLineView lineView = new TicketLineView(this,
                    mTicket.getTicketLines().get(i), mTicket,bitmap,false);

            mLineViews.add(lineView);
            mTicketLayout.addView(lineView);
            mRowsInDeletionModeActive.add(lineView);

            setUpDeleteFunctionalityForView(lineView);
        }

        // Re-registers the add handler after each rebuild.
        add.setOnClickListener(this);

        // Advances the hint sequence one step on every rebuild when instructions are enabled.
        nextAnimationStep();

    }

    /**
     * Runs two independent switches: the first on the request code for screens this activity
     * started, the second on the result code, where 901 brings back a captured ticket image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Activity.RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
            // After the email popup, the confirmation popup is shown if the preference asks for
            // it; otherwise the coins screen opens directly.
            case REQUEST_EMAIL_POPUP_RESULT_CODE:// Request e-mail
                if (Prefs
                        .shouldShowTicketConfirmation(ManualEntry.this)) {
                    startTicketConfirmation();
                } else {
                    startPlusCoins();
                }
                break;
            // Any exception in this branch, including a missing intent, ends the branch without
            // further changes.
            case 2:
                try {
                    String message = null;
                    // FULL carries the state name shown in the header.
                    message = data.getStringExtra("FULL");
                    mState.setStateChange(message);

                    // MANUAL selects between staying in manual entry and switching to camera
                    // entry.
                    String manual = data.getStringExtra("MANUAL");

                    // Re-applies a fresh config of the current game, chosen by its display name,
                    // so any other name falls back to Powerball.
                    if (mTicket
                            .getDrawData()
                            .getGameConfig()
                            .getGameType()
                            .getDisplayName().equals("MEGA MILLIONS")) {
                        mTicket.getDrawData().setGameConfig(
                                GameConfig.getByGameType(NYGameTypeEnum.MEGA_MILLIONS));

                    } else {
                        mTicket.getDrawData().setGameConfig(
                                GameConfig.getByGameType(NYGameTypeEnum.POWERBALL));
                    }

                    // STATEGAME, when present, switches the game the same way the header buttons
                    // do.
                    String stateGame = data.getStringExtra("STATEGAME");
                    String gameName = null;

                    gameName = mTicket.getDrawData().getGameConfig()
                            .getStateAbbreviation();

                    // Camera mode discards temporary images, tells the application to skip, starts
                    // the ticket wizard and closes this screen.
                    if (manual.equalsIgnoreCase("camera")) {
                        ImageUtils
                                .deleteTempImageFiles(getApplicationContext());
                        this.application.setSkip(true);

                        mTicketWizard.startWizard();
                        finish();
                    }
                    // The Powerball and Mega Millions branches mirror changeGame but leave the
                    // multiplier and deletion marks as they are.
                    if (stateGame != null) {
                        if (stateGame.equals("POWERBALL")) {
                            mTicket.getDrawData().setGameConfig(
                                    GameConfig.getByGameType(NYGameTypeEnum.POWERBALL));
                            play.setText("PowerPlay");
                            gameType = NYGameTypeEnum.POWERBALL;
                            showDate = true;
                            validDatesForGameType.clear();
                            showEditIntent();
                            megaMillionImg.setVisibility(View.VISIBLE);
                            powerballImg.setVisibility(View.INVISIBLE);
                            powerball.setEnabled(false);
                            powerball.setClickable(false);
                            megaMillion.setClickable(true);
                            megaMillion.setEnabled(true);
                        } else if (stateGame.equals("MEGA MILLIONS")) {
                            mTicket.getDrawData().setGameConfig(
                                    GameConfig.getByGameType(NYGameTypeEnum.MEGA_MILLIONS));

                            play.setText("MegaPlier");
                            gameType = NYGameTypeEnum.MEGA_MILLIONS;
                            showDate = true;
                            validDatesForGameType.clear();
                            showEditIntent();
                            megaMillionImg.setVisibility(View.INVISIBLE);
                            powerballImg.setVisibility(View.VISIBLE);
                            megaMillion.setClickable(false);
                            megaMillion.setClickable(false);
                            megaMillion.setEnabled(false);
                            powerball.setEnabled(true);
                            powerball.setClickable(true);

                        }
                    }
                } catch (Exception e) {
                    break;
                }
                break;
            case KEEP_TICKETS_SAFE_POPUP_RESULT_CODE:
                startPlusCoins();
                break;
            // Calendar result; a null intent means the calendar returned nothing and the date is
            // left as it was.
            case 1000:
                if (data == null) {
                    break;
                }

                // The returned text is shown as is and also parsed with formatter, so the calendar
                // must use the same pattern.
                String selected_date = data.getStringExtra("SELECTED_DATE");

                textView.setText(selected_date);
                // Removes the select-date button; from now on the date field itself reopens the
                // calendar.
                mselectDateLyout.removeAllViews();

                try {

                    // On a parse failure the stack trace is printed and dateValue keeps its
                    // previous value.
                    dateValue = formatter.parse(selected_date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Re-enables the date field that was disabled when the calendar opened and shows
                // the play-option row.
                shouldDisplay = true;
                textView.setEnabled(true);
                playOption.setVisibility(View.VISIBLE);

                // The chosen date goes straight into the ticket, which is what onClickAcceptAll
                // checks.
                mTicket.getDrawData().setDrawingDate(dateValue);

                // After a date is stored the wizard's camera is started with true.
                mTicketWizard.startCamera(true);

                break;
        }
        // Checked after the request-code switch, so a result can be handled by both.
        switch (resultCode) {
            // Reads the captured image path from the application and starts reading it in
            // processTicketImage.
            case 901:
                SolleLinApplication application = (SolleLinApplication) this
                        .getApplicationContext();
                application.getImages();

                YLLineData lineData = new YLLineData();
                String file = application.getImages();
                imagePath = file;

                // Reading runs in the background; the line replacement below does not wait for it.
                processTicketImage(imagePath);

                // The replacement line keeps the first existing line's config, or the game's
                // default line when there are no row views.
                if (mLineViews.size() > 0) {
                    lineData.setLineConfig(mTicket.getTicketLines().get(0)
                            .getLineConfig());
                } else {
                    lineData = TicketWizard.getLineForGameType(mTicket
                            .getDrawData().getGameConfig().getGameType());
                }

                List<YLLineData> datas = new ArrayList<YLLineData>();
                datas.add(lineData);

                // The ticket is left with exactly one line, the new empty one.
                mTicket.setTicketLines(datas);

                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Registers the add-row behaviour on the addTicket button; called once from onCreate inside
     * its try block.
     */
    void AddRowForManualEntry() {

        // Each tap adds one empty line with the same type as the first line, focuses its first
        // oval and enables the date field.
        addTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YLLineData lineData = new YLLineData();
                if (mLineViews.size() > 0) {
                    lineData.setLineConfig(mTicket.getTicketLines().get(0)
                            .getLineConfig());
                } else {
                    lineData = TicketWizard.getLineForGameType(mTicket
                            .getDrawData().getGameConfig().getGameType());
                }
                Bitmap bitmap = null;
                // Rows are built without a bitmap; the view wraps lineData, which is also appended
                // to the ticket below so view and model stay paired.
                final TicketLineView lineView = new TicketLineView(ManualEntry.this,
                        lineData, mTicket,bitmap,false);

                OvalView ovalView = (OvalView) lineView
                        .findViewById(R.id.ticket_line_oval1);
                ovalView.requestFocus();
                ovalView.setFocusableInTouchMode(true);
                ovalView.setFocusable(true);

                textView.setEnabled(true);
                textView.setClickable(true);

                mLineViews.add(lineView);
                mRowsInDeletionModeActive.add(lineView);

                // Inserted before the layout's last child rather than at the end.
                mTicketLayout.addView(lineView, mTicketLayout.getChildCount() - 1);

                mTicket.getTicketLines().add(lineData);

                // Height is known only after layout, so the highlight is sized to the row then and
                // the listener removes itself after its first run.
                lineView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new OnGlobalLayoutListener() {

                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                // Update highlight view height
                                LayoutParams paramsHighlight = new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        lineView.getHeight());
                                lineView.findViewById(R.id.ticket_line_highlight)
                                        .setLayoutParams(paramsHighlight);

                                // Remove this listener
                                int sdk = android.os.Build.VERSION.SDK_INT;
                                // Before Jelly Bean the removal method has the older name
                                // removeGlobalOnLayoutListener.
                                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    lineView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                } else {
                                    lineView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                            }
                        });

                // Attaches the tap and long-press handlers that toggle this row's deletion mark.
                setUpDeleteFunctionalityForView(lineView);
            }
        });
    }

    /**
     * Rebuilds the list from a HashSet, so entries equal under TicketLineView's equals and
     * hashCode appear once and the original order is not kept; for example [A, B, A] becomes two
     * entries in any order.
     */
    public static ArrayList<TicketLineView> removeDuplicates(
            ArrayList<TicketLineView> a) {
        return new ArrayList<TicketLineView>(new HashSet<TicketLineView>(a));
    }

    /**
     * Flips one row between marked and unmarked for deletion, using the visibility of its delete
     * button as the current state.
     */
    private void toggleDeleteModeForView(TicketLineView lineView) {
        View deleteButton = lineView.findViewById(R.id.delete_line_button);
        final View highlight = lineView.findViewById(R.id.ticket_line_highlight);

        // The highlight is resized to the current row height before it can be shown, so it covers
        // the whole row.
        ticket_height = lineView.getHeight();
        int highlight_height = highlight.getHeight();
        // Update highlight view height
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ticket_height);
        highlight.setLayoutParams(params);

        OvalView view1 = (OvalView) lineView
                .findViewById(R.id.ticket_line_oval1);
        OvalView view2 = (OvalView) lineView
                .findViewById(R.id.ticket_line_oval2);
        OvalView view3 = (OvalView) lineView
                .findViewById(R.id.ticket_line_oval3);
        OvalView view4 = (OvalView) lineView
                .findViewById(R.id.ticket_line_oval4);
        OvalView view5 = (OvalView) lineView
                .findViewById(R.id.ticket_line_oval5);
        OvalView view_bonus_ball = (OvalView) lineView
                .findViewById(R.id.ticket_line_oval_bonus_ball);

        // Unmarking hides the highlight, sets all six ovals to type 16 and removes the row from
        // both tracking lists.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            highlight.setVisibility(View.GONE);

            view1.setOvalType(16);
            view2.setOvalType(16);
            view3.setOvalType(16);
            view4.setOvalType(16);
            view5.setOvalType(16);
            view_bonus_ball.setOvalType(16);

            deleteButton.setVisibility(View.GONE);
            deleteLINES.remove(lineView);
            mRowsInDeletionModeActive.remove(lineView);
        } else {
            // Marking sets the six ovals to type 19, shows the delete button and highlight, and
            // adds the row to both lists.
            view1.setOvalType(19);
            view2.setOvalType(19);
            view3.setOvalType(19);
            view4.setOvalType(19);
            view5.setOvalType(19);
            view_bonus_ball
                    .setOvalType(19);

            deleteButton.setVisibility(View.VISIBLE);
            highlight.setVisibility(View.VISIBLE);
            deleteLINES.add(lineView);
            // Can add a row already present in this list, which is why the confirm handler first
            // removes duplicates.
            mRowsInDeletionModeActive.add(lineView);

        }

    }

    /**
     * Copies what the user typed in each row view into that row's line data; called before a game
     * switch or validation so typed numbers are not lost.
     */
    public void updateTicketFromLines() {
        for (TicketLineView lv : mLineViews)
            lv.saveDataFromView();
    }

    /**
     * Shows a bottom sheet whose confirm button deletes the marked rows and whose cancel button
     * just closes it.
     */
    public void showActionSheet() {
        // custom dialog
        final Dialog myDialog = new Dialog(this, R.style.CustomTheme);
        myDialog.setContentView(R.layout.actionsheet);

        TextView tvNewButton = (TextView) myDialog
                .findViewById(R.id.tvButtonExample);

        // On confirm, marked rows are removed from the view lists, the ticket and the layout, then
        // all marks are cleared and focus goes to the first remaining row.
        tvNewButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                myDialog.dismiss();
                // counter starts at the number of marked rows and counts down in the all-marked
                // branch below.
                int counter = deleteLINES.size();

                // Drops repeated entries of the same view before views are removed from it.
                mRowsInDeletionModeActive = removeDuplicates(mRowsInDeletionModeActive);

                System.out.println(mRowsInDeletionModeActive);
                List<YLLineData> lines = mTicket.getTicketLines();

                // Branch where every line is marked: all but the last marked row are deleted and
                // that last one is unmarked instead.
                if (lines.size() == deleteLINES.size()) {

                    for (int i = 0; i < deleteLINES.size(); i++) {

                        // Worked case: with three marked rows counter goes 3, 2, 1, so the rows at
                        // indices 0 and 1 are removed and the row at index 2 is skipped.
                        if (counter != 1) {

                            TicketLineView lineView = deleteLINES.get(i);

                            deleteButton = (ImageButton) lineView
                                    .findViewById(R.id.delete_line_button);
                            if (deleteButton.getVisibility() == View.VISIBLE) {

                                mRowsInDeletionModeActive.remove(lineView);
                                mLineViews.remove(lineView);
                                lines.remove(lineView.getLine());

                                ((ViewGroup) lineView.getParent())
                                        .removeView(lineView);

                            }
                            // Decremented only while above one, so at most size minus one rows are
                            // removed.
                            counter = counter - 1;

                        }
                    }

                    deleteLINES.trimToSize();
                    // deleteLINES itself is not shrunk in the loop, so its last entry is the row
                    // that survived; its mark is cleared here.
                    TicketLineView lineView = deleteLINES.get(deleteLINES
                            .size() - 1);
                    deleteButton = (ImageButton) lineView
                            .findViewById(R.id.delete_line_button);
                    View highlight = lineView
                            .findViewById(R.id.ticket_line_highlight);

                    if (deleteButton.getVisibility() == View.VISIBLE) {

                        deleteButton.setVisibility(View.GONE);
                        highlight.setVisibility(View.GONE);
                        deleteLINES.remove(deleteLINES.size() - 1);

                    }

                } else {
                    // Usual branch: every marked row is removed; a failure to detach a view from
                    // its parent is ignored.
                    for (int i = 0; i < deleteLINES.size(); i++) {
                        TicketLineView lineView = deleteLINES.get(i);

                        mRowsInDeletionModeActive.remove(lineView);
                        mLineViews.remove(lineView);
                        lines.remove(lineView.getLine());

                        try {
                            ((ViewGroup) lineView.getParent())
                                    .removeView(lineView);
                        } catch (Exception e) {

                        }
                    }
                }
                // Once only one line remains, the delete button gets the deleteline drawable and
                // tag "nonclick", which the delete handler treats as disabled.
                if (mTicket.getTicketLines().size() == 1) {
                    deleteButtonManual.setBackgroundResource(R.drawable.deleteline);
                    deleteButtonManual.setTag("nonclick");
                }
                // empty the list at the end to start fresh
                deleteLINES.clear();
                // The loop breaks after one pass, so only the first remaining row's oval gets
                // focus, and nothing happens when no rows remain.
                try {
                    for (TicketLineView lv : mLineViews) {
                        OvalView ovalView = lv.getOvalView();
                        ovalView.requestFocus();
                        ovalView.requestFocusFromTouch();
                        break;
                    }
                } catch (Exception e) {

                }

            }
        });
        TextView tvCancel = (TextView) myDialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // Slides the sheet up and pins it to the bottom of the window.
        myDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        myDialog.show();
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Called for each new row: re-registers the shared delete button handler (the latest
     * registration replaces the previous one) and gives this row a gesture-based touch handler.
     */
    @SuppressLint("NewApi")
    private void setUpDeleteFunctionalityForView(TicketLineView row) {

        // The delete button needs a tag before its first tap; only the tag "click" lets a tap
        // proceed.
        deleteButtonManual.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (deleteButtonManual.getTag().equals("click")) {
                    // With nothing marked, the user is told to tap a line outside the number
                    // balls.
                    if (deleteLINES.size() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ManualEntry.this);
                        builder.setCancelable(false);
                        builder.setMessage("Please select a ticket to delete\nPlease Tap Line Outside of Lottery Ball")
                                .setNeutralButton(R.string.dialog_ok, null).show();
                    } else {
                        // Deleting every line is refused; at least one must stay unmarked.
                        if (deleteLINES.size() == mTicket.getTicketLines()
                                .size()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ManualEntry.this);
                            builder.setCancelable(false);
                            builder.setMessage("Can't delete all the tickets. Please deselect atleast one.")
                                    .setNeutralButton(R.string.dialog_ok, null).show();
                        } else {

                            // Only a partial selection reaches the confirm sheet.
                            showActionSheet();
                        }
                    }
                }
            }
        });

        // set up a touch listener to move into deletion mode
        LineGestureListener lineGestureListener = new LineGestureListener(row);

        // One detector per row, feeding that row's LineGestureListener.
        final GestureDetector gestureDetector = new GestureDetector(this,
                lineGestureListener);

        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returns true so the row consumes every touch event it receives.
                return true;
            }
        };

        row.setOnTouchListener(touchListener);

        // Moves focus to the first row's first oval; the break limits it to that row.
        for (TicketLineView lv : mLineViews) {
            OvalView ovalView = lv.getOvalView();
            ovalView.requestFocus();
            ovalView.requestFocusFromTouch();
            break;
        }
    }

    /**
     * Handles the add button: clears every deletion mark, then appends one empty row at the end of
     * the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add: {

                // Each marked row is put back to its unmarked look and removed from both lists, so
                // a new row never joins a pending deletion.
                for (int i = 0; i < mLineViews.size(); i++) {
                    TicketLineView lineView = mLineViews.get(i);

                    final View deleteButton = lineView
                            .findViewById(R.id.delete_line_button);
                    final View highlight = lineView
                            .findViewById(R.id.ticket_line_highlight);

                    ticket_height = lineView.getHeight();
                    int highlight_height = highlight.getHeight();
                    // Update highlight view height
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, ticket_height);
                    highlight.setLayoutParams(params);

                    OvalView view1 = (OvalView) lineView
                            .findViewById(R.id.ticket_line_oval1);
                    view1.getText();
                    OvalView view2 = (OvalView) lineView
                            .findViewById(R.id.ticket_line_oval2);
                    OvalView view3 = (OvalView) lineView
                            .findViewById(R.id.ticket_line_oval3);
                    OvalView view4 = (OvalView) lineView
                            .findViewById(R.id.ticket_line_oval4);
                    OvalView view5 = (OvalView) lineView
                            .findViewById(R.id.ticket_line_oval5);
                    OvalView view_bonus_ball = (OvalView) lineView
                            .findViewById(R.id.ticket_line_oval_bonus_ball);

                    if (deleteButton.getVisibility() == View.VISIBLE) {

                        highlight.setVisibility(View.GONE);

                        view1.setOvalType(16);
                        view2.setOvalType(16);
                        view3.setOvalType(16);
                        view4.setOvalType(16);
                        view5.setOvalType(16);
                        view_bonus_ball
                                .setOvalType(16);

                        deleteButton.setVisibility(View.GONE);
                        deleteLINES.remove(lineView);
                        mRowsInDeletionModeActive.remove(lineView);

                    }
                }

                // With exactly one line before the add, the delete button is enabled (tag "click")
                // because there will now be two.
                if (mTicket.getTicketLines().size() == 1) {
                    deleteButtonManual.setBackgroundResource(R.drawable.deleteline2);
                    deleteButtonManual.setTag("click");
                }
                YLLineData lineData = new YLLineData();
                // The new line copies the first line's config so all lines share one type; with no
                // rows it takes the game's default line.
                if (mLineViews.size() > 0) {
                    lineData.setLineConfig(mTicket.getTicketLines().get(0)
                            .getLineConfig());
                } else {
                    lineData = TicketWizard.getLineForGameType(mTicket
                            .getDrawData().getGameConfig().getGameType());
                }
                Bitmap bitmap = null;
                final TicketLineView lineView = new TicketLineView(ManualEntry.this,
                        lineData, mTicket, bitmap,false);

                mLineViews.add(lineView);
                mRowsInDeletionModeActive.add(lineView);

                // Appended after the last child, at the end of the list.
                mTicketLayout.addView(lineView, mTicketLayout.getChildCount());

                mTicket.getTicketLines().add(lineData);

                // Sizes the highlight once the new row has a height, then removes the listener.
                lineView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new OnGlobalLayoutListener() {

                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                // Update highlight view height
                                LayoutParams paramsHighlight = new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        lineView.getHeight());
                                lineView.findViewById(R.id.ticket_line_highlight)
                                        .setLayoutParams(paramsHighlight);

                                // Remove this listener
                                int sdk = android.os.Build.VERSION.SDK_INT;
                                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    lineView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                } else {
                                    lineView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                // Attaches deletion gestures to the new row and re-registers the delete button
                // handler.
                setUpDeleteFunctionalityForView(lineView);

            }
            break;

        }
    }

    /**
     * Validates and submits the ticket; the button shows its pressed drawable until an alert's OK
     * restores trigar.
     */
    public void onClickAcceptAll(View v) {
        // Set before the checks; each alert below puts back the normal drawable when dismissed.
        acceptAllButton.setBackgroundResource(R.drawable.trigardown);

        // Submission is refused while any row is marked for deletion.
        if (deleteLINES.size() == 0) {
            // No alert is shown when this flag is false.
            if (mAnimationIsFinished) {
                // A drawing date must be set, either picked in the calendar or set by a game
                // switch after the calendar was used.
                if (mTicket.getDrawData().getDrawingDate() != null) {

                    // Store latest data from views into ticket model
                    //
                    updateTicketFromLines();

                    // Typed values are copied into the lines first, so validation sees the numbers
                    // on screen.
                    mTicket.setMultiplier(multiplier);
                    // Verify lines are valid
                    //
                    int numbersRequiredCount = mTicket.getDrawData()
                            .getGameConfig().getNumbersPerLine();
                    // The bonus ball counts as one extra required number; for example five numbers
                    // per line with a bonus ball gives six.
                    if (mTicket.getDrawData().getGameConfig()
                            .isHasBonusBall())
                        numbersRequiredCount++;

                    // One invalid or short line stops the check and fails the whole ticket.
                    boolean containsInvalidNumbers = false;

                    for (YLLineData line : mTicket.getTicketLines()) {
                        // Only the first required count of numbers is checked; for example a line
                        // with seven numbers when six are required has its first six checked.
                        int stopIndex = Math.min(line.getNumbers().size(),
                                numbersRequiredCount);
                        boolean isSumItUp = line.getLineConfig().getLineType()
                                .equals(LineTypeEnum.SUM_IT_UP);

                        // A SUM_IT_UP line needs and checks only its first number.
                        if (isSumItUp) {
                            stopIndex = 1;
                        }

                        for (int i = 0; i < stopIndex; i++) {
                            String number = line.getNumbers().get(i);
                            if (!line.getLineConfig().numberIsValid(number)) {
                                containsInvalidNumbers = true;
                                break;
                            }
                        }

                        // After the value checks, a line shorter than required also fails: five
                        // numbers when six are required is invalid.
                        if (containsInvalidNumbers) {
                            break;
                        } else if (line.getNumbers().size() < (isSumItUp ? 1
                                : numbersRequiredCount)) {
                            containsInvalidNumbers = true;
                            break;
                        }
                    }

                    // An invalid ticket shows an alert and stays on screen.
                    if (containsInvalidNumbers) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                this);
                        alert.setTitle(getString(R.string.alert_invalid_numbers_title));
                        alert.setCancelable(false);
                        alert.setMessage(
                                getString(R.string.alert_invalid_numbers_message));
                        alert.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        acceptAllButton
                                                .setBackgroundResource(R.drawable.trigar);
                                    }
                                });
                        alert.show();
                    } else {
                        // Extra trailing numbers are dropped before sending: a seven-number line
                        // with six required loses its last number; a SUM_IT_UP line keeps only its
                        // first.
                        for (YLLineData line : mTicket.getTicketLines()) {
                            boolean isSumItUp = line.getLineConfig()
                                    .getLineType()
                                    .equals(LineTypeEnum.SUM_IT_UP);
                            int requiredLineSize = isSumItUp ? 1
                                    : numbersRequiredCount;

                            while (line.getNumbers().size() > requiredLineSize) {
                                line.getNumbers()
                                        .remove(line.getNumbers().size() - 1);
                            }
                        }

                        // Hands over to the inherited fetchData; the API callbacks below handle
                        // the ADD_TICKET outcome.
                        fetchData();
                    }
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            this);
                    builder1.setMessage("Please Select Date");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    acceptAllButton
                                            .setBackgroundResource(R.drawable.trigar);
                                }
                            });
                    builder1.show();
                }
            }
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Please remove ticket from deletion");
            builder1.setCancelable(false);
            builder1.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            acceptAllButton
                                    .setBackgroundResource(R.drawable.trigar);
                        }
                    });
            builder1.show();
        }
    }

    /**
     * Request code 1 makes onActivityResult go on to the confirmation popup or the coins screen.
     */
    private void startRequestEmail() {
        Intent i = new Intent(this, RequestEmailActivity.class);
        startActivityForResult(i, REQUEST_EMAIL_POPUP_RESULT_CODE);
        overridePendingTransition(R.anim.slide_in_top, R.anim.none);
    }

    /**
     * Request code 3 makes onActivityResult open the coins screen next.
     */
    private void startTicketConfirmation() {
        Intent i = new Intent(this, TicketConfirmationActivity.class);
        startActivityForResult(i, KEEP_TICKETS_SAFE_POPUP_RESULT_CODE);
        overridePendingTransition(R.anim.slide_in_top, R.anim.none);
    }

    /**
     * Passes the coin count stored by onAPISuccess; started without a result, so this is the end
     * of the popup chain.
     */
    private void startPlusCoins() {
        Intent i = new Intent(this, PlusCoinsActivity.class);
        i.putExtra("coins", mCoins);
        i.putExtra("ignore_back_stack", Boolean.TRUE);
        startActivity(i);
    }

    // ANIMATION RELATED METHODS

    private void resetAnimation() {
        View mAnimationStep1 = findViewById(R.id.animation_step1);
        View mAnimationStep2 = findViewById(R.id.animation_step2);

        mAnimationStep1.setVisibility(View.GONE);
        mAnimationStep2.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE hides the hint overlay while keeping its space, and marks the hints as done.
     */
    private void finishAnimation() {

        findViewById(R.id.animation_layer).setVisibility(View.INVISIBLE);
        mAnimationIsFinished = true;

    }

    /**
     * Advances the tap-through hint sequence while the preference says to show instructions;
     * otherwise stops any shakes and hides the overlay.
     */
    @SuppressLint("NewApi")
    private void nextAnimationStep() {
        if (Prefs.shouldShowTicketConfirmationInstructions(this)) {
            // Running shakes are cancelled and both steps hidden before the next step is chosen.
            for (Animation anim : mAnimations)
                anim.cancel();
            mAnimations.clear();

            View mAnimationStep1 = findViewById(R.id.animation_step1);
            View mAnimationStep2 = findViewById(R.id.animation_step2);

            mAnimationStep1.setVisibility(View.GONE);
            mAnimationStep2.setVisibility(View.GONE);

            // The step count is stored in preferences on each call.
            mAnimationStep++;
            Prefs.setTicketConfirmCount(getApplicationContext(),
                    mAnimationStep);

            // Only the first step shows anything; later steps leave both steps hidden and the
            // overlay still shown.
            if (mAnimationStep == 1) {
                mAnimationStep1.setVisibility(View.VISIBLE);

                // Shakes the game info view to draw attention to it.
                animateViewShaking(findViewById(R.id.confirm_game_info));
            }
        } else {
            for (Animation anim : mAnimations)
                anim.cancel();
            mAnimations.clear();

            finishAnimation();
        }
    }

    /**
     * Starts a gentle endless-looking shake on a view and records it so it can be cancelled later.
     */
    private void animateViewShaking(View v) {
        // Direction alternates by list size: with none running i is -1, so the first shake rotates
        // from +0.5 to -0.5 degrees, and the next one the other way.
        int i = (mAnimations.size() % 2) == 1 ? 1 : -1;

        // Rotation pivots on the view's centre.
        RotateAnimation anim = new RotateAnimation(-.5f * i, .5f * i,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        anim.setDuration(250);
        anim.setRepeatMode(Animation.REVERSE);
        // 250 ms per swing with 10000 reversing repeats runs for about 2500 seconds unless
        // cancelled.
        anim.setRepeatCount(10000);
        v.startAnimation(anim);

        // Kept so nextAnimationStep can cancel it.
        mAnimations.add(anim);
    }

    private void reorientView(View v) {
        RotateAnimation anim = new RotateAnimation(0, 0);
        anim.setDuration(0);
        v.startAnimation(anim);

        mAnimations.add(anim);
    }

    @Override
    public int getDialogMessageID() {
        return R.string.confirm_submitting;
    }

    @Override
    public boolean shouldAutoLoadAPI() {
        return false;
    }

    /**
     * Sends the whole ticket model, with multiplier and trimmed lines already applied, through
     * API.addTicket with no third argument.
     */
    @Override
    public void onAPIRequest(int requestCode) {
        Log.d("Sending ticket to API.");

        API.addTicket(this, mTicket, null);
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        // Only request code ADD_TICKET is acted on here. The coin count arrives as an Integer, and any
        // other type fails the cast.
        if (requestCode == ADD_TICKET) {
            Log.d("Ticket succesfully sent to API.");

            mCoins = (Integer) requestData;
            // Popups run in order: email request first if wanted, then ticket confirmation, then
            // the coins screen; each later one is reached through onActivityResult.
            if (Prefs.shouldShowRequestEmail(this)) {
                startRequestEmail();
            } else {
                if (Prefs
                        .shouldShowTicketConfirmation(this)) {
                    startTicketConfirmation();
                } else {
                    startPlusCoins();
                }
            }

            // Counted once per successful submit, whichever popup was opened.
            Prefs.incrementTicketConfirmCount(this);
        }
    }

    /**
     * For ADD_TICKET, shows the server's message in an alert and returns true; other codes, or any
     * exception while building the alert, return false.
     */
    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        if (requestCode == ADD_TICKET) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);

                // requestData is cast to String to be the alert's message.
                builder.setTitle(R.string.confirm_submit_failed).setMessage(
                        (String) requestData);

                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                acceptAllButton
                                        .setBackgroundResource(R.drawable.trigar);
                            }
                        });
                builder.show();
                // True is returned only once the alert was shown.
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    private void singleLineTicket() {
        if (mTicket.getTicketLines().size() == 1) {


            deleteButtonManual.setBackgroundResource(R.drawable.deleteline2);
            deleteButtonManual.setTag("click");
        }
        YLLineData lineData = new YLLineData();
        if (mLineViews.size() > 0) {
            lineData.setLineConfig(mTicket.getTicketLines().get(0)
                    .getLineConfig());
        } else {
            lineData = TicketWizard.getLineForGameType(mTicket.getDrawData()
                    .getGameConfig().getGameType());
        }
        Bitmap bitmap = null;
        final TicketLineView lineView = new TicketLineView(ManualEntry.this,
                lineData, mTicket, bitmap,false);

        OvalView ovalView = (OvalView) lineView.findViewById(R.id.ticket_line_oval1);
        ovalView.setText("");
        ovalView.requestFocus();
        ovalView.requestFocusFromTouch();

        this
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mLineViews.add(lineView);

        mRowsInDeletionModeActive.add(lineView);

        mTicketLayout.addView(lineView, mTicketLayout.getChildCount());

        mTicket.getTicketLines().add(lineData);

        lineView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // Update highlight view height
                        LayoutParams paramsHighlight = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, lineView.getHeight());
                        lineView.findViewById(R.id.ticket_line_highlight)
                                .setLayoutParams(paramsHighlight);

                        // Remove this listener
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            lineView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            lineView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        setUpDeleteFunctionalityForView(lineView);
    }

    /**
     * The base back handling runs first, then the application is told to skip and the select-date
     * button is re-enabled.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        application.setSkip(true);

        showDialogButton.setEnabled(true);

    }

    /**
     * Switches the whole screen to Powerball (0) or Mega Millions (1); any other value does
     * nothing.
     */
    private void changeGame(int change) {
        switch (change) {
            case 0:
                // Typed numbers are saved into the lines before showEditIntent rebuilds every row
                // view from them.
                updateTicketFromLines();
                play.setText("PowerPlay");
                showDate = true;
                gameType = NYGameTypeEnum.POWERBALL;
                showEditIntent();
                megaMillionImg.setVisibility(View.VISIBLE);
                powerballImg.setVisibility(View.INVISIBLE);
                // Old marks are dropped, since the rebuilt rows start unmarked.
                deleteLINES.clear();
                // The multiplier checkbox and flag are reset for the new game.
                box.setChecked(false);
                multiplier = false;
                // The active game's switch is disabled and the other one enabled, so only the
                // inactive game can be chosen.
                powerball.setEnabled(false);
                powerball.setClickable(false);
                megaMillion.setClickable(true);
                megaMillion.setEnabled(true);
                break;
            case 1:
                updateTicketFromLines();
                play.setText("MegaPlier");
                showDate = true;
                gameType = NYGameTypeEnum.MEGA_MILLIONS;
                showEditIntent();
                megaMillionImg.setVisibility(View.INVISIBLE);
                powerballImg.setVisibility(View.VISIBLE);
                deleteLINES.clear();
                box.setChecked(false);
                multiplier = false;
                powerball.setEnabled(true);
                powerball.setClickable(true);
                megaMillion.setClickable(false);
                megaMillion.setEnabled(false);

                break;
            default:
                break;
        }
    }

    /**
     * Clears and focuses the first row's first oval; the break limits it to that row and nothing
     * happens with no rows.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        for (TicketLineView lv : mLineViews) {
            OvalView ovalView = lv.getOvalView();

            ovalView.setText("");
            ovalView.requestFocus();
            ovalView.requestFocusFromTouch();
            break;
        }

    }

    /**
     * Returns focus to the first row's first oval; exceptions here are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            for (TicketLineView lv : mLineViews) {
                OvalView ovalView = lv.getOvalView();
                ovalView.requestFocus();
                ovalView.requestFocusFromTouch();

                break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows a non-cancelable progress dialog and waits in the background for ticket reading to
     * finish; the dialog is dismissed by WaitForOCR.
     */
    private void processTicketImage(String imagePath) {
        try {
            mProgress = new ProgressDialog(ManualEntry.this);
            mProgress.setCancelable(false);
            mProgress.setMessage("Reading ticket...");
            mProgress.show();
            String filename;
            SolleLinApplication app = (SolleLinApplication) getApplication();
            // A reading task already kept on the application is waited for instead of starting a
            // new one.
            if (app.ocrdataentry != null) {
                new WaitForOCR(app.ocrdataentry).execute();
            } else {
                filename = imagePath;
                // With no pending task and a null path, nothing is started.
                if (filename != null) {
                    ProcessTastDataEntry task = new ProcessTastDataEntry(
                            ManualEntry.this, filename);
                    task.execute();
                    // The reading task runs on its own; WaitForOCR only blocks on its result.
                    new WaitForOCR(task).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for a reading task off the UI thread and then closes the progress dialog on it.
     */
    public class WaitForOCR extends AsyncTask<Void, Void, String> {
        private ProcessTastDataEntry mTask;

        public WaitForOCR(ProcessTastDataEntry task) {
            mTask = task;
        }

        /**
         * Blocks on mTask.get(), which is why it runs in the background; the result is turned into
         * its string form, or null.
         */
        @Override
        protected String doInBackground(Void... params) {
            String jsonStr = null;
            try {
                Object ocrResult = mTask.get();
                jsonStr = ocrResult == null ? null : ocrResult.toString();
            } catch (Exception e) {
                try {
                    // Any wait failure is logged and the result stays null.
                    Log.e("Error in waiting for task: ", e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    jsonStr = null;
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Dismissed whether or not reading produced a result.
                mProgress.dismiss();
                // A non-null result is printed and the application's ocrTask field is cleared.
                if (result != null) {
                    System.out.println("RESULT OF OCR IS " + result);
                    ((SolleLinApplication) getApplication()).ocrTask = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a single tap or a long press on a row into a deletion toggle for that row.
     */
    private class LineGestureListener extends GestureDetector.SimpleOnGestureListener {
        private TicketLineView mLineView;

        public LineGestureListener(TicketLineView lineView) {
            mLineView = lineView;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Toggling only happens while more than one row is tracked.
            if (mRowsInDeletionModeActive.size() > 1)
                toggleDeleteModeForView(mLineView);

            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long press follows the same rule as a single tap.
            if (mRowsInDeletionModeActive.size() > 1)
                toggleDeleteModeForView(mLineView);
        }
    }

}
