/*
 * Starts an activity that sets no content view and adds nothing to the base onCreate.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.os.Bundle;

public class GamesActivity extends Activity 

{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
