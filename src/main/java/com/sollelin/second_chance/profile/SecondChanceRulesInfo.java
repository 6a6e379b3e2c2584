/*
 * Loads a list of rules from the API when the screen is created and shows each rule's heading and
 * content as a row in a list view. onCreate requests the RULES_INFO code, onAPIRequest turns it
 * into the API call, and onAPISuccess parses the JSON array into RuleFiled items. Those items are
 * handed to the inner adapter. Parse failures are logged and leave the list empty.
 */
package com.sollelin.second_chance.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondChanceRulesInfo extends YLAPIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_chance_rules_info);
        // setContentView comes first so that the list view exists when the results are bound to
        // it.
        fetchData(Notify.RULES_INFO);
    }

    @Override
    public void onAPIRequest(int requestCode) {
        if(requestCode==Notify.RULES_INFO){
           API.getRulesInfo(this);
        }
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
       if(requestCode==Notify.RULES_INFO){
           try{
               // Each element needs an integer id and string heading and content. One bad element
               // aborts the whole parse before an adapter is set, so the list stays empty.
               JSONArray arr=(JSONArray)requestData;
               ArrayList<RuleFiled> arr_rules=new ArrayList<>();
               for(int i=0;i<arr.length();i++){
                   JSONObject obj=arr.getJSONObject(i);
                   RuleFiled rules=new RuleFiled();
                   rules.id=obj.getInt("id");
                   rules.content=obj.getString("content");
                   rules.heading=obj.getString("heading");
                   arr_rules.add(rules);
               }

               MyBaseAdapter adapter=new MyBaseAdapter(this,arr_rules);
               ListView list_adapter=(ListView)findViewById(R.id.list_view_rules_info);
               list_adapter.setAdapter(adapter);
           }catch(Exception e){
               Log.e("SecondChanceRulesInfo", "Failed to parse rules info", e);
           }
       }
    }
    /**
     * Click handler that closes the screen.
     */
    public void finishActitvity(View v){
        finish();
    }

    /**
     * Holder for one parsed rule; the adapter displays heading and content but not id.
     */
    class RuleFiled {
        int id;
        String heading;
        String content;
    }

    public class MyBaseAdapter extends BaseAdapter {

        ArrayList<RuleFiled> myList;
        LayoutInflater inflater;
        Context context;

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
            // Every row reports id 0, so row ids cannot tell rules apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;

            // Rows are inflated once and then reused. The holder kept in the row's tag saves
            // repeated view lookups, so a reused row only has its text replaced.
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
           TextView tv_heading,tv_content;
            public MyViewHolder(View item) {
                tv_heading=(TextView)item.findViewById(R.id.heading);
                tv_content=(TextView)item.findViewById(R.id.content);
            }
        }
    }
}
