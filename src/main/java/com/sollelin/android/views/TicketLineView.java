/*
 * Shows one ticket line as a row of editable number ovals, with optional text boxes, a bonus oval,
 * a sum value and a race-time field, and keeps the line's number list in step with what the user
 * types. The constructor inflates a layout, gathers the child views into subViews, then calls
 * configureForLineType. That method hides those views, picks the active ovals from the line type
 * and game type, and fills them from the line's numbers. saveDataFromView walks the same ovalViews
 * list in order and rebuilds the number list from the oval text, so whichever method last rebuilt
 * ovalViews decides what gets saved. Tapping either of the first two text boxes opens a line-type
 * dialog whose result replaces the line's config and reruns configureForLineType;
 * showCheckTicketHeader rebuilds ovalViews a different way for a few daily games.
 */
package com.sollelin.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.manual.CheckTicketActivityDataEntry;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.KeyboardTypeEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.manual.ARGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.AZGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.COGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.CTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.DCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.DEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.FLGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.GAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.IAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.IDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ILGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.INGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.KSGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.KYGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.LAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MNGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MOGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.MTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NEGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NHGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NJGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NMGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.OHGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.OKGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.ORGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.PAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.RIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.SCGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.SDGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.TNGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.VAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.VTGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WAGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WIGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WVGameTypeEnum;
import com.sollelin.android.data.enumerations.manual.WYGameTypeEnum;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.utils.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TicketLineView extends RelativeLayout implements View.OnClickListener{

    static int changevalue;
    /**
     * Ticket that owns this line; its draw data supplies the game config (game type, numbers per
     * line, bonus flag, valid line types) that every layout decision reads.
     */
    private YLTicketData ticket;
    /**
     * Line being shown and edited; its number list is changed in place by configureForLineType,
     * setLineNumber and saveDataFromView rather than replaced.
     */
    private YLLineData line;
    private OvalView ovalView1;
    private OvalView ovalView2;
    private OvalView ovalView3;
    private OvalView ovalView4;
    private OvalView ovalView5;
    private OvalView ovalView6;
    private OvalView ovalView19;
    private OvalView ovalView18;
    private OvalView ovalView17;
    private OvalView ovalView16;
    private OvalView ovalView15;
    private OvalView ovalView14;
    private OvalView ovalView13;
    private OvalView ovalView7;
    private OvalView ovalView8;
    private OvalView ovalView9;
    private OvalView ovalView10;
    private OvalView ovalView11;
    private OvalView ovalView12;
    private EditText game_options;
    private TextView sum_it_up;
    private OvalView ovalViewBonus;
    private TextView textView1;
    private TextView textView2;
    private TextView Time;
    private TextView raceTimeButton;
    //views
    private View ovalContainer;
    private LinearLayout ticket_bg;
    private View bonusBallContainer;
    private View textBoxesContainer;
    private View secondLineContainer;
    private View thirdLineContainer;
    private View forthLineContainer;
    private View fifthLineContainer;

    private Context context;
    /**
     * Ovals currently in use, in the order their values map to the line's number list; position i
     * of this list is written from and saved to index i of the numbers. configureForLineType and
     * showCheckTicketHeader clear and refill it.
     */
    private List<OvalView> ovalViews = new LinkedList<>();
    /**
     * Every view that a layout pass first hides; anything a configuration wants on screen must be
     * made visible again after that reset. Time, the slice image and ovalContainer are not in it,
     * so their visibility is set only by explicit calls.
     */
    private List<View> subViews = new LinkedList<>();
    /**
     * Last race time text; replaced when the race-time dialog is confirmed and when the line
     * already carries a race time during configuration.
     */
    private String raceTime = "00:00:00";
    private InputMethodManager inputManager;
    private EditText editText, editText2, editText3;
    private String minute, hundredths, secondsDigit;
    /**
     * Taken from the constructor's isAgreeShown flag; in the SUM_IT_UP layout it hides the oval
     * row and shifts the text boxes right.
     */
    private boolean shouldShowROw;
    //flags
    int  hideRowCount = 0 ;
    /**
     * Records that the 140-pixel left padding was applied to the text boxes' parent in the
     * SUM_IT_UP layout, so other line types remove it once and only when it was set.
     */
    private boolean isPadding  = false;
    /**
     * These three belong to each instance. They refer to the views of this TicketLineView.
     */
    private TextView textView5;

    private TextView textView4;

    private TextView textView3;

    /**
     * Builds the row for lineData on ylTicketData. The context is cast to Activity here and in the
     * listeners, so it must be an Activity or the cast throws ClassCastException. image, when not
     * null, is shown in the slice image view; isAgreeShown feeds shouldShowROw. The steps run in a
     * fixed order: find the views, configure the layout, attach Done listeners to the ovals that
     * configuration chose, then save once so invalid numbers are already replaced.
     */
    public TicketLineView(Context context, YLLineData lineData, YLTicketData ylTicketData, Bitmap image, boolean isAgreeShown) {
        super(context);
        
        this.context = context;
        this.line = lineData;
        this.ticket = ylTicketData;
        this.shouldShowROw = isAgreeShown;

        //check for the manual entry activity
        Activity activity = (Activity) context;
        // Matches on the activity's toString text; for an Activity that does not override toString
        // this is its class name plus a hash, so any activity class whose name contains
        // "ManualEntry" gets the manual layout.
        if (activity.toString().contains("ManualEntry")) {
            
            LayoutInflater.from(context).inflate(R.layout.manual_ticket_line, this);

        } else {
            // Only the non-manual layout forces an opaque white background on the numbers
            // container; the same id is looked up again further down for both layouts.
            LayoutInflater.from(context).inflate(R.layout.ticket_line, this);
            ticket_bg = (LinearLayout) findViewById(R.id.number_lines_container);
            ticket_bg.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }

        ovalContainer = findViewById(R.id.oval_container);
        //find the ovals
        ovalView1 = (OvalView) findViewById(R.id.ticket_line_oval1);
        ovalView2 = (OvalView) findViewById(R.id.ticket_line_oval2);
        ovalView3 = (OvalView) findViewById(R.id.ticket_line_oval3);
        ovalView4 = (OvalView) findViewById(R.id.ticket_line_oval4);
        ovalView5 = (OvalView) findViewById(R.id.ticket_line_oval5);
        ovalView6 = (OvalView) findViewById(R.id.ticket_line_oval6);
        ovalView7 = (OvalView) findViewById(R.id.ticket_line_oval7);
        ovalView8 = (OvalView) findViewById(R.id.ticket_line_oval8);
        ovalView9 = (OvalView) findViewById(R.id.ticket_line_oval9);
        ovalView10 = (OvalView) findViewById(R.id.ticket_line_oval10);
        ovalView11 = (OvalView) findViewById(R.id.ticket_line_oval11);
        ovalView12 = (OvalView) findViewById(R.id.ticket_line_oval12);
        ovalView13 = (OvalView) findViewById(R.id.ticket_line_oval13);
        ovalView14 = (OvalView) findViewById(R.id.ticket_line_oval14);
        ovalView15 = (OvalView) findViewById(R.id.ticket_line_oval15);
        ovalView16 = (OvalView) findViewById(R.id.ticket_line_oval16);
        ovalView17 = (OvalView) findViewById(R.id.ticket_line_oval17);
        ovalView18 = (OvalView) findViewById(R.id.ticket_line_oval18);
        ovalView19 = (OvalView) findViewById(R.id.ticket_line_oval19);
        sum_it_up = (TextView) findViewById(R.id.sum_it_up);
        game_options = (EditText) findViewById(R.id.game_options);
        //bonus ball
        ovalViewBonus = (OvalView) findViewById(R.id.ticket_line_oval_bonus_ball);
        //text boxes
        textView1 = (TextView) findViewById(R.id.ticket_line_textbox1);
        textView2 = (TextView) findViewById(R.id.ticket_line_textbox2);
        textView3 = (TextView) findViewById(R.id.ticket_line_textbox3);
        textView4 = (TextView) findViewById(R.id.ticket_line_textbox4);
        textView5 = (TextView) findViewById(R.id.ticket_line_textbox5);
        //hide and show
        Time = (TextView) findViewById(R.id.ticket_line_textbox216);
        bonusBallContainer = findViewById(R.id.bonus_ball_container);
        textBoxesContainer = findViewById(R.id.text_boxes_container);
        // sub-containers
        secondLineContainer = findViewById(R.id.second_number_line);
        thirdLineContainer = findViewById(R.id.third_number_line);
        forthLineContainer = findViewById(R.id.fourth_number_line);
        fifthLineContainer = findViewById(R.id.fifth_number_line);
        //for time
        raceTimeButton = (TextView) findViewById(R.id.button);

        //for ticket background
        ticket_bg = (LinearLayout) findViewById(R.id.number_lines_container);


        // Only these two text boxes route taps to this view's onClick, which is where the
        // line-type dialog opens.
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        // Hidden here and shown again only for the derby layout; it is not in subViews, so the
        // per-configuration reset does not touch it.
        Time.setVisibility(GONE);

        // Kept for the race-time dialog and the line-type dialog, which both hide the soft
        // keyboard with it.
        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        //bonus ball
        ovalViewBonus.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);

        ImageView slicesImage = (ImageView) findViewById(R.id.slice_image);
        // With no bitmap the slice image is removed from layout instead of being left as an empty
        // area.
        if (image != null) {
            slicesImage.setImageBitmap(image);
        } else {
            slicesImage.setVisibility(GONE);
        }

        subViews.addAll(Arrays.asList(new View[]{
                ovalView1,
                ovalView2,
                ovalView3,
                ovalView4,
                ovalView5,
                ovalView6,
                ovalView7,
                ovalView8,
                ovalView9,
                ovalView10,
                ovalView11,
                ovalView12,
                ovalView13,
                ovalView14,
                ovalView15,
                ovalView16,
                ovalView17,
                ovalView18,
                ovalView19,
                game_options,
                sum_it_up,
                //bonus ball
                ovalViewBonus,
                //text boxes
                textView1,
                textView2,
                textView3,
                textView4,
                textView5,
                //hide and show
                bonusBallContainer,
                textBoxesContainer,
                secondLineContainer,
                thirdLineContainer,
                forthLineContainer,
                fifthLineContainer,
                //for Time
                raceTimeButton,
        }));

        // Must run before the listener loop below, because that loop only covers the ovals this
        // call placed in ovalViews. Ovals that become active only after a later reconfiguration
        // reuse the same view objects and so carry no Done listener unless they were active at
        // construction.
        configureForLineType();

        for (OvalView v : ovalViews) {
            v.getEditText().setSingleLine(true);
            v.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            // On the keyboard's Done action the line is saved from all active ovals, the field
            // loses focus and the keyboard is hidden. Returning false lets the default editor
            // handling run as well.
            v.getEditText().setOnEditorActionListener(
                    new TextView.OnEditorActionListener()
                    {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                KeyEvent event)
                        {
                            if (actionId == EditorInfo.IME_ACTION_DONE)
                            {
                                saveDataFromView();
                                v.clearFocus();

                                InputMethodManager imm = (InputMethodManager) ((Activity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            return false;
                        }
                    });
        }

        //for bonus ball
        ovalViewBonus.getEditText().setSingleLine(true);
        // The bonus oval's Done action only clears focus and hides the keyboard. A TextView keeps
        // a single editor-action listener, so when the bonus oval is among the active ovals this
        // replaces the saving listener attached in the loop above, and Done on it does not save.
        ovalViewBonus.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        ovalViewBonus.getEditText().setOnEditorActionListener(
                new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event)
                    {
                        if (actionId == EditorInfo.IME_ACTION_DONE)
                        {
                            v.clearFocus();
                            InputMethodManager imm = (InputMethodManager) ((Activity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        return false;
                    }
                });


        //save all numbers
        saveDataFromView();

        ovalView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    //to set the value for the line object
    void setLineNumber(){
        try{
            ArrayList<String> arrayList = new ArrayList<>();

            String num1 = ovalView1.getText();
            String num2 = ovalView2.getText();
            String num3 = ovalView3.getText();
            String num4 = ovalView4.getText();

            YLEnum gameType = ticket.getDrawData().getGameConfig().getGameType();
            // DAILY_4 types take four values and DAILY_3 and PICK_3 take three; for example ovals
            // reading 5, 1, 9, 2 give [5, 1, 9, 2] for the four-digit types and [5, 1, 9] for the
            // three-digit ones.
            if (CAGameTypeEnum.DAILY_4.equals(gameType)) {
                arrayList.add(num1);
                arrayList.add(num2);
                arrayList.add(num3);
                arrayList.add(num4);
                line.setNumbers(arrayList);

            } else if (CAGameTypeEnum.DAILY_3.equals(gameType)) {
                arrayList.add(num1);
                arrayList.add(num2);
                arrayList.add(num3);
                line.setNumbers(arrayList);
            } else if (TXGameTypeEnum.DAILY_4.equals(gameType)) {
                arrayList.add(num1);
                arrayList.add(num2);
                arrayList.add(num3);
                arrayList.add(num4);
                line.setNumbers(arrayList);
            } else if (TXGameTypeEnum.PICK_3.equals(gameType)) {
                arrayList.add(num1);
                arrayList.add(num2);
                arrayList.add(num3);
                line.setNumbers(arrayList);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole visible layout for the line's current config. It empties ovalViews, hides
     * every view in subViews, adds ovals and shows containers for the line type and game type,
     * then fills each active oval from the line's numbers, padding that list as needed. It only
     * catches NumberFormatException; other exceptions, such as a missing draw data or line config,
     * reach the caller.
     */
    private void configureForLineType() {
        try {
            //reset the oval list
            ovalViews.clear();
            List<String> myNums = new ArrayList<>();
            List<String> nums = line.getNumbers();
            int unknownCount = 0;
            // Counts "?" entries; when all of them are unknown the current oval text is pushed
            // into the line first through setLineNumber.
            for(int i = 0 ; i < nums.size() ; ++i){
                if(nums.get(i).toString().equals("?")){
                    unknownCount = unknownCount +1;
                }
            }
            if(unknownCount == nums.size()){
                setLineNumber();
            }
            //reset all the views
            int pickCount = ticket.getDrawData().getGameConfig().getNumbersPerLine();
            for (View v : subViews) {
                v.setVisibility(View.GONE);
            }

            //check the linetype first
            LineTypeEnum lineType = line.getLineConfig().getLineType();



            // NORMAL lines pick ovals by exact game type. A game type that matches none of the
            // branches leaves ovalViews empty, so no oval is filled and the next saveDataFromView
            // leaves the line with an empty number list.
            if (lineType.equals(LineTypeEnum.NORMAL)) {
                //check if need to show the bonus ball
                if (ticket.getDrawData().getGameConfig().isHasBonusBall()) {
                    // The bonus container follows only the game config flag, independent of
                    // whether ovalViewBonus is among the active ovals chosen below.
                    bonusBallContainer.setVisibility(View.VISIBLE);
                }
                //check the game type
                YLEnum gameType = ticket.getDrawData().getGameConfig().getGameType();
                if (TXGameTypeEnum.MEGA_MILLIONS.equals(gameType) || TXGameTypeEnum.POWERBALL.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (TXGameTypeEnum.CASH_FIVE.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5}));
                } else if (TXGameTypeEnum.TWO_STEP.equals(gameType)) {
                    // Four main ovals plus the bonus oval, five values in all.
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalViewBonus}));
                } else if (TXGameTypeEnum.LOTTO_TEXAS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalView6}));
                } else if (TXGameTypeEnum.ALL_OR_NOTHING.equals(gameType)) {

                    // Twelve ovals in all; seven through twelve sit in the second row, which is
                    // shown here because the reset above hid it.
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalView6,ovalView7,ovalView8,ovalView9,ovalView10,ovalView11,ovalView12}));
                    secondLineContainer.setVisibility(View.VISIBLE);
                } else if (CAGameTypeEnum.MEGA_MILLIONS.equals(gameType) || CAGameTypeEnum.POWERBALL.equals(gameType) || CAGameTypeEnum.SUPER_LOTTO.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (CAGameTypeEnum.FANTASY_5.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5}));
                }

                else if (CAGameTypeEnum.DAILY_DERBY.equals(gameType)) {
                    // Derby lines use ovals 13 to 15 only, shown across the extra rows with text
                    // boxes 3 to 5 and the race-time controls. The click listener is attached
                    // again on every configuration and replaces the previous one.
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView13, ovalView14, ovalView15}));
                    //3 rows
                    thirdLineContainer.setVisibility(View.VISIBLE);
                    forthLineContainer.setVisibility(View.VISIBLE);
                    fifthLineContainer.setVisibility(View.VISIBLE);

                    textView3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);

                    raceTimeButton.setVisibility(View.VISIBLE);
                    Time.setVisibility(View.VISIBLE);
                    raceTimeButton.setOnClickListener(new OnClickListener() {



                        @Override
                        public void onClick(View v) {
                            // A new dialog is built on every tap; editText, editText2 and
                            // editText3 are instance fields reassigned to that dialog's inputs
                            // each time.
                            final Dialog dialog = new Dialog(context);
                            dialog.setTitle("Enter The Race Time");
                            dialog.setContentView(R.layout.custom1);

                            editText = (EditText) dialog.findViewById(R.id.editText1);
                            editText3 = (EditText) dialog.findViewById(R.id.editText3);
                            editText2 = (EditText) dialog.findViewById(R.id.editText2);

                            String old_data = raceTimeButton.getText().toString();
                            // Refills the dialog from the button text unless it is "?". The text
                            // must be at least four characters long, or substring throws
                            // StringIndexOutOfBoundsException. For "1:43.05" the last four
                            // characters are "3.05": "3" goes to the seconds field and "05" to the
                            // hundredths field. The minute is not copied back into its field.
                            if (!old_data.equals("?")) {
                                String mili_time = old_data.substring(old_data.length() - 4, old_data.length());
                                editText3.setText(mili_time.subSequence(0, 1));
                                editText3.setSelection(editText3.getText().length());
                                editText2.setText(mili_time.subSequence(2, 4));
                            }

                            editText3.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    Integer textlength2 = editText3.getText().length();

                                    // Once the seconds field holds exactly one character, focus
                                    // jumps to the hundredths field with the cursor at its end, so
                                    // the user can keep typing without tapping.
                                    if (textlength2 == 1) {
                                        editText2.requestFocus();
                                        editText2.setSelection(editText2.getText().length());
                                    }

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start,
                                                              int count, int after) {
                                }
                            });

                            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                            // if button is clicked, close the Race Time Dialog box
                            dialogButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each field is read as raw text; only the hundredths and
                                    // seconds get defaults below.
                                    minute = editText.getText().toString();
                                    hundredths = editText2.getText().toString();
                                    if (hundredths.length() == 2)
                                    {
                                    }
                                    secondsDigit = editText3.getText().toString();

                                    // Hundredths are padded to two digits and the seconds digit defaults
                                    // to "0", so the last four characters keep a fixed layout. Minute gets
                                    // no default, so an empty minute gives ":40.00".
                                    if(hundredths.length() == 0){ hundredths = "00"; }
                                    if(hundredths.length() == 1){ hundredths = "0" + hundredths; }
                                    if(secondsDigit.length() == 0){ secondsDigit = "0"; }

                                    // The time is always minute + ":4" + one digit + "." + two
                                    // digits. For example minute "1", secondsDigit "3" and hundredths "5"
                                    // become "1:43.05". The reading code above takes back its last
                                    // four characters.
                                    raceTimeButton.setText(minute + ":4" + secondsDigit + "." + hundredths);
                                    // The value stored in the line is read back from the button
                                    // after setText, so the field, the line and the label hold the
                                    // same string.
                                    raceTime = raceTimeButton.getText().toString();
                                    line.setRaceTime(raceTime);
                                    dialog.dismiss();
                                    // Hides the keyboard using the OK button's window token after
                                    // the dialog is dismissed.
                                    inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);

                                }
                            });
                            dialog.show();

                        }
                    });
                }

                else if (NYGameTypeEnum.POWERBALL.equals(gameType) || NYGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    // For each state enum listed, Powerball and Mega Millions on a NORMAL line use
                    // five main ovals plus the bonus oval, six values in all.
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (ARGameTypeEnum.POWERBALL.equals(gameType) || ARGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (AZGameTypeEnum.POWERBALL.equals(gameType) || AZGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (COGameTypeEnum.POWERBALL.equals(gameType) || COGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (CTGameTypeEnum.POWERBALL.equals(gameType) || CTGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (DCGameTypeEnum.POWERBALL.equals(gameType) || DCGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (DEGameTypeEnum.POWERBALL.equals(gameType) || DEGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (FLGameTypeEnum.POWERBALL.equals(gameType) || FLGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (GAGameTypeEnum.POWERBALL.equals(gameType) || GAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (IAGameTypeEnum.POWERBALL.equals(gameType) || IAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (IDGameTypeEnum.POWERBALL.equals(gameType) || IDGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (ILGameTypeEnum.POWERBALL.equals(gameType) || ILGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (INGameTypeEnum.POWERBALL.equals(gameType) || INGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (KSGameTypeEnum.POWERBALL.equals(gameType) || KSGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (KYGameTypeEnum.POWERBALL.equals(gameType) || KYGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (LAGameTypeEnum.POWERBALL.equals(gameType) || LAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MAGameTypeEnum.POWERBALL.equals(gameType) || MAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MDGameTypeEnum.POWERBALL.equals(gameType) || MDGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MEGameTypeEnum.POWERBALL.equals(gameType) || MEGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MIGameTypeEnum.POWERBALL.equals(gameType) || MIGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MNGameTypeEnum.POWERBALL.equals(gameType) || MNGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MOGameTypeEnum.POWERBALL.equals(gameType) || MOGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (MTGameTypeEnum.POWERBALL.equals(gameType) || MTGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (NCGameTypeEnum.POWERBALL.equals(gameType) || NCGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (NDGameTypeEnum.POWERBALL.equals(gameType) || NDGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (NEGameTypeEnum.POWERBALL.equals(gameType) || NEGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (NHGameTypeEnum.POWERBALL.equals(gameType) || NHGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (NJGameTypeEnum.POWERBALL.equals(gameType) || NJGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (NMGameTypeEnum.POWERBALL.equals(gameType) || NMGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (OKGameTypeEnum.POWERBALL.equals(gameType) || OKGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (ORGameTypeEnum.POWERBALL.equals(gameType) || ORGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (OHGameTypeEnum.POWERBALL.equals(gameType) || OHGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (PAGameTypeEnum.POWERBALL.equals(gameType) || PAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (RIGameTypeEnum.POWERBALL.equals(gameType) || RIGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (SCGameTypeEnum.POWERBALL.equals(gameType) || SCGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (SDGameTypeEnum.POWERBALL.equals(gameType) || SDGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (TNGameTypeEnum.POWERBALL.equals(gameType) || TNGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (VAGameTypeEnum.POWERBALL.equals(gameType) || VAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (VTGameTypeEnum.POWERBALL.equals(gameType) || VTGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (WAGameTypeEnum.POWERBALL.equals(gameType) || WAGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (WIGameTypeEnum.POWERBALL.equals(gameType) || WIGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (WVGameTypeEnum.POWERBALL.equals(gameType) || WVGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                } else if (WYGameTypeEnum.POWERBALL.equals(gameType) || WYGameTypeEnum.MEGA_MILLIONS.equals(gameType)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4, ovalView5, ovalViewBonus}));
                }
            }

            else {
                // SUM_IT_UP uses only the bonus oval, which receives the computed sum further
                // down. When shouldShowROw is set, the oval row is hidden and the text boxes'
                // parent gets 140 pixels of left padding, since setPadding takes pixels.
                if (lineType.equals(LineTypeEnum.SUM_IT_UP)) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalViewBonus}));
                    if(shouldShowROw){
                        ovalContainer.setVisibility(View.GONE);
                        View textContainer = (View)textBoxesContainer.getParent();
                        textContainer.setPadding(140,0,0,0);
                        isPadding = true;
                    }


                } else {
                    //set visibility for this former container
                    ovalContainer.setVisibility(View.VISIBLE);
                    View textContainer = (View)textBoxesContainer.getParent();
                    if(isPadding){
                        textContainer.setPadding(0,0,0,0);
                        isPadding = false;
                    }

                    //three or four numbers depending on the game
                    if (pickCount == 3) {
                        ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3}));
                    } else {
                        ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4}));
                    }
                }
                // Both boxes are visible for all non-NORMAL types, and they are also the tap
                // targets that open the line-type dialog.
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);

                bonusBallContainer.setVisibility(View.VISIBLE);
                textBoxesContainer.setVisibility(View.VISIBLE);

                textView1.setText(lineType.getDisplayName());
                //check the condition
                if(Prefs.getStateAbrevation(context).equals("TX")){
                    textView2.setText(FormattingUtil.formatDollarValuePrettyWithCents(line.getLineAmount()));
                }

            }

            //keep a copy of the original OCR numbers
            if(line.getOriginalOCRNumbers().isEmpty()){
                line.getOriginalOCRNumbers().addAll(line.getNumbers());
            }
            KeyboardTypeEnum keyboardType = line.getLineConfig().getKeyboardType();
            List<String> numbers = line.getNumbers();
            List<String> originalNumbers = line.getOriginalOCRNumbers();
            int i = 0;
            for (OvalView v : ovalViews) {
                // Every active oval gets a numeric keyboard when the line config says NUMERIC, and
                // a text keyboard otherwise.
                v.getEditText().setRawInputType((keyboardType.equals(KeyboardTypeEnum.NUMERIC)) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);

                // Grows the number list so index i exists: it uses the original value at i when
                // there is one and "?" otherwise. For example, with numbers [3, 8], originals [3,
                // 8, 1] and three ovals, the third oval gets "1".
                if (i >= numbers.size()) {
                    if (i >= originalNumbers.size()) {
                        numbers.add("?");
                    } else {
                        numbers.add(originalNumbers.get(i));
                    }
                }

                int sum_the_numbers  = 0;
                // Chosen by the display name text rather than the enum. In this branch i is not
                // advanced, so the only oval in the SUM_IT_UP layout shows a sum instead of a
                // stored number.
                if(lineType.getDisplayName().equals("SUM IT UP")){

                    // A current value is added only when the list holds exactly one entry, that
                    // is, a sum saved earlier from this oval; "?" and a single space are skipped.
                    for(int x = 0 ; x<numbers.size();++x){
                        if(!numbers.get(x).equals("?") && numbers.size() == 1 && !numbers.get(x).equals(" ")){
                            sum_the_numbers = sum_the_numbers+Integer.parseInt(numbers.get(x));
                        }

                    }

                    //fall back to the sum of the previous line's numbers
                    if(ticket.getTicketLines().size()>1){

                        String ar = ticket.getTicketLines().get(ticket.getTicketLines().size()-2).getNumbers().toString();
                        ar  = ar.replaceAll("\\[","");
                        ar = ar.replaceAll("\\]","");
                        String  num[] = ar.split(",");
                        if((num.length == 3 || num.length == 4) && sum_the_numbers == 0){
                            for(int y =0 ; y< num.length;++y){
                                if(!num[y].trim().equals("?") && !num[y].trim().isEmpty()){
                                    sum_the_numbers = sum_the_numbers +Integer.parseInt(num[y].trim());
                                }

                            }
                        }
                    }

                    // A sum that stays zero, for example with no earlier line, is shown as "0".
                    v.setText(sum_the_numbers + "");
                    v.setVisibility(VISIBLE);
                }else{
                    v.setText(numbers.get(i));
                    v.setVisibility(VISIBLE);

                    Activity activity = (Activity) context;
                    // The cursor is shown only in the manual-entry activity, matched the same way
                    // as in the constructor.
                    if (activity.toString().contains("ManualEntry")) {

                        v.getEditText().setCursorVisible(true);
                    }
                    else {
                        v.getEditText().setCursorVisible(false);
                    }
                    // A race time already stored on the line overrides both the label and the
                    // raceTime field. It runs once per oval but always writes the same value.
                    if(line.getRaceTime() !=null)
                    {
                        raceTimeButton.setText(line.getRaceTime());
                        raceTime = line.getRaceTime();
                    }

                    i++;


                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the field; the button text and the line's stored race time stay as they were.
     */
    public void setRacetime(String raceTime)
    {
        this.raceTime = raceTime;
    }

    public String getRaceTime()
    {
        return raceTime ;
    }

    /**
     * Rebuilds the line's number list in place from the active ovals, in ovalViews order, so
     * afterwards it holds one entry per active oval. A single space clears the oval but is still
     * stored as " ". A value the line config rejects is replaced, both on screen and in the list,
     * by the unknown-number string resource. With no active ovals the list ends empty. An
     * exception is printed and leaves the list partly rebuilt.
     */
    public void saveDataFromView() {
        try {
            List<String> numbers = line.getNumbers();
            numbers.clear();

            for (OvalView ov : ovalViews) {
                String vt = ov.getText();

                if (vt.equals(" ")) {

                    ov.setText("");

                } else if (!line.getLineConfig().numberIsValid(vt)) {
                    vt = getContext().getString(R.string.ticket_line_unknown_number);
                    ov.setText(vt);

                }

                numbers.add(vt);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first oval only, whatever layout is active.
     */
    public OvalView getOvalView() {
        return ovalView1;
    }

    /**
     * Opens the line-type dialog only when CheckTicketActivityDataEntry.counter is zero and the
     * game config allows a number of valid line types other than one. On confirm, the line gets
     * the chosen type's config, an amount when the state preference is "TX", and a full layout
     * rebuild. The rebuild refills the ovals from the numbers but does not call saveDataFromView.
     */
    @Override
    public void onClick(View v) {
        //check if we have from the check ticket
        if(CheckTicketActivityDataEntry.counter == 0 && CheckTicketActivityDataEntry.counter==0 && ticket.getDrawData().getGameConfig().getValidLineTypes().size() != 1 ) {
            DialogInterface.OnClickListener successListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LineTypeDialog ltd = (LineTypeDialog) dialog;
                    line.setLineConfig(LineConfig.getForLineType(ltd.getSelectedLineType()));
                    //check the condition
                    if(Prefs.getStateAbrevation(context).equals("TX")){
                        line.setLineAmount(ltd.getSelectedAmount());
                    }


                    configureForLineType();

                }
            };

            LineTypeDialog dialog = new LineTypeDialog(context,
                    ticket.getDrawData().getGameConfig(), line.getLineConfig().getLineType(), line.getLineAmount(), successListener);
            // Hides the keyboard using the tapped box's window token before the dialog appears.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            dialog.show();
        }

    }

    public List<OvalView> getOvalViews() {
        return ovalViews;
    }

    public YLLineData getLine() {
        return line;
    }

    /**
     * Replaces the normal layout with a header layout for four daily game types and does nothing
     * for other games. It does not change keyboard types or the original OCR copy. Because it
     * rebuilds ovalViews, a later saveDataFromView saves whatever this layout put there, including
     * the bonus oval for the two TX types.
     */
    public void showCheckTicketHeader() {

        try {


            //reset the oval list
            YLEnum gameType = ticket.getDrawData().getGameConfig().getGameType();
            // TX PICK_3 and DAILY_4 show three or four ovals plus the bonus oval, labelled "SUM"
            // and "IT UP".
            if (TXGameTypeEnum.PICK_3.equals(gameType) || TXGameTypeEnum.DAILY_4.equals(gameType)) {
                ovalViews.clear();
                int pickCount = ticket.getDrawData().getGameConfig().getNumbersPerLine();
                for (View v : subViews) {
                    v.setVisibility(View.GONE);
                }
                if (pickCount == 3) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3,ovalViewBonus}));
                } else {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4,ovalViewBonus}));
                }
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);

                bonusBallContainer.setVisibility(View.VISIBLE);
                textBoxesContainer.setVisibility(View.VISIBLE);

                textView1.setText("SUM");
                textView2.setText("IT UP");

                int i = 0;
                List<String> numbers = line.getNumbers();
                for (OvalView v : ovalViews) {
                    // Appends "?" until index i exists, so each oval has a value to show. For
                    // example a two-entry list with four ovals plus the bonus grows to five
                    // entries.
                    while (i >= numbers.size()) {
                        numbers.add("?");
                    }
                    v.setText(numbers.get(i));
                    v.setVisibility(VISIBLE);
                    i++;
                }
            }//display for the daily3 or daily 4
            else if(CAGameTypeEnum.DAILY_3.equals(gameType) || CAGameTypeEnum.DAILY_4.equals(gameType)){
                ovalViews.clear();
                int pickCount = ticket.getDrawData().getGameConfig().getNumbersPerLine();
                for (View v : subViews) {
                    v.setVisibility(View.GONE);
                }
                if (pickCount == 3) {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3}));
                } else {
                    ovalViews.addAll(Arrays.asList(new OvalView[]{ovalView1, ovalView2, ovalView3, ovalView4}));
                }
                bonusBallContainer.setVisibility(View.VISIBLE);
                textBoxesContainer.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView1.setText("");
                int i = 0;
                List<String> numbers = line.getNumbers();
                for (OvalView v : ovalViews) {
                    while (i >= numbers.size()) {
                        numbers.add("?");
                    }
                    v.setText(numbers.get(i));
                    v.setVisibility(VISIBLE);
                    i++;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showWinningLayer() {
        // Tints the numbers container with the semi-transparent blue color resource, replacing any
        // background set in the constructor.
        findViewById(R.id.number_lines_container).setBackgroundColor(getResources().getColor(R.color.ylBlueSemiTransparent));
    }

    /**
     * Removes both serrated edges and makes the numbers container transparent. The top border line
     * is shown only when the flag is true and is never hidden here. A missing color resource is
     * printed instead of being thrown.
     */
    public void hideSerratedBackground(boolean shouldOverlapThePreviousViews) {
        try {
            if(shouldOverlapThePreviousViews){
                findViewById(R.id.top_border_line).setVisibility(VISIBLE);
            }
            findViewById(R.id.serrated_top).setVisibility(GONE);
            findViewById(R.id.serrated_bottom).setVisibility(GONE);
            findViewById(R.id.number_lines_container).setBackgroundColor(getResources().getColor(R.color.ylTransparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public TextView getRaceTimeButton()
    {
        return raceTimeButton;

    }

    /**
     * Replaces only the field reference. The race-time click listener stays on the view it was
     * attached to, and later configuration and dialog calls write to the new view.
     */
    public void setRaceTimeButton(TextView raceTimeButton)
    {
        this.raceTimeButton = raceTimeButton;

    }
}
