/*
 * Shows the user's saved US state and a two-row game list, lets them switch state or pick a game,
 * and returns the choice to the caller with result code 2. onCreate reads the stored abbreviation
 * from Prefs, writes the state's name on the name_of_state button and fills the list. The
 * change-state dialog only rewrites that button and the list, so the button text is the shared
 * value that confirm and selectGame read later. Confirm saves the button's state to Prefs through
 * setValues, while selecting a game passes the button text to ChangeState and stores the game name
 * in the application. Both paths start a background reload of GameConfig and LineConfig, then
 * build MESSAGE, MANUAL and FULL extras from the stored abbreviation.
 */
package com.sollelin.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.SolleLinButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns off lint's CutPasteId check for the class, which calls findViewById(R.id.name_of_state)
 * and casts it in many separate branches.
 */
@SuppressLint("CutPasteId")
public class StateSelectionActivity extends YLActivity implements View.OnClickListener{

	/**
	 * List of game rows; showStateInListView sets its adapter, so onCreate must look it up before
	 * the first showStateInListView call.
	 */
	ListView gamesList;
	/**
	 * Change-state dialog; the item listener dismisses the dialog through this field, which
	 * create() assigns before the dialog can be shown or clicked.
	 */
	AlertDialog levelDialog;
	/**
	 * State-name button. Its upper-case text is the state currently chosen on screen, and
	 * change_state and confirm read it back. onCreate leaves it unassigned when the stored
	 * abbreviation matches none of its branches.
	 */
	SolleLinButton button;
	private String stateName;
	/**
	 * Names behind the game list. The adapter takes an array copy for its row count, but getView
	 * reads this live list by position, so it is cleared and refilled before each new adapter is
	 * set.
	 */
	private ArrayList<String> gameNames = new ArrayList<String>();
	private String abvName;
	private static final String TX = "TX";
	private static final String CA="CA";
	/**
	 * Replaced from the worker threads started by setValues and selectGame, not from the UI
	 * thread.
	 */
	public GameConfig gameConfig;
	/**
	 * Game name of the pressed row. Only selectGame assigns it, so the confirm path sends whatever
	 * it last held as STATEGAME, or null if no row was pressed.
	 */
	private String stateGame;
	/**
	 * Index into the dialog items that opens pre-checked. It keeps its previous value when the
	 * button text matches no name, so on first use it is 0, which is CALIFORNIA.
	 */
	int stateCount;
	/**
	 * Built each time the change-state dialog opens and passed to setValues on confirm. It is null
	 * until change_state has been pressed once.
	 */
	private List<String> setState;
	/**
	 * Value sent as the MESSAGE extra: the state abbreviation read back from Prefs just before the
	 * result Intent is built.
	 */
	String message;
	/**
	 * Value sent as the FULL extra. Its case depends on the path: confirm sets names such as Ohio,
	 * and selectGame sets names such as OHIO.
	 */
	String stateFull;
	/**
	 * Value sent as the MANUAL extra: "camera" for TX and "manual" for every other listed
	 * abbreviation. It keeps its old value when no branch matches.
	 */
	private String manual;
	/**
	 * Abbreviation read once in onCreate. It picks the initial button text and list mode, and the
	 * dialog does not update it.
	 */
	String stateChange;
	static int counter;
	private Tracker mTracker;

	@Override
	protected void onStart() {

		// Reports a screen view each time the activity becomes visible. The cast assumes the
		// Application object is a SolleLinApplication, and any failure here, including a null
		// tracker, is only printed so the screen still starts.
		super.onStart();
		try{
				SolleLinApplication application = (SolleLinApplication) getApplication();
				mTracker = application.getDefaultTracker();
				mTracker.setScreenName("State Selection Activity");
			    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.state_selection);
		try{
			// Looked up first because every showStateInListView mode below calls setAdapter on it.
			gamesList=(ListView)findViewById(R.id.games_list);

			// If this lookup throws or returns null, the equals call below throws into the catch.
			// No list or button is then set up, but the click listeners after the try are still
			// attached.
			stateChange=Prefs.getStateAbrevation(getApplicationContext());

		// TX uses list mode 0, which also installs an item-click listener. CA uses mode 1, and
		// every other abbreviation uses mode 2; both build the same rows without that listener. An
		// abbreviation outside this chain leaves the list empty and the button field unassigned.
		if(stateChange.equals("TX")){

			showStateInListView(0);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("TEXAS");
		}
		else if(stateChange.equals("CA")){

			showStateInListView(1);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("CALIFORNIA");
		}

		else if(stateChange.equals("NY")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("NEW YORK");
		}
		else if(stateChange.equals("AR")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			// Upper-cased so the text matches the upper-case dialog items. The case-insensitive
			// name checks in onClick and setValues read this text back.
			button.setText("Arkansas".toUpperCase());
		}
		else if(stateChange.equals("AZ")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Arizona".toUpperCase());
		}
		else if(stateChange.equals("CO")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Colorado".toUpperCase());
		}

		else if(stateChange.equals("CT")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Connecticut".toUpperCase());
		}

		else if(stateChange.equals("DC")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("District of Columbia".toUpperCase());
			// Only this long name gets size 20. setChangeState and the row adapter repeat the same
			// check, so DC looks the same after a dialog pick.
			if(button.getText().equalsIgnoreCase("district of columbia")){
				button.setTextSize(20);
			}
		}

		else if(stateChange.equals("DE")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Delaware".toUpperCase());
		}

		else if(stateChange.equals("FL")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Florida".toUpperCase());
		}

		else if(stateChange.equals("GA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Georgia".toUpperCase());
		}

		else if(stateChange.equals("IA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Iowa".toUpperCase());
		}

		else if(stateChange.equals("ID")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Idaho".toUpperCase());
		}

		else if(stateChange.equals("IL")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Illinois".toUpperCase());
		}

		else if(stateChange.equals("IN")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Indiana".toUpperCase());
		}

		else if(stateChange.equals("KS")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Kansas".toUpperCase());
		}

		else if(stateChange.equals("KY")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Kentucky".toUpperCase());
		}

		else if(stateChange.equals("LA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Louisiana".toUpperCase());
		}

		else if(stateChange.equals("MA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Massachusetts".toUpperCase());
		}

		else if(stateChange.equals("MD")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Maryland".toUpperCase());
		}

		else if(stateChange.equals("ME")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Maine".toUpperCase());
		}

		else if(stateChange.equals("MI")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Michigan".toUpperCase());
		}

		else if(stateChange.equals("MN")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Minnesota".toUpperCase());
		}

		else if(stateChange.equals("MO")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Missouri".toUpperCase());
		}

		else if(stateChange.equals("MT")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Montana".toUpperCase());
		}

		else if(stateChange.equals("MT")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Montana".toUpperCase());
		}

		else if(stateChange.equals("NC")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("North Carolina".toUpperCase());
		}

		else if(stateChange.equals("ND")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("North Dakota".toUpperCase());
		}

		else if(stateChange.equals("NE")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Nebraska".toUpperCase());
		}

		else if(stateChange.equals("NH")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("New Hampshire".toUpperCase());
		}

		else if(stateChange.equals("NJ")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("New Jersey".toUpperCase());
		}

		else if(stateChange.equals("NM")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("New Mexico".toUpperCase());
		}

		else if(stateChange.equals("OH")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Ohio".toUpperCase());
		}

		else if(stateChange.equals("OK")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Oklahoma".toUpperCase());
		}
		else if(stateChange.equals("OR")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Oregon".toUpperCase());
		}

		else if(stateChange.equals("PA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Pennsylvania".toUpperCase());
		}

		else if(stateChange.equals("RI")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Rhode Island".toUpperCase());
		}
		
		else if(stateChange.equals("SC")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("South Carolina".toUpperCase());
		}
		else if(stateChange.equals("SD")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("South Dakota".toUpperCase());
		}
		else if(stateChange.equals("TN")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Tennessee".toUpperCase());
		}

		else if(stateChange.equals("VA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Virginia".toUpperCase());
		}

		else if(stateChange.equals("VT")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Vermont".toUpperCase());
		}

		else if(stateChange.equals("WA")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Washington".toUpperCase());
		}

		else if(stateChange.equals("WI")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Wisconsin".toUpperCase());
		}
	
		else if(stateChange.equals("WV")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("West Virginia".toUpperCase());
		}
		else if(stateChange.equals("WY")){
			showStateInListView(2);
			button=(SolleLinButton) findViewById(R.id.name_of_state);
			button.setText("Wyoming".toUpperCase());
		}}catch(Exception e){
			// Exceptions from any branch are printed only. Execution continues to the listener
			// setup below.
			e.printStackTrace();
		}

		// Both buttons route to this activity's onClick, which dispatches on the view id.
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.change_state).setOnClickListener(this);
		int currentapiVersion = Build.VERSION.SDK_INT;
		
		// The cast assumes the change_state view is a SolleLinButton, as the one looked up for
		// name_of_state is.
		SolleLinButton change_state_btn = (SolleLinButton) findViewById(R.id.change_state);
		// The change-state label gets 11 scaled pixels on both sides of this API check.
		if (currentapiVersion > Build.VERSION_CODES.GINGERBREAD_MR1){
		    change_state_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		} else {
			change_state_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		}
	}


	/**
	 * Stores the three values the confirm path puts into the result Intent. Unlike the
	 * two-argument overload, it does not touch Prefs or start a reload.
	 */
	private void setValues(String stateName,String stateAbr, String type){
		message=stateAbr;
		manual=type;
		stateFull=stateName;

	}


	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		// Handles the two buttons wired in onCreate; any other id falls through to default and
		// does nothing.
		switch (v.getId()) {
		
		case R.id.change_state:
			// Maps the on-screen name to its position in items so the dialog opens with that state
			// checked. Example: button text OHIO equals "Ohio" ignoring case, so stateCount
			// becomes 31, the position of OHIO in items.
			String prevStateName=button.getText().toString();
			if (prevStateName.equalsIgnoreCase("Texas"))stateCount = 1;
			else if (prevStateName.equalsIgnoreCase("California"))stateCount = 0;
			else if (prevStateName.equalsIgnoreCase("Arkansas"))stateCount = 2;
			else if (prevStateName.equalsIgnoreCase("Arizona"))stateCount = 3;
			else if (prevStateName.equalsIgnoreCase("Colorado"))stateCount = 4;
			else if (prevStateName.equalsIgnoreCase("Connecticut"))stateCount = 5;
			else if (prevStateName.equalsIgnoreCase("District of Columbia"))stateCount = 6;
			else if (prevStateName.equalsIgnoreCase("Delaware"))stateCount = 7;
			else if (prevStateName.equalsIgnoreCase("Florida"))stateCount = 8;
			else if (prevStateName.equalsIgnoreCase("Georgia"))stateCount = 9;
			else if (prevStateName.equalsIgnoreCase("Iowa"))stateCount = 10;
			else if (prevStateName.equalsIgnoreCase("Idaho"))stateCount = 11;
			else if (prevStateName.equalsIgnoreCase("illinois"))stateCount = 12;
			else if (prevStateName.equalsIgnoreCase("Indiana"))stateCount = 13;
			else if (prevStateName.equalsIgnoreCase("Kansas"))stateCount = 14;
			else if (prevStateName.equalsIgnoreCase("Kentucky"))stateCount = 15;
			else if (prevStateName.equalsIgnoreCase("Louisiana"))stateCount = 16;
			else if (prevStateName.equalsIgnoreCase("Massachusetts"))stateCount =17; 
			else if (prevStateName.equalsIgnoreCase("Maryland"))stateCount = 18;
			else if (prevStateName.equalsIgnoreCase("Maine"))stateCount = 19;
			else if (prevStateName.equalsIgnoreCase("Michigan"))stateCount = 20;
			else if (prevStateName.equalsIgnoreCase("Minnesota"))stateCount = 21;
			else if (prevStateName.equalsIgnoreCase("Missouri"))stateCount = 22;
			else if (prevStateName.equalsIgnoreCase("Montana"))stateCount = 23;
			else if (prevStateName.equalsIgnoreCase("North Carolina"))stateCount = 24;
			else if (prevStateName.equalsIgnoreCase("North Dakota"))stateCount = 25;
			else if (prevStateName.equalsIgnoreCase("Nebraska"))stateCount = 26;
			else if (prevStateName.equalsIgnoreCase("New Hampshire"))stateCount = 27;
			else if (prevStateName.equalsIgnoreCase("New Jersey"))stateCount = 28;
			else if (prevStateName.equalsIgnoreCase("New Mexico"))stateCount = 29;
			else if (prevStateName.equalsIgnoreCase("New York"))stateCount = 30;
			else if (prevStateName.equalsIgnoreCase("Ohio"))stateCount = 31;
			else if (prevStateName.equalsIgnoreCase("Oklahoma"))stateCount = 32;
			else if (prevStateName.equalsIgnoreCase("Oregon"))stateCount = 33;
			else if (prevStateName.equalsIgnoreCase("Pennsylvania"))stateCount = 34;
			else if (prevStateName.equalsIgnoreCase("Rhode Island"))stateCount = 35;
			else if (prevStateName.equalsIgnoreCase("South Carolina"))stateCount = 36;
			else if (prevStateName.equalsIgnoreCase("South Dakota"))stateCount = 37;
			else if (prevStateName.equalsIgnoreCase("Tennessee"))stateCount = 38;
			else if (prevStateName.equalsIgnoreCase("Virginia"))stateCount = 39;
			else if (prevStateName.equalsIgnoreCase("Vermont"))stateCount = 40;
			else if (prevStateName.equalsIgnoreCase("Washington"))stateCount = 41;
			else if (prevStateName.equalsIgnoreCase("Wisconsin"))stateCount = 42;
			else if (prevStateName.equalsIgnoreCase("West Virginia"))stateCount = 43;
			else if (prevStateName.equalsIgnoreCase("Wyoming"))stateCount = 44;
			
			// Dialog order: CALIFORNIA at 0 and TEXAS at 1, the two picks with their own list
			// modes. The index chain above and the mode choice in the listener both depend on this
			// order.
			final CharSequence[] items = { "CALIFORNIA","TEXAS","ARKANSAS","ARIZONA","COLORADO","CONNECTICUT","DISTRICT OF COLUMBIA","DELAWARE","FLORIDA","GEORGIA","IOWA",
									"IDAHO","ILLINOIS","INDIANA","KANSAS","KENTUCKY","LOUISIANA","MASSACHUSETTS", "MARYLAND","MAINE","MICHIGAN","MINNESOTA","MISSOURI","MONTANA",
									"NORTH CAROLINA","NORTH DAKOTA","NEBRASKA","NEW HAMPSHIRE", "NEW JERSEY","NEW MEXICO","NEW YORK","OHIO","OKLAHOMA","OREGON","PENNSYLVANIA",
									"RHODE ISLAND","SOUTH CAROLINA","SOUTH DAKOTA","TENNESSEE","VIRGINIA","VERMONT","WASHINGTON",
									"WISCONSIN","WEST VIRGINIA","WYOMING"};
			final String[] copy={"CALIFORNIA","TEXAS","ARKANSAS","ARIZONA","COLORADO","CONNECTICUT","DISTRICT OF COLUMBIA","DELAWARE","FLORIDA","GEORGIA","IOWA",
					"IDAHO","ILLINOIS","INDIANA","KANSAS","KENTUCKY","LOUISIANA","MASSACHUSETTS", "MARYLAND","MAINE","MICHIGAN","MINNESOTA","MISSOURI",
					"NORTH CAROLINA","NORTH DAKOTA","NEBRASKA","NEW HAMPSHIRE", "NEW JERSEY","NEW MEXICO","NEW YORK","OHIO","OKLAHOMA","OREGON","PENNSYLVANIA",
					"RHODE ISLAND","SOUTH CAROLINA","SOUTH DAKOTA","TENNESSEE","VIRGINIA","VERMONT","WASHINGTON",
					"WISCONSIN","WEST VIRGINIA","WYOMING"};
			setState=new ArrayList<String>();
			// Arrays.asList returns a fixed-size list backed by copy, so adding or removing
			// entries would throw UnsupportedOperationException.
			setState=Arrays.asList(copy);		

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Change State");
			// The listener runs once per pick. It dismisses the dialog, records the name and
			// index, and redraws the button and list, but it writes nothing to Prefs; the pick is
			// saved only when confirm is pressed.
			builder.setSingleChoiceItems(items, stateCount, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// levelDialog is already set here, because this listener cannot fire before
					// create() below has run.
					levelDialog.dismiss();
					// Records the picked upper-case name, for example OHIO, which getStateName
					// then returns.
					setStateName("" + String.valueOf(items[item]));
					stateCount=item;
					// TEXAS (index 1) gets list mode 0 and CALIFORNIA (index 0) gets mode 1. Every
					// other pick, such as OHIO at 31, gets mode 2 with its own index.
					if(stateCount==1){
						setChangeState(items, 0, item);
					}
					else if(stateCount==0){
						setChangeState(items, 1, item);
					}
					else{
						setChangeState(items, 2, stateCount);
					}
				}
			});
			// create() assigns levelDialog before show(), which the listener's dismiss call relies
			// on.
			levelDialog = builder.create();
			levelDialog.show();		
			break;

		case R.id.confirm:
			// A fallback result. On success, setResult(2, intent) below replaces it.
			setResult(RESULT_OK);
			try {
				// Saves the on-screen state to Prefs before the chain below reads it back.
				// Example: button OHIO is stored as Ohio and OH, so the OH branch sets message OH,
				// stateFull Ohio and manual "manual".
				setValues(setState, button.getText().toString());
				
				// Each branch reads Prefs again. Only TX maps to "camera", and DC's full name is
				// sent here as District Of Columbia.
				if (Prefs.getStateAbrevation(getApplicationContext()).equals("TX")){
					setValues("Texas","TX", "camera");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CA")){
					setValues("California","CA", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NY")){
					setValues("New York","NY", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("AR")){
					setValues("Arkansas","AR", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("AZ")){
					setValues("Arizona","AZ", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CO")){
					setValues("Colorado","CO", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CT")){
					setValues("Connecticut","CT", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("DC")){
					setValues("District Of Columbia","DC", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("DE")){
					setValues("Delaware","DE", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("FL")){
					setValues("Florida","FL", "manual");
				}
				else if (Prefs.getStateAbrevation(getApplicationContext()).equals("GA")){
					setValues("Georgia","GA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("IA")){
					setValues("Iowa","IA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("ID")){
					setValues("Idaho","ID", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("IL")){
					setValues("Illinois","IL", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("IN")){
					setValues("Indiana","IN", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("KS")){
					setValues("Kansas","KS", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("KY")){
					setValues("Kentucky","KY", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("LA")){
					setValues("Louisiana","LA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("MA")){
					setValues("Massachusetts","MA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("MD")){
					setValues("Maryland","MD", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("ME")){
					setValues("Maine","ME", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("MI")){
					setValues("Michigan","MI", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("MN")){
					setValues("Minnesota","MN", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("MO")){
					setValues("Missouri","MO", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("MT")){
					setValues("Montana","MT", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("NC")){
					setValues("North Carolina","NC", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("ND")){
					setValues("North Dakota","ND", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("NH")){
					setValues("New Hampshire","NH", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("NE")){
					setValues("Nebraska","NE", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("NJ")){
					setValues("New Jersey","NJ", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("NM")){
					setValues("New Mexico","NM", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("OH")){
					setValues("Ohio","OH", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("OK")){
					setValues("Oklahoma","OK", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("OR")){
					setValues("Oregon","OR", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("PA")){
					setValues("Pennsylvania","PA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("RI")){

					setValues("Rhode Island","RI", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("SC")){
					setValues("South Carolina","SC", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("SD")){
					setValues("South Dakota","SD", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("TN")){
					setValues("Tennessee","TN", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("VA")){
					setValues("Virginia","VA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("VT")){
					setValues("Vermont","VT", "manual");
				}

				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("WA")){
					setValues("Washington","WA", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("WI")){
					setValues("Wisconsin","WI", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("WV")){
					setValues("West Virginia","WV", "manual");
				}
				else if(Prefs.getStateAbrevation(getApplicationContext()).equals("WY")){
					setValues("Wyoming","WY", "manual");
				}

				// The extras are read by whichever activity started this one for a result.
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", message);

				intent.putExtra("MANUAL", manual);
				intent.putExtra("FULL", stateFull);
				intent.putExtra("STATEGAME", stateGame);
				// Code 2 with extras is the success result; it overrides the RESULT_OK set at the
				// top of this case.
				setResult(2, intent);// setResult to the parent

				this.finish();
				

			}catch (Exception e) {

					e.printStackTrace();}
					// Runs whether or not the try block threw, so a failure still closes the
					// screen with the RESULT_OK set above and no extras.
					finish();	
			
			break;
		default:
			break;
		}
	}

	/**
	 * Applied after a dialog pick. It rebuilds the game list in the given mode, stores the index
	 * so the dialog reopens with it checked, and shows the name from items on the state button.
	 * Example: item 30 shows NEW YORK with mode 2, the same mode onCreate uses for NY.
	 */
	private void setChangeState(CharSequence[] items, int stateType, int item) {
		showStateInListView(stateType);
		stateCount=item;
		
		// Looked up again so the field is set even when onCreate matched no abbreviation.
		button=(SolleLinButton) findViewById(R.id.name_of_state);
		button.setText(""+items[item]);

		// Same size rule as in onCreate, applied when DISTRICT OF COLUMBIA is picked from the
		// dialog.
		if(button.getText().equalsIgnoreCase("district of columbia")){
			button.setTextSize(20);
		}
	}



	/**
	 * Matches the state name without regard to case and writes its display name and abbreviation
	 * to Prefs. It then starts a worker thread that reloads GameConfig and LineConfig. A name
	 * matching no branch writes nothing to Prefs, but the reload still starts.
	 */
	protected void setValues(List<String> items, String item) {
		
		try {
			// Example: the button text NEW YORK matches the New York branch and stores New York
			// with NY.
			if(item.equalsIgnoreCase("TEXAS")){
				Prefs.setState(getApplicationContext(), "Texas");
				Prefs.setStateAbbrevation(getApplicationContext(), "TX");
						
			}
			else if(item.equalsIgnoreCase("CALIFORNIA")){
				Prefs.setState(getApplicationContext(), "California");
				Prefs.setStateAbbrevation(getApplicationContext(), "CA");

			}
			else if(item.equalsIgnoreCase("NEW YORK")){
				Prefs.setState(getApplicationContext(), "New York");
				Prefs.setStateAbbrevation(getApplicationContext(), "NY");

			}
			else if(item.equalsIgnoreCase("ARKANSAS")){
				Prefs.setState(getApplicationContext(), "Arkansas");
				Prefs.setStateAbbrevation(getApplicationContext(), "AR");

			}
			else if(item.equalsIgnoreCase("Arizona")){
				Prefs.setState(getApplicationContext(), "Arizona");
				Prefs.setStateAbbrevation(getApplicationContext(), "AZ");

			}
			else if(item.equalsIgnoreCase("Colorado")){
				Prefs.setState(getApplicationContext(), "Colorado");
				Prefs.setStateAbbrevation(getApplicationContext(), "CO");

			}
			else if(item.equalsIgnoreCase("Connecticut")){
				Prefs.setState(getApplicationContext(), "Connecticut");
				Prefs.setStateAbbrevation(getApplicationContext(), "CT");

			}
			else if(item.equalsIgnoreCase("District Of Columbia")){
				// The display name stored here is District of Columbia, while the confirm path
				// later sends District Of Columbia as FULL.
				Prefs.setState(getApplicationContext(), "District of Columbia");
				Prefs.setStateAbbrevation(getApplicationContext(), "DC");

			}
			else if(item.equalsIgnoreCase("Delaware")){
				Prefs.setState(getApplicationContext(), "Delaware");
				Prefs.setStateAbbrevation(getApplicationContext(), "DE");

			}
			else if(item.equalsIgnoreCase("Florida")){
				Prefs.setState(getApplicationContext(), "Florida");
				Prefs.setStateAbbrevation(getApplicationContext(), "FL");

			}
			else if(item.equalsIgnoreCase("Georgia")){
				Prefs.setState(getApplicationContext(), "Georgia");
				Prefs.setStateAbbrevation(getApplicationContext(), "GA");

			}
			else if(item.equalsIgnoreCase("Iowa")){
				Prefs.setState(getApplicationContext(), "Iowa");
				Prefs.setStateAbbrevation(getApplicationContext(), "IA");

			}
			else if(item.equalsIgnoreCase("Idaho")){
				Prefs.setState(getApplicationContext(), "Idaho");
				Prefs.setStateAbbrevation(getApplicationContext(), "ID");

			}
			else if(item.equalsIgnoreCase("Illinois")){
				Prefs.setState(getApplicationContext(), "Illinois");
				Prefs.setStateAbbrevation(getApplicationContext(), "IL");

			}
			else if(item.equalsIgnoreCase("Indiana")){
				Prefs.setState(getApplicationContext(), "Indiana");
				Prefs.setStateAbbrevation(getApplicationContext(), "IN");

			}
			else if(item.equalsIgnoreCase("Kansas")){
				Prefs.setState(getApplicationContext(), "Kansas");
				Prefs.setStateAbbrevation(getApplicationContext(), "KS");

			}
			else if(item.equalsIgnoreCase("Kentucky")){
				Prefs.setState(getApplicationContext(), "Kentucky");
				Prefs.setStateAbbrevation(getApplicationContext(), "KY");

			}
			else if(item.equalsIgnoreCase("Louisiana")){
				Prefs.setState(getApplicationContext(), "Louisiana");
				Prefs.setStateAbbrevation(getApplicationContext(), "LA");

			}
			else if(item.equalsIgnoreCase("Massachusetts")){
				Prefs.setState(getApplicationContext(), "Massachusetts");
				Prefs.setStateAbbrevation(getApplicationContext(), "MA");

			}
			else if(item.equalsIgnoreCase("Maryland")){
				Prefs.setState(getApplicationContext(), "Maryland");
				Prefs.setStateAbbrevation(getApplicationContext(), "MD");

			}
			else if(item.equalsIgnoreCase("Maine")){
				Prefs.setState(getApplicationContext(), "Maine");
				Prefs.setStateAbbrevation(getApplicationContext(), "ME");

			}
			else if(item.equalsIgnoreCase("Michigan")){
				Prefs.setState(getApplicationContext(), "Michigan");
				Prefs.setStateAbbrevation(getApplicationContext(), "MI");

			}
			else if(item.equalsIgnoreCase("Minnesota")){
				Prefs.setState(getApplicationContext(), "Minnesota");
				Prefs.setStateAbbrevation(getApplicationContext(), "MN");

			}
			else if(item.equalsIgnoreCase("Missouri")){
				Prefs.setState(getApplicationContext(), "Missouri");
				Prefs.setStateAbbrevation(getApplicationContext(), "MO");

			}
			else if(item.equalsIgnoreCase("Montana")){
				Prefs.setState(getApplicationContext(), "Montana");
				Prefs.setStateAbbrevation(getApplicationContext(), "MT");

			}
			else if(item.equalsIgnoreCase("North Carolina")){
				Prefs.setState(getApplicationContext(), "North Carolina");
				Prefs.setStateAbbrevation(getApplicationContext(), "NC");

			}
			else if(item.equalsIgnoreCase("North Dakota")){
				Prefs.setState(getApplicationContext(), "North Dakota");
				Prefs.setStateAbbrevation(getApplicationContext(), "ND");

			}
			else if(item.equalsIgnoreCase("Nebraska")){
				Prefs.setState(getApplicationContext(), "Nebraska");
				Prefs.setStateAbbrevation(getApplicationContext(), "NE");

			}
			else if(item.equalsIgnoreCase("New Hampshire")){
				Prefs.setState(getApplicationContext(), "New Hampshire");
				Prefs.setStateAbbrevation(getApplicationContext(), "NH");

			}
			else if(item.equalsIgnoreCase("New Jersey")){
				Prefs.setState(getApplicationContext(), "New Jersey");
				Prefs.setStateAbbrevation(getApplicationContext(), "NJ");

			}
			else if(item.equalsIgnoreCase("New Mexico")){
				Prefs.setState(getApplicationContext(), "New Mexico");
				Prefs.setStateAbbrevation(getApplicationContext(), "NM");

			}
			else if(item.equalsIgnoreCase("Ohio")){
				Prefs.setState(getApplicationContext(), "Ohio");
				Prefs.setStateAbbrevation(getApplicationContext(), "OH");

			}
			else if(item.equalsIgnoreCase("Oklahoma")){
				Prefs.setState(getApplicationContext(), "Oklahoma");
				Prefs.setStateAbbrevation(getApplicationContext(), "OK");

			}
			else if(item.equalsIgnoreCase("Oregon")){
				Prefs.setState(getApplicationContext(), "Oregon");
				Prefs.setStateAbbrevation(getApplicationContext(), "OR");

			}
			else if(item.equalsIgnoreCase("Pennsylvania")){
				Prefs.setState(getApplicationContext(), "Pennsylvania");
				Prefs.setStateAbbrevation(getApplicationContext(), "PA");

			}
			else if(item.equalsIgnoreCase("Rhode Island")){
				Prefs.setState(getApplicationContext(), "Rhode Island");
				Prefs.setStateAbbrevation(getApplicationContext(), "RI");

			}
			else if(item.equalsIgnoreCase("South Carolina")){
				Prefs.setState(getApplicationContext(), "South Carolina");
				Prefs.setStateAbbrevation(getApplicationContext(), "SC");

			}
			else if(item.equalsIgnoreCase("South Dakota")){
				Prefs.setState(getApplicationContext(), "South Dakota");
				Prefs.setStateAbbrevation(getApplicationContext(), "SD");

			}
			else if(item.equalsIgnoreCase("Tennessee")){
				Prefs.setState(getApplicationContext(), "Tennessee");
				Prefs.setStateAbbrevation(getApplicationContext(), "TN");

			}
			else if(item.equalsIgnoreCase("Virginia")){
				Prefs.setState(getApplicationContext(), "Virginia");
				Prefs.setStateAbbrevation(getApplicationContext(), "VA");

			}
			else if(item.equalsIgnoreCase("Vermont")){
				Prefs.setState(getApplicationContext(), "Vermont");
				Prefs.setStateAbbrevation(getApplicationContext(), "VT");

			}
			else if(item.equalsIgnoreCase("Washington")){
				Prefs.setState(getApplicationContext(), "Washington");
				Prefs.setStateAbbrevation(getApplicationContext(), "WA");

			}
			else if(item.equalsIgnoreCase("Wisconsin")){
				Prefs.setState(getApplicationContext(), "Wisconsin");
				Prefs.setStateAbbrevation(getApplicationContext(), "WI");

			}
			else if(item.equalsIgnoreCase("West Virginia")){
				Prefs.setState(getApplicationContext(), "West Virginia");
				Prefs.setStateAbbrevation(getApplicationContext(), "WV");

			}
			else if(item.equalsIgnoreCase("Wyoming")){
				Prefs.setState(getApplicationContext(), "Wyoming");
				Prefs.setStateAbbrevation(getApplicationContext(), "WY");

			}

			// reload the game and line configuration for the newly stored state
			Thread thread = new Thread() {
				public void run() {
					// Runs off the UI thread. Exceptions from building or loading either config
					// are discarded. The confirm path finishes right after starting it without
					// joining, so loading can complete after the result has been delivered.
					try {
						gameConfig = new GameConfig(
								StateSelectionActivity.this.getApplicationContext());
						// The static initialized flag is cleared before the instance loads its
						// JSON asset; LineConfig is loaded after GameConfig.
						GameConfig.setInitialized(false);
						gameConfig.InitFromJSONAsset(StateSelectionActivity.this
								.getApplicationContext());
						LineConfig.InitFromJSONAsset(StateSelectionActivity.this
								.getApplicationContext());
					} catch (Exception e) {

					}
				}

			};

			// Started only after the Prefs writes above, so any Prefs read made during the reload
			// finds the newly chosen state.
			thread.start();

		} catch (Exception e) {

			// Covers failures from the Prefs writes and from starting the thread; config loading
			// errors are swallowed inside the thread.
			e.printStackTrace();
		}

	}


	/**
	 * Replaces the game list's adapter. All three modes fill gameNames with the powerball and
	 * mega_millions strings, and any other value does nothing. Only mode 0 sets an item-click
	 * listener that shows a toast and finishes with RESULT_OK. That listener stays on the ListView
	 * when a later call uses mode 1 or 2, because those modes never replace it.
	 */
	void showStateInListView(int change){

		switch (change) {
		case 0:{
			try{
				// Cleared first because the adapter's getView reads this shared list by position,
				// and a stale entry would show in the new rows.
				gameNames.clear();
				Resources res = getResources();

				gameNames.add(res.getString(R.string.powerball));
				gameNames.add(res.getString(R.string.mega_millions));

				// The adapter keeps the base context, and its getView inflates rows with it.
				DiscussArrayAdapter adapter = new DiscussArrayAdapter(getBaseContext(), gameNames); 
				gamesList.setAdapter(adapter);

				gamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Finishes with RESULT_OK and no extras, unlike the code-2 result that
						// selectGame sends.
						Toast.makeText(getApplicationContext(), "CLICKED", Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
						finish();
					}
				});




			}catch (Resources.NotFoundException e) {

				// Only a missing string resource is caught here; other exceptions reach the
				// caller.
				e.printStackTrace();
			}}

		break;
		case 1:{
			try{
				// Mode 1 builds the same rows as mode 0 but leaves any existing item-click
				// listener in place.
				gameNames.clear();

				Resources res = getResources();

				gameNames.add(res.getString(R.string.powerball));
				gameNames.add(res.getString(R.string.mega_millions));


				DiscussArrayAdapter adapter = new DiscussArrayAdapter(getBaseContext(), gameNames); 
				gamesList.setAdapter(adapter);

			}catch (Resources.NotFoundException e) {

				e.printStackTrace();
			}
		}
		break;
		case 2:{

			try{
				// Mode 2 serves every state other than TX and CA, both at start-up and after a
				// dialog pick.
				gameNames.clear();
				Resources res = getResources();

				gameNames.add(res.getString(R.string.powerball));
				gameNames.add(res.getString(R.string.mega_millions));

				DiscussArrayAdapter adapter = new DiscussArrayAdapter(getBaseContext(), gameNames); 
				gamesList.setAdapter(adapter);

			}catch (Resources.NotFoundException e) {

				e.printStackTrace();
			}
		}
		}
	}

	/**
	 * Adapter for the game rows. Each row is a single button whose click calls the outer
	 * selectGame, so the row text flows straight into the result.
	 */
	public class DiscussArrayAdapter extends ArrayAdapter {
		private Context context;
		private WeakReference<StateSelectionActivity> mActivity;



		public DiscussArrayAdapter(Context context, ArrayList<String> listarr) {

			// The superclass gets an array copy of listarr, which fixes the row count. Row text is
			// read later from the outer gameNames.
			super(context, R.layout.games_list_row, listarr.toArray());
			// Kept for getView, which gets the layout inflater service from it.
			this.context = context;



		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
				// Inflates only when no recycled view is offered. Inflating with a null parent
				// means the root layout params of games_list_row are not applied.
				if (convertView == null) {

					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.games_list_row, null);}
				// The button with id row holds the game name, and selectGame reads this text back.
				SolleLinButton button=(SolleLinButton) convertView.findViewById(R.id.row);
				// Reads the outer list by position, so gameNames must hold at least as many
				// entries as the array given to super.
				button.setText(gameNames.get(position));

				// Same DC size rule as for the state button; it applies only if a row's text is
				// that name.
				if(button.getText().equalsIgnoreCase("district of columbia")){
					button.setTextSize(20);

				}

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clickability is off while selectGame runs synchronously on the UI
						// thread, and it is turned back on afterwards.
						v.setClickable(false);
						selectGame(v);
						v.setClickable(true);
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			// Returned even after a printed exception, in whatever state the view reached.
			return convertView;
		}


	}




	/**
	 * Upper-case name of the last dialog pick, or null before any pick. Confirm and selectGame do
	 * not change it.
	 */
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String name) {


		this.stateName=name;

	}
	/**
	 * Returns only what setAbvName last stored, or null if it was never called.
	 */
	public String getAbvName() {
		return abvName;
	}
	public void setAbvName(String name) {

		this.abvName=name;
	}
	/**
	 * Called when a game row's button is pressed. It records the game in the application, hands
	 * the on-screen state to ChangeState, builds the extras from the abbreviation then in Prefs,
	 * starts the config reload and finishes with result code 2.
	 */
	public void selectGame(View v){
		try {

			// A fallback result in case an exception stops the method before setResult(2, intent).
			setResult(RESULT_OK);
			
			// v is the clicked row button itself, and View.findViewById returns the view itself
			// when its id matches, so game is that same button.
			SolleLinButton game=(SolleLinButton) v.findViewById(R.id.row);
			SolleLinButton selcetedGameInfo=(SolleLinButton) findViewById(R.id.name_of_state);
			// The state currently shown on screen, which may be a dialog pick not yet saved by
			// confirm.
			String gameIsString=selcetedGameInfo.getText().toString();

			// The pressed game's name, sent as STATEGAME and also stored in the application below.
			stateGame=game.getText().toString();
			// The cast relies on the application context being a SolleLinApplication, which
			// onStart also assumes.
			SolleLinApplication application = (SolleLinApplication)getApplicationContext();
			application.setGameName(stateGame);

			ChangeState changeState=new ChangeState();
			// The Prefs chain below runs after this call returns, so the extras reflect whatever
			// abbreviation is stored at that point.
			changeState.stateChange(getApplicationContext(),gameIsString);

			// Example: TX gives MESSAGE TX, MANUAL "camera" and FULL TEXAS. Most FULL values on
			// this path are upper case, while DC is District Of Columbia.
			if (Prefs.getStateAbrevation(getApplicationContext()).equals("TX")){
				message="TX";
				manual="camera";
				stateFull="TEXAS";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CA")){
				message="CA";
				manual="manual";
				stateFull="CALIFORNIA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NY")){
				message="NY";
				manual="manual";
				stateFull="NEW YORK";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("AR")){
				message="AR";
				manual="manual";
				stateFull="Arkansas".toUpperCase();

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("AZ")){
				message="AZ";
				manual="manual";
				stateFull="ARIZONA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CO")){
				message="CO";
				manual="manual";
				stateFull="COLORADO";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("CT")){
				message="CT";
				manual="manual";
				stateFull="CONNECTICUT";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("DC")){
				message="DC";
				manual="manual";
				stateFull="District Of Columbia";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("DE")){
				message="DE";
				manual="manual";
				stateFull="DELAWARE";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("FL")){
				message="FL";
				manual="manual";
				stateFull="FLORIDA";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("GA")){
				message="GA";
				manual="manual";
				stateFull="GEORGIA";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("IA")){
				message="IA";
				manual="manual";
				stateFull="IOWA";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("ID")){
				message="ID";
				manual="manual";
				stateFull="IDAHO";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("IL")){
				message="IL";
				manual="manual";
				stateFull="ILLINOIS";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("IN")){
				message="IN";
				manual="manual";
				stateFull="INDIANA";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("KS")){
				message="KS";
				manual="manual";
				stateFull="KANSAS";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("KY")){
				message="KY";
				manual="manual";
				stateFull="KENTUCKY";
			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("LA")){
				message="LA";
				manual="manual";
				stateFull="LOUISIANA";
			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MA")){
				message="MA";
				manual="manual";
				stateFull="Massachusetts".toUpperCase();

			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MD")){
				message="MD";
				manual="manual";
				stateFull="MARYLAND";


			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("ME")){
				message="ME";
				manual="manual";
				stateFull="MAINE";


			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MI")){
				message="MI";
				manual="manual";
				stateFull="MICHIGAN";


			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MN")){
				message="MN";
				manual="manual";
				stateFull="MINNESOTA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MO")){
				message="MO";
				manual="manual";
				stateFull="MISSOURI";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("MT")){
				message="MT";
				manual="manual";
				stateFull="MONTANA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NC")){
				message="NC";
				manual="manual";
				stateFull="NORTH CAROLINA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("ND")){
				message="ND";
				manual="manual";
				stateFull="NORTH DAKOTA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NE")){
				message="NE";
				manual="manual";
				stateFull="NEBRASKA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NH")){
				message="NH";
				manual="manual";
				stateFull="NEW HAMPSHIRE";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NJ")){
				message="NJ";
				manual="manual";
				stateFull="NEW JERSEY";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("NM")){
				message="NM";
				manual="manual";
				stateFull="NEW MEXICO";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("OH")){
				message="OH";
				manual="manual";
				stateFull="OHIO";

			}

			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("OK")){
				message="OK";
				manual="manual";
				stateFull="OKLAHOMA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("OR")){
				message="OR";
				manual="manual";
				stateFull="OREGON";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("PA")){
				message="PA";
				manual="manual";
				stateFull="Pennsylvania".toUpperCase();

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("RI")){
				message="RI";
				manual="manual";
				stateFull="RHODE ISLAND";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("SC")){
				message="SC";
				manual="manual";
				stateFull="SOUTH CAROLINA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("SD")){
				message="SD";
				manual="manual";
				stateFull="SOUTH DAKOTA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("TN")){
				message="TN";
				manual="manual";
				stateFull="TENNESSEE";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("VA")){
				message="VA";
				manual="manual";
				stateFull="VIRGINIA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("VT")){
				message="VT";
				manual="manual";
				stateFull="VERMONT";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WA")){
				message="WA";
				manual="manual";
				stateFull="WASHINGTON";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WI")){
				message="WI";
				manual="manual";
				stateFull="WISCONSIN";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WV")){
				message="WV";
				manual="manual";
				stateFull="WEST VIRGINIA";

			}
			else if (Prefs.getStateAbrevation(getApplicationContext()).equals("WY")){
				message="WY";
				manual="manual";
				stateFull="WYOMING";

			}

			// Same reload as in setValues, started after the ChangeState call. The activity
			// finishes without waiting for it, and exceptions inside it are discarded.
			Thread thread = new Thread() {
				public void run() {
					try {
						gameConfig = new GameConfig(
								StateSelectionActivity.this.getApplicationContext());
						// The flag is cleared before the JSON loads, in the same order as in
						// setValues.
						GameConfig.setInitialized(false);
						gameConfig.InitFromJSONAsset(StateSelectionActivity.this
								.getApplicationContext());
						LineConfig.InitFromJSONAsset(StateSelectionActivity.this
								.getApplicationContext());
					} catch (Exception e) {

					}
				}

			};

			thread.start();




			Intent intent = new Intent();
			intent.putExtra("MESSAGE", message);

			intent.putExtra("FULL", stateFull);
			intent.putExtra("MANUAL", manual);
			intent.putExtra("STATEGAME", stateGame);
			// Code 2 with STATEGAME set to the pressed row's game name; the extras are the same
			// keys the confirm path sends.
			setResult(2, intent);// setResult to the parent

			this.finish();}catch (Exception e) {

				// On an exception the result stays RESULT_OK from the top of the method, and the
				// activity does not finish here.
				e.printStackTrace();
			}
	}




}
