/*
 * Shows a lottery ticket's lines against its draw's winning numbers, animates the winning numbers
 * into place, then asks the server to check the ticket and opens a results screen. A ticket
 * arrives in the launching Intent or comes from a fetch for a draw. onAPIRequest runs
 * PushNotificationConfig, which sends the fetch or check request from its onPostExecute, and
 * replies arrive in onAPISuccess. Pressing the check button rebuilds the views and queues
 * AnimationStep objects that nextAnimationStep plays one after another; the last step sends the
 * check request. The fields mTickets, lineViews, mWinningOvals and animationSteps are shared by
 * layout building, the animation queue and the result handlers.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.popups.JackpotConfirmationActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.OfferData;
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
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.LottoHeaderView;
import com.sollelin.android.views.LottoTicket;
import com.sollelin.android.views.OvalView;
import com.sollelin.android.views.TicketLineView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CheckTicketActivity extends YLAPIActivity {

    public static final String EXTRA_TICKET = "ticket";
    public static final String EXTRA_DRAW_DATA = "drawData";
    public static final String EXTRA_DRAW_STATE = "state";
    /**
     * onPostExecute compares against this code: it sends the check request, and every other
     * request code sends the ticket fetch.
     */
    public static final int REQUEST_CODE_CHECK_TICKET = 1;
    public static final int REQUEST_CODE_FETCH_TICKET = 0;

    /**
     * onActivityResult matches this code to show the results once the confirmation popup closes.
     */
    private static final int REQUEST_CODE_JACKPOT_CONFIRMATION = 1;
    /**
     * Static, so one value is shared by all instances; onCreate sets it to 1.
     */
    public static int counter = 0;
    private RelativeLayout mTicketLayout;
    /**
     * Index 0 supplies the draw data for the header, winning bar, animation and check request, so
     * most methods expect at least one ticket here.
     */
    private List<YLTicketData> mTickets = new LinkedList<>();
    /**
     * Vertical step between lines in pixels, recomputed on every layout pass from the game type.
     */
    int ticketLineHeight;
    /**
     * Filled ticket by ticket, then line by line; the Daily Derby end-of-animation code relies on
     * this order to pair views with lines by index.
     */
    private List<TicketLineView> lineViews = new LinkedList<>();
    /**
     * One background per ticket; these are removed and rebuilt on each layout pass so repeated
     * checks do not stack views.
     */
    private List<LottoTicket> lineViewBackgrounds = new LinkedList<>();
    private LottoHeaderView gameInfoView;
    private DrawData mDrawData;
    /**
     * Reply map from the check request; the results methods read keys such as "coupon", "coins",
     * "couponID", "couponName" and "couponImage".
     */
    private Map<String, Object> mJackpotResults;
    /**
     * One list per winning-number position: element 0 is that position's oval in the winning bar,
     * and any further elements are ticket ovals that matched that number.
     */
    private ArrayList<List<OvalView>> mWinningOvals = new ArrayList<List<OvalView>>();
    /**
     * Ticket ovals matched at the bonus position; the colour step paints these orange instead of
     * black.
     */
    private Set<OvalView> lastOvalViews = new HashSet<OvalView>();
    /**
     * Steps are consumed by advancing animationStepIndex; the two-argument showJackpotResults
     * clears the list and resets the index to 0.
     */
    private List<AnimationStep> animationSteps = new LinkedList<>();
    private int animationStepIndex = 0;
    /**
     * Winning-number bar, created once on the first layout pass where the draw is not pending, and
     * reused afterwards.
     */
    private TicketLineView mWinningNumbers;
    /**
     * Kept so the end of the animation can enable the button again.
     */
    private View btn_check_ticket;
    /**
     * Lock that SetAnimationThread holds while it posts setupAnimation and calls notify.
     */
    public final Object isWrite = new Object();
     /**
      * Game type of the first ticket's draw; it picks the line height, is passed to
      * numberIsAMatch, and turns on the Daily Derby handling.
      */
     YLEnum gameTypeCheck;
     /**
      * 0 when idle; a click sets 1 before setUI, and setupAnimation sets it back to 0 once the
      * first step has started.
      */
     int status = 0;
     /**
      * Cleared by SetAnimationThread after it runs setupAnimation.
      */
     boolean bool =false;
     /**
      * From the "old_ticket" extra; when true the results go to JackpotResultsActivity_OLD instead
      * of JackpotResultsActivity.
      */
     boolean old_ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_ticket);
        // Read inside a try so a failed read leaves the flag false; a missing extra also gives
        // false.
        try {
            old_ticket = getIntent().getBooleanExtra("old_ticket", false);
        }
        catch (Exception ex){
        }
        mTicketLayout = (RelativeLayout) findViewById(R.id.check_layout);
        gameInfoView = (LottoHeaderView) findViewById(R.id.game_info_view);
        counter = 1;

        // Two entry paths: with a ticket the layout is built at once; without one, only the draw
        // header is shown and tickets arrive in the fetch reply. mDrawData stays null in the
        // ticket path, which is why resultsDrawData falls back to the ticket's draw.
        if (getIntent().hasExtra(EXTRA_TICKET)) {

            mTickets.add((YLTicketData) getIntent().getSerializableExtra(EXTRA_TICKET));

            updateViewsFromTicket();

        } else {
            // This branch needs EXTRA_DRAW_DATA, because getApiKey is called on it straight away.
            mDrawData = (DrawData) getIntent().getSerializableExtra(EXTRA_DRAW_DATA);
            Log.d("drawId: " + mDrawData.getApiKey());
            gameInfoView.setData(mDrawData);
            gameInfoView.getBadgeView().setVisibility(View.INVISIBLE);
        }
        // Runs in both paths; onAPISuccess adds fetched tickets only while mTickets is empty, so a
        // ticket passed in the Intent is kept.
        fetchData();
    }

    /**
     * Builds the layout from mTickets: the winning bar on top, then one LottoTicket background per
     * ticket holding one TicketLineView per line. It runs at create time, after a fetch, and again
     * before each animation run, so it has to be repeatable: the bar is reused while backgrounds
     * and lineViews are rebuilt. Only Resources.NotFoundException is caught here; callers handle
     * the rest.
     */
    private void updateViewsFromTicket() {
        try {
            YLTicketData ticket = mTickets.get(0);
             gameTypeCheck = ticket.getDrawData().getGameConfig().getGameType();
            // A pending draw hides the check button, skips the winning bar and drops the top
            // margin kept for it.
            boolean isPending = ticket.getDrawData().getGameState().equals(GameStateEnum.PENDING);

            findViewById(R.id.check_ticket_button).setVisibility((isPending) ? (View.GONE) : (View.VISIBLE));

            gameInfoView.setData(ticket.getDrawData());
            gameInfoView.getBadgeView().setVisibility(View.INVISIBLE);

            // create winning number bar
            if ((mWinningNumbers == null) && !isPending) {
                // The bar is built as a synthetic NORMAL line so that it is drawn by the same
                // TicketLineView as the ticket lines; PICK_3 and DAILY_4 switch it to the
                // SUM_IT_UP layout.
                YLLineData line = new YLLineData();
                line.setLineConfig(LineConfig.getForLineType(LineTypeEnum.NORMAL));
                YLEnum gameType = ticket.getDrawData().getGameConfig().getGameType();
                if (TXGameTypeEnum.PICK_3.equals(gameType) ||
                        TXGameTypeEnum.DAILY_4.equals(gameType)) {

                    line.setLineConfig(LineConfig.getForLineType(LineTypeEnum.SUM_IT_UP));
                }
                gameTypeCheck = gameType;
                mWinningNumbers = new TicketLineView(this, line, ticket, null, false);
                mWinningNumbers.hideSerratedBackground(false);
                mWinningNumbers.showCheckTicketHeader();
                // For DAILY_DERBY the whole bar view is disabled; the findViewById result is not
                // used.
                if (CAGameTypeEnum.DAILY_DERBY.equals(gameType)) {

                    try {
                        mWinningNumbers.findViewById(R.id.button);
                        mWinningNumbers.setEnabled(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                // Bar ovals start white and blank; the animation steps write the winning numbers
                // into them later.
                for (OvalView v : mWinningNumbers.getOvalViews()) {
                    v.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_WHITE);
                    v.setText(" ");
                }
                // Get the last oval and change it to orange
                if (ticket.getDrawData().getGameConfig().isHasBonusBall()) {
                    OvalView ov = mWinningNumbers.getOvalViews().get(mWinningNumbers.getOvalViews().size() - 1);
                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Added with no position rules, so it sits at the top; ticket backgrounds start
                // one line height lower through topMargin.
                mTicketLayout.addView(mWinningNumbers, params);
            }

            // Old backgrounds must be removed before new ones are added, or each check would add
            // another copy of every ticket.
            for (LottoTicket v : lineViewBackgrounds) {
                mTicketLayout.removeView(v);
            }
            lineViewBackgrounds.clear();

            // Daily Derby lines use their own taller dimension; ALL_OR_NOTHING lines are doubled
            // after that, so a 40px line height would become 80px.
            if (CAGameTypeEnum.DAILY_DERBY.equals(gameTypeCheck)) {
                ticketLineHeight = getResources().getDimensionPixelSize(R.dimen.ticket_line_height_derby);

            } else {
                ticketLineHeight = getResources().getDimensionPixelSize(R.dimen.ticket_line_height);
            }
            if (TXGameTypeEnum.ALL_OR_NOTHING.equals(ticket.getDrawData().getGameConfig().getGameType())) {
                ticketLineHeight *= 2;
            }
            // Worked example with line height h and the draw not pending: the first ticket's
            // background sits at h and its three lines at 0, h and 2h inside it; topMargin ends at
            // 4h, where a second ticket's background would start. horizontalMargin is the offset
            // inside the current background and restarts at 0 for each ticket.
            int topMargin = (isPending) ? (0) : (ticketLineHeight);
            int horizontalMargin = 0;
            RelativeLayout.LayoutParams params;

            // create tickets and lines
            lineViews.clear();
            for (YLTicketData currentTicket : mTickets) {

                horizontalMargin = 0;
                LottoTicket backgroundView = new LottoTicket(this);

                lineViewBackgrounds.add(backgroundView);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = topMargin;
                mTicketLayout.addView(backgroundView, params);

                for (YLLineData line : currentTicket.getTicketLines()) {

                    TicketLineView lineView = new TicketLineView(
                            this, line, currentTicket, null, false);
                    // Only each ticket's first line (offset 0) keeps the serrated background;
                    // every later line hides it.
                    lineView.hideSerratedBackground(horizontalMargin != 0);
                    // Ticket ovals start transparent; the colour step turns matched ones black or
                    // orange.
                    for (OvalView ov : lineView.getOvalViews()) {
                        ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
                    }

                    // The line's button is disabled so ticket lines can't be used on this screen;
                    // if the view is missing or is not a TextView, the exception is printed and
                    // the loop goes on.
                    try {
                        TextView button = (TextView) lineView.findViewById(R.id.button);
                        button.setFocusable(false);
                        button.setEnabled(false);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The bar's button is disabled inside the line loop, so this repeats once per
                    // line. When the draw is pending mWinningNumbers is null, and that exception
                    // is caught here too.
                    try {
                        TextView button = (TextView) mWinningNumbers.findViewById(R.id.button);
                        button.setFocusable(false);
                        button.setEnabled(false);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    lineViews.add(lineView);
                    params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.topMargin = horizontalMargin;
                    backgroundView.getContentLayout().addView(lineView, params);

                    // Both offsets move down by one line height after each line.
                    topMargin += ticketLineHeight;
                    horizontalMargin += ticketLineHeight;
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is disabled at once and enabled again only at the end of the animation in
     * nextAnimationStep; status stops a second setUI from starting while one is already set.
     */
    public void onClickCheckTicket(View view) {
        try {
            btn_check_ticket = view;
            btn_check_ticket.setEnabled(false);
            if (mTickets.size() > 0) {
                if (status == 0) {
                    status = 1;
                    setUI();
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Ticket Available", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity. The views are rebuilt first so that lineViews and the bar are
     * current before setupAnimation reads them.
     */
    private synchronized void setUI() {
        try {
            updateViewsFromTicket();
            setupAnimation();

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the first ticket's draw into a queue of steps: for each winning number, decoy numbers
     * and scroll animations on its bar oval, then colouring of the ticket ovals that matched it.
     * After those come a step that shows the winning layers and a step that sends the check
     * request. Any exception is printed and stops the setup.
     */
    private void setupAnimation() {
        try {
            Log.d("Setting up animation");
            YLTicketData ticket = mTickets.get(0);
            int numbersPerLine = ticket.getDrawData().getGameConfig().getNumbersPerLine();
            List<String> winningNumbers = ticket.getDrawData().getWinningNumbers();
            List<OvalView> winningOvals = mWinningNumbers.getOvalViews();
            try {
                // During the animation the bar's button is focusable but stays disabled.
                TextView button = (TextView) mWinningNumbers.findViewById(R.id.button);
                button.setFocusable(true);
                button.setEnabled(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Winning numbers past the number of bar ovals are dropped from the end, so every
            // winning index has a list in mWinningOvals; for example 7 numbers and 6 ovals drops
            // the 7th.
            int winningOvalsSize = winningOvals.size();
            while (winningNumbers.size() > winningOvalsSize) {
                winningNumbers.remove(winningNumbers.size() - 1);
            }

            mWinningOvals.clear();
            lastOvalViews.clear();
            // Pre-process the winning oval for fast access by the winning numbers.
            for (OvalView ovalView : winningOvals) {
                List<OvalView> ovalViews = new LinkedList<>();
                ovalViews.add(ovalView);
                mWinningOvals.add(ovalViews);
            }
            // For each ticket line and position, numberIsAMatch decides whether the number counts.
            // A matched oval is added to every winning position whose number is the same string,
            // so if the line is 5 12 33 and the winning numbers are 12 40 5, the oval for 5 joins
            // list 2 and the oval for 12 joins list 0.
            for (TicketLineView tlv : lineViews) {
                int index = 0;
                YLLineData line = tlv.getLine();
                for (String number : line.getNumbers()) {
                    if (ticket.getDrawData().numberIsAMatch(number, index, line.getLineConfig().getLineType(), gameTypeCheck)) {

                        OvalView ov = tlv.getOvalViews().get(index);

                        int winningIndex = -1;
                        for (String winningNumber : ticket.getDrawData().getWinningNumbers()) {

                            ++winningIndex;
                            if (winningNumber.equals(number)) {
                                mWinningOvals.get(winningIndex).add(ov);

                                // The bonus position is the one just past the regular numbers:
                                // with 5 numbers per line it is index 5, the sixth oval.
                                if (ticket.getDrawData().getGameConfig().isHasBonusBall() &&
                                        index == numbersPerLine) {
                                    // bonus ball, add this to the last oval views list.
                                    lastOvalViews.add(ov);
                                }
                            }
                        }
                    }
                    index++;
                }
            }
            // Set actions to show winning numbers and add them to the animationSteps list
            int index = -1;
            Random rand = new Random();
            for (String winningNumber : ticket.getDrawData().getWinningNumbers()) {

                final int place = ++index;

                List<OvalView> ovalViews = mWinningOvals.get(index);
                final OvalView winningOvalView = ovalViews.get(0);

                // With animations on, 6 decoys plus the real number give 7 passes; with them off
                // the count is -1, so the loop runs zero times and no per-number scroll steps are
                // queued.
                int randomNumberCount = (Prefs.areJackpotAnimationsEnabled(this)) ? (6) : (-1);
                for (int i = 0; i < randomNumberCount + 1; ++i) {
                    // Set the changing number
                    AnimationStep step = new AnimationStep();
                    step.winningOval = winningOvalView;
                    // A decoy is redrawn until it is not one of the winning numbers. The remainder
                    // of nextInt() by 60 is in -59..59, adding 1 gives -58..60, and abs gives
                    // 0..60; for example a remainder of -7 becomes -6 and then 6.
                    while (step.winningNumber == null ||
                            ticket.getDrawData().getWinningNumbers().contains(step.winningNumber)) {
                        step.winningNumber = String.valueOf(Math.abs(rand.nextInt() % 60 + 1));
                    }
                    // The last pass replaces the decoy with the real winning number.
                    if (i == randomNumberCount) {
                        step.winningNumber = winningNumber;
                    }
                    // The action only sets the bar oval's text; the animation step queued after it
                    // moves that text.
                    step.action = new AnimationAction() {
                        @Override
                        public void performAction(AnimationStep step) {
                            step.winningOval.setText(step.winningNumber);
                        }
                    };
                    animationSteps.add(step);

                    // Set the transition (scroll and back) animation
                    AnimationStep step1 = new AnimationStep();
                    // Each decoy moves from 50px above down to 50px below over 200ms, while the
                    // real number settles from 50px above back to 0 in 100ms. Each winning number
                    // therefore adds 14 steps when animations are on.
                    step1.animation = new TranslateAnimation(0, 0, -50, (i == randomNumberCount) ? (0) : (50));
                    step1.winningOval = winningOvalView;
                    if (i == randomNumberCount) {
                        step1.animation.setDuration(100);
                    } else {
                        step1.animation.setDuration(200);
                    }
                    animationSteps.add(step1);
                }

                // With animations off this step writes every winning number into the bar at once.
                // It is queued inside the loop, so it is queued once per winning number.
                if (!Prefs.areJackpotAnimationsEnabled(this)) {
                    AnimationStep step = new AnimationStep();
                    step.action = new AnimationAction() {
                        @Override
                        public void performAction(AnimationStep step) {
                            YLTicketData ticket = mTickets.get(0);
                            int index = -1;
                            for (String winningNumber : ticket.getDrawData().getWinningNumbers()) {

                                ++index;
                                List<OvalView> ovalViews = mWinningOvals.get(index);
                                OvalView winningOvalView = ovalViews.get(0);
                                winningOvalView.setText(winningNumber);
                            }
                        }
                    };
                    animationSteps.add(step);
                }

                // Set the action to change the color of the numbers that all appear simultaneously.
                if (ovalViews.size() > 1) {
                    AnimationStep step = new AnimationStep();
                    step.winningNumber = winningNumber;
                    step.action = new AnimationAction() {
                        @Override
                        public void performAction(AnimationStep step) {
                            List<OvalView> ovalViews = mWinningOvals.get(place);
                            for (int i = 1; i < ovalViews.size(); ++i) {
                                OvalView ov = ovalViews.get(i);
                                if (CheckTicketActivity.this.lastOvalViews.contains(ov)) {
                                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE);

                                } else {
                                    ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_BLACK);
                                }
                            }
                        }
                    };
                    animationSteps.add(step);
                }
            }

            // After all numbers are shown, lines whose winnings are greater than zero get their
            // winning layer.
            AnimationStep step = new AnimationStep();
            step.action = new AnimationAction() {
                @Override
                public void performAction(AnimationStep step) {
                    for (TicketLineView tlv : lineViews) {
                        BigDecimal bigDecimal = new BigDecimal(0);
                        if (tlv.getLine().getWinnings().compareTo(bigDecimal) > 0) {
                            tlv.showWinningLayer();
                        }
                    }
                }
            };
            animationSteps.add(step);

            // The check request is the last step, so the end branch of nextAnimationStep runs
            // right after it is sent, before any reply arrives.
            step = new AnimationStep();
            step.action = new AnimationAction() {
                @Override
                public void performAction(AnimationStep step) {
                    CheckTicketActivity.this.fetchData(REQUEST_CODE_CHECK_TICKET);
                }
            };
            animationSteps.add(step);

            // Steps that have an animation continue from onAnimationEnd, so this call returns
            // while the first animation is still running, and status goes back to 0 straight away.
            nextAnimationStep();
            status = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays animationSteps in order. An action step runs and then calls this method again
     * directly; an animation step starts on its oval's edit text and calls again from
     * onAnimationEnd. With animations off, every step is an action, so the whole queue runs in one
     * chain of nested calls.
     */
    private void nextAnimationStep() {
        try {
            // The end branch: for Daily Derby, lines whose race time equals the result turn red
            // and the bar's button shows the first line's result. In every case the check button
            // is enabled again.
            if (animationStepIndex >= animationSteps.size()) {
                // End of animation.
                try {
                    if (CAGameTypeEnum.DAILY_DERBY.equals(gameTypeCheck)) {

                        // Built in ticket-then-line order, the same order as lineViews, so entry i
                        // matches lineViews.get(i).
                        List<String> arrayList = new ArrayList<String>();

                        for (YLTicketData currentTicket : mTickets) {
                            for (YLLineData line : currentTicket.getTicketLines()) {
                                if (line.getRaceTime().equals(line.getRaceTimeResult()))
                                    arrayList.add("pass");
                                else
                                    arrayList.add("fail");
                            }

                        }


                        for (int i = 0; i < lineViews.size(); i++) {
                            if (arrayList.get(i).toString().equals("pass")) {
                                TicketLineView lineView = lineViews.get(i);
                                lineView.getRaceTimeButton().setTextColor(Color.RED);

                            }
                        }

                        TextView button = (TextView) mWinningNumbers.findViewById(R.id.button);
                        if ((mTickets.get(0).getTicketLines().get(0).getRaceTimeResult() != null)) {
                            button.setText(mTickets.get(0).getTicketLines().get(0).getRaceTimeResult());
                        }
                    }

                    btn_check_ticket.setEnabled(true);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            } else {
                // The index moves forward before the step runs, so the nested call from an action
                // moves on to the next step.
                AnimationStep step = animationSteps.get(animationStepIndex);
                ++animationStepIndex;
                if (step.animation != null) {
                    step.animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            nextAnimationStep();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    step.winningOval.getEditText().startAnimation(step.animation);
                } else {
                    step.action.performAction(step);
                    nextAnimationStep();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a screen-view hit to the application's analytics tracker each time the activity
     * starts; any failure is printed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Check Ticket Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the confirmation popup closes, whatever its result code, and shows the results
        // saved in mJackpotResults; the five-argument overload is used when "couponID" is present.
        if (requestCode == REQUEST_CODE_JACKPOT_CONFIRMATION) {
            if (mJackpotResults.get("couponID") != null && mJackpotResults.get("couponID") != null) {
                showJackpotResults(
                        (OfferData) mJackpotResults.get("coupon"),
                        (Integer) mJackpotResults.get("coins"),
                        (String) mJackpotResults.get("couponID"),
                        (String) mJackpotResults.get("couponName"),
                        (String) mJackpotResults.get("couponImage"));
            } else {
                showJackpotResults((OfferData) mJackpotResults.get("coupon"),
                        (Integer) mJackpotResults.get("coins"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldShowProgressDialog(int requestCode) {
        // No progress dialog is shown for any request on this screen.
        return false;
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // Every request first goes through PushNotificationConfig, so switching state for a push
        // launch finishes before the request is sent in onPostExecute.
        new PushNotificationConfig(requestCode).execute("");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        // The type of the reply tells the two requests apart: an ArrayList is the fetch reply (a
        // list of DrawData), and anything else is taken to be the check reply map.
        if (ArrayList.class.isAssignableFrom(requestData.getClass())) {
            try {
                // fetch
                DrawData d = ((List<DrawData>) requestData).get(0);
                Log.d("Fetched " + d.getTickets().size() + " tickets.");
                // Only the first DrawData is read, and its tickets are added only while none are
                // shown yet.
                if (mTickets.size() == 0) {
                    mTickets.addAll(d.getTickets());
                    if (mTickets.size() == 0) {
                        Toast.makeText(getApplicationContext(), "Sorry No Data Available", Toast.LENGTH_LONG).show();
                    } else {

                        updateViewsFromTicket();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // check
                mJackpotResults = (Map<String, Object>) requestData;
                // When the preference asks for it, the confirmation popup opens first and the
                // results wait for onActivityResult; the ticket check count goes up in both cases.
                if (Prefs.shouldShowJackpotConfirmation(this)) {
                    Intent intent = new Intent(this, JackpotConfirmationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_JACKPOT_CONFIRMATION);
                    overridePendingTransition(R.anim.slide_in_top, R.anim.none);
                } else {
                    if (mJackpotResults.get("couponID") != null && mJackpotResults.get("couponID") != null) {
                        showJackpotResults(
                                (OfferData) mJackpotResults.get("coupon"),
                                (Integer) mJackpotResults.get("coins"),
                                (String) mJackpotResults.get("couponID"),
                                (String) mJackpotResults.get("couponName"),
                                (String) mJackpotResults.get("couponImage")
                        );
                    } else {
                        showJackpotResults((OfferData) mJackpotResults.get("coupon"),
                                (Integer) mJackpotResults.get("coins"));
                    }
                }
                Prefs.incrementTicketCheckCount(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        // The reply's text is shown as a toast; the base class decides the return value.
        mHelper.hideDialog();
        Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, requestData);
    }

    private DrawData resultsDrawData() {
        // Uses the draw data from the launch Intent when present, otherwise the first ticket's
        // draw.
        return (mDrawData != null) ? mDrawData : mTickets.get(0).getDrawData();
    }

    /**
     * Opens the results screen with no extras.
     */
    public void showJackpotResults() {
        Intent i = new Intent(this, JackpotResultsActivity.class);

        startActivity(i);
    }

    /**
     * Fills the results Intent with coins, the image from "couponImage", the ID from "couponId",
     * the ticket id, the won amount and the coupon. It also clears the animation queue and index
     * so the next check starts fresh. If filling the extras throws, the exception is swallowed and
     * the screen still opens with whatever was set.
     */
    private void showJackpotResults(OfferData coupon, int coins) {

        if (old_ticket) {
            Intent i = new Intent(this, JackpotResultsActivity_OLD.class);

            try {
                i.putExtra("coins", coins);
                if (mJackpotResults != null && mJackpotResults.get("couponImage") != null) {

                    i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
                }

                if (mJackpotResults != null && mJackpotResults.get("couponId") != null) {
                    i.putExtra("couponID", mJackpotResults.get("couponId").toString());
                }

                i.putExtra("ticket_id", resultsDrawData().getTicket_id());
                YLTicketData ticket = mTickets.get(0);
                // String concatenation turns a null winning value into the text "null".
                String s = "" + ticket.getDrawData().getWinningDollarValue();
                if (ticket.getDrawData().getFreePlayDollerValue() != null) {
                    ticket.getDrawData().getFreePlayDollerValue().toString();
                }
                i.putExtra("won_amount", s);
                // With no coupon in the reply, a new REMOTE-type OfferData is sent instead.
                if (coupon == null) {
                    coupon = new OfferData();
                    coupon.setOfferType(OfferTypeEnum.REMOTE);
                }
                i.putExtra("coupon", coupon);
                animationSteps.clear();
                animationStepIndex = 0;


            } catch (Exception ex) {
            }

            startActivity(i);
        } else {
            // Same extras and queue reset as the branch above, sent to the current results screen.
            Intent i = new Intent(this, JackpotResultsActivity.class);

            try {
                i.putExtra("coins", coins);
                if (mJackpotResults != null && mJackpotResults.get("couponImage") != null) {

                    i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
                }

                if (mJackpotResults != null && mJackpotResults.get("couponId") != null) {
                    i.putExtra("couponID", mJackpotResults.get("couponId").toString());
                }

                i.putExtra("ticket_id", resultsDrawData().getTicket_id());
                YLTicketData ticket = mTickets.get(0);
                String s = "" + ticket.getDrawData().getWinningDollarValue();
                if (ticket.getDrawData().getFreePlayDollerValue() != null) {
                    ticket.getDrawData().getFreePlayDollerValue().toString();
                }
                i.putExtra("won_amount", s);
                if (coupon == null) {
                    coupon = new OfferData();
                    coupon.setOfferType(OfferTypeEnum.REMOTE);
                }
                i.putExtra("coupon", coupon);
                animationSteps.clear();
                animationStepIndex = 0;


            } catch (Exception ex) {
            }

            startActivity(i);

        }
    }


    /**
     * Five-argument form: also passes couponSecondID, couponName and couponImage from the reply.
     * Unlike the two-argument form it leaves animationSteps and animationStepIndex as they are.
     */
    private void showJackpotResults(OfferData coupon, Integer coins, String couponID, String couponName, String couponImage) {

        if (old_ticket) {

            Intent i = new Intent(this, JackpotResultsActivity_OLD.class);

            try {


                i.putExtra("coins", coins);
                i.putExtra("couponSecondID", couponID);
                i.putExtra("couponName", couponName);
                i.putExtra("couponImage", couponImage);
                if (mJackpotResults != null && mJackpotResults.get("couponImage") != null) {

                    i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
                }

                if (mJackpotResults != null && mJackpotResults.get("couponId") != null) {
                    i.putExtra("couponID", mJackpotResults.get("couponId").toString());
                }
                i.putExtra("ticket_id", resultsDrawData().getTicket_id());
                YLTicketData ticket = mTickets.get(0);
                String s = "" + ticket.getDrawData().getWinningDollarValue();
                if (ticket.getDrawData().getFreePlayDollerValue() != null) {
                    ticket.getDrawData().getFreePlayDollerValue().toString();
                }
                i.putExtra("won_amount", s);


                if (coupon == null) {
                    coupon = new OfferData();
                    coupon.setOfferType(OfferTypeEnum.REMOTE);
                }
                i.putExtra("coupon", coupon);


            } catch (Exception ex) {
            }

            startActivity(i);


        } else {

            // Same extras as the branch above, sent to the current results screen.
            Intent i = new Intent(this, JackpotResultsActivity.class);

            try {


                i.putExtra("coins", coins);
                i.putExtra("couponSecondID", couponID);
                i.putExtra("couponName", couponName);
                i.putExtra("couponImage", couponImage);
                if (mJackpotResults != null && mJackpotResults.get("couponImage") != null) {

                    i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
                }

                if (mJackpotResults != null && mJackpotResults.get("couponId") != null) {
                    i.putExtra("couponID", mJackpotResults.get("couponId").toString());
                }
                i.putExtra("ticket_id", resultsDrawData().getTicket_id());
                YLTicketData ticket = mTickets.get(0);
                String s = "" + ticket.getDrawData().getWinningDollarValue();
                if (ticket.getDrawData().getFreePlayDollerValue() != null) {
                    ticket.getDrawData().getFreePlayDollerValue().toString();
                }
                i.putExtra("won_amount", s);


                if (coupon == null) {
                    coupon = new OfferData();
                    coupon.setOfferType(OfferTypeEnum.REMOTE);
                }
                i.putExtra("coupon", coupon);


            } catch (Exception ex) {
            }

            startActivity(i);

        }
    }

    /**
     * Background step run before every API request: when the screen was opened from a push
     * notification, it saves the current state abbreviation, switches to the push's state and
     * reloads the game config from its asset. onPostExecute then sends the request on the UI
     * thread.
     */
    private class PushNotificationConfig extends AsyncTask<String, Void, String> {
        int requestCode;

        public PushNotificationConfig(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected String doInBackground(String... param) {

            boolean fromPush = getIntent().getBooleanExtra("PushNotificationIdentifier", false);
            if (fromPush) {
                // Saved only when nothing is saved yet; onBackPressed restores this value and
                // clears it.
                if (API.CURRENT_STATE_ABREVATION == null)
                    API.CURRENT_STATE_ABREVATION = Prefs.getStateAbrevation(getApplicationContext());
                ChangeState state = new ChangeState();

                state.stateChangeFromAbbribitaion(CheckTicketActivity.this.getApplicationContext(), getIntent().getStringExtra("PushNotificationState"));
                try {
                    GameConfig config = new GameConfig(CheckTicketActivity.this.getApplicationContext());
                    config.InitFromJSONAsset(CheckTicketActivity.this.getApplicationContext());
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The check request uses the first ticket with the coin-deduction flag set to false;
            // any other code fetches tickets for mDrawData.
            if (requestCode == REQUEST_CODE_CHECK_TICKET) {
                boolean ticketcheck_coins_deduction = false;

                API.checkTicket(CheckTicketActivity.this, mTickets.get(0), ticketcheck_coins_deduction);
            } else {
                API.fetchTickets(CheckTicketActivity.this, mDrawData);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Receives its own step, so the action can read that step's oval and number.
     */
    private interface AnimationAction {
        void performAction(AnimationStep step);
    }

    /**
     * A step is either an animation (animation plus winningOval) or an action; nextAnimationStep
     * checks animation first.
     */
    private class AnimationStep {
        public OvalView winningOval;
        public String winningNumber;
        public Animation animation;
        public AnimationAction action;
    }

    /**
     * Holds isWrite while it posts setupAnimation to the UI thread and calls notify. runOnUiThread
     * only posts from this thread, so notify can happen before setupAnimation has run.
     */
    class SetAnimationThread extends Thread {

        public void run() {
            super.run();

            synchronized (isWrite) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupAnimation();
                        bool = false;
                    }

                });

                isWrite.notify();

            }

        }
    }


    @Override
    public void onBackPressed() {
        // The activity finishes first. Then, for a push launch, the saved state is restored and
        // cleared, and the game config is reloaded on a new background thread.
        super.onBackPressed();
        try {
            boolean fromPush = getIntent().getBooleanExtra("PushNotificationIdentifier", false);
            if (fromPush) {
                ChangeState state = new ChangeState();
                state.stateChangeFromAbbribitaion(CheckTicketActivity.this.getApplicationContext(), API.CURRENT_STATE_ABREVATION);
                API.CURRENT_STATE_ABREVATION = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GameConfig config = new GameConfig(CheckTicketActivity.this.getApplicationContext());
                            config.InitFromJSONAsset(CheckTicketActivity.this.getApplicationContext());
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }


                    }
                }).start();


            }
        } catch (Exception e) {
            android.util.Log.e("Exception is", String.valueOf(e.getMessage()));
        }

    }
}
