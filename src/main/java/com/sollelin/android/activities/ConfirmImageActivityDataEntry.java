/*
 * Runs the screen where a captured ticket image is confirmed and its state, game and draw date or
 * multi-draw range are chosen before the ticket is sent. onCreate binds the views, loads the game
 * list for the stored state and fills the ticket's game config and valid drawing dates through
 * showEditIntent. getIntentData then opens the state or game picker when the intent's extras still
 * hold the placeholder texts. One ListView serves as the state, game and draw-type picker. Each
 * row tap writes its text and a kind tag into tv_tap_state, and tapOnHaderView, selectState or
 * selectGame act on that pending choice. Multi-draw choices live in static fields of
 * CameraActivity, which the submit task reads later. Confirming the image starts
 * processTicketImage; WaitForOCR blocks on the OCR task's Bitmap and then TicktSubmitON_DET builds
 * a JSON request, posts it and opens the confirmation screen when a JSON object comes back.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.manual.TicketConfirmationDataEntryActivity;
import com.sollelin.android.activities.popups.RequestEmailActivity;
import com.sollelin.android.activities.popups.TicketLevelHelpActivity;
import com.sollelin.android.activities.settings.EnumReturnFromGame;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.tasks.ProcessTastDataEntry;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.utils.ImageUtils;
import com.sollelin.android.utils.JSONUtils;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.utils.SollelinAsyncTask;
import com.sollelin.calender.FragmentDate;
import com.sollelin.calender.MyPagerAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the state, game, hint and image buttons and as the
 * checked-change listener for the multi-draw toggle, so onClick and onCheckedChanged dispatch on
 * the view id or checked state rather than using per-view listeners.
 */
public class ConfirmImageActivityDataEntry extends YLAPIActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// constants
	// ==============================================================================================================
	public static final String REVERT_TO_DEFAULT = "reverttodefault";
	public static final boolean ENABLE_STEADY = false;
	public static final boolean ENABLE_AUTOTAKE = false;

	/**
	 * Request codes matched in onActivityResult; the share code has no case there, so a return
	 * from the share chooser falls to the default branch.
	 */
	private static final int REQUEST_EMAIL_POPUP_RESULT_CODE = 1;
	private static final int KEEP_TICKETS_SAFE_POPUP_RESULT_CODE = 3;
	private static final int REQUEST_CODE_SHARE = 100;

	// attributes
	// ==============================================================================================================
	private Bitmap bitmap = null;
	/**
	 * onCreate first fills a mock ticket, then replaces it with the application's ticket data;
	 * later showEditIntent calls and the submit task work on that application ticket.
	 */
	private YLTicketData mTicket;
	private ProgressDialog mProgress;

	/**
	 * Static, so the current calendar page index is shared by every instance of this activity; the
	 * arrow listeners keep it between 0 and the adapter's last index.
	 */
	private static int POSITION = 0;
	/**
	 * Set by setDate to the number of calendar pages, and compared with POSITION to pick the arrow
	 * backgrounds on the last page.
	 */
	private static int total_fragment = 0;
	private MyPagerAdapter pageAdapter;
	private Button prevMonth;
	private Button nextMonth;
	private ViewPager pager;
	private List<Fragment> frgment_list;
	private TextView monthTitleTextView;
	private RelativeLayout calender_view;
	private Button btn_done;
	private SimpleDateFormat format_target;

	/**
	 * Intent extra key read in onCreate; getIntentData afterwards overwrites mOutputFile with the
	 * "file" extra, so that extra decides which image is previewed.
	 */
	public static String OUTPUT_FILE = "outputfile";
	private SolleLinApplication application;
	private String imagePath;
	private String mOutputFile;
	/**
	 * Game names for the current state as returned by GamesChange; entry 0 supplies the default
	 * game name and game type.
	 */
	private ArrayList<String> gamecontainerList;

	private ListView stateListView;
	private ArrayList<Date> dates;
	private GameArrayAdapter gameadapter;
	private StateArrayAdapter adapter;
	private LinearLayout lnrHeaderLayout;
	private TextView tv_tap_state;
	private Date dateValue;
	private Button gameButton;
	private Button stateoverlaybutton;
	private Date firstDate;
	private String nextDate;
	private GameConfig gameConfig;
	private String selectedDate;
	private GameConfig selectedGameConfig;
	private YLEnum gameType;
	/**
	 * Index of the highlighted row in the game list; setPositionCountryText resets it to 0.
	 */
	private int gamePosition = 0;
	private List gameNames;
	/**
	 * Index of the highlighted row in the multi-draw type list.
	 */
	private int drayTypePosition = 0;
	/**
	 * Index into countries of the highlighted state row; stays unchanged when the stored state
	 * matches no entry.
	 */
	private int statePosition;
	/**
	 * When false, the use image button does nothing; each picker sets it false when opened and it
	 * becomes true again once a game choice or the date header finishes the selection.
	 */
	private boolean shouldShowBottomSelections = true;
	/**
	 * When true, the next showEditIntent resets the ticket's drawing date to the game's next
	 * drawing date and then clears the flag.
	 */
	private boolean showDate = false;
	/**
	 * Stays true until tapOnDateButton runs; while true, a finished state choice opens the game
	 * picker right away.
	 */
	private boolean firstCycleCompletes = true;
	/**
	 * Pretty-formatted drawing dates of the current game in config order, rebuilt by each
	 * showEditIntent; its first, last and selected entries become the application's start, end and
	 * current dates.
	 */
	private List<String> validDatesForGameType = new LinkedList<String>();
	/**
	 * Tells the calendar click whether the picked day fills the multi-draw start label or the end
	 * label.
	 */
	private boolean isStartMultiDrawDate;
	/**
	 * Only the first showEditIntent call, while this is 0, seeds firstDate and dateValue from the
	 * selected drawing date.
	 */
	private int mCounter = 0;
	private int remainderTime = 2000;
	/**
	 * Counts selectGame calls.
	 */
	private int firstChain = 0;
	private View rel_draw_date;
	private ToggleButton toggle_multi_draw;
	private ListView multiDrawlistview;
	/**
	 * Two-letter state code chosen in selectState; if no branch there matches, it keeps the value
	 * from the previous call.
	 */
	private String message;

	private LinearLayout lnr_selcet_multidraw_end_date, lnr_selcet_multidraw_type, lnr_tap_header_draw_date;
	private RelativeLayout listviewContainer;
	private RelativeLayout rel_hint_content_view;
	private RelativeLayout main_layout;
	private static final int REWARDED_VIDEO_REQUEST_CODE = 1234;
	/**
	 * Filled by the submit task's constructor from the ticket's drawing date and passed as an
	 * extra to the next screens.
	 */
	private String next_drawing_date;
	/**
	 * Set by the submit task when the multi-draw dates cannot be parsed, so its doInBackground
	 * skips the request.
	 */
	boolean isEndDateNotSelected;
	private int rewarded_video_coins;
	private boolean isAdcolonyStart;
	private boolean isAddcolonyFinish;
	/**
	 * Cleared at the start of each post; onActivityResult leaves for the main screen after the
	 * rewarded video only while this is true.
	 */
	private boolean isResponseSuccess;
	/**
	 * onBackPressed acts only while this is true; back presses never reach the superclass, so back
	 * never closes this screen by itself.
	 */
	private boolean finish = false;

	/**
	 * Directory chosen by getFilename; onBackPressed deletes the files inside it.
	 */
	private File temporaryStorage;
	/**
	 * Order matters: statePosition indexes this array and stateButtonClicked shows it as the state
	 * list.
	 */
	private String[] countries = { "ARIZONA", "ARKANSAS", "CALIFORNIA", "COLORADO", "CONNECTICUT", "DISTRICT OF COLUMBIA",
			"DELAWARE", "FLORIDA", "GEORGIA", "IOWA", "IDAHO", "INDIANA", "ILLINOIS", "KANSAS", "KENTUCKY", "LOUISIANA",
			"MASSACHUSETTS", "MARYLAND", "MAINE", "MICHIGAN", "MINNESOTA", "MISSOURI", "NORTH CAROLINA", "NORTH DAKOTA", "NEBRASKA",
			"NEW HAMPSHIRE", "NEW JERSEY", "NEW MEXICO", "NEW YORK", "OHIO", "OKLAHOMA", "OREGON", "PENNSYLVANIA", "RHODE ISLAND",
			"SOUTH CAROLINA", "SOUTH DAKOTA", "TEXAS", "TENNESSEE", "VIRGINIA", "VERMONT", "WASHINGTON", "WISCONSIN", "WEST VIRGINIA",
			"WYOMING" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception escaping setup is printed and every later step of onCreate is skipped,
		// including the image preview.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.confirm_data_entry);

			// Failures in this block are printed, but the month arrows, hint overlay, intent data
			// and preview after it are still set up.
			try {

				btn_done = (Button) findViewById(R.id.btn_done);
				multiDrawlistview = (ListView) findViewById(R.id.multiDrawlistview);
				rel_draw_date = (View) findViewById(R.id.rel_draw_date);
				toggle_multi_draw = (ToggleButton) findViewById(R.id.toggle_multi_draw);
				lnr_selcet_multidraw_end_date = (LinearLayout) findViewById(R.id.lnr_selcet_multidraw_end_date);
				lnr_selcet_multidraw_type = (LinearLayout) findViewById(R.id.lnr_selcet_multidraw_type);
				lnr_tap_header_draw_date = (LinearLayout) findViewById(R.id.lnr_tap_header_draw_date);

				toggle_multi_draw.setOnCheckedChangeListener(this);

				// Calendar picks are shown in this weekday, month, day, year form with US names
				// and stored in CameraActivity's multi-draw date fields, which the submit task
				// parses with the same pattern.
				format_target = new SimpleDateFormat("E MMM dd yyyy", Locale.US);

				prevMonth = (Button) findViewById(R.id.calendar_left_arrow);
				nextMonth = (Button) findViewById(R.id.calendar_right_arrow);
				monthTitleTextView = (TextView) findViewById(R.id.calendar_month_year_textview);
				calender_view = (RelativeLayout) findViewById(R.id.calender_view);
				pager = (ViewPager) findViewById(R.id.myViewPager);
				application = (SolleLinApplication) getApplicationContext();
				Intent caller = getIntent();
				if (caller != null && caller.hasExtra(OUTPUT_FILE)) {
					mOutputFile = caller.getStringExtra(OUTPUT_FILE);

				}

				gamecontainerList = new ArrayList<String>();
				stateListView = (ListView) findViewById(R.id.statelistview);
				lnrHeaderLayout = (LinearLayout) findViewById(R.id.lnr_tap_header);
				tv_tap_state = (TextView) findViewById(R.id.tv_tap_state);
				gameButton = (Button) findViewById(R.id.game_buttton);
				stateoverlaybutton = (Button) findViewById(R.id.state_buttton);
				// String tags track which picker button is active; the tap handlers set the tapped
				// one to "true" and the other to "false".
				gameButton.setTag("false");
				stateoverlaybutton.setTag("false");
				stateoverlaybutton.setOnClickListener(this);
				// Runs before any state adapter exists so the stored state's row is highlighted
				// when the list first opens.
				setPositionCountryText();

				GamesChange change = new GamesChange();
				// An empty list makes get(0) throw, which skips the rest of this block through the
				// catch below.
				gamecontainerList = change.GameChangeState(Prefs.getStateAbrevation(getApplicationContext()));

				ChangeGameName changeGameName = new ChangeGameName();
				String nameGame = changeGameName.changeGameName(gamecontainerList.get(0).toString());

				gameButton.setText(nameGame);
				gameButton.setOnClickListener(this);

				listviewContainer = (RelativeLayout) findViewById(R.id.list_container);

				// Failures while building the mock ticket are swallowed, leaving gameType and the
				// dates unset.
				try {
					gameConfig = new GameConfig(getApplicationContext());
					// Mock ticket with today's date and no game state, tagged with the state
					// abbreviation from a fresh GameConfig.
					mTicket = YLTicketData.createMockTicket(new Date(), 0, GameStateEnum.NONE, gameConfig.getStateAbbreviation());
					mTicket.getDrawData().setGameConfig(GameConfig.getByGameType(NYGameTypeEnum.POWERBALL));
					// Reads the game button's display text to set gameType before showEditIntent
					// uses it.
					selectGameInitial(gameButton);
					showEditIntent();
				} catch (Exception e) {

				}

				// Placeholder text; getIntentData later replaces it with the "game" extra.
				gameButton.setText("Game");
				String nameeGame = application.getGameName();
				// A null stored name falls back to the default game type and recomputes the dates;
				// a name matching neither branch keeps the type from selectGameInitial and stays
				// stored.
				if (nameeGame == null) {
					gameType = NYGameTypeEnum.POWERBALL;
					showEditIntent();
					application.setGameName(null);
				} else {
					// Branches on the stored name, which is cleared once it names a game.
					if (nameeGame.equalsIgnoreCase("Powerball")) {
						gameType = NYGameTypeEnum.POWERBALL;
						showEditIntent();
						application.setGameName(null);
					} else if (nameeGame.equalsIgnoreCase("MEGA MILLIONS")) {
						gameType = NYGameTypeEnum.MEGA_MILLIONS;
						showEditIntent();
						application.setGameName(null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Steps back one calendar page unless the first page is shown.
			prevMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (POSITION == 0) {

					} else {
						POSITION--;
						pager.setCurrentItem(POSITION);
					}
				}
			});
			// Steps forward unless the last page of the adapter built in setCalenderView is shown.
			nextMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pageAdapter.getCount() - 1 == POSITION) {

					} else {
						POSITION++;
						pager.setCurrentItem(POSITION);
					}
				}
			});
			// When the hint is due, the screen is dimmed and the hint counter incremented; the
			// lines after this block hide the hint and dim the screen in every case.
			if (Prefs.shouldShowHint(getApplicationContext())) {
				rel_hint_content_view = (RelativeLayout) findViewById(R.id.rel_hint_content_view);
				main_layout = (RelativeLayout) findViewById(R.id.main_layout);
				main_layout.setBackgroundResource(R.color.ylBlackSemiTransparent);
				rel_hint_content_view.setVisibility(View.GONE);
				Prefs.incrementHintCount(getApplicationContext());
			}
			// Hidden here; getIntentData shows it only for the state, game or draw date cases, and
			// tapping it restores the image buttons.
			rel_hint_content_view = (RelativeLayout) findViewById(R.id.rel_hint_content_view);
			rel_hint_content_view.setVisibility(View.GONE);
			rel_hint_content_view.setOnClickListener(this);
			main_layout = (RelativeLayout) findViewById(R.id.main_layout);
			main_layout.setBackgroundResource(R.color.ylBlackSemiTransparent);

			// From here on the ticket is the application's one, so later showEditIntent calls
			// write into it.
			mTicket = application.getTicketData();
			ChangeGameName changeGameName = new ChangeGameName();

			Utils.lockOrientationPortrait(this);
			// Needs btn_done, the hint view and both picker buttons bound, so it runs after the
			// view setup above.
			getIntentData();
			ImageView useImageButton = (ImageView) findViewById(R.id.use_image_button);
			useImageButton.setOnClickListener(this);

			ImageView useNotSure = (ImageView) findViewById(R.id.use_not_sure);
			useNotSure.setOnClickListener(this);

			showImagePreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each extra read must be non-null once its check is reached, since equalsIgnoreCase on null
	 * throws and onCreate's outer catch then skips the preview. The checks run in order: a "state"
	 * placeholder opens the state picker, else a "game" placeholder opens the game picker, else a
	 * "draw date" placeholder shows the hint without the done button. Each case disables both
	 * image buttons until the hint is tapped. The buttons end up showing the extras, so the
	 * placeholders block onClick's use image case until a real choice replaces them.
	 */
	private void getIntentData() {
		Bundle extras = getIntent().getExtras();
		mOutputFile = extras.getString("file");
		String state = extras.getString("state");
		String game = extras.getString("game");
		String date = extras.getString("date");

		if (state.equalsIgnoreCase("state")) {
			btn_done.setVisibility(View.VISIBLE);
			rel_hint_content_view.setVisibility(View.VISIBLE);
			tapOnStateButton(stateoverlaybutton);
			findViewById(R.id.use_image_button).setEnabled(false);
			findViewById(R.id.use_not_sure).setEnabled(false);
		} else if (game.equalsIgnoreCase("game")) {
			btn_done.setVisibility(View.VISIBLE);
			rel_hint_content_view.setVisibility(View.VISIBLE);
			tapOnGameButton(gameButton);
			findViewById(R.id.use_image_button).setEnabled(false);
			findViewById(R.id.use_not_sure).setEnabled(false);
		}
		else if(date.equalsIgnoreCase("draw date"))
		{
			btn_done.setVisibility(View.GONE);
			rel_hint_content_view.setVisibility(View.VISIBLE);
			findViewById(R.id.use_image_button).setEnabled(false);
			findViewById(R.id.use_not_sure).setEnabled(false);
		}

		stateoverlaybutton.setText(state);
		gameButton.setText(game);
	}

	private void showImagePreview() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes every fourth pixel per side, so a 4000 by 3000 file
			// becomes a 1000 by 750 preview.
			options.inSampleSize = 4;
			Bitmap previewImageBitmap = BitmapFactory.decodeFile(mOutputFile, options);

			Matrix mat = new Matrix();
			// The quarter-size image is turned by 90 degrees, so a 1000 by 750 decode is shown as
			// 750 by 1000; a failed decode leaves null and the catch skips the preview.
			mat.postRotate(90);
			previewImageBitmap = Bitmap.createBitmap(previewImageBitmap, 0, 0, previewImageBitmap.getWidth(),
					previewImageBitmap.getHeight(), mat, true);

			ImageView previewImage = (ImageView) findViewById(R.id.image_preview);

			previewImage.setImageBitmap(previewImageBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the id of the clicked view.
		switch (v.getId()) {
		case R.id.help_button:
			startActivity(new Intent(ConfirmImageActivityDataEntry.this, TicketLevelHelpActivity.class));
			overridePendingTransition(R.anim.slide_in_top, R.anim.none);
			break;

		case R.id.use_not_sure: {
			finish();
			break;
		}
		case R.id.use_image_button: {

			// While a picker is open the use image tap is ignored.
			if (shouldShowBottomSelections) {
				String stateName = stateoverlaybutton.getText().toString();
				String gameName = gameButton.getText().toString();
				// The placeholder texts mean no choice was made yet, so a toast asks for it
				// instead of submitting.
				if(stateName.equalsIgnoreCase("state"))
				{
					Toast.makeText(ConfirmImageActivityDataEntry.this, "Tap here to select state", Toast.LENGTH_LONG).show();
				}else if(gameName.equalsIgnoreCase("game"))
				{
					Toast.makeText(ConfirmImageActivityDataEntry.this, "Tap here to select game", Toast.LENGTH_LONG).show();
				}else
				{
					SolleLinApplication application = (SolleLinApplication) getApplicationContext();
					setResult(RESULT_OK);

					File outputFile = new File(mOutputFile);
					// A failed copy to the gallery is only logged and does not stop the
					// submission.
					if (Prefs.isScanCopyToGalleryEnabled(this)) {
						try {
							ImageUtils.copyImageFileToGallery(this, outputFile);
						} catch (IOException e) {
							Log.d("Failed to copy to gallery");
						}
					}

					// With sharing on, the chooser opens and the break leaves onClick, so no OCR
					// or submission starts from this tap.
					if (Prefs.isScanSharingEnabled(this)) {
						try {
							Intent shareIntent = new Intent();
							shareIntent.setAction(Intent.ACTION_SEND);
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
							shareIntent.setType("image/jpeg");
							startActivityForResult(Intent.createChooser(shareIntent, "Share images to.."),
									REQUEST_CODE_SHARE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					// OCR runs on the application's stored image path, while compressImage writes
					// a scaled copy whose path then replaces imagePath.
					imagePath = application.getImages();
					processTicketImage(imagePath);

					imagePath = compressImage(imagePath);
					mTicket.getDrawData().getGameConfig().getGameType();

					@SuppressWarnings("unchecked")
					List<YLLineData> datas = new ArrayList();

					// Runs before the async OCR wait can post back on the UI thread, so the submit
					// task later serializes an empty line list.
					mTicket.setTicketLines(datas);
					// Disabled so the ticket is not submitted twice; the submit failure and the
					// no-internet branch enable it again.
					findViewById(R.id.use_image_button).setEnabled(false);
				}
			}
			break;
		}

		// Tapping the hint overlay hides it for good, re-enables both image buttons and removes
		// the dimming.
		case R.id.rel_hint_content_view: {
			rel_hint_content_view.setVisibility(View.GONE);
			findViewById(R.id.use_image_button).setEnabled(true);
			findViewById(R.id.use_not_sure).setEnabled(true);
			rel_hint_content_view = null;
			main_layout.setBackgroundResource(R.color.ylTransparent);
			break;
		}
		case R.id.state_buttton: {
			tapOnStateButton(v);
		}

			break;
		case R.id.game_buttton: {
			tapOnGameButton(v);
		}
			break;

		// The clicked day cell's tag holds its date as day-month name-year, parsed here with the
		// default locale.
		case R.id.calendar_day_gridcell:
			String date_month_year = (String) v.getTag();
			Log.i("" + date_month_year);
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
			Date date;
			try {

				// Both tags become "yesClick" once tapDrawStartDate or tapDrawEndDate has run;
				// they are read before parsing and passed on to doneButtonVisibleOrNot.
				String strStart = findViewById(R.id.lnr_tap_header_draw_date_start).getTag().toString();
				String strEnd = findViewById(R.id.lnr_selcet_multidraw_end_date).getTag().toString();

				date = format.parse(date_month_year);
				dateValue = date;
				String parsedDate = format_target.format(date);
				// A single-draw pick sets the ticket's drawing date directly, whichever label is
				// being filled.
				mTicket.getDrawData().setDrawingDate(dateValue);
				SimpleDateFormat format_server = new SimpleDateFormat("MM/dd/yyyy");

				calender_view.setVisibility(View.GONE);
				TextView tv_drawDate;
				// The start label and the draw date header both show the pick; an end pick only
				// fills the end label.
				if (isStartMultiDrawDate) {
					tv_drawDate = (TextView) lnr_tap_header_draw_date.getChildAt(0);
					TextView tv_drawDate1 = (TextView) ((LinearLayout) findViewById(R.id.lnr_tap_header_draw_date_start))
							.getChildAt(0);
					tv_drawDate1.setText(parsedDate);
					CameraActivity.multiDrawStartDate = parsedDate;
				} else {
					tv_drawDate = (TextView) lnr_selcet_multidraw_end_date.getChildAt(0);
					CameraActivity.multiDrawEndDate = parsedDate;
				}
				try {

					// If either date is missing or unparseable the exception is swallowed and the
					// order check is skipped. A start after the end shows a toast and breaks out
					// before the label and done button change, although the static date field has
					// already been overwritten.
					Date start = format_target.parse(CameraActivity.multiDrawStartDate);
					Date end = format_target.parse(CameraActivity.multiDrawEndDate);
					if (start.after(end)) {

						Toast.makeText(ConfirmImageActivityDataEntry.this, "End Date should be greater than Start date",
								Toast.LENGTH_LONG).show();
						break;
					}
				} catch (Exception jkk) {

				}

				tv_drawDate.setText(parsedDate);
				doneButtonVisibleOrNot(strStart, strEnd);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Decides whether the done button shows after a calendar pick. Multi-draw needs both date tags
	 * to be "yesClick", and consecutive multi-draw also needs both draw times chosen, where -1
	 * means not chosen. Single draw shows the button, except that for the three short game names
	 * checked here its visibility is left as it was.
	 */
	private void doneButtonVisibleOrNot(String strStart, String strEnd) {
		if (CameraActivity.isMultiDraw) {
			
			if(CameraActivity.isConsecutive)
			{
				// consecutive multi draw needs both dates and both draw times

				if (CameraActivity.drawTime != -1 && CameraActivity.drawTimeTo != -1 && strStart.equals("yesClick")
						&& strEnd.equals("yesClick")) {

					btn_done.setVisibility(View.VISIBLE);
				} else {

					btn_done.setVisibility(View.GONE);
				}
				
			}else{
				// non consecutive multi draw needs only both dates
				if (strStart.equals("yesClick") && strEnd.equals("yesClick")) {

					btn_done.setVisibility(View.VISIBLE);
				} else {

					btn_done.setVisibility(View.GONE);
				}
			}
			

			
		} else {

			String str_game_name = gameButton.getText().toString();
			if (str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")) {

			} else {
				btn_done.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Hides the draw date area, opens the state list and marks the state button active.
	 */
	private void tapOnStateButton(View v) {
		findViewById(R.id.rel_draw_date).setVisibility(View.GONE);
		findViewById(R.id.ll_list).setVisibility(View.VISIBLE);

		stateButtonClicked();
		v.setTag("true");
		gameButton.setTag("false");
	}

	/**
	 * With the date button inactive, this hides the pickers and marks it active. When it is
	 * already active, only the tags are reset, and a picker left open is closed with the bottom
	 * selections enabled again.
	 */
	private void tapOnDateButton(View v) {
		findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.GONE);
		btn_done.setVisibility(View.GONE);
		multiDrawlistview.setVisibility(View.GONE);
		firstCycleCompletes = false;
		calender_view.setVisibility(View.GONE);
		if (v.getTag().toString().equalsIgnoreCase("false")) {
			visibleTheDrawDateLayout();
			v.setTag("true");
			stateoverlaybutton.setTag("false");
			gameButton.setTag("false");
		} else {
			stateoverlaybutton.setTag("false");
			gameButton.setTag("false");

			if(!shouldShowBottomSelections)
			{
				shouldShowBottomSelections = true;
				stateListView.setVisibility(View.GONE);
				lnrHeaderLayout.setVisibility(View.GONE);
				btn_done.setVisibility(View.GONE);
				rel_draw_date.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the draw date area, opens the game list and marks the game button active.
	 */
	private void tapOnGameButton(View v) {
		findViewById(R.id.rel_draw_date).setVisibility(View.GONE);
		findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
		gameButtonCLicked();
		v.setTag("true");
		stateoverlaybutton.setTag("false");
	}

	@Override
	public void onBackPressed() {

		if (finish) {

			mHelper.hideDialog();

			// Empties the directory last set by getFilename and counts one more ticket
			// confirmation before clearing the flag.
			if (temporaryStorage.isDirectory()) {
				String[] children = temporaryStorage.list();
				for (int i = 0; i < children.length; i++) {
					new File(temporaryStorage, children[i]).delete();
				}
			}
			Prefs.incrementTicketConfirmCount(this);

			finish = false;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The email popup leads on to the ticket confirmation popup only when the preference
		// allows it; the confirmation popup's return opens the main screen over a cleared stack
		// with the submitted flag and next drawing date.
		switch (requestCode) {
		case REQUEST_EMAIL_POPUP_RESULT_CODE:
			if (Prefs.shouldShowTicketConfirmation(this)) {
				startTicketConfirmation();
			}
			break;
		case KEEP_TICKETS_SAFE_POPUP_RESULT_CODE: {
			Intent i = new Intent(ConfirmImageActivityDataEntry.this, MainActivity.class);
			i.putExtra("submit_ticket", true);
			i.putExtra("next_drawing_date", next_drawing_date);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		}
		case REWARDED_VIDEO_REQUEST_CODE: {

			// Only a successful rewarded video return with a successful response leaves the
			// screen; the response flag is reset so a second return does nothing.
			if (resultCode == RESULT_OK) {

				isAddcolonyFinish = true;
				if (isResponseSuccess) {
					isResponseSuccess = false;
					Intent intent = new Intent(ConfirmImageActivityDataEntry.this, MainActivity.class);
					intent.putExtra("submit_ticket", true);
					intent.putExtra("next_drawing_date", next_drawing_date);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Prefs.incrementTicketConfirmCount(this);
					finish();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Writes a scaled, rotated JPEG copy of the image and returns its path, or an empty string
	 * when an exception escapes before a name is chosen. The size is fitted into 612 by 816
	 * keeping the aspect ratio: a 3264 wide by 2448 high image has ratio 1.33, above 0.75, so the
	 * scale is 612 / 3264 = 0.1875, giving 612 by 459. A 2448 by 3264 image has exactly ratio 0.75
	 * and becomes 612 by 816.
	 */
	public String compressImage(String imageUri) {
		String filename = "";
		String filePath = imageUri;
		try {
			Bitmap scaledBitmap = null;

			BitmapFactory.Options options = new BitmapFactory.Options();

			// With bounds-only decoding the call returns no bitmap and only fills outWidth and
			// outHeight.
			options.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

			int actualHeight = options.outHeight;
			int actualWidth = options.outWidth;
			float maxHeight = 816.0f;
			float maxWidth = 612.0f;
			float imgRatio = (float) actualWidth / actualHeight;
			float maxRatio = maxWidth / maxHeight;

			// Images already within 612 by 816 keep their size.
			if (actualHeight > maxHeight || actualWidth > maxWidth) {
				if (imgRatio < maxRatio) {
					imgRatio = maxHeight / actualHeight;
					actualWidth = (int) (imgRatio * actualWidth);
					actualHeight = (int) maxHeight;
				} else if (imgRatio > maxRatio) {
					imgRatio = maxWidth / actualWidth;
					actualHeight = (int) (imgRatio * actualHeight);
					actualWidth = (int) maxWidth;
				} else {
					actualHeight = (int) maxHeight;
					actualWidth = (int) maxWidth;

				}
			}
			// The sample size makes the second decode smaller than the original before the exact
			// scaling below.
			options.inSampleSize = Utils.calculateInSampleSize(options, actualWidth, actualHeight);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[16 * 1024];
			// An out-of-memory decode is only printed; the null or stale bitmap then makes the
			// drawing step throw, and the outer catch shows the generic error toast.
			try {
				bmp = BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();
			}
			try {
				scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();
			}
			// After the real decode, outWidth and outHeight hold the sampled size, so these ratios
			// scale the decoded bitmap to the target size; a sampled width of 816 gives 612 / 816
			// = 0.75.
			float ratioX = actualWidth / (float) options.outWidth;
			float ratioY = actualHeight / (float) options.outHeight;
			float middleX = actualWidth / 2.0f;
			float middleY = actualHeight / 2.0f;
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(scaleMatrix);
			// The bitmap is drawn centred on the canvas and scaled about the canvas centre, so it
			// fills the target bitmap.
			canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
			ExifInterface exif;
			try {
				exif = new ExifInterface(filePath);

				// A missing orientation tag reads as 0 and is rotated by 90 degrees like value 6;
				// values 3 and 8 give 180 and 270, and any other value leaves the image as it is.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				Matrix matrix = new Matrix();
				if (orientation == 6 || orientation == 0) {
					matrix.postRotate(90);
				} else if (orientation == 3) {
					matrix.postRotate(180);
				} else if (orientation == 8) {
					matrix.postRotate(270);
				}
				if (scaledBitmap != null) {
					scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
							matrix, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			FileOutputStream out = null;
			filename = getFilename();
			try {
				out = new FileOutputStream(filename);
				if (out != null) {
					// JPEG quality 80; a failed write is only printed and the path is still
					// returned.
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.api_generic_error), Toast.LENGTH_SHORT).show();
		}
		return filename;
	}

	/**
	 * Builds a path in an images folder under external storage, named by the current time in
	 * milliseconds, and records the folder in temporaryStorage for onBackPressed.
	 */
	public String getFilename() {
		temporaryStorage = new File(Environment.getExternalStorageDirectory().getPath(), "SollelinTemp/Images");
		if (!temporaryStorage.exists()) {
			temporaryStorage.mkdirs();
		}
		return temporaryStorage.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Opens the email popup as a slide-in from the top; onActivityResult handles its return under
	 * the email code.
	 */
	private void startRequestEmail() {
		Intent i = new Intent(ConfirmImageActivityDataEntry.this, RequestEmailActivity.class);
		startActivityForResult(i, REQUEST_EMAIL_POPUP_RESULT_CODE);
		overridePendingTransition(R.anim.slide_in_top, R.anim.none);
	}

	/**
	 * Opens the confirmation popup under the keep-tickets code, whose return leads to the main
	 * screen.
	 */
	private void startTicketConfirmation() {
		Intent i = new Intent(ConfirmImageActivityDataEntry.this, TicketConfirmationDataEntryActivity.class);
		startActivityForResult(i, KEEP_TICKETS_SAFE_POPUP_RESULT_CODE);
		overridePendingTransition(R.anim.slide_in_top, R.anim.none);
	}

	/**
	 * Shows a non-cancellable progress dialog that WaitForOCR.onPostExecute dismisses. An OCR task
	 * already held by the application is waited on instead of starting a new one; otherwise a new
	 * task is started on the given path and waited on, but only for a non-null path.
	 */
	private void processTicketImage(String imagePath) {

		try {
			mProgress = new ProgressDialog(ConfirmImageActivityDataEntry.this);
			mProgress.setCancelable(false);
			mProgress.setMessage("Reading ticket...");
			mProgress.show();

			SolleLinApplication app = (SolleLinApplication) getApplication();
			if (app.ocrdataentry != null) {
				new WaitForOCR(app.ocrdataentry).execute();
			} else {
				String filename = imagePath;
				if (filename != null) {
					ProcessTastDataEntry task = new ProcessTastDataEntry(this, filename);
					task.execute();
					new WaitForOCR(task).execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Case-insensitive linear search of countries for the stored state name; the first match sets
	 * statePosition and a missing name leaves it unchanged.
	 */
	private void setPositionCountryText() {
		String str_country = Prefs.getState(getApplicationContext());
		gamePosition = 0;
		int i = 0;
		int len = countries.length;
		for (i = 0; i < len; i++) {
			if (countries[i].equalsIgnoreCase(str_country)) {
				statePosition = i;
				break;
			}
		}
	}

	/**
	 * Sets gameType from the text of the given view, which must be a TextView.
	 */
	void selectGameInitial(View v) {

		String nameGame = ((TextView) v).getText().toString();
		ChangeGameName changeGameName = new ChangeGameName();
		String nameGame_type = changeGameName.changeGameName(nameGame);
		gameType = EnumReturnFromGame.returnEnum(nameGame);
	}

	// Note: sets the ticket's game config and collects the valid drawing dates of the game
	private void showEditIntent() {
		// Fills the ticket's draw data for gameType and collects its drawing dates. selectedDate
		// is computed once, as the pretty form of the next drawing date, and kept across later
		// calls. A scan of the config's drawing dates records the index whose pretty form matches
		// it. If the new game lacks that date, the index of the next drawing date is used. If that
		// is -1 too, the later get throws and the catch shows a toast. With five dates and a match
		// on the third, the start, end and current dates become entries 0, 4 and 2.
		try {

			dates = new ArrayList<Date>();
			validDatesForGameType.clear();
			// A missing game type falls back to the default game type.
			if (gameType == null) {
				gameType = NYGameTypeEnum.POWERBALL;
			}

			mTicket.getDrawData().getGameConfig();
			mTicket.getDrawData().setGameConfig(GameConfig.getByGameType(gameType));

			mTicket.getDrawData().getGameConfig().getGameType();
			// dateValue is null on the first call, so the ticket's date is set from it before any
			// day is picked.
			mTicket.getDrawData().setDrawingDate(dateValue);
			mTicket.getDrawData().setDrawTime(DrawTimeEnum.DAY);

			selectedGameConfig = mTicket.getDrawData().getGameConfig();
			int currentIndex = 0;
			int selectedIndex = -1;
			if (selectedDate == null || selectedDate.length() == 0) {
				selectedDate = FormattingUtil.formatDateValuePretty(selectedGameConfig.getDrawConfig().getNextDrawingDate());
			}
			for (Date possibleDate : selectedGameConfig.getDrawConfig().getDrawingDates()) {
				String prettyFormatted = FormattingUtil.formatDateValuePretty(possibleDate);
				// Note: valid dates for each game been added in array
				validDatesForGameType.add(prettyFormatted);
				dates.add(possibleDate);

				if (prettyFormatted.equals(selectedDate)) {
					selectedIndex = currentIndex;
				}
				currentIndex++;
			}
			if (selectedIndex == -1) {
				nextDate = FormattingUtil.formatDateValuePretty(selectedGameConfig.getDrawConfig().getNextDrawingDate());
				selectedIndex = selectedGameConfig.getDrawConfig().getDrawingDates()
						.indexOf(selectedGameConfig.getDrawConfig().getNextDrawingDate());
			}

			// Parses the pretty string back into a Date with the lenient Date(String) parser.
			if (mCounter == 0) {
				firstDate = new Date(validDatesForGameType.get(selectedIndex));
				dateValue = firstDate;
				SimpleDateFormat format_server = new SimpleDateFormat("MM/dd/yyyy");
				mCounter++;
			}

			// After a state or game change, the ticket's drawing date is moved to the next drawing
			// date; if that string cannot be parsed, today's date is used instead.
			if (showDate) {

				if (nextDate == null)
					nextDate = FormattingUtil.formatDateValuePretty(selectedGameConfig.getDrawConfig().getNextDrawingDate());
				Date d = null;
				try {
					d = new Date(nextDate);
				} catch (Exception e) {
					d = new Date();
				}

				firstDate = new Date(nextDate);
				dateValue = firstDate;
				nextDate = null;
				showDate = false;
				mTicket.getDrawData().setDrawingDate(d);
				if (nextDate != null)
					firstDate = new Date(nextDate);
			}
			// Publishes the first, last and selected valid dates through the application object.
			application.setEndDate(new Date(validDatesForGameType.get(validDatesForGameType.size() - 1)));
			application.setStartDate(new Date(validDatesForGameType.get(0)));
			application.setCurrentDate(new Date(validDatesForGameType.get(selectedIndex)));

		} catch (Exception e) {
			android.util.Log.e("Exception is", String.valueOf(e.getMessage()));
			Toast.makeText(this, "Oops! something went wrong, please try again later.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies the game chosen in the game list, whose text tv_tap_state holds. showDate makes
	 * showEditIntent move the drawing date to the new game's next drawing date, and the button
	 * shows the converted name when it is not null. The three short game names show the single
	 * draw time spinner. After the increment firstChain is at least 1, so the bottom selections
	 * are always enabled again.
	 */
	void selectGame() {
		firstChain++;
		String nameGame = tv_tap_state.getText().toString();

		ChangeGameName changeGameName = new ChangeGameName();
		String nameGame_type = changeGameName.changeGameName(nameGame);
		gameType = EnumReturnFromGame.returnEnum(nameGame);
		showDate = true;
		showEditIntent();

		if (nameGame_type != null) {

			gameButton.setText(nameGame_type);
		}
		String str_game_name = gameButton.getText().toString();
		if (str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")) {
			findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.VISIBLE);
			setSpinnerMultidrawNotConsicutive();

		} else {
			findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.GONE);

		}

		

		if (firstChain >= 1) {
			shouldShowBottomSelections = true;
		}
	}

	/**
	 * Closes the list pickers and blocks the use image button while the draw date layout is in
	 * use.
	 */
	private void visibleTheDrawDateLayout() {
		shouldShowBottomSelections = false;
		stateListView.setVisibility(View.GONE);
		lnrHeaderLayout.setVisibility(View.GONE);

	}

	// Note: when user tap on date button
	void dateButtonCLicked() {
		btn_done.setVisibility(View.GONE);
		btn_done.setText("DONE");
		shouldShowBottomSelections = false;
		rel_draw_date.setVisibility(View.GONE);
		setCalenderView();
	}

	// Note: while tab selection it change the view
	@SuppressLint("ResourceAsColor")
	void viewChange(View v1, View v2, View v3) {
		v1.setBackgroundResource(R.drawable.round_corners);
		v2.setBackgroundResource(R.drawable.round_cornners_white);
		v3.setBackgroundResource(R.drawable.round_cornners_white);
		Button b = (Button) v1;
		Button b2 = (Button) v2;
		Button b3 = (Button) v3;
		b.setTextColor(getResources().getColor(R.color.ylWhite));
		b2.setTextColor(getResources().getColor(R.color.ylOrangeDark));
		b3.setTextColor(getResources().getColor(R.color.ylOrangeDark));

	}

	// Note: to set the calender view
	public void setCalenderView() {
		// Builds a fresh calendar adapter each time from dateValue and the valid dates, then turns
		// to dateValue's month. On page 0 only the left arrow image changes and on the last page
		// only the right one; pages in between get both middle images.
		btn_done.setVisibility(View.GONE);
		tv_tap_state.setTag("date");
		calender_view.setVisibility(View.VISIBLE);
		pager.removeAllViews();
		pageAdapter = new MyPagerAdapter(getSupportFragmentManager(), dateValue, dates, getApplicationContext());
		pageAdapter.notifyDataSetChanged();
		pager.setAdapter(pageAdapter);
		setDate(dateValue);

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

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Fragment months run from 1, so the value is lowered by 1 before
				// getMonthAsString, matching setDate.
				int m = ((FragmentDate) pageAdapter.getItem(position)).getMonth();
				m--;
				int y = ((FragmentDate) pageAdapter.getItem(position)).getYear();
				String month = ((FragmentDate) pageAdapter.getItem(position)).getMonthAsString(m);
				monthTitleTextView.setText(month + " " + y);
				POSITION = position;
				if (position == 0) {
					prevMonth.setBackgroundResource(R.drawable.leftstart);
				} else if (position == total_fragment - 1) {
					nextMonth.setBackgroundResource(R.drawable.rightstart);
				} else {
					prevMonth.setBackgroundResource(R.drawable.leftend);
					nextMonth.setBackgroundResource(R.drawable.rightend);
				}
			}
		});
	}

	/**
	 * Calendar months start at 0 while the fragments' start at 1, so a date with MONTH 2 matches
	 * the page whose month is 3. The first page with the same month and year is shown and becomes
	 * POSITION; with no match the page and title stay as they were.
	 */
	private void setDate(Date first_selsected_date) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(first_selsected_date);
		int month = cal.get(Calendar.MONTH);
		month++;
		int year = cal.get(Calendar.YEAR);
		frgment_list = pageAdapter.getFragmentList();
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

	// Note: When user tap on state button
	void stateButtonClicked() {
		// Gives the state button the filled style and the game button the plain one.
		buttonSlector(R.drawable.scan_ticket_filled_button_selector, R.color.white,
				R.drawable.scan_ticket_button_selector, R.color.ylGray);

		btn_done.setVisibility(View.GONE);
		btn_done.setText("Done");
		shouldShowBottomSelections = false;
		calender_view.setVisibility(View.GONE);
		rel_draw_date.setVisibility(View.GONE);

		// The adapters read gameNames when drawing rows, so it must point at the same list that
		// the new adapter is built from.
		gameNames = Arrays.asList(countries);
		listviewContainer.setVisibility(View.VISIBLE);
		stateListView.setVisibility(View.VISIBLE);
		adapter = new StateArrayAdapter(getBaseContext(), gameNames);
		stateListView.setAdapter(adapter);
		tv_tap_state.setText("SELECT STATE");
	}

	/**
	 * Applies the given background and text colour resources to the state and game buttons.
	 */
	public void buttonSlector(int stateButtonBackground, int stateButtonTextColor, int gameButtonBackground,
			int gameButtonTextColor) {
		stateoverlaybutton.setBackgroundResource(stateButtonBackground);
		stateoverlaybutton.setTextColor(getResources().getColor(stateButtonTextColor));
		gameButton.setBackgroundResource(gameButtonBackground);
		gameButton.setTextColor(getResources().getColor(gameButtonTextColor));

	}

	/**
	 * Applies the state text held by tv_tap_state, also storing it as the application's game name,
	 * which onCreate reads. The abbreviation read from the preferences right after ChangeState
	 * decides the code and full name; with no match the code keeps its previous value and the full
	 * name stays null. The game config is then reloaded, the first game of the new state becomes
	 * gameType, and the dates move to that game's next draw.
	 */
	public void selectState() {
		try {

			String stateFull = null;
			String stateGame = tv_tap_state.getText().toString();
			SolleLinApplication application = (SolleLinApplication)getApplicationContext();
			application.setGameName(stateGame);
			ChangeState changeState = new ChangeState();
			changeState.stateChange(getApplicationContext(), stateGame);

			if (Prefs.getStateAbrevation(getApplicationContext()).equals("TX")) {

				message = "TX";
				stateFull = "TEXAS";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CA")) {

				message = "CA";
				stateFull = "CALIFORNIA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NY")) {

				message = "NY";
				stateFull = "NEW YORK";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("AR")) {

				message = "AR";
				stateFull = "Arkansas".toUpperCase();
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("AZ")) {

				message = "AZ";
				stateFull = "ARIZONA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CO")) {

				message = "CO";
				stateFull = "COLORADO";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CT")) {

				message = "CT";
				stateFull = "CONNECTICUT";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("DC")) {

				message = "DC";
				stateFull = "District Of Columbia";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("DE")) {

				message = "DE";
				stateFull = "DELAWARE";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("FL")) {

				message = "FL";
				stateFull = "FLORIDA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("GA")) {

				message = "GA";
				stateFull = "GEORGIA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("IA")) {

				message = "IA";
				stateFull = "IOWA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("ID")) {

				message = "ID";
				stateFull = "IDAHO";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("IL")) {

				message = "IL";
				stateFull = "ILLINOIS";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("IN")) {

				message = "IN";
				stateFull = "INDIANA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("KS")) {

				message = "KS";
				stateFull = "KANSAS";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("KY")) {

				message = "KY";
				stateFull = "KENTUCKY";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("LA")) {

				message = "LA";
				stateFull = "LOUISIANA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MA")) {

				message = "MA";
				stateFull = "Massachusetts".toUpperCase();
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MD")) {

				message = "MD";
				stateFull = "MARYLAND";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("ME")) {

				message = "ME";
				stateFull = "MAINE";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MI")) {

				message = "MI";
				stateFull = "MICHIGAN";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MN")) {

				message = "MN";
				stateFull = "MINNESOTA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MO")) {

				message = "MO";
				stateFull = "MISSOURI";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MT")) {

				message = "MT";
				stateFull = "MONTANA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NC")) {

				message = "NC";
				stateFull = "NORTH CAROLINA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("ND")) {

				message = "ND";
				stateFull = "NORTH DAKOTA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NE")) {

				message = "NE";
				stateFull = "NEBRASKA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NH")) {

				message = "NH";
				stateFull = "NEW HAMPSHIRE";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NJ")) {

				message = "NJ";
				stateFull = "NEW JERSEY";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NM")) {

				message = "NM";
				stateFull = "NEW MEXICO";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("OH")) {

				message = "OH";
				stateFull = "OHIO";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("OK")) {

				message = "OK";
				stateFull = "OKLAHOMA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("OR")) {

				message = "OR";
				stateFull = "OREGON";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("PA")) {

				message = "PA";
				stateFull = "Pennsylvania".toUpperCase();
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("RI")) {

				message = "RI";
				stateFull = "RHODE ISLAND";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("SC")) {

				message = "SC";
				stateFull = "SOUTH CAROLINA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("SD")) {

				message = "SD";
				stateFull = "SOUTH DAKOTA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("TN")) {

				message = "TN";
				stateFull = "TENNESSEE";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("VA")) {

				message = "VA";
				stateFull = "VIRGINIA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("VT")) {

				message = "VT";
				stateFull = "VERMONT";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WA")) {

				message = "WA";
				stateFull = "WASHINGTON";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WI")) {

				message = "WI";
				stateFull = "WISCONSIN";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WV")) {

				message = "WV";
				stateFull = "WEST VIRGINIA";
			} else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WY")) {

				message = "WY";
				stateFull = "WYOMING";
			}

			// The state button shows the two-letter code, and the code and full name are saved as
			// preferences.
			stateoverlaybutton.setText(message);
			setPositionCountryText();
			Prefs.setState(getApplicationContext(), stateFull);
			Prefs.setStateAbbrevation(getApplicationContext(), message);

			Prefs.setStateBooleanForFirstTime(getApplicationContext(), true);

			try {

				// The initialized flag is cleared before the configs are read again from the JSON
				// assets, so the new state's data is loaded.
				gameConfig = new GameConfig(getApplicationContext());
				GameConfig.setInitialized(false);
				gameConfig.InitFromJSONAsset(getApplicationContext());
				LineConfig.InitFromJSONAsset(getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			GamesChange change = new GamesChange();
			gamecontainerList = change.GameChangeState(Prefs.getStateAbrevation(getApplicationContext()));

			ChangeGameName changeGameName = new ChangeGameName();
			String nameGame = changeGameName.changeGameName(gamecontainerList.get(0).toString());
			gameType = EnumReturnFromGame.returnEnum(gamecontainerList.get(0).toString());

			showDate = true;
			showEditIntent();
			// Before the date button has been used, the game picker opens straight away;
			// afterwards the bottom selections are enabled again.
			if (firstCycleCompletes) {
				gameButtonCLicked();
			}
			else {
				shouldShowBottomSelections = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Note: When user tap on game button
	void gameButtonCLicked() {
		// Gives the game button the filled style and the state button the plain one.
		buttonSlector(R.drawable.scan_ticket_button_selector, R.color.ylGray,
				R.drawable.scan_ticket_filled_button_selector, R.color.ylWhite);

		btn_done.setVisibility(View.GONE);
		shouldShowBottomSelections = false;
		calender_view.setVisibility(View.GONE);
		rel_draw_date.setVisibility(View.GONE);

		listviewContainer.setVisibility(View.VISIBLE);
		stateListView.setVisibility(View.VISIBLE);

		// The game adapter draws its rows from gameNames, so it points at the current state's game
		// list.
		gameNames = gamecontainerList;

		gameadapter = new GameArrayAdapter(getBaseContext(), gameNames);
		stateListView.setAdapter(gameadapter);
		tv_tap_state.setText("SELECT GAME");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Turning multi-draw on sets the shared static flag and hides the done button. The three
		// short game names open the draw-type list, and other games show the multi-draw date area
		// directly.
		if (isChecked) {
			
			findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.GONE);

			CameraActivity.isMultiDraw = true;
			btn_done.setVisibility(View.GONE);

			String str_game_name = gameButton.getText().toString();
			lnr_tap_header_draw_date.setVisibility(View.GONE);
			if (str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")) {
				lnr_selcet_multidraw_type.setVisibility(View.VISIBLE);
				tapDrawType();

			} else {
				findViewById(R.id.rel_select_multdraw_parent).setVisibility(View.VISIBLE);

			}

		} else {
			
			// Turning multi-draw off restores the single draw time spinner for the three short
			// game names and hides every multi-draw view.
			String str_game_name = gameButton.getText().toString();
			if (str_game_name.equals("P3") || str_game_name.equals("D4") || str_game_name.equals("ALL O NOT")) {
				findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.VISIBLE);

			} else {
				findViewById(R.id.spinner_start_not_consicutive).setVisibility(View.GONE);

			}
			CameraActivity.isMultiDraw = false;
			multiDrawlistview.setVisibility(View.GONE);
			lnr_tap_header_draw_date.setVisibility(View.VISIBLE);
			findViewById(R.id.rel_select_multdraw_parent).setVisibility(View.GONE);
			findViewById(R.id.lnr_multidraw_type_spinner).setVisibility(View.GONE);
			lnr_selcet_multidraw_type.setVisibility(View.GONE);

		}

	}

	/**
	 * The "yesClick" tag is what doneButtonVisibleOrNot and the draw time spinners check; it is
	 * set when the calendar opens, before a day is picked.
	 */
	public void tapDrawStartDate(View v) {
		v.setTag("yesClick");
		isStartMultiDrawDate = true;
		dateButtonCLicked();

	}

	/**
	 * Same as the start date, but the calendar pick fills the end label.
	 */
	public void tapDrawEndDate(View v) {
		v.setTag("yesClick");
		isStartMultiDrawDate = false;
		dateButtonCLicked();
	}

	/**
	 * Shows the five draw types; tapping CONSECUTIVE in this list sets
	 * CameraActivity.isConsecutive.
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
	 * Closes the list and applies the state held by tv_tap_state.
	 */
	private void doneStateSelecton() {

		stateListView.setVisibility(View.GONE);
		lnrHeaderLayout.setVisibility(View.GONE);
		selectState();
	}

	/**
	 * Closes the list and applies the game held by tv_tap_state.
	 */
	private void doneGameSelection() {
		stateListView.setVisibility(View.GONE);
		lnrHeaderLayout.setVisibility(View.GONE);
		selectGame();
	}

	/**
	 * Finishes whatever choice is pending, as named by tv_tap_state's tag, which the list rows,
	 * spinners and calendar set. An empty tag means nothing is pending and nothing happens.
	 * "state" applies the state, "game" applies the game and hides the list, and "date" only
	 * closes the date area. The tag is then cleared so a second tap does nothing.
	 */
	public void tapOnHaderView(View v) {
		buttonSlector(R.drawable.scan_ticket_button_selector, R.color.ylGray, R.drawable.scan_ticket_button_selector,
				R.color.ylGray);
		if (!tv_tap_state.getTag().toString().equals("")) {
			stateListView.setVisibility(View.GONE);
			lnrHeaderLayout.setVisibility(View.GONE);
			btn_done.setVisibility(View.GONE);
			if (tv_tap_state.getTag().toString().equalsIgnoreCase("state"))
				selectState();
			else if (tv_tap_state.getTag().toString().equalsIgnoreCase("game")) {
				selectGame();
				btn_done.setVisibility(View.GONE);
				findViewById(R.id.ll_list).setVisibility(View.GONE);
			} else if (tv_tap_state.getTag().toString().equalsIgnoreCase("date")) {
				btn_done.setVisibility(View.GONE);
				rel_draw_date.setVisibility(View.GONE);
				shouldShowBottomSelections = true;
			}
			tv_tap_state.setTag("");
		}
	}

	/**
	 * Acts only after a draw type has been chosen, when the label no longer shows its placeholder.
	 * It switches between the type list and the multi-draw date area, and consecutive draws also
	 * show the two draw time spinners.
	 */
	public void tapOnSelectMultiDrawType(View v) {
		if (!((TextView) ((LinearLayout) v).getChildAt(0)).getText().toString().equals("SELECT DRAW TYPE")) {

			findViewById(R.id.lnr_multidraw_type_spinner).setVisibility(View.GONE);
			View multDrawParent = findViewById(R.id.rel_select_multdraw_parent);
			if (multDrawParent.getVisibility() == View.VISIBLE) {
				tapDrawType();
				multDrawParent.setVisibility(View.GONE);
			} else {
				multiDrawlistview.setVisibility(View.GONE);
				multDrawParent.setVisibility(View.VISIBLE);

				if (CameraActivity.isConsecutive) {
					findViewById(R.id.lnr_multidraw_type_spinner).setVisibility(View.VISIBLE);
					setSpinnerData();
				}
			}
		}
	}

	/**
	 * Both spinners share one adapter whose item 0 is a placeholder.
	 */
	private void setSpinnerData() {

		Spinner spin_start = (Spinner) findViewById(R.id.spinner_start);
		Spinner spin_end = (Spinner) findViewById(R.id.spinner_end);
		String[] spinnerArray_start = { "Day type", "MORNING", "DAY", "EVENING", "NIGHT" };
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.multi_draw_spinner_item, spinnerArray_start);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_start.setAdapter(spinnerArrayAdapter);
		spin_end.setAdapter(spinnerArrayAdapter);

		spin_start.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

				tv_tap_state.setTag("date");
				// maps the spinner position to the draw time code sent to the server
				CameraActivity.drawTime = position - 1;
				switch (CameraActivity.drawTime) {
				case 0:
					CameraActivity.drawTime = 2;
					break;
				case 1:
					CameraActivity.drawTime = 0;
					break;

				case 2:
					CameraActivity.drawTime = 3;
					break;

				case 3:
					CameraActivity.drawTime = 1;
					break;

				default:
					break;
				}
				
				if(CameraActivity.isConsecutive )
				{
					// consecutive multi draw needs both dates and both draw times
					String strStart = findViewById(R.id.lnr_tap_header_draw_date_start).getTag().toString();
					String strEnd = findViewById(R.id.lnr_selcet_multidraw_end_date).getTag().toString();
					if (CameraActivity.drawTime != -1 && CameraActivity.drawTimeTo != -1 && strStart.equals("yesClick")
							&& strEnd.equals("yesClick")) {
					
						btn_done.setVisibility(View.VISIBLE);
						
					} else {
					
						btn_done.setVisibility(View.GONE);
						
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spin_end.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				tv_tap_state.setTag("date");
				// Same mapping as the start spinner, written to drawTimeTo.
				CameraActivity.drawTimeTo = position - 1;
				switch (CameraActivity.drawTimeTo) {
				case 0:
					CameraActivity.drawTimeTo = 2;
					break;
				case 1:
					CameraActivity.drawTimeTo = 0;
					break;

				case 2:
					CameraActivity.drawTimeTo = 3;
					break;

				case 3:
					CameraActivity.drawTimeTo = 1;
					break;

				default:
					break;
				}
				
				
				


				// Repeats the consecutive check, so whichever spinner changes last decides the
				// done button.
				if (CameraActivity.isConsecutive) {
					String strStart = findViewById(R.id.lnr_tap_header_draw_date_start).getTag().toString();
					String strEnd = findViewById(R.id.lnr_selcet_multidraw_end_date).getTag().toString();
					if (CameraActivity.drawTime != -1 && CameraActivity.drawTimeTo != -1 && strStart.equals("yesClick")
							&& strEnd.equals("yesClick")) {

						btn_done.setVisibility(View.VISIBLE);
					} else {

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
	 * Single draw time spinner for the three short game names, using the same position-to-code
	 * mapping as the multi-draw spinners. It writes only drawTime and marks the pending choice as
	 * a date, without touching the done button.
	 */
	private void setSpinnerMultidrawNotConsicutive() {
		Spinner spinner_start_not_consicutive = (Spinner) findViewById(R.id.spinner_start_not_consicutive);
		String[] spinnerArray_start = { "Day type", "MORNING", "DAY", "EVENING", "NIGHT" };
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.multi_draw_spinner_item, spinnerArray_start);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_start_not_consicutive.setAdapter(spinnerArrayAdapter);
		spinner_start_not_consicutive.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

				CameraActivity.drawTime = position - 1;
				switch (CameraActivity.drawTime) {
				case 0:
					CameraActivity.drawTime = 2;
					break;
				case 1:
					CameraActivity.drawTime = 0;
					break;

				case 2:
					CameraActivity.drawTime = 3;
					break;

				case 3:
					CameraActivity.drawTime = 1;
					break;

				default:
					break;
				}



				tv_tap_state.setTag("date");

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Only request code FYBER_ADD_COINS triggers the coin call; any other code just hides the dialog.
	 */
	@Override
	public void onAPIRequest(int requestCode) {
		// The dialog is hidden first, so it closes for every request code.
		mHelper.hideDialog();
		
		if (requestCode == FYBER_ADD_COINS) {
			
			
			SolleLinApplication application = (SolleLinApplication) getApplicationContext();
			String loginName = application.loginName();
			int offerWall = 0;
			boolean red_alert = false;
			String ticketID = "";
			// Sends the login name and the rewarded coin count with a zero offer wall value, a
			// false flag and an empty ticket id.
			API.getFyberAddCoins( this, loginName, rewarded_video_coins, offerWall,  red_alert, ticketID);
			
		}
		 

	}

	/**
	 * request success
	 */
	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

		
		if (requestCode == FYBER_ADD_COINS) {
			
			try {

				// A response without a numeric total_coins throws and is ignored, leaving the
				// stored coin count as it was.
				double coin = ((JSONObject) requestData).getDouble("total_coins");
				Prefs.setCoinCount(this, coin);

			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Builds a map holding the outcome under "Success" and a fixed "Method" value.
	 */
	public void localyticsEventTag(String value) {
		Map<String, String> scan_values = new HashMap<String, String>();
		scan_values.put("Success", value);
		scan_values.put("Method", "submitted");

	}

	/**
	 * The constructor runs on the UI thread and builds the whole JSON request from the ticket and
	 * the CameraActivity statics; doInBackground only posts it, and onPostExecute picks the next
	 * screen.
	 */
	private class TicktSubmitON_DET extends SollelinAsyncTask<String, Void, JSONObject> {

		private final WeakReference<ConfirmImageActivityDataEntry> weakRef;
		String URL;
		JSONArray jsonRequest;
		JSONObject requestObject;
		String imgString = null;

		@TargetApi(Build.VERSION_CODES.FROYO)
		public TicktSubmitON_DET(ConfirmImageActivityDataEntry confirmImageActivity, YLTicketData ticketData,
				Bitmap imagePath) {

			weakRef = new WeakReference<ConfirmImageActivityDataEntry>(confirmImageActivity);
			// Cleared for every new task, so an earlier date failure does not block this one.
			isEndDateNotSelected = false;

			if (imagePath != null) {
				try {

					Bitmap bitmapOrg = imagePath;
					// From API level 16 the bitmap is turned by 90 degrees before it is encoded as
					// Base64 without line wraps; encoding errors are swallowed and leave imgString
					// null.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						bitmapOrg = Utils.RotateBitmap(bitmapOrg, 90);
					}
					imgString = Base64.encodeToString(API.getBytesFromBitmap(bitmapOrg), Base64.NO_WRAP);

				} catch (Exception e) {
				}
			}

			// Note: If ticket object will be null
			if (ticketData == null) {
				Utils.showMessageDialog(getApplicationContext(), "Alert",
						getResources().getString(R.string.api_invalid_ticket));
			} else {

				DrawData drawData = ticketData.getDrawData();
				if (drawData == null) {
					Utils.showMessageDialog(getApplicationContext(), "Alert",
							getResources().getString(R.string.api_invalid_ticket));
				} else {
					// The endpoint is the API root plus the play path; it stays null when the
					// ticket or its draw data is missing.
					URL = API.getAPIRoot() + "lottery/play";
					requestObject = new JSONObject();
					String multiDrawStart = null;
					String multiDrawEnd = null;
					if (CameraActivity.isMultiDraw) {

						try {
							if (CameraActivity.multiDrawEndDate != null && !CameraActivity.multiDrawEndDate
									.equals("SELECT END DATE")
									&& CameraActivity.multiDrawEndDate.equals(""))

								;
							// Converts copies of the static start and end strings from the
							// on-screen "E MMM dd yyyy" form to "yyyy-MM-dd". The calendar pick
							// must therefore produce this pattern. The static strings keep the
							// on-screen form.
							DateFormat df = new SimpleDateFormat("E MMM dd yyyy", Locale.US);
							Date date_end = df.parse(CameraActivity.multiDrawEndDate);
							Date date_start = df.parse(CameraActivity.multiDrawStartDate);

							DateFormat dfServerFormate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

							// Server dates use the year-month-day pattern.
							multiDrawStart = dfServerFormate.format(date_start);
							multiDrawEnd = dfServerFormate.format(date_end);
						} catch (ParseException e) {
							// A missing or unparseable date sets the flag and returns before URL
							// and the request are built. The flag is cleared when the next submit
							// task is built, so only this task skips the request and reports
							// failure.
							isEndDateNotSelected = true;
							Toast.makeText(ConfirmImageActivityDataEntry.this, "Please select start and end date",
									Toast.LENGTH_LONG).show();
							return;
						}

					} else
						CameraActivity.multiDrawEndDate = null;

					// multiDrawEnd stays null unless multi-draw dates were parsed.
					JSONUtils.put(requestObject, "multiDraw", CameraActivity.isMultiDraw);
					JSONUtils.put(requestObject, "multiDrawEndDate", multiDrawEnd);
					JSONUtils.put(requestObject, "Consecutive", CameraActivity.isConsecutive);
					JSONUtils.put(requestObject, "drawTimeTo", CameraActivity.drawTimeTo);
					// Note: Send the drawing date to server
					if (CameraActivity.isMultiDraw) {

						// For multi-draw the start date stands in as the drawing date.
						JSONUtils.put(requestObject, "drawingDate", multiDrawStart);

					} else
						JSONUtils.put(requestObject, "drawingDate", API.getDateAsString(drawData.getDrawingDate()));

					// Always taken from the ticket's own drawing date, even for multi-draw, and
					// passed to the next screen.
					next_drawing_date = API.getDateAsString(drawData.getDrawingDate());
					DrawTimeEnum drawTime = drawData.getDrawTime();
					if (drawTime != null) {
						// Note: put the drawtime to server with normal ticket type
						// like day, eve,night mornng
						if (CameraActivity.drawTime == -1) {

							JSONUtils.put(requestObject, "drawTime", drawTime.getApiKey());
						}
						// Note: put the drawtime to server for multi draw
						// consecutive
						else {
							JSONUtils.put(requestObject, "drawTime", CameraActivity.drawTime);
						}
					}

					// The image field is the text form of ProcessTastDataEntry's static array, so
					// {1, 2, 3} is sent as "[1, 2, 3]". The static and imgString are then cleared,
					// so a later request sends no image until new data arrives.
					if (imgString != null) {
						JSONUtils.put(requestObject, "image", Arrays.toString(ProcessTastDataEntry.in_decimal));
						ProcessTastDataEntry.in_decimal = null;
						imgString = null;
					}

					GameConfig gameConfig = drawData.getGameConfig();
					if (gameConfig != null) {
						// Note: send state abbreviation to server
						JSONUtils.put(requestObject, "state", gameConfig.getStateAbbreviation());

						if(Prefs.getState(getApplicationContext()).equals("Texas")){
							// Note: send game type to server
							JSONUtils.put(requestObject, "gameType", gameConfig.getGameType().getApiKey());

						}else if(Prefs.getState(getApplicationContext()).equals("California"))
						{

							JSONUtils.put(requestObject, "gameType", gameConfig.getGameType().getApiKey());

						}else{
							// All three branches put the same game type key.
							JSONUtils.put(requestObject, "gameType", gameConfig.getGameType().getApiKey());

						}

					}

					JSONArray lineObjects = new JSONArray();
					// Lines are sent only for the TX abbreviation; any other state sends an empty
					// lines array.
					if( Prefs.getStateAbrevation(getApplicationContext()).equals("TX")){
						for (YLLineData lineData : ticketData.getTicketLines()) {
							JSONObject lineObject = new JSONObject();

							// Note: put line type to server

							LineConfig lineConfig = lineData.getLineConfig();
							if (lineConfig != null) {
								JSONUtils.put(lineObject, "lineType", lineConfig.getLineType().getApiKey());
							}

							JSONArray numberObjects = new JSONArray();
							for (String numberString : lineData.getNumbers()) {
								// Note: to manage the X and blank in number
								// content application wide

								if (numberString.equalsIgnoreCase("X")) {
									numberObjects.put(JSONObject.NULL);
									continue;
								}
								if (numberString.equalsIgnoreCase("?")) {
									numberObjects.put("");
									break;
								}
								numberObjects.put(Integer.parseInt(numberString));
							}

							JSONUtils.put(lineObject, "numbers", numberObjects);
							JSONUtils.put(lineObject, "amount", String.valueOf(lineData.getLineAmount()));
							JSONUtils.put(lineObject, "multiplier", ticketData.isMultiplier());
							JSONUtils.put(lineObject, "raceTime", lineData.getRaceTime());
							lineObjects.put(lineObject);
						}
					}

					JSONUtils.put(requestObject, "lines", lineObjects);

					// The request body is a JSON array holding this one request object.
					jsonRequest = new JSONArray();
					jsonRequest.put(requestObject);

				}
			}

		}

		@Override
		protected JSONObject doInBackground(String... param) {
			// A failed date parse skips the request and returns null, so onPostExecute shows the
			// failure alert.
			if (isEndDateNotSelected) {

			} else {
				JSONObject obj = null;
				isResponseSuccess = false;
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(URL);
				// The API's own headers come first, then a JSON content type and acceptance of a
				// gzip reply.
				for (NameValuePair header : API.getHttpHeaders(getApplicationContext())) {
					httppost.addHeader(header.getName(), header.getValue());
				}

				httppost.addHeader("Content-Type", "application/json; charset=utf-8");
				httppost.addHeader("Accept-Encoding", "gzip");
				httppost.getParams().setParameter("http.useragent",
						"Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");

				try {

					StringEntity se = new StringEntity(jsonRequest.toString());
					se.setContentType(new BasicHeader("Content-Type", "application/json"));
					httppost.setEntity(se);

					HttpResponse response = httpclient.execute(httppost);
					InputStream content = response.getEntity().getContent();
					Header encoding = response.getFirstHeader("Content-Encoding");
					// The reply is unzipped only when the response names gzip as its encoding.
					if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
						content = new GZIPInputStream(content);
					}
					String json = inputStreamToString(content).toString();

					obj = new JSONObject(json);

					// Clearing the URL and request after a reply means this task object cannot
					// post again.
					URL = null;
					requestObject = null;

				} catch (Exception e) {
					// Any network, read or JSON error is printed and leaves obj null, which
					// onPostExecute treats as failure.
					e.printStackTrace();

				} finally {
					// The client's connection manager is shut down after every attempt, whether it
					// succeeded or failed.
					httpclient.getConnectionManager().shutdown();
				}
				return obj;
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// On failure the use image button is enabled again for another try; on success the
			// confirmation screen opens with the submitted flag and next drawing date and this
			// activity finishes.
			if (result == null) {
				localyticsEventTag("No");
				findViewById(R.id.use_image_button).setEnabled(true);
				mHelper.showAlertDialog(ConfirmImageActivityDataEntry.this, "oops something went wrong please try again later!");
				mHelper.hideDialog();
			} else {
				localyticsEventTag("Yes");
				Intent intent = new Intent(ConfirmImageActivityDataEntry.this, Physical_ticket_Confirmation.class);
				intent.putExtra("submit_ticket", true);
				intent.putExtra("next_drawing_date", next_drawing_date);
				startActivity(intent);
				finish();

				mHelper.hideDialog();

			}
		}

		/**
		 * Joins the reply's lines without line breaks, which JSON parsing does not need; a read
		 * error returns what was read so far.
		 */
		private StringBuilder inputStreamToString(InputStream is) {
			String line = "";
			StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			try {
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return total;

		}
	}

	/**
	 * Waits off the UI thread for an OCR task's Bitmap, then starts the submission on the UI
	 * thread.
	 */
	public class WaitForOCR extends AsyncTask<Void, Void, Bitmap> {

		private ProcessTastDataEntry mTask;

		public WaitForOCR(ProcessTastDataEntry task) {
			mTask = task;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// Block until the OCR is finished
				try {
					// Blocks until the OCR task finishes; on failure the error is logged and the
					// outer bitmap field keeps its previous value.
					bitmap = mTask.get();
				} catch (Exception ex) {
					Log.e("Error in waiting for task: ", ex);
				}

				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				// Closes the dialog opened by processTicketImage, so mProgress must already be
				// set.
				mProgress.dismiss();

				if (result != null) {
					// If we still have the task set, reset it, since we have
					// the data now.

					((SolleLinApplication) getApplication()).ocrTask = null;

				}
				// With no connection the use image button is enabled again and an alert shown.
				// When the security check returns true no request is made and the button stays
				// disabled.
				if (Utils.isConnectingToInternet(ConfirmImageActivityDataEntry.this)) {

					if (!Utils.isNotSecurtyCheck(ConfirmImageActivityDataEntry.this)) {
						mHelper.showDialog("Please wait...");
						// The submission uses the outer bitmap field, which doInBackground has
						// just filled.
						TicktSubmitON_DET downloadWebPageTask = new TicktSubmitON_DET(
								ConfirmImageActivityDataEntry.this, mTicket, bitmap);
						downloadWebPageTask.execute();
					}
				} else {
					findViewById(R.id.use_image_button).setEnabled(true);
					mHelper.showAlertDialog(ConfirmImageActivityDataEntry.this, "No Internet Connection");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rows are drawn from the outer gameNames list rather than the adapter's own copy, so
	 * gameNames must match the list this adapter was built with.
	 */
	private class GameArrayAdapter extends ArrayAdapter {
		private Context context;
		private WeakReference<StateSelectionActivity> mActivity;

		public GameArrayAdapter(Context context, List<String> listarr) {
			super(context, R.layout.games_list_row, listarr.toArray());
			this.context = context;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				if (convertView == null) {
					// Note: for saving the memory

					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = inflater.inflate(R.layout.state_camera_list, null);
				}

				final TextView textView = (TextView) convertView.findViewById(R.id.state);
				// Each row stores its position as a tag so its click can record which row is
				// selected.
				textView.setText(gameNames.get(position).toString());
				textView.setTag("" + position);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap highlights the row, stores the game name with a "game" tag for
						// tapOnHaderView and shows the done button.
						gamePosition = Integer.parseInt(textView.getTag().toString());

						notifyDataSetChanged();
						tv_tap_state.setText(textView.getText().toString());
						tv_tap_state.setTag("game");
						btn_done.setVisibility(View.VISIBLE);
					}
				});
				// The background is set on every bind, so recycled rows do not keep a stale
				// highlight.
				if (position == gamePosition) {
					textView.setBackgroundResource(R.drawable.scanticket_list_divider);
				} else {
					textView.setBackgroundResource(R.color.transparent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Same row handling as the game adapter, but it records statePosition and tags the pending
	 * choice as "state".
	 */
	private class StateArrayAdapter extends ArrayAdapter {
		private Context context;
		private WeakReference<StateSelectionActivity> mActivity;

		public StateArrayAdapter(Context context, List<String> listarr) {
			super(context, R.layout.games_list_row, listarr.toArray());
			this.context = context;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				if (convertView == null) {
					// Note: for saving the memory

					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = inflater.inflate(R.layout.state_camera_list, null);
				}

				final TextView textView = (TextView) convertView.findViewById(R.id.state);
				textView.setText(gameNames.get(position).toString());
				textView.setTag("" + position);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap highlights the state row, stores the state name for selectState
						// and shows the done button.
						statePosition = Integer.parseInt(textView.getTag().toString());

						notifyDataSetChanged();
						tv_tap_state.setText(textView.getText().toString());
						tv_tap_state.setTag("state");
						btn_done.setVisibility(View.VISIBLE);
					}
				});
				if (position == statePosition) {
					textView.setBackgroundResource(R.drawable.scanticket_list_divider);
				} else {
					textView.setBackgroundResource(R.color.transparent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Rows come from the draw-type list in gameNames; tapping one updates the draw-type label and
	 * the consecutive flag instead of tv_tap_state.
	 */
	private class MultiDrawAdapter extends ArrayAdapter {
		private Context context;
		private WeakReference<StateSelectionActivity> mActivity;

		public MultiDrawAdapter(Context context, List<String> listarr) {
			super(context, R.layout.games_list_row, listarr.toArray());
			this.context = context;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				if (convertView == null) {
					// Note: for saving the memory

					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = inflater.inflate(R.layout.state_camera_list, null);
				}

				final TextView textView = (TextView) convertView.findViewById(R.id.state);
				textView.setText(gameNames.get(position).toString());
				if (position == drayTypePosition) {
					textView.setBackgroundResource(R.drawable.scanticket_list_divider);
				} else {
					textView.setBackgroundResource(R.color.transparent);
				}
				textView.setTag("" + position);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						drayTypePosition = Integer.parseInt(textView.getTag().toString());

						notifyDataSetChanged();

						TextView tv_draw_type = (TextView) lnr_selcet_multidraw_type.getChildAt(0);
						String str = textView.getText().toString();
						tv_draw_type.setText(str);

						// Only the CONSECUTIVE row sets the shared flag true; every other type
						// clears it, which turns off the draw time spinners in
						// tapOnSelectMultiDrawType.
						CameraActivity.isConsecutive = str.equals("CONSECUTIVE");
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
