/*
 * Builds a settings screen whose rows live in a ListView fed by an inner adapter over an in-memory
 * list of Subsection entries. onCreate requests the lottery-winner figure, fills the account and
 * state labels, builds the rows, sizes the list, slides the content in, and adds bottom buttons
 * that stay disabled until the slide ends. Row taps and the bottom buttons all go to onClick,
 * which dispatches on the view id; getView copies each Subsection id onto its row, so row ids
 * double as action ids. Toggles write straight to Prefs, and a multi-tap gesture on the title
 * flips debug mode and rebuilds the rows. Network work goes through fetchData with a request code:
 * onAPIRequest picks logout or the lottery-winner call, and onAPISuccess either clears stored
 * credentials or fills the winner labels.
 */
package com.sollelin.android.activities.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.OnMultipleTapListener;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.FAQActivity;
import com.sollelin.android.activities.LocationActivity;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.StateSelectionActivity;
import com.sollelin.android.activities.WebViewActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.push.YLPushNotificationManager;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.LogoutSocial;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends YLAPIActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Tag placed on the single right-hand widget of a row (arrow, switch or account text). getView
	 * finds it with findViewWithTag and removes it before adding the widget for the row's new
	 * position, so a recycled row never ends up with two widgets.
	 */
	private static final int RIGHT_VIEW_TAG = 273;

	/**
	 * Passed to showDailogLogout to pick which social logout runs before the server logout
	 * request.
	 */
	private static final int FLAG_TWIITER = 1;
	private static final int FLAG_FB = 2;
    private ListView mSubsectionTable;

	/**
	 * Backing list read live by SubsectionAdapter. Its order fixes row positions, and getView
	 * treats position 1 as the jackpot row and position 2 as the account row, so inserting entries
	 * ahead of them moves those widgets onto other rows.
	 */
	private ArrayList<Subsection> mSubsections;

	/**
	 * Both buttons are created disabled in addClosingButtons and enabled only in the slide-in
	 * animation's end callback, so they cannot be tapped while the content is still moving.
	 */
	private Button mSettingsButton;
	private Button mCameraXButton;

	/**
	 * While true, onClick ignores every click.
	 */
	private boolean mCurrentlyClosing = false;

	/**
	 * Set only when addSubsections runs in debug mode, so the share_scans and copy_scans rows and
	 * their onClick branches exist only then.
	 */
	private CompoundButton mScanSharingSwitch;

    private Button mMapButton;
    /**
     * Replaced by a new CheckBox each time getView binds the jackpot row; the new one takes over
     * the old one's checked state.
     */
    private CompoundButton mJackpotSwitch;
	private CompoundButton mScanCopyToGallerySwitch;

	/**
	 * The whole body sits in a try that catches only NotFoundException. Order matters here:
	 * mSubsections must exist before the adapter counts it, the table must be found before
	 * addSubsections redraws it, and setBackgroundRatio sets the table's layout params.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
            // Starts the lottery-winner request; onAPISuccess later writes the result into winner
            // text views in the layout set on the next line.
            notifyApiCall();
			setContentView(R.layout.news_setting);

			// Reports a screen view under one name at creation; onStart reports another under a
			// different name each time the screen starts.
			SolleLinApplication application = (SolleLinApplication) getApplication();
			Tracker mTracker = application.getDefaultTracker();
			mTracker.setScreenName("Tools Activity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			// -1 is MATCH_PARENT, so the window fills the screen in both directions.
			getWindow().setLayout(-1, -1);

			mSubsections = new ArrayList<Subsection>();

			// Shows the stored state; onActivityResult replaces this label after the state picker
			// returns.
			String str_state_text = Prefs.getState(getApplicationContext());
			TextView tv_name = (TextView) findViewById(R.id.tv_state_name);
			tv_name.setText(str_state_text);
			setTextAccountName();
			// Installs the multi-tap debug-mode toggle on the screen title.
			scretKnockDetector();
			mSubsectionTable = (ListView) findViewById(R.id.subsection_table);
			// The adapter reads mSubsections directly, so filling the list afterwards only needs
			// the visible rows redrawn, which addSubsections does.
			mSubsectionTable.setAdapter(new SubsectionAdapter(this));
			addSubsections();
			setBackgroundRatio();
			setSlider(this);
			setNavigationDrawerData();

		} catch (NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the page in an in-app web view, passing its address under the "URL" extra; likeOnFB
	 * does the same with another page. Without a connection it shows an alert instead.
	 */
	public void followOnTwitter(View v) {
		if (Utils.isConnectingToInternet(this) == true) {
			Intent in = new Intent(SettingsActivity.this, TwitterFollowWebView.class);
			in.putExtra("URL", "https://twitter.com/intent/follow?screen_name=@SolleLin");
			startActivity(in);
		}  else {
			mHelper.showAlertDialog(this, "No Internet Connection");
			mHelper.hideDialog();
		}
	}

	/**
	 * Request code 2; onActivityResult does not check it and reacts to any result that carries
	 * data.
	 */
	public void onSelectState(View v) {
		Intent intent = new Intent(this, StateSelectionActivity.class);
		startActivityForResult(intent, 2);
	}

	public void likeOnFB(View v) {
		if (Utils.isConnectingToInternet(this) == true) {
			Intent in = new Intent(SettingsActivity.this, TwitterFollowWebView.class);
			in.putExtra("URL", "https://www.facebook.com/SolleLin");
			startActivity(in);
		} else {
			mHelper.showAlertDialog(this, "No Internet Connection");
			mHelper.hideDialog();
		}
	}

	/**
	 * Tries the follow-intent address first; if no activity can handle ACTION_VIEW for it, it
	 * retries with the second address.
	 */
	private void followUserFromTheBrowser() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://twitter.com/intent/follow?screen_name=@SolleLin")));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/@SolleLin")));
		}
	}

	/**
	 * Picks the label by priority: the Twitter user name prefixed with "@", else the Facebook
	 * name, else the login email, else a "not signed in" text. Each step treats null and empty
	 * alike, so an empty Twitter name plus a null Facebook name plus a stored email shows the
	 * email. onResume calls this again, so the label follows changes made on the login screens.
	 */
	private void setTextAccountName() {

		String accountName = Prefs.getTwitterUserName(this);

		if (accountName != null && accountName.length() != 0) {
			accountName = "@"+accountName;
		} else {

			accountName = Prefs.getFacebookUserName(this);
			if (accountName == null || accountName.length() == 0) {
				accountName = Prefs.getEmail(this);
				if(accountName == null || accountName.length() == 0){
					accountName="NOT SIGNED IN";
					}
			}
		}

		TextView tv = (TextView) findViewById(R.id.tv_login_name);

		tv.setText(accountName);
	}

	/**
	 * Scales the bottom-control and top background drawables to the screen width, sizes the list
	 * from them, and slides the content in. Example: screen width 1080 and a 540x200
	 * bottom_controls_lobby give ratio 2.0 and a scaled height of 400. The top margin is 180, so
	 * the list height is the screen height minus 220.
	 */
	@SuppressLint("NewApi")
	private void setBackgroundRatio() {

		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();

		// Display.getSize exists only from API 13, so older devices fall back to getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT < 13) {
			screenSize.y = display.getHeight();
			screenSize.x = display.getWidth();

		} else {
			display.getSize(screenSize);
		}

		int width = screenSize.x;

		Drawable withdrawbal_pending = getResources().getDrawable(
				R.drawable.bottom_controls_lobby);
		Point top_controls_size = new Point();
		top_controls_size.x = withdrawbal_pending.getIntrinsicWidth();
		top_controls_size.y = withdrawbal_pending.getIntrinsicHeight();

		float ratio = ((float) width / (float) top_controls_size.x);

		top_controls_size.x = width;
		// Compound assignment multiplies the int by the float and truncates the result back to
		// int.
		top_controls_size.y *= ratio;

		int listViewTopMargin = (int) (top_controls_size.y * 0.45);
		int height = (screenSize.y - (top_controls_size.y - listViewTopMargin));
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height);
		mSubsectionTable.setLayoutParams(lp);

		withdrawbal_pending = getResources().getDrawable(
				R.drawable.bg_settings_top);
		Point bg_top_size = new Point();
		bg_top_size.x = withdrawbal_pending.getIntrinsicWidth();
		bg_top_size.y = withdrawbal_pending.getIntrinsicHeight();

		ratio = ((float) width / (float) bg_top_size.x);

		Drawable top_withdraw = getResources().getDrawable(
				R.drawable.bg_settings_top);
		Point wXh = new Point();
		wXh.x = top_withdraw.getIntrinsicWidth();
		wXh.y = top_withdraw.getIntrinsicHeight();

		// Scales the top background to the screen width, keeping its aspect ratio; each product is
		// truncated to int.
		wXh.x *= ratio;
		wXh.y *= ratio;

		int topMargin = (int) ((screenSize.y * 0.945) - wXh.y);

		LayoutParams containerParams = new LayoutParams(wXh.x, wXh.y);
		containerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		containerParams.topMargin = topMargin;

		View frameToAnimate = findViewById(android.R.id.content);

		final int duration = 1000;
		// Moves the content from one scaled top-background height above its place down to its
		// resting position over 1000 ms.
		TranslateAnimation translate = new TranslateAnimation(0, 0, -wXh.y, 0);
		translate.setDuration(duration);
		translate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// The buttons are created by addClosingButtons after the animation starts, but this
			// callback runs only when the animation ends, so both fields are set by then.
			@Override
			public void onAnimationEnd(Animation animation) {
				mCameraXButton.setEnabled(true);
				mSettingsButton.setEnabled(true);
			}
		});

		frameToAnimate.startAnimation(translate);

		// Receives the same width so the bottom buttons line up with the scaled bottom control
		// used above.
		addClosingButtons(width);
	}

	/**
	 * Wraps the listener in a GestureDetector fed by touches on the title. The listener is built
	 * with 10. Each detected multi-tap flips the stored debug flag, toasts the new state, rebuilds
	 * the rows and logs the push registration id.
	 */
	private void scretKnockDetector() {

		OnMultipleTapListener secretKnockListener = new OnMultipleTapListener(10) {
			@Override
			public boolean onMultipleTap(MotionEvent e) {
				boolean debugModeEnabled = !Prefs
						.isDebugModeEnabled(SettingsActivity.this);
				Prefs.setDebugModeEnabled(SettingsActivity.this,
						debugModeEnabled);
				Toast.makeText(
						SettingsActivity.this,
						"Debug mode is "
								+ (debugModeEnabled ? "enabled" : "disabled"),
						Toast.LENGTH_SHORT).show();
				// Rebuilds the rows so the two debug-only scan rows appear or disappear with the
				// new mode.
				addSubsections();

				// Show push notification registration id
				Log.d("Push registration id: "
						+ YLPushNotificationManager
								.getRegistrationId(SettingsActivity.this));

				return true;
			}
		};

		final GestureDetector secretKnockDetector = new GestureDetector(this, secretKnockListener);
		findViewById(R.id.settings_title).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result lets the title consume the touches the detector
				// handles.
				return secretKnockDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Analytics is wrapped in a catch-all so a tracker failure cannot stop the screen from
	 * starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			SolleLinApplication application = (SolleLinApplication) getApplication();
			Tracker mTracker = application.getDefaultTracker();
			mTracker.setScreenName("Settings Activity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTextAccountName();

	}
	
	/**
	 * The adapter ignores data-set observers, so redrawing the visible rows this way is how list
	 * changes become visible.
	 */
	private void invalidateSubsections() {
		if(mSubsectionTable != null)  mSubsectionTable.invalidateViews();
	}

	/**
	 * Clears and refills the rows each call, so repeated calls never duplicate entries. In debug
	 * mode it also creates fresh scan switches, each set from Prefs and wired to save its own
	 * state and redraw the list.
	 */
	private void addSubsections() {
		try {
			mSubsections.clear();

			mSubsections.add(new Subsection("Notifications", R.id.notifications));
			mSubsections.add(new Subsection("Jackpot Animation", R.id.jackpot_animation));
			mSubsections.add(new Subsection("Account", R.id.account));
            mSubsections.add(new Subsection("Referral Code", R.id.referral_code));
            mSubsections.add(new Subsection("About + Terms & Conditions", R.id.about_and_terms));
			mSubsections.add(new Subsection("Help", R.id.help));
			mSubsections.add(new Subsection("Feedback", R.id.feedback));

			if (Prefs.isDebugModeEnabled(this)) {
				// The switch is not clickable, so a tap reaches the row and onClick flips it. This
				// listener then stores the new value and redraws.
				this.mScanSharingSwitch = getSubsectionSwitch();
				this.mScanSharingSwitch.setChecked(Prefs
						.isScanSharingEnabled(this));
				this.mScanSharingSwitch
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								Prefs.setScanSharingEnabled(
										SettingsActivity.this, isChecked);
								mSubsectionTable.invalidateViews();
							}
						});
				mSubsections.add(new Subsection("Share Scans",
						R.id.share_scans, mScanSharingSwitch));

				this.mScanCopyToGallerySwitch = getSubsectionSwitch();
				this.mScanCopyToGallerySwitch.setChecked(Prefs
						.isScanCopyToGalleryEnabled(this));
				this.mScanCopyToGallerySwitch
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								Prefs.setScanCopyToGalleryEnabled(
										SettingsActivity.this, isChecked);
								mSubsectionTable.invalidateViews();
							}
						});
				mSubsections.add(new Subsection("Copy Scans to Gallery",
						R.id.copy_scans, mScanCopyToGallerySwitch));

			}

			invalidateSubsections();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes three bottom buttons from bottom_controls_lobby scaled to the screen width. Example:
	 * width 1080 gives buttons of 259 by 181 and a square camera button of 207. Side margins are 4
	 * percent of the width and bottom margins about 16 percent of the scaled control height.
	 */
	private void addClosingButtons(int screenWidth) {
		try {
			
			Drawable bottomControlsLobby = getResources().getDrawable(
					R.drawable.bottom_controls_lobby);
			Point wXh = new Point();
			wXh.x = bottomControlsLobby.getIntrinsicWidth();
			wXh.y = bottomControlsLobby.getIntrinsicHeight();

			float ratio = ((float) screenWidth / (float) wXh.x);
			wXh.x = screenWidth;
			wXh.y *= ratio;

			int width = (int) (wXh.x * 0.24);
			int height = (int) (width * 0.7);

			mSettingsButton = new Button(this);
			mSettingsButton.setId(R.id.settings_button);
			mSettingsButton.setOnClickListener(this);
			// Stays disabled until the slide-in animation in setBackgroundRatio ends.
			mSettingsButton.setEnabled(false);

			LayoutParams closeButtonParams = new LayoutParams(width, height);
			closeButtonParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			closeButtonParams.leftMargin = (int) (wXh.x * 0.04);
			closeButtonParams.bottomMargin = (int) (wXh.y * 0.16);

			mSettingsButton.setLayoutParams(closeButtonParams);

			((ViewGroup) findViewById(android.R.id.content))
					.addView(mSettingsButton);

			// Add camera_x button
			mCameraXButton = new Button(this);
			mCameraXButton.setId(R.id.camera_x_button);
			mCameraXButton.setOnClickListener(this);
			// onTouch dims the button while it is pressed and returns false, so the click still
			// fires.
			mCameraXButton.setOnTouchListener(this);
			mCameraXButton.setEnabled(false);

            mMapButton = new Button(this);
            mMapButton.setId(R.id.locations_button);
            mMapButton.setOnClickListener(this);
            // Unlike the other two buttons, the map button is usable at once, without waiting for
            // the animation.
            mMapButton.setEnabled(true);

			int cameraXWidth = (int) (width * 0.8);

			LayoutParams cameraButtonParams = new LayoutParams(cameraXWidth,
					cameraXWidth);
			cameraButtonParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			cameraButtonParams.bottomMargin = (int) (wXh.y * 0.1675);
			mCameraXButton.setLayoutParams(cameraButtonParams);
			((ViewGroup) findViewById(android.R.id.content))
			.addView(mCameraXButton);

			Utils.setDrawable(mSettingsButton, R.drawable.lobby_button_press);
			Utils.setDrawable(mCameraXButton, R.drawable.icon_x);

            LayoutParams mapButtonParams = new LayoutParams(width, height);
            mapButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            mapButtonParams.bottomMargin = (int) (wXh.y * 0.16);

            mMapButton.setLayoutParams(mapButtonParams);
            ((ViewGroup) findViewById(android.R.id.content)).addView(mMapButton);
            Utils.setDrawable(mMapButton, R.drawable.lobby_button_press);

		} catch (NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the id of the tapped row or button. Branches that build an intent launch it at
	 * the end; the rest act in place.
	 */
	@Override
	public void onClick(View v) {

		try {
            MainActivity.showAdCheck(true);

            if (!mCurrentlyClosing) {
				Intent intent = null;

                // Opens locations only if the Google Maps class can be loaded; otherwise it shows
                // a message and returns. The id then falls to the default case below.
                if (v.getId() == R.id.locations_button) {
                    try {
                        Class.forName("com.google.android.maps.MapActivity");
                    } catch (Exception exception) {
                        Utils.showMessageDialog(this, "Google Maps not found",
                                "Please install Google Maps to use this feature");
                        return;
                    }

                    startActivity(LocationActivity.getIntent(this));
                }

				switch (v.getId()) {
				case R.id.settings_button:
				// Both close buttons remove the settings button from the content view and close
				// the screen through onBackPressed.
				case R.id.camera_x_button:
					((ViewGroup) findViewById(android.R.id.content))
							.removeView(findViewById(R.id.settings_button));
					onBackPressed();
					break;
				// Uses the same sign-in priority as the label. Only an email-only login opens
				// EmailLogoutActivity, and no login at all opens AccountActivity. With a Twitter
				// or Facebook name, intent stays null and nothing opens.
				case R.id.account:
					String accountName = Prefs.getTwitterUserName(this);

					if (accountName != null && accountName.length() > 0) {

					} else {

						accountName = Prefs.getFacebookUserName(this);

						if (accountName != null && accountName.length() > 0) {
						} else {
							accountName = Prefs.getEmail(this);
							if(accountName != null && accountName.length() > 0) {
								intent = new Intent(this, EmailLogoutActivity.class);
							} else {
								intent = new Intent(this, AccountActivity.class);
							}
							
						}
					}
					break;
				case R.id.notifications:
					intent = new Intent(this, NotificationsActivity.class);
					break;
				case R.id.jackpot_animation:
					// The switch exists only once the jackpot row has been bound. setChecked fires
					// its listener, which already saves and redraws; the save and redraw that
					// follow repeat this with the same value.
					mJackpotSwitch.setChecked(!mJackpotSwitch.isChecked());
					Prefs.setJackpotAnimationsEnabled(this,
							mJackpotSwitch.isChecked());
					mSubsectionTable.invalidateViews();
					break;
				case R.id.referral_code:
                    intent = new Intent(this, ReferralCodeActivity.class);
                    break;
				case R.id.copy_scans:
					mScanCopyToGallerySwitch
							.setChecked(!mScanCopyToGallerySwitch.isChecked());
					Prefs.setScanCopyToGalleryEnabled(this,
							mScanCopyToGallerySwitch.isChecked());
					break;
				case R.id.share_scans:
					mScanSharingSwitch
							.setChecked(!mScanSharingSwitch.isChecked());
					Prefs.setScanSharingEnabled(this,
							mScanSharingSwitch.isChecked());
					break;
				case R.id.about_and_terms:
					intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", "file:///android_asset/tos.html");
					intent.putExtra("title",getString(R.string.tos_label));
					intent.putExtra("include_yl_headers", Boolean.FALSE);
					break;
				case R.id.help:
                    ContactZendeskActivity.startActivity(this, null);
                    break;
				case R.id.feedback:
					ContactZendeskActivity.startActivity(this, null);
					break;
				default:
					break;
				}

				// Help and feedback start their screen directly, so only the intent-building
				// branches launch here.
				if (intent != null) {
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onSettingNotificationClicked(View v) {
		Intent intent = new Intent(this, NotificationsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Twitter and Facebook logins get a logout confirmation with the matching flag. An email-only
	 * login opens EmailLogoutActivity, and no login opens AccountActivity.
	 */
	public void onSettingLogin(View v) {
		String accountName = Prefs.getTwitterUserName(this);

		if (accountName != null && accountName.length() > 0) {

			showDailogLogout(FLAG_TWIITER);
		} else {

			accountName = Prefs.getFacebookUserName(this);

			if (accountName != null && accountName.length() > 0) {
				showDailogLogout(FLAG_FB);
			} else {
				accountName = Prefs.getEmail(this);
				Intent intent;
				if(accountName != null && accountName.length() > 0) {
					intent = new Intent(this, EmailLogoutActivity.class);
					startActivity(intent);
				} else {
					intent  = new Intent(this, AccountActivity.class);
					startActivity(intent);
				}
				
			}
		}
	}
	
	/**
	 * Builds a feedback configuration with a fixed subject and sets a global anonymous identity
	 * from the application's login name and the stored backend user id. It then opens the support
	 * screen with articles filtered to one category. The identity must be set before show so the
	 * support screen uses it.
	 */
	public void onTalkToUs(View v) {
				// Build configuration
				ZendeskFeedbackConfiguration configuration = new BaseZendeskFeedbackConfiguration() {
					@Override
					public String getRequestSubject() {
						return "SolleLin-v9.28";
					}

				};
				
				SolleLinApplication application = (SolleLinApplication) getApplicationContext();
				String email = application.loginName();
				String name = Prefs.getUserIdFromBackEnd(this);
				// Specify customization
				Identity identity = new AnonymousIdentity.Builder()
						.withEmailIdentifier(email)  // optional
						.withNameIdentifier(name)  // optional
						.build();
				// Set custom identity
				ZendeskConfig.INSTANCE.setIdentity(identity);
				
				// Show the Zendesk support screen
				long catID = 360000117532l;
				new SupportActivity.Builder()
						.withContactConfiguration(configuration)
						.withArticlesForCategoryIds(catID) //Array of category IDs to be used to filter which articles should be displayed.
						.show(this);
	}
	
	public void onFAQ(View v){
		Intent in  = new Intent(this,FAQActivity.class);
		startActivity(in);
	}
	
	public void onAbout(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", API.getAPIBaseURL() + "/user/page/privacy-policy-sollelin/");
        intent.putExtra("title",getString(R.string.tos_label));
        intent.putExtra("include_yl_headers", Boolean.FALSE);
		startActivity(intent);
	}

    /**
     * Shows the winner overlay and requests the figure again; onWinnerOverlayClick hides the
     * overlay.
     */
    public void onNotifiedToDate(View v) {
        findViewById(R.id.img_winner_overlay).setVisibility(View.VISIBLE);
        notifyApiCall();
    }

    /**
     * Without a connection no request is made, so the winner labels keep their previous text.
     */
    private void notifyApiCall() {
        if (Utils.isConnectingToInternet(this) == true) {
            // Any request code other than USER_LOGOUT makes onAPIRequest call getLotteryWinner.
            // onAPISuccess reads the result under this code.
            fetchData(LOTTERY_WINNER);
        } else {
            mHelper.showAlertDialog(this, "No Internet Connection");
        }
        mHelper.hideDialog();
    }

    public void onWinnerOverlayClick(View v) {
        v.setVisibility(View.GONE);
    }

    public void on2ndChancePrize(View v) {
    }

	/**
	 * Returns an arrow placed at the right, centred vertically, with a 15 dp right margin, and
	 * tagged so getView can remove it later. Returns null if the drawable resource is missing.
	 */
	private ImageView getRightArrow() {

		try {
			int rightMarginInPixels = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
							.getDisplayMetrics());

			LayoutParams arrowButtonParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			arrowButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			arrowButtonParams.rightMargin = rightMarginInPixels;

			ImageView arrow = new ImageView(this);
			arrow.setLayoutParams(arrowButtonParams);
			arrow.setImageDrawable(getResources().getDrawable(
					R.drawable.forward_arrow));
			arrow.setTag(RIGHT_VIEW_TAG);
			return arrow;
		} catch (NotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns a CheckBox that is not clickable, so taps reach the row's click listener and onClick
	 * flips it. The 20 dp margin becomes 40 px at density 2.0.
	 */
	private CompoundButton getSubsectionSwitch() {

		CompoundButton toggle = new CheckBox(this);

		int rightMarginInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
						.getDisplayMetrics());

		LayoutParams arrowButtonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		arrowButtonParams.rightMargin = rightMarginInPixels;

		toggle.setClickable(false);
		toggle.setLayoutParams(arrowButtonParams);
		toggle.setTag(RIGHT_VIEW_TAG);

		return toggle;
	}

	/**
	 * Builds the account row's right-hand label with the same name priority as setTextAccountName.
	 * It is single-line with horizontal scrolling and 250 px of left padding. Returns null if the
	 * font string resource is missing.
	 */
	private TextView getAccountTextView() {
		try {
			TextView textView = new TextView(this);

			LayoutParams arrowTextParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			arrowTextParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

			int rightMarginInPixels = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
							.getDisplayMetrics());

			arrowTextParam.rightMargin = rightMarginInPixels;

			textView.setLayoutParams(arrowTextParam);
			Typeface typeFace = Typeface.createFromAsset(getAssets(),
					getResources().getString(R.string.font_medium));
			textView.setTypeface(typeFace);
			textView.setHorizontallyScrolling(true);
			textView.setPadding(250, 0, 0, 0);
			textView.setSingleLine();

			textView.setTextColor(Color.BLACK);
			textView.setTextSize(18);
			textView.setTag(RIGHT_VIEW_TAG);

			String accountName = Prefs.getTwitterUserName(this);

			if (accountName != null && accountName.length() != 0) {
				accountName = "@"+accountName;
			} else {

				accountName = Prefs.getFacebookUserName(this);

				if (accountName == null || accountName.length() == 0) {
					accountName = Prefs.getEmail(this);
					if (accountName == null || accountName.length() == 0) {
						accountName = "NOT SIGNED IN";
					}
				}

			}

			textView.setText(accountName);

			return textView;
		} catch (NotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Goes through finishSelf, which calls the base implementation, so back closes the screen with
	 * the default behaviour.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		finishSelf();
	}

	private void finishSelf() {
		super.onBackPressed();
	}

	/**
	 * Dims the view to half opacity on press. It restores full opacity on up, on cancel, or
	 * whenever the pointer leaves the view's bounds. Example: on a 200-wide view, a move event at
	 * x=230 restores opacity even though the finger is still down. Returning false leaves click
	 * handling to run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			boolean released = false;

			if ((event.getY() > v.getHeight()) || (event.getY() < 0)
					|| (event.getX() > v.getWidth()) || (event.getX() < 0)) {
				released = true;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Utils.setAlpha(v, 0.5f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				released = true;
				break;
			}

			if (released) {
				Utils.setAlpha(v, 1.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Holds one row's title and its id, which getView sets as the row view id and onClick switches
	 * on. It can also hold a right-hand widget used for rows other than positions 1 and 2.
	 */
	private class Subsection {
		public String title;
		public int id;
		public View view;

		public Subsection(String title, int id) {
			this(title, id, null);
		}

		public Subsection(String title, int id, View view) {
			this.title = title;
			this.id = id;
			this.view = view;
		}
	}

	/**
	 * A minimal adapter: items are null, ids are 0, isEmpty always reports false, and observer
	 * registration does nothing. Changes to mSubsections show only through invalidateViews. The
	 * context passed in is cast to View.OnClickListener.
	 */
	private class SubsectionAdapter implements ListAdapter {

		private Context mContext;

		public SubsectionAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mSubsections.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given. The font and click listener are set only when
			// a row is first inflated, because they survive recycling.
			Subsection subsection = SettingsActivity.this.mSubsections
					.get(position);

			if (convertView == null) {
				convertView = SettingsActivity.this.getLayoutInflater()
						.inflate(R.layout.subsection_row, null);
				Typeface typeFace = Typeface.createFromAsset(getAssets(),
						getResources().getString(R.string.font_medium));

				((TextView) convertView.findViewById(R.id.text))
						.setTypeface(typeFace);

				convertView.setOnClickListener((View.OnClickListener) mContext);
			}

			// Removes the previous right-hand widget so a recycled row gets only the one for its
			// current position.
			View currentRightView = convertView.findViewWithTag(RIGHT_VIEW_TAG);

			if (currentRightView != null) {
				((ViewGroup) convertView).removeView(currentRightView);
			}
			// Starts from the stored preference, but when a switch already exists its state wins,
			// so redraws keep an unsaved toggle. Each bind creates a new switch with its own
			// saving listener.
			if (position == 1) {
				// Jackpot animation row
				boolean isChecked = Prefs
						.areJackpotAnimationsEnabled(SettingsActivity.this);
				if (mJackpotSwitch != null) {
					isChecked = mJackpotSwitch.isChecked();
				}
				mJackpotSwitch = getSubsectionSwitch();
				mJackpotSwitch.setChecked(isChecked);
				mJackpotSwitch
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								Prefs.setJackpotAnimationsEnabled(
										SettingsActivity.this, isChecked);
								mSubsectionTable.invalidateViews();
							}
						});
				((ViewGroup) convertView).addView(mJackpotSwitch);

			} else if (position == 2) {
				// Rebuilt on each bind, so the account name shown matches the current sign-in
				// state.
				TextView accountLoginText = getAccountTextView();
				((ViewGroup) convertView).addView(accountLoginText);
			} else if (subsection.view != null) {
				((ViewGroup) convertView).addView(subsection.view);
			} else {
				((ViewGroup) convertView).addView(getRightArrow());
			}

			// The row id must equal the Subsection id for onClick to find the right branch.
			convertView.setId(subsection.id);
			((TextView) convertView.findViewById(R.id.text))
					.setText(subsection.title);
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

	}

	/**
	 * CLEAR_TOP brings an existing MainActivity forward and closes the activities above it.
	 */
	public void homeClicked(View v) {
		Intent in = new Intent(this, MainActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	// --------------- API CALL BACK
	@Override
	public void onAPIRequest(int requestCode) {

		// USER_LOGOUT triggers the logout call. Every other code fetches the lottery winner.
		if (requestCode == USER_LOGOUT) {
			API.logout(this);
        }
        else
            API.getLotteryWinner(this);
	}

	/**
	 * A logout result blanks the stored Facebook and Twitter credentials and opens the login
	 * screen. A lottery-winner result reads "winning_amount" as a string, so "1,250" shows as "$
	 * 1,250". If the key is missing, the JSONException is logged and the labels stay unchanged.
	 */
	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

		mHelper.hideDialog();
		if (requestCode == USER_LOGOUT) {

			clearAllFacebookCradntal();
			clearAllTwitterCradntal();
			goToLoginActivity();
		} else if(requestCode == LOTTERY_WINNER) {
            JSONObject jsonObject = (JSONObject) requestData;
            try {
                String str_win = jsonObject.getString("winning_amount");
                ((TextView) findViewById(R.id.tv_winner_overlay)).setText("$ " + str_win + " of lottery cash winnings have been notified through SolleLin ticket scans.");
                ((TextView) findViewById(R.id.tv_price)).setText("$ " + str_win);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Blanks the login email and Facebook name and token; the user id is set to null rather than
	 * blank.
	 */
	private void clearAllFacebookCradntal() {

		Prefs.setLoginEmail(this, "");
		Prefs.setFacebookUserName(this, "");
		Prefs.setFacebookToken(this, "");
		Prefs.setFacebookUserID(this, null);
	}

	/**
	 * Opens the login screen with CLEAR_TOP and finishes this one, so back does not return to
	 * settings.
	 */
	private void goToLoginActivity() {
		Intent in = new Intent(this, AccountActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}

	/**
	 * Any result carrying data, whatever its codes, sets the state label from the "FULL" extra. A
	 * result with no data leaves the label as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null) {
			((TextView) findViewById(R.id.tv_state_name)).setText(data.getStringExtra("FULL"));
		}
	}
	
	//Show Dialog for logout.....twitter and facebook log out.
	public void showDailogLogout(final int flag) {
		
		// YES runs the social logout chosen by the flag, then starts the server logout; its
		// success clears the stored credentials and opens the login screen. The same click also
		// resets the stored cycle JSON and total to null and 0. No just closes the dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final TextView title = new TextView(this);
	    title.setText("Alert!");
	    title.setPadding(10,10,10,10);  
	    title.setGravity(Gravity.CENTER);
	    title.setTextSize(23);
	    
	    
	    final TextView msg = new TextView(this);
	    msg.setText("Do you want to logout");
	    msg.setPadding(10,10,10,10);  
	    msg.setGravity(Gravity.CENTER);
	    msg.setTextSize(18);

	    builder.setCustomTitle(title);
	    builder.setView(msg);
	    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	if (flag == FLAG_FB) {
	            		
	            		LogoutSocial.logoutFB();
	            		
	            	} else if (flag == FLAG_TWIITER) {
	            		
	            		LogoutSocial.LogoutTwitter(SettingsActivity.this);
	            		
	            	}
	            	
	            	SettingsActivity.this.fetchData(USER_LOGOUT);
					Prefs.setJsonCycle(SettingsActivity.this, null);
					Prefs.setTotalYoobux(SettingsActivity.this, 0);
	                }

	         });

	    builder.setNegativeButton("No", null);
	    builder.show();
	}
	
	/**
	 * Blanks the Twitter name, token and login email.
	 */
	private void clearAllTwitterCradntal() {

			Prefs.setTwitterUserName(this, "");
			Prefs.setTwitterToken(this, "");
			Prefs.setLoginEmail(this, "");
			
	}
	
	/**
	 * Runs doTwitterTask on a background thread and logs any exception it throws.
	 */
	private class TwitterTestAsync extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			try {
				doTwitterTask();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		
		private void doTwitterTask() {

		}

	}
	
	
}
