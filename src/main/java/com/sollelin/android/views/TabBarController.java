/*
 * Combines a tab bar, a splash screen, a scrollable ticket drawer and a helper overlay, all
 * inflated from one layout, and passes their events on to one item-click listener and one
 * animation listener. The constructor wires the child listeners and starts the view disabled. When
 * the splash screen ends, the tab bar powers up. When the tab bar animation ends, the helper may
 * start, and touches are enabled here only if it doesn't. Drawer geometry needs three values: the
 * drawer height from setDrawerData, the bottom margin from onSizeChanged and the height held in
 * mScreenSize. The static API.CLICK_EVENT flag gates the camera, settings and location clicks.
 */
package com.sollelin.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;

import java.util.ArrayList;
import java.util.EventListener;

public class TabBarController extends RelativeLayout implements TabBar.OnTabBarItemClickListener, TabBar.OnTabBarAnimationListener, LottoTicketManager.OnLottoTicketClickListener, View.OnClickListener, YLHelperManager.OnHelperManagerDisableTouchesListener, YLSplashScreen.OnSplashScreenAnimationListener {

    private YLSplashScreen mSplashScreen;
    private TabBar mTabBar;
    private TicketArchiveDrawer mDrawer;
    /**
     * Scroll view that wraps the drawer; scrolling it to mDrawerTopMargin shows the drawer and
     * scrolling it to 0 hides it.
     */
    private TicketScrollView mDrawerWrapper;

    private YLHelperManager mHelper;

    /**
     * Overwritten by onMeasure with the measure-spec sizes, and replaced by onWindowFocusChanged
     * with the content view's size; it is (0,0) while the constructor runs.
     */
    private Point mScreenSize;

    private boolean mHasSetUpDrawerWrapper;
    /**
     * Tab bar height minus its functional height, computed in onSizeChanged; it stays 0 until the
     * first size change.
     */
    private int mDrawerWrapperBottomMargin;

    /**
     * Offset from the top that leaves one ticket row showing above the bottom margin; showDrawer
     * also uses it as the scroll target.
     */
    private int mDrawerTopMargin;
    /**
     * Set by setDrawerData as the per-ticket offset times the row count plus one full row height.
     */
    private int mDrawerHeight;
    private int mDrawerVisibleStartingHeight;

    private OnTabBarControllerItemClickListener mItemClickListener;
    private OnTabBarControllerAnimationListener mAnimationListener;

    /**
     * Blocks onTicketClicked from toggling the drawer while true.
     */
    private boolean mIsAnimatingDrawer;

	private Context mContext;
    public TabBarController(Context context, AttributeSet attrset) {
        super(context, attrset);
        mScreenSize = new Point();
        LayoutInflater.from(context).inflate(R.layout.tab_bar_controller, this);
        mContext = context;
        init();
        // Must come after init because the overridden setEnabled dereferences mTabBar.
        this.setEnabled(false);
    }

    private void init() {
        try {
            mTabBar = (TabBar) findViewById(R.id.tabBar);
            mTabBar.setOnTabBarAnimationListener(this);
            mTabBar.setOnTabBarItemClickListener(this);

            mSplashScreen = (YLSplashScreen) findViewById(R.id.splashScreen);
            mSplashScreen.setOnSplashScreenAnimationListener(this);
            // set the height of the tab bar on the splash screen
            mSplashScreen.setTabBarHeight(mTabBar.getTabBarHeight());

            mDrawerWrapper = (TicketScrollView) findViewById(R.id.drawerWrapper);
            mDrawer = (TicketArchiveDrawer) findViewById(R.id.drawerManager);
            mDrawer.setOnLottoTicketClickListener(this);
            // mScreenSize.y is still 0 here, so the wrapper and the drawer both get topMargin 0 at
            // construction.
            RelativeLayout.LayoutParams baseParams = getDrawerWrapperBaseParams();
            baseParams.topMargin = getScreenSize().y;
            mDrawerWrapper.setLayoutParams(baseParams);
            // The same difference that onSizeChanged later uses as the wrapper's bottom margin.
            mDrawerWrapper.setBottomControlsHeight(mTabBar.getTabBarHeight() - mTabBar.getFunctionalHeight());

            FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fParams.topMargin = getScreenSize().y;
            mDrawer.setLayoutParams(fParams);

            findViewById(R.id.jackpot).setOnClickListener(this);

            findViewById(R.id.prizes).setOnClickListener(this);

            int prizeStatus = Prefs.getYooPrizeStatus(mContext);

            // The prizes button is hidden only when the stored status is exactly 0; any other
            // value shows it.
            if (prizeStatus == 0) {
                findViewById(R.id.prizes).setVisibility(View.GONE);
            } else
                findViewById(R.id.prizes).setVisibility(View.VISIBLE);


            findViewById(R.id.games).setOnClickListener(this);
            int gameStatus = Prefs.getYooGamesStatus(mContext);

            // Same rule as prizes: games are hidden only for a status of 0.
            if (gameStatus == 0) {
                findViewById(R.id.games).setVisibility(View.GONE);
            } else {
                findViewById(R.id.games).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.tools).setOnClickListener(this);
            findViewById(R.id.secondchance).setOnClickListener(this);
            updateToolsButtonVisibility();

            // The helper points its dialogs at the coin count, the ticket count and the tab bar,
            // and dims tab_bar_content over the configured index range.
            ArrayList<View> targets = new ArrayList<View>();
            targets.add(findViewById(R.id.coin_count));
            targets.add(findViewById(R.id.ticket_count));
            targets.add(findViewById(R.id.tabBar));
            mHelper = (YLHelperManager) findViewById(R.id.helper);
            mHelper.setDialogTargets(targets);
            mHelper.setDialogLayout(R.layout.home_screen_helper);
            mHelper.setOnHelperManagerDisableTouchesListener(this);
            YLHelperManager.YLHelperDimmer dimmer = new YLHelperManager.YLHelperDimmer();
            dimmer.addView(findViewById(R.id.tab_bar_content));
            dimmer.startIndex = 0;
            dimmer.endIndex = 2;
            mHelper.addDimmer(dimmer);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Positions the drawer from the current screen height and bottom margin. Example: height 1920,
     * bottom margin 120 and row height 200 give a top margin of 1600, and with mDrawerHeight 440
     * the drawer is laid out 2040 tall.
     */
    public void refreshTicketList(){
        try {
            System.out.println("Refereshing Ticket List");
            mDrawerVisibleStartingHeight = getResources().getDimensionPixelSize(R.dimen.ticket_archive_row_height);
            mDrawerTopMargin = getScreenSize().y - mDrawerWrapperBottomMargin - mDrawerVisibleStartingHeight;

			int pendingHeight = mDrawerHeight + mDrawerTopMargin;
            FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pendingHeight);
            fParams.topMargin = mDrawerTopMargin;
            mDrawer.setLayoutParams(fParams);
            // On API levels up to 10 the drawer's content is additionally pinned to its bottom
            // edge.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mDrawer.setGravity(Gravity.BOTTOM);
            }
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setOnTabBarControllerItemClickListener(OnTabBarControllerItemClickListener l) {
        mItemClickListener = l;
    }

    public void setOnTabBarControllerAnimationListener(OnTabBarControllerAnimationListener l) {
        mAnimationListener = l;
    }

    /**
     * Hands the draws to the drawer, which may reorder them, then sizes it. With 4 draws, an
     * offset of 60 and a row height of 200, the height is 4*60+200=440 with the archive row and
     * 3*60+200=380 without it. An empty list without an archive row gives numViews -1.
     */
    public void setDrawerData(ArrayList<DrawData> data, boolean addArchiveRow) {

        try {
            System.out.println("Setting Drawer Data");
            int height = getResources().getDimensionPixelSize(R.dimen.ticket_archive_row_height);
            mDrawer.setTicketData(data, height);
            int numViews = data.size();
            if (addArchiveRow) {
                mDrawer.addArchiveRow();
            } else {
                numViews--;
            }
            Resources res = getResources();
            mDrawerHeight = res.getDimensionPixelSize(R.dimen.ticket_archive_selection_ticket_offset) * numViews;
            mDrawerHeight += res.getDimensionPixelSize(R.dimen.ticket_archive_row_height);
            // Must run after mDrawerHeight is updated, because refreshTicketList reads it to size
            // the drawer.
            refreshTicketList();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever their mode, so an AT_MOST bound is recorded as if it were
        // the exact size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mScreenSize.x = width;
        mScreenSize.y = height;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            // Assumes the context is an Activity; any other context throws a ClassCastException,
            // which the catch logs.
            View v = ((Activity) mContext).getWindow().findViewById(android.R.id.content);
            mScreenSize = new Point();
            mScreenSize.x = v.getWidth();
            mScreenSize.y = v.getHeight();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Point getScreenSize() {
        return mScreenSize;
    }

    private RelativeLayout.LayoutParams getDrawerWrapperBaseParams() {
        // Copies the wrapper's current layout params, which must already exist from the inflated
        // layout, and applies the bottom margin to the copy.
        LayoutParams baseParams = new LayoutParams(mDrawerWrapper.getLayoutParams());
        baseParams.bottomMargin = mDrawerWrapperBottomMargin;
        return baseParams;
    }
    public void updateData() {
        mTabBar.updateData();
    }

    public void updateToolsButtonVisibility() {
        try {
            SolleLinButton tools = (SolleLinButton) findViewById(R.id.tools);
            tools.setVisibility(Prefs.getToolsButtonVisibility(getContext()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * slide tracks whether the drawer was last opened; each call flips it after asking for the
     * opposite state.
     */
    private void toggleDrawer() {
       try {
           int scrollViewHeight = mDrawerHeight - mDrawerTopMargin - mDrawerVisibleStartingHeight;
           if (slide) {
               // animate it closed
               hideDrawer();
               slide = !slide;
           } else {
               // animate it open
               showDrawer();
               slide = !slide;
           }
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    public void showDrawer() {
        // Scrolling the wrapper by the drawer's top margin brings the drawer's top to the top of
        // the wrapper.
        int scrollHeight = mDrawerTopMargin;
        mDrawerWrapper.smoothScrollTo(0, scrollHeight);
    }

    public void hideDrawer() {
        mDrawerWrapper.smoothScrollTo(0, 0);
    }

    boolean slide = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // While mHasSetUpDrawerWrapper is false, every size change recomputes the bottom margin
        // and reapplies it to the wrapper.
        if (!mHasSetUpDrawerWrapper) {
            mDrawerWrapperBottomMargin = mTabBar.getTabBarHeight() - mTabBar.getFunctionalHeight();
            LayoutParams baseParams = getDrawerWrapperBaseParams();
            mDrawerWrapper.setLayoutParams(baseParams);
        }
    }

    /**
     * Also enables or disables the tab bar, which gates its own item clicks; onClick below checks
     * isEnabled itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTabBar.setEnabled(enabled);
    }

    // OnTabBarAnimationListener
    @Override
    public void onTabBarAnimationDidStart() {

    }

    /**
     * mHelper.start() returning false means the touch state is not left to the helper, so touches
     * are enabled right away; otherwise the helper's onHelperManagerDidRequestTouchEnabled
     * callback decides.
     */
    @Override
    public void onTabBarAnimationDidEnd() {
        if (!mHelper.start()) {
            setEnabled(true);
        }
    }

    // OnTabBarItemClickListener
    @Override
    public void onCameraClicked() {
        // The static API.CLICK_EVENT flag swallows every later camera, settings or location tap
        // until it is cleared; nothing in this class clears it.
        try {
            if (!API.CLICK_EVENT) {
                API.CLICK_EVENT = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onCameraClicked();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSettingsClicked() {
        try {
            if (!API.CLICK_EVENT) {
                API.CLICK_EVENT = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onSettingsClicked();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTicketClicked() {
        // Ignored while the drawer is marked as animating; otherwise the tap opens or closes the
        // drawer.
        if (!mIsAnimatingDrawer) {
            toggleDrawer();
        }
    }

    @Override
    public void onLocationClicked() {
        if (!API.CLICK_EVENT) {
            API.CLICK_EVENT = true;
            if (mItemClickListener != null) {
                mItemClickListener.onLocationClicked();
            }
        }
    }
    @Override
    public void onCoinClicked() {
        try {
            if (mItemClickListener != null) {
                mItemClickListener.onCoinsClicked();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // OnLottoTicketClickListener
    @Override
    public void onTicketClick(Object view, int position) {
        if (mItemClickListener != null) {
            // A null first argument is reported to the listener as the archive row.
            boolean isArchive = (view == null);
            mItemClickListener.onTicketClicked(view, isArchive);
        }
    }

    // OnClickListener
    @Override
    public void onClick(View view) {
        // Disabled controllers and a missing listener both drop these button clicks; ids not
        // listed are ignored.
        if (isEnabled() && mItemClickListener != null) {
            switch (view.getId()) {
                case R.id.jackpot:
                    mItemClickListener.onJackpotClicked();
                    break;
                case R.id.prizes:
                    mItemClickListener.onPrizesClicked();
                    break;
                case R.id.games:
                    mItemClickListener.onGamesClicked();
                    break;
                case R.id.secondchance: // is 2nd Chance
                    mItemClickListener.on2ndChanceClick();
                    break;
                case R.id.tools: // Tools
                    mItemClickListener.onToolsClicked();
                    break;
            }
        }
    }

    // OnHelperManagerDisableTouchesListener
    @Override
    public void onHelperManagerDidRequestTouchEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    // OnSplashScreenAnimationListener
    @Override
    public void onSplashScreenStarted() {

    }

    @Override
    public void onSplashScreenFinished() {
        // Dropping the reference marks the splash as done; powerUp starts the tab bar animation,
        // whose end runs onTabBarAnimationDidEnd.
        mSplashScreen = null;
        mTabBar.powerUp();
        if (mAnimationListener != null) {
            mAnimationListener.onSplashScreenAnimationFinished();
        }
    }

    public interface OnTabBarControllerAnimationListener extends EventListener {
        public void onSplashScreenAnimationFinished();
    }

    public interface OnTabBarControllerItemClickListener extends EventListener {
        public void onCameraClicked();

        public void onLocationClicked();

        public void onSettingsClicked();

        public void onJackpotClicked();

        public void onPrizesClicked();

        public void onGamesClicked();

        public void onToolsClicked();

        public void onCoinsClicked();

        public void on2ndChanceClick();

        public void onTicketClicked(Object ticketData, boolean isArchive);

    }

    /**
     * Unlike setEnabled, this also sets the drawer's enabled state.
     */
    public void setEnable(OnTabBarControllerAnimationListener listener,boolean value){
         setEnabled(value);
         mDrawer.setEnabled(value);
    }

    public void setCoinUpdate(int coin){
        mTabBar.setCoinCount(coin);
    }


}
