package com.sollelin.android.activities.base;

/**
 * Base of the pager and camera screens that host fragments.
 */
public class YLFragmentActivity extends YLActivity {
}
