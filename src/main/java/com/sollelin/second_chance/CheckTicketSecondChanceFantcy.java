/*
 * Shows a second-chance draw's ticket lines under a row of winning-number ovals, lets the player
 * edit pending numbers, animates the draw and then shows a cash, coin or losing result with
 * cash-out, redeem and winner-email follow-ups. Loading runs through fetchData, onAPIRequest and
 * PushNotificationConfig; the fetched list reaches onAPISuccess, which reloads mTickets and
 * redraws after a one-second delay. setupAnimation queues AnimationStep objects that
 * nextAnimationStep plays in order, ending with a REQUEST_CODE_CHECK_TICKET request whose map
 * response picks the result panel. The flags onNoClickboolean, winningNumberNotAvailable,
 * fetchticket and status, shared across these callbacks, choose each branch.
 */
package com.sollelin.second_chance;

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
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.ChangeState;
import com.sollelin.android.activities.JackpotResultsActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.cashout.ActivityCashOut;
import com.sollelin.android.activities.dialog.CustomizeDialog;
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
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.views.LottoTicket;
import com.sollelin.android.views.OvalView;
import com.sollelin.android.views.TicketArchiveDrawer;
import com.sollelin.android.views.TicketLineView;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CheckTicketSecondChanceFantcy extends YLAPIActivity implements View.OnClickListener {

	
	 private static final int REWARDED_VIDEO_REQUEST_CODE = 1234;

	 /**
	  * Set to 1 when the screen opens and when edited numbers are submitted, and to 0 when editing
	  * starts. Being static, the value outlives this activity instance and is visible to other
	  * classes.
	  */
	 public static int counter = 0;
	    /**
	     * True after the edit button (button_no) is pressed and false once the check button is
	     * pressed; static, so it is shared with any other screen that reads it.
	     */
	    public static boolean isEditable = false;
	    private DrawData mDrawData;
	    private EditText edfantsyWinnerEmial;
		private String fantasy_winning_user_email;
		private CustomizeDialog fantsyWinnerDialog;
		/**
		 * Cash amount from the check response. It is sent with the winner-email request and copied
		 * to the application object for redeem and cash-out.
		 */
		private float winnings_doller;
		/**
		 * Holds the payload of the most recent non-email success, whatever its type.
		 */
		private Object saveRequestData = null;
		private LinearLayout winnig_layout_bowl;
		/**
		 * API key of the game type, set only in the draw-data path of onCreate, so a screen opened
		 * with a ticket extra keeps 0. Key 1 selects the POWERBALL oval styles and any other value
		 * the MEGA_MLN styles; keys 0 and 1 also pick the coin threshold in
		 * clickPayChartWantToPlay.
		 */
		private int gameType;
		int ticketLineHeight;
		/**
		 * Ticket at index 0 supplies the draw data for the winning line, the animation and the
		 * check request, so most methods need the list to be non-empty. The list is cleared and
		 * refilled on every ticket fetch.
		 */
		private List<YLTicketData> mTickets = new LinkedList<YLTicketData>();

	    /**
	     * Steps are appended by setupAnimation and consumed in order by nextAnimationStep, which
	     * moves animationStepIndex forward one step per call.
	     */
	    private List<AnimationStep> animationSteps = new LinkedList<AnimationStep>();
	    private List<TicketLineView> lineViews = new LinkedList<TicketLineView>();
	    private List<LottoTicket> lineViewBackgrounds = new LinkedList<LottoTicket>();

		private static final int REQUEST_CODE_JACKPOT_CONFIRMATION = 1;

	    /**
	     * Entry i holds the winning-number oval i at position 0, followed by every ticket oval
	     * whose number matched winning number i.
	     */
	    private ArrayList<List<OvalView>> mWinningOvals = new ArrayList<List<OvalView>>();
	    /**
	     * Ticket ovals matched at the bonus-ball position, that is the index equal to
	     * numbersPerLine.
	     */
	    private Set<OvalView> lastOvalViews = new HashSet<OvalView>();
		private Map<String, Object> mJackpotResults;

	    private int animationStepIndex = 0;
	    public static final int REQUEST_CODE_CHECK_TICKET = 1;
	    public static final int REQUEST_CODE_FETCH_TICKET = 0;
	    public static final String EXTRA_DRAW_DATA = "drawData";
		public static final String EXTRA_DRAW_STATE = "state";
	    public static final String EXTRA_TICKET = "ticket";
		/**
		 * Monitor that SetAnimationThread locks and notifies around posting setupAnimation.
		 */
		final public Object isWrite = new Object();
		private LinearLayout mTicketLayout;
		private TicketLineView mWinningNumbers;
		/**
		 * 0 lets callShowUI build the screen; callShowUI sets it to 1 so a second delivery is
		 * ignored, and setupAnimation puts it back to 0 after queueing the steps.
		 */
		int status = 0;
		/**
		 * Set by updateTicketFromLines when it meets a SUM_IT_UP line; checkTicket then requires
		 * the sum check to pass before a submission.
		 */
		private boolean isSubmitup = false;
		/**
		 * True while the ticket is in edit mode. It makes onAPIRequest upload the edited tickets
		 * and makes onAPISuccess treat the response as the upload result.
		 */
		private boolean onNoClickboolean = false;
		private boolean onYesClickDirectly = false;

		/**
		 * Set when an oval still shows "?" or is empty; checkTicket blocks submission while it is
		 * true.
		 */
		private boolean QuestionMarkFound = false;
		/**
		 * Message shown when the SUM_IT_UP check fails; updateTicketFromLines replaces it with
		 * "Invalid ticket" when two SUM_IT_UP lines follow each other.
		 */
		private String sumItUpMsg = "SUM IT UP ball number should be equall to sum of its play type";
		/**
		 * Set when the check response holds a positive cash amount. Home, back, play-again and
		 * cash-out then go through the redeem or cash-out dialogs instead of leaving directly.
		 */
		private boolean cashDollorWinFlag = false;
		/**
		 * Set when the check response has no cash but a positive coin count; goCashOut reads it.
		 */
		private boolean coinWinFlag = false;
	
		/**
		 * Created on the thread that builds the activity, so the Timer task can post view changes
		 * back to that thread instead of touching views from the Timer thread.
		 */
		private final Handler handler = new Handler();
		private Timer timer;
		private TimerTask timerTask;
		private int timer_counter = 0;
		/**
		 * Chosen by playAgain; the redeem dialog's Ok goes to SecondChanceHomeFangtacy when true
		 * and to MainActivity otherwise.
		 */
		boolean isPlayAgain = false;
		/**
		 * Game type of the first ticket's draw. It is passed to numberIsAMatch and checked for
		 * DAILY_DERBY when the animation ends.
		 */
		YLEnum	gameTypeCheck;		
		/**
		 * Resets the win flags, inflates the layout and takes its draw either from a ticket extra,
		 * which is drawn at once, or from a draw-data extra, which fills the draw date and game
		 * styling. Both paths then request data with fetchData.
		 */
		@Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
			cashDollorWinFlag = false;
			coinWinFlag = false;
			TicketArchiveDrawer.isArchive = true;
	
		
	
			setContentView(R.layout.check_ticket_second_chane_fantacy);
		    ((TextView)findViewById(R.id.tv_remains_day)).setText(SecondChanceHomeFangtacy.remains_day+" Day");
		    counter = 1;
	        mTicketLayout = (LinearLayout)findViewById(R.id.check_layout);
	    	winnig_layout_bowl = (LinearLayout)findViewById(R.id.winnig_layout_bowl);
	    	findViewById(R.id.button_no).setOnClickListener(this);
	    	 counter = 1;
		    	
		    	
		    	// With a ticket extra the draw data comes from that ticket, and gameType keeps its
		    	// default of 0.
		    	if(getIntent().hasExtra(EXTRA_TICKET)){
					mTickets.add((YLTicketData)getIntent().getSerializableExtra(EXTRA_TICKET));
					mDrawData = mTickets.get(0).getDrawData();
					
					updateViewsFromTicket();

			    }else{
			    	try {
			    		// If the draw-data extra is missing, getSerializableExtra returns null and
			    		// the next call throws. The catch below prints the error and the screen
			    		// goes on without a date or game styling.
			    		mDrawData= (DrawData)getIntent().getSerializableExtra(EXTRA_DRAW_DATA);
						int game_type =mDrawData.getGameConfig().getGameType().getApiKey();
						Date date=mDrawData.getDrawingDate();
						// The pattern gives the abbreviated weekday, abbreviated month, two-digit
						// day and four-digit year in the device's default locale.
						SimpleDateFormat format_target = new SimpleDateFormat("E MMM dd, yyyy");
						String drawDate = format_target.format(date);

						TextView tv_draw_date=(TextView)findViewById(R.id.amount_draw_date);

						tv_draw_date.setText(drawDate+" DRAW DATE");
						gameType = game_type;

						setGameDataToView(game_type);

					} catch (Exception e) {
						e.printStackTrace();
					}


			    }
				// Runs in both paths; onAPIRequest decides from the request code and the edit flag
				// what is actually sent.
				fetchData();
	       	
	    }
	
	/**
	 * Only key 0 changes the layout: it sets the logo and gives the yes button a yellow background
	 * with black text. Other keys keep the layout defaults.
	 */
	private void setGameDataToView(int game_type) {
		switch (game_type) {
		case 0:
			findViewById(R.id.img_view_logo_chk).setBackgroundResource(R.drawable.fantasy_megamili_chk);
			Button btn=((Button)findViewById(R.id.button_yes));
			btn.setBackgroundResource(R.drawable.yellow_bt_bg);
			btn.setTextColor(Color.BLACK);
			break;

		default:
			break;
		}

	}

	/**
	 * onSaveInstanceState writes "change_align" every time, so after any recreation, such as a
	 * rotation, the hint overlay starts hidden.
	 */
	@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			
			
			if((savedInstanceState.get("change_align")).equals("true"))
					findViewById(R.id.hint_image).setVisibility(View.INVISIBLE);
					
			super.onRestoreInstanceState(savedInstanceState);
			
		}
		
		@Override
		protected void onSaveInstanceState(Bundle outState) 
		{
			// The marker that onRestoreInstanceState reads to hide the hint overlay.
			outState.putString("change_align", "true");
			super.onSaveInstanceState(outState);
		}
	
		/**
		 * FANTASY_WINNER is this screen's request code for the winner email. When onNoClickboolean
		 * is set, the edited tickets are uploaded. Any other code goes through PushNotificationConfig,
		 * which either checks the ticket (REQUEST_CODE_CHECK_TICKET) or fetches tickets.
		 */
		@Override
		public void onAPIRequest(int requestCode) {
			if(Notify.FANTASY_WINNER ==requestCode)
				API.getFantasyWinner(CheckTicketSecondChanceFantcy.this, fantasy_winning_user_email,winnings_doller,mDrawData.getTicket_id());
			else {
				if (onNoClickboolean)
					API.sendUpdatedTickets(CheckTicketSecondChanceFantcy.this,mTickets);
				else
			new PushNotificationConfig(requestCode).execute("");
			}
		}

		/**
		 * Set by updateViewsFromTicket when the draw has no winning numbers yet. checkTicket then
		 * saves the ticket instead of checking it, and an upload ends in the saved dialog.
		 */
		private boolean winningNumberNotAvailable = false;
		/**
		 * Picks which dialog onAPIFailure shows; each non-email success sets it to true.
		 */
		private boolean ticketCheck = true;
	
		/**
		 * Request code FANTASY_WINNER is the winner email submission. For other codes the kind of
		 * response decides the path: the result of the ticket edits (onNoClickboolean), a list holding a
		 * DrawData (fetched tickets), or a map with coins and winnings (result of the check).
		 */
		@Override
		public void onAPISuccess(int requestCode, Object requestData) {

			if (Notify.FANTASY_WINNER ==requestCode) {
				showDailogForCongoWinner(CheckTicketSecondChanceFantcy.this);
			}else {

				ticketCheck = true;
				saveRequestData = requestData;
				if (onNoClickboolean) {
					// Without winning numbers the upload cannot be followed by a check, so the
					// player is told the ticket was saved and sent home.
					if (winningNumberNotAvailable) {

						showDialogCustom();
					} else {
						// optString returns an empty string when the key is absent, so this branch
						// runs for any JSONObject response.
						String success =((JSONObject) requestData).optString("success");
						if (success != null) {
							// Leaves edit mode and sets fetchticket so the refetch started by
							// performAnimation redraws through callShowUI, which runs setUI and
							// the animation.
							onNoClickboolean = false;
							fetchticket = true;
							performAnimation();
						}
					}
				} else if (ArrayList.class.isAssignableFrom(requestData.getClass())) {

					try {
						mTickets.clear();
						DrawData d = ((DrawData) ((List<?>) requestData).get(0));
						Log.d("Fetched " + d.getTickets().size() + " tickets.");

						if (mTickets.size() == 0) {
							mTickets.addAll(d.getTickets());
							if (mTickets.size() == 0) {
								Toast.makeText(getApplicationContext(), "Sorry No Data Available", Toast.LENGTH_LONG).show();
							} else {

								// updateViewsFromTicket hides this dialog one second after it
								// runs.
								mHelper.showDialog("Please wait while ticket gets load");
								// After one second, a refetch that follows an upload rebuilds the
								// screen and runs the animation, while the first load only redraws
								// the lines.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (fetchticket) {
											callShowUI();
										} else {

											updateViewsFromTicket();
										}

									}
								}, 1000);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// The check result. "coins" and "winnings" must be Integer values; a missing
					// or differently typed value throws here, and the catch prints it after the
					// home background has already been shown.
					try {
						findViewById(R.id.rel_home_bg).setVisibility(View.VISIBLE);
						Map<String, Object> parsedResponse = (Map<String, Object>) requestData;
						int coins = (Integer) parsedResponse.get("coins");
						int dollor_amount = (Integer) parsedResponse.get("winnings");
						findViewById(R.id.rel_first).setVisibility(View.GONE);
						findViewById(R.id.inclued_second_chance_header_chk_tickek).setVisibility(View.GONE);
						// Cash wins take precedence over coins. For example winnings 7500 show the
						// fantasy-winner panel and hide rel_home_bg, winnings 120 show the regular
						// winner panel, winnings 0 with 50 coins show the coin panel, and 0 with 0
						// shows the losing panel.
						if (dollor_amount > 0) {
							winnings_doller = dollor_amount;
							cashDollorWinFlag = true;
							if (dollor_amount >= 5000) {
								findViewById(R.id.inclued_second_chance_fantasy_winner).setVisibility(View.VISIBLE);

								TextView tv_win = (TextView) findViewById(R.id.winning_amount_fantasy);
								tv_win.setText("$" + dollor_amount);
								findViewById(R.id.rel_home_bg).setVisibility(View.GONE);
							} else {
								findViewById(R.id.inclued_second_chance_winner).setVisibility(View.VISIBLE);
								TextView tv_win = (TextView) findViewById(R.id.winning_amount);
								tv_win.setText("$" + dollor_amount);
							}
						} else if (coins > 0) {
							coinWinFlag = true;
							findViewById(R.id.inclued_second_chance_coinswin).setVisibility(View.VISIBLE);

							TextView tv_win = (TextView) findViewById(R.id.coin_win);
							tv_win.setText(coins + "");
						} else {
							findViewById(R.id.inclued_second_chance_losser).setVisibility(View.VISIBLE);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * Cancels the ticket's notification, opens JackpotResultsActivity with the coin, coupon
		 * and amount extras, and finishes this screen. A failure while filling extras is
		 * swallowed, and the activity still starts with the extras set so far.
		 */
		private void showJackpotResults(OfferData coupon, Integer coins, String couponID, String couponName, String couponImage) {

			String ticket_id =mDrawData.getTicket_id();
			removePushNotification(ticket_id);
			Intent i = new Intent(this, JackpotResultsActivity.class);
			try {
				i.putExtra("coins", coins);
				i.putExtra("couponSecondID", couponID);
				i.putExtra("couponName", couponName);
				i.putExtra("couponImage", couponImage);
				if (mJackpotResults != null && mJackpotResults.get("couponImage") != null)
					i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
				if (mJackpotResults != null && mJackpotResults.get("couponId") != null)
					i.putExtra("couponID", mJackpotResults.get("couponId").toString());

				i.putExtra("ticket_id",mDrawData.getTicket_id());

				YLTicketData ticket = mTickets.get(0);

				String s = ticket.getDrawData().getWinningDollarValue()+"";
				String free_play_count="0";
				if(ticket.getDrawData().getFreePlayDollerValue()!=null)
				free_play_count=ticket.getDrawData().getFreePlayDollerValue().toString();

				// Packs the won amount and free-play value as "won:freeplay"; with winnings 10 and
				// no free-play value the extra is "10:0".
				i.putExtra("won_amount",s+":"+free_play_count);

				// A null coupon is replaced by an empty REMOTE offer so the results screen always
				// receives a coupon extra.
				if (coupon == null) {
					coupon = new OfferData();
					coupon.setOfferType(OfferTypeEnum.REMOTE);
				}

				i.putExtra("coupon", coupon);
			} catch (Exception e) {
			}
			startActivity(i);
			finish();
		}

		/**
		 * Same as the overload above, without the coupon id, name and image extras.
		 */
		private void showJackpotResults(OfferData coupon, int coins) {

			removePushNotification(mDrawData.getTicket_id());
			Intent i = new Intent(this, JackpotResultsActivity.class);
			try {
				i.putExtra("coins", coins);
				if (mJackpotResults != null && mJackpotResults.get("couponImage") != null)
					i.putExtra("imageURL", mJackpotResults.get("couponImage").toString());
				if (mJackpotResults != null && mJackpotResults.get("couponId") != null)
					i.putExtra("couponID", mJackpotResults.get("couponId").toString());

				i.putExtra("ticket_id",mDrawData.getTicket_id());

				YLTicketData ticket = mTickets.get(0);

				String s = ticket.getDrawData().getWinningDollarValue()+"";
				String free_play_count="0";
				if(ticket.getDrawData().getFreePlayDollerValue()!=null)
				free_play_count=ticket.getDrawData().getFreePlayDollerValue().toString();

				i.putExtra("won_amount",s+":"+free_play_count);

				if (coupon == null) {
					coupon = new OfferData();
					coupon.setOfferType(OfferTypeEnum.REMOTE);
				}

				i.putExtra("coupon", coupon);
			} catch (Exception e) {
			}
			startActivity(i);
			finish();
		}




		/**
		 * The notification id is the ticket id read as an int. A non-numeric id such as "A12"
		 * throws NumberFormatException, which is printed, and no notification is cancelled.
		 */
		private void removePushNotification(String ticket_id) {
			try {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(Integer.parseInt(ticket_id));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	
		
	/**
	 * Tells the player the ticket was saved; OK returns to MainActivity with CLEAR_TOP and
	 * finishes this screen.
	 */
	private void showDialogCustom() {

		new AlertDialog.Builder(this)
				.setTitle("Alert")
				.setMessage("Your Ticket Has Been Saved. We Will Inform You When Your Results Will Be Available")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {

								Intent intent = new Intent(CheckTicketSecondChanceFantcy.this,
										MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).show();

	}

		/**
		 * Set after a successful upload of edits, so the next ticket fetch runs callShowUI rather
		 * than a plain redraw.
		 */
		private boolean fetchticket = false;
		private boolean fetchfail = false;

		/**
		 * The status guard lets only the first call between two setupAnimation runs rebuild the
		 * screen; an empty mTickets shows a toast instead.
		 */
		private void callShowUI() {
			if (mTickets.size() > 0) {
				if (status == 0) {
					status = 1;
					setUI();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"No Ticket Available", Toast.LENGTH_LONG).show();

			}
		}

		/**
		 * Requests fresh data and, meanwhile, resets the first five ovals and the bonus oval of
		 * every line to the transparent style. Each line view must contain these six ids;
		 * otherwise the exception is printed and the remaining lines keep their styles.
		 */
		private void performAnimation() {
			fetchData();
			try {
				for (TicketLineView lineView : lineViews) {
					OvalView view1 = (OvalView) lineView.findViewById(R.id.ticket_line_oval1);
					OvalView view2 = (OvalView) lineView.findViewById(R.id.ticket_line_oval2);
					OvalView view3 = (OvalView) lineView.findViewById(R.id.ticket_line_oval3);
					OvalView view4 = (OvalView) lineView.findViewById(R.id.ticket_line_oval4);
					OvalView view5 = (OvalView) lineView.findViewById(R.id.ticket_line_oval5);
					OvalView view_bonus_ball = (OvalView) lineView.findViewById(R.id.ticket_line_oval_bonus_ball);
					view1.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
					view2.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
					view3.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
					view4.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
					view5.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
					view_bonus_ball.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_TRANSPARENT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rebuilds the lines and then queues and starts the animation, so the animation always
		 * works on freshly built line views. It is synchronized on the activity and catches only
		 * SecurityException.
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
	 * Builds the winning-number line once (only for a non-pending draw) and then rebuilds every
	 * ticket's lines from mTickets, stacking them by ticketLineHeight, and hides the loading
	 * dialog a second later. mTickets must hold at least one ticket.
	 */
	public	void updateViewsFromTicket() {
		try {
		// Stores the first ticket's game type on the application object for other screens.
		SolleLinApplication objSolleLinApp = (SolleLinApplication)getApplicationContext();
		objSolleLinApp.setYlEnum(mTickets.get(0).getDrawData().getGameConfig().getGameType());
		YLTicketData ticket=mTickets.get(0);
		gameTypeCheck = ticket.getDrawData().getGameConfig().getGameType();
		boolean isPending =ticket.getDrawData().getGameState().equals(GameStateEnum.PENDING);
		// mWinningNumbers is null only until the first build, so later refreshes keep the existing
		// winning line and its animated text.
		if (mWinningNumbers == null && !isPending) {		

				YLLineData line=new YLLineData();
				line.setLineConfig(LineConfig.getForLineType(LineTypeEnum.NORMAL));

				YLEnum gameType=ticket.getDrawData().getGameConfig().getGameType();
				// PICK_3 and DAILY_4 show the winning numbers with the SUM_IT_UP line layout.
				if(TXGameTypeEnum.PICK_3.equals(gameType) || TXGameTypeEnum.DAILY_4.equals(gameType)){
					line.setLineConfig(LineConfig.getForLineType(LineTypeEnum.SUM_IT_UP));
				}
				gameTypeCheck = gameType;
				mWinningNumbers = new TicketLineView(this, line, ticket,null,false);
				mWinningNumbers.hideSerratedBackground(false);

				// Winning ovals start blank; the animation steps fill in their numbers later.
				for (OvalView v : mWinningNumbers.getOvalViews()) {
					if (this.gameType == 1)
						v.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL);
					else
						v.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN);
					v.setText(" ");
				}

				// With a bonus ball, the last winning oval gets the winner style of the game.
				if(ticket.getDrawData().getGameConfig().isHasBonusBall()){
					if (this.gameType == 1)
						mWinningNumbers.getOvalViews().get(mWinningNumbers.getOvalViews().size()-1).setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER);
					else
						mWinningNumbers.getOvalViews().get(mWinningNumbers.getOvalViews().size() - 1).setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WINNER);
				}
				
				android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				winnig_layout_bowl.addView(mWinningNumbers, params);
		}
		// The flag is set here when the list is empty but never cleared here, so it keeps steering
		// checkTicket to the saving path.
		if(mTickets.get(0).getDrawData().getWinningNumbers().size() == 0) {//winning numbers are not available yet
				winningNumberNotAvailable = true;
		}

		// Earlier backgrounds are removed and lineViews cleared so a refresh does not stack a
		// second copy of the ticket.
		for (LottoTicket v : lineViewBackgrounds) {
			mTicketLayout.removeView(v);
		}
		lineViewBackgrounds.clear();

		 ticketLineHeight = getResources().getDimensionPixelSize(
				R.dimen.ticket_second_chance_height);

		// ALL_OR_NOTHING lines take twice the usual height.
		if (TXGameTypeEnum.ALL_OR_NOTHING.equals(ticket
				.getDrawData().getGameConfig().getGameType()))
			ticketLineHeight *= 2;

		// A pending draw has no winning line, so tickets start at the top; otherwise one line
		// height is left for it. With a height of 80 px, a first ticket of two lines sits at 80
		// with lines at 0 and 80 inside it, and the next ticket starts at 240.
		int topMargin;
		if (isPending) {
			topMargin = 0;
		} else {
			 topMargin = ticketLineHeight;
		}
		int ticketTopMargin;

		lineViews.clear();

		for (YLTicketData currentTicket : mTickets) {
			ticketTopMargin = 0;

			LottoTicket backgroundView = new LottoTicket(this);

			// Clears the ticket artwork. This assumes child 1 of LottoTicket is a RelativeLayout
			// whose children 0 and 1 are ImageViews.
			backgroundView.setBackgroundResource(0);
			RelativeLayout viewTciketBackground=(RelativeLayout)backgroundView.getChildAt(1);
			viewTciketBackground.setBackgroundColor(Color.TRANSPARENT);
			ImageView img_bg_texture=(ImageView)viewTciketBackground.getChildAt(0);
			ImageView img_bg=(ImageView)viewTciketBackground.getChildAt(1);
			img_bg_texture.setImageResource(0);
			img_bg.setImageResource(0);
			lineViewBackgrounds.add(backgroundView);
			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = topMargin;
			mTicketLayout.addView(backgroundView, params);



			// The torn top and bottom edges are taken out of each ticket background.
			View v_top_tear= backgroundView.findViewById(backgroundView.getTopTear());
			View v_bottom_tear= backgroundView.findViewById(backgroundView.getBottomTear());

			backgroundView.removeView(v_top_tear);
			backgroundView.removeView(v_bottom_tear);


			for (YLLineData line : currentTicket.getTicketLines()) {



				TicketLineView lineView = new TicketLineView(this, line, currentTicket,null,true);
				lineView.hideSerratedBackground(false);

				lineView.setBackgroundResource(0);



				for (OvalView ov : lineView.getOvalViews()) {


					// Ovals still showing "?" get the pending-number style so the player sees what
					// must be filled.
					if(ov.getText().toString().equalsIgnoreCase("?"))
						ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_WINNING_CHECK_TICKET);
					else
						ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_TRANSPARENT);
				}
				try {
					// The action buttons of the ticket line and of the winning line are made
					// unfocusable and disabled; a line without this button only prints the
					// exception.
					TextView button = (TextView) lineView.findViewById(com.priretra.R.id.button);
					button.setFocusable(false);
					button.setEnabled(false);

				}catch (Exception e){
					e.printStackTrace();
				}
				
				try {
					TextView button = (TextView) mWinningNumbers.findViewById(com.priretra.R.id.button);
					button.setFocusable(false);
					button.setEnabled(false);

				}catch (Exception e){
					e.printStackTrace();
				}

				lineViews.add(lineView);

             android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                     android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                     android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
             params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
             params1.topMargin = ticketTopMargin;
			backgroundView.getContentLayout().addView(lineView, params1);

				topMargin += ticketLineHeight;
				ticketTopMargin += ticketLineHeight;
			}

			
		}
		
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
			
		}
		

		// Hides the loading dialog one second after the views are rebuilt, covering the dialogs
		// shown before a fetch or a redraw.
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				mHelper.hideDialog();				
			}
		}, 1000);
	}
	




	/**
	 * Builds the whole animation as a queue: per winning number, slides of random decoys ending on
	 * the real number, then a step that highlights matching ticket ovals, and finally a check
	 * request. It starts playback with nextAnimationStep and resets status for the next
	 * callShowUI.
	 */
	private void setupAnimation() {
		try {

			Log.d("Setting up animation");

			YLTicketData ticket = mTickets.get(0);

			int numbersPerLine = ticket.getDrawData().getGameConfig().getNumbersPerLine();


			List<String> winningNumbers = ticket.getDrawData().getWinningNumbers();
			List<OvalView> winningOvals = mWinningNumbers.getOvalViews();

			try {
				//Focus Intial Value
				TextView button = (TextView) mWinningNumbers.findViewById(com.priretra.R.id.button);
				button.setFocusable(true);
				button.setEnabled(false);

			} catch (Exception e) {
				e.printStackTrace();
			}




			// Drops winning numbers beyond the number of winning ovals, from the list returned by
			// getWinningNumbers, so every index below has an oval; with 7 numbers and 6 ovals the
			// last number is removed.
			int winningOvalsSize = winningOvals.size();
			while (winningNumbers.size() > winningOvalsSize)
				winningNumbers.remove(winningNumbers.size() - 1);

			mWinningOvals.clear();
			lastOvalViews.clear();
			for (OvalView ovalView : winningOvals) {
				List<OvalView> ovalViews = new LinkedList<OvalView>();
				ovalViews.add(ovalView);
				mWinningOvals.add(ovalViews);
			}

			for (TicketLineView tlv : lineViews) {

				int index = 0;
				YLLineData line = tlv.getLine();
				for (String number : line.getNumbers()) {

					// A ticket oval that numberIsAMatch accepts at its position is appended to the
					// list of each winning number equal to it. At index numbersPerLine, for
					// example index 5 when five numbers make a line, it is also recorded as a
					// bonus-ball match.
					if (ticket.getDrawData().numberIsAMatch(number, index, line.getLineConfig().getLineType(),gameTypeCheck)) {
						OvalView ov = tlv.getOvalViews().get(index);

						int winningIndex = -1;
						for (String winningNumber : ticket.getDrawData().getWinningNumbers()) {
							winningIndex++;
							if (winningNumber.equals(number)) {
								mWinningOvals.get(winningIndex).add(ov);

								if (ticket.getDrawData().getGameConfig().isHasBonusBall() && index == numbersPerLine) {
									lastOvalViews.add(ov);
								}
							}
						}
					}
					index++;
				}
			}

			Random rand = new Random();
			{
				int index = -1;
				for (String winningNumber : ticket.getDrawData().getWinningNumbers()) {

					index++;
					// The index is copied to a final local so the highlight step can read its list
					// from mWinningOvals when it runs.
					final int place = index;
					List<OvalView> ovalViews = mWinningOvals.get(index);
					OvalView winningOvalView = ovalViews.get(0);
					int randomNumberCount = -1;

					// With jackpot animations enabled, each number shows 6 decoys and then itself;
					// otherwise randomNumberCount stays -1 and the loop below does not run at all.
					if (Prefs.areJackpotAnimationsEnabled(this)) {
						randomNumberCount = 6;
					}

					for (int j = 0; j < randomNumberCount + 1; ++j) {

						AnimationStep step = new AnimationStep();
						step.winningOval = winningOvalView;

						// Decoys are redrawn until they are not a winning number. nextInt() % 60
						// lies in -59..59, so after adding 1 and taking the absolute value a decoy
						// lies in 0..60; for example -119 gives -59, then -58, then 58.
						while (step.winningNumber == null || ticket.getDrawData().getWinningNumbers().contains(step.winningNumber))
						step.winningNumber = String.valueOf(Math.abs(rand.nextInt() % 60 + 1));

						// The last round shows the real winning number instead of a decoy.
						if (j == randomNumberCount)
							step.winningNumber = winningNumber;



						step.action = new AnimationAction() {
							@Override
							public void performAction(AnimationStep step) {
								step.winningOval.setText(step.winningNumber);
							}
						};
						animationSteps.add(step);

						step = new AnimationStep();
						// Decoy slides move from -50 to 50 in 200 ms, and the final slide settles
						// from -50 to 0 in 100 ms, so with animations on each winning number takes
						// about 6 × 200 + 100 = 1300 ms.
						step.animation = new TranslateAnimation(0, 0, -50, j == randomNumberCount ? 0 : 50);
						step.winningOval = winningOvalView;
						if (j == randomNumberCount)
							step.animation.setDuration(100);
						else
							step.animation.setDuration(200);

						animationSteps.add(step);
					}

					// Without animations, this step writes every winning number at once; it is
					// queued once per winning number, and later copies rewrite the same text.
					if (!Prefs.areJackpotAnimationsEnabled(this)) {
						AnimationStep step = new AnimationStep();
						step.action = new AnimationAction() {
							@Override
							public void performAction(AnimationStep step) {

								YLTicketData ticket = mTickets.get(0);

								int index = -1;
								for (String winningNumber : ticket.getDrawData().getWinningNumbers()) {

									index++;
									List<OvalView> ovalViews = mWinningOvals.get(index);
									OvalView winningOvalView = ovalViews.get(0);
									winningOvalView.setText(winningNumber);
								}

							}
						};
						animationSteps.add(step);
					}




					// Only when some ticket oval matched this number is a highlight step queued;
					// it gives those ovals the winning style of the game, which is chosen by
					// gameType 1 or any other value.
					if (ovalViews.size() > 1) {

						AnimationStep step = new AnimationStep();
						step.winningNumber = winningNumber;
						step.action = new AnimationAction() {
							@Override
							public void performAction(AnimationStep step) {

								List<OvalView> ovalViews = mWinningOvals.get(place);
								for (int i = 1; i < ovalViews.size(); ++i) {

									OvalView ov = ovalViews.get(i);

									if (lastOvalViews.contains(ov)){
										if (gameType == 1)
											ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER_BOLL);
										else
											ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WIINING_BOLL);

									}else{
										if (gameType == 1)
											ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER_BOLL);
										else
											ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WIINING_BOLL);

									}

								}

							}
						};
						animationSteps.add(step);
					}

				}
			}

			AnimationStep step = new AnimationStep();
			step.action = new AnimationAction() {
				@Override
				public void performAction(AnimationStep step) {


				for (TicketLineView tlv : lineViews) {

						BigDecimal bigDecimal = new BigDecimal(0);
						if (tlv.getLine().getWinnings().compareTo(bigDecimal) > 0) {
						}
					}
				}
			};
			animationSteps.add(step);




			// The last step sends REQUEST_CODE_CHECK_TICKET. onAPIRequest hands it to
			// PushNotificationConfig, which checks the ticket, and onAPISuccess then shows the win or
			// lose screen.
			step = new AnimationStep();
			// Runs last, after every reveal and highlight step.
			step.action = new AnimationAction() {
				@Override
				public void performAction(AnimationStep step) {


				    fetchData(REQUEST_CODE_CHECK_TICKET);
				}
			};
			animationSteps.add(step);



			// Starts playback; steps without an animation run straight through inside this call.
			nextAnimationStep();
			status = 0;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Checks SUM_IT_UP lines, marks unfilled ovals and saves every line's on-screen numbers back
	 * into its YLLineData. Each oval of a SUM_IT_UP line is compared with the sum of the previous
	 * line's numeric ovals, so a previous line of 3, 4 and 5 needs 12. It returns false when no
	 * SUM_IT_UP line matched, and once a match is found only two adjacent SUM_IT_UP lines turn it
	 * false again.
	 */
	public boolean updateTicketFromLines() {


		QuestionMarkFound = false;
		int sumofovals = 0;
		boolean isSumItUpMatching = false;
		TicketLineView preTicketLineView = null;

		for (TicketLineView lv : lineViews) {

			for (OvalView ov : lv.getOvalViews()) {

				if (lv.getLine().getLineConfig().getLineType().equals(LineTypeEnum.SUM_IT_UP)) {
					isSubmitup = true;

					if (preTicketLineView != null) {
						sumofovals = 0;

						for (OvalView pre_ov : preTicketLineView.getOvalViews()) {
							try {
								// Non-numeric ovals such as "?" throw, are printed and add nothing
								// to the sum.
								sumofovals += Integer.parseInt(pre_ov.getText());
							} catch (NumberFormatException ne) {
								ne.printStackTrace();

							}
						}

						try {
							if (Integer.parseInt(ov.getText().toString()) == sumofovals) {
								isSumItUpMatching = true;
							}
						} catch (NumberFormatException ne) {
							ne.printStackTrace();
						}
					}
					if (preTicketLineView != null && preTicketLineView.getLine().getLineConfig().getLineType().equals(LineTypeEnum.SUM_IT_UP)) {
						sumItUpMsg = "Invalid ticket";
						isSumItUpMatching = false;
					}

				}

				// An oval with "?" or no text marks the ticket as incomplete and gets the pending
				// style again.
				if(ov.getText().toString().equalsIgnoreCase("?")){
					QuestionMarkFound = true;
					ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_WINNING_CHECK_TICKET);
				}else if (ov.getText().toString().length() == 0) {
					QuestionMarkFound = true;
					ov.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_WINNING_CHECK_TICKET);
				}

			}
			preTicketLineView = lv;
			// Runs for every line, valid or not, so the line data follows the screen even when the
			// submission is refused.
			lv.saveDataFromView();
		}

		return isSumItUpMatching;
	}

	/**
	 * Plays one queued step per call. An action step runs and calls this method again at once,
	 * while an animation step resumes from its onAnimationEnd, so animated slides run one after
	 * another. After the last step it marks DAILY_DERBY results and re-enables btn_check_ticket;
	 * any exception is printed.
	 */
	private void nextAnimationStep() {


		try {

			if (animationStepIndex >= animationSteps.size()) {
			
				try {
					if (CAGameTypeEnum.DAILY_DERBY.equals(gameTypeCheck)) {

					List<String> arrayList = new ArrayList<String>();
					for (YLTicketData currentTicket : mTickets) {
						for (YLLineData line : currentTicket.getTicketLines()) {
							// Records one "pass" or "fail" per line in ticket and line order, the
							// same order in which lineViews was built, so index i matches
							// lineViews entry i.
							if (line.getRaceTime().equals(line.getRaceTimeResult())) {
								arrayList.add("pass");
							} else {
								arrayList.add("fail");
							}
						}
					}

					for (int i = 0; i < lineViews.size(); i++) {
						if (arrayList.get(i).toString().equals("pass")) {
							TicketLineView lineView = lineViews.get(i);
							lineView.getRaceTimeButton().setTextColor(Color.RED);
						}
					}

					// Shows the first line's race result on the winning line's button when the
					// draw has one.
					TextView button = (TextView) mWinningNumbers.findViewById(com.priretra.R.id.button);
					if (mTickets.get(0).getTicketLines().get(0).getRaceTimeResult() != null) {
						button.setText(mTickets.get(0).getTicketLines().get(0).getRaceTimeResult());
					}
				}
					// btn_check_ticket is set only in the edit-submission paths of checkTicket.
					btn_check_ticket.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {

				final AnimationStep step = animationSteps.get(animationStepIndex);
				animationStepIndex++;
				if (step.animation != null) {
					step.animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							nextAnimationStep();
						}
					});
					// The slide runs on the oval's edit text, and its end triggers the next step.
					step.winningOval.getEditText().startAnimation(step.animation);
				} else {
					step.action.performAction(step);
					nextAnimationStep();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A step is either an animation of winningOval or an action; nextAnimationStep runs the
	 * animation when it is set and the action otherwise.
	 */
	private class AnimationStep {
	    public Animation animation;
	    public OvalView winningOval;
	    public String winningNumber;
	    public AnimationAction action;
	}

	/**
	 * Callback run by nextAnimationStep for steps without an animation; the step itself is passed
	 * in, so an action can read its oval and number.
	 */
	private interface AnimationAction {
	    public void performAction(AnimationStep step);
	}

		/**
		 * In onCreate this listener is registered only on button_no, the edit button.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.button_no:
				isEditable = true;
						onNoCLick();
				break;
			}
		}

		/**
		 * Enters edit mode: shows the hint overlay for the current orientation, focuses the first
		 * line's first oval, restyles all 19 ovals and the bonus oval of every line, and
		 * highlights ovals showing "?" or nothing as editable. With no tickets it offers to return
		 * to MainActivity instead.
		 */
		public void onNoCLick() {
			counter = 0;
			if(mTickets.size()>0){

			findViewById(R.id.hint_image).setVisibility(View.VISIBLE);
			int orientation=	getResources().getConfiguration().orientation;

			getResources().getConfiguration();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				findViewById(R.id.hint_image).setBackgroundResource(R.drawable.overlay_screen_2_land_no);
			} else {
				findViewById(R.id.hint_image).setBackgroundResource(R.drawable.overlayscreen2);
			}

			// lineViews must hold at least one line here, so mTickets being non-empty is not
			// enough if no line views were built.
			lineViews.get(0).findViewById(R.id.ticket_line_oval1).requestFocus();

			for (TicketLineView lineView : lineViews) {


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

				OvalView view_bonus_ball = (OvalView) lineView.findViewById(R.id.ticket_line_oval_bonus_ball);

				
				// Every line view must contain the 19 oval ids, the bonus oval and the text box
				// container.
				LinearLayout textBoxesContainer = (LinearLayout) lineView.findViewById(R.id.text_boxes_container);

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
				textBoxesContainer.setBackgroundResource(R.drawable.round_cornners_white);
				// Edit mode is switched on only when at least one line view exists.
				onNoClickboolean = true;
			

				for (OvalView ov : lineView.getOvalViews()) {

					if(ov.getText().toString().equalsIgnoreCase("?")){
						QuestionMarkFound = true;
						ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE);
					}else if (ov.getText().toString().length() == 0) {
						QuestionMarkFound = true;
						ov.setOvalType(OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE);
					}
				}

					}
		 } else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert").setMessage("Can not fetch data from server. Please try after some time.").setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(CheckTicketSecondChanceFantcy.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}).show();
		}
		}

		/**
		 * The check button, kept so nextAnimationStep can enable it again after the animation.
		 */
		private View btn_check_ticket;

		/**
		 * Chooses what a press of the check button does. With no winning numbers, unedited tickets
		 * are saved and edited ones are uploaded through fetchData; with winning numbers, edited
		 * tickets are uploaded and then animated, and unedited ones run setUI directly. An oval
		 * left as "?" or empty shows a message, re-enables the buttons and returns to edit mode.
		 */
		private void checkTicket(View view) {

			 if (winningNumberNotAvailable){


				if(onNoClickboolean)
				{
					 btn_check_ticket = view;
					 findViewById(R.id.button_no).setEnabled(false);
					btn_check_ticket.setEnabled(false);;
					view.setEnabled(false);
					// isSubmitup reflects the SUM_IT_UP lines seen by an earlier
					// updateTicketFromLines call.
					if (isSubmitup) {
						if(updateTicketFromLines()) {
							if (QuestionMarkFound) {
								QuestionMarkFound = false;
								Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
								view.setEnabled(true);
								findViewById(R.id.button_no).setEnabled(true);

								onNoCLick();
							} else {


								mHelper.showDialog("Numbers Updating");
								// onNoClickboolean is true, so onAPIRequest uploads the edited
								// tickets.
								fetchData();

							}
						}else {
							Utils.showMessageDialog(this, "Failed to submit ticket",
									QuestionMarkFound ? "Please fill the pending numbers" : sumItUpMsg);
							view.setEnabled(true);
							findViewById(R.id.button_no).setEnabled(true);
						}
					}else {
						 updateTicketFromLines();
						if (QuestionMarkFound) {
							QuestionMarkFound = false;
							Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
							view.setEnabled(true);
							findViewById(R.id.button_no).setEnabled(true);

							onNoCLick();
						}else {

							mHelper.showDialog("Numbers Updating");
							fetchData();
						}

					}


				}else{
					updateTicketFromLines();
					if (QuestionMarkFound) {
						QuestionMarkFound = false;
						Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
						view.setEnabled(true);
						findViewById(R.id.button_no).setEnabled(true);
						onNoCLick();
					}else {
						// Unedited tickets without winning numbers end in the saved dialog and a
						// return home.
						showDialogCustom();
					}

				}





			} else {
				if (onNoClickboolean) {
					 btn_check_ticket = view;
					findViewById(R.id.button_no).setEnabled(false);
					 btn_check_ticket.setEnabled(false);;

					if (isSubmitup) {
						if (updateTicketFromLines()) {
							if (QuestionMarkFound) {
								QuestionMarkFound = false;
								Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
								view.setEnabled(true);
								onNoCLick();
								findViewById(R.id.button_no).setEnabled(true);

							} else {
								 counter = 1;
								mHelper.showDialog("Numbers Updating");
								fetchData();
							}
						} else {
							Utils.showMessageDialog(this, "Failed to submit ticket",
									QuestionMarkFound ? "Please fill the pending numbers" : sumItUpMsg);
							view.setEnabled(true);
							findViewById(R.id.button_no).setEnabled(true);
						}

					} else {
						updateTicketFromLines();
						if (QuestionMarkFound) {
							QuestionMarkFound = false;
							Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
							view.setEnabled(true);
							onNoCLick();
							findViewById(R.id.button_no).setEnabled(true);

						} else {
							counter = 1;
							mHelper.showDialog("Numbers Updating");
							fetchData();
						}

					}


				} else {
					updateTicketFromLines();
					if (QuestionMarkFound) {
						QuestionMarkFound = false;
						Utils.showMessageDialog(this, "Alert", "Please fill the pending numbers");
						view.setEnabled(true);
						onNoCLick();
						findViewById(R.id.button_no).setEnabled(true);
					} else {
						counter = 1;
						// No upload is needed, so the lines are rebuilt and the animation, whose
						// last step sends the check request, starts at once.
						setUI();
						onYesClickDirectly = false;


					}

				}


			}

		}

	// this will be called when click on check ticket button
	public void onClickCheckTicket(final View view) {
		isEditable = false;
		boolean isFirstListSubmitup = true;
		// Both buttons stay disabled until a result comes in. onAPIFailure enables button_yes
		// again, and a ticket refused here enables both.
		findViewById(R.id.button_no).setEnabled(false);
		findViewById(R.id.button_yes).setEnabled(false);

		if (mTickets.size() > 0) {

			// Only each ticket's first line is examined; a first line whose line type has API key
			// 1 makes the whole set invalid. Every ticket must have at least one line.
			for(int i=0;i<mTickets.size();i++){
				if((mTickets.get(i)).getTicketLines().get(0).getLineConfig().getLineType().getApiKey()==1){
					isFirstListSubmitup=false;
					break;
				}
			}

			if (isFirstListSubmitup) {

				checkTicket(view);

			} else {
				findViewById(R.id.button_no).setEnabled(true);
				findViewById(R.id.button_yes).setEnabled(true);
				Utils.showMessageDialog(this, "Alert", "Invalid ticket");
			}
		} else {
			new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage("Can not fetch data from server. Please try after some time.")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(CheckTicketSecondChanceFantcy.this,
									MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}).show();
		}
	}

	/**
	 * Results from activities started here are not used.
	 */
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			
		}
		



		/**
		 * Does the same as the home button.
		 */
		public void clickPayChart(View v) 
		{
			homeClicked(null);
		}

		/**
		 * Needs enough coins to play again. For gameType 0 the count is compared with
		 * coins_mega_mln and for 1 with coins_power_wall; 40 coins against a threshold of 50 opens
		 * CheckTicketMoreCoins. Other values skip the check, and this screen stays on the back
		 * stack.
		 */
		public void clickPayChartWantToPlay(View v) 
		{

			float coin = Prefs.getCoinCount(this);
			switch (gameType) {
				case 0:

					if (coin < SecondChanceHomeFangtacy.coins_mega_mln) {
						Intent in = new Intent(CheckTicketSecondChanceFantcy.this, CheckTicketMoreCoins.class);
						startActivity(in);
						return;
					}

					break;
				case 1:

					if (coin < SecondChanceHomeFangtacy.coins_power_wall) {
						Intent in = new Intent(CheckTicketSecondChanceFantcy.this, CheckTicketMoreCoins.class);
						startActivity(in);
						return;
					}

					break;
				default:
					break;

			}

			Intent in = new Intent(CheckTicketSecondChanceFantcy.this, SecondChanceHomeFangtacy.class);
			startActivity(in);
			 
		}
		/**
		 * After a cash win the redeem reminder is shown first, and its Ok leads home because
		 * isPlayAgain is still false; otherwise it returns to MainActivity with CLEAR_TOP and
		 * finishes.
		 */
		public void homeClicked(View v) 
		{

			
			if (cashDollorWinFlag) {

				showDailogForRedeem10Days(CheckTicketSecondChanceFantcy.this);

			} else {

                 Intent intent = new Intent(CheckTicketSecondChanceFantcy.this, MainActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 finish();


                }

		}
		/**
		 * Reuses the password dialog layout to ask a large-prize winner for an email address; a
		 * valid address is sent with winnings_doller and the ticket id.
		 */
		public void showFantsyWinnerEmialDialog(View v) {

			fantsyWinnerDialog=new CustomizeDialog(CheckTicketSecondChanceFantcy.this);
			fantsyWinnerDialog.setContentView(R.layout.forgot_password_dialog);
			((TextView)fantsyWinnerDialog.findViewById(R.id.tv_titale)).setText("Email");
			 fantsyWinnerDialog.getWindow().setSoftInputMode(4);
			 fantsyWinnerDialog.show();
			 edfantsyWinnerEmial = (EditText) fantsyWinnerDialog.findViewById(R.id.ed_email);
			 edfantsyWinnerEmial.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			fantsyWinnerDialog.findViewById(R.id.imgbtn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					fantsyWinnerDialog.dismiss();
				}
			});
			fantsyWinnerDialog.findViewById(R.id.btnforgotpassword).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					fantasy_winning_user_email = edfantsyWinnerEmial.getText().toString().trim();
					// An empty email gets its own message. A valid one closes the dialog and sends
					// request FANTASY_WINNER, and its success shows the congratulations dialog.
					if (fantasy_winning_user_email.length() == 0) {
						mHelper.showAlertDialog(CheckTicketSecondChanceFantcy.this, "Please enter emailID");
					} else if (Utils.isValidEmail(fantasy_winning_user_email)) {
						fantsyWinnerDialog.dismiss();
						fetchData(Notify.FANTASY_WINNER);
					} else {
						mHelper.showAlertDialog(CheckTicketSecondChanceFantcy.this, "Please enter valid email address");
					}
				}
			});

		}

		/**
		 * Marks the play-again choice so the redeem dialog's Ok reopens SecondChanceHomeFangtacy
		 * rather than MainActivity.
		 */
		public void playAgain(View view) {
			if (cashDollorWinFlag) {
				isPlayAgain = true;
				showDailogForRedeem10Days(CheckTicketSecondChanceFantcy.this);
			} else {
				Intent intent = new Intent(CheckTicketSecondChanceFantcy.this, SecondChanceHomeFangtacy.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}

		/**
		 * Hands the cash win and the ticket id to the cash-out screen through fields on the
		 * application object, with source "ticket".
		 */
		public void reedamClick(View v) {
			((SolleLinApplication) getApplicationContext()).dwollAmount = winnings_doller + "";
			((SolleLinApplication) getApplicationContext()).dwollaSource = "ticket";
			((SolleLinApplication) getApplicationContext()).dwollaTicketID = mDrawData.getTicket_id();
			Intent in = new Intent(CheckTicketSecondChanceFantcy.this, ActivityCashOut.class);
			startActivity(in);
		}

		
		 /**
		  * Prepares state off the UI thread and then sends the request that onAPIRequest asked
		  * for. When the activity was opened from a notification, the background step restores the
		  * state abbreviation and game config from the notification extras first.
		  */
		 private class PushNotificationConfig extends AsyncTask<String, Void, String>{
				
				int requestCode;

				public PushNotificationConfig(int requestCode) {
					this.requestCode = requestCode;
				}

				@Override
				protected String doInBackground(String... param) {
					boolean status = getIntent().getBooleanExtra("PushNotificationIdentifier", false);
					if (status) {
						if (API.CURRENT_STATE_ABREVATION == null) {
							API.CURRENT_STATE_ABREVATION = Prefs
									.getStateAbrevation(getApplicationContext());
						}

						ChangeState state = new ChangeState();
						state.stateChangeFromAbbribitaion(
								getApplicationContext(),
								getIntent().getStringExtra(
										"PushNotificationState"));

						try {
							GameConfig config = new GameConfig(
									getApplicationContext());
							config.InitFromJSONAsset(getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					
					// The result is not used; onPostExecute decides from requestCode alone.
					return null;
				}
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				/**
				 * Runs on the UI thread. REQUEST_CODE_CHECK_TICKET checks mTickets.get(0) without
				 * deducting coins, so the list must not be empty. Any other code fetches the tickets
				 * for mDrawData.
				 */
				@Override
				protected void onPostExecute(String result) {

					
					if (requestCode == REQUEST_CODE_CHECK_TICKET) {
						boolean ticketcheck_coins_deduction = false;
						API.secondChancecheckTicket(
								CheckTicketSecondChanceFantcy.this, mTickets.get(0),
								ticketcheck_coins_deduction);
					} else {
						mHelper.showDialog("Please wait while ticket gets load");
						API.fetchTickets(CheckTicketSecondChanceFantcy.this,
								mDrawData);
					}
					super.onPostExecute(result);
				}
				
			}
		
		/**
		 * Posts setupAnimation to the UI thread while holding isWrite and notifies any waiter;
		 * setupAnimation itself runs later on the UI thread, after the lock is released.
		 */
		class SetAnimationThread extends Thread {
			public void run() {
				super.run();


				synchronized (isWrite) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								setupAnimation();

								bool=false;

							}
						});

					isWrite.notify();

				}
			}
		}
		boolean bool=false;

	/**
	 * Re-enables button_yes. When ticketCheck is false it reports a server issue and returns home;
	 * otherwise it shows the failure payload's text, and its button only closes the dialog.
	 */
	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {

		findViewById(R.id.button_yes).setEnabled(true);
		if (!ticketCheck) {

			new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage("Some issue on server.")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									Intent intent = new Intent(
											CheckTicketSecondChanceFantcy.this,
											MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}).show();

		} else {

			new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(requestData.toString())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {

								}
							}).show();

		}

		return super.onAPIFailure(requestCode, requestData);


	}

		
		/**
		 * Hides the tapped view.
		 */
		public void onImageClick(View v)
		{
			v.setVisibility(View.GONE);
		}
		
		/**
		 * The blink task first runs after one second and then every second until stoptimertask
		 * cancels the timer.
		 */
		private void reedamTimer() {

			timer = new Timer();
			initializeTimerTask();
			timer.schedule(timerTask, 1000, 1000);
		}

		/**
		 * Stops the redeem timer if it is running.
		 */
		public void stoptimertask(View v) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		/**
		 * Creates the task that blinks the redeem view every second.
		 */
		public void initializeTimerTask() {

			timerTask = new TimerTask() {
				public void run() {

					handler.post(new Runnable() {
						@SuppressWarnings("deprecation")
						public void run() {

							
							// Counts ticks while the view is visible and hides it when the count
							// is 3; the next tick shows it again. Starting visible at 0, it is
							// hidden on the fourth tick, and after that each cycle shows it for
							// three ticks and hides it for one, because the counter restarts at 1.
							if(findViewById(R.id.reedam).getVisibility() == View.VISIBLE)
							{
							if (timer_counter == 3) {
								timer_counter = 0;
								findViewById(R.id.reedam).setVisibility(View.GONE);
							}
							timer_counter++;
							}
							else
							{
								findViewById(R.id.reedam).setVisibility(View.VISIBLE);
							}
						}
					});
				}
			};
		}
		
		public void openHelpFaq(View v)
		{
			Intent in = new Intent(CheckTicketSecondChanceFantcy.this,SecondChanceProfileHelpFAQ.class);
			startActivity(in);
		}

		public void openTimerLeft(View v) {
			Intent in = new Intent(CheckTicketSecondChanceFantcy.this,
					TimerScreenSecondChance.class);
			startActivity(in);
		}

		/**
		 * Does not call super, so back never just closes the screen: a cash win shows the redeem
		 * reminder and anything else goes through homeClicked.
		 */
		@Override
		public void onBackPressed() {

				if (cashDollorWinFlag) {
					showDailogForRedeem10Days(CheckTicketSecondChanceFantcy.this);
				} else {
					homeClicked(null);
				}

		}


	public void getYoobux(View v)
	{

		Intent in = new Intent(CheckTicketSecondChanceFantcy.this,WatchAndEarnActivity.class);
		startActivity(in);

	}
		public void goCashOut(View v) {
			// The stored balance is read only when this screen had no win: an empty one shows the
			// cash-out notice. A positive balance, or any win, goes to the cash-out reminder.
			if (!coinWinFlag&&!cashDollorWinFlag) {
				String strDollorAmount = Prefs.getDollor_ammount(this);
				// The stored balance must parse as a float; a non-numeric value throws
				// NumberFormatException here.
				float dollor_amount = Float.parseFloat(strDollorAmount);
				if (dollor_amount <= 0) {
					Common.showDailogForCaseOut(CheckTicketSecondChanceFantcy.this);
				} else {
					showDailogForCashout(CheckTicketSecondChanceFantcy.this);
				}
			} else {
				showDailogForCashout(CheckTicketSecondChanceFantcy.this);
			}
		}

	/**
	 * Ok goes to SecondChanceHomeFangtacy when isPlayAgain is set and to MainActivity otherwise,
	 * with CLEAR_TOP and finish; Cancel only closes the dialog.
	 */
	public void	 showDailogForRedeem10Days(Context ctx){

		TextView title = new TextView(ctx);
		title.setText("Alert!");
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(23);

		TextView msg = new TextView(ctx);
		msg.setText("Please contact us within 10 days to redeem.");
		msg.setPadding(10, 10, 10, 10);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(18);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setCustomTitle(title);

		builder.setView(msg);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {

						if (isPlayAgain) {
						Intent  intent=new Intent(CheckTicketSecondChanceFantcy.this,
								SecondChanceHomeFangtacy.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						}else {
							Intent intent=new Intent(CheckTicketSecondChanceFantcy.this,
									MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();

						}

					}
				});
		builder.setNegativeButton(
				"Cancel", null);
		builder.show();
	}

	/**
	 * Shown when the winner-email request succeeds; Ok returns to MainActivity and finishes this
	 * screen.
	 */
	public void	 showDailogForCongoWinner(Context ctx){

		TextView title = new TextView(ctx);
		title.setText("Alert!");
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(23);

		TextView msg = new TextView(ctx);
		msg.setText("Congratulations!!! Our team will contact you within 10 days.");
		msg.setPadding(10, 10, 10, 10);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(18);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setCustomTitle(title);

		builder.setView(msg);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {


						Intent intent=new Intent(CheckTicketSecondChanceFantcy.this,
								MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				});

		builder.show();
	}

	/**
	 * Ok fills the cash-out fields before opening ActivityCashOut: a cash win passes
	 * winnings_doller and the ticket id with source "coins" replaced by "ticket", while anything
	 * else passes the stored balance with source "coins" and no ticket id. The extra
	 * "fantsy_winner_doller" carries cashDollorWinFlag, and this screen stays open.
	 */
	public void showDailogForCashout(Context ctx) {

		TextView title = new TextView(ctx);
		title.setText("Alert!");
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(23);

		TextView msg = new TextView(ctx);
		msg.setText("Please contact us within 10 days to redeem. If any issue occurs.");
		msg.setPadding(10, 10, 10, 10);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(18);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setCustomTitle(title);

		builder.setView(msg);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {


						SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();

						if (cashDollorWinFlag) {
							objSolleLinApp.dwollAmount = winnings_doller + "";
							objSolleLinApp.dwollaSource = "ticket";
							objSolleLinApp.dwollaTicketID = mDrawData.getTicket_id();
						} else {
							objSolleLinApp.dwollAmount = Prefs.getDollor_ammount(CheckTicketSecondChanceFantcy.this);
							objSolleLinApp.dwollaSource = "coins";
							objSolleLinApp.dwollaTicketID = null;
						}
						Intent in = new Intent(CheckTicketSecondChanceFantcy.this,
								ActivityCashOut.class);
						in.putExtra("fantsy_winner_doller",cashDollorWinFlag);
						startActivity(in);
					}
				});

			builder.show();
	}

    }
