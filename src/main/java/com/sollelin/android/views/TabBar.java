/*
 * Builds a bar from the tab_bar layout with five buttons and two count labels, sized in proportion
 * to the dimensions reported by its YLImageView. The constructor inflates the layout and looks up
 * the children in init. It then hides the buttons, sets the label layer's alpha to 0 and fills
 * both labels from Prefs. powerUp later shows the buttons and fades the labels in, and the fade's
 * start and end reach the animation listener. Every size change rebuilds each child's LayoutParams
 * from a shared LayoutValues template. Clicks are routed by view id to the item listener, and a
 * Notify success reloads both counts from Prefs.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

import java.util.EventListener;

/**
 * The bar is its own click listener for the five buttons and its own listener for the label fade.
 * It implements Notify so that a completed request can refresh the counts.
 */
public class TabBar extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener, Notify {

    public static final String BROADCAST_ACTION = "com.example.service";

    /*==============================================================================================
    INTERFACES
    ==============================================================================================*/
    public interface OnTabBarItemClickListener extends EventListener {
        /**
         * There is one callback per button. onTicketClicked is reached only when the ticket label
         * parses to a number above zero.
         */
        public void onCameraClicked();
        public void onCoinClicked();
        public void onSettingsClicked();
        public void onLocationClicked();
        public void onTicketClicked();
    }
    public interface OnTabBarAnimationListener extends EventListener {
        /**
         * These callbacks receive the start and the end of the label fade that powerUp begins.
         */
        public void onTabBarAnimationDidStart();
        public void onTabBarAnimationDidEnd();
    }

    /*==============================================================================================
    CLASSES
    ==============================================================================================*/
    private interface ScaleValues {
        /**
         * Each value is a fraction of the image view's dimensions. HEIGHT is passed to
         * setImageScale. SETTINGS_WIDTH, LOCATION_WIDTH, BOTTOM_ROW_WIDTH, CAMERA_BUTTON_SIZE,
         * TEXT_WIDTH and TEXT_SIDE_OFFSET multiply the image width, and the rest multiply the
         * image height.
         */
        public static final float HEIGHT                    = 0.457f;
        public static final float FUNCTIONAL_HEIGHT         = 0.140f;
        public static final float TOP_ROW_OFFSET            = 0.128f;
        public static final float SETTINGS_WIDTH            = 0.3125f;
        public static final float TOP_ROW_HEIGHT            = 0.160f;
        public static final float TEXT_TOP_OFFSET           = 0.330f;
        public static final float TEXT_SIDE_OFFSET          = 0.142f;
        public static final float TEXT_HEIGHT               = 0.066f;
        public static final float TEXT_WIDTH                = 0.156f;
        public static final float CAMERA_BUTTON_OFFSET      = 0.042f;
        public static final float CAMERA_BUTTON_SIZE        = 0.334f;
        public static final float LOCATION_WIDTH            = 0.340f;
        public static final float BOTTOM_ROW_OFFSET         = 0.2914f;
        public static final float BOTTOM_ROW_WIDTH          = 0.3656f;
    }
    /**
     * A mutable template holding a top margin, a width, a height and at most one RelativeLayout
     * rule. The sizing methods mutate a single instance between calls, so any field that is not
     * reset carries over to the next child.
     */
    private static class LayoutValues {

        private boolean mHasRule;

        private int mWidth;
        private int mHeight;
        private int mY;
        private int mKey;
        private int mValue;

        public LayoutValues() {}
        public LayoutValues(int y, int width, int height) {
            mY = y;
            mWidth = width;
            mHeight = height;
        }
        /**
         * The float values are truncated toward zero by the int casts, so 38.4 becomes 38.
         */
        public LayoutValues(float y, float width, float height) {
            this((int)y, (int)width, (int)height);
        }
        public int getY() {
            return mY;
        }
        public void setY(int y) {
            mY = y;
        }
        public void setY(float y) {
            setY((int)y);
        }
        public int getWidth() {
            return mWidth;
        }
        public void setWidth(int width) {
            mWidth = width;
        }
        public void setWidth(float width) {
            setWidth((int)width);
        }
        public int getHeight() {
            return mHeight;
        }
        public void setHeight(float height) {
            setHeight((int)height);
        }
        public void setHeight(int height) {
            mHeight = height;
        }
        public int getKey() {
            return mKey;
        }
        public int getValue() {
            return mValue;
        }
        public boolean hasRule() {
            return mHasRule;
        }
        public void setRule(int key, int value) {
            // Only one rule is held at a time, so a second setRule replaces the first key and
            // value.
            mHasRule = true;
            mKey = key;
            mValue = value;
        }
        public void removeRule() {
            // Clearing the flag makes the update methods skip addRule, and the child falls back to
            // RelativeLayout's default left placement.
            mHasRule = false;
            mKey = 0;
            mValue = 0;
        }
        public LayoutValues copy() {
            // The copy is a field-by-field snapshot, so later mutations of the template do not
            // reach a child that was already updated.
            LayoutValues layoutValues = new LayoutValues();
            layoutValues.mY = mY;
            layoutValues.mWidth = mWidth;
            layoutValues.mHeight = mHeight;
            layoutValues.mHasRule = mHasRule;
            layoutValues.mKey = mKey;
            layoutValues.mValue = mValue;
            return layoutValues;
        }
    }

    /*==============================================================================================
    MEMBERS
    ==============================================================================================*/
    private int mFunctionalHeight;
    /**
     * The field is static so that setUpdatedValue can reach it without an instance. Every init
     * overwrites it, so it refers to the label of the most recently constructed TabBar.
     */
    private static YLTextView mTicketCount;
    private YLTextView mCoinCount;
    private RelativeLayout mTextLayout;
    private Button mCameraButton;
    private Button mTicketButton;
    private Button mCoinsButton;
    private Button mSettingsButton;
    private Button mLocationButton;
    private YLImageView mImageView;
    private OnTabBarItemClickListener mItemClickListener;
    private OnTabBarAnimationListener mAnimationListener;
    private Context ctx;

    /*==============================================================================================
    PROPERTIES
    ==============================================================================================*/
    public int getTabBarHeight() {
        return mImageView.getTotalHeight();
    }
    public int getFunctionalHeight() {
        // This value is computed once in init and is not recomputed when the size changes.
        return mFunctionalHeight;
    }
    public void setOnTabBarItemClickListener(OnTabBarItemClickListener onTabBarItemClickListener) {
        mItemClickListener = onTabBarItemClickListener;
    }
    public void setOnTabBarAnimationListener(OnTabBarAnimationListener onTabBarAnimationListener) {
        mAnimationListener = onTabBarAnimationListener;
    }
    private int getTicketCount() {
        // This reads the count back from the label text, so it reflects whatever was last written
        // there by any of the setters.
        return Integer.parseInt(mTicketCount.getText().toString());
    }
    public void setTicketCount(int count) {
        setTicketCount(Integer.toString(count));
    }
    public void setTicketCount(float count) {
        // Float.toString writes a decimal form, for example 12f becomes "12.0".
        setTicketCount(Float.toString(count));
    }
    public void setTicketCount(String count) {
        mTicketCount.setText(count);
    }
    public void setCoinCount(int count) {
        setCoinCount(Integer.toString(count));
    }
    public void setCoinCount(float count) {
        setCoinCount(Float.toString(count));
    }
    public void setCoinCount(String count) {
        mCoinCount.setText(count);
    }

    /*==============================================================================================
    CONSTRUCTOR
    ==============================================================================================*/
    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx=context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The inflated children are added directly to this layout, which lets init find them with
        // findViewById.
        layoutInflater.inflate(R.layout.tab_bar, this);
        // init must run before setEnabled, because the overridden setEnabled dereferences all five
        // buttons.
        init();
        setWillNotDraw(false);
        setEnabled(false);
        hideTextViews();
        loadCountData();

    }

    /*==============================================================================================
    PUBLIC METHODS
    ==============================================================================================*/
    public void powerUp() {
        // The buttons become visible at once while the labels fade in. onAnimationEnd enables the
        // bar again when the fade finishes.
        setEnabled(true);
        showTextViews();
    }
    public void updateData() {
    }

    /*==============================================================================================
    INITIALISATION
    ==============================================================================================*/
    private void init() {
        mImageView = (YLImageView) findViewById(R.id.imageView);
        mImageView.setImageScale(ScaleValues.HEIGHT);

        // This is read after setImageScale has been applied to the image view.
        mFunctionalHeight = (int) (mImageView.getImageHeight() * ScaleValues.FUNCTIONAL_HEIGHT);

        mCameraButton = (Button) findViewById(R.id.camera);
        mCameraButton.setOnClickListener(this);

        mSettingsButton = (Button) findViewById(R.id.settings);
        mSettingsButton.setOnClickListener(this);

        mTicketButton = (Button) findViewById(R.id.ticket);
        mTicketButton.setOnClickListener(this);

        mLocationButton = (Button) findViewById(R.id.location);
        mLocationButton.setOnClickListener(this);
        mTextLayout = (RelativeLayout) findViewById(R.id.textLayout);
        mCoinsButton = (Button) findViewById(R.id.coins);
        mCoinsButton.setOnClickListener(this);
        mTicketCount = (YLTextView) findViewById(R.id.ticket_count);

        mCoinCount = (YLTextView) findViewById(R.id.coin_count);

    }
    public static void  setUpdatedValue(String msgData){
        // If no TabBar has been constructed yet, mTicketCount is null. The resulting
        // NullPointerException is caught and printed, and the call has no other effect.
        try {
            mTicketCount.setText(msgData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadCountData() {

        // Any failure while reading Prefs is printed and leaves both labels as they were.
        try {
            float coins = Prefs.getCoinCount(getContext());
            int tickets = Prefs.getUncheckedTicketCount(getContext());
            setCoinCount(coins);
            setTicketCount(tickets);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*==============================================================================================
    LAYOUT
    ==============================================================================================*/
    private void sizeButtons(float width, float height) {
        // Worked example for an image of 640x300. Settings gets a top margin of 38, a width of 200
        // and a height of 48. Location keeps those values but is 217 wide and aligned right.
        // Ticket and coins move to a margin of 87 with a width of 233 and keep the height of 48;
        // ticket sits left and coins sits right. Camera is a centered 213x213 square at a margin
        // of 12.
        float topRowOffset = ScaleValues.TOP_ROW_OFFSET * height, settingsWidth = ScaleValues.SETTINGS_WIDTH * width,
                topRowHeight = ScaleValues.TOP_ROW_HEIGHT * height;
        try {
            LayoutValues values = new LayoutValues(topRowOffset, settingsWidth, topRowHeight);
            updateButton(mSettingsButton, values);
            // The location button reuses the settings row's top margin and height and changes only
            // its width and alignment.
            values.setWidth(ScaleValues.LOCATION_WIDTH * width);
            values.setRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            updateButton(mLocationButton, values);
            values.setY(ScaleValues.BOTTOM_ROW_OFFSET * height);
            values.setWidth(ScaleValues.BOTTOM_ROW_WIDTH * width);
            // The rule is cleared so that the ticket button has no right alignment left over from
            // the location button.
            values.removeRule();
            updateButton(mTicketButton, values);
            values.setRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            updateButton(mCoinsButton, values);
            float cameraY = ScaleValues.CAMERA_BUTTON_OFFSET * height, buttonWidth = ScaleValues.CAMERA_BUTTON_SIZE
                    * width;
            values.setY(cameraY);
            values.setWidth(buttonWidth);
            // The height is set to the width so that the camera button is square. Without this
            // line it would keep the bottom row's height.
            values.setHeight(buttonWidth);
            values.setRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            updateButton(mCameraButton, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void sizeTextViews(float width, float height) {
        // For a 640x300 image, both labels get a top margin of 99, a width of 99 and a height of
        // 19. The side margin of 90 is applied on the left for tickets and on the right for coins.
        float yOffset = ScaleValues.TEXT_TOP_OFFSET * height, xOffset = ScaleValues.TEXT_SIDE_OFFSET * width,
                txtHeight = ScaleValues.TEXT_HEIGHT * height, txtWidth = ScaleValues.TEXT_WIDTH * width;
        try {
            LayoutValues values = new LayoutValues(yOffset, txtWidth, txtHeight);
            updateTextView(mTicketCount, values, xOffset);
            values.setRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            updateTextView(mCoinCount, values, xOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void updateButton(Button button, LayoutValues values) {
        try {
            LayoutValues newValues = values.copy();
            // Inside a RelativeLayout subclass, LayoutParams resolves to
            // RelativeLayout.LayoutParams, which is what makes addRule available.
            LayoutParams layoutParams = new LayoutParams(newValues.getWidth(), newValues.getHeight());
            layoutParams.topMargin = newValues.getY();
            if(newValues.hasRule()) {
                layoutParams.addRule(newValues.getKey(), newValues.getValue());
            }
            button.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void updateTextView(YLTextView textView, LayoutValues values, float xOffset) {
        updateTextView(textView, values, (int)xOffset);
    }
    private void updateTextView(YLTextView textView, LayoutValues values, int xOffset) {
        try {
            LayoutValues newValues = values.copy();
            LayoutParams layoutParams = new LayoutParams(newValues.getWidth(), newValues.getHeight());
            layoutParams.topMargin = newValues.getY();
            // The side margin follows the alignment. A right-aligned label gets a right margin,
            // and otherwise a left margin is used.
            if(newValues.hasRule()) {
                layoutParams.addRule(newValues.getKey(), newValues.getValue());
                layoutParams.rightMargin = xOffset;
            } else {
                layoutParams.leftMargin = xOffset;
            }
            textView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void hideTextViews() {
        Utils.setAlpha(mTextLayout, 0f);
    }
    private void showTextViews() {
        try {
            Utils.setAlpha(mTextLayout, 1f);
            AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);
            fadeAnimation.setDuration(getResources().getInteger(R.integer.animation_duration));
            fadeAnimation.setAnimationListener(this);
            mTextLayout.startAnimation(fadeAnimation);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /*==============================================================================================
    OVERRIDE METHODS
    ==============================================================================================*/
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The children are sized from the image view's reported dimensions rather than from w and
        // h.
        float width = mImageView.getImageWidth(), height = mImageView.getImageHeight();
        sizeButtons(width, height);
        sizeTextViews(width, height);
        // The new params take effect in this layout pass only once measured; without it the
        // buttons and counts are laid out at 0x0 until something else asks for a layout.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // INVISIBLE hides the buttons but keeps their space in the layout, so the other children
        // do not shift.
        int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
        mCameraButton.setVisibility(visibility);
        mSettingsButton.setVisibility(visibility);
        mTicketButton.setVisibility(visibility);
        mLocationButton.setVisibility(visibility);
        mCoinsButton.setVisibility(visibility);
    }

    /*==============================================================================================
    BUTTON CLICK
    ==============================================================================================*/
    @Override
    public void onClick(View view) {
        // Without a listener, every click is ignored.
        if(mItemClickListener != null) {
            switch(view.getId()) {
                case R.id.camera:
                    mItemClickListener.onCameraClicked();
                    break;
                case R.id.coins:
                    mItemClickListener.onCoinClicked();
                    break;
                case R.id.location:
                    mItemClickListener.onLocationClicked();
                    break;
                case R.id.settings:
                    mItemClickListener.onSettingsClicked();
                    break;
                case R.id.ticket:
                    // A ticket click is forwarded only when the parsed label value is above zero.
                    if(getTicketCount() > 0) {
                        mItemClickListener.onTicketClicked();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*==============================================================================================
    ANIMATION
    ==============================================================================================*/
    @Override public void onAnimationStart(Animation animation) {
        if(mAnimationListener != null) {
            mAnimationListener.onTabBarAnimationDidStart();
        }
    }
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation) {
        // The buttons are made visible again when the fade ends, which repeats the enabling done
        // by powerUp.
        setEnabled(true);
        if(mAnimationListener != null) {
            mAnimationListener.onTabBarAnimationDidEnd();
        }
    }

    @Override
    public void onFailure(int responseStatus, String message) {

    }

    @Override
    public void onSuccess(int responseStatus, Object responseData) {
        // The counts are reloaded from Prefs whatever the status code or data returned.
        loadCountData();
    }
}
