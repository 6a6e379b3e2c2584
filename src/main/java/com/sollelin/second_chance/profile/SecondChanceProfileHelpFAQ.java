/*
 * Three buttons each call fetchData with their own code and open a focusable PopupWindow. The
 * popup's ListView is saved in a field. onAPIRequest maps each code to its API call. onAPISuccess
 * parses the JSON array for that code and sets an adapter on the matching saved list view, so the
 * popup must have been opened and its field assigned before the response is handled. FAQ and rules
 * responses refill long-lived lists after clearing them, while testimonials build a fresh list
 * each time. On failure a toast shows the returned data before the base class handles it.
 */
package com.sollelin.second_chance.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Help screen with three popups (FAQ, rules and winner testimonials), each loading its list under
 * its own request code: FAQ_INFO, RULES_INFO and WINNER_TEST_MONIALES_INFO.
 */
public class SecondChanceProfileHelpFAQ extends YLAPIActivity {
    /**
     * List views from the most recently opened popups; each click replaces the matching field, so
     * a response fills only the latest popup.
     */
    ListView list_adapter, list_adapter_rules,list_adapter_winner_testimonials;

    MyBaseAdapter adapter;
    MyBaseAdapterRules adapterRules;
    SecondChanceWinnerAdapter secondChanceWinnerAdapter;
    /**
     * Pixel sizes read once in onCreate from dimension resources and shared by all three popups.
     */
    private int popupWindow_width, popupWindow_height;

    /**
     * Kept across requests and cleared before each refill, so reopening a popup shows the new
     * entries without duplicates.
     */
    ArrayList<RuleFiled> arr_faq = new ArrayList<>();
    ArrayList<RuleFiled> arr_rules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scnd_chance_rule_info_);
        setSlider(this);
        setNavigationDrawerData();

        popupWindow_width = getResources().getDimensionPixelSize(R.dimen.help_faq_popup_width);
        popupWindow_height = getResources().getDimensionPixelSize(R.dimen.help_faq_popup_hight);

    }

    public void clickOnFAQ(View v) {
        // The request starts before the popup is built; the FAQ branch of onAPISuccess writes into
        // list_adapter, which is assigned a few lines below.
        fetchData(Notify.FAQ_INFO);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.second_chance_faq_info, null);
        // The last argument makes the popup focusable, so it takes input away from the activity
        // while it is shown.
        final PopupWindow pw = new PopupWindow(popupView,
                popupWindow_width, popupWindow_height, true);
        // Every popup layout uses the id img_btn_rules for its close button, so the same lookup
        // serves all three.
        ImageView dismiss = (ImageView) popupView.findViewById(R.id.img_btn_rules);

        // The popup is centered in the window holding linearLayout_rules_faq and moved 30 pixels
        // down by the y offset.
        pw.showAtLocation((View) findViewById(R.id.linearLayout_rules_faq), Gravity.CENTER, 0, 30);
        list_adapter = (ListView) popupView.findViewById(R.id.list_view_rules_info);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });

    }

    public void clickOnTalkToUs(View v) {
    }

    public void clickOnRules(View v) {

        // Rules use request code RULES_INFO and fill list_adapter_rules.
        fetchData(Notify.RULES_INFO);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.second_chance_rules_info, null);
        final PopupWindow pw = new PopupWindow(popupView,
                popupWindow_width, popupWindow_height, true);
        ImageView dismiss = (ImageView) popupView.findViewById(R.id.img_btn_rules);


        pw.showAtLocation((View) findViewById(R.id.linearLayout_rules_faq), Gravity.CENTER, 0, 30);
        // The rules layout also names its list list_view_rules_info, the same id as the FAQ
        // layout.
        list_adapter_rules = (ListView) popupView.findViewById(R.id.list_view_rules_info);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });


    }


    public void clickOnWinnerTestmoniales(View v) {


        // Testimonials use request code WINNER_TEST_MONIALES_INFO and fill
        // list_adapter_winner_testimonials.
        fetchData(Notify.WINNER_TEST_MONIALES_INFO);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.secnd_winner_monial_test, null);
        final PopupWindow pw = new PopupWindow(popupView,
                popupWindow_width, popupWindow_height, true);
        ImageView dismiss = (ImageView) popupView.findViewById(R.id.img_btn_rules);

        pw.showAtLocation((View) findViewById(R.id.linearLayout_rules_faq), Gravity.CENTER, 0, 30);
        // The testimonials layout names its list list_winner, unlike the other two popups.
        list_adapter_winner_testimonials = (ListView) popupView.findViewById(R.id.list_winner);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });


    }

    @Override
    public void onAPIRequest(int requestCode) {
        // Each code maps to one API call; any other code makes no request.
        if(requestCode == Notify.FAQ_INFO){
            API.getFAQInfo(this);
        }
        else if(requestCode == Notify.RULES_INFO){
            API.getRulesInfo(this);
        }
        else if(requestCode == Notify.WINNER_TEST_MONIALES_INFO){
            API.getWinnerTestimonials(this);
        }
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        if(requestCode == Notify.FAQ_INFO){
            try{
                JSONArray arr = (JSONArray) requestData;

                // each popup opening refetches the list, so start from empty
                arr_faq.clear();
                for(int i = 0; i < arr.length(); i++){
                    JSONObject obj = arr.getJSONObject(i);
                    RuleFiled rules = new RuleFiled();
                    rules.id = obj.getInt("id");
                    rules.question = obj.getString("question");
                    rules.answer = obj.getString("answer");
                    arr_faq.add(rules);
                }
                // A new adapter is set on every response, but it wraps the same arr_faq object
                // that was just refilled.
                adapter = new MyBaseAdapter(this, arr_faq);
                list_adapter.setAdapter(adapter);
            } catch(Exception ex){
                ex.printStackTrace();;
            }
        }
        else if(requestCode == Notify.RULES_INFO){
            try{
                JSONArray arr = (JSONArray) requestData;

                arr_rules.clear();
                for(int i = 0; i < arr.length(); i++){
                    JSONObject obj = arr.getJSONObject(i);
                    RuleFiled rules = new RuleFiled();
                    rules.id = obj.getInt("id");
                    // Rules rows fill heading and content, while FAQ rows fill question and
                    // answer; one RuleFiled type holds both, and the fields not filled stay null.
                    rules.content = obj.getString("content");
                    rules.heading = obj.getString("heading");
                    arr_rules.add(rules);
                }
                adapterRules = new MyBaseAdapterRules(this, arr_rules);
                list_adapter_rules.setAdapter(adapterRules);
            } catch(Exception ex){

            }

        } else if(requestCode == Notify.WINNER_TEST_MONIALES_INFO){
            try{
                JSONArray arr = (JSONArray) requestData;
                // A new list is built per response, so earlier testimonials are dropped without a
                // clear.
                ArrayList<SecondChanceWinnerCollection> arrList = new ArrayList<>();
                for(int i = 0; i < arr.length(); i++){
                    SecondChanceWinnerCollection obj_collection = new SecondChanceWinnerCollection();
                    JSONObject obj = arr.getJSONObject(i);
                    obj_collection.setId(obj.getInt("id"));
                    obj_collection.setContent(obj.getString("content"));
                    // The JSON "image" value is stored as the profile url.
                    obj_collection.setProfile_url(obj.getString("image"));
                    obj_collection.setName(obj.getString("name"));
                    arrList.add(obj_collection);
                }

                secondChanceWinnerAdapter = new SecondChanceWinnerAdapter(this, arrList);
                list_adapter_winner_testimonials.setAdapter(secondChanceWinnerAdapter);
            } catch(Exception ex){

            }
        }
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        // Concatenating with "" turns requestData into text, giving "null" for null data; the base
        // result is returned unchanged.
        Toast.makeText(this, requestData + "", Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, requestData);
    }

    /**
     * Same row adapter as on the plain FAQ screen: the inflated row shows the number, question and
     * answer.
     */
    public class MyBaseAdapter extends BaseAdapter {
        ArrayList<RuleFiled> myList;
        Context context;
        LayoutInflater inflater;

        public MyBaseAdapter(Context context, ArrayList<RuleFiled> myList) {
            this.myList = myList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public RuleFiled getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.second_chance_faq_info_row, parent, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            RuleFiled currentListData = getItem(position);

            // The id is turned into text because an int passed to setText would be read as a
            // resource id.
            mViewHolder.tv_id.setText("" + (currentListData.id));
            mViewHolder.tv_heading.setText(currentListData.question);
            mViewHolder.tv_content.setText(currentListData.answer);

            return convertView;
        }

       private class MyViewHolder {
            TextView tv_heading, tv_content,tv_id;

            public MyViewHolder(View item) {
                tv_heading = (TextView) item.findViewById(R.id.ques);
                tv_content = (TextView) item.findViewById(R.id.ans);
                tv_id=(TextView)item.findViewById(R.id.tv_number_bullet);
            }
        }
    }

    /**
     * Rules variant of the adapter: it inflates second_rules_info_row and shows only heading and
     * content, with no number.
     */
    public class MyBaseAdapterRules extends BaseAdapter {
        ArrayList<RuleFiled> myList;
        Context context;
        LayoutInflater inflater;

        public MyBaseAdapterRules(Context context, ArrayList<RuleFiled> myList) {
            this.myList = myList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public RuleFiled getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.second_rules_info_row, parent, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            RuleFiled currentListData = getItem(position);

            mViewHolder.tv_heading.setText(currentListData.heading);
            mViewHolder.tv_content.setText(currentListData.content);

            return convertView;
        }

        private class MyViewHolder {
            TextView tv_heading, tv_content;

            public MyViewHolder(View item) {
                tv_heading = (TextView) item.findViewById(R.id.heading);
                tv_content = (TextView) item.findViewById(R.id.content);
            }
        }
    }

    /**
     * Shared by both adapters; which fields are set depends on whether the row came from the FAQ
     * or the rules response.
     */
    class RuleFiled {
        String heading,content;
        int id;
        String question,answer;

    }
}
