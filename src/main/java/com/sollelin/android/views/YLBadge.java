/*
 * Badge built in code from an icon with a count centred over it, hidden until told to show.
 * setData shows it only when the DrawData has a badge notification. It uses the inactive icon for
 * pending draws and the active icon otherwise, and prints the unchecked ticket count. Without a
 * notification, setData resets the icon and hides the badge. setImageResource swaps the icon and
 * shows the badge without touching the text.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.utils.Utils;

public class YLBadge extends RelativeLayout {

    /**
     * Fixed ids for the two children created in code.
     */
    private interface ViewID {
        int IMAGE_VIEW = 32422;
        int TEXT_VIEW = 32423;
    }

    private ImageView mImageView;
    private YLTextView mTextView;

    public YLBadge(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable d = getResources().getDrawable(R.drawable.icon_forward);
        // The image is a square sized from the forward icon's intrinsic width, although a badge
        // drawable is displayed in it.
        int size = d.getIntrinsicWidth();
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_HORIZONTAL, TRUE);

        mImageView = new ImageView(context);
        mImageView.setId(ViewID.IMAGE_VIEW);
        mImageView.setImageResource(R.drawable.lotto_header_badge_active);
        addView(mImageView, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        mTextView = new YLTextView(context);
        mTextView.setId(ViewID.TEXT_VIEW);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTypeface(Utils.getTypeface(context,2));
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(18);
        addView(mTextView, params);

        // Stays invisible until setData finds a notification or setImageResource is called.
        setVisibility(INVISIBLE);
    }

    public void setData(DrawData data) {
        // Used when there is no notification, while the badge is hidden.
        int iconResourceToUse = R.drawable.icon_forward;
        try {
            int visibility = View.INVISIBLE;
            if(data != null && data.hasBadgeNotification()) {
                boolean isPending = GameStateEnum.PENDING.equals(data.getGameState());
                iconResourceToUse = (isPending) ? R.drawable.lotto_header_badge_inactive : R.drawable.lotto_header_badge_active;
                // For example, a count of 3 shows as "3".
                mTextView.setText(Integer.toString(data.getUncheckedTicketCount()));
                visibility = View.VISIBLE;
            }

            mImageView.setImageResource(iconResourceToUse);
            setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageResource(int id) {
        mImageView.setImageResource(id);
        setVisibility(View.VISIBLE);
    }
}
