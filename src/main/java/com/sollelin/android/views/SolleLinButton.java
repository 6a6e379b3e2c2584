/*
 * A FrameLayout that wraps a transparent Button and paints its own rounded background and an
 * optional triangular arrow on one side. The background is either a solid fill from
 * backgroundPaint or a bitmap drawn through a BitmapShader. init() sets defaults first, and the
 * XML constructor then overrides them from three styleable groups. onMeasure shrinks the inner
 * button along the arrow's axis and computes the background rectangle, the arrow path and the
 * image matrix, and onDraw paints them. Once a click listener is set, the view becomes its own
 * touch listener and dims backgroundPaint and the text while pressed; the image paint and the
 * arrows share that alpha.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sollelin.android.R;
import com.sollelin.android.utils.Utils;

public class SolleLinButton extends FrameLayout implements View.OnTouchListener {

    /**
     * Direction codes read by onMeasure and onDraw. Any other value leaves the inner button at
     * full size and draws no arrow.
     */
    public static final int NONE = 4;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UP = 2;
    public static final int DOWN = 3;
    /**
     * Only the path for the current direction is rebuilt in onMeasure; the others keep whatever
     * they last held and are never drawn.
     */
    private Path leftArrow;
    private Path rightArrow;
    private Path upArrow;
    private Path downArrow;
    private int direction;
    private Paint backgroundPaint;
    /**
     * Stays null unless the image attribute is given; its local matrix is set on every onMeasure
     * so the bitmap follows the measured size.
     */
    private BitmapShader imageShader;
    private Paint imagePaint ;
    /**
     * The area covered by the background fill, centred in the view with the inner button's size;
     * onMeasure fills it in and onDraw uses it.
     */
    private RectF backgroundBounds;
    private boolean directionDrawingEnabled;
    /**
     * In dp; onDraw converts it to pixels on each pass.
     */
    private static final int CORNER_RADIUS = 2;
    private Button mainButton;
    private int arrowWidth;
    private int arrowLength;
    private float arrowOffset;
    private Bitmap backgroundImage;
    /**
     * Reused on every measure pass instead of allocating new params.
     */
    private FrameLayout.LayoutParams buttonParams;
    Matrix imageMatrix;

    public SolleLinButton(Context context) {
        super(context);
        leftArrow = new Path();
        rightArrow = new Path();
        upArrow = new Path();
        downArrow = new Path();
        backgroundBounds = new RectF();
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonParams = new FrameLayout.LayoutParams(0, 0);
        imageMatrix = new Matrix();
        init(context);
    }

    public SolleLinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftArrow = new Path();
        rightArrow = new Path();
        upArrow = new Path();
        downArrow = new Path();
        backgroundBounds = new RectF();
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonParams = new FrameLayout.LayoutParams(0, 0);
        imageMatrix = new Matrix();

        // init must run first: it creates mainButton and backgroundPaint, which the attribute
        // loops below write into, and it sets the arrow defaults those loops may override.
        init(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SolleLinButton);

        int count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.SolleLinButton_backgroundColor:
                    int mainColor = ta.getColor(attr, getResources().getColor(R.color.ylWhite));
                    backgroundPaint.setColor(mainColor);
                    break;
                case R.styleable.SolleLinButton_image:
                    // The value arrives as a resource file path. For example,
                    // "res/drawable-hdpi/icon.png" loses ".png" and "res/" to give
                    // "drawable-hdpi/icon", and the loop below cuts it after the first '/' to
                    // "icon".
                    String imageString = ta.getString(attr);

                    imageString = imageString.replace(".png", "");
                    imageString = imageString.replace("res/", "");

                    int len = imageString.length();
                    // keep only the part after the first '/'; a plain name without one is kept whole
                    int pos = 0;

                    for (int j = 0; j < len; j++) {
                        if (imageString.charAt(j) == '/') {
                            pos = j + 1;
                            break;
                        }
                    }

                    imageString = imageString.substring(pos);

                    Resources mResources = getResources();
                    // The bare name is resolved as a drawable in the fixed package. CLAMP repeats
                    // edge pixels wherever the rounded rect extends past the scaled bitmap.
                    int drawableId = mResources.getIdentifier(imageString, "drawable", "com.sollelin.android");
                    backgroundImage = BitmapFactory.decodeResource(mResources, drawableId);
                    imageShader = new BitmapShader(backgroundImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                    break;
                case R.styleable.SolleLinButton_arrowOffset:
                    // getDimension returns float pixels. The offset moves the arrow's centre along
                    // the side it sits on: down for LEFT and RIGHT, right for UP and DOWN.
                    arrowOffset = ta.getDimension(attr, ARROW_OFFSET_DEFAULT);
                    break;
                case R.styleable.SolleLinButton_arrowLength:
                    // The fallback is the dp default already converted to pixels in init.
                    arrowLength = ta.getDimensionPixelSize(attr, arrowLength);
                    break;
                case R.styleable.SolleLinButton_arrowWidth:
                    arrowWidth = ta.getDimensionPixelSize(attr, arrowWidth);
                    break;
                case R.styleable.SolleLinButton_buttonDirection:
                    direction = ta.getInt(attr, NONE);
                    break;
                case R.styleable.SolleLinButton_buttonDirectionDrawingEnabled:
                    directionDrawingEnabled = ta.getBoolean(attr, true);
                    break;
                case R.styleable.SolleLinButton_drawableLeft:
                    setCompoundDrawables(ta.getDrawable(attr), null, null, null);
                    break;
                case R.styleable.SolleLinButton_drawableRight:
                    setCompoundDrawables(null, null, ta.getDrawable(attr), null);
                    break;
                case R.styleable.SolleLinButton_drawableTop:
                    setCompoundDrawables(null, ta.getDrawable(attr), null, null);
                    break;
                case R.styleable.SolleLinButton_drawableBottom:
                    setCompoundDrawables(null, null, null, ta.getDrawable(attr));
                    break;
                default:
                    break;
            }
        }

        ta.recycle();

        // Text attributes are forwarded to the inner button, which is what actually renders the
        // label.
        ta =context.obtainStyledAttributes(attrs, R.styleable.SolleLinText);
        count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.SolleLinText_android_text:
                    mainButton.setText(ta.getString(attr));
                    break;
                case R.styleable.SolleLinText_android_textColor:
                    int textColor = ta.getColor(attr, getResources().getColor(R.color.ylOrangeDark));
                    mainButton.setTextColor(textColor);
                default:
                    break;
            }
        }

        ta.recycle();

        ta =context.obtainStyledAttributes(attrs, R.styleable.SolleLinFont);

        count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.SolleLinFont_fontName:
                    int typefaceId = ta.getInt(attr, 0);
                    Typeface tf = Utils.getTypeface(context, typefaceId);
                    mainButton.setTypeface(tf);
                    break;
                case R.styleable.SolleLinFont_fontSize:
                    // The value is already in pixels, so it is passed with COMPLEX_UNIT_PX; 12 is
                    // a pixel fallback.
                    int size = ta.getDimensionPixelSize(attr, 12);
                    mainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                default:
                    break;
            }
        }

        ta.recycle();
    }

    /**
     * In dp: the width spans the side of the background the arrow sits on, and the length is how
     * far the tip protrudes past it.
     */
    private static final float ARROW_WIDTH_DEFAULT = 20;
    private static final float ARROW_LENGTH_DEFAULT = 8;
    private static final float ARROW_OFFSET_DEFAULT = 0;

    /**
     * The whole setup runs inside one try block. A missing resource stops the remaining steps, and
     * fields assigned after that point keep their Java defaults.
     */
    private void init(Context context) {
        try {

            Typeface typeFaceMedium = Typeface.createFromAsset(
                    context.getAssets(), getResources().getString(R.string.font_medium));

            mainButton = new Button(context);
            // Not clickable, so touches fall through to this FrameLayout, which owns the click
            // listener and the pressed-state feedback.
            mainButton.setClickable(false);
            mainButton.setTypeface(typeFaceMedium);
            // Transparent so the background painted in onDraw shows behind the label.
            mainButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // The unit is sp, TextView's default.
            mainButton.setTextSize(12);
            mainButton.setTextColor(getResources().getColor(R.color.ylWhite));
            mainButton.setGravity(Gravity.CENTER);
            addView(mainButton);

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            backgroundPaint.setAntiAlias( true );

            // ViewGroups skip onDraw by default; without this, neither the background nor the
            // arrow would appear.
            this.setWillNotDraw(false);

            this.setDrawingCacheEnabled(true);

            Resources resources = getResources();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) resources.getDimension(R.dimen.common_button_height));
            layoutParams.rightMargin = (int) resources.getDimension(R.dimen.common_button_sides_margin);
            layoutParams.leftMargin = layoutParams.rightMargin;
            setLayoutParams(layoutParams);

            // Defaults that the XML constructor may override.
            direction = NONE;
            directionDrawingEnabled = true;
            arrowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , ARROW_WIDTH_DEFAULT , getResources().getDisplayMetrics());
            arrowLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , ARROW_LENGTH_DEFAULT , getResources().getDisplayMetrics());
            arrowOffset = ARROW_OFFSET_DEFAULT;


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , CORNER_RADIUS , getResources().getDisplayMetrics());

        // The shader paint copies backgroundPaint's alpha, so pressed-state dimming also applies
        // to the image.
        if (backgroundImage != null) {
            imagePaint.setShader(imageShader);
            imagePaint.setAlpha(backgroundPaint.getAlpha());
            canvas.drawRoundRect(backgroundBounds, cornerRadius, cornerRadius, imagePaint);
        } else {
            canvas.drawRoundRect(backgroundBounds, cornerRadius, cornerRadius, backgroundPaint);
        }

        // Arrows use backgroundPaint, so they always match the solid fill's colour and alpha, even
        // when an image covers the rectangle.
        if (directionDrawingEnabled) {
            switch (direction) {
                case LEFT:
                    canvas.drawPath(leftArrow, backgroundPaint);
                    break;
                case RIGHT:
                    canvas.drawPath(rightArrow, backgroundPaint);
                    break;
                case UP:
                    canvas.drawPath(upArrow, backgroundPaint);
                    break;
                case DOWN:
                    canvas.drawPath(downArrow, backgroundPaint);
                    break;
                case NONE:
                default:
                    break;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // In UNSPECIFIED mode the size is meaningless, so bounds, paths and button params keep
        // their values from the previous pass.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            return;
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Half the arrow's base. For example, 20dp at density 2 gives 40px, so the base extends
        // 20px on each side of the centre.
        int buttonArrowSide = (int) (arrowWidth / 2.0);
        int sidesMargin = (int) getResources().getDimension(R.dimen.common_button_sides_margin);

        // Worked RIGHT case at density 2 with a 16px margin: a 400px width gives childWidth 368.
        // The background then spans 16..384, and the arrow base at 384 reaches its tip at 384 + 16
        // = 400, flush with the edge.
        int childWidth = parentWidth;
        int childHeight = parentHeight;

        switch (direction) {
            case RIGHT:
                childWidth = parentWidth - 2 * sidesMargin;
                createRightArrow(parentWidth, parentHeight, arrowLength, buttonArrowSide);
                break;
            case LEFT:
                childWidth = parentWidth - 2 * sidesMargin;
                createLeftArrow(parentWidth, parentHeight, arrowLength, buttonArrowSide);
                break;
            case UP:
                childHeight = parentHeight - 2 * sidesMargin;
                createUpArrow(parentWidth, parentHeight, arrowLength, buttonArrowSide);
                break;
            case DOWN:
                childHeight = parentHeight - 2 * sidesMargin;
                createDownArrow(parentWidth, parentHeight, arrowLength, buttonArrowSide);
                break;
            case NONE:
                break;
        }

        //setting new layout params to button
        buttonParams.width = childWidth;
        buttonParams.height = childHeight;
        buttonParams.gravity = Gravity.CENTER;
        // The inner button is centred and sized to match backgroundBounds, so the label sits over
        // the fill rather than over the arrow.
        mainButton.setLayoutParams(buttonParams);

        if (backgroundImage != null) {
            int bitmapwidth = backgroundImage.getWidth();
            // The scaled bitmap is 5% wider than the child. With childWidth 368, margin 16 and
            // bitmap width 200, scale = 1.932 and x shift = 16 - 9.2 = 6.8, so the image spans
            // 6.8..393.2 and overhangs a background at 16..384 by 9.2px on each side. The image is
            // also moved up by 30% of the child height.
            float scaleFactor = (float)childWidth/(float)bitmapwidth * 1.05f;

            imageMatrix.setScale(scaleFactor, scaleFactor);
            imageMatrix.postTranslate(sidesMargin - (0.025f * childWidth), -0.3f * childHeight);
            imageShader.setLocalMatrix(imageMatrix);
        }

        // Integer division centres the rectangle. In the worked RIGHT case top = 0, left = 16; for
        // UP and DOWN the top becomes the margin instead.
        backgroundBounds.top = (parentHeight - childHeight) / 2;
        backgroundBounds.left = (parentWidth - childWidth) / 2;
        backgroundBounds.right = backgroundBounds.left + childWidth;
        backgroundBounds.bottom = backgroundBounds.top + childHeight;
    }

    private void createRightArrow(int parentWidth, int parentHeight, int arrowLength,
                                  int buttonArrowSide) {
        // The base is a vertical edge at x = parentWidth - margin, centred at half height plus the
        // offset; the tip lies arrowLength further right.
        int top = (int) (parentHeight / 2.0 + arrowOffset) - buttonArrowSide;
        int bottom = (int) (parentHeight / 2.0 + arrowOffset) + buttonArrowSide;
        int leftBorder = (int) getResources().getDimension(R.dimen.common_button_sides_margin);
        int left = parentWidth - leftBorder;
        int right = left + arrowLength;

        rightArrow.reset();
        rightArrow.moveTo(left, top);
        rightArrow.lineTo(right, (int) (parentHeight / 2.0 + arrowOffset));
        rightArrow.lineTo(left, bottom);
        rightArrow.close();
    }

    /**
     * Mirror of the right arrow: the base is at x = margin and the tip arrowLength to its left.
     */
    private void createLeftArrow(int parentWidth, int parentHeight, int arrowLength,
                                 int buttonArrowSide) {

        int top = (int) (parentHeight / 2.0 + arrowOffset) - buttonArrowSide;
        int bottom = (int) (parentHeight / 2.0 + arrowOffset) + buttonArrowSide;
        int rightBorder = (int) getResources().getDimension(R.dimen.common_button_sides_margin);
        int right = rightBorder;
        int left = right - arrowLength;

        leftArrow.reset();
        leftArrow.moveTo(right, top);
        leftArrow.lineTo(left, (int) (parentHeight / 2.0 + arrowOffset));
        leftArrow.lineTo(right, bottom);
        leftArrow.close();
    }

    /**
     * The base is a horizontal edge at y = margin, centred at half width plus the offset; the tip
     * is arrowLength above it.
     */
    private void createUpArrow(int parentWidth, int parentHeight, int arrowLength,
                               int buttonArrowSide) {

        int topBorder = (int) getResources().getDimension(R.dimen.common_button_sides_margin);
        int bottom = topBorder;
        int top = bottom - arrowLength;
        int center = (int) (parentWidth / 2.0 + arrowOffset);
        int right = center + buttonArrowSide;
        int left = center - buttonArrowSide;

        upArrow.reset();
        upArrow.moveTo(right, bottom);
        upArrow.lineTo(center, top);
        upArrow.lineTo(left, bottom);
        upArrow.close();
    }

    /**
     * The base is at y = parentHeight - margin, and the tip points down by arrowLength.
     */
    private void createDownArrow(int parentWidth, int parentHeight, int arrowLength,
                                 int buttonArrowSide) {

        int bottomBorder = (int) getResources().getDimension(R.dimen.common_button_sides_margin);
        int top = parentHeight - bottomBorder;
        int bottom = top + arrowLength;
        int center = (int) (parentWidth / 2.0 + arrowOffset);
        int right = center + buttonArrowSide;
        int left = center - buttonArrowSide;

        downArrow.reset();
        downArrow.moveTo(right, top);
        downArrow.lineTo(center, bottom);
        downArrow.lineTo(left, top);
        downArrow.close();
    }

    /**
     * Always returns false, so the event still reaches the view's own onTouchEvent and the click
     * listener fires normally; this method only changes the look.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean stopProcessing = false;

        //Restore the normal look once the pointer is outside the button
        if (event.getY() > this.getHeight() || event.getY() < 0 || event.getX() > this.getWidth() || event.getX() < 0) {
            stopProcessing = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                float alpha = 0.8f;
                Utils.setAlpha(mainButton, alpha);
                // 255 * 0.8 gives 204, the pressed alpha shared by the fill, the arrow and the
                // image paint.
                backgroundPaint.setAlpha((int) (255 * alpha));
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL end the press the same way, falling into the restore step below.
                stopProcessing = true;
        }

        if (stopProcessing) {
            Utils.setAlpha(mainButton, 1.0f);
            backgroundPaint.setAlpha(255);
            invalidate();
        }
        return false;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Press feedback is wired only here, so views without a click listener never dim.
        setOnTouchListener(this);
    }

    /**
     * Size in sp, TextView's default unit.
     */
    public void setTextSize(int size) {
        mainButton.setTextSize(size);
    }

    public void setTextSize(int unit, int size) {
        mainButton.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        mainButton.setTextColor(color);
    }

    /**
     * Neither redraws nor re-lays out; the new arrow path and the resized button appear only after
     * the next onMeasure.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDirectionDrawingEnabled(boolean directionDrawingEnabled) {
        this.directionDrawingEnabled = directionDrawingEnabled;
        invalidate();
    }

    public String getText() {
        return mainButton.getText().toString();
    }

    public void setText(String newText) {
        mainButton.setText(newText);
    }

    public void setTypeface(Typeface newTypeface) {
        mainButton.setTypeface(newTypeface);
    }

    public void setTypeface(Typeface newTypeface, int style) {
        mainButton.setTypeface(newTypeface, style);
    }

    /**
     * TextView.setCompoundDrawables uses the bounds the drawables already have, so each one is
     * sized to its intrinsic size first. A null argument clears that side on the inner button.
     */
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setDrawableBounds(left);
        setDrawableBounds(top);
        setDrawableBounds(right);
        setDrawableBounds(bottom);

        mainButton.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Nulls are skipped, so callers may pass any mix of sides.
     */
    private void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
