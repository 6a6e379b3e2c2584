/*
 * Ticket drawer that orders draw records by drawing date and draw time, then moves each checkable
 * game ahead of an earlier pending one before the base manager lays out the rows. Each record is
 * shown by a DrawerView that builds its title, its date and the colours for fantasy games. An
 * optional archive row, styled as a link, can be stacked after the last ticket. The static
 * isAnimationTicket flag is shared by all instances: while it is true, every row that binds data
 * shows a loading animation for five seconds.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollelin.android.R;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TicketArchiveDrawer extends LottoTicketManager {
    public TicketArchiveDrawer(Context context, AttributeSet attrset) {
        super(context, attrset);
    }

    /**
     * The row is stacked one mTopOffset below the last ticket. Example: 3 tickets with an offset
     * of 60 give top 180 and position 3. Call it after setTicketData so that mTickets already
     * holds the draws.
     */
    public void addArchiveRow(){
        try {
            int ticketNum = mTickets.size();
            int top = ticketNum * mTopOffset;

            LottoTicket ticket = new LottoTicket(getContext());
            LottoTicket.LottoTicketCustomView view = new TicketArchiveRow(getContext());
            ticket.setCustomView(view);
            ticket.setOnClickListener(this);
            ticket.setPosition(mTickets.size());
            ticket.setTicketType(LottoTicket.TicketType.BLUE);
            mTickets.add(ticket);
            ViewGroup.LayoutParams params = makeParams(top, getResources().getDimensionPixelSize(R.dimen.ticket_archive_row_height));
            addView(ticket, params);
        }catch(Resources.NotFoundException e){
            e.printStackTrace();
        }
    }
    public static boolean isArchive = false;
    /**
     * Static and so shared by every drawer; it is read by DrawerView.setData on each bind.
     */
    public static boolean isAnimationTicket = false;

    @Override
    public void setTicketData(ArrayList<?> ticks, int ticketHeight){

        try {
            // Skipped for an empty list, because sortData reads index 0 unconditionally.
            if (ticks.size() > 0) {
                ArrayList<DrawData> sortedData = sortData(ticks);

                sortedData = assurePendingGamesAreAfterReady(sortedData);
                ticks = sortedData;
            }
            super.setTicketData(ticks, ticketHeight);
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Insertion sort by drawing date. Each item goes before the first sorted entry with a later
     * date. On an equal date it goes before or after that first equal entry, by draw time.
     * Otherwise it is appended at the end. Example: dates 10, 8, 12 become [10], then [8,10], then
     * [8,10,12]. Any exception makes it return null.
     */
    private ArrayList<DrawData> sortData(ArrayList<?> unSortedData){
        ArrayList<DrawData> sortedData = null;
        try {
            sortedData = new ArrayList<DrawData>();

            // account for the base case
            DrawData addMe = (DrawData) unSortedData.get(0);
            sortedData.add(addMe);
            int unSortedIter = 1;
            while (unSortedIter < unSortedData.size()) {
                DrawData unSortedDrawData = (DrawData) unSortedData.get(unSortedIter);
                Date unSortedDate = unSortedDrawData.getDrawingDate();

                // Setting sortedIter to the new size ends the loop, because the list has just
                // grown by one.
                for (int sortedIter = 0; sortedIter < sortedData.size(); ++sortedIter) {
                    DrawData sortedDrawData = sortedData.get(sortedIter);
                    Date sortedDate = sortedDrawData.getDrawingDate();
                    if (sortedDate.after(unSortedDate)) {
                        sortedData.add(sortedIter, unSortedDrawData);
                        sortedIter = sortedData.size(); // break loop
                    } else if (sortedDate.equals(unSortedDate)) {
                        // The dates are the same, we need to compare time
                        DrawTimeEnum sortedDataDrawTime = sortedDrawData.getDrawTime();
                        DrawTimeEnum unsortedDateDrawTime = unSortedDrawData.getDrawTime();
                        // Example: sorted [d MORNING, d EVENING] and a new d DAY. DAY is not
                        // before-or-equal to MORNING, so it goes in at index 1, giving [MORNING,
                        // DAY, EVENING].
                        boolean isUnsortedDataDrawTimeBeforeOrEqualTo = isDrawTimeBeforeOrEqual(unsortedDateDrawTime, sortedDataDrawTime);
                        if (isUnsortedDataDrawTimeBeforeOrEqualTo) {
                            sortedData.add(sortedIter, unSortedDrawData);
                        } else {
                            sortedData.add(sortedIter + 1, unSortedDrawData);
                        }
                        sortedIter = sortedData.size(); // break loop
                    } else if ((sortedIter == (sortedData.size() - 1))) {
                        // At the end of our sorted data and we made it that far on
                        // comparisons
                        sortedData.add(unSortedDrawData);
                        sortedIter = sortedData.size(); // break loop
                    }
                }

                ++unSortedIter;

            }
        }catch(Exception e){
            e.printStackTrace();
            sortedData = null;
        }

        return sortedData;
    }

    /**
     * Reorders the list so that a checkable game found after a pending one
     * is placed before it, so that we see checkable, then pending, etc.
     */
    private ArrayList<DrawData> assurePendingGamesAreAfterReady(ArrayList<?> sortedDataIn) {
        ArrayList<DrawData> sortedData = null;
        try {

            // Casts rather than copies, so the caller's list is reordered in place.
            sortedData = (ArrayList<DrawData>) sortedDataIn;
            for (int outerIter = 0; outerIter < (sortedData.size() - 1); ++outerIter) {
                DrawData drawData = sortedData.get(outerIter);
                GameStateEnum gameState = drawData.getGameState();
                if (gameState.equals(GameStateEnum.PENDING)) {
                    // Example: [P,X,C] becomes [C,P,X], so entries between the pair end up after
                    // the pending one. The same pending entry is then checked again at the next
                    // index, so [P,P,C,C] ends as [C,C,P,P].
                    for (int innerIter = (outerIter + 1); innerIter < sortedData.size(); ++innerIter) {
                        drawData = sortedData.get(innerIter);
                        gameState = drawData.getGameState();

                        if (gameState.equals(GameStateEnum.CHECKABLE)) {
                            // Put the checkable game at this position, with the pending game right after it
                            DrawData pendingDrawData = sortedData.get(outerIter);
                            DrawData checkableDrawData = sortedData.get(innerIter);
                            sortedData.remove(outerIter);
                            // The first removal shifted later entries left by one, so the
                            // checkable entry is now at innerIter-1.
                            sortedData.remove(innerIter - 1);
                            sortedData.add(outerIter, pendingDrawData);
                            // Inserting the pending entry and then the checkable entry at the same
                            // index leaves the checkable one first.
                            sortedData.add(outerIter, checkableDrawData);

                            innerIter = sortedData.size(); // break loop
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            sortedData = null;
        }
        return sortedData;
    }

    /**
     * A drawing time is before or equal to another if:
     * A. Its enum is NONE
     * B. It is morning, the other is morning
     * C. It is morning, the other is day
     * D. It is day, the other is day
     * E. It is day, the other is evening
     * F. It is evening, the other is evening
     */
    private boolean isDrawTimeBeforeOrEqual(DrawTimeEnum beforeMe, DrawTimeEnum afterMe) {
        boolean isDrawTimeBeforeOrEqualTo = true;
        // A null draw time is treated the same as NONE.
        boolean isBeforeNone = (beforeMe == null || beforeMe.equals(DrawTimeEnum.NONE));
        boolean isAfterNone = (afterMe == null || afterMe.equals(DrawTimeEnum.NONE));
        if (isBeforeNone) {
            // Case A, that's it.
            return isDrawTimeBeforeOrEqualTo;
        } else {
            // Before is not none, so the other cant have priority
            if (isAfterNone) {
                isDrawTimeBeforeOrEqualTo = false;
                return isDrawTimeBeforeOrEqualTo;
            }
        }
        // If we got here, then the states are known, check priorities:
        if (beforeMe.equals(DrawTimeEnum.DAY)) {
            if (afterMe.equals(DrawTimeEnum.MORNING)) {
                isDrawTimeBeforeOrEqualTo = false;
            }
        } else if (beforeMe.equals(DrawTimeEnum.EVENING)) {
            if (afterMe.equals(DrawTimeEnum.MORNING) || afterMe.equals(DrawTimeEnum.DAY)) {
                isDrawTimeBeforeOrEqualTo = false;
            }
        }
        return isDrawTimeBeforeOrEqualTo;
    }

    @Override
    protected LottoTicket.LottoTicketCustomView createCustomViewForTicket(Object ticketData, int position) {
        LottoTicket.LottoTicketCustomView view = new DrawerView(getContext());
        ((DrawerView) view).setData(ticketData);
        return view;
    }

    /**
     * Starts from the null-data styling of DrawerView, then replaces the title with the string
     * resource, clears the date and shows a forward icon in the badge.
     */
    private static class TicketArchiveRow extends DrawerView {
        public TicketArchiveRow(Context context) {
            super(context);
            setData(null);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);

            Resources res = getResources();

            String title = res.getString(R.string.ticket_archive);
            int color = res.getColor(R.color.ylTealDark);

            mDateView.setText("");
            mTitleView.setText(title);
            mTitleView.setTextColor(color);

            mBadgeView.setData(null);
            mBadgeView.setImageResource(R.drawable.icon_forward);

        }
    }

    /**
     * The WebView for the loading animation is looked up only when isAnimationTicket is set at
     * bind time.
     */
    private static class DrawerView extends LottoTicket.LottoTicketCustomView {

        protected YLTextView mDateView;
        protected YLTextView mTitleView;
        protected YLBadge mBadgeView;
        protected WebView mAnimationOnTicket;

        public DrawerView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.ticket_drawer, this);
            mDateView = (YLTextView) findViewById(R.id.date);
            mTitleView = (YLTextView) findViewById(R.id.title);
            mBadgeView = (YLBadge) findViewById(R.id.badge);
        }

        @Override
        public void setData(Object data) {
            try {
                super.setData(data);

                String title = "";
                String date = "";
                int colorRef = R.color.ylTealDark;

                DrawData d = (DrawData) data;
                // Null data gets the archive styling: a teal title and an empty badge.
                if (data == null) {
                    title = "Ticket Archive";
                    colorRef = R.color.ylTealDark;
                    mBadgeView.setData(null);
                } else {
                    colorRef = R.color.white;
                    GameConfig gameConfig = null;
                    if (d.getGameConfig() != null) {
                        gameConfig = d.getGameConfig();
                        if (gameConfig.getGameType() != null) {
                            // The title stays empty when the game config or its type is missing.
                            title = gameConfig.getGameType().getDisplayName();
                        }
                    }

                    // TODO - Use the data's format function instead
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
                    // A new formatter is made on each bind and uses the device's default locale.
                    date = formatter.format(d.getDrawingDate());
                    mBadgeView.setData(d);
                }

                // Fantasy rows also take the date colour: a POWERBALL title gets fantacy_powerwall
                // in every state, a pending row otherwise gets fantacy_futur_tkt, and the rest get
                // fantacy_chk_tkt. GODET rows also hide the badge.
                if (d != null && d.isFantasy()) {


                    if (d.isRedAlertFantsy()) {
                        findViewById(R.id.img_view_red_alert).setVisibility(View.VISIBLE);

                    } else {
                        findViewById(R.id.img_view_red_alert).setVisibility(View.GONE);
                    }


                    // Calling equals on the constant means a null game state reads as neither
                    // pending nor GODET.
                    boolean isPending = GameStateEnum.PENDING.equals(d.getGameState());
                    boolean isGoDet = GameStateEnum.GODET.equals(d.getGameState());
                    if (isGoDet) {
                        mBadgeView.setVisibility(View.GONE);
                        if (title.equals("POWERBALL")) {
                            colorRef = R.color.fantacy_powerwall;
                            mDateView.setTextColor(getResources().getColor(colorRef));
                        } else {
                            colorRef = R.color.fantacy_chk_tkt;
                            mDateView.setTextColor(getResources().getColor(colorRef));

                        }
                    } else {
                        if (isPending) {
                            if (title.equals("POWERBALL")) {
                                colorRef = R.color.fantacy_powerwall;
                                mDateView.setTextColor(getResources().getColor(colorRef));
                            } else {
                                colorRef = R.color.fantacy_futur_tkt;
                                mDateView.setTextColor(getResources().getColor(colorRef));
                            }
                        } else {
                            if (title.equals("POWERBALL")) {
                                colorRef = R.color.fantacy_powerwall;
                                mDateView.setTextColor(getResources().getColor(colorRef));
                            } else {
                                colorRef = R.color.fantacy_chk_tkt;
                                mDateView.setTextColor(getResources().getColor(colorRef));
                            }
                        }
                    }

                    // The prefix is added after the POWERBALL comparisons, so they see the plain
                    // game name.
                    title = "FANTASY\n" + title;

                }
                mDateView.setText(date);
                mTitleView.setText(title);
                // The title takes colorRef, so a fantasy title matches its date colour.
                mTitleView.setTextColor(getResources().getColor(colorRef));
                mTitleView.setTextSize(16);

                // Each bind while the flag is set restarts the gif on a transparent background and
                // hides it 5000 ms later. new Handler() needs the calling thread to have a Looper,
                // as the UI thread does.
                if(isAnimationTicket){
                    mAnimationOnTicket = (WebView) findViewById(R.id.gifview);
                    mAnimationOnTicket.setVisibility(View.VISIBLE);
                    mAnimationOnTicket.getSettings();
                    mAnimationOnTicket.setBackgroundColor(0x00000000);
                    mAnimationOnTicket.loadUrl("file:///android_asset/laoder.gif");
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAnimationOnTicket.setVisibility(View.GONE);
                        }
                    },5000);

                }
            }catch(Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies only the enabled flag to this drawer view.
     */
    public void setEnable(TabBarController.OnTabBarControllerAnimationListener listener,boolean value){
        setEnabled(value);
    }


}
