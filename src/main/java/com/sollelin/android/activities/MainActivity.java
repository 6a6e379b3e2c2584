package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priretra.useracqixure.MangerClass.AXManager;
import com.priretra.useracqixure.enum_class.EventCategory;
import com.priretra.useracqixure.listener.IEventResultListener;
import com.priretra.useracqixure.listener.IScreenResultListener;
import com.priretra.useracqixure.model.AXUserProfile;
import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.push.YLPushNotificationManager;
import com.sollelin.android.tasks.OpenxAdsTask;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.TicketWizard;
import com.sollelin.android.views.TabBarController;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.get_yoobux.helper.UserInfo;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home screen after sign-in: the tab bar with the coins, the side menu, and the messages that pushes and
 * finished flows send it.
 */
public class MainActivity extends YLAPIActivity implements TabBarController.OnTabBarControllerItemClickListener,
        TabBarController.OnTabBarControllerAnimationListener {

    public static TicketWizard mTicketWizard;
    public static UserInfo userInfo;
    public static int mMelsadexRequestCount;
    public static boolean isFinishMainActivity;
    public static boolean boolAdcolonyIsFirstRun;
    private static boolean sShowAds = true;

    private TabBarController mTabBarController;

    /**
     * Switches the home screen's ads on or off (the settings' ad switch).
     */
    public static void showAdCheck(boolean show) {
        sShowAds = show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        API.IS_MAIN_ACTIVITY_STARTED = true;
        // debug logging stays on only for the testers' logins
        Logger.validateEmaild(this);
        mTicketWizard = new TicketWizard(this);
        userInfo = new UserInfo();
        userInfo.setUser_country(Prefs.getCountryCode(this));
        userInfo.setUser_gender(Prefs.getGender(this));
        try {
            int year = Integer.parseInt(Prefs.getAge(this));
            userInfo.setUser_year(year);
            userInfo.setUser_age(Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (Exception e) {
            // no year of birth given
        }
        // the user-acquisition SDK sends the profile with its next sync
        AXUserProfile profile = new AXUserProfile();
        profile.setUser_email(Prefs.getEmail(this));
        profile.setUser_gender(Prefs.getGender(this));
        profile.setUserBirthYear(userInfo.getUser_year());
        AXManager.getInstance().sendProfileData(profile);
        mTabBarController = (TabBarController) findViewById(R.id.tabBarController);
        mTabBarController.setOnTabBarControllerItemClickListener(this);
        mTabBarController.setOnTabBarControllerAnimationListener(this);
        setSlider(this);
        setNavigationDrawerData();
        showCoins();
        handleExtras(getIntent());
        new OpenxAdsTask(this).execute();
        YLPushNotificationManager.getSingleton().registerForPush(this,
                new YLPushNotificationManager.OnPushNotificationRegisterListener() {
                    @Override
                    public void onPushRegistered(String registrar) {
                        // the home data carries the token to the server
                        if (registrar != null) {
                            Prefs.setNotificationToken(MainActivity.this, registrar);
                            AXManager.getInstance().setToken(registrar, MainActivity.this);
                            fetchData(Notify.UPDATE_HOME);
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExtras(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.CLICK_EVENT = false;
        fetchData(Notify.UPDATE_HOME);
        // the user-acquisition SDK records the visit and may show an in-app message for this screen
        AXManager.getInstance().setScreenName(this, "Home", new IScreenResultListener() {
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The user-acquisition SDK records a tap on a tab.
     */
    private void recordTap(String actionName) {
        AXManager.getInstance().setEvent(this, EventCategory.ax_button_pressed, actionName, new IEventResultListener() {
            @Override
            public void onFinish() {
            }
        });
    }

    private void handleExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.getString("Reject") != null) {
            mHelper.showAlertDialog(this, extras.getString("Reject"));
        } else if (extras.getString("referral") != null) {
            mHelper.showAlertDialog(this, extras.getString("referral"));
        } else if (extras.getString("rewarded_1") != null) {
            mHelper.showAlertDialog(this, extras.getString("rewarded_1"));
        } else if (extras.getBoolean("submit_ticket") || extras.getBoolean("fantasy_submit_ticket")) {
            String date = extras.getString("next_drawing_date");
            mHelper.showAlertDialog(this, getString(R.string.ticket_submitted_message)
                    + (date != null ? " " + getString(R.string.next_drawing_date_label, date) : ""));
        } else if (extras.getString("value") != null) {
            ((TextView) findViewById(R.id.coin_count)).setText(extras.getString("value"));
        }
    }

    private void showCoins() {
        float coins = Prefs.getCoinCount(this);
        mTabBarController.setCoinUpdate((int) coins);
        setYooCoins();
    }

    @Override
    public boolean shouldShowProgressDialog(int requestCode) {
        return false;
    }

    @Override
    public void onAPIRequest(int requestCode) {
        API.updateHome(this);
        // the user's tickets for the tab bar's ticket drawer
        API.fetchTickets(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        if (requestCode == Notify.UPDATE_HOME) {
            showCoins();
            setNavigationDrawerData();
        } else if (requestCode == Notify.FETCH_TICKETS) {
            // the drawer holds the tickets still to be drawn or checked, then the row that opens the archive
            ArrayList<DrawData> tickets = new ArrayList<DrawData>();
            for (DrawData data : (List<DrawData>) requestData) {
                if (GameStateEnum.PENDING.equals(data.getGameState()) || GameStateEnum.CHECKABLE.equals(data.getGameState())) {
                    tickets.add(data);
                }
            }
            mTabBarController.setDrawerData(tickets, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mTicketWizard.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        isFinishMainActivity = true;
        super.onBackPressed();
    }

    // OnTabBarControllerAnimationListener
    @Override
    public void onSplashScreenAnimationFinished() {
    }

    // OnTabBarControllerItemClickListener
    @Override
    public void onCameraClicked() {
        recordTap("camera");
        mTicketWizard.startWizard();
    }

    @Override
    public void onLocationClicked() {
        recordTap("location");
        startActivity(new Intent(this, PrizePartnersActivity.class));
    }

    @Override
    public void onSettingsClicked() {
        recordTap("settings");
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onJackpotClicked() {
        recordTap("jackpot");
        startActivity(new Intent(this, JackpotListView.class));
    }

    @Override
    public void onPrizesClicked() {
        recordTap("prizes");
        startActivity(new Intent(this, PrizePartnersActivity.class));
    }

    @Override
    public void onGamesClicked() {
        recordTap("games");
        boolAdcolonyIsFirstRun = true;
        startActivity(new Intent(this, YooGamesActivity.class).putExtra("IS_COINS_DETECTION", true));
    }

    @Override
    public void onToolsClicked() {
        recordTap("tools");
        startActivity(new Intent(this, ToolsActivity.class));
    }

    @Override
    public void onCoinsClicked() {
        recordTap("coins");
        startActivity(new Intent(this, WatchAndEarnActivity.class));
    }

    @Override
    public void on2ndChanceClick() {
        recordTap("second_chance");
        startActivity(new Intent(this, SecondChanceHomeFangtacy.class));
    }

    @Override
    public void onTicketClicked(Object ticketData, boolean isArchive) {
        if (isArchive) {
            startActivity(new Intent(this, TicketArchiveGameList.class));
        } else {
            startActivity(new Intent(this, CheckTicketActivity.class)
                    .putExtra(CheckTicketActivity.EXTRA_DRAW_DATA, (DrawData) ticketData));
        }
    }
}
