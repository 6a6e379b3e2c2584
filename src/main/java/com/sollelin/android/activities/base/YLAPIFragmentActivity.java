package com.sollelin.android.activities.base;

/**
 * Base of the map and manual-entry screens that host fragments and load their data from the server.
 */
public abstract class YLAPIFragmentActivity extends YLAPIActivity {
}
