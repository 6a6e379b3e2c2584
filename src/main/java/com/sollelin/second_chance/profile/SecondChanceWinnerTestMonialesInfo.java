/*
 * Requests winner testimonials when the screen opens and parses the returned JSON array into
 * SecondChanceWinnerCollection items. Those items are shown in a list through
 * SecondChanceWinnerAdapter.
 */
package com.sollelin.second_chance.profile;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondChanceWinnerTestMonialesInfo extends YLAPIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secnd_winner_monial_test);
        fetchData(Notify.WINNER_TEST_MONIALES_INFO);
    }

    @Override
    public void onAPIRequest(int requestCode) {
        if(requestCode==Notify.WINNER_TEST_MONIALES_INFO){
          API.getWinnerTestimonials(this);
        }
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
       if(requestCode==Notify.WINNER_TEST_MONIALES_INFO){
          try{
              // Each element needs an integer id and string content, image and name. A missing key
              // aborts the loop before an adapter is set, so the list stays empty and only a log
              // entry remains.
              JSONArray arr=(JSONArray)requestData;
              ArrayList<SecondChanceWinnerCollection> arrList=new ArrayList<>();
              for(int i=0;i<arr.length();i++){
                   SecondChanceWinnerCollection obj_collection=new SecondChanceWinnerCollection();
                   JSONObject obj=arr.getJSONObject(i);
                    obj_collection.setId(obj.getInt("id"));
                    obj_collection.setContent(obj.getString("content"));
                    // The image value is stored as given; the adapter puts the API root in front
                    // of it to build the download URL.
                    obj_collection.setProfile_url(obj.getString("image"));
                    obj_collection.setName(obj.getString("name"));
                    arrList.add(obj_collection);
              }
              SecondChanceWinnerAdapter objAdapter=new SecondChanceWinnerAdapter(this,arrList);
              ListView list=(ListView)findViewById(R.id.list_winner);
              list.setAdapter(objAdapter);
          }catch(Exception e){
              Log.e("SecondChanceWinnerTestMonialesInfo", "Failed to parse winner testimonials", e);
          }
       }
    }
}
