/*
 * Binds the buttons of a right-side drawer to screen navigation, and fills its count labels from
 * MenuItemDynamicData and its coin label from Prefs. setRightSideMenu must run before
 * setDynamicData or any click, because it looks up every view through the drawer and stores them
 * in fields. onClick sends each button id to a go* method. Most of those methods start their
 * screen only when the current context is not already that screen, and after any click except the
 * menu toggle the drawer is closed. The static success_referal flag is shared by all instances.
 */
package com.sollelin.android.navigation_drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.gson.Gson;
import com.navdrawer.SimpleSideDrawer;
import com.sollelin.android.GetYooBuxIntroScreen;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.CashOutIntroScreen;
import com.sollelin.android.activities.HomeNewTicket;
import com.sollelin.android.activities.JackpotListView;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.PendingTicket;
import com.sollelin.android.activities.StateSelectionActivity;
import com.sollelin.android.activities.TicketArchiveGameList;
import com.sollelin.android.activities.YooGamesActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.login.LoginModel;
import com.sollelin.android.activities.settings.ReferralCodeActivity;
import com.sollelin.android.activities.settings.SettingsActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.TicketWizard;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.SecondChanceIntro;
import com.sollelin.second_chance.TransactionHistory;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

/**
 * A UI control.
 * This control responsible to:
 * =>  Add Particular Functionality to the Slider Menu Items.
 * =>  Add Controlling Methods (Eg: for getting Number of Pending Tickets , on TicketList Updation)
 */


public class SlideNavigationControl implements View.OnClickListener {
	// Context 
	Context context;
	ListView Listview;
	//Our Right Slider(which Containg Menu Item Container)
	SimpleSideDrawer slide_me;
	// TextViews anfd other controls of the Menubar
	private TextView tv_toolbar_menu_new_tickt_count,tv_count_newTickets,
			tv_count_pendingTicket,tv_yoo_coins;
	//Buttons of Various Screens
	private Button btn_newTickets,btn_pendingTicketFolder,btn_oldFolder;
	/**
	 * Tapping this coin area leads to the same place as the gimme-coins button.
	 */
	private LinearLayout image_view_coin;
	private  Button btn_referal_code;
	/**
	 * Static, so it is shared by every instance; when true, the next setDynamicData call hides the
	 * referral button.
	 */
	public static boolean success_referal;
	/**
	 * Constructor for the SlideNavigationControl Class.
	 *
	 * @param context the context thats the environment for this {@link SlideNavigationControl} controller.
	 */
	public SlideNavigationControl(Context context) {
		// goJackpots and goHome cast this to Activity. goCashOut casts its application context to
		// SolleLinApplication.
		this.context = context;
	}
	/**
	 * This function responsible to
	 * =>  Attach the Right Slider and bind its controls.
	 */
	public void setRightSideMenu(SimpleSideDrawer slide_me) {
		// Must be stored before the lookup below, since every findViewById call goes through
		// slide_me.
		this.slide_me = slide_me;
		findIDSForSliderChilds();
	}
	/**
	 * Depending on the number of Particular Information It Sets Value to Controls
	 */
	public void setDynamicData() {
		// Catches any failure in the steps below, including a NullPointerException when
		// setRightSideMenu has not bound the fields yet, and shows a toast instead of crashing.
		try{
			setYooCoin();
			if(success_referal){
				// INVISIBLE keeps the button's space in the layout, and nothing here makes it
				// visible again.
				slide_me.findViewById(R.id.btn_referal_code).setVisibility(View.INVISIBLE);
			}
			// With a pending count above zero both the label and the button are shown; otherwise
			// only the label is hidden and the button keeps whatever visibility it had.
			if(MenuItemDynamicData.goOnDET_TicketCount > 0){
				tv_count_pendingTicket.setVisibility(View.VISIBLE);
				tv_count_pendingTicket.setText("" + MenuItemDynamicData.goOnDET_TicketCount);
				btn_pendingTicketFolder.setVisibility(View.VISIBLE);
			}
			else{
				tv_count_pendingTicket.setVisibility(View.GONE);
			}
			// Wrapped on its own so a badge failure does not skip the label updates that follow.
			try {
				updateBadge(MenuItemDynamicData.newTickeCount);
			}
			catch (Exception e){

			}
			// The button appears when either count is positive, but the labels show only
			// newTickeCount; e.g. new 0 and future-draw 3 gives a visible button with both labels
			// hidden.
			if(MenuItemDynamicData.newTickeCount > 0 || MenuItemDynamicData.pendingTicketCount_FutureDraw > 0){
				btn_newTickets.setVisibility(View.VISIBLE);
				if(MenuItemDynamicData.newTickeCount > 0){
					tv_count_newTickets.setVisibility(View.VISIBLE);
					tv_count_newTickets.setText(""+ MenuItemDynamicData.newTickeCount);
					tv_toolbar_menu_new_tickt_count.setText(""+ MenuItemDynamicData.newTickeCount);
					tv_toolbar_menu_new_tickt_count.setVisibility(View.VISIBLE);
				}else{
					tv_count_newTickets.setVisibility(View.GONE);
					tv_toolbar_menu_new_tickt_count.setVisibility(View.GONE);
				}
			}else{
				tv_count_newTickets.setVisibility(View.GONE);
				tv_toolbar_menu_new_tickt_count.setVisibility(View.GONE);
			}
		}
		catch (Exception ot){
			Toast.makeText(context, "Oops! something went wrong, please try again later.", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Sets the Coins to Appropriate text view, which is defined in the Slider
	 */
	public void setYooCoin(){
		// A stored 25.0 is shown as "25" and 25.5 as "25.5" by getAsIntegerValue.
		float f_coin = Prefs.getCoinCount(context);
		tv_yoo_coins.setText(getAsIntegerValue(f_coin));
	}

	/****
	 * Controls defined in Slider
	 ****/
	private void findIDSForSliderChilds(){
		// Get Coin Count
		tv_yoo_coins = (TextView)slide_me.findViewById(R.id.tv_yoo_coins);
		image_view_coin = (LinearLayout) slide_me.findViewById(R.id.image_view_coin);

		// The menu button is the only id whose click toggles the drawer rather than closing it.
		slide_me.findViewById(R.id.button_menu).setOnClickListener(this);

		image_view_coin.setOnClickListener(this);

		tv_toolbar_menu_new_tickt_count = (TextView)slide_me.findViewById(R.id.tv_toolbar_menu_new_tickt_count);
		btn_newTickets = (Button)slide_me.findViewById(R.id.btn_new_tickets);
		btn_newTickets.setOnClickListener(this);
		tv_count_newTickets = (TextView)slide_me.findViewById(R.id.new_ticket_chk_count);
		// Pending Ticket

		btn_pendingTicketFolder = (Button)slide_me.findViewById(R.id.btn_pending_tickets);
		btn_pendingTicketFolder.setOnClickListener(this);
		btn_referal_code =(Button)slide_me.findViewById(R.id.btn_referal_code);
		btn_referal_code.setOnClickListener(this);
		tv_count_pendingTicket = (TextView)slide_me.findViewById(R.id.pending_ticket_chk_count);
		btn_oldFolder = (Button)slide_me.findViewById(R.id.btn_old_tickets);
		btn_oldFolder.setOnClickListener(this);
		// Cash Games

		slide_me.findViewById(R.id.btn_cash_games).setOnClickListener(this);

		// Settings
		slide_me.findViewById(R.id.btn_settings).setOnClickListener(this);

		// Transaction History
		slide_me.findViewById(R.id.btn_transaction_history).setOnClickListener(this);

		// Yoo Games
		slide_me.findViewById(R.id.btn_yoo_games).setOnClickListener(this);

		// Scan Tickets
		slide_me.findViewById(R.id.btn_scan_tickets).setOnClickListener(this);

		// Home
		slide_me.findViewById(R.id.btn_home_menu).setOnClickListener(this);
		// Cash Out
		slide_me.findViewById(R.id.btn_cash_out).setOnClickListener(this);
		// Gimme Coins
		slide_me.findViewById(R.id.btn_gimme_coins).setOnClickListener(this);
		// State Lottery
		slide_me.findViewById(R.id.btn_state_lottery_jackpots).setOnClickListener(this);

		// Help
		slide_me.findViewById(R.id.btn_help).setOnClickListener(this);

		// The login data is stored as JSON; when it parses to a model, its feature flags hide the
		// games and cash-games buttons. With no model, both buttons stay visible.
		String json = Prefs.getLoginData(context);
		LoginModel loginModel = new Gson().fromJson(json,LoginModel.class);
		if(loginModel != null) {
			if(!loginModel.getFeatures_list().isGames())
				slide_me.findViewById(R.id.btn_yoo_games).setVisibility(View.GONE);
			if(!loginModel.getFeatures_list().isLottery())
				slide_me.findViewById(R.id.btn_cash_games).setVisibility(View.GONE);
			if(!loginModel.getFeatures_list().isScan_ticket()) {}
		}
	}

	@Override
	public void onClick(View v) {
		// Every case that breaks, including default, reaches closeSlider below; only button_menu
		// returns early.
		switch(v.getId())
		{
			case R.id.btn_home_menu:
				goHome();
				break;
			case R.id.btn_new_tickets:
				goNewTicket();
				break;
			case R.id.btn_pending_tickets:
				goPendingTicket();
				break;
			case R.id.btn_old_tickets:
				goOldTicket();
				break;
			case R.id.btn_yoo_games:
				goYooGames();
				break;
			case R.id.btn_state_lottery_jackpots:
				goJackpots();
				break;
			case R.id.btn_cash_games:
				goCashGames();
				break;
			case R.id.btn_scan_tickets:
				goScanTicket();
				break;
			case R.id.btn_cash_out:
				goCashOut();
				break;
			case R.id.btn_gimme_coins:
				goYooCoins();
				break;
			case R.id.btn_help:
				goHelp();
				break;
			case R.id.btn_settings:
				goSettings();
				break;
			case R.id.btn_transaction_history:
				goTransactionHistory();
				break;
			case R.id.btn_referal_code:
				goReferalCode();
				break;
			case R.id.image_view_coin:
				goYooCoins();
				break;
			case R.id.button_menu:
				// Returning skips closeSlider, which would otherwise undo the toggle at once; the
				// tag is "open" here and "close" in closeSlider.
				slide_me.toggleRightDrawer();
				slide_me.setTag("open");
				return;
			default:
				break;
		}
		closeSlider();
	}

	/**
	 * Unlike most go* methods, this one has no instanceof check, so it starts even from the
	 * referral screen.
	 */
	private void goReferalCode() {
		context.startActivity(new Intent(context, ReferralCodeActivity.class));
	}

	private void goYooEarn(){
		context.startActivity(new Intent(context, WatchAndEarnActivity.class));
	}
	/**
	 * Each instanceof guard means tapping the current screen's own item only closes the drawer.
	 */
	private void goSettings(){
		if(!(context instanceof SettingsActivity)){
			// Getting instance level of "Settings" Option
			context.startActivity(new Intent(context,SettingsActivity.class));
		}
	}
	private void goTransactionHistory(){
		if(!(context instanceof TransactionHistory)){
			// Getting instance level of "Transaction History" Option
			context.startActivity(new Intent(context,TransactionHistory.class));
		}
	}
	private void goHelp(){
		if(!(context instanceof SecondChanceProfileHelpFAQ)){
			// Getting instance level of "Help" Option
			Intent in= new Intent(context, SecondChanceProfileHelpFAQ.class);
			context.startActivity(in);
		}
	}
	private void goJackpots(){
		// Skipped on either the state selection screen or the jackpot list, since both belong to
		// this flow.
		if(!(context instanceof StateSelectionActivity) && !(context instanceof JackpotListView) ){
			// If Not In the State Lottery screen

			if(Prefs.shouldShowStateSelection(context)){
				// The request code comes back to the hosting activity's onActivityResult.
				Intent intent = new Intent(context, StateSelectionActivity.class);
				((Activity)context).startActivityForResult(intent,TicketWizard.REQUEST_CODE_JACKPORT);
			}
			else {
				// No state selection is needed, so the list opens directly.
				context.startActivity(new Intent(context, JackpotListView.class));
			}
		}
	}
	private void goPendingTicket(){
		if(!(context instanceof PendingTicket)) {
			// If Not In the Pending Ticket screen
			Intent intent = new Intent(context, PendingTicket.class);
			context.startActivity(intent);
		}
	}
	private void goOldTicket(){
		if(!(context instanceof TicketArchiveGameList)) {
			// If Not In the Old Ticket screen
			Intent intent = new Intent(context, TicketArchiveGameList.class);
			context.startActivity(intent);
		}

	}

	/**
	 * The tune event is logged only when the user is not already on this screen.
	 */
	private void goYooCoins(){
		if(!(context instanceof WatchAndEarnActivity)) {
			// Set tune Event YooBux
			Common.setTuneEvent ("EarnCash");
			// The first time the intro comes first; its last page opens the screen.
			if(Prefs.getBooleanFirstTimeYooBuxIntro(context)){
				// The flag is cleared before the intro starts, so the intro is shown at most once
				// even if the user backs out of it.
				Prefs.setBooleanFirstTimeYooBuxIntro(context,false);
				Intent in= new Intent(context, GetYooBuxIntroScreen.class);
				context.startActivity(in);
			}
			else{
				Intent in= new Intent(context, WatchAndEarnActivity.class);
				context.startActivity(in);
			}
		}
	}
	private void goCashOut(){
		if(!(context instanceof ActivityCashOut)) {
			// Needs the application object to be a SolleLinApplication. The amount, source and
			// ticket id are written there before either screen starts, so they are set whether the
			// intro or the cash-out screen opens; the source is "coins" and the ticket id is null.
			SolleLinApplication objSolleLinApp=(SolleLinApplication)(context.getApplicationContext());
			objSolleLinApp.dwollAmount=Prefs.getDollor_ammount(context);
			objSolleLinApp.dwollaSource="coins";
			objSolleLinApp.dwollaTicketID = null;
			// Same first-run pattern as goYooCoins: the intro is shown once, then always the
			// cash-out screen.
			if(Prefs.getBooleanFirstTimeCashOutIntro(context)){
				Prefs.setBooleanFirstTimeCashOutIntro(context,false);
				Intent in= new Intent(context, CashOutIntroScreen.class);
				context.startActivity(in);
			}
			else{
				Intent in= new Intent(context, ActivityCashOut.class);
				context.startActivity(in);
			}
		}
	}
	private void goNewTicket(){
		if(!(context instanceof HomeNewTicket)) {
			// If Not In the New Ticket screen
			Intent intent = new Intent(context, HomeNewTicket.class);
			context.startActivity(intent);
		}

	}
	private void goScanTicket(){
		// Relies on the static wizard in MainActivity having been set; it runs from any screen
		// with no instanceof check.
		MainActivity.mTicketWizard.startWizard();
	}
	private void goHome(){
		// On the home screen it refreshes in place. Otherwise CLEAR_TOP removes activities above
		// an existing MainActivity in the task, and the current activity is finished.
		if(context instanceof MainActivity){
			API.updateHome((MainActivity)context);
		}else{
			Intent in=new Intent (context,MainActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(in);
			((Activity)context).finish();
		}
	}
	private void goYooGames(){
		if(!(context instanceof YooGamesActivity)) {
			// The static flag is set before launching, and the extra asks the games screen for
			// coin detection.
			MainActivity.boolAdcolonyIsFirstRun = true;
			Intent intent = new Intent(context, YooGamesActivity.class);
			intent.putExtra("IS_COINS_DETECTION", true);
			context.startActivity(intent);
		}
	}
	private void goCashGames(){
		if(!(context instanceof SecondChanceHomeFangtacy)){
			// The second-chance intro shows only on first use; its flag is cleared first, as in
			// goCashOut.
			if(Prefs.getBooleanFirstTimeSecondChanceIntoScreen(context)){
				// For First Time Intro Screen Resolved Here !
				Prefs.setBooleanFirstTimeSecondChanceIntoScreen(context,false);
				Intent in= new Intent(context, SecondChanceIntro.class);
				context.startActivity(in);
			}
			else{
				Intent in= new Intent(context, SecondChanceHomeFangtacy.class);
				context.startActivity(in);
			}
		}
	}
	/**
	 * Float string form always has a dot for these values: 12.0f gives "12.0", which splits into
	 * "12" and "0", so "12" is returned, while 12.5f stays "12.5".
	 */
	private String getAsIntegerValue(float f_coin){
		String str_coins = "" + f_coin;
		// Drop the fraction when it is ".0"
		String [] arr = str_coins.split("\\.");
		if(arr[1].equals("0")){
			str_coins = arr[0];
		}
		return str_coins;
	}
	/**
	 * Public so callers can close the drawer and reset the tag outside a click.
	 */
	public void closeSlider(){
		slide_me.closeRightSide();
		slide_me.setTag("close");
	}
	/**
	 * Sets the launcher icon badge to the count; on launchers without badge support the exception
	 * is ignored and no badge is shown.
	 */
	private void updateBadge(int count) {
		try {
			Badges.setBadge(context, count);
		} catch (BadgesNotSupportedException badgesNotSupportedException) {
		}
	}
}
