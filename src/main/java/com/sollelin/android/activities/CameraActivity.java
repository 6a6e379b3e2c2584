/*
 * Shows a live camera preview where the user picks a state, a game and either one draw date or a
 * multi-draw range, then photographs the ticket and passes the saved image path and those choices
 * to ConfirmImageActivityDataEntry. onCreate looks up the views, opens the camera and builds a
 * mock ticket whose draw data showEditIntent fills with the chosen game's drawing dates. onResume
 * reopens the camera and startCameraPreview sets up flash, focus and sizes before attaching the
 * preview view; onPause releases the camera. The state, game and draw-type lists share one header
 * and list: a row tap writes its text and a kind tag into tv_tap_state, and a header tap reads
 * that tag back to apply the choice. Multi-draw settings live in static fields that onCreate
 * resets, and the accelerometer moves a levelling bubble and toggles a warning whose final state
 * is sent with the photo.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLFragmentActivity;
import com.sollelin.android.activities.settings.EnumReturnFromGame;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.TicketWizard;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.views.SolleLinCameraView;
import com.sollelin.calender.FragmentDate;
import com.sollelin.calender.MyPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the capture, intro, flash-toggle, state and game buttons, as
 * the accelerometer listener, and as the multi-draw toggle's checked listener; its onClick also
 * dispatches calendar_day_gridcell taps by id.
 */
@SuppressLint("ResourceAsColor")
public class CameraActivity extends YLFragmentActivity implements
		OnClickListener, SensorEventListener, OnCheckedChangeListener {
	/**
	 * Both hold dates in format_target's pattern (E MMM dd yyyy). They are static and outlive this
	 * instance, so onCreate clears them. onPictureTaken overwrites them from the start and end
	 * labels just before it opens the confirm screen.
	 */
	static String multiDrawEndDate;
	static String multiDrawStartDate;
	/**
	 * True while the multi-draw toggle is checked. doneButtonVisibleOrNot uses it to choose which
	 * completion rule applies.
	 */
	static boolean isMultiDraw = false;
	/**
	 * End of a consecutive draw-time range, using the same codes as drawTime (DAY 0, NIGHT 1,
	 * MORNING 2, EVENING 3). -1 means nothing has been chosen yet and keeps the done button
	 * hidden.
	 */
	static int drawTimeTo = -1;

	// consecutive or not consecutive
	static boolean isConsecutive = false;
	// morning,day,evening,night
	static int drawTime = -1;
	/**
	 * Extra key set to true on the RESULT_CANCELED result that onCreate returns when no camera can
	 * be opened.
	 */
	public static final String REVERT_TO_DEFAULT = "reverttodefault";

	// Flash States
	private static final int FLASH_OFF = 0;
	/**
	 * mFlashState starts at FLASH_ON. The state_text case toggles between ON and OFF, and it sends
	 * FLASH_AUTO back to OFF.
	 */
	private static final int FLASH_ON = 1;
	private static final int FLASH_AUTO = 2;

	public static final boolean ENABLE_AUTOTAKE = false;
	public static final boolean ENABLE_STEADY = false;

	/**
	 * Compared with Build.MODEL. Listed devices never get continuous-picture focus; they fall back
	 * to AUTO or MACRO, which makes takePicture run an explicit autofocus cycle first.
	 */
	private static final ArrayList<String> DEVICES_WHERE_CONTINUOUS_PICTURE_CAUSES_NO_FLASH = new ArrayList<String>(
			Arrays.asList("Nexus 4"));

	/**
	 * Intent extra key whose value is the file path the captured bytes are written to. onCreate
	 * reads it once into mOutputFile.
	 */
	public static String OUTPUT_FILE = "outputfile";

	private ImageView hover;

	private LinearLayout bottomControls;

	/**
	 * Row indexes highlighted by StateArrayAdapter and MultiDrawAdapter. Each is updated when one
	 * of its rows is tapped.
	 */
	private int statePosition, drayTypePosition;

	private ImageView mLevelDeviceWarning;

	/**
	 * Opened in onCreate and again in onResume. onPause releases it and sets it to null, so
	 * onResume opens it again.
	 */
	private Camera mCamera;

	private ListView stateListView;

	/**
	 * stateButton (state_text) acts as the flash toggle. stateoverlaybutton (state_buttton) shows
	 * the chosen state abbreviation, and gameButton shows the chosen game label.
	 */
	private Button stateButton, gameButton, stateoverlaybutton;

	private View lnrHeaderLayout;

	/**
	 * Game names for the current state, rebuilt by GamesChange whenever the state changes.
	 * gameButtonCLicked lists them, and the first entry becomes the default game.
	 */
	private ArrayList<String> gamecontainerList;

	private ListView multiDrawlistview;

	private Handler mAutoTakeHandler = new Handler();

	/**
	 * A reading counts as level when both the x and y accelerometer values lie strictly between
	 * -1.0 and 1.0.
	 */
	private static float ACCEL_TOLERANCE = 1.0f;

	/**
	 * The device counts as steady when each of the three gyroscope readings is below 0.2.
	 */
	private static float GYRO_TOLERANCE = .2f;

	private SensorManager mSensorManager;

	/**
	 * Null if the caller sent no OUTPUT_FILE extra. In that case onPictureTaken fails at new
	 * File(null) and takes its error path.
	 */
	private String mOutputFile;

	/**
	 * Set when a capture starts or the intro screen opens, and cleared in onResume or when a
	 * capture fails. While it is true, onClick ignores every tap it receives.
	 */
	private boolean mIgnoreClickEvents;

	private Button mFlashButton;

	/**
	 * Filled by startCameraPreview and edited in place by updateFlashState, which pushes it back
	 * with setParameters. takePicture also reads its picture format.
	 */
	private Camera.Parameters mCameraParameters;

	private int mFlashState = FLASH_ON;

	/**
	 * Both flags are set by startCameraPreview from the supported flash modes. When
	 * mFlashAvailable is false, updateFlashState and the flash toggle do nothing.
	 */
	private boolean mFlashAvailable = false;

	private boolean mAutoFlashAvailable = false;

	/**
	 * True when startCameraPreview chose AUTO or MACRO focus, so takePicture waits for an
	 * autofocus callback. It is false with continuous-picture focus or when no focus mode was set.
	 */
	private boolean mShouldAutoFocus = false;

	private SolleLinCameraView mCameraView;

	/**
	 * Last bubble offsets computed by positionSensorLevel. They are sent with the photo as
	 * sensor_left_margin and sensor_top_margin.
	 */
	private int mSensorLeftMargin;

	private int mSensorTopMargin;

	/**
	 * Level state at the last accelerometer event. Only a change in this value fades the warning,
	 * and its final value is sent as the level extra.
	 */
	private boolean mLevel = false;

	/**
	 * Updated from gyroscope events in onSensorChanged.
	 */
	private boolean mSteady = false;

	private RelativeLayout listviewContainer;

	private TextView tv_tap_state;

	/**
	 * When the picture format is RGB_565, the callback goes in the postview slot of
	 * Camera.takePicture(shutter, raw, postview, jpeg); otherwise it goes in the JPEG slot.
	 */
	private void takePicture(Camera camera) {
		if (mCameraParameters.getPictureFormat() == ImageFormat.RGB_565) {
			camera.takePicture(null, null, mPictureCallback, null);
		} else {
			camera.takePicture(null, null, null, mPictureCallback);
		}
	}
	/**
	 * Panel holding the draw-date controls. Most selection flows hide it, and the calendar cell
	 * handler shows it again after a date is picked.
	 */
	private View rel_draw_date;
	

	/**
	 * Adds an autofocus step first when mShouldAutoFocus is set. The capture runs inside the
	 * callback whatever the success flag says, so a failed focus still takes the picture.
	 */
	private void takePicture() {
		try {
			if (mCamera == null) {
				return;
			}

			if (mShouldAutoFocus) {
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
					public void onAutoFocus(boolean success, Camera camera) {
						takePicture(camera);
					}
				});
			} else {
				// Here a failed capture clears mIgnoreClickEvents, so the capture button works
				// again.
				try {
					takePicture(mCamera);
				} catch (Exception e1) {
					e1.printStackTrace();
					mIgnoreClickEvents = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Applies mFlashState to both the button image and the camera. FLASH_AUTO falls back to the
	 * off image and FLASH_MODE_OFF when auto flash is unsupported. It must run after
	 * startCameraPreview has filled mCameraParameters, and any exception is only logged.
	 */
	private void updateFlashState() {
		try {
			if (mFlashAvailable) {
				switch (mFlashState) {
				case FLASH_OFF:
					mFlashButton.setBackgroundResource(R.drawable.flash_off);
					mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(mCameraParameters);
					break;
				case FLASH_ON:
					mFlashButton.setBackgroundResource(R.drawable.flash_on);
					mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					mCamera.setParameters(mCameraParameters);
					break;
				case FLASH_AUTO:
					mFlashButton
							.setBackgroundResource(mAutoFlashAvailable ? R.drawable.flash_auto
									: R.drawable.flash_off);
					mCameraParameters
							.setFlashMode(mAutoFlashAvailable ? Camera.Parameters.FLASH_MODE_AUTO
									: Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(mCameraParameters);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * State names in list order; a name's index here is its statePosition. setPositionCountryText
 * matches saved names case-insensitively, so the mixed-case District Of Columbia saved by
 * selectState still finds DISTRICT OF COLUMBIA. MONTANA is handled by selectState but is absent
 * here, so choosing it leaves the highlight unchanged.
 */
private String[] countries = new String[] { "ARIZONA","ARKANSAS" , "CALIFORNIA"  ,"COLORADO" ,  "CONNECTICUT",  "DISTRICT OF COLUMBIA","DELAWARE" ,"FLORIDA", "GEORGIA" ,"IOWA",  "IDAHO","INDIANA",  "ILLINOIS",  "KANSAS",  "KENTUCKY",  "LOUISIANA" , 
		"MASSACHUSETTS" ,  "MARYLAND",  "MAINE",
"MICHIGAN",  "MINNESOTA",  "MISSOURI",  
			"NORTH CAROLINA", "NORTH DAKOTA",  "NEBRASKA",  "NEW HAMPSHIRE", "NEW JERSEY", "NEW MEXICO", "NEW YORK",
			"OHIO", "OKLAHOMA", "OREGON", "PENNSYLVANIA", 
			"RHODE ISLAND", "SOUTH CAROLINA", "SOUTH DAKOTA",
		"TEXAS", "TENNESSEE",		
			"VIRGINIA", 
"VERMONT",
			"WASHINGTON" , "WISCONSIN", "WEST VIRGINIA", "WYOMING"};

	/**
	 * Gives view1 the filled background with white text, and resets view2 and view3 to the white
	 * background with dark orange text. All three must be Buttons or the casts throw.
	 */
	@SuppressLint("ResourceAsColor")
	void viewChange(View view1, View view2, View view3) {
		view1.setBackgroundResource(R.drawable.round_corners);
		view2.setBackgroundResource(R.drawable.round_cornners_white);

		view3.setBackgroundResource(R.drawable.round_cornners_white);
		Button btn1 = (Button) view1;
		Button btn2 = (Button) view2;
		Button btn3 = (Button) view3;
		btn1.setTextColor(getResources().getColor(R.color.ylWhite));

		btn2.setTextColor(getResources().getColor(R.color.ylOrangeDark));
		btn3.setTextColor(getResources().getColor(R.color.ylOrangeDark));
	}

	/**
	 * Returns both the state and game selectors to the unselected white style with dark orange
	 * text.
	 */
	@SuppressLint("ResourceAsColor")
	void viewChangeDefault() {
		stateoverlaybutton
				.setBackgroundResource(R.drawable.round_cornners_white);
		gameButton.setBackgroundResource(R.drawable.round_cornners_white);
		stateoverlaybutton.setTextColor(getResources().getColor(
				R.color.ylOrangeDark));
		gameButton.setTextColor(getResources().getColor(R.color.ylOrangeDark));

	}

	// True when the camera controls are active (no selection list is open)
	private boolean shouldShowBottomSelections = true;

	/**
	 * Opens the state list. It styles the state selector as filled, hides the done button, the
	 * calendar and the draw-date panel, and clears shouldShowBottomSelections so capture and flash
	 * taps are ignored until a choice is confirmed.
	 */
	void stateButtonClicked() {
		//Change Buttons FROM Unfilled to Filled

		buttonSlector(R.drawable.scan_ticket_filled_button_selector,R.color.white,
				R.drawable.scan_ticket_button_selector,R.color.ylGray);
		
		btn_done.setVisibility(View.GONE);
		
		shouldShowBottomSelections=false;

		calender_view.setVisibility(View.GONE);
		rel_draw_date.setVisibility(View.GONE);

		if (mFlashAvailable) {
			switch (mFlashState) {
			case FLASH_OFF:
				break;
			case FLASH_ON:
				break;
			case FLASH_AUTO:
				break;
			}
		}
		// gameNames is the shared source that every list adapter's getView reads by position, so
		// it must point at the list currently shown. Here it becomes a fixed-size view of
		// countries.
		gameNames = Arrays.asList(countries);

		listviewContainer.setVisibility(View.VISIBLE);
		stateListView.setVisibility(View.VISIBLE);
		lnrHeaderLayout.setVisibility(View.VISIBLE);
		adapter = new StateArrayAdapter(getBaseContext(), gameNames);
		stateListView.setAdapter(adapter);
		// tv_tap_state serves as the list title here. After a row tap it holds the chosen value,
		// which tapOnHaderView reads.
		tv_tap_state.setText("SELECT STATE");

	}
	/**
	 * Both multi-draw layouts keep their label as child 0, which the date and draw-type handlers
	 * read and write. The end-date layout's tag becomes yesClick once it is tapped.
	 */
	private LinearLayout lnr_selcet_multidraw_end_date;
	private LinearLayout lnr_selcet_multidraw_type;
	private LinearLayout lnr_tap_header_draw_date;
	private ToggleButton toggle_multi_draw;
	

	private GameArrayAdapter gameadapter;

	private List gameNames;

	/**
	 * Opens the game list for the current state and styles the game selector as filled. As with
	 * the state list, the camera controls stay off until a selection is confirmed.
	 */
	void gameButtonCLicked() {
		buttonSlector(R.drawable.scan_ticket_button_selector,R.color.ylGray,
				R.drawable.scan_ticket_filled_button_selector,R.color.ylWhite);
		
		btn_done.setVisibility(View.GONE);
		
		shouldShowBottomSelections=false;
		
		
		if (mFlashAvailable) {
			switch (mFlashState) {
			case FLASH_OFF:
			case FLASH_ON:
			case FLASH_AUTO:
				tv_tap_state.setText("SELECT GAME");
				break;
			}
		}
		
		
		calender_view.setVisibility(View.GONE);
		rel_draw_date.setVisibility(View.GONE);

		listviewContainer.setVisibility(View.VISIBLE);
		stateListView.setVisibility(View.VISIBLE);
		// Unlike the state list, the game list hides the header layout.
		lnrHeaderLayout.setVisibility(View.GONE);
		// gameNames now points at gamecontainerList itself, which GameArrayAdapter reads by
		// position.
		gameNames = gamecontainerList;

		gameadapter = new GameArrayAdapter(getBaseContext(), gameNames);
		stateListView.setAdapter(gameadapter);

	}

	/**
	 * Opens the calendar for a start or end draw date. tapDrawStartDate and tapDrawEndDate set
	 * isStartMultiDrawDate before they call it.
	 */
	void dateButtonCLicked() {

		btn_done.setVisibility(View.GONE);
		btn_done.setText("DONE");
		shouldShowBottomSelections=false;
		
		if (mFlashAvailable) {
			switch (mFlashState) {
			case FLASH_OFF:
				break;
			case FLASH_ON:
				break;
			case FLASH_AUTO:
				break;
			}
		}

		
		rel_draw_date.setVisibility(View.GONE);
		setCalenderView();

	}

	/**
	 * Ignores every tap while mIgnoreClickEvents is set. Capture and the flash toggle are also
	 * gated on shouldShowBottomSelections, so they do nothing while a selection list or panel is
	 * open.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (!mIgnoreClickEvents) {

				switch (v.getId()) {
				
				case R.id.us_button:

					if (mFlashAvailable) {
						switch (mFlashState) {
						case FLASH_OFF:
							break;
						case FLASH_ON:
							break;
						case FLASH_AUTO:
							break;
						}
					}
					// Blocks further taps until onResume clears the flag when this screen comes
					// back to the front.
					mIgnoreClickEvents = true;
					Intent i = new Intent(CameraActivity.this,
							IntroScreenCameraActivity.class);

					startActivityForResult(i, 2);
					overridePendingTransition(R.anim.slide_in_top, R.anim.none);

					break;

				case R.id.take_picture:
					if(shouldShowBottomSelections){
					// Set before capture so that repeated taps cannot start a second picture. It
					// is cleared on failure or at the next onResume.
					mIgnoreClickEvents = true;
					if (mFlashAvailable) {
						switch (mFlashState) {
						case FLASH_OFF:
							break;
						case FLASH_ON:
							break;
						case FLASH_AUTO:
							break;
						}
					}
					takePicture();
					}

					break;

				case R.id.state_text:
					if (shouldShowBottomSelections){
					if (mFlashAvailable) {
						switch (mFlashState) {
						// Toggles OFF to ON and ON to OFF, with AUTO going to OFF.
						// updateFlashState then applies the new mode to the camera and the flash
						// button image.
						case FLASH_OFF:
							stateButton
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, R.drawable.flash_off);
							mFlashState = FLASH_ON;
							break;
						case FLASH_ON:
							stateButton
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, R.drawable.scan_flash);
							mFlashState = FLASH_OFF;
							break;
						case FLASH_AUTO:
							mFlashState = FLASH_OFF;
							break;
						}

						updateFlashState();
					}
					}

					break;
				case R.id.state_buttton:

					tapOnStateButton(v);

					break;

				case R.id.game_buttton:

					tapOnGameButton(v);

					break;

				case R.id.calendar_day_gridcell:

					// Each calendar cell carries its date as a dd-MMM-yyyy string tag, which is
					// parsed with the matching format below.
					String date_month_year = (String) v.getTag();
					Log.i(date_month_year+"");
					SimpleDateFormat format = new SimpleDateFormat(
							"dd-MMM-yyyy");
					try {
						String strStart;
						// Both date layouts must carry a tag: a null tag throws here before any
						// state changes, and the outer catch only logs it. Their values (yesClick
						// once tapped) feed doneButtonVisibleOrNot.
						View lnrStartDate = findViewById(R.id.lnr_tap_header_draw_date_start);

						strStart = lnrStartDate.getTag().toString();
							
						
						
						String strEnd = findViewById(R.id.lnr_selcet_multidraw_end_date).getTag().toString();
						
						Date strDate = format.parse(date_month_year);
						// The picked date becomes the ticket's drawing date immediately, whether
						// or not it passes the range check below.
						dateValue=strDate;
						String parsedDate = format_target.format(strDate);
						
						
						mTicket.getDrawData().setDrawingDate(dateValue);
						SimpleDateFormat format_button = new SimpleDateFormat(
								"MM/dd/yyyy");

						calender_view.setVisibility(View.GONE);

						rel_draw_date.setVisibility(View.VISIBLE);

						TextView tv_drawDate;
						// isStartMultiDrawDate decides where the pick goes. If true, it fills the
						// start labels and multiDrawStartDate; if false, the end label and
						// multiDrawEndDate.
						if (isStartMultiDrawDate) {

							LinearLayout lnrStartDraw = (LinearLayout) lnr_tap_header_draw_date;
							tv_drawDate = (TextView) lnrStartDraw.getChildAt(0);
							lnrStartDraw = (LinearLayout) findViewById(R.id.lnr_tap_header_draw_date_start);
							TextView tv_drawDate_start = (TextView) lnrStartDraw.getChildAt(0);
							tv_drawDate_start.setText(parsedDate);
							multiDrawStartDate = parsedDate;
						} else {

							LinearLayout lnrTick = (LinearLayout) lnr_selcet_multidraw_end_date;
							tv_drawDate = (TextView) lnrTick.getChildAt(0);
							multiDrawEndDate = parsedDate;

						}

						// A start later than the end triggers a toast and returns before the label
						// update and done check, although the static date has already been stored.
						// If either date cannot be parsed, the exception is swallowed and no check
						// is made.
						try {
							Date date1 = format_target.parse(multiDrawStartDate);
							Date date2 = format_target.parse(multiDrawEndDate);

							if (date1.after(date2)) {
								Toast.makeText(this,
										"End Date should be greater than Start date",
										Toast.LENGTH_LONG).show();
								return;
							}
						} catch (Exception e) {
						}

						// tv_drawDate is child 0 of the single-date header for a start pick, and
						// of the end-date layout otherwise.
						tv_drawDate.setText(parsedDate);
						doneButtonVisibleOrNot(strStart,strEnd);

					} catch (ParseException e) {

						e.printStackTrace();
					}

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decides whether the done button shows after a date pick. Consecutive multi-draw needs both
	 * draw times set (not -1) and both date layouts tagged yesClick; other multi-draw needs only
	 * the two tags. For single draws the button can only be shown here, never hidden.
	 */
	private void doneButtonVisibleOrNot(String strStart,String strEnd) {
		if(isMultiDraw){
			if(isConsecutive){
				if(drawTime != -1 && drawTimeTo != -1 && strStart.equals("yesClick") && strEnd.equals("yesClick")){
					btn_done.setVisibility(View.VISIBLE);
				}
				else{
					btn_done.setVisibility(View.GONE);
				}
			}
			else{
				if(strStart.equals("yesClick") && strEnd.equals("yesClick")){
					btn_done.setVisibility(View.VISIBLE);
				}else{
					btn_done.setVisibility(View.GONE);
				}
			}
		}else{
			// P3, D4 and ALL O NOT don't show the done button here
			String str_game_name= gameButton.getText().toString();
			if(!str_game_name.equals("P3") && !str_game_name.equals("D4") && !str_game_name.equals("ALL O NOT")){
			btn_done.setVisibility(View.VISIBLE);
			}
			
		}
	}

	/**
	 * Styles the state selector, then the game selector, with the given background drawables and
	 * color resource ids. Callers pass the filled style for the list that is open.
	 */
	public void buttonSlector(int statedrawable, final int statecolor,
			int gamedrawable, final int gamecolor) {
		stateoverlaybutton.setBackgroundResource(statedrawable);
		stateoverlaybutton.setTextColor(getResources().getColor(statecolor));
		gameButton.setBackgroundResource(gamedrawable);
		gameButton.setTextColor(getResources().getColor(gamecolor));

	}

	private RelativeLayout calender_view;

	/**
	 * Opens the state list, then tags this button true and the game button false to record which
	 * selector is active.
	 */
	private void tapOnStateButton(View v) {
		findViewById(R.id.rel_draw_date).setVisibility(View.GONE);
		
		findViewById(R.id.ll_list).setVisibility(View.VISIBLE);

		stateButtonClicked();

		v.setTag("true");
		gameButton.setTag("false");

	}

	/**
	 * Mirror of tapOnStateButton for the game list: opens it and tags this button true and the
	 * state button false.
	 */
	private void tapOnGameButton(View v) {
		findViewById(R.id.rel_draw_date).setVisibility(View.GONE);

		findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
		gameButtonCLicked();

		v.setTag("true");
		stateoverlaybutton.setTag("false");

	}

	/**
	 * Toggles the draw-date panel using this button's tag, which must be non-null. A false tag
	 * opens the panel and marks the button true; any other value closes it, and also hides the
	 * list if one was open. In both cases the spinner, draw-type list and calendar are closed
	 * first.
	 */
	private void tapOnDateButton(View v) {

		findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.GONE);
		btn_done.setVisibility(View.GONE);
		multiDrawlistview.setVisibility(View.GONE);
		calender_view.setVisibility(View.GONE);

		// From now on, confirming a state in selectState no longer opens the game list; it
		// re-enables the camera controls instead.
		firstCycleCompletes=false;
		if (v.getTag().toString().equalsIgnoreCase("false")) {
			visibleTheDrawDateLayout();
			v.setTag("true");
			stateoverlaybutton.setTag("false");
			gameButton.setTag("false");

		} else {

			stateoverlaybutton.setTag("false");
			gameButton.setTag("false");
			rel_draw_date.setVisibility(View.GONE);
			if (!shouldShowBottomSelections) {

				stateListView.setVisibility(View.GONE);
				lnrHeaderLayout.setVisibility(View.GONE);
				btn_done.setVisibility(View.GONE);
				rel_draw_date.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Starts true, so until the date button is first tapped, confirming a state opens the game
	 * list next.
	 */
	private boolean firstCycleCompletes=true;
	
	/**
	 * Removes the preview view attached by the previous startCameraPreview, so the one added below
	 * is the only one. It then reopens the camera, restarts the preview and registers for
	 * accelerometer updates.
	 */
	@Override
	protected void onResume() {

		((ViewGroup) findViewById(R.id.camera_preview)).removeView(mCameraView);
		try {

			if (mFlashAvailable) {
				switch (mFlashState) {
				case FLASH_OFF:
					break;
				case FLASH_ON:
					break;
				case FLASH_AUTO:
					break;
				}
			}

			super.onResume();

			// Once a state has been chosen, the selector shows the saved abbreviation.
			if (Prefs.getStateBooleanForFirstTime(getApplicationContext()))
				stateoverlaybutton.setText(Prefs
						.getStateAbrevation(getApplicationContext()));

			// Clears the flag set when a capture started or the intro screen opened, so taps work
			// again on return.
			mIgnoreClickEvents = false;
			if (mCamera == null) {
				// onPause released the camera and nulled the field, so it is reopened here.
				mCamera = getCameraInstance();
			}

			((SolleLinApplication) getApplication())
					.setImageByteArray(null);
			startCameraPreview();

			final List<Sensor> accelSensors = mSensorManager
					.getSensorList(Sensor.TYPE_ACCELEROMETER);
			// Registers only if the device reports an accelerometer, at UI rate. onStop
			// unregisters it.
			if (accelSensors != null && accelSensors.size() > 0) {
				mSensorManager.registerListener(this, mSensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_UI);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the accelerometer updates that onResume registered.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		mSensorManager.unregisterListener(this, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * Sets up the open camera and attaches a new SolleLinCameraView. It detects flash support,
	 * picks a focus mode, chooses picture and preview sizes, applies the parameters and finally
	 * syncs the flash. With no camera it shows a toast and finishes.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void startCameraPreview() {
		try {
			if (mCamera != null) {
				// verify that flash is supported. If not, disable flash.
				final PackageManager pm = getPackageManager();
	
				mCameraParameters = mCamera.getParameters();
	
				//verify that pre-installed flash is available and supported.
				if (mCameraParameters.getFlashMode() == null) {
					mFlashButton.setEnabled(false);
					mFlashAvailable = false;
				} else {
					final List<String> flashModes = mCameraParameters.getSupportedFlashModes();
	
					//verify that specific flashing modes are available.
					if (!flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
						mFlashAvailable = false;
					} else {
						if (!flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
							mFlashAvailable = true;
							mAutoFlashAvailable = false;
						} else {
							mFlashAvailable = true;
							mAutoFlashAvailable = true;
						}
					}
	
				}
	
				//pick a focus mode if auto focus is supported.
				if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
					final List<String> focusModes = mCameraParameters.getSupportedFocusModes();
	
					// Continuous-picture focus is chosen only on API 14 or later, on unlisted
					// models, and when the camera supports it; it needs no autofocus call before
					// capture. Otherwise AUTO, then MACRO, are tried, and either one sets
					// mShouldAutoFocus.
					if (!DEVICES_WHERE_CONTINUOUS_PICTURE_CAUSES_NO_FLASH.contains(Build.MODEL) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
						mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
						mShouldAutoFocus = false;
					} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
						mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						mShouldAutoFocus = true;
					} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
						mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
						mShouldAutoFocus = true;
					}
				}
	
				//Use the smallest picture size of at least MAX_SIZE on both sides, else the largest one
				List<Camera.Size> sizes = mCameraParameters.getSupportedPictureSizes();
				Camera.Size bestSize = null;
				Camera.Size largestSize = null;
				int largestArea = 0;
				int bestSizeArea = Integer.MAX_VALUE;
				// Example: among 1280x720, 1920x1080, 2048x1536 and 2592x1944, only 2592x1944 has
				// both sides of at least 1600, so it is chosen. If only 1280x720 and 1920x1080
				// exist, none qualifies and the largest area, 1920x1080, is used.
				final int MAX_SIZE = 1600;
	
				Log.i("Picture sizes:");
				for (Camera.Size size : sizes) {
					if (size.width >= MAX_SIZE && size.height >= MAX_SIZE) {
						if (size.width * size.height < bestSizeArea) {
							bestSize = size;
							bestSizeArea = size.width * size.height;
						}
					}
	
					if (size.width * size.height > largestArea) {
						largestSize = size;
						largestArea = size.width * size.height;
					}
	
					Log.i(size.width + " x " + size.height);
				}
	
				if (bestSize == null) {
					bestSize = largestSize;
				}
	
				Log.i("picture size: " + bestSize.width + " x " + bestSize.height);
				mCameraParameters.setPictureSize(bestSize.width, bestSize.height);
	
				//Use best preview size given screen aspect ratio
				sizes = mCameraParameters.getSupportedPreviewSizes();
	
				for (Camera.Size size : sizes) {
					Log.i(size.width + " x " + size.height);
				}
	
				int width;
				int height;
	
				// Display.getSize needs API 13; older versions use the deprecated getWidth and
				// getHeight.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					width = size.x;
					height = size.y;
				} else {
					Display display = getWindowManager().getDefaultDisplay();
					width = display.getWidth();
					height = display.getHeight();
				}
	
				// Width and height are passed into parameters named height and width. Inside
				// getBestPreviewSize, the screen's height is therefore compared with camera
				// widths, which on a portrait screen lines up with the landscape camera sizes.
				Camera.Size previewSize = getBestPreviewSize(sizes, width, height);
	
				mCameraParameters.setPreviewSize(previewSize.width, previewSize.height);
	
				try {
					// If the camera rejects the combined parameters with a RuntimeException, the
					// focus mode is reset to AUTO and they are applied once more. A second failure
					// falls through to the outer catch.
					mCamera.setParameters(mCameraParameters);
				} catch (RuntimeException e) {
					mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					mCamera.setParameters(mCameraParameters);
				}
	
				// A new view is built on every call, which is why onResume removes the previous
				// one first.
				mCameraView = new SolleLinCameraView(this, mCamera);
				((FrameLayout) findViewById(R.id.camera_preview)).addView(mCameraView);
	
				// Runs last so the flash mode is applied to parameters that already hold the
				// chosen sizes and focus.
				updateFlashState();
			} else {
				Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the camera whenever the screen leaves the foreground and nulls the field, which
	 * makes onResume open it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Synchronized on this activity. Accelerometer events move the bubble and, only when the level
	 * state changes, fade the warning out (on becoming level) or back in; fillAfter keeps the
	 * final alpha. Example: x 0.5 with y -0.3 is level, while x 1.2 is not. Gyroscope events only
	 * update mSteady.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			try {

				switch (event.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					float levelLeftRight = event.values[0];
					float levelUpDown = event.values[1];

					positionSensorLevel(levelLeftRight, levelUpDown);

					if (levelLeftRight < ACCEL_TOLERANCE
							&& levelLeftRight > (ACCEL_TOLERANCE * -1)
							&& levelUpDown < ACCEL_TOLERANCE
							&& levelUpDown > (ACCEL_TOLERANCE * -1)) {
						if (!mLevel) {
							mLevel = true;
							AlphaAnimation fadeOutAnimation = new AlphaAnimation(
									1.0f, 0.0f);
							fadeOutAnimation.setFillAfter(true);
							fadeOutAnimation.setDuration(500);
							mLevelDeviceWarning
									.startAnimation(fadeOutAnimation);
						}
					} else {
						if (mLevel) {
							mLevel = false;
							AlphaAnimation fadeOutAnimation = new AlphaAnimation(
									0.0f, 1.0f);
							fadeOutAnimation.setFillAfter(true);
							fadeOutAnimation.setDuration(500);
							mLevelDeviceWarning
									.startAnimation(fadeOutAnimation);
						}
					}
					break;
				case Sensor.TYPE_GYROSCOPE:
					float gyroX = event.values[0];
					float gyroY = event.values[1];
					float gyroZ = event.values[2];

					if (gyroX < GYRO_TOLERANCE && gyroY < GYRO_TOLERANCE
							&& gyroZ < GYRO_TOLERANCE) {
						if (!mSteady) {
							mSteady = true;
						}
					} else {
						if (mSteady) {
							mSteady = false;
						}
					}
					break;
				}
			} catch (Exception e)

			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * Moves bubble based on left/right and up/down levelling.
	 *
	 * @param xLevel
	 *            -- Accelerometer data for left/right movement
	 * @param yLevel
	 *            -- Accelerometer data for up/down movement
	 */
	private void positionSensorLevel(float xLevel, float yLevel) {
		// Example with a 100 px target and a 20 px bubble: radius 10, maxDistanceFromCenter 40.
		// Readings 3 and -3 clamp unchanged, y flips to 3, and both scale to 0.5 (distance 0.707),
		// giving margins 60 and 60; a level device gives 40 and 40, the centre. Readings 6 and 6
		// become 1 and -1, distance 1.414, then 0.707 and -0.707, giving left 68 and top 11 after
		// int truncation.
		try {
			Resources res = getResources();
			View sensor = findViewById(R.id.sensor_level);
			int diameter = res
					.getDimensionPixelSize(R.dimen.bubble_sensor_diameter);
			float radius = (float) diameter / 2f;
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					diameter, diameter);
			layout.addRule(RelativeLayout.ALIGN_LEFT);
			layout.addRule(RelativeLayout.ALIGN_TOP);

			// accelerometer value mapped to the edge of the target
			float maxValue = 6f;

			// Get values bounded to max range
			float x = Math.min(Math.max(xLevel, -maxValue), maxValue);
			float y = Math.min(Math.max(yLevel, -maxValue), maxValue);
			// Flip the y
			y = y * -1;

			// Normalize to 1.0
			x /= maxValue;
			y /= maxValue;

			// If the point is outside of circle, normalize (x,y)

			double dist = Math.sqrt(x * x + y * y);
			// Points outside the unit circle are scaled back onto it, so the bubble stays inside
			// the target's circle rather than reaching its square corners.
			if (dist > 1.0) {
				x /= dist;
				y /= dist;
			}

			// Find the max number of pixels away from center, then offset base
			// on the normalized value
			float maxDistanceFromCenter = ((float) res
					.getDimensionPixelSize(R.dimen.bubble_target_diameter) / 2)
					- radius;
			// Adding maxDistanceFromCenter shifts a centred range of -max..max into margins of
			// 0..2*max.
			mSensorLeftMargin = (int) (x * maxDistanceFromCenter + maxDistanceFromCenter);
			layout.leftMargin = mSensorLeftMargin;
			mSensorTopMargin = (int) (y * maxDistanceFromCenter + maxDistanceFromCenter);
			layout.topMargin = mSensorTopMargin;
			sensor.setLayoutParams(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Find the best preview size to fill the screen but don't make it larger
	// than that.
	private Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int height,
			int width) {

		// Keeps the size whose aspect ratio is closest to width/height among sizes that fit within
		// both bounds; the strict less-than keeps the earlier size on ties. Example: for a
		// 1080x1920 portrait screen, width here is 1920 and height 1080, so ra is 1.778, and
		// 1920x1080 (ratio 1.778) beats 1280x960 (1.333).
		Log.i("getting best preview size for " + width + " x " + height);

		Camera.Size result = null;
		float ra = (float) width / height;
		float dr = Float.MAX_VALUE;

		for (Camera.Size size : sizes) {
			float r = (float) size.width / size.height;

			if (Math.abs(r - ra) < dr) {
				if (size.width <= width && size.height <= height) {
					dr = Math.abs(r - ra);
					result = size;
				}
			}

		}

		Log.i("Best preview size: " + result.width + " x " + result.height);
		return result;
	}

	/**
	 * Returns null instead of throwing when Camera.open fails, for example when another process
	 * holds the camera. Callers treat null as no camera.
	 */
	public static Camera getCameraInstance() {
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			Log.e(e);
		}
		return camera;
	}

	/**
	 * Runs once the image bytes arrive. It writes them to mOutputFile, copies the start and end
	 * labels into the static date fields, hands the ticket to the application object, and opens
	 * the confirm screen with the state, game, date, file, level and margin extras. Any failure
	 * restarts the preview, re-enables taps and shows the generic error toast.
	 */
	private PictureCallback mPictureCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Marks the result canceled before anything else. onActivityResult may later replace
			// it with RESULT_OK.
			setResult(RESULT_CANCELED);

			try {
				File pictureFile;
				FileOutputStream fos;
				pictureFile = new File(mOutputFile);
				fos = new FileOutputStream(pictureFile);
				try {
					fos.write(data);
				} finally {
					// Closing in finally releases the stream even when the write fails.
					fos.close();
				}
				
				TextView tv_end;
				LinearLayout lnrEnd=(LinearLayout) lnr_selcet_multidraw_end_date;	
				tv_end = (TextView) lnrEnd.getChildAt(0);
			
				multiDrawEndDate=tv_end.getText().toString();
				
				LinearLayout lnrS = (LinearLayout) findViewById(R.id.lnr_tap_header_draw_date_start);
				TextView tv_start = (TextView) lnrS.getChildAt(0);
			
				multiDrawStartDate=tv_start.getText().toString();
				// mContext is used because inside this anonymous class, this refers to the
				// callback, which is not a Context.
				Intent myIntent = new Intent(mContext,
						ConfirmImageActivityDataEntry.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				myIntent.putExtra("state", stateoverlaybutton.getText()
						.toString());
				myIntent.putExtra("game", gameButton.getText().toString());
				// selectedDate is assigned only in showEditIntent, where it defaults to the next
				// drawing date.
				myIntent.putExtra("date", selectedDate);
				myIntent.putExtra("file", mOutputFile);
				myIntent.putExtra("level", mLevel);
				myIntent.putExtra("sensor_left_margin", mSensorLeftMargin);
				myIntent.putExtra("sensor_top_margin", mSensorTopMargin);
				application.setTicketData(mTicket);

				mContext.startActivity(myIntent);
			} catch (Exception e) {
				Log.e("Error taking picture", e);
				try {
					// Taking a picture stops the camera preview, so it is restarted to let the
					// user try again.
					camera.startPreview();
				} catch (Exception e2) {
					Log.e(e2);
				}
				mIgnoreClickEvents = false;
				Toast.makeText(mContext, getResources().getString(R.string.api_generic_error),
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Branches on the result code only, never on the request code. RESULT_OK passes OK up and
	 * finishes with skip off. RESULT_CANCELED, which is also what a child closed without a result
	 * returns, passes OK up with skip on. 1212 passes OK up, 900 answers 901 with an empty intent,
	 * and 2 updates the overlays and state label and may start the manual wizard. Other codes
	 * change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		try {
			super.onActivityResult(requestCode, resultCode, intent);

			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);

				application.setSkip(false);
				finish();

			} else if (resultCode == 2) {
				// For TX, camera_overlay and imagecamera_overlay are shown; every other state
				// shows only imagecamera_overlay1.
				if (Prefs.getStateAbrevation(this).equals("TX")) {
					this.findViewById(R.id.camera_overlay).setVisibility(
							View.VISIBLE);
					this.findViewById(R.id.imagecamera_overlay).setVisibility(
							View.VISIBLE);
					this.findViewById(R.id.imagecamera_overlay1).setVisibility(
							View.GONE);
				} else {
					this.findViewById(R.id.camera_overlay).setVisibility(
							View.GONE);
					this.findViewById(R.id.imagecamera_overlay).setVisibility(
							View.GONE);
					this.findViewById(R.id.imagecamera_overlay1).setVisibility(
							View.VISIBLE);
				}

				message = intent.getStringExtra("MESSAGE");
				stateButton.setText(message);

				// The MANUAL extra must be present, because equals is called on it. The value
				// manual replaces this screen with the ticket wizard.
				String change = intent.getStringExtra("MANUAL");
				System.out.println(change);

				if (change.equals("manual")) {
					mTicketWizard = new TicketWizard(this);
					mTicketWizard.startWizard();
					finish();
				}
			} else if (resultCode == 1212) {
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == 2011) {

				if (mFlashAvailable) {
					switch (mFlashState) {
					case FLASH_OFF:
						break;
					case FLASH_ON:
						break;
					case FLASH_AUTO:
						break;
					}
				}
			} else if (resultCode == RESULT_CANCELED) {

				setResult(RESULT_OK);
				application.setSkip(true);
				finish();

			} else if (resultCode == 900) {
				Intent result = new Intent();
				setResult(901, result);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Highlighted row in the game list. setPositionCountryText resets it to 0 whenever it looks up
	 * a state's position.
	 */
	private int gamePosition=0;
	/**
	 * Counts calls to selectGame.
	 */
	private int firstChain = 0;
	/**
	 * Applies the game chosen in the game list. tv_tap_state holds the tapped row's name, which
	 * ChangeGameName maps to a button label and EnumReturnFromGame maps to gameType.
	 * showEditIntent then reloads the drawing dates with showDate set, so the draw date resets to
	 * the game's next drawing.
	 */
	@SuppressLint("ResourceAsColor")
	void selectGame( ) {
		firstChain++;
		String nameGame = tv_tap_state.getText().toString();
		ChangeGameName changeGameName = new ChangeGameName();
		String nameGame_type = changeGameName.changeGameName(nameGame);

		gameType = EnumReturnFromGame.returnEnum(nameGame);
		showDate = true;
		showEditIntent();
		// A name with no mapping leaves the game button's previous label in place.
		if (nameGame_type != null) {
			gameButton.setText(nameGame_type);
		}

		String str_game_name= gameButton.getText().toString();
		// P3, D4 and ALL O NOT get the single-draw time spinner, which is rebuilt on each call;
		// other games hide it.
		if(str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")){
			findViewById(R.id.spinner_start_not_consicutive).setVisibility(
					View.VISIBLE);
			setSpinnerMultidrawNotConsicutive();
		}else{
			findViewById(R.id.spinner_start_not_consicutive)
			.setVisibility(View.GONE);
		}
		
		if(firstChain>=1){
			shouldShowBottomSelections=true;
		}
		
	}
	
	/**
	 * Sets gameType from a view's current text without changing any label. onCreate passes the
	 * game button while it still shows the first game's label.
	 */
	void selectGameInitial(View view) {
		TextView gameText = (TextView) view;
		String nameGame = gameText.getText().toString();
		ChangeGameName changeGameName = new ChangeGameName();
		changeGameName.changeGameName(nameGame);

		gameType = EnumReturnFromGame.returnEnum(nameGame);
	}
	
	private String message;
	private TicketWizard mTicketWizard;
	/**
	 * Applies the state chosen in the state list. The tapped name goes to the application object
	 * and ChangeState; the abbreviation is then read back from Prefs and mapped to message (the
	 * button text) and mStateFull. Both are saved to Prefs, the game configs are reloaded and the
	 * game list is rebuilt with its first game as the default.
	 */
	public void selectState(  ) {
		try {
		String mStateFull = null;

		String stateGame = tv_tap_state.getText().toString();
		SolleLinApplication application = (SolleLinApplication) getApplicationContext();
		application.setGameName(stateGame);

		ChangeState changeState = new ChangeState();
		changeState.stateChange(getApplicationContext(), stateGame);

		// Any abbreviation not in this chain leaves message at its previous value and mStateFull
		// null, and both are still saved below.
		if (Prefs.getStateAbrevation(getApplicationContext()).equals("TX")) {

			message = "TX";
			mStateFull = "TEXAS";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"CA")) {

			message = "CA";

			mStateFull = "CALIFORNIA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"NY")) {

			message = "NY";

			mStateFull = "NEW YORK";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"AR")) {

			message = "AR";

			mStateFull = "Arkansas".toUpperCase();

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"AZ")) {

			message = "AZ";

			mStateFull = "ARIZONA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"CO")) {

			message = "CO";

			mStateFull = "COLORADO";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"CT")) {

			message = "CT";

			mStateFull = "CONNECTICUT";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"DC")) {

			message = "DC";

			mStateFull = "District Of Columbia";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"DE")) {

			message = "DE";

			mStateFull = "DELAWARE";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"FL")) {

			message = "FL";

			mStateFull = "FLORIDA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"GA")) {

			message = "GA";

			mStateFull = "GEORGIA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"IA")) {

			message = "IA";

			mStateFull = "IOWA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"ID")) {

			message = "ID";

			mStateFull = "IDAHO";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"IL")) {

			message = "IL";

			mStateFull = "ILLINOIS";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"IN")) {

			message = "IN";

			mStateFull = "INDIANA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"KS")) {

			message = "KS";

			mStateFull = "KANSAS";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"KY")) {

			message = "KY";

			mStateFull = "KENTUCKY";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"LA")) {

			message = "LA";

			mStateFull = "LOUISIANA";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"MA")) {

			message = "MA";

			mStateFull = "Massachusetts".toUpperCase();

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"MD")) {

			message = "MD";

			mStateFull = "MARYLAND";

		} else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"ME")) {

			message = "ME";

			mStateFull = "MAINE";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"MI")) {

			message = "MI";

			mStateFull = "MICHIGAN";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"MN")) {

			message = "MN";

			mStateFull = "MINNESOTA";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"MO")) {

			message = "MO";

			mStateFull = "MISSOURI";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"MT")) {

			message = "MT";

			mStateFull = "MONTANA";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"NC")) {

			message = "NC";

			mStateFull = "NORTH CAROLINA";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"ND")) {

			message = "ND";

			mStateFull = "NORTH DAKOTA";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"NE")) {

			message = "NE";

			mStateFull = "NEBRASKA";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"NH")) {

			message = "NH";

			mStateFull = "NEW HAMPSHIRE";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"NJ")) {

			message = "NJ";

			mStateFull = "NEW JERSEY";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"NM")) {

			message = "NM";

			mStateFull = "NEW MEXICO";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"OH")) {

			message = "OH";

			mStateFull = "OHIO";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"OK")) {

			message = "OK";

			mStateFull = "OKLAHOMA";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"OR")) {

			message = "OR";

			mStateFull = "OREGON";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"PA")) {

			message = "PA";

			mStateFull = "Pennsylvania".toUpperCase();

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"RI")) {

			message = "RI";

			mStateFull = "RHODE ISLAND";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"SC")) {

			message = "SC";

			mStateFull = "SOUTH CAROLINA";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"SD")) {

			message = "SD";

			mStateFull = "SOUTH DAKOTA";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"TN")) {

			message = "TN";

			mStateFull = "TENNESSEE";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"VA")) {

			message = "VA";

			mStateFull = "VIRGINIA";

		}
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"VT")) {

			message = "VT";

			mStateFull = "VERMONT";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"WA")) {

			message = "WA";

			mStateFull = "WASHINGTON";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"WI")) {

			message = "WI";

			mStateFull = "WISCONSIN";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"WV")) {

			message = "WV";

			mStateFull = "WEST VIRGINIA";

		}
		
		else if (Prefs.getStateAbrevation(getApplicationContext()).equals(
				"WY")) {

			message = "WY";

			mStateFull = "WYOMING";

		}

		stateoverlaybutton.setText(message);
		
		setPositionCountryText();

		Prefs.setState(getApplicationContext(), mStateFull);
		Prefs.setStateAbbrevation(getApplicationContext(), message);
		Prefs.setStateBooleanForFirstTime(getApplicationContext(), true);

		// GameConfig

		try {
			gameConfig = new GameConfig(getApplicationContext());
			// The initialized flag is cleared before the JSON assets are read again, and
			// LineConfig is reloaded along with GameConfig.
			GameConfig.setInitialized(false);
			gameConfig.InitFromJSONAsset(getApplicationContext());
			LineConfig.InitFromJSONAsset(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		GamesChange change = new GamesChange();
		gamecontainerList = change.GameChangeState(Prefs
				.getStateAbrevation(getApplicationContext()));
		ChangeGameName changeGameName = new ChangeGameName();
		// The first game of the new state becomes the default. An empty list makes get(0) throw,
		// and the outer catch then skips the rest, including showEditIntent.
		changeGameName.changeGameName(gamecontainerList.get(0).toString());

		gameType = EnumReturnFromGame.returnEnum(gamecontainerList.get(0)
				.toString());

		showDate = true;
		showEditIntent();

		// Until the date button has been tapped, confirming a state leads straight into the game
		// list; after that it only re-enables the camera controls.
		if(firstCycleCompletes){
			gameButtonCLicked();
			}else{
				shouldShowBottomSelections=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the drawing dates for gameType and sets the application's date bounds. It replaces
	 * the ticket's game config, fills dates and validDatesForGameType from the config in the same
	 * order, and finds the index of selectedDate. Any failure, such as an empty list or an
	 * unmatched next date, is logged and shown as a toast and a message dialog.
	 */
	private void showEditIntent() {
		try {
			dates = new ArrayList<Date>();
			validDatesForGameType.clear();

			// A null gameType falls back to POWERBALL.
			if (gameType == null) {
				gameType = NYGameTypeEnum.POWERBALL;
			}

			mTicket.getDrawData().getGameConfig();

			mTicket.getDrawData().setGameConfig(GameConfig.getByGameType(gameType));

			mTicket.getDrawData().getGameConfig().getGameType();
			mTicket.getDrawData().setDrawingDate(dateValue);
			mTicket.getDrawData().setDrawTime(DrawTimeEnum.DAY);

			selectedGameConfig = mTicket.getDrawData().getGameConfig();

			int currentIndex = 0;
			int selectedIndex = -1;

			// selectedDate is set only once, to the next drawing date, and is kept across later
			// calls.
			if (selectedDate == null || selectedDate.length() == 0) {
				selectedDate = FormattingUtil.formatDateValuePretty(selectedGameConfig.getDrawConfig().getNextDrawingDate());
			}
			for (Date date : selectedGameConfig.getDrawConfig().getDrawingDates()) {
				String prettyFormatted = FormattingUtil.formatDateValuePretty(date);
				validDatesForGameType.add(prettyFormatted);

				dates.add(date);

				// Example: with dates A, B and C, and selectedDate equal to B's pretty form,
				// selectedIndex is 1. The start, end and current dates below then become A, C and
				// B.
				if (prettyFormatted.equals(selectedDate)) {
					selectedIndex = currentIndex;
				}
				currentIndex++;
			}
			// When selectedDate is not among the current game's dates, the index of the next
			// drawing date is used instead.
			if (selectedIndex == -1) {

				nextDate = FormattingUtil
						.formatDateValuePretty(selectedGameConfig
								.getDrawConfig().getNextDrawingDate());
				selectedIndex = selectedGameConfig.getDrawConfig()
						.getDrawingDates()
						.indexOf(
								selectedGameConfig.getDrawConfig()
										.getNextDrawingDate());

			}
			
			// mCounter limits this to the first call, which seeds firstDate and dateValue from the
			// selected entry.
			if (mCounter == 0) {
				firstDate = new Date(validDatesForGameType.get(selectedIndex));
				dateValue=firstDate;
				
				SimpleDateFormat format_target = new SimpleDateFormat("MM/dd/yyyy");
				
				mCounter++;
			}

			// showDate is set by selectState and selectGame. It resets the draw date to the game's
			// next drawing and is cleared here, so later calls keep the current dateValue.
			if (showDate) {

				if (nextDate == null)
					nextDate = FormattingUtil
							.formatDateValuePretty(selectedGameConfig
									.getDrawConfig().getNextDrawingDate());

				Date d;
				try {
					d = new Date(nextDate);
				} catch (Exception e) {
					d = new Date();
				}
				firstDate= new Date(nextDate);
				dateValue=firstDate;
				
				nextDate = null;
				showDate = false;
				mTicket.getDrawData().setDrawingDate(d);

				if (nextDate != null) {
					firstDate = new Date(nextDate);
				}
			}

			Log.i("jordanlee"+firstDate);

			// The last and first entries become the application's end and start dates, and the
			// selected entry its current date. Each is parsed with the deprecated Date(String)
			// constructor.
			application.setEndDate(new Date(
					validDatesForGameType
							.get(validDatesForGameType.size() - 1)));
			application.setStartDate(new Date(validDatesForGameType.get(0)));
			application.setCurrentDate(new Date(
					validDatesForGameType.get(selectedIndex)));

		} catch (Exception e) {
			android.util.Log.e("Exception is", "" + e.getMessage());
			Toast.makeText(this, getResources().getString(R.string.api_generic_error),
					Toast.LENGTH_SHORT).show();
			String title = "title";
			Utils.showMessageDialog(
					this,
					title,
					getResources().getString(R.string.api_generic_error));
		}
	}

	private GameConfig gameConfig;

	private StateArrayAdapter adapter;

	private GameConfig selectedGameConfig;

	private Date firstDate;

	private String nextDate;

	private YLEnum gameType;

	/**
	 * Display format for draw dates (E MMM dd yyyy, US locale), used both to label picks and to
	 * compare start and end dates.
	 */
	private SimpleDateFormat format_target;

	private Button prevMonth; // going back in time. like the past.

	private Button nextMonth; // going forward in time. kinda like the future.

	private TextView monthTitleTextView;

	/**
	 * Calendar pager with one FragmentDate page per month. setCalenderView gives it a new adapter
	 * each time the calendar opens.
	 */
	private ViewPager pager;

	private Handler handler;

	private MyPagerAdapter pageAdapter;

	/**
	 * Currently chosen draw date. It sets the calendar's initial month and is written into the
	 * ticket.
	 */
	private Date dateValue;

	private String selectedDate;

	/**
	 * True when the calendar is filling the multi-draw start date, false when it is filling the
	 * end date.
	 */
	private boolean isStartMultiDrawDate;

	private Button btn_done;

	/**
	 * Drawing dates for the current game as Date values, handed to the pager adapter.
	 */
	private ArrayList<Date> dates;

	private boolean showDate = false;

	/**
	 * The same drawing dates as pretty-formatted strings, in the same order as dates.
	 */
	private List<String> validDatesForGameType = new LinkedList<String>();

	private int mCounter = 0;

	/**
	 * Current pager page. It is static and kept in step by setDate, the page listener and the
	 * arrow buttons.
	 */
	private static int POSITION = 0;

	private int remainderTime = 2000;

	private List<Fragment> frgment_list;

	/**
	 * Number of month pages, set by setDate. The arrow styling compares POSITION with
	 * total_fragment - 1.
	 */
	private static int total_fragment = 0;

	/**
	 * Shows states as state_camera_list rows. Each row takes its text from the activity's
	 * gameNames, not from the array passed to the constructor, which only fixes the row count.
	 */
	public class StateArrayAdapter extends ArrayAdapter {

		private WeakReference<StateSelectionActivity> mActivity;
		private Context context;

		public StateArrayAdapter(Context context, List<String> listarr) {
			super(context, R.layout.games_list_row, listarr.toArray());
			this.context = context;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View view = convertView;
			try {
				if (view == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.state_camera_list, null);
				}

				final TextView textView = (TextView) view.findViewById(R.id.state);
				textView.setText(gameNames.get(position).toString());
				textView.setTag("" + position);

				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The row's tag holds its index. The click moves the highlight, copies the
						// name into tv_tap_state tagged state, and shows the done button;
						// tapOnHaderView later reads that tag and calls selectState.
						statePosition=Integer.parseInt(textView.getTag().toString());
						notifyDataSetChanged();
						tv_tap_state.setText(textView.getText().toString());
						tv_tap_state.setTag("state");
						btn_done.setVisibility(View.VISIBLE);
					}
				});
				// Recycled rows are restyled every time, so only the row at statePosition keeps
				// the divider background.
				if (position == statePosition) {
					textView.setBackgroundResource(R.drawable.scanticket_list_divider);
					
				} else {
					textView.setBackgroundResource(R.color.transparent);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return view;
		}

	}

	/**
	 * Handles game rows the same way StateArrayAdapter handles state rows, highlighting
	 * gamePosition and tagging the header game so that the header action runs selectGame.
	 */
	public class GameArrayAdapter extends ArrayAdapter {

		private WeakReference<StateSelectionActivity> mActivity;
		private Context context;

		public GameArrayAdapter(Context context, List<String> listarr) {
			super(context, R.layout.games_list_row, listarr.toArray());
			this.context = context;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			View view = convertView;
			try {
				if (view == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.state_camera_list, null);
				}

				final TextView textView = (TextView) view
						.findViewById(R.id.state);

				textView.setText(gameNames.get(position).toString());
				
				textView.setTag(""+position);
				
				if (position == gamePosition) {
					textView.setBackgroundResource(R.drawable.scanticket_list_divider);
					
				} else {
					textView.setBackgroundResource(R.color.transparent);
				}
				
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						gamePosition=Integer.parseInt(textView.getTag().toString());
						notifyDataSetChanged();
						tv_tap_state.setText(textView.getText().toString());
						tv_tap_state.setTag("game");
						btn_done.setVisibility(View.VISIBLE);
					}
				});


			} catch (Exception e) {

				e.printStackTrace();
			}

			return view;
		}

	}

	private Runnable mAutoTakeRunnable = new Runnable() {
		@Override
		public void run() {
			takePicture();
		}
	};

	/**
	 * Lets the anonymous picture callback reach the activity as a Context.
	 */
	private final Activity mContext = this;

	/**
	 * Builds the screen in a fixed order: reset the static multi-draw fields, look up views, read
	 * the output path and open the camera. It then sets the state and game selectors from Prefs,
	 * creates the mock ticket and its dates, and picks gameType from the application's saved game
	 * name. The month arrows are wired last, outside the try.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.camera_layout);

			{
				// These fields are static and survive from a previous visit to this screen, so
				// each new instance starts with multi-draw off and no dates or draw times.
				isMultiDraw = false;
				multiDrawEndDate = null;
				multiDrawStartDate = null;

				isConsecutive = false;

				drawTimeTo = -1;
				drawTime = -1;
			}

			multiDrawlistview = (ListView) findViewById(R.id.multiDrawlistview);
			btn_done = (Button) findViewById(R.id.btn_done);
			rel_draw_date = findViewById(R.id.rel_draw_date);

			toggle_multi_draw = (ToggleButton) findViewById(R.id.toggle_multi_draw);
			lnr_selcet_multidraw_end_date = (LinearLayout) findViewById(R.id.lnr_selcet_multidraw_end_date);
			lnr_selcet_multidraw_type = (LinearLayout) findViewById(R.id.lnr_selcet_multidraw_type);

			lnr_tap_header_draw_date = (LinearLayout) findViewById(R.id.lnr_tap_header_draw_date);

			toggle_multi_draw.setOnCheckedChangeListener(this);

			// The US locale keeps day and month names in English whatever the device language, so
			// strings formatted with it can be parsed back with it.
			format_target = new SimpleDateFormat("E MMM dd yyyy", Locale.US);
			 handler = new Handler();

			prevMonth = (Button) findViewById(R.id.calendar_left_arrow);
			nextMonth = (Button) findViewById(R.id.calendar_right_arrow);
			monthTitleTextView = (TextView) findViewById(R.id.calendar_month_year_textview);
			calender_view = (RelativeLayout) findViewById(R.id.calender_view);

			pager = (ViewPager) findViewById(R.id.myViewPager);

			application = (SolleLinApplication) getApplicationContext();
			
			Intent caller = getIntent();
			if (caller != null) {
				if (caller.hasExtra(OUTPUT_FILE)) {
					mOutputFile = caller.getStringExtra(OUTPUT_FILE);
				}
			}
			gamecontainerList=new ArrayList<String>();
			
			// If no camera opens, the canceled result carries REVERT_TO_DEFAULT. finish() only
			// schedules closing, so the rest of onCreate still runs.
			mCamera = getCameraInstance();
			if (mCamera == null) {
				Intent result = new Intent();
				result.putExtra(REVERT_TO_DEFAULT, true);
				setResult(RESULT_CANCELED, result);
				finish();
			}

			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

			mLevelDeviceWarning = (ImageView) findViewById(R.id.camera_level_popup);
			
			stateListView=(ListView)findViewById(R.id.statelistview);
			lnrHeaderLayout=findViewById(R.id.lnr_tap_header);
			
			tv_tap_state=(TextView)findViewById(R.id.tv_tap_state);
			gameButton= (Button)findViewById(R.id.game_buttton);
			stateoverlaybutton=(Button)findViewById(R.id.state_buttton);

			gameButton.setTag("false");
			stateoverlaybutton.setTag("false");
			
			stateoverlaybutton.setOnClickListener(this);
			// Shows the saved state abbreviation. setPositionCountryText then highlights that
			// state in the list.
			stateoverlaybutton.setText(Prefs.getStateAbrevation(getApplicationContext()));
			
			
			setPositionCountryText();
			
			GamesChange change = new GamesChange();
			gamecontainerList = change.GameChangeState(Prefs.getStateAbrevation(getApplicationContext()));
			
			ChangeGameName changeGameName = new ChangeGameName();
			// The first game of the saved state supplies the initial button label, which
			// selectGameInitial reads below.
			String nameGame = changeGameName.changeGameName(gamecontainerList.get(0).toString());
			gameButton.setText(nameGame);
			
			gameButton.setOnClickListener(this);
			
			Button btn = (Button) findViewById(R.id.take_picture);
			btn.setOnClickListener(this);

			listviewContainer=(RelativeLayout)findViewById(R.id.list_container);
			mFlashButton = (Button) findViewById(R.id.flash);
			mFlashButton.setOnClickListener(this);
			bottomControls = (LinearLayout) findViewById(R.id.camera_check);
			hover = (ImageView) findViewById(R.id.hover);
			
				FrameLayout camera_preview  = (FrameLayout) findViewById(R.id.camera_preview);
				RelativeLayout.LayoutParams camera_preview_params = (RelativeLayout.LayoutParams) camera_preview.getLayoutParams();
				camera_preview.setLayoutParams(camera_preview_params);

				RelativeLayout camera_preview_overlay = (RelativeLayout) findViewById(R.id.camera_preview_overlay);
				RelativeLayout.LayoutParams camera_preview_overlay_params = (RelativeLayout.LayoutParams) camera_preview_overlay.getLayoutParams();
				camera_preview_overlay.setLayoutParams(camera_preview_overlay_params);
			
			RelativeLayout.LayoutParams new_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			new_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			new_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			stateButton = (Button) findViewById(R.id.state_text);
			stateButton.setOnClickListener(this);
			Button usButton=(Button)findViewById(R.id.us_button);
			usButton.setOnClickListener(this);

			try {
				gameConfig = new GameConfig(getApplicationContext());

				// The mock ticket starts with today's date and the Powerball config.
				// showEditIntent then replaces its game config and dates using the gameType from
				// selectGameInitial. Failures in this block are swallowed.
				mTicket = YLTicketData.createMockTicket(new Date(), 0,
						GameStateEnum.NONE, gameConfig.getStateAbbreviation());
				mTicket.getDrawData().setGameConfig(
						GameConfig.getByGameType(NYGameTypeEnum.POWERBALL));

				selectGameInitial(gameButton);

				showEditIntent();

			} catch (Exception e) {
			}

			// Runs after selectGameInitial has read the game label, and replaces it with the
			// generic Game text.
			gameButton.setText("Game");
			
			findViewById(R.id.camera_overlay).setVisibility(View.GONE);
			findViewById(R.id.imagecamera_overlay).setVisibility(View.GONE);
			findViewById(R.id.imagecamera_overlay1).setVisibility(View.GONE);

			// Above API level 10 the flash toggle has no padding; older versions keep 10, 10, 32,
			// 20.
			int currentapiVersion = Build.VERSION.SDK_INT;
			if (currentapiVersion > 10) {
				stateButton.setPadding(0, 0, 0, 0);
			} else {
				stateButton.setPadding(10, 10, 32, 20);
			}
			
		

			String nameeGame = application.getGameName();
			// A saved game name of null or Powerball selects POWERBALL, MEGA MILLIONS selects
			// MEGA_MILLIONS, and the name is then cleared. Any other name keeps the earlier
			// gameType and stays saved.
			if (nameeGame == null) {
				gameType = NYGameTypeEnum.POWERBALL;
				showEditIntent();
				application.setGameName(null);
			} else if (nameeGame.equalsIgnoreCase("Powerball")) {
				gameType = NYGameTypeEnum.POWERBALL;
				showEditIntent();
				application.setGameName(null);

			} else if (nameeGame.equalsIgnoreCase("MEGA MILLIONS")) {
				gameType = NYGameTypeEnum.MEGA_MILLIONS;
				showEditIntent();
				application.setGameName(null);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		prevMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The arrows move one month at a time and stop at the first page and at
				// pageAdapter.getCount() - 1. pageAdapter is only set once setCalenderView has
				// run.
				if (POSITION == 0) {
					return;
				} else {
					POSITION--;
					pager.setCurrentItem(POSITION);
				}
			}
		});

		nextMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if ((pageAdapter.getCount() - 1) == POSITION) {
					return;
				} else {
					POSITION++;
					pager.setCurrentItem(POSITION);
				}
			}
		});

		switch (mFlashState) {
		case FLASH_OFF:
			if (bottomControls == null) {
				return;
			}

			break;
		case FLASH_ON:
			if (bottomControls == null) {
				return;
			}

			break;
		case FLASH_AUTO:

			break;
		}

	}

	/**
	 * Shows the calendar with a new MyPagerAdapter built from dateValue and dates, jumps to
	 * dateValue's month and styles the arrows. setDate must run before the arrow check, because it
	 * sets POSITION and total_fragment.
	 */
	public void setCalenderView() {
		btn_done.setVisibility(View.GONE);

		tv_tap_state.setTag("date");
		calender_view.setVisibility(View.VISIBLE);
		pager.removeAllViews();
		
		pageAdapter = new MyPagerAdapter(getSupportFragmentManager(), dateValue,
				dates, getApplicationContext());

		pageAdapter.notifyDataSetChanged();
		
		pager.setAdapter(pageAdapter);
		
		setDate(dateValue);

		// The first page shows leftstart, the last page shows rightstart, and any other page shows
		// both end images. With a single page, only the first rule applies.
		if (POSITION == 0) {

			prevMonth.setBackgroundResource(R.drawable.leftstart);

		} else if (POSITION == total_fragment - 1) {

			nextMonth.setBackgroundResource(R.drawable.rightstart);

		} else {
			prevMonth.setVisibility(View.VISIBLE);
			nextMonth.setVisibility(View.VISIBLE);
			prevMonth.setBackgroundResource(R.drawable.leftend);
			nextMonth.setBackgroundResource(R.drawable.rightend);
		}

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// getMonth is 1-based while getMonthAsString takes a 0-based index, hence m - 1.
				int m = ((FragmentDate) pageAdapter.getItem(position))
						.getMonth();
				m = m - 1;
				int y = ((FragmentDate) pageAdapter.getItem(position))
						.getYear();
				String month = ((FragmentDate) pageAdapter.getItem(position))
						.getMonthAsString(m);
				monthTitleTextView.setText(month + " " + y);

				if (position == 0) {
					POSITION = position;
					prevMonth.setBackgroundResource(R.drawable.leftstart);
				} else if (position == total_fragment - 1) {
					POSITION = position;
					nextMonth.setBackgroundResource(R.drawable.rightstart);
				} else {
					POSITION = position;
					prevMonth.setBackgroundResource(R.drawable.leftend);
					nextMonth.setBackgroundResource(R.drawable.rightend);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * Finds the pager page for the date's month and year, selects it and sets the title. Example:
	 * a date in March gives Calendar.MONTH 2, incremented to 3 to match the pages' 1-based months.
	 * If no page matches, the pager and POSITION stay as they were.
	 */
	private void setDate(Date first_selsected_date2) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(first_selsected_date2);

		int month = cal.get(Calendar.MONTH);
		month++;// so 1 base
		int year = cal.get(Calendar.YEAR);
		frgment_list = pageAdapter.getFragmentList();

		// Recorded for the arrow checks in setCalenderView and the page listener.
		total_fragment = frgment_list.size();

		for (int i = 0; i < frgment_list.size(); i++) {

			FragmentDate fragmentDate = (FragmentDate) frgment_list.get(i);

			int f_month = fragmentDate.getMonth();
			int f_year = fragmentDate.getYear();

			if (month == f_month && year == f_year) {

				pager.setCurrentItem(i);

				POSITION = i;
				String selected_month = fragmentDate.getMonthAsString(month - 1);
				monthTitleTextView.setText(selected_month + " " + year);
				break;
			}

		}
	}

	/**
	 * Looks up the saved full state name in countries and stores its index in statePosition. The
	 * game highlight goes back to the first row.
	 */
	private void setPositionCountryText() {
		
	
		
		String str_country = Prefs.getState(getApplicationContext());
		
		gamePosition=0;
		
		int len = countries.length;
		for (int i = 0; i < len; i++) {
			if (countries[i].equalsIgnoreCase(str_country)) {
				statePosition = i;
				break;
			}
		}
	}

	private SolleLinApplication application;

	private YLTicketData mTicket;

	/**
	 * Switches between single and multi-draw. Turning it on hides the single-date header and the
	 * single-draw spinner; P3, D4 and ALL O NOT then get the draw-type row with its list open, and
	 * other games get the date-range panel. Turning it off restores the single-date header, shows
	 * the spinner again only for those three games, and hides the multi-draw views.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			findViewById(R.id.spinner_start_not_consicutive).setVisibility(
					View.GONE);
			isMultiDraw = true;
			btn_done.setVisibility(View.GONE);

			String str_game_name= gameButton.getText().toString();
			lnr_tap_header_draw_date.setVisibility(View.GONE);
			if(str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")){
				lnr_selcet_multidraw_type.setVisibility(View.VISIBLE);
				tapDrawType();
			}else{
				findViewById(R.id.rel_select_multdraw_parent).setVisibility(
						View.VISIBLE);
			}


		} else {

			String str_game_name= gameButton.getText().toString();
			if(str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")){
				findViewById(R.id.spinner_start_not_consicutive).setVisibility(
						View.VISIBLE);
			}else{
			findViewById(R.id.spinner_start_not_consicutive).setVisibility(
					View.GONE);
			}
			isMultiDraw = false;

			multiDrawlistview.setVisibility(View.GONE);
			lnr_tap_header_draw_date.setVisibility(View.VISIBLE);

			findViewById(R.id.rel_select_multdraw_parent).setVisibility(
					View.GONE);

			findViewById(R.id.lnr_multidraw_type_spinner).setVisibility(
					View.GONE);

			lnr_selcet_multidraw_type.setVisibility(View.GONE);
		}

	}
	

	
	
	/**
	 * Fills multiDrawlistview with the multi-draw types. gameNames is switched to this list
	 * because MultiDrawAdapter reads its rows from it.
	 */
	private void tapDrawType() {
		multiDrawlistview.setVisibility(View.VISIBLE);
		ArrayList<String> drawType = new ArrayList<String>();
		drawType.add("CONSECUTIVE");
		drawType.add("DAY ONLY");
		drawType.add("NIGHT ONLY");
		drawType.add("MORNING ONLY");
		drawType.add("EVENING ONLY");
		
		gameNames = drawType;
		multiDrawlistview.setAdapter(new MultiDrawAdapter(getBaseContext(), gameNames));
	
	}
	
	/**
	 * Rows take their text from gameNames and highlight drayTypePosition. That index is shared by
	 * both draw-type lists, so the same position stays highlighted when the other list is shown.
	 */
	private class MultiDrawAdapter extends ArrayAdapter {
		private WeakReference<StateSelectionActivity> mActivity;
		private Context context;

		public MultiDrawAdapter(Context context, List<String> listarr) {
			super(context, R.layout.games_list_row, listarr.toArray());
			this.context = context;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			View view = convertView;
			try {
				if (view == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.state_camera_list, null);
				}

				final TextView textView = (TextView) view
						.findViewById(R.id.state);
				
				textView.setText(gameNames.get(position).toString());
				
				if (position == drayTypePosition) {
					textView.setBackgroundResource(R.drawable.scanticket_list_divider);
					
				} else {
					textView.setBackgroundResource(R.color.transparent);
				}
				
				textView.setTag(""+position);
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The tapped type is written into the draw-type row's label. isConsecutive
						// is true only for the exact text CONSECUTIVE, and
						// tapOnSelectMultiDrawType uses it to decide whether the range spinners
						// appear.
						drayTypePosition=Integer.parseInt(textView.getTag().toString());

						notifyDataSetChanged();
						TextView tv_draw_type;
					LinearLayout lnr=(LinearLayout) lnr_selcet_multidraw_type;	
					tv_draw_type = (TextView) lnr.getChildAt(0);
					String selectedDrawType=textView.getText().toString();	
					tv_draw_type.setText(selectedDrawType);
					
						isConsecutive=selectedDrawType.equals("CONSECUTIVE")?true:false;
						
					}
				});


			} catch (Exception e) {

				e.printStackTrace();
			}

			return view;
		}
		
	}
	

	/**
	 * Tags the tapped view yesClick and opens the calendar for the start date. The done checks
	 * read that tag from lnr_tap_header_draw_date_start.
	 */
	public void tapDrawStartDate(View v) {
		v.setTag("yesClick");
		isStartMultiDrawDate = true;
		dateButtonCLicked();

	}

	/**
	 * Tags the tapped view yesClick and opens the calendar for the end date. The done checks read
	 * that tag from lnr_selcet_multidraw_end_date.
	 */
	public void tapDrawEndDate(View v) {
		v.setTag("yesClick");
		isStartMultiDrawDate = false;
		dateButtonCLicked();

	}

	/**
	 * Shows the draw types in the shared selection list with its header. This list ends with
	 * CONSECUTIVE, while the multi-draw list begins with it.
	 */
	public void tapDrawType(View v) {
		rel_draw_date.setVisibility(View.GONE);
		listviewContainer.setVisibility(View.VISIBLE);
		stateListView.setVisibility(View.VISIBLE);
		lnrHeaderLayout.setVisibility(View.VISIBLE);
		
		ArrayList<String> drawType = new ArrayList<String>();
		drawType.add("DAY");
		drawType.add("NIGHT");
		drawType.add("MORNING");
		drawType.add("EVENING");
		drawType.add("CONSECUTIVE");
		
		gameNames = drawType;
		stateListView.setAdapter(new MultiDrawAdapter(getBaseContext(), gameNames));
		tv_tap_state.setText("SELECT DRAW TYPE");
		
	}

	/**
	 * Shows the draw-date panel, hides the selection list and its header, and turns the camera
	 * controls off.
	 */
	private void visibleTheDrawDateLayout() {
		rel_draw_date.setVisibility(View.VISIBLE);
		
		shouldShowBottomSelections=false;
		
		stateListView.setVisibility(View.GONE);
		lnrHeaderLayout.setVisibility(View.GONE);
	}

	/**
	 * Confirms whatever the header currently holds. Its tag, set by the last row tap or spinner,
	 * chooses between selectState, selectGame and closing the date panel. Both selectors go back
	 * to the gray style first, and the tag is cleared at the end, so another tap does nothing
	 * until a new choice is made.
	 */
	public void tapOnHaderView(View v) {
		buttonSlector(R.drawable.scan_ticket_button_selector,R.color.ylGray,
				R.drawable.scan_ticket_button_selector,R.color.ylGray);
		
		if (! tv_tap_state.getTag().toString().equals("")) {
			
		stateListView.setVisibility(View.GONE);
		lnrHeaderLayout.setVisibility(View.GONE);
		btn_done.setVisibility(View.GONE);
		if(tv_tap_state.getTag().toString().equalsIgnoreCase("state")){
			
			selectState();
			
		}else if(tv_tap_state.getTag().toString().equalsIgnoreCase("game")){
			
			
			selectGame();
			btn_done.setVisibility(View.GONE);
			findViewById(R.id.ll_list).setVisibility(View.GONE);
				
		}else if(tv_tap_state.getTag().toString().equalsIgnoreCase("date")){
			btn_done.setVisibility(View.GONE);
			rel_draw_date.setVisibility(View.GONE);
			shouldShowBottomSelections=true;
		}
		
		
		
		tv_tap_state.setTag("");
		}
	}

	/**
	 * Does nothing while the draw-type label still reads SELECT DRAW TYPE. Otherwise it toggles:
	 * if the range panel is visible, it reopens the draw-type list and hides the panel; if not, it
	 * hides the list and shows the panel.
	 */
	public void tapOnSelectMultiDrawType(View v) {
		
		if(!((TextView)((LinearLayout)v).getChildAt(0)).getText().toString().equals("SELECT DRAW TYPE")){
		findViewById(R.id.lnr_multidraw_type_spinner).setVisibility(View.GONE);
		
		
		View multDrawParent=findViewById(R.id.rel_select_multdraw_parent);
		if(multDrawParent.getVisibility() == View.VISIBLE){
			
			tapDrawType();
			
			multDrawParent.setVisibility(View.GONE);
			

		}else{
		multiDrawlistview.setVisibility(View.GONE);
		 multDrawParent.setVisibility(View.VISIBLE);
		 
		 // consecutive draws also need a draw time range
		 if (isConsecutive) {
			 findViewById(R.id.lnr_multidraw_type_spinner).setVisibility(View.VISIBLE);
			 setSpinnerData();
		}
		}
		
	}
}
	
	/**
	 * Builds the draw-time range spinners. Both share one adapter whose first entry is a
	 * placeholder. Each listener maps its pick into drawTime or drawTimeTo and, for consecutive
	 * draws, rechecks whether the done button should show.
	 */
	private void setSpinnerData() {
		Spinner spin_start = (Spinner) findViewById(R.id.spinner_start);
		Spinner spin_end = (Spinner) findViewById(R.id.spinner_end);
		String[] spinnerArray_start = { "Day type","MORNING",  "DAY", "EVENING", "NIGHT"};

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.multi_draw_spinner_item, spinnerArray_start);
	
		// Specify the layout to use when the list of choices appears
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spin_start.setAdapter(spinnerArrayAdapter);
		spin_end.setAdapter(spinnerArrayAdapter);
	
		spin_start.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Spinner position 0 is the "Day type" placeholder, so position-1 gives -1 for it and
				// 0..3 for MORNING, DAY, EVENING, NIGHT. The switch then remaps to the stored
				// codes DAY=0, NIGHT=1, MORNING=2, EVENING=3. For example, picking "EVENING"
				// (position 3) gives 2 and then 3. The placeholder stays -1, which keeps the done
				// button hidden.
				drawTime=position-1;
				
				switch(drawTime){
				case 0:
					drawTime=2;
					break;
					
				case 1:
					drawTime=0;
					break;	
					
				case 2:
					drawTime=3;
					break;
				case 3:
					drawTime=1;
					break;
				}
				
				// Tagging the header date makes the next header tap close the draw-date panel.
				tv_tap_state.setTag("date");
				if(isConsecutive){
					String strStart = findViewById(R.id.lnr_tap_header_draw_date_start).getTag().toString();
					
					String strEnd = findViewById(R.id.lnr_selcet_multidraw_end_date).getTag().toString();
					// Same rule as the consecutive branch of doneButtonVisibleOrNot: both times
					// chosen and both date layouts tagged yesClick.
					if(drawTime != -1 && drawTimeTo != -1 && strStart.equals("yesClick") && strEnd.equals("yesClick")){
						btn_done.setVisibility(View.VISIBLE);
					}else{
						btn_done.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		spin_end.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				tv_tap_state.setTag("date");
				// drawTimeTo uses the same mapping as the start spinner, so the placeholder leaves
				// it at -1.
				drawTimeTo = position-1;

				switch(drawTimeTo){
				case 0:
					drawTimeTo=2;
					break;
					
				case 1:
					drawTimeTo=0;
					break;	
					
				case 2:
					drawTimeTo=3;
					break;
				case 3:
					drawTimeTo=1;
					break;
		
		}
				
				if(isConsecutive){
					String strStart = findViewById(R.id.lnr_tap_header_draw_date_start).getTag().toString();
					
					String strEnd = findViewById(R.id.lnr_selcet_multidraw_end_date).getTag().toString();
					
					if(drawTime != -1 && drawTimeTo != -1 && strStart.equals("yesClick") && strEnd.equals("yesClick")){
						btn_done.setVisibility(View.VISIBLE);
					}else{
						btn_done.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
	}

	/**
	 * Builds the single spinner for P3, D4 and ALL O NOT draws. A pick sets drawTime with the same
	 * mapping as setSpinnerData and tags the header date, but does not change the done button.
	 */
	private void setSpinnerMultidrawNotConsicutive() {
		Spinner spinner_start_not_consicutive = (Spinner) findViewById(R.id.spinner_start_not_consicutive);
		
		String[] spinnerArray_start = { "Day type", "MORNING",  "DAY", "EVENING", "NIGHT" };
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.multi_draw_spinner_item, spinnerArray_start);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinner_start_not_consicutive.setAdapter(spinnerArrayAdapter);
		spinner_start_not_consicutive.setPrompt("Helllo");

		
		spinner_start_not_consicutive.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				drawTime=position-1;
				
				switch(drawTime){
				case 0:
					drawTime=2;
					break;
					
				case 1:
					drawTime=0;
					break;	
					
				case 2:
					drawTime=3;
					break;
				case 3:
					drawTime=1;
					break;
				}
				

				tv_tap_state.setTag("date");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
	}
	
}
