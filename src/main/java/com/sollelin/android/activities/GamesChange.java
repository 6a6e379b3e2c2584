/*
 * Returns a new list holding the same two fixed game names for any state string; the state
 * argument is never read.
 */
package com.sollelin.android.activities;

import java.util.ArrayList;

public class GamesChange {
	
	public GamesChange()
	{
		
	}
	
	public ArrayList<String>  GameChangeState(String state)
	{
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("MEGA MILLIONS");
		arrayList.add("POWERBALL");
		return arrayList;
		
		
	}

}
