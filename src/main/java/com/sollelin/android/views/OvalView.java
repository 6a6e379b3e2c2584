/*
 * Draws a round number badge: a RelativeLayout that paints a filled circle, a ring or both behind
 * three stacked children, which are an icon, a two-character EditText and a gray press overlay.
 * getDrawConfig turns an integer oval type into a DrawConfig of colors, boldness and an optional
 * icon. initialize applies that config to the children, and onDraw paints it; setOvalType swaps
 * the style later by running initialize again. Text typed into the field passes through a
 * TextWatcher to focusAfterTextChanged, which uses the host activity, the oval's tag and the
 * current game to move focus to the next oval and fill horse-name labels through setHorses. Gray
 * overlay bitmaps are rendered once per size into a static cache that every instance shares.
 */
package com.sollelin.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.manual.CheckTicketActivityDataEntry;
import com.sollelin.android.utils.Utils;
import com.sollelin.second_chance.MyNumbersChance;

import java.util.HashMap;
import java.util.Map;

public class OvalView extends RelativeLayout {
    /**
     * Public oval type ids. Each value picks a look in getDrawConfig, and initialize also uses it
     * to decide whether the number field is enabled. A value that matches no branch keeps the
     * default look: a filled dark-orange circle with black text.
     */
    public static int OVAL_TYPE_CONFIRM_TICKET_ORANGE = 0;
    public static int OVAL_TYPE_CONFIRM_TICKET_EDIT = 1;
    public static int OVAL_TYPE_CHECK_TICKET_ORANGE = 2;
    public static int OVAL_TYPE_CHECK_TICKET_BLACK = 3;
    public static int OVAL_TYPE_CHECK_TICKET_WHITE = 4;

    public static int OVAL_TYPE_CHECK_TICKET_TRANSPARENT = 5;
    public static int OVAL_TYPE_COUPON_UPVOTE = 6;
    public static int OVAL_TYPE_COUPON_DOWNVOTE = 7;
    public static int OVAL_TYPE_BACK = 8;
    public static int OVAL_TYPE_BACK_INVERSE = 9;
    public static int OVAL_TYPE_FORWARD = 10;
    public static int OVAL_TYPE_CLOSE = 11;
    public static int OVAL_TYPE_CLOSE_INVERSE = 12;
    public static int OVAL_TYPE_COUNT_ORANGE = 13;
    public static int OVAL_TYPE_COUNT_GRAY = 14;
    public static int OVAL_TYPE_HELP_BLACK = 15;
    /**
     * Ids used only inside this class. OVAL_TYPE_GRAY_OVERLAY is the type part of the overlay
     * cache key in onSizeChanged; the others are style choices checked in getDrawConfig and
     * initialize.
     */
    private static int OVAL_TYPE_GRAY_OVERLAY = 16;
    private static int CONFIRM_WHITE = 16;
    private static int ORANGE_BLACK = 17;

    private static int CONFIRM_WHITE_NOT_SELECTED = 19;

    public static int OVAL_TYPE_CONFIRM_TICKET_ORANGE_NON_EDITABLE = 18;

    public static int OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE = 20;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET = 23;
    public static int OVAL_TYPE_SECOND_CHANCE_WINNING_CHECK_TICKET = 24;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_TRANSPARENT = 25;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_WINNING = 26;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL = 27;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER = 28;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN = 29;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WINNER = 30;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WIINING_BOLL = 31;
    public static int OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER_BOLL = 32;
    public static int OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_POWERWALL = 22;
    public static int OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_MEGA_MLN = 33;
    public static int OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_POWERWALL = 34;
    public static int OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_MEGA_MLN = 35;

    /**
     * Set only by the attribute constructor. focusAfterTextChanged casts it to Activity and, on
     * one screen, to MyNumbersChance.
     */
    private Context context;
    /**
     * Supplies the current game enum, whose text decides where focus moves after an oval is
     * filled.
     */
    private SolleLinApplication application;
    /**
     * Static cache of rendered circles keyed by "type:<id>,size:<px>". Every OvalView in the
     * process shares it and nothing empties it, so each size is drawn once and the same Drawable
     * goes to every view of that size.
     */
    private static Map<String, Drawable> prerenderedBackgrounds = new HashMap<>();
    private Paint mDrawPaint;
    /**
     * Style id passed to getDrawConfig. Change it only through setOvalType so that the children
     * are restyled as well.
     */
    private int mOvalType;
    private EditText mEditText;
    private ImageView mImageView;
    private View mTouchOverlayView;
    /**
     * Current style, read on every onDraw. A color field of -1 means that layer is not painted.
     */
    private DrawConfig mDrawConfig;
    /**
     * Play id that focusAfterTextChanged adds to the MyNumbersChance screen's playIDSet while that
     * screen allows editing. A null value skips the recording.
     */
    public Integer playID_OvelView;
    /**
     * Static, so one value governs every OvalView: while it is false, the next click on any number
     * field makes that field non-clickable.
     */
    static Boolean editTextClickable = true;

    /**
     * Builds no children and no DrawConfig. setOvalType has to be called before the view is drawn
     * or its text accessors are used, because initialize is what creates them.
     */
    public OvalView(Context context) {
        super(context);
    }

    /**
     * Inflation constructor. The oval type is read before initialize so the children are built in
     * the right style. ovalText is then applied to the field, which now exists. Last, the
     * SolleLinFont attributes override the typeface and size that initialize set.
     */
    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        application = (SolleLinApplication) getContext().getApplicationContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalView);

        mOvalType = a.getInt(R.styleable.OvalView_ovalType, R.attr.ovalType);

        initialize();

        // Only attributes actually present in the XML are visited, and ovalText is the only one
        // acted on here.
        for (int i = 0, size = a.getIndexCount(); i < size; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.OvalView_ovalText: {
                    String string = a.getString(R.styleable.OvalView_ovalText);
                    mEditText.setText(string);
                    break;
                }
                default:
                    break;
            }
        }
        // Each TypedArray is recycled before the next one is obtained from the same attribute set.
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.SolleLinFont);

        // In SolleLinFont, index 0 selects the typeface and index 1 is the text size in pixels,
        // defaulting to 12 px.
        for (int i = 0, size = a.getIndexCount(); i < size; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SolleLinFont_fontName: {
                    int face = a.getInt(attr, 0);
                    mEditText.setTypeface(Utils.getTypeface(context, face));
                    break;
                }
                case R.styleable.SolleLinFont_fontSize: {
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(attr, 12));
                    break;
                }
                default:
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Builds and styles the children right away through initialize, like the XML constructor, but
     * reads no attributes.
     */
    public OvalView(Context context, int ovalType, int size) {
        super(context);
        mOvalType = ovalType;
        initialize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The radius is half the shorter side minus half the stroke, so the ring's outer edge just
        // touches the view bounds. For example, width 100, height 80 and a 4 px stroke give radius
        // 38 centered at (50, 40), and the stroke covers 36 to 40. The center uses integer
        // division, so an odd width of 101 still centers at 50.
        float borderWidth = getResources().getDimension(R.dimen.oval_view_stroke_width);
        float radius = (float) Math.min(width, height) / 2 - borderWidth / 2;
        // The fill is drawn first so the ring painted afterwards lies on top of it. Either layer
        // is skipped when its color is -1.
        if (mDrawConfig.backgroundColor != -1) {
            mDrawPaint.setColor(getContext().getResources().getColor(mDrawConfig.backgroundColor));
            mDrawPaint.setStyle(Style.FILL);
            canvas.drawCircle(width / 2, height / 2, radius, mDrawPaint);
        }
        if (mDrawConfig.borderColor != -1) {
            mDrawPaint.setColor(getContext().getResources().getColor(mDrawConfig.borderColor));
            mDrawPaint.setStyle(Style.STROKE);
            mDrawPaint.setStrokeJoin(Join.ROUND);
            mDrawPaint.setStrokeCap(Cap.ROUND);
            mDrawPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(width / 2, height / 2, radius, mDrawPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero or negative side, such as before layout, would make Bitmap.createBitmap throw, so
        // no overlay is built until the view has a real size.
        if (Math.min(w, h) <= 0) {
            return;
        }
        // Starts from the current style, then swaps the fill for semi-transparent gray and drops
        // the ring, so the overlay is a plain gray disc the size of the oval. Only these colors
        // matter to getPrerenderedBackground, which draws no icon.
        DrawConfig drawConfig = getDrawConfig(mOvalType);
        drawConfig.backgroundColor = R.color.ylGraySemiTransparent;
        drawConfig.borderColor = -1;
        // Cached under the overlay id and the shorter side. For example, 120 by 80 gives the key
        // type:16,size:80 and an 80 by 80 bitmap, reused by every other 80 px oval.
        Drawable drawable = getPrerenderedBackground(getContext(), OVAL_TYPE_GRAY_OVERLAY, Math.min(w, h), drawConfig);
        Utils.setDrawable(mTouchOverlayView, drawable);
    }

    /**
     * Can run more than once, from the constructors and from setOvalType. The children are created
     * only on the first call, guarded by mImageView. Every call reapplies typeface, text color,
     * editability and the choice of icon or text from a fresh DrawConfig.
     */
    private void initialize() {
        try {
            mDrawConfig = getDrawConfig(mOvalType);
            mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A ViewGroup skips onDraw by default; this turns it on so that the circle gets
            // painted.
            setWillNotDraw(false);

            if (mImageView == null) {
                // One params object is shared by all three children, and each fills the oval.
                // Later children draw above earlier ones, so the overlay covers the text and the
                // text covers the icon.
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                childParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the view keeps
                // receiving the later events that hide the overlay.
                setClickable(true);
                mImageView = new ImageView(getContext());
                mImageView.setLayoutParams(childParams);
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(mImageView);

                mEditText = new EditText(getContext());
                mEditText.setLongClickable(false);
                mEditText.setLayoutParams(childParams);
                // At most two characters can be entered. focusAfterTextChanged moves to the next
                // oval exactly when this limit is reached.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                mEditText.setGravity(Gravity.CENTER);

                mEditText.setLines(1);
                mEditText.setMaxLines(1);
                mEditText.setCursorVisible(true);
                // The default size is a dimen in pixels. SolleLinFont_fontSize in the XML
                // constructor can replace it afterwards.
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.oval_view_textSize));
                mEditText.setPadding(0, 0, 0, 0);
                mEditText.setBackgroundColor(Color.TRANSPARENT);
                mEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag only turns clickability off and never back on; a click has no
                        // other effect here.
                        if (editTextClickable == false) {
                            mEditText.setClickable(false);
                        }

                    }
                });
                // Every text change, whether typed or set through setText, ends in
                // focusAfterTextChanged.
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        System.out.println("");
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        focusAfterTextChanged(s);
                    }
                });
                addView(mEditText);

                // Gray press overlay. Its background comes from onSizeChanged and its visibility
                // from onTouchEvent.
                mTouchOverlayView = new View(getContext());
                mTouchOverlayView.setLayoutParams(childParams);
                addView(mTouchOverlayView);
            }

            // Utils.getTypeface: 2 selects the bold face, 1 the regular one
            mEditText.setTypeface(Utils.getTypeface(getContext(), mDrawConfig.textIsBold ? 2 : 1));
            // Resource lookups here can throw Resources.NotFoundException. The catch below prints
            // the exception and leaves the rest of this restyle undone.
            mEditText.setTextColor(getContext().getResources().getColor(mDrawConfig.textColor));
            // Only these types get an enabled field with select-all on focus, so a tap selects the
            // two digits and typing replaces them. Every other type shows text that cannot be
            // edited.
            if (mOvalType == OVAL_TYPE_CONFIRM_TICKET_ORANGE || mOvalType == CONFIRM_WHITE || mOvalType == OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE) {
                mEditText.setEnabled(true);
                mEditText.setSelectAllOnFocus(true);
            } else if(mOvalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_POWERWALL || mOvalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_POWERWALL || mOvalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_MEGA_MLN || mOvalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_MEGA_MLN){
                mEditText.setEnabled(true);
                mEditText.setSelectAllOnFocus(true);
            } else {
                mEditText.setEnabled(false);
            }

            // The overlay starts hidden on each restyle and appears only while the view is
            // pressed.
            mTouchOverlayView.setVisibility(View.INVISIBLE);
            // A type with an icon hides the field and shows the image. A text type clears the
            // image, so switching types through setOvalType never leaves both visible.
            if (mDrawConfig.imageResourceId == -1) {
                mEditText.setVisibility(View.VISIBLE);
                mImageView.setImageDrawable(null);
            } else {
                mEditText.setVisibility(View.INVISIBLE);
                mImageView.setImageResource(mDrawConfig.imageResourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after every change to the field. The field's parent is this OvalView, and its tag
     * (oval1, oval2, and so on) says where it sits in the ticket layout. The host screen is found
     * by testing the Activity's toString for a class name, so renaming those activities changes
     * what happens here. Focus moves on only when the oval holds two characters. Any exception is
     * caught and printed.
     */
    protected void focusAfterTextChanged(Editable s) {
        try {
            OvalView oval = (OvalView) mEditText.getParent();
            mEditText.setCursorVisible(true);
            String oval_obj_tag;
            // A view without a tag makes getTag() return null and toString throw. That case
            // returns quietly, so untagged ovals never move focus or set labels.
            try {
                oval_obj_tag = oval.getTag().toString();
            } catch (Exception e) {
                return;
            }
            Activity activity = (Activity) context;
            // MyNumbersChance screen: records the edit, then walks focus only from oval1 to oval6.
            // The next oval is looked up among this oval's siblings through the parent.
            if (activity.toString().contains("MyNumbersChance")) {
                MyNumbersChance myChanceNumbers = (MyNumbersChance) context;
                if (myChanceNumbers.isEditableNumbers && playID_OvelView != null) {
                    myChanceNumbers.isEditNumber = true;
                    myChanceNumbers.playIDSet.add(playID_OvelView);
                }
                // Each tag hands focus to the next oval once it is full, from oval1 to oval2 up to
                // oval5 to oval6. oval6 has no successor on this screen.
                if (oval_obj_tag.equals("oval1")) {
                    if (oval.getText().length() == 2) {
                        ((View) oval.getParent()).findViewById(R.id.ticket_line_oval2).requestFocus();
                    }
                } else if (oval_obj_tag.equals("oval2")) {
                    if (oval.getText().length() == 2) {
                        ((View) oval.getParent()).findViewById(R.id.ticket_line_oval3).requestFocus();
                    }
                } else if (oval_obj_tag.equals("oval3")) {
                    if (oval.getText().length() == 2) {
                        ((View) oval.getParent()).findViewById(R.id.ticket_line_oval4).requestFocus();
                    }
                } else if (oval_obj_tag.equals("oval4")) {
                    if (oval.getText().length() == 2) {
                        ((View) oval.getParent()).findViewById(R.id.ticket_line_oval5).requestFocus();
                    }
                } else if (oval_obj_tag.equals("oval5")) {
                    if (oval.getText().length() == 2) {
                        ((View) oval.getParent()).findViewById(R.id.ticket_line_oval6).requestFocus();
                    }
                }
            } else {
                // The check-ticket entry screen (only while
                // CheckTicketActivityDataEntry.isEditable is set) and the ticket-confirm screen
                // get the full chain. Its stops and jumps depend on the current game from
                // application.getYlEnum().
                if ((activity.toString().contains("CheckTicketActivityDataEntry") && CheckTicketActivityDataEntry.isEditable) || activity.toString().contains("TicketConfirmActivity")) {
                    if (oval_obj_tag.equals("oval1")) {
                        if (oval.getText().length() == 2) {
                            ((View) oval.getParent()).findViewById(R.id.ticket_line_oval2).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval2")) {
                        if (oval.getText().length() == 2) {
                            ((View) oval.getParent()).findViewById(R.id.ticket_line_oval3).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval3")) {

                        // For the two game names tested here, focus stays on the third oval. Any
                        // other game moves on to oval4 once the third oval is full.
                        if (application.getYlEnum().toString().equalsIgnoreCase("DAILY 3") || application.getYlEnum().toString().equalsIgnoreCase("PICK 3")) {
                        } else {
                            if (oval.getText().length() == 2) {
                                ((View) oval.getParent()).findViewById(R.id.ticket_line_oval4).requestFocus();
                            }
                        }

                    } else if (oval_obj_tag.equals("oval4")) {

                        // One game name stops at oval4. Another jumps to the bonus ball, found
                        // through the grandparent because it sits outside this row. Every other
                        // game goes to oval5.
                        if (application.getYlEnum().toString().equalsIgnoreCase("DAILY 4")) {
                        } else {
                            if (application.getYlEnum().toString().equalsIgnoreCase("TWO STEP")) {
                                // bonus ball
                                if (oval.getText().length() == 2) {
                                    View view = (View) oval.getParent();
                                    ((View) view.getParent()).findViewById(R.id.ticket_line_oval_bonus_ball).requestFocus();
                                }
                            } else if (oval.getText().length() == 2) {
                                ((View) oval.getParent()).findViewById(R.id.ticket_line_oval5).requestFocus();

                            }
                        }
                    } else if (oval_obj_tag.equals("oval5")) {

                        // The two game names tested here continue to oval6 in the same row. Every
                        // other game jumps to the bonus ball, searched from one level up.
                        if (application.getYlEnum().toString().equalsIgnoreCase("LOTTO TEXAS") || application.getYlEnum().toString().equalsIgnoreCase("All or nothing")) {
                            if (oval.getText().length() == 2) {
                                ((View) oval.getParent()).findViewById(R.id.ticket_line_oval6).requestFocus();
                            }
                        } else {
                            if (oval.getText().length() == 2) {
                                View parent = (View) oval.getParent();
                                View grandparent = (View) parent.getParent();
                                //bonus ball
                                if (oval.getText().length() == 2) {
                                    grandparent.findViewById(R.id.ticket_line_oval_bonus_ball).requestFocus();
                                }
                            }
                        }
                    } else if (oval_obj_tag.equals("oval6")) {
                        String gameName = application.getGameName();
                        // One game name stops at oval6. Otherwise focus goes to oval7, found by
                        // climbing three levels and then searching second_number_line. If the view
                        // tree is not nested that way, the cast or lookup throws and the outer
                        // catch ends the call.
                        if (application.getYlEnum().toString().equalsIgnoreCase("LOTTO TEXAS")) {
                        } else {
                            if (oval.getText().length() == 2) {
                                View view = (View) oval.getParent();
                                View viewSecondRow = (View) view.getParent();
                                View viewRow1 = (View) viewSecondRow.getParent();
                                View viewRow2 = viewRow1.findViewById(R.id.second_number_line);
                                viewRow2.findViewById(R.id.ticket_line_oval7).requestFocus();

                            }
                        }
                    } else if (oval_obj_tag.equals("oval7")) {
                        // oval7 to oval11 each pass focus to the next oval, up to oval12, which is
                        // looked up from the grandparent of the current oval.
                        if (oval.getText().length() == 2) {
                            View parent = (View) oval.getParent();
                            View grandparent = (View) parent.getParent();
                            grandparent.findViewById(R.id.ticket_line_oval8).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval8")) {
                        if (oval.getText().length() == 2) {
                            View parent = (View) oval.getParent();
                            View grandparent = (View) parent.getParent();
                            grandparent.findViewById(R.id.ticket_line_oval9).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval9")) {
                        if (oval.getText().length() == 2) {
                            View parent = (View) oval.getParent();
                            View grandparent = (View) parent.getParent();
                            grandparent.findViewById(R.id.ticket_line_oval10).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval10")) {
                        if (oval.getText().length() == 2) {
                            View parent = (View) oval.getParent();
                            View grandparent = (View) parent.getParent();
                            grandparent.findViewById(R.id.ticket_line_oval11).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval11")) {
                        if (oval.getText().length() == 2) {
                            View parent = (View) oval.getParent();
                            View grandparent = (View) parent.getParent();
                            grandparent.findViewById(R.id.ticket_line_oval12).requestFocus();
                        }
                    } else if (oval_obj_tag.equals("oval13") || oval_obj_tag.equals("oval14") || oval_obj_tag.equals("oval15")) {
                        // confirm ticket setHorses
                        View view = (View) oval.getParent();
                        // The horse ovals oval13 to oval15 each own one label, and all three
                        // labels are found among this oval's siblings.
                        YLTextView ticket_line_textbox3 = (YLTextView) view.findViewById(R.id.ticket_line_textbox3);
                        YLTextView ticket_line_textbox4 = (YLTextView) view.findViewById(R.id.ticket_line_textbox4);
                        YLTextView ticket_line_textbox5 = (YLTextView) view.findViewById(R.id.ticket_line_textbox5);

                        String tag = (String) oval.getTag();

                        // Clearing an oval clears its own label and returns, so the shared block
                        // further down does not run for this change.
                        if (s.toString().length() == 0) {
                            if (oval_obj_tag.equals("oval13")) {
                                ticket_line_textbox3.setText("");
                                return;
                            } else if (oval_obj_tag.equals("oval14")) {
                                ticket_line_textbox4.setText("");
                                return;

                            } else if (oval_obj_tag.equals("oval15")) {
                                ticket_line_textbox5.setText("");
                                return;

                            }
                        }

                        // These two advance through getRootView, which searches the whole window
                        // rather than just the row.
                        if (oval_obj_tag.equals("oval13")) {
                            if (oval.getText().length() == 2) {
                                oval.getRootView().findViewById(R.id.ticket_line_oval14).requestFocus();
                            }
                        } else if (oval_obj_tag.equals("oval14")) {
                            if (oval.getText().length() == 2) {
                                oval.getRootView().findViewById(R.id.ticket_line_oval15).requestFocus();
                            }
                        }

                        // A "?" leaves the label as it is. Text that is not an int throws
                        // NumberFormatException, which is swallowed and also leaves the label
                        // unchanged. For example, typing 7 in oval13 sets ticket_line_textbox3 to
                        // the seventh name in setHorses.
                        if (!s.toString().equalsIgnoreCase("?")) {
                            try {
                                int horseNumner = Integer.parseInt(s.toString().trim());
                                setHorses(horseNumner, tag, ticket_line_textbox3, ticket_line_textbox4, ticket_line_textbox5);

                            } catch (Exception e) {
                            }
                        }

                    }
                }

                // This block runs on every screen except MyNumbersChance, including after the
                // confirm block above. Empty text clears the label that matches the oval's tag,
                // and other text except "?" fills it from the horse number.
                if (oval_obj_tag.equals("oval13") || oval_obj_tag.equals("oval14") || oval_obj_tag.equals("oval15")) {
                    // check ticket setHorses
                    View view = (View) oval.getParent();
                    // If the confirm block above did not return, setHorses runs again here with
                    // the same input and writes the same label.
                    YLTextView ticket_line_textbox3 = (YLTextView) view.findViewById(R.id.ticket_line_textbox3);
                    YLTextView ticket_line_textbox4 = (YLTextView) view.findViewById(R.id.ticket_line_textbox4);
                    YLTextView ticket_line_textbox5 = (YLTextView) view.findViewById(R.id.ticket_line_textbox5);

                    String tag = (String) oval.getTag();

                    if (s.toString().length() == 0) {
                        if (oval_obj_tag.equals("oval13")) {
                            ticket_line_textbox3.setText("");

                        } else if (oval_obj_tag.equals("oval14")) {
                            ticket_line_textbox4.setText("");

                        } else if (oval_obj_tag.equals("oval15")) {
                            ticket_line_textbox5.setText("");

                        }
                    } else if (!s.toString().equalsIgnoreCase("?")) {
                        try {
                            int horseNumner = Integer.parseInt(s.toString().trim());
                            setHorses(horseNumner, tag, ticket_line_textbox3, ticket_line_textbox4, ticket_line_textbox5);

                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Look of one oval type. -1 marks "none" for the colors and the icon. getDrawConfig always
     * replaces textColor, and textIsBold drives the typeface choice in initialize.
     */
    private class DrawConfig {
        public int backgroundColor;
        public int borderColor;
        public int textColor;
        public boolean textIsBold;
        public int imageResourceId;

        DrawConfig() {
            backgroundColor = -1;
            borderColor = -1;
            textColor = -1;
            textIsBold = true;
            imageResourceId = -1;
        }
    }

    /**
     * Returns the cached circle for this type and size, rendering it on the first request. The key
     * leaves out drawConfig, so a later call with the same type and size but other colors gets the
     * first bitmap. The drawing matches onDraw, centered in a size by size square: size 80 with a
     * 4 px stroke gives center (40, 40) and radius 38. A missing resource prints the exception,
     * returns null and caches nothing.
     */
    private Drawable getPrerenderedBackground(Context context, int ovalType, int size, DrawConfig drawConfig) {
        try {
            String key = "type:" + String.valueOf(ovalType) + ",size:" + String.valueOf(size);
            Drawable drawable = prerenderedBackgrounds.get(key);
            if (drawable == null) {
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                float halfSize = (float) size / 2;
                float borderWidth = getResources().getDimension(R.dimen.oval_view_stroke_width);
                float radius = halfSize - borderWidth / 2;
                if (drawConfig.backgroundColor != -1) {
                    paint.setColor(context.getResources().getColor(drawConfig.backgroundColor));
                    paint.setStyle(Style.FILL);
                    canvas.drawCircle(halfSize, halfSize, radius, paint);
                }
                if (drawConfig.borderColor != -1) {
                    paint.setColor(context.getResources().getColor(drawConfig.borderColor));
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeJoin(Join.ROUND);
                    paint.setStrokeCap(Cap.ROUND);
                    paint.setStrokeWidth(borderWidth);
                    canvas.drawCircle(halfSize, halfSize, radius, paint);
                }
                drawable = new BitmapDrawable(getResources(), bitmap);
                prerenderedBackgrounds.put(key, drawable);
            }
            return drawable;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fires the TextWatcher, so focus may move and horse labels may change as if the user had
     * typed. TextView applies its input filters to setText as well, so a longer string is cut to
     * two characters.
     */
    public void setText(String string) {
        mEditText.setText(string);
    }

    public void setInputKeyBoard() {
        // initialize sets no input type, so until this is called the field uses the EditText
        // default keyboard.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * The same child instance for the view's lifetime, until releaseObjects sets it to null.
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Restyles in place: initialize reuses the children and reapplies the new DrawConfig. The
     * overlay keeps the background built in onSizeChanged.
     */
    public void setOvalType(int ovalType) {
        mOvalType = ovalType;
        initialize();

    }

    /**
     * Starts from a filled dark-orange circle with black text, then applies the branch for the
     * type. A type with no branch keeps that default; OVAL_TYPE_COUNT_ORANGE, for example, only
     * changes the text to white.
     */
    private DrawConfig getDrawConfig(int ovalType) {
        DrawConfig drawConfig = new DrawConfig();
        drawConfig.backgroundColor = R.color.ylOrangeDark;
        drawConfig.textColor = R.color.ylBlack;

        // A separate if, not part of the chain below. Type 0 matches no later branch, so it ends
        // as an orange ring with orange text and no fill.
        if (ovalType == OVAL_TYPE_CONFIRM_TICKET_ORANGE) {
            drawConfig.backgroundColor = -1;
            drawConfig.textColor = R.color.ylOrangeDark;
            drawConfig.borderColor = R.color.ylOrangeDark;

        }
        if (ovalType == OvalView.OVAL_TYPE_CHECK_TICKET_ORANGE_EDITABLE) {
            // keeps the default colors
        } else if (ovalType == OVAL_TYPE_CONFIRM_TICKET_ORANGE_NON_EDITABLE) {
            drawConfig.backgroundColor = -1;
            drawConfig.textColor = R.color.ylOrangeDark;
            drawConfig.borderColor = R.color.ylOrangeDark;
        } else if (ovalType == OVAL_TYPE_CONFIRM_TICKET_EDIT) {
            drawConfig.imageResourceId = R.drawable.icon_edit;

        } else if (ovalType == OVAL_TYPE_CHECK_TICKET_ORANGE) {
            drawConfig.borderColor = R.color.black;

        } else if (ovalType == OVAL_TYPE_CHECK_TICKET_BLACK) {
            drawConfig.backgroundColor = R.color.ylBlack;
            drawConfig.textColor = R.color.ylWhite;

        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_WINNING) {
            drawConfig.backgroundColor = R.color.fantacy_winning_boll_matching;
            drawConfig.textColor = R.color.ylWhite;
        } else if (ovalType == OVAL_TYPE_CHECK_TICKET_WHITE) {
            drawConfig.backgroundColor = R.color.ylWhite;
            drawConfig.borderColor = R.color.black;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET) {
            drawConfig.backgroundColor = R.color.fantacy_boll_chk_tkt;
            drawConfig.borderColor = R.color.ylTransparent;
            drawConfig.textColor = R.color.ylWhite;

        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL) {
            drawConfig.backgroundColor = R.color.ylTransparent;
            drawConfig.borderColor = R.color.fantacy_chk_tkt_powerball_color;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER) {
            drawConfig.backgroundColor = R.color.ylTransparent;
            drawConfig.borderColor = R.color.fantacy_chk_tkt_powerball_winning_color;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_POWERBALL_WINNER_BOLL) {
            drawConfig.backgroundColor = R.color.fantacy_chk_tkt_powerball_winning_color;
            drawConfig.borderColor = R.color.ylTransparent;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN) {
            drawConfig.backgroundColor = R.color.ylTransparent;
            drawConfig.borderColor = R.color.fantacy_chk_tkt_mega_mln_color_winning_boll;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WINNER) {
            drawConfig.backgroundColor = R.color.ylTransparent;
            drawConfig.borderColor = R.color.fantacy_chk_tkt_mega_mln_winning_color;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_MEGA_MLN_WIINING_BOLL) {
            drawConfig.backgroundColor = R.color.fantacy_chk_tkt_mega_mln_color_winning_boll;
            drawConfig.borderColor = R.color.ylTransparent;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_WINNING_CHECK_TICKET) {
            drawConfig.backgroundColor = R.color.fantacy_winning_boll_chk_tkt;
            drawConfig.borderColor = R.color.ylTransparent;
            drawConfig.textColor = R.color.ylWhite;
        } else if (ovalType == OVAL_TYPE_CHECK_TICKET_TRANSPARENT) {
            drawConfig.backgroundColor = -1;
            drawConfig.textIsBold = false;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_CHECK_TICKET_TRANSPARENT) {
            drawConfig.backgroundColor = -1;
            drawConfig.textIsBold = true;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_COUPON_UPVOTE) {
            drawConfig.imageResourceId = R.drawable.icon_upvote;
        } else if (ovalType == OVAL_TYPE_COUPON_DOWNVOTE) {
            drawConfig.imageResourceId = R.drawable.icon_downvote;
        } else if (ovalType == OVAL_TYPE_CONFIRM_TICKET_ORANGE_NON_EDITABLE) {
            drawConfig.backgroundColor = -1;
            drawConfig.textColor = R.color.ylOrangeDark;
            drawConfig.borderColor = R.color.ylOrangeDark;
        } else if (ovalType == CONFIRM_WHITE) {
            drawConfig.backgroundColor = R.color.ylWhite;
        } else if (ovalType == ORANGE_BLACK) {
            drawConfig.backgroundColor = R.color.ylOrangehelp;
            drawConfig.textColor = R.color.ylWhite;
            drawConfig.borderColor = R.color.ylBlack;
        } else if (ovalType == CONFIRM_WHITE_NOT_SELECTED) {
            drawConfig.backgroundColor = R.color.ylWhite;
        }
        else if (ovalType == OVAL_TYPE_BACK) {
            drawConfig.imageResourceId = R.drawable.icon_back;
        } else if (ovalType == OVAL_TYPE_BACK_INVERSE) {
            drawConfig.imageResourceId = R.drawable.icon_back_inverted;
        } else if (ovalType == OVAL_TYPE_FORWARD) {
            drawConfig.imageResourceId = R.drawable.icon_forward;
        } else if (ovalType == OVAL_TYPE_CLOSE) {
            drawConfig.imageResourceId = R.drawable.icon_close;
        } else if (ovalType == OVAL_TYPE_CLOSE_INVERSE) {
            drawConfig.imageResourceId = R.drawable.icon_close_inverted;
        } else if (ovalType == OVAL_TYPE_COUNT_ORANGE) {
            drawConfig.textColor = R.color.ylWhite;
        } else if (ovalType == OVAL_TYPE_COUNT_GRAY) {
            drawConfig.textColor=R.color.ylWhite;
            drawConfig.backgroundColor = R.color.ylGray;
        } else if (ovalType == OVAL_TYPE_HELP_BLACK) {
            drawConfig.imageResourceId = R.drawable.icon_help;
        } else if(ovalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_POWERWALL){
            drawConfig.backgroundColor = R.color.ylWhite;
            drawConfig.borderColor = R.color.fantacy_powerball_circle_color;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_POWERWALL) {
            drawConfig.backgroundColor = R.color.ylWhite;
            drawConfig.borderColor = R.color.fantacy_powerball_power_wall_color;
            drawConfig.textColor = R.color.ylBlack;
        }else if(ovalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_MEGA_MLN){
            drawConfig.backgroundColor = R.color.ylWhite;
            drawConfig.borderColor = R.color.yl_yellow;
            drawConfig.textColor = R.color.ylBlack;
        } else if (ovalType == OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_MEGA_MLN) {
            drawConfig.backgroundColor = R.color.ylWhite;
            drawConfig.borderColor = R.color.fantacy_chk_tkt_mega_mln_winning_color;
            drawConfig.textColor = R.color.ylBlack;
        }

        // Icon types drop both fill and ring, so onDraw paints nothing and only the icon shows.
        // OVAL_TYPE_BACK, for example, leaves just icon_back.
        if (drawConfig.imageResourceId != -1) {
            drawConfig.backgroundColor = -1;
            drawConfig.borderColor = -1;
        }
        return drawConfig;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gray overlay is shown only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchOverlayView.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTouchOverlayView.setVisibility(View.INVISIBLE);
        }
        // The overlay is toggled without consuming the event here, so super still handles it and
        // click listeners fire.
        return super.onTouchEvent(event);
    }

    // confirm ticket setHorses
    public void setHorses(int horsnumber, String ovalTag, TextView checkticket_textbox1, TextView checkticket_textbox2, TextView checkticket_textbox3) {
        int ovalnumber = 0;
        if (ovalTag.equals("oval13")) {
            ovalnumber = 1;
        } else if (ovalTag.equals("oval14")) {
            ovalnumber = 2;
        }
        if (ovalTag.equals("oval15")) {
            ovalnumber = 3;
        }

        switch (horsnumber) {
            case 1:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Gold Rush");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Gold Rush");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Gold Rush");
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Lucky Star");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Lucky Star");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Lucky Star");
                        break;
                    default:
                        break;
                }

                break;
            case 3:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Hot Spot");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Hot Spot");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Hot Spot");
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Big Ben");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Big Ben");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Big Ben");
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("California Classic");
                        break;
                    case 2:
                        checkticket_textbox2.setText("California Classic");
                        break;
                    case 3:
                        checkticket_textbox3.setText("California Classic");
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Whirl win");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Whirl win");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Whirl win");
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Eureka");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Eureka");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Eureka");
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Gorgeous George");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Gorgeous George");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Gorgeous George");
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText(" Winning Spirit");
                        break;
                    case 2:
                        checkticket_textbox2.setText(" Winning Spirit");
                        break;
                    case 3:
                        checkticket_textbox3.setText(" Winning Spirit");
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Solid Gold");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Solid Gold");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Solid Gold");
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Money Bags");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Money Bags");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Money Bags");
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("Lucky Charms");
                        break;
                    case 2:
                        checkticket_textbox2.setText("Lucky Charms");
                        break;
                    case 3:
                        checkticket_textbox3.setText("Lucky Charms");
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (ovalnumber) {
                    case 1:
                        checkticket_textbox1.setText("");
                        break;
                    case 2:
                        checkticket_textbox2.setText("");
                        break;
                    case 3:
                        checkticket_textbox3.setText("");
                        break;
                    default:
                        break;
                }
                break;
        }

    }

    public void setOvalFocusable(boolean editabletype) {
        // Changes focusability only. The enabled state set by initialize still decides whether
        // typing is accepted.
        mEditText.setFocusable(editabletype);
    }

    public void setOvalEditable(boolean editabletype) {
        // Drops the current focus, then lets the field take focus again from touch as well as from
        // keys.
        mEditText.clearFocus();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
    }

    public void setOvalTextSize(int size) {
        // The int overload of setTextSize uses scaled pixels (sp), unlike the pixel sizes applied
        // in the constructor and in initialize.
        mEditText.setTextSize(size);
    }

    /**
     * Drops the references to the children, paint, style, context and application. After this,
     * drawing, touch handling or any accessor would hit null, so call it only once the view is no
     * longer used. The static background cache is not cleared.
     */
    public void releaseObjects() {
        mEditText = null;
        mImageView = null;
        mTouchOverlayView = null;
        mDrawConfig = null;
        mDrawPaint = null;
        context = null;
        application = null;
    }
}
