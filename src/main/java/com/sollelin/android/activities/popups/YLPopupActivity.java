/*
 * Base class for popups. onCreate reads the exit animation from the launching intent, with a left
 * slide as the default. finish plays that animation, and finishWithoutAnimation skips it for
 * screens that animate themselves out.
 */
package com.sollelin.android.activities.popups;

import android.os.Bundle;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;

public abstract class YLPopupActivity extends YLActivity {
    /**
     * Int extra that holds an animation resource id, set by whoever launches the popup.
     */
    public static final String EXTRA_EXIT_ANIMATION = "exit_animation";

    protected int mExitAnimation = R.anim.slide_out_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check for a custom exit animation
        mExitAnimation = getIntent().getIntExtra(EXTRA_EXIT_ANIMATION, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        // override default transition with the exit animation
        overridePendingTransition(0, mExitAnimation);
    }

    /**
     * Calls YLActivity's finish directly, bypassing the override above and its
     * overridePendingTransition.
     */
    protected void finishWithoutAnimation() {
        super.finish();
    }
}
