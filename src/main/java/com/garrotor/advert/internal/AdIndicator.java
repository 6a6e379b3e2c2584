package com.garrotor.advert.internal;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrotor.advert.R;

/**
 * The small badge in a corner of a fullscreen ad; tapping it closes the ad. Where the creative
 * shows its own indicator, the badge only keeps the tap area.
 */
public class AdIndicator extends FrameLayout {

    private final ImageView icon;

    public AdIndicator(Activity activity, String position, View.OnClickListener clickListener, boolean visible) {
        super(activity);
        int size = AdUtils.dpToPx(activity, 30.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(position.startsWith("top") ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(position.endsWith("right") ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        setLayoutParams(params);

        icon = new ImageView(activity);
        icon.setImageResource(R.drawable.verve_ad_sdk_icon);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(clickListener);
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowDefaultIndicator(boolean show) {
        icon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
