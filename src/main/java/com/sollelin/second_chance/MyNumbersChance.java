/*
 * Builds a set of second-chance ticket lines and submits them. The lines are either filled by a
 * server pick, which plays a column-by-column rolling animation, or left as "?" placeholders for
 * the user to type into. onCreate copies the game type and line count from the intent into
 * mTicketData. That object is shared by every later step and is what the pick and submit requests
 * send. After a successful submit, the returned play ids are tied to lines by position. A later
 * edit pass can then resubmit the lines whose ids are in playIDSet, and cross buttons let lines be
 * deleted. The animation advances through row_animation, the column lists and mWinningOvals,
 * driven by chained colomnAnimation callbacks.
 */
package com.sollelin.second_chance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.OvalView;
import com.sollelin.second_chance.collection.SecondChanceTicketData;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;
import com.sollelin.second_chance.profile.SecondChanceProfileViewMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNumbersChance extends YLAPIActivity
{
  private int number_choice;
  private int noOFChance;
  private String str_chance;
  /**
   * Checked and cleared in onResume, so the line-reduction prompt appears once each time the flag
   * is set.
   */
  public static boolean isTicketDelete = false;
  private LinearLayout mTicketLayout;
  /**
   * Order matters: position i here pairs with the i-th number array in mTicketData and the i-th
   * returned play id.
   */
  private LinkedList<SecondChanceTicketLine> mTicketLines = new LinkedList<>();
  private ArrayList<List<OvalView>> mWinningOvals = new ArrayList<>();
  /**
   * Index of the column being animated, from 0 to 5; nextAnimationStep stops advancing once it
   * reaches 6.
   */
  private int row_animation = 0;
  /**
   * Column-major copy of the picked numbers: entry j holds column j's numbers, one per line, in
   * line order.
   */
  private List<List<String>> listColomnNumber;
  private List<List<OvalView>> listColomnOvelView;
  /**
   * Request code for the ticket screen started after submit; onActivityResult matches it to read
   * the edit flag back.
   */
  private int FLAG_EDIT_RESULT = 1231;
  private boolean isCmplteClmnAnimation = true;
  private SecondChanceTicketData mTicketData = new SecondChanceTicketData();
  /**
   * Maps each returned play id to its line, filled in onAPISuccess and read when edited lines are
   * resubmitted.
   */
  private HashMap<Integer, SecondChanceTicketLine> hasMapEditNumber = new HashMap<>();
  /**
   * Edited lines are sent only when isEditableNumbers and isEditNumber are both true; playIDSet
   * picks which lines go.
   */
  public boolean isEditableNumbers;
  public Set<Integer> playIDSet = new HashSet<>();
  public boolean isEditNumber = false;
  int i = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_number_chance);
    ((TextView) findViewById(R.id.tv_remains_day)).setText(SecondChanceHomeFangtacy.remains_day + " Day");
    // The default of -1 matches no case in the game-type switches, so no custom colours or oval
    // styles are applied.
    mTicketData.setGame_type(getIntent().getIntExtra("game_type", -1));
    setGameTypeMyNumberColor();
    mTicketData.setJsonArrayNumberPlayList(null);

    str_chance = getIntent().getStringExtra("chance_lines");

    // If chance_lines is missing or not an integer, the exception is swallowed, noOFChance stays
    // 0, and no lines are built.
    try {
      noOFChance = Integer.parseInt(str_chance);
      mTicketData.setLines(noOFChance);
    } catch (Exception e) {
    }

    // A missing extra gives -1, which takes the own-choice branch below.
    number_choice = getIntent().getIntExtra("number_choice", -1);

    mTicketLayout = (LinearLayout) findViewById(R.id.check_layout);

    // The division is set before the pick request, since that request is sent with mTicketData.
    mTicketData.setDivision(Prefs.getStateAbrevation(this));
    if (number_choice == 0) {
      // FANTACY_SECOND_CHANCE_PICK_NUMBERS asks the server to pick the numbers, which are then
      // animated column by column. Any other choice gives empty "?" lines for the user, with submit
      // shown at once.
      fetchData(Notify.FANTACY_SECOND_CHANCE_PICK_NUMBERS);
    } else {
      setLineByPickOwnChoice();
      findViewById(R.id.btn_change_number).setVisibility(View.GONE);
      findViewById(R.id.lnr_bootom_submit).setVisibility(View.VISIBLE);
    }

    setSlider(this);
    setNavigationDrawerData();
  }

  /**
   * Only game type 0 restyles the title, background and both buttons; any other type keeps the
   * layout's defaults.
   */
  private void setGameTypeMyNumberColor()
  {
    TextView tv_mynum = (TextView) findViewById(R.id.my_numbers);
    View rel_bg = findViewById(R.id.rel_bg_cut);
    Button btn_submit = (Button)findViewById(R.id.btn_submit_number);
    Button btn_change_number = (Button)findViewById(R.id.btn_change_number);
    switch (mTicketData.getGame_type())
    {
      case 0:
        tv_mynum.setTextColor(getResources().getColor(R.color.fantacy_chk_tkt_mega_mln_winning_color));
        rel_bg.setBackgroundResource(R.drawable.my_numbers_bg_mgm);
        btn_submit.setBackgroundResource(R.drawable.yellow_get_coin);
        btn_submit.setTextColor(Color.parseColor("#000000"));

        btn_change_number.setBackgroundResource(R.drawable.btn_submit_less_line);
        btn_change_number.setTextColor(Color.parseColor("#FFD100"));
        break;
      default:
        break;
    }
  }

  /**
   * Builds a mock ticket only to reach the GameConfig for this game type with a day draw, then
   * stores its next drawing date as a string. Any exception is printed and leaves the stored date
   * unchanged.
   */
  private void setNextDrawingDate()
  {
    try {

      NYGameTypeEnum gameType1 = NYGameTypeEnum.getForApiKey(mTicketData.getGame_type());
      GameConfig gameConfig = new GameConfig(getApplicationContext());
      YLTicketData mTicket = YLTicketData.createMockTicket(new Date(), 0, GameStateEnum.NONE, gameConfig.getStateAbbreviation());

      mTicket.getDrawData().getGameConfig();
      mTicket.getDrawData().setGameConfig(GameConfig.getByGameType(gameType1));
      mTicket.getDrawData().getGameConfig().getGameType();
      mTicket.getDrawData().setDrawTime(DrawTimeEnum.DAY);
      gameConfig = mTicket.getDrawData().getGameConfig();
      Date d = gameConfig.getDrawConfig().getNextDrawingDate();
      mTicketData.setNextDrawingDate(API.getDateAsString(d));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates noOFChance lines with keyboard-editable ovals. The "?" placeholder fails
   * Integer.parseInt in onClickSubmitNumber, so submitting is blocked until every oval holds a
   * number.
   */
  private void setLineByPickOwnChoice()
  {
    for (int i = 1; i <= noOFChance; i++) {
      final SecondChanceTicketLine mNumbers = new SecondChanceTicketLine(this);
      mTicketLines.add(mNumbers);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      mTicketLayout.addView(mNumbers, params);
      for (final OvalView v : mNumbers.getOvalViews()) {
        setCircleColor(v);
        v.setInputKeyBoard();
        v.setText("?");
      }
    }
  }

  /**
   * Turns keyboard input and editing on for every oval of every current line; used by the
   * change-number button and when returning in edit mode.
   */
  private void setAllOvalVIewFocusble()
  {
    for (SecondChanceTicketLine objTicketLine : mTicketLines) {
      for (OvalView ov : objTicketLine.getOvalViews()) {
        ov.setInputKeyBoard();
        ov.setOvalEditable(true);
      }
    }
  }

  /**
   * Creates the lines for the server-picked numbers. Each oval is made non-focusable through a
   * Handler post with a 1 ms delay, so the change runs on a later pass of the main looper rather
   * than during line construction.
   */
  private void setLineByPickChoice()
  {
    try {
      for (int i = 0; i < noOFChance; i++) {
        final SecondChanceTicketLine mNumbers = new SecondChanceTicketLine(this);
        mTicketLines.add(mNumbers);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTicketLayout.addView(mNumbers, params);
        for (final OvalView v : mNumbers.getOvalViews()) {
          setCircleColor(v);

          // One Runnable is posted per oval; each captures its own final oval reference.
          new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              v.setOvalFocusable(false);
            }
          }, 1);

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Styles an oval by game type and tag: the oval tagged "oval6" gets a separate style from the
   * others. The tag is read with toString, so every oval needs one.
   */
  private void setCircleColor(OvalView v)
  {
    String tag = v.getTag().toString();
    switch (mTicketData.getGame_type()) {
      case 0:
        if (tag.equalsIgnoreCase("oval6"))
          v.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_MEGA_MLN);
        else
          v.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_MEGA_MLN);
        break;
      case 1:
        if (tag.equalsIgnoreCase("oval6"))
          v.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_SUM_IT_UP_POWERWALL);
        else
          v.setOvalType(OvalView.OVAL_TYPE_SECOND_CHANCE_TICKET_WHITE_POWERWALL);
        break;
      default:
        break;
    }
  }

  @Override
  public void onAPIRequest(int requestCode)
  {
    if (Notify.FANTACY_SECOND_CHANCE_PICK_NUMBERS == requestCode) {
      API.pickNumbersSecondChance(this, mTicketData);
    } else if (Notify.FANTACY_SECOND_CHANCE_SUBMIT_DATA == requestCode) {
      // Edit path: the edit play list is reset first so ids do not build up across submissions.
      // Each id in playIDSet then adds its line's numbers in set order. One non-number aborts the
      // whole submission with a toast before any request is made.
      if (isEditableNumbers && isEditNumber) {
        JSONArray arryNum = new JSONArray();
        mTicketData.resetJsonArraNumberEditPlayList();
        for (Integer key : playIDSet) {
          SecondChanceTicketLine line = hasMapEditNumber.get(key);
          JSONArray numberObjects = new JSONArray();
          for (OvalView view : line.getOvalViews()) {
            String str_txt = view.getText().toString();
            try {
              Integer in = Integer.parseInt(str_txt);
              numberObjects.put(in);
            } catch (NumberFormatException numFE) {
              Toast.makeText(this, "Please fill all the numbers ", Toast.LENGTH_LONG).show();
              numFE.printStackTrace();
              return;
            }
          }
          arryNum.put(numberObjects);
          mTicketData.getJsonArraNumberEditPlayList().put(key);
        }
        mTicketData.setArrJsonArraysNumbers(arryNum);
      }
      // Refreshed from noOFChance, which deleteRowClick may have lowered since the lines were
      // built.
      mTicketData.setLines(noOFChance);
      API.submitTicketsSecondChance(this, mTicketData);

    }
  }

  @Override
  public void onAPISuccess(int requestCode, Object requestData)
  {
    // The progress dialog is hidden for every request code before the response is handled.
    mHelper.hideDialog();
    if (requestCode == Notify.FANTACY_SECOND_CHANCE_SUBMIT_DATA) {
      boolean success = false;
      int coins = 0;
      try {
        JSONObject obj = (JSONObject) requestData;
        if (obj.has("play_id_list")) {
          // Play ids map to ticket lines by position: the i-th id belongs to the i-th line in
          // mTicketLines. hasMapEditNumber is read by the edit submission for
          // FANTACY_SECOND_CHANCE_SUBMIT_DATA.
          mTicketData.setJsonArrayNumberPlayList(obj.getJSONArray("play_id_list"));
          mTicketData.getArrJsonArraysNumbers();
          JSONArray array_playList = mTicketData.getJsonArrayNumberPlayList();
          int lenth = array_playList.length();
          for (int i = 0; i < lenth; i++) {
            hasMapEditNumber.put(array_playList.getInt(i), mTicketLines.get(i));
          }
        }

        // A JSONException raised before success is read leaves it false, which leads to the error
        // toast below.
        success = obj.getBoolean("success");
        coins = obj.getInt("coins");
        mTicketData.setCoins_chance(coins);
        String ticketID = obj.getString("ticket_id");
        mTicketData.setTicketID(ticketID);
        String drawingDate = obj.getString("drawingDate");
        mTicketData.setNextDrawingDate(drawingDate);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (success) {
        Intent in = new Intent(this, SecondChanceGetMyTicket.class);
        in.putExtra("game_type", mTicketData.getGame_type());
        in.putExtra("coins", coins);
        in.putExtra("chance_lines", mTicketData.getLines());
        in.putExtra("red_alert_ticket_id", mTicketData.getTicketID());
        in.putExtra("next_drawing_date", mTicketData.getNextDrawingDate());
        // Started for a result so that the ticket screen's edit choice comes back through
        // onActivityResult.
        startActivityForResult(in, FLAG_EDIT_RESULT);
      } else {
        Toast.makeText(this, "some problem occurred", Toast.LENGTH_LONG).show();
      }
    } else if (requestCode == Notify.FANTACY_SECOND_CHANCE_PICK_NUMBERS) {

      try {
        JSONObject obj = (JSONObject) requestData;
        // "numbers" is read as one array per line. The lines are built first, because the column
        // transposition indexes mTicketLines. The animation then starts at column 0.
        JSONArray arr = obj.getJSONArray("numbers");
        mTicketData.setArrJsonArraysNumbers(arr);
        setLineByPickChoice();
        row_animation = 0;
        colomnFormTheTicketDataAndOvelView();
        setupAnimation();
        Common.playSound(this, R.raw.rolling_coin);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean onAPIFailure(int requestCode, Object requestData)
  {
    // Shows the raw failure data as text, then lets the base activity handle the failure.
    Toast.makeText(this, "" + requestData, Toast.LENGTH_LONG).show();
    return super.onAPIFailure(requestCode, requestData);
  }

  /**
   * Collects every line's numbers in display order into one array of arrays. The first non-integer
   * oval aborts with a toast, so no partial ticket is sent.
   */
  public void onClickSubmitNumber(View v)
  {

    JSONArray objParent = new JSONArray();
    for (SecondChanceTicketLine line : mTicketLines) {
      JSONArray numberObjects = new JSONArray();
      for (OvalView view : line.getOvalViews()) {
        String str_txt = view.getText().toString();
        try {
          Integer in = Integer.parseInt(str_txt);
          numberObjects.put(in);
        } catch (NumberFormatException numFE) {
          Toast.makeText(this, "Please fill all the numbers ", Toast.LENGTH_LONG).show();
          numFE.printStackTrace();
          return;
        }
      }
      objParent.put(numberObjects);
    }
    mTicketData.setArrJsonArraysNumbers(objParent);
    fetchData(Notify.FANTACY_SECOND_CHANCE_SUBMIT_DATA);
  }

  /**
   * Shows the edit hint and makes every oval editable so that picked numbers can be changed before
   * submitting.
   */
  public void onClickChangeNumber(View v)
  {
    editButtonOverlay();
    setAllOvalVIewFocusble();
  }

  public void editButtonOverlay()
  {
    findViewById(R.id.hint_edit_button).setVisibility(View.VISIBLE);
  }

  /**
   * Transposes the row-major pick into exactly six columns, pairing each number with its oval. For
   * example, lines [[1..6],[7..12]] give column 0 = ["1","7"] with the first oval of each line.
   * The loop runs lines × 6 times. An empty or short array throws, which is caught and printed,
   * leaving the lists partly filled.
   */
  private void colomnFormTheTicketDataAndOvelView()
  {
    try {
      JSONArray jsonparent = mTicketData.getArrJsonArraysNumbers();
      listColomnNumber = new ArrayList<>();
      listColomnOvelView = new ArrayList<>();
      int jsonParentLen = jsonparent.length();

      List<String> winningNumbers = new ArrayList<>();
      List<OvalView> ovelList = new ArrayList<>();
      // walk every line for column j, then move on to the next column
      int i = 0;
      int j = 0;
      do {
        SecondChanceTicketLine mWinningLines = mTicketLines.get(i);
        List<OvalView> winningOvals = mWinningLines.getOvalViews();
        JSONArray arrChild = (JSONArray) jsonparent.get(i);
        winningNumbers.add(arrChild.get(j).toString());
        ovelList.add(winningOvals.get(j));

        if (++i >= jsonParentLen) {
          listColomnNumber.add(winningNumbers);
          listColomnOvelView.add(ovelList);
          winningNumbers = new ArrayList<>();
          ovelList = new ArrayList<>();
          i = 0;
          j++;
        }
      } while (j < 6);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Animates column row_animation. Each oval in the column gets its own colomnAnimation with 14
   * steps: 7 pairs of set-number then slide. All ovals in the column start together, and only the
   * chain marked isLastOvel moves on to the next column when it finishes.
   */
  private void setupAnimation()
  {
    try {

      List<String> winningNumbers = listColomnNumber.get(row_animation);
      List<OvalView> winningOvals = listColomnOvelView.get(row_animation);

      // Extra numbers are dropped so that every remaining number has an oval at the same index.
      while (winningNumbers.size() > winningOvals.size()) {
        winningNumbers.remove(winningNumbers.size() - 1);
      }

      // mWinningOvals gets one single-oval list per oval, indexed like winningNumbers. It is
      // cleared before the next column is set up.
      for (OvalView ovalView : winningOvals) {
        List<OvalView> ovalViews = new LinkedList<>();
        ovalViews.add(ovalView);
        mWinningOvals.add(ovalViews);
      }

      Random rand = new Random();
      int index = -1;
      int sizeWinningNumber = winningNumbers.size();
      for (String winningNumber : winningNumbers) {
        index++;
        List<OvalView> ovalViews = mWinningOvals.get(index);
        OvalView winningOvalView = ovalViews.get(0);

        colomnAnimation clmAnimation = new colomnAnimation();
        // Only the final oval of the column carries the flag that triggers the next column.
        if (sizeWinningNumber - 1 == index) {
          clmAnimation.isLastOvel = true;
        }
        int randomNumberCount = 6;
        for (int j = 0; j < 7; j++) {
          {
            AnimationStep step = new AnimationStep();
            step.winningOval = winningOvalView; // keep reference to oval object
            // The filler is Math.abs(nextInt() % 60 + 1), which falls in 0 to 60. It is redrawn
            // whenever it equals any real number in this column.
            while (step.winningNumber == null || winningNumbers.contains(step.winningNumber)) {
              step.winningNumber = String.valueOf(Math.abs(rand.nextInt() % 60 + 1)); // random number
            }

            // Pairs 0 to 5 show filler values; pair 6 overwrites the filler with the real number.
            if (j == randomNumberCount) {
              step.winningNumber = winningNumber; // final number
            }

            // set action to "set number"
            step.action = new AnimationAction()
            {
              @Override
              public void performAction(AnimationStep step)
              {
                step.winningOval.setText(step.winningNumber);
              }
            };

            clmAnimation.animationSteps.add(step);
          }

          {
            AnimationStep step = new AnimationStep();
            // Filler slides run from -50 to +50 pixels over 200 ms. The final slide stops at 0
            // over 100 ms, so the real number settles in place.
            step.animation = new TranslateAnimation(0, 0, -50, j == randomNumberCount ? 0 : 50);
            step.winningOval = winningOvalView; // keep reference to oval object
            if (j == randomNumberCount) {
              step.animation.setDuration(100); // last animation is short
            } else {
              step.animation.setDuration(200);
            }
            clmAnimation.animationSteps.add(step);
          }
        }
        clmAnimation.nextAnimationStep();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs its steps one at a time. An action step runs at once and recurses. An animation step
   * resumes from onAnimationEnd, so the chain advances through animation callbacks on the main
   * thread.
   */
  private class colomnAnimation
  {
    List<AnimationStep> animationSteps = new LinkedList<>();
    int animationStepIndex = 0;
    boolean isLastOvel = false;

    void nextAnimationStep()
    {
      try {
        // A finished chain that is not the last oval's, or that finishes after all six columns,
        // just stops. The last oval's chain clears the shared oval list, bumps the column, and
        // starts the next column's setup.
        if (animationStepIndex >= animationSteps.size()) {
          if (row_animation >= 6 || isLastOvel == false)
            return;
          isLastOvel = false;
          animationSteps.clear();
          mWinningOvals.clear();
          animationStepIndex = 0;
          row_animation++;
          // start the animation of the next column
          setupAnimation();
          // Once the counter reaches 6 the submit bar is shown, after the final column.
          if (row_animation >= 6) {
            findViewById(R.id.lnr_bootom_submit).setVisibility(View.VISIBLE);
          }
          return;
        }

        AnimationStep step = animationSteps.get(animationStepIndex);
        animationStepIndex++;
        if (step.animation != null) {
          step.animation.setAnimationListener(new Animation.AnimationListener()
          {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
              nextAnimationStep();
            }
          });
          // The slide runs on the oval's inner edit text, not on the oval view itself.
          step.winningOval.getEditText().startAnimation(step.animation);
        } else {
          step.action.performAction(step);
          nextAnimationStep();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * A step holds either an action or an animation; nextAnimationStep checks for an animation
   * first.
   */
  private class AnimationStep
  {
    public AnimationAction action;
    public OvalView winningOval;
    public String winningNumber;
    public Animation animation;
  }

  private interface AnimationAction
  {
    void performAction(AnimationStep step);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == FLAG_EDIT_RESULT) {
      // Only an OK result updates the edit flag; any other result keeps the value from before.
      if (resultCode == Activity.RESULT_OK) {
        isEditableNumbers = data.getBooleanExtra("isEditbuttonClicked", false);
      }
      if (isEditableNumbers) {
        // Passing null also makes every oval editable, which a button click does not do.
        okButtonClickedAndSetCrossButton(null);
      }
    } else {
      // Other request codes go to the shared ticket wizard; its boolean result is ignored.
      if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data)) {

      }
    }
  }

  public void openHelpFaq(View v)
  {
    Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
    startActivity(in);
  }

  public void openTimerLeft(View v)
  {
    Intent in = new Intent(this, TimerScreenSecondChance.class);
    startActivity(in);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The flag is cleared before the prompt is shown, so a later resume does not repeat the
    // prompt.
    if (isTicketDelete) {
      isTicketDelete = false;
      noOfLineReduse();
      findViewById(R.id.rel_less_line_layout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows a cross button on each line and tags it with a DeleteRow holding the line's play id by
   * position. If the play list is null or shorter than the lines, the exception is caught and the
   * remaining lines get no cross.
   */
  public void okButtonClickedAndSetCrossButton(View v)
  {
    try {
      if (v == null) {
        setAllOvalVIewFocusble();
      }
      findViewById(R.id.rel_less_line_layout).setVisibility(View.GONE);
      View view = null;
      int i = 0;
      JSONArray arrJson = mTicketData.getJsonArrayNumberPlayList();
      for (SecondChanceTicketLine obj : mTicketLines) {
        view = obj.findViewById(R.id.btn_cross_for_ticket);
        view.setVisibility(View.VISIBLE);
        DeleteRow del = new DeleteRow();
        del.obj_ticket_line = obj;
        del.play_ID = arrJson.getInt(i);
        del.index = i;
        view.setTag(del);

        i++;

        //for assign play id to every OvelView for editing number
        for (OvalView ovl : obj.getOvalViews()) {
          // Every oval in the line gets the same play id, matching the key used in
          // hasMapEditNumber.
          ovl.playID_OvelView = del.play_ID;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void viewInfoButtonClicked(View v)
  {
    Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
    startActivity(in);
  }


  /**
   * Keeps at least one line. Otherwise it removes the tapped line and records its play id in the
   * delete list, which travels with mTicketData on the next submit.
   */
  public void deleteRowClick(View v)
  {
    if (noOFChance <= 1) {
      Toast.makeText(this, "You can't delete all rows", Toast.LENGTH_LONG).show();
    } else {
      DeleteRow del = (DeleteRow) v.getTag();
      if (del != null && del.obj_ticket_line != null) {
        noOFChance--;
        // The line leaves both the layout and mTicketLines.
        mTicketLayout.removeView(del.obj_ticket_line);
        mTicketLines.remove(del.obj_ticket_line);
        mTicketData.getJsonArraNumberDeletePlayList().put(del.play_ID);
      }
    }
  }

  private void noOfLineReduse()
  {
    // The shortfall is the ticket's coin cost minus the stored coin balance; it is divided below
    // by the per-line cost of the game type.
    float need_coins = mTicketData.getCoins_chance() - Prefs.getCoinCount(this);
    int linesToDelete = 0;
    switch (mTicketData.getGame_type()) {
      case 0:
        // For example, a shortfall of 30 with a per-line cost of 20 gives 1.5, which rounds up to
        // 2 lines.
        linesToDelete = roundUp(need_coins / SecondChanceHomeFangtacy.coins_mega_mln);
        break;
      case 1:
        linesToDelete = roundUp(need_coins / SecondChanceHomeFangtacy.coins_power_wall);
        break;
      // Any other game type leaves linesToDelete at 0.
      default:
        break;
    }
    String str = "PLEASE\nDELETE\n" + linesToDelete + " LINES";
    TextView tv_text = (TextView) findViewById(R.id.tv_delete_line_text);
    tv_text.setText(str);
  }

  /**
   * Rounds up by splitting the float's decimal text at the point. "1.5" splits into "1" and "5"
   * and gives 2. "3.0" has a fraction of "0" and gives 3.
   */
  private int roundUp(float need_coins)
  {
    int rounded = 0;
    String[] str_arr = ("" + need_coins).split("\\.");
    if (str_arr[1].equals("0")) {
      rounded = Integer.parseInt(str_arr[0]);
    }
    else {
      rounded = Integer.parseInt(str_arr[0]) + 1;
    }
    return rounded;
  }

  public void overlayGone(View v)
  {
    // Hides the second-chance pot overlay that is included in the layout.
    findViewById(R.id.inclued_second_chance_pot_overlay).setVisibility(View.GONE);
  }

  public void moreInfoClick(View v)
  {
    Intent in = new Intent(this, SecondChanceProfileViewMenu.class);
    startActivity(in);
  }

  /**
   * Hides whatever view was tapped.
   */
  public void onImageClick(View v)
  {
    v.setVisibility(View.GONE);
  }

  /**
   * Tag payload for a line's cross button, linking the button to its line and play id.
   */
  private class DeleteRow
  {
    SecondChanceTicketLine obj_ticket_line;
    int play_ID;
    int index;
  }
}
