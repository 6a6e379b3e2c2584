/*
 * Maps a state name, matched case-insensitively, to its lottery game names and saves the state and
 * abbreviation to Prefs. Texas gives eight games and California two; any other name returns an
 * empty list and changes nothing.
 */
package com.sollelin.android.activities;

import android.content.Context;

import com.sollelin.android.utils.Prefs;

import java.util.ArrayList;

public class ChangeGame {

	int stateCount;

	/**
	 * The same list is cleared and returned on each call, so an earlier result changes when
	 * stateChange runs again.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();

	public ArrayList stateChange(Context context, String prevStateName) {

		arrayList.clear();
		if (prevStateName.equalsIgnoreCase("Texas")) {
			Prefs.setStateAbbrevation(context, "TX");
			Prefs.setState(context, "Texas");
			arrayList.add("POWERBALL");
			arrayList.add("MEGA MILLION");
			arrayList.add("DAILY 4");
			arrayList.add("LOTTO TEXAS");
			arrayList.add("CASH FIVE");
			arrayList.add("PICK 3");
			arrayList.add("TWO STEP");
			arrayList.add("ALL OR NOTHING");
			stateCount = 0;
		} else if (prevStateName.equalsIgnoreCase("California")) {
			arrayList.clear();
			Prefs.setStateAbbrevation(context, "CA");
			Prefs.setState(context, "California");
			arrayList.add("POWERBALL");
			arrayList.add("MEGA MILLION");
			stateCount = 1;
		}
		return arrayList;
	}

}
