/*
 * Shows a menu screen whose buttons either open other screens or load profile, game-info or help
 * data into panels over a shared overlay. Each data button passes a Notify request code to
 * fetchData; onAPIRequest maps that code to the matching API call, and onAPISuccess maps the same
 * code to a parser. Each parser makes the overlay visible and shows one of the three included
 * panels while hiding the other two. overlayGone hides the overlay again, and API failures are
 * shown as a long toast.
 */
package com.sollelin.second_chance.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.TimerScreenSecondChance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondChanceProfileViewMenu extends YLAPIActivity {
    /**
     * Help entries from the latest help response; parseHelpInfo replaces it with a fresh list on
     * each call, and only its first entry reaches the screen.
     */
    private ArrayList<SecondChanceQuestionAnswer> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scnd_chance_view_menu);
    }
    /**
     * Both data buttons go through fetchData with a request code that onAPIRequest and
     * onAPISuccess both branch on, so a new data button needs a branch in each.
     */
    public void clickOnprofile(View v){
        fetchData(Notify.PROFILE_INFO);

    }
    public void clickOnGameInfo(View v){
        fetchData(Notify.PROFILE_GAME_INFO);
    }

    /**
     * The help and YooCoins buttons skip the API and open their screens directly.
     */
    public void clickOnHelpInfo(View v){
        Intent in=new Intent(SecondChanceProfileViewMenu.this,SecondChanceProfileHelpFAQ.class);
        startActivity(in);
    }

    public void clickOnYooCoins(View v){
        Intent in=new Intent(SecondChanceProfileViewMenu.this, WatchAndEarnActivity.class);
        startActivity(in);
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // Only the profile request needs the login name, which is read from the application object
        // when the request is made.
        if(requestCode==Notify.PROFILE_INFO){
            SolleLinApplication application = (SolleLinApplication)getApplicationContext();
            String loginName=application.loginName();
            API.getSecondChanceProfileInfo(this,loginName);
        }else  if(requestCode==Notify.PROFILE_GAME_INFO){
            API.getSecondChanceProfileGameInfo(this);
        }else if(requestCode==Notify.PROFILE_HELP_INFO){
            API.getSecondChanceProfileHelpInfo(this);
        }

    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
       // Codes not listed here have no effect. Each parser casts the result, so the first two
       // codes need a JSONObject and the help code needs a JSONArray.
       if(requestCode==Notify.PROFILE_INFO){
           parseProfileInfo(requestData);
       }else if(requestCode==Notify.PROFILE_GAME_INFO){
           parseProfileGameInfo(requestData);
       }else if(requestCode==Notify.PROFILE_HELP_INFO){
           parseHelpInfo(requestData);
       }
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        // The toast shows the string form of requestData, for example "null" when no data came
        // back; the return value is whatever the base class decides.
        Toast.makeText(this,""+requestData,Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, requestData);
    }




    /**
     * The overlay and panel are shown before parsing. If any key is missing, the catch closes the
     * overlay again and shows the error.
     */
    private void parseProfileInfo(Object requestData) {
        try{
            findViewById(R.id.rel_overaly).setVisibility(View.VISIBLE);
            findViewById(R.id.inclued_profile_info).setVisibility(View.VISIBLE);
            findViewById(R.id.inclued_game_info).setVisibility(View.GONE);
            findViewById(R.id.inclued_help_info).setVisibility(View.GONE);


            JSONObject obj=(JSONObject)requestData;
            SecondChanceProfileInfo obj_profile=new SecondChanceProfileInfo();
            obj_profile.setCoins(obj.getDouble("coins"));
            obj_profile.setMegamillion_count(obj.getInt("megamillion_count"));
            obj_profile.setPowerball_count(obj.getInt("powerball_count"));
            obj_profile.setName(obj.getString("name"));
            // games_not_played is required; if the key is absent, this line throws into the catch
            // below.
            JSONArray json_arry=obj.getJSONArray("games_not_played");


            // Two entries mark both games unplayed. One entry marks Megamillion when it is 0 and
            // Powerball for any other value, so [3] gives Powerball. An empty or longer array sets
            // neither flag here.
            int length=json_arry.length();
            if(length==2){
                obj_profile.setIs_game_not_played_mega_mln(true);
                obj_profile.setIs_game_not_played_powarwall(true);
            }else if(length==1){
                if(json_arry.getLong(0)==0){
                     obj_profile.setIs_game_not_played_mega_mln(true);
                }else{
                     obj_profile.setIs_game_not_played_powarwall(true);
                }
            }

            TextView powerball_count=(TextView)findViewById(R.id.powerball_count);
            TextView games_not_played=(TextView)findViewById(R.id.games_not_played);
            TextView megamillion_count=(TextView)findViewById(R.id.megamillion_count);
            TextView coins=(TextView)findViewById(R.id.coins);
            TextView name=(TextView)findViewById(R.id.name);

            coins.setText(""+obj_profile.getCoins());
            megamillion_count.setText(""+obj_profile.getMegamillion_count());
            powerball_count.setText(""+obj_profile.getPowerball_count());
            coins.setText(""+ obj_profile.getCoins());

            String user_name=obj_profile.getName();
            // The server name counts as missing when it is null, empty or the literal text "null".
            // The Facebook name from Prefs is tried next, and if that is null or empty, the
            // Twitter name.
            if(user_name==null || user_name.equals("null") || user_name.equals("")){
                   user_name= Prefs.getFacebookUserName(this);
                   if(user_name==null || user_name.equals("") || user_name.length()==0) {
                       user_name = Prefs.getTwitterUserName(this);
                   }
            }

            // Concatenation turns a name that is still null into the text "null".
            name.setText(""+user_name);
            // With both flags set the label is combined; with no flag set, which includes the
            // empty-array case, the all-played message is shown.
            if(obj_profile.isIs_game_not_played_mega_mln() && obj_profile.isIs_game_not_played_powarwall()){
                games_not_played.setText("Megamillion , Powerball ");
            }else if(obj_profile.isIs_game_not_played_powarwall()){
                games_not_played.setText("Powerball");
            }else if(obj_profile.isIs_game_not_played_mega_mln()){
                games_not_played.setText("Megamillion");
            }else{
                games_not_played.setText("You have played all games");
            }
        }catch (Exception e){
            findViewById(R.id.rel_overaly).setVisibility(View.GONE);
            Toast.makeText(this,""+e,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows the game panel, then fills it from the required gameinfo string; a missing key hides
     * the overlay and toasts the exception.
     */
    private void parseProfileGameInfo(Object requestData) {
        try{
            findViewById(R.id.rel_overaly).setVisibility(View.VISIBLE);
            findViewById(R.id.inclued_game_info).setVisibility(View.VISIBLE);
            findViewById(R.id.inclued_profile_info).setVisibility(View.GONE);
            findViewById(R.id.inclued_help_info).setVisibility(View.GONE);

            JSONObject obj=(JSONObject)requestData;
            String game_info=obj.getString("gameinfo");
            TextView tv = (TextView)findViewById(R.id.tv_game_info);
            tv.setText(game_info);
        }catch(Exception e){
            findViewById(R.id.rel_overaly).setVisibility(View.GONE);
            Toast.makeText(this,""+e,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Unlike the other parsers, this one switches on the overlay and help panel before the try, so
     * they stay visible even when parsing fails.
     */
    private void parseHelpInfo(Object requestData){
        findViewById(R.id.rel_overaly).setVisibility(View.VISIBLE);
        findViewById(R.id.inclued_game_info).setVisibility(View.GONE);
        findViewById(R.id.inclued_profile_info).setVisibility(View.GONE);
        findViewById(R.id.inclued_help_info).setVisibility(View.VISIBLE);

        arrayList=new ArrayList<>();
        try{
            JSONArray jsonArray=(JSONArray)requestData;
            // Each element needs an integer id plus answer and question strings. One bad element
            // ends the loop in the catch, and then no entry is shown.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObj=jsonArray.getJSONObject(i);
                SecondChanceQuestionAnswer obj=new SecondChanceQuestionAnswer();
                int id=jsonObj.getInt("id");
                String strAns=jsonObj.getString("answer");
                String strQuestion=jsonObj.getString("question");
                obj.setAnswer(strAns);
                obj.setId(id);
                obj.setQuestion(strQuestion);
                arrayList.add(obj);
            }

            TextView ques=(TextView)findViewById(R.id.tv_question);
            TextView ans=(TextView)findViewById(R.id.tv_answer);
            // Only the first entry is displayed. An empty array makes get(0) throw into the catch,
            // so both text views keep their earlier text.
            ques.setText(arrayList.get(0).getQuestion());
            ans.setText(arrayList.get(0).getAnswer());

        }catch (Exception e){

        }

    }
    /**
     * Click handler shared by the overlay views. A view whose tag's string form is "12345" keeps
     * the overlay up, while an untagged view or any other tag hides it.
     */
    public void overlayGone(View v){
        Object obj=v.getTag();
        if(obj==null || !obj.toString().equals("12345")) {
            findViewById(R.id.rel_overaly).setVisibility(View.GONE);
        }
    }
    public void openHelpFaq(View v){
        Intent in = new Intent(SecondChanceProfileViewMenu.this, SecondChanceProfileHelpFAQ.class);
        startActivity(in);
    }

    public void openTimerLeft(View v){
        Intent in = new Intent(SecondChanceProfileViewMenu.this, TimerScreenSecondChance.class);
        startActivity(in);
    }

}
