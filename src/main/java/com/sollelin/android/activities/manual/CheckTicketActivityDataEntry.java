/*
 * Shows a lottery ticket's scanned line image and its read numbers, lets the user correct unread
 * digits, sends the corrected lines to the server, then plays an animation that fills a header row
 * with the draw's winning numbers before asking the server to check the ticket and opening the
 * results screen. Server traffic starts in onAPIRequest: in edit mode it posts the updated
 * tickets, otherwise PushNotificationConfig prepares state off the UI thread and then calls
 * API.fetchTickets or API.checkTicket by request code. onAPISuccess sorts replies by type: a list
 * of DrawData fills mTickets and builds the views, and a map carries jackpot results. The
 * animation is a queue of AnimationStep objects that nextAnimationStep runs one at a time, and its
 * last step sends the check request. Flags such as onNoClickboolean, winningNumberNotAvailable,
 * QuestionMarkFound and isSubmitup are shared between the button handlers and the server
 * callbacks.
 */
package com.sollelin.android.activities.manual;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.ChangeState;
import com.sollelin.android.activities.JackpotResultsActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.data.TouchImageView;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.OfferTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.views.LottoTicket;
import com.sollelin.android.views.OvalView;
import com.sollelin.android.views.TicketArchiveDrawer;
import com.sollelin.android.views.TicketLineView;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "No" button is routed through onClick; the check button reaches onClickCheckTicket, a
 * public method taking a View that is not registered as a listener anywhere in this class.
 */
public class CheckTicketActivityDataEntry extends YLAPIActivity implements View.OnClickListener
{

    private static final int REQUEST_CODE_JACKPOT_CONFIRMATION = 1;
    /**
     * Intent extra key for a serialized YLTicketData; when it is present, onCreate builds the
     * views for that single ticket straight away instead of waiting for fetched tickets.
     */
    public static final String EXTRA_TICKET = "ticket";
    /**
     * Intent extra key for the DrawData that onCreate reads when no ticket extra is given;
     * mDrawData is passed to API.fetchTickets and supplies the ticket id used when clearing the
     * notification and opening the results screen.
     */
    public static final String EXTRA_DRAW_DATA = "drawData";
    public static final String EXTRA_DRAW_STATE = "state";

    /**
     * PushNotificationConfig.onPostExecute compares the request code with this value: a match
     * calls API.checkTicket, and any other code, including REQUEST_CODE_FETCH_TICKET, calls
     * API.fetchTickets.
     */
    public static final int REQUEST_CODE_CHECK_TICKET = 1;
    public static final int REQUEST_CODE_FETCH_TICKET = 0;
    /**
     * Static, so one value is shared by every instance; set to 1 on create and whenever numbers
     * are submitted, and to 0 when edit mode opens.
     */
    public static int counter = 0;
    /**
     * Static edit-mode marker: true after the "No" button is pressed, false again once the check
     * button passes the coin test.
     */
    public static boolean isEditable = false;


    /**
     * Holds the view handed to checkTicket in edit mode, so the end of the animation queue can
     * enable it again; until then it stays null, and the call that enables it sits inside a try
     * block.
     */
    private View btn_check_ticket;
    /**
     * Keeps the most recent non-coin success response from onAPISuccess.
     */
    private Object saveRequestData = null;

    private LinearLayout mTicketLayout;
    /**
     * Tickets shown on screen; element 0 decides the game type, the winning numbers, the check
     * request and the amounts sent to the results screen.
     */
    private List<YLTicketData> mTickets = new LinkedList<YLTicketData>();
    private DrawData mDrawData;
    /**
     * Queue of steps built by setupAnimation and consumed in order by nextAnimationStep, with
     * animationStepIndex pointing at the next step to run.
     */
    private List<AnimationStep> animationSteps = new LinkedList<AnimationStep>();
    private int animationStepIndex = 0;
    /**
     * Map returned by the check request; the keys read here are coupon, coins, couponID,
     * couponName, couponImage, couponId and winnings.
     */
    private Map<String, Object> mJackpotResults;
    /**
     * Header row that receives the winning numbers; it is created once by updateViewsFromTicket,
     * and only when the draw is not pending, so it stays null for a pending draw.
     */
    private TicketLineView mWinningNumbers;


    /**
     * One view per ticket line, in ticket order and line order; nextAnimationStep relies on that
     * order to pair each view with its race-time result.
     */
    private List<TicketLineView> lineViews = new LinkedList<TicketLineView>();
    /**
     * One background per ticket; they are removed from mTicketLayout before every rebuild so
     * repeated calls do not stack copies.
     */
    private List<LottoTicket> lineViewBackgrounds = new LinkedList<LottoTicket>();
    /**
     * Entry i belongs to winning number i: its first oval is the header oval, and any further
     * ovals are the line ovals whose number matched it.
     */
    private ArrayList<List<OvalView>> mWinningOvals = new ArrayList<List<OvalView>>();
    /**
     * Matched line ovals that sit in the bonus-ball position; the highlight step paints these
     * orange instead of black.
     */
    private Set<OvalView> lastOvalViews = new HashSet<OvalView>();

    /**
     * Guard for callShowUI: 0 lets setUI run and is changed to 1, and setupAnimation sets it back
     * to 0 once the queue has started.
     */
    int status = 0;

    /**
     * Game type of the first ticket, passed to numberIsAMatch and compared with DAILY_DERBY when
     * the queue is finished.
     */
    YLEnum gameTypeCheck;
    /**
     * Device date formatted as yyyy-MM-dd by iSFirstTimeCheckTckdIn_A_Day.
     */
    private String current_date_one_time;
    /**
     * Monitor that SetAnimationThread holds while it posts setupAnimation to the UI thread and
     * calls notify.
     */
    public final Object isWrite = new Object();

    /**
     * Loads the layout, wires the "No" button, takes either a ticket or draw data from the intent
     * and then starts the server round trip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TicketArchiveDrawer.isArchive = true;
        setContentView(R.layout.check_dataentry);
        counter = 1;
        mTicketLayout = (LinearLayout) findViewById(R.id.check_layout);
        findViewById(R.id.button_no).setOnClickListener(this);
        counter = 1;
        // With a ticket extra the views are built at once; without one only the draw data is kept,
        // and the tickets arrive later as a list in onAPISuccess.
        if (getIntent().hasExtra(EXTRA_TICKET))
        {
            mTickets.add((YLTicketData) getIntent().getSerializableExtra(EXTRA_TICKET));
            updateViewsFromTicket();
        }
        else
        {
            mDrawData = (DrawData) getIntent().getSerializableExtra(EXTRA_DRAW_DATA);
        }
        // Runs in both branches; the reply is handled in onAPISuccess.
        fetchData();
    }

    /**
     * onSaveInstanceState always writes change_align as "true", so after any recreation, such as a
     * rotation, the hint overlay comes back hidden.
     */
    @Override
    protected void onRestoreInstanceState(Bundle inState)
    {
        if (inState.get("change_align").equals("true"))
        {
            findViewById(R.id.hint_image).setVisibility(View.INVISIBLE);

        }

        // Called after the hint is hidden, so the framework restores the other view states
        // afterwards.
        super.onRestoreInstanceState(inState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {

        // The only value saved; it acts as a marker that this is a recreated screen.
        outState.putString("change_align", "true");
        super.onSaveInstanceState(outState);
    }

    /**
     * Set by updateTicketFromLines as soon as a SUM_IT_UP line is met; checkTicket reads it to
     * choose the validation path that also checks sums.
     */
    private boolean isSubmitup = false;

    /**
     * In edit mode, sends the user's corrected tickets; otherwise starts PushNotificationConfig,
     * which restores state in the background and then issues the fetch or check request that
     * matches requestCode.
     */
    @Override
    public void onAPIRequest(int requestCode)
    {
        // Clears any dialog still showing before the progress dialog for this request opens.
        mHelper.hideDialog();

        if (onNoClickboolean)
        {
            mHelper.showDialog("Sending request to server");
            API.sendUpdatedTickets(this, mTickets);
        }
        else
        {
            mHelper.showDialog("Sending request to server");
            new PushNotificationConfig(requestCode).execute("");

        }

    }

    /**
     * Shown when a ticket is saved but the draw has no winning numbers yet; OK returns to
     * MainActivity and finishes this screen.
     */
    private void showDialogCustom()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage(
                        "Your Ticket Has Been Saved. We Will Inform You When Your Results Will Be Available")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNeutralButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,
                                        int which)
                    {
                        Intent i = new Intent(
                                CheckTicketActivityDataEntry.this,
                                MainActivity.class);
                        // CLEAR_TOP removes the activities above an existing MainActivity instead
                        // of stacking a new copy on top.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }).show();
    }

    /**
     * Routes replies: the coin reply updates the stored balance, the reply to edited tickets
     * starts the animation path, a list holds fetched draws, and any other object is treated as
     * the jackpot result map.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAPISuccess(int requestCode, Object requestData)
    {

        // Coin replies leave the progress dialog and the ticket state untouched and only store
        // total_coins; a reply without that key is logged and ignored.
        if (requestCode == FYBER_ADD_COINS)
        {
            try
            {
                double coin = ((JSONObject) requestData).getDouble("total_coins");

                Prefs.setCoinCount(CheckTicketActivityDataEntry.this, coin);

            }
            catch (JSONException e)
            {

                e.printStackTrace();
            }

        }
        else
        {
            mHelper.hideDialog();
            // Marks that a request has succeeded, so onAPIFailure shows the server's own message
            // instead of the generic alert.
            ticketCheck = true;
            saveRequestData = requestData;
            // In edit mode this reply answers API.sendUpdatedTickets.
            if (onNoClickboolean)
            {
                // Without winning numbers there is nothing to animate, so the user is told the
                // ticket was saved and sent back to the main screen.
                if (winningNumberNotAvailable)
                {
                    showDialogCustom();
                }
                else
                {

                    if (((JSONObject) requestData).optString("success") != null)
                    {
                        // Leaves edit mode and sets fetchticket, so the next list of tickets goes
                        // to callShowUI and plays the animation instead of only redrawing.
                        onNoClickboolean = false;
                        fetchticket = true;
                        performAnimation();
                    }

                }
            }
            else
            {

                // A list reply comes from the fetch request; only its first DrawData is used.
                if (ArrayList.class.isAssignableFrom(requestData.getClass()))
                {
                    try
                    {
                        // Clears the old tickets so the fetched ones replace them instead of being
                        // appended.
                        mTickets.clear();

                        DrawData d = ((List<DrawData>) requestData).get(0);
                        Log.d("Fetched " + d.getTickets().size() + " tickets.");
                        if (mTickets.size() == 0)
                        {
                            mTickets.addAll(d.getTickets());
                            if (mTickets.size() == 0)
                            {
                                Toast.makeText(getApplicationContext(),
                                        "Sorry No Data Available", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // The progress dialog is closed at the end of
                                // updateViewsFromTicket, which both branches below run.
                                mHelper.showDialog("Please wait while ticket gets load");
                                // After edits were submitted the views are rebuilt and animated;
                                // on the first load they are only built.
                                if (fetchticket)
                                {
                                    callShowUI();
                                }
                                else
                                {
                                    updateViewsFromTicket();
                                }

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Any other reply is taken as the check result map; a wrong cast or a missing
                    // key is caught and logged, and no results screen opens.
                    try
                    {
                        mJackpotResults = (Map<String, Object>) requestData;
                        // A couponID entry selects the overload that passes the coupon's id, name
                        // and image; otherwise the overload that passes the winnings text is used.
                        if (mJackpotResults.get("couponID") != null)
                        {
                            showJackpotResults((OfferData) mJackpotResults.get("coupon"),
                                    (Integer) mJackpotResults.get("coins"),
                                    (String) mJackpotResults.get("couponID"),
                                    (String) mJackpotResults.get("couponName"),
                                    (String) mJackpotResults.get("couponImage"));
                        }
                        else
                        {
                            showJackpotResults((OfferData) mJackpotResults.get("coupon"),
                                    (Integer) mJackpotResults.get("coins"),
                                    (String) mJackpotResults.get("winnings"));
                        }

                        // Runs after showJackpotResults has started the results screen, because
                        // finish does not return early from this method.
                        Prefs.incrementTicketCheckCount(this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            }

        }
    }

    private String sumItUpMsg = "SUM IT UP ball number should be equall to sum of its play type";

    /**
     * Opens JackpotResultsActivity with the coin count, the coupon details and the first ticket's
     * dollar winnings, then finishes this screen; an exception while filling extras is swallowed,
     * so the screen still opens with whatever extras were set.
     */
    private void showJackpotResults(OfferData coupon, Integer coins, String couponID,
                                    String couponName, String couponImage)
    {
        mDrawData.getTicket_id();
        // The notification id is the ticket id parsed as an int, so a ticket id "1234" cancels
        // notification 1234.
        removePushNotification(mDrawData.getTicket_id());
        Intent i = new Intent(this, JackpotResultsActivity.class);
        try
        {
            i.putExtra("coins", coins);
            i.putExtra("couponSecondID", couponID);
            i.putExtra("couponName", couponName);
            i.putExtra("couponImage", couponImage);
            // The image URL is read from the map's couponImage key, the same value passed in as
            // couponImage.
            if (mJackpotResults != null && mJackpotResults.get("couponImage") != null)
            {
                i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
            }
            // The map key couponId, with a lowercase d, is separate from the couponID value sent
            // above as couponSecondID.
            if (mJackpotResults != null && mJackpotResults.get("couponId") != null)
            {
                i.putExtra("couponID", mJackpotResults.get("couponId").toString());
            }

            i.putExtra("ticket_id", mDrawData.getTicket_id());

            YLTicketData ticket = mTickets.get(0);
            // Turns the dollar value into a string by concatenation, so a value of 5 becomes "5".
            String s = "" + ticket.getDrawData().getWinningDollarValue();
            i.putExtra("won_amount", s);

            // A missing coupon is replaced by an empty REMOTE offer, so the coupon extra is never
            // null.
            if (coupon == null)
            {
                coupon = new OfferData();
                coupon.setOfferType(OfferTypeEnum.REMOTE);
            }
            i.putExtra("coupon", coupon);
        }
        catch (Exception e)
        {

        }
        // Finishing keeps the back button from returning to the finished check screen.
        this.startActivity(i);
        this.finish();
    }

    /**
     * Clears the notification whose id equals the numeric ticket id; a non-numeric or null id
     * throws NumberFormatException, which is printed, and no notification is cancelled.
     */
    private void removePushNotification(String ticket_id)
    {
        NotificationManager notificationManager;
        try
        {
            notificationManager = (android.app.NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(Integer.parseInt(ticket_id));
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the screen from mTickets: one line image, the header row for winning numbers, and a
     * background with one TicketLineView per line for each ticket, stacked by top margins.
     */
    public void updateViewsFromTicket()
    {
        try
        {
            // Show ticket images
            LinearLayout layout = (LinearLayout) findViewById(R.id.images_layout);
            layout.removeAllViews();
            SolleLinApplication application = (SolleLinApplication) getApplicationContext();
            // Records the first ticket's game type on the application object.
            application.setYlEnum(mTickets.get(0).getDrawData().getGameConfig().getGameType());
            int i = 0;
            for (YLTicketData ylTicketData : mTickets)
            {
                List<YLLineData> lineDatas = ylTicketData.getTicketLines();
                for (YLLineData lineData : lineDatas)
                {

                    TouchImageView networkImageView = new TouchImageView(this);
                    if (i == 0)
                    {
                        i = 1;
                        String url = lineData.getImage();
                        Picasso.with(this).load(url).into(networkImageView);
                        layout.addView(networkImageView);
                    }
                }
            }

            // Show Winning Numbers
            YLTicketData ticket = mTickets.get(0);

            gameTypeCheck = ticket.getDrawData().getGameConfig().getGameType();
            boolean isPending = ticket.getDrawData().getGameState().equals(GameStateEnum.PENDING);
            // The header row is created only once, and never for a pending draw.
            if (mWinningNumbers == null && !isPending)
            {
                YLLineData line = new YLLineData();
                line.setLineConfig(LineConfig.getForLineType(LineTypeEnum.NORMAL));
                YLEnum gameType = ticket.getDrawData().getGameConfig().getGameType();
                // Pick 3 and Daily 4 draws use the SUM_IT_UP line layout for the header row.
                if (TXGameTypeEnum.PICK_3.equals(gameType)
                        || TXGameTypeEnum.DAILY_4.equals(gameType))
                {
                    line.setLineConfig(LineConfig.getForLineType(LineTypeEnum.SUM_IT_UP));
                }

                gameTypeCheck = gameType;
                mWinningNumbers = new TicketLineView(this, line, ticket, null, false);
                mWinningNumbers.hideSerratedBackground(false);
                mWinningNumbers.showCheckTicketHeader();

                // The header ovals start white with a blank space as text until the animation
                // fills them.
                for (OvalView v : mWinningNumbers.getOvalViews())
                {
                    v.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_WHITE);
                    v.setText(" ");
                }

                // With a bonus ball, the last header oval is orange to set it apart from the
                // regular numbers.
                if (ticket.getDrawData().getGameConfig().isHasBonusBall())
                {
                    mWinningNumbers.getOvalViews().get((mWinningNumbers.getOvalViews().size() - 1))
                            .setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);

                }

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mTicketLayout.addView(mWinningNumbers, params);
            }
            else
            {
                // Reached when the header already exists or the draw is pending; an empty
                // winning-number list sets winningNumberNotAvailable, which sends checkTicket and
                // onAPISuccess down the save path.
                if (mTickets.get(0).getDrawData().getWinningNumbers().size() == 0)
                {
                    winningNumberNotAvailable = true;

                }

            }

            // Remove previous line background views.
            for (LottoTicket v : lineViewBackgrounds)
            {
                mTicketLayout.removeView(v);
            }
            lineViewBackgrounds.clear();

            // Height of one ticket line in pixels, doubled for All or Nothing, whose lines take
            // twice the space.
            ticketLineHeight = getResources().getDimensionPixelSize(R.dimen.ticket_line_height);
            if (TXGameTypeEnum.ALL_OR_NOTHING.equals(ticket.getDrawData().getGameConfig()
                    .getGameType()))
            {
                ticketLineHeight *= 2;
            }

            // Create line backgrounds and add line views. If the ticket is pending, do not
            // offset them.
            int topMargin = (isPending ? 0 : ticketLineHeight);
            LayoutParams params;
            int ticketTopMargin;
            LottoTicket backgroundView;
            RelativeLayout.LayoutParams params1;
            lineViews.clear();
            for (YLTicketData currentTicket : mTickets)
            {
                // Line offsets restart at 0 for each ticket because lines are placed inside that
                // ticket's background.
                ticketTopMargin = 0;
                backgroundView = new LottoTicket(this);
                lineViewBackgrounds.add(backgroundView);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = topMargin;
                mTicketLayout.addView(backgroundView, params);

                for (YLLineData line : currentTicket.getTicketLines())
                {
                    TicketLineView lineView = new TicketLineView(this, line, currentTicket, null,
                            true);
                    // Only the first line of each ticket keeps the serrated edge.
                    lineView.hideSerratedBackground(ticketTopMargin != 0);
                    // A "?" marks a digit that could not be read, so it is orange; every other
                    // oval is transparent.
                    for (OvalView ov : lineView.getOvalViews())
                    {
                        if (ov.getText().toString().equalsIgnoreCase("?"))
                        {
                            ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);
                        }
                        else
                        {
                            ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                        }

                    }

                    // The line's button is disabled so it cannot be used on this screen.
                    try
                    {
                        TextView button = (TextView) lineView.findViewById(R.id.button);
                        button.setFocusable(false);
                        button.setEnabled(false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {

                        // The header's button is disabled too; the try block also covers a pending
                        // draw, where no header exists.
                        TextView button = (TextView) mWinningNumbers.findViewById(R.id.button);
                        button.setFocusable(false);
                        button.setEnabled(false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    lineViews.add(lineView);
                    params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params1.topMargin = ticketTopMargin;

                    backgroundView.getContentLayout().addView(lineView, params1);
                    topMargin += ticketLineHeight;
                    ticketTopMargin += ticketLineHeight;
                }
            }
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }

        mHelper.hideDialog();
    }

    /**
     * Same as the five-argument overload, except that won_amount is the winnings string from the
     * server instead of the first ticket's dollar value.
     */
    private void showJackpotResults(OfferData coupon, int coins, String str_winnings)
    {
        removePushNotification(mDrawData.getTicket_id());
        Intent i = new Intent(this, JackpotResultsActivity.class);
        try
        {
            i.putExtra("coins", coins);
            if (mJackpotResults != null && mJackpotResults.get("couponImage") != null)
            {
                i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
            }
            if (mJackpotResults != null && mJackpotResults.get("couponId") != null)
            {
                i.putExtra("couponID", mJackpotResults.get("couponId").toString());
            }

            i.putExtra("ticket_id", mDrawData.getTicket_id());

            YLTicketData ticket = mTickets.get(0);
            String s = "" + ticket.getDrawData().getWinningDollarValue();
            if (ticket.getDrawData().getFreePlayDollerValue() != null)
            {
                String fp = "" + ticket.getDrawData().getFreePlayDollerValue().toString();
            }
            i.putExtra("won_amount", str_winnings);

            if (coupon == null)
            {
                coupon = new OfferData();
                coupon.setOfferType(OfferTypeEnum.REMOTE);
            }
            i.putExtra("coupon", coupon);
        }
        catch (Exception e)
        {

        }
        this.startActivity(i);
        this.finish();
    }

    /**
     * Builds the animation queue: maps each winning number to the line ovals that match it, adds a
     * rolling number effect per winning number, the match highlights, a step that shows winning
     * layers, and a final step that requests the ticket check; then starts the queue.
     */
    private void setupAnimation()
    {
        try
        {
            Log.d("Setting up animation");

            YLTicketData ticket = mTickets.get(0);
            // Used as the bonus-ball position: with 5 numbers per line the ovals are numbered 0 to
            // 4, so the bonus sits at position 5.
            int numbersPerLine = ticket.getDrawData().getGameConfig().getNumbersPerLine();

            List<String> winningNumbers = ticket.getDrawData().getWinningNumbers();
            List<OvalView> winningOvals = mWinningNumbers.getOvalViews();
            try
            {
                TextView button = (TextView) mWinningNumbers.findViewById(R.id.button);
                button.setFocusable(true);
                button.setEnabled(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Drops extra winning numbers so each one has a header oval; with 7 numbers and 6
            // ovals the last number is removed from the draw data's own list.
            while (winningNumbers.size() > winningOvals.size())
            {
                winningNumbers.remove(winningNumbers.size() - 1);
            }

            mWinningOvals.clear();
            lastOvalViews.clear();
            // Each header oval starts its own group, so group i is tied to winning position i.
            for (OvalView ovalView : winningOvals)
            {
                List<OvalView> ovalViews = new LinkedList<OvalView>();
                ovalViews.add(ovalView);
                mWinningOvals.add(ovalViews);

            }
            // Build map
            OvalView ov;
            // A line number that numberIsAMatch accepts is added to the group of every winning
            // position holding the same string, so a number repeated among the winning numbers
            // adds the oval to more than one group.
            for (TicketLineView tlv : lineViews)
            {
                int index = 0;
                String number;
                YLLineData line = tlv.getLine();

                for (String n : line.getNumbers())
                {
                    number = n;

                    if (ticket.getDrawData().numberIsAMatch(number, index,
                            line.getLineConfig().getLineType(), gameTypeCheck))
                    {
                        ov = tlv.getOvalViews().get(index);
                        int i = -1;
                        for (String winningNumber : ticket.getDrawData().getWinningNumbers())
                        {
                            i++;
                            if (winningNumber.equals(number))
                            {
                                mWinningOvals.get(i).add(ov);

                                if (ticket.getDrawData().getGameConfig().isHasBonusBall()
                                        && index == numbersPerLine)
                                {
                                    lastOvalViews.add(ov);
                                }

                            }
                        }
                    }

                    index++;
                }
            }

            // Build animation steps
            int i = -1;

            Random rand = new Random();
            for (String winningNumber : ticket.getDrawData().getWinningNumbers())
            {
                final int place = ++i;
                List<OvalView> ovalViews = mWinningOvals.get(place);

                final OvalView winningOvalView = ovalViews.get(0);
                int randomNumberCount;
                // With animations on, each number gets 6 random frames and then the real one, 14
                // steps in all; with them off, randomNumberCount is -1, so the loop below adds
                // nothing.
                if (Prefs.areJackpotAnimationsEnabled(this))
                {
                    randomNumberCount = 6;
                }
                else
                {
                    randomNumberCount = -1;
                }
                for (int j = 0; j < randomNumberCount + 1; j++)
                {
                    AnimationStep step = new AnimationStep();
                    step.winningOval = winningOvalView;
                    // Picks a random frame value that is not a winning number: nextInt() % 60 lies
                    // between -59 and 59, plus 1 and the absolute value gives 0 to 60, so 125
                    // yields 6 and -61 yields 0.
                    while (step.winningNumber == null
                            || ticket.getDrawData().getWinningNumbers().contains(step.winningNumber))
                    {
                        step.winningNumber = String.valueOf(Math.abs(rand.nextInt() % 60 + 1));
                    }
                    // The last pass replaces the random value with the real winning number.
                    if (j == randomNumberCount)
                    {
                        step.winningNumber = winningNumber;
                    }
                    step.action = new AnimationAction()
                    {
                        public void performAction(AnimationStep step)
                        {
                            step.winningOval.setText(step.winningNumber);
                        }
                    };
                    animationSteps.add(step);


                    // Each text change is followed by a slide: random frames move from -50 to +50
                    // pixels over 200 ms, and the final frame moves from -50 to 0 over 100 ms so
                    // it comes to rest in place.
                    step = new AnimationStep();
                    float offset = (j == randomNumberCount ? 0 : 50);
                    step.animation = new TranslateAnimation(0, 0, -50, offset);
                    step.winningOval = winningOvalView;

                    if (j == (randomNumberCount))
                    {
                        step.animation.setDuration(100);
                    }
                    else
                    {
                        step.animation.setDuration(200);
                    }
                    animationSteps.add(step);

                }
                // With animations off, this step writes every winning number into the header at
                // once; it is added once for each winning number, and each copy writes them all.
                if (!Prefs.areJackpotAnimationsEnabled(this))
                {
                    AnimationStep step = new AnimationStep();
                    step.action = new AnimationAction()
                    {
                        public void performAction(AnimationStep step)
                        {
                            YLTicketData ticket = mTickets.get(0);
                            int index = -1;
                            for (String winningNumber : ticket.getDrawData().getWinningNumbers())
                            {
                                index++;
                                List<OvalView> ovalViews = mWinningOvals.get(index);

                                final OvalView winningOvalView = ovalViews.get(0);
                                winningOvalView.setText(winningNumber);

                            }

                        }
                    };
                    animationSteps.add(step);
                }
                if (ovalViews.size() > 1)
                {
                    // This is a multiplied number
                    AnimationStep step = new AnimationStep();
                    step.winningNumber = winningNumber;
                    step.action = new AnimationAction()
                    {
                        public void performAction(AnimationStep step)
                        {
                            List<OvalView> ovalViews = mWinningOvals.get(place);
                            OvalView ov;
                            // Starts at 1 to skip the header oval at index 0; bonus-position
                            // matches turn orange and all others black.
                            for (int i = 1; i < ovalViews.size(); i++)
                            {
                                ov = ovalViews.get(i);
                                if (lastOvalViews.contains(ov))
                                {
                                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);
                                }
                                else
                                {
                                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_BLACK);
                                }
                            }
                        }
                    };
                    animationSteps.add(step);
                }
            }

            // Show winning layers
            AnimationStep step = new AnimationStep();
            step.action = new AnimationAction()
            {
                public void performAction(AnimationStep step)
                {
                    for (TicketLineView tlv : lineViews)
                    {
                        BigDecimal bigDecimal = new BigDecimal(0);
                        if (tlv.getLine().getWinnings().compareTo(bigDecimal) > 0)
                        {
                            tlv.showWinningLayer();
                        }
                    }
                }
            };
            animationSteps.add(step);
            step = new AnimationStep();

            // Last step: once all numbers are shown, the check request goes out with
            // REQUEST_CODE_CHECK_TICKET.
            step.action = new AnimationAction()
            {
                public void performAction(AnimationStep step)
                {
                    fetchData(REQUEST_CODE_CHECK_TICKET);
                }
            };
            animationSteps.add(step);

            nextAnimationStep();
            // Resets the guard so a later callShowUI can build and run the UI again.
            status = 0;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts setupAnimation to the UI thread while holding isWrite; the lock covers only the
     * posting, because the setup itself runs later on the UI thread.
     */
    class SetAnimationThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            synchronized (isWrite)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        setupAnimation();
                        bool = false;
                    }
                });
                isWrite.notify();
            }

        }
    }

    /**
     * Checks every line oval: a blank or "?" oval turns orange and sets QuestionMarkFound; each
     * SUM_IT_UP oval is compared with the sum of the line before it, and each line's view data is
     * saved. Returns whether any sum matched, so a previous line of 3, 4, 5 and a SUM_IT_UP oval
     * of "12" gives true.
     */
    public boolean updateTicketFromLines()
    {
        QuestionMarkFound = false;
        int sumofovals = 0;
        boolean isSumItUpMatching = false;
        TicketLineView preTicketLineView = null;
        for (TicketLineView lv : lineViews)
        {
            for (final OvalView ov : lv.getOvalViews())
            {
                if (lv.getLine().getLineConfig().getLineType().equals(LineTypeEnum.SUM_IT_UP))
                {
                    isSubmitup = true;
                    if (preTicketLineView != null)
                    {
                        sumofovals = 0;
                        for (OvalView pre_ov : preTicketLineView.getOvalViews())
                        {
                            try
                            {
                                // Ovals that are not numbers, such as "?", fail to parse and add
                                // nothing to the sum.
                                sumofovals += Integer.parseInt(pre_ov.getText());
                            }
                            catch (NumberFormatException ne)
                            {
                                ne.printStackTrace();
                            }

                        }
                        try
                        {
                            if (Integer.parseInt(ov.getText().toString()) == sumofovals)
                            {
                                isSumItUpMatching = true;
                            }
                        }
                        catch (NumberFormatException ne)
                        {
                            ne.printStackTrace();
                        }
                    }
                    // Two SUM_IT_UP lines in a row make the ticket invalid: the result goes back
                    // to false and the failure message changes.
                    if (preTicketLineView.getLine().getLineConfig().getLineType()
                            .equals(LineTypeEnum.SUM_IT_UP))
                    {
                        sumItUpMsg = "Invalid ticket";
                        isSumItUpMatching = false;
                    }

                }

                if (ov.getText().toString().equalsIgnoreCase("?"))
                {
                    QuestionMarkFound = true;

                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);
                }
                else if (ov.getText().toString().length() == 0)
                {
                    QuestionMarkFound = true;
                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);
                }

            }
            // Set after the oval loop, so the next line is compared with this one.
            preTicketLineView = lv;

            lv.saveDataFromView();
        }
        return isSumItUpMatching;

    }

    /**
     * Runs one queued step per call: an animation step continues from onAnimationEnd, while an
     * action step runs and then calls this method again directly. When the queue is empty, Daily
     * Derby lines whose race time matches the result turn red, the header shows the first line's
     * result time, and the check button is enabled again.
     */
    private void nextAnimationStep()
    {
        try
        {
            if (animationStepIndex >= animationSteps.size())
            {
                try
                {
                    // Highlight the lines whose race time matches the result
                    if (CAGameTypeEnum.DAILY_DERBY.equals(gameTypeCheck))
                    {
                        List<String> arrayList = new ArrayList<String>();

                        for (YLTicketData currentTicket : mTickets)
                        {
                            for (YLLineData line : currentTicket.getTicketLines())
                            {
                                // Collects one pass or fail for each line in ticket order, the
                                // same order used to build lineViews, so index i refers to the
                                // same line in both lists.
                                if (line.getRaceTime().equals(line.getRaceTimeResult()))
                                {
                                    arrayList.add("pass");
                                }
                                else
                                {
                                    arrayList.add("fail");
                                }
                            }
                        }

                        for (int i = 0; i < lineViews.size(); i++)
                        {
                            if (arrayList.get(i).toString().equals("pass"))
                            {
                                TicketLineView lineView = lineViews.get(i);
                                lineView.getRaceTimeButton().setTextColor(Color.RED);
                            }
                        }

                        TextView button = (TextView) mWinningNumbers.findViewById(R.id.button);
                        if (mTickets.get(0).getTicketLines().get(0).getRaceTimeResult() != null)
                        {
                            button.setText(mTickets.get(0).getTicketLines().get(0)
                                    .getRaceTimeResult());
                        }

                    }
                    btn_check_ticket.setEnabled(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                final AnimationStep step = animationSteps.get(animationStepIndex);
                animationStepIndex++;
                if (step.animation != null)
                {
                    step.animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        public void onAnimationRepeat(Animation animation)
                        {
                        }

                        public void onAnimationEnd(Animation animation)
                        {
                            nextAnimationStep();
                        }
                    });
                    // The slide runs on the oval's text field, and its end listener moves to the
                    // next step.
                    step.winningOval.getEditText().startAnimation(step.animation);
                }
                else
                {
                    step.action.performAction(step);
                    nextAnimationStep();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Code run by a step that has no animation; it receives its own step so it can read
     * winningOval and winningNumber.
     */
    private interface AnimationAction
    {

        public void performAction(AnimationStep step);
    }

    /**
     * One queued unit: when animation is set it runs on winningOval, otherwise action is run;
     * nextAnimationStep checks animation first.
     */
    private class AnimationStep
    {
        public OvalView winningOval;
        public AnimationAction action;
        public Animation animation;
        public String winningNumber;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_no:
                // Edit mode is marked before onNoCLick restyles the ovals for input.
                isEditable = true;
                onNoCLick();
                break;

            default:
                break;
        }

    }

    /**
     * Opens edit mode: shows the hint overlay that matches the orientation, focuses the first
     * oval, restyles all nineteen ovals and the bonus oval of each line for input, sets
     * onNoClickboolean and marks blank or "?" ovals orange and editable. With no tickets it offers
     * a way back to the main screen.
     */
    public void onNoCLick()
    {
        counter = 0;

        if (mTickets.size() > 0)
        {

            findViewById(R.id.hint_image).setVisibility(View.VISIBLE);
            int orientation = getResources().getConfiguration().orientation;
            getResources().getConfiguration();

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                findViewById(R.id.hint_image).setBackgroundResource(
                        R.drawable.overlay_screen_2_land_no);
            }
            else
            {
                findViewById(R.id.hint_image).setBackgroundResource(R.drawable.overlayscreen2);

            }

            // Focus moves to the first oval of the first line so input can start there.
            lineViews.get(0).findViewById(R.id.ticket_line_oval1).requestFocus();

            for (TicketLineView lineView : lineViews)
            {
                OvalView view1 = (OvalView) lineView.findViewById(R.id.ticket_line_oval1);
                OvalView view2 = (OvalView) lineView.findViewById(R.id.ticket_line_oval2);
                OvalView view3 = (OvalView) lineView.findViewById(R.id.ticket_line_oval3);
                OvalView view4 = (OvalView) lineView.findViewById(R.id.ticket_line_oval4);
                OvalView view5 = (OvalView) lineView.findViewById(R.id.ticket_line_oval5);
                OvalView view6 = (OvalView) lineView.findViewById(R.id.ticket_line_oval6);
                OvalView view7 = (OvalView) lineView.findViewById(R.id.ticket_line_oval7);
                OvalView view8 = (OvalView) lineView.findViewById(R.id.ticket_line_oval8);
                OvalView view9 = (OvalView) lineView.findViewById(R.id.ticket_line_oval9);
                OvalView view10 = (OvalView) lineView.findViewById(R.id.ticket_line_oval10);
                OvalView view11 = (OvalView) lineView.findViewById(R.id.ticket_line_oval11);
                OvalView view12 = (OvalView) lineView.findViewById(R.id.ticket_line_oval12);
                OvalView view13 = (OvalView) lineView.findViewById(R.id.ticket_line_oval13);
                OvalView view14 = (OvalView) lineView.findViewById(R.id.ticket_line_oval14);
                OvalView view15 = (OvalView) lineView.findViewById(R.id.ticket_line_oval15);
                OvalView view16 = (OvalView) lineView.findViewById(R.id.ticket_line_oval16);
                OvalView view17 = (OvalView) lineView.findViewById(R.id.ticket_line_oval17);
                OvalView view18 = (OvalView) lineView.findViewById(R.id.ticket_line_oval18);
                OvalView view19 = (OvalView) lineView.findViewById(R.id.ticket_line_oval19);
                OvalView view_bonus_ball = (OvalView) lineView
                        .findViewById(R.id.ticket_line_oval_bonus_ball);

                LinearLayout grideLayout = (LinearLayout) lineView
                        .findViewById(R.id.text_boxes_container);
                view1.setOvalType(16);
                view2.setOvalType(16);
                view3.setOvalType(16);
                view4.setOvalType(16);
                view5.setOvalType(16);
                view6.setOvalType(16);
                view7.setOvalType(16);
                view8.setOvalType(16);
                view9.setOvalType(16);
                view10.setOvalType(16);
                view11.setOvalType(16);
                view12.setOvalType(16);
                view13.setOvalType(16);
                view14.setOvalType(16);
                view15.setOvalType(16);
                view16.setOvalType(16);
                view17.setOvalType(16);
                view18.setOvalType(16);
                view19.setOvalType(16);
                view_bonus_ball.setOvalType(16);
                grideLayout.setBackgroundResource(R.drawable.round_cornners_white);

                // Edit mode is on as soon as any line is restyled.
                onNoClickboolean = true;
                for (OvalView ov : lineView.getOvalViews())
                {
                    if (ov.getText().toString().equalsIgnoreCase("?"))
                    {
                        QuestionMarkFound = true;

                        ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE);
                    }
                    else if (ov.getText().toString().length() == 0)
                    {
                        QuestionMarkFound = true;
                        ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE);
                    }

                }
            }
        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(CheckTicketActivityDataEntry.this)
                    .setTitle("Alert")
                    .setMessage("Can not fetch data from server. Please try after some time.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            Intent i = new Intent(CheckTicketActivityDataEntry.this,
                                    MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    }).show();
        }

    }

    /**
     * Decides what a check press does. First it checks whether the draw has winning numbers, then
     * whether edit mode is on, then whether SUM_IT_UP lines need their sums checked. Missing
     * digits always bring a warning and reopen edit mode. Otherwise edited lines are sent to the
     * server; outside edit mode a draw without numbers shows the saved dialog, and a drawn ticket
     * plays the animation directly.
     */
    private void checkTicket(View view)
    {
        if (winningNumberNotAvailable)
        {
            if (onNoClickboolean)
            {
                // Stored so nextAnimationStep can enable the button again when the queue ends.
                btn_check_ticket = view;
                findViewById(R.id.button_no).setEnabled(false);
                btn_check_ticket.setEnabled(false);
                view.setEnabled(false);
                if (isSubmitup)
                {
                    // In the sum path, the returned sum match must hold before the missing-digit
                    // check is even made.
                    if (updateTicketFromLines())
                    {
                        if (QuestionMarkFound)
                        {
                            QuestionMarkFound = false;
                            Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
                            view.setEnabled(true);
                            findViewById(R.id.button_no).setEnabled(true);
                            onNoCLick();
                        }
                        else
                        {
                            mHelper.showDialog("Numbers Updating");
                            fetchData();
                        }

                    }
                    else
                    {
                        // The message names missing digits when any were found, and otherwise the
                        // current sumItUpMsg.
                        Utils.showMessageDialog(this, "Failed to submit ticket",
                                QuestionMarkFound ? "Please fill the pending numbers" : sumItUpMsg);
                        view.setEnabled(true);
                        findViewById(R.id.button_no).setEnabled(true);
                    }

                }
                else
                {
                    updateTicketFromLines();
                    if (QuestionMarkFound)
                    {
                        QuestionMarkFound = false;
                        Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
                        view.setEnabled(true);
                        findViewById(R.id.button_no).setEnabled(true);
                        onNoCLick();
                    }
                    else
                    {
                        mHelper.showDialog("Numbers Updating");
                        fetchData();
                    }

                }
            }
            else
            {
                updateTicketFromLines();
                if (QuestionMarkFound)
                {
                    QuestionMarkFound = false;
                    Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
                    view.setEnabled(true);
                    findViewById(R.id.button_no).setEnabled(true);
                    onNoCLick();

                }
                else
                {
                    showDialogCustom();
                }

            }

        }
        else
        {

            if (onNoClickboolean)
            {

                btn_check_ticket = view;
                findViewById(R.id.button_no).setEnabled(false);
                btn_check_ticket.setEnabled(false);
                if (isSubmitup)
                {
                    if (updateTicketFromLines())
                    {
                        if (QuestionMarkFound)
                        {
                            QuestionMarkFound = false;
                            Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
                            view.setEnabled(true);
                            onNoCLick();
                            findViewById(R.id.button_no).setEnabled(true);

                        }
                        else
                        {
                            counter = 1;
                            mHelper.showDialog("Numbers Updating");
                            fetchData();
                        }

                    }
                    else
                    {
                        Utils.showMessageDialog(this, "Failed to submit ticket",
                                QuestionMarkFound ? "Please fill the pending numbers" : sumItUpMsg);
                        view.setEnabled(true);
                        findViewById(R.id.button_no).setEnabled(true);
                    }

                }
                else
                {
                    updateTicketFromLines();
                    if (QuestionMarkFound)
                    {
                        QuestionMarkFound = false;
                        Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
                        view.setEnabled(true);
                        onNoCLick();
                        findViewById(R.id.button_no).setEnabled(true);
                    }
                    else
                    {
                        counter = 1;
                        mHelper.showDialog("Numbers Updating");
                        fetchData();
                    }

                }

            }
            else
            {
                updateTicketFromLines();
                if (QuestionMarkFound)
                {
                    QuestionMarkFound = false;
                    Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
                    view.setEnabled(true);
                    onNoCLick();
                    findViewById(R.id.button_no).setEnabled(true);

                }
                else
                {
                    // Outside edit mode with every digit present, the screen goes straight to the
                    // rebuild and animation without sending the lines first.
                    counter = 1;
                    setUI();
                    onYesClickDirectly = false;
                }

            }

        }

    }

    /**
     * Charges nothing here, but blocks the check when the stored coin balance is below the
     * required amount, so 40 coins against 50 required opens the earn dialog. It also rejects any
     * ticket whose first line type has API key 1.
     */
    public void onClickCheckTicket(View view)
    {
        float coin = Prefs.getCoinCount(this);
        float req_coin = Prefs.getPhysical_ticket_req_check_coins(this);
        if (coin < req_coin)
        {
            showEarnCoinDailog();

        }
        else
        {

            isEditable = false;
            findViewById(R.id.button_no).setEnabled(false);
            boolean isFirstListSubmitup = true;
            if (mTickets.size() > 0)
            {
                int lineType = 0;

                for (int i = 0; i < mTickets.size(); i++)
                {

                    // Only the first line of each ticket is looked at; the first ticket with API
                    // key 1 stops the loop.
                    lineType = mTickets.get(i).getTicketLines().get(0).getLineConfig().getLineType()
                            .getApiKey();
                    if (lineType == 1)
                    {
                        isFirstListSubmitup = false;
                        break;
                    }

                }

                if (isFirstListSubmitup)
                {

                    checkTicket(view);

                }
                else
                {
                    Utils.showMessageDialog(this, "Alert", "Invalid ticket");
                }

            }
            else
            {
                // With no tickets loaded, the only choice is to return to the main screen.
                AlertDialog alertDialog = new AlertDialog.Builder(CheckTicketActivityDataEntry.this)
                        .setTitle("Alert")
                        .setMessage("Can not fetch data from server. Please try after some time.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setNeutralButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                Intent i = new Intent(CheckTicketActivityDataEntry.this,
                                        MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }
                        }).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    /**
     * Pixel height of one ticket line, set in updateViewsFromTicket.
     */
    int ticketLineHeight;

    /**
     * Requests the ticket data again, which with fetchticket set leads to the animation, and
     * resets the first five ovals and the bonus oval of each line to transparent, removing the
     * edit-mode styling.
     */
    private void performAnimation()
    {
        fetchData();
        try
        {
            OvalView view_bonus_ball;
            for (TicketLineView lineView : lineViews)
            {
                OvalView view1 = (OvalView) lineView.findViewById(R.id.ticket_line_oval1);
                OvalView view2 = (OvalView) lineView.findViewById(R.id.ticket_line_oval2);
                OvalView view3 = (OvalView) lineView.findViewById(R.id.ticket_line_oval3);
                OvalView view4 = (OvalView) lineView.findViewById(R.id.ticket_line_oval4);
                OvalView view5 = (OvalView) lineView.findViewById(R.id.ticket_line_oval5);
                view_bonus_ball = (OvalView) lineView.findViewById(R.id.ticket_line_oval_bonus_ball);

                view1.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                view2.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                view3.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                view4.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                view5.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                view_bonus_ball.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Once true, fetched ticket lists go through callShowUI and animate instead of only being
     * redrawn.
     */
    private boolean fetchticket = false;
    private boolean fetchfail = false;

    /**
     * Two-stage request: doInBackground restores state for a screen opened from a push
     * notification, and onPostExecute, on the UI thread, sends the check or the fetch request
     * chosen by requestCode.
     */
    private class PushNotificationConfig extends AsyncTask<String, Void, String>
    {

        int requestCode;

        public PushNotificationConfig(int requestCode)
        {
            this.requestCode = requestCode;
        }

        @Override
        protected String doInBackground(String... param)
        {

            // Only a screen opened from a push notification needs this setup; otherwise nothing is
            // done in the background.
            boolean fromPush = getIntent().getBooleanExtra("PushNotificationIdentifier", false);
            if (fromPush)
            {
                // Fills the API's state abbreviation from preferences when it has not been set
                // yet.
                if (API.CURRENT_STATE_ABREVATION == null)
                {
                    API.CURRENT_STATE_ABREVATION = Prefs
                            .getStateAbrevation(getApplicationContext());
                }
                ChangeState state = new ChangeState();
                state.stateChangeFromAbbribitaion(getApplicationContext(), getIntent()
                        .getStringExtra("PushNotificationState"));
                try
                {
                    // Game configuration is reloaded from its JSON asset after the state change;
                    // failures are printed and the request still follows.
                    final GameConfig sharedGC = new GameConfig(getApplicationContext());
                    sharedGC.InitFromJSONAsset(getApplicationContext());

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            if (requestCode == REQUEST_CODE_CHECK_TICKET)
            {

                // Passes the result of the once-a-day check to API.checkTicket.
                boolean ticketcheck_coins_deduction = iSFirstTimeCheckTckdIn_A_Day();

                API.checkTicket(CheckTicketActivityDataEntry.this, mTickets.get(0),
                        ticketcheck_coins_deduction);

            }
            else
            {
                API.fetchTickets(CheckTicketActivityDataEntry.this, mDrawData);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Starts setUI only when tickets exist and no earlier build is still running under the status
     * guard.
     */
    private void callShowUI()
    {
        if (mTickets.size() > 0)
        {
            if (status == 0)
            {
                status = 1;
                setUI();

            }

        }
        else
        {
            Toast.makeText(getApplicationContext(), "No Ticket Available", Toast.LENGTH_LONG)
                    .show();

        }

    }

    /**
     * Synchronized on the activity, so two calls cannot build views and queues at the same time;
     * only SecurityException is caught.
     */
    private synchronized void setUI()
    {
        try
        {
            updateViewsFromTicket();
            setupAnimation();
        }
        catch (SecurityException e)
        {

            e.printStackTrace();
        }

    }

    /**
     * Selects the failure dialog: true shows the server's message, false shows a generic alert
     * that returns to the main screen.
     */
    private boolean ticketCheck = true;

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData)
    {
        // The "Yes" button is enabled again whatever the failure.
        findViewById(R.id.button_yes).setEnabled(true);
        if (!ticketCheck)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(CheckTicketActivityDataEntry.this)
                    .setTitle("Alert").setMessage("Some issue on server.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            Intent i = new Intent(CheckTicketActivityDataEntry.this,
                                    MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    }).show();

        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(CheckTicketActivityDataEntry.this)
                    .setTitle("Alert").setMessage(requestData.toString())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNeutralButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {

                        }
                    }).show();

        }

        return super.onAPIFailure(requestCode, requestData);
    }

    /**
     * Hides the view it is attached to when tapped.
     */
    public void onImageClick(View v)
    {
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onResume()
    {

        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    /**
     * Offers a way to earn coins: OK opens WatchAndEarnActivity over this screen without finishing
     * it, and Cancel only closes the dialog. Title and message are set twice with the same text.
     */
    private void showEarnCoinDailog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert !")
                .setMessage("You have insufficient yoobux to check this ticket.Please earn.")
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                {
                    // OK button pushed
                    public void onClick(DialogInterface dialog, int id)
                    {

                        Intent in = new Intent(CheckTicketActivityDataEntry.this,
                                WatchAndEarnActivity.class);
                        CheckTicketActivityDataEntry.this.startActivity(in);

                    }
                });

        // Cancel Button
        builder.setTitle("Alert !")
                .setMessage("You have insufficient yoobux to check this ticket.Please earn.")
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                {
                    // cancel button pushed
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }

                });

        AlertDialog actions = builder.show();

    }

    /**
     * Cleared after the setup posted by SetAnimationThread has run.
     */
    boolean bool = false;

    /**
     * Returns false only on the first call of a day, and only when the device date equals
     * Common.CURRENT_DATE; that call also writes the date to ctcd.txt. Later calls that day, and
     * any call while the device and server dates differ, return true and leave the file alone.
     */
    private boolean iSFirstTimeCheckTckdIn_A_Day()
    {
        boolean one_time = true;
        DateFormat two_format = new SimpleDateFormat("yyyy-MM-dd");
        Date local_two_date = new Date();
        current_date_one_time = two_format.format(local_two_date);
        String server_date = Common.CURRENT_DATE;
        String stored_date_in_file = getSavedDataFromFile("ctcd");
        if (current_date_one_time.equals(server_date))
        {

            // Trimming is needed because getSavedDataFromFile ends every line it reads with a
            // newline.
            if (current_date_one_time.trim().equalsIgnoreCase(stored_date_in_file.trim()))
            {
                one_time = true;
            }
            else
            {
                one_time = false;
                saveDataIntoFile(current_date_one_time, "ctcd");

            }

        }

        return one_time;
    }

    /**
     * Overwrites the named .txt file in the app's private files folder with the text; errors are
     * swallowed and the return value is always null.
     */
    private String saveDataIntoFile(String current_date, String gameName)
    {
        String aBuffer = null;
        String current_date_text = current_date;
        try
        {
            File myFile = new File(getFilesDir(), gameName + ".txt");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(current_date_text);
            myOutWriter.close();
            fOut.close();
        }
        catch (Exception e)
        {
        }

        return aBuffer;

    }

    /**
     * Reads the named .txt file and returns its lines, each followed by "\n", so a file holding
     * one line "x" gives "x\n"; a missing file is printed and gives "".
     */
    private String getSavedDataFromFile(String gameName)
    {
        String aBuffer = "";
        try
        {
            File myFile = new File(getFilesDir(), gameName + ".txt");
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

            String aDataRow = "";

            while ((aDataRow = myReader.readLine()) != null)
            {
                aBuffer += aDataRow + "\n";
            }
            myReader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return aBuffer;
    }

    /**
     * Edit-mode flag: set by onNoCLick and cleared once the server accepts the updated tickets;
     * onAPIRequest and checkTicket branch on it.
     */
    private boolean onNoClickboolean = false;
    private boolean onYesClickDirectly = false;

    /**
     * Set when a blank or "?" oval is found, and cleared by checkTicket after it has warned the
     * user.
     */
    private boolean QuestionMarkFound = false;
    /**
     * Set by updateViewsFromTicket when the draw has no winning numbers; it leads checkTicket and
     * onAPISuccess to the saved-ticket dialog instead of the animation.
     */
    private boolean winningNumberNotAvailable = false;

}
