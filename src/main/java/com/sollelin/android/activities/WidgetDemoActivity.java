/*
 * Shows the widget demo layout and nothing more; the tools screen opens it.
 */
package com.sollelin.android.activities;

import android.os.Bundle;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;

public class WidgetDemoActivity extends YLActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_demo);
	}
}
