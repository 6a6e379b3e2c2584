package com.sollelin.android.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.navdrawer.SimpleSideDrawer;
import com.sollelin.android.R;
import com.sollelin.android.navigation_drawer.SlideNavigationControl;
import com.sollelin.android.utils.Notify;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

/**
 * Base of the screens that load their data from the server: fetchData shows the progress dialog and asks the
 * screen for its request (onAPIRequest); the answer comes back through onAPISuccess or onAPIFailure.
 */
public abstract class YLAPIActivity extends YLActivity implements Notify {

    public static final int DEFAULT_REQUEST_CODE = 0;

    protected SlideNavigationControl mSlideNavigationControl;

    public abstract void onAPIRequest(int requestCode);

    public abstract void onAPISuccess(int requestCode, Object requestData);

    /**
     * Shows the server's message; returns true when the failure was handled.
     */
    public boolean onAPIFailure(int requestCode, Object requestData) {
        if (requestData != null) {
            mHelper.showAlertDialog(this, requestData.toString());
        }
        return true;
    }

    /**
     * Whether the screen loads its data by itself when it is created; screens that load it themselves keep the
     * default, false.
     */
    public boolean shouldAutoLoadAPI() {
        return false;
    }

    public boolean shouldShowProgressDialog(int requestCode) {
        return true;
    }

    public int getDialogMessageID() {
        return R.string.api_loading_message;
    }

    public void fetchData() {
        fetchData(DEFAULT_REQUEST_CODE);
    }

    public void fetchData(int requestCode) {
        if (shouldShowProgressDialog(requestCode)) {
            mHelper.showDialog(getDialogMessageID());
        }
        onAPIRequest(requestCode);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (shouldAutoLoadAPI()) {
            fetchData();
        }
    }

    @Override
    public void onSuccess(int messageCode, Object payload) {
        mHelper.hideDialog();
        onAPISuccess(messageCode, payload);
    }

    @Override
    public void onFailure(int messageCode, String error) {
        mHelper.hideDialog();
        onAPIFailure(messageCode, error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Puts the side menu (the navigation drawer) on the given screen, and its menu button where the screen has none.
     */
    public void setSlider(Activity activity) {
        if (activity.findViewById(R.id.button_menu) == null) {
            activity.addContentView(activity.getLayoutInflater().inflate(R.layout.menu_button, null),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        SimpleSideDrawer drawer = new SimpleSideDrawer(activity);
        drawer.setRightBehindContentView(R.layout.navigation_drawer);
        mSlideNavigationControl = new SlideNavigationControl(activity);
        mSlideNavigationControl.setRightSideMenu(drawer);
    }

    public void setNavigationDrawerData() {
        if (mSlideNavigationControl != null) {
            mSlideNavigationControl.setDynamicData();
        }
    }

    public void setYooCoins() {
        if (mSlideNavigationControl != null) {
            mSlideNavigationControl.setYooCoin();
        }
    }

    /**
     * Opens the offers through which the user earns coins.
     */
    public void showOfferUsingSuperLink() {
        startActivity(new Intent(this, WatchAndEarnActivity.class));
    }
}
