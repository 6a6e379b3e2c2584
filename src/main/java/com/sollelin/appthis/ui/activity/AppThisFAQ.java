/*
 * Shows a list of FAQ entries fetched from the server. onCreate binds the views and calls
 * fetchData with the APPTHIS_FAQ code. onAPIRequest asks API for the FAQ list, and onAPISuccess
 * parses the JSON reply on a worker thread into an AppThisFAQs model. The parsed entries are then
 * handed to an AppThisFAQAdapter on the UI thread. The OK button closes the screen, and a failed
 * request shows the failure payload as a toast before deferring to the base class.
 */
package com.sollelin.appthis.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.appthis.data.AppThisFAQs;
import com.sollelin.appthis.ui.adapter.AppThisFAQAdapter;

public class AppThisFAQ extends YLAPIActivity implements View.OnClickListener {
    private ListView mFAQListView;
    private Button mContactusButton, mOkButton;
    private LinearLayout mLayoutButtonLinearLayout, mLayoutListviewLinearLayout;
    private TextView mHistoryTextView;
    /**
     * Written by the parsing thread and then read inside the runOnUiThread task that same thread
     * posts, so the adapter is only built after parsing has finished.
     */
    private AppThisFAQs appThisFAQ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_this_faq);
        initView();
        clcikLisetner();
        // This request code must match the APPTHIS_FAQ check in onAPISuccess, or the response is
        // ignored.
        fetchData(Notify.APPTHIS_FAQ);
    }

    private void initView(){
        mHistoryTextView = (TextView) findViewById(R.id.textview_history);
        mFAQListView = (ListView) findViewById(R.id.list_view_faq);
        // Passing null removes the separator lines between FAQ rows.
        mFAQListView.setDivider(null);
        mLayoutButtonLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_button);
        mLayoutListviewLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_listview);
        mOkButton  = (Button) findViewById(R.id.btn_ok);
        mContactusButton = (Button) findViewById(R.id.btn_contactus);

    }

    private void clcikLisetner(){
        mOkButton.setOnClickListener(this);
        mContactusButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                finish();
                break;
        }
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // Ignores requestCode; every call requests the FAQ list.
        API.getAppthisFAQ(this);
    }

    @Override
    public void onAPISuccess(int requestCode, final Object requestData) {
        if (requestCode==Notify.APPTHIS_FAQ){
            // JSON parsing runs off the main thread, and only the adapter assignment is posted
            // back, because the ListView must be touched on the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //Directly setting all data to model

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // The pattern only affects Date fields in the model; a date string that
                        // does not match makes fromJson throw, which is caught below, leaving the
                        // list empty.
                        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                        Gson gson = gsonBuilder.create();
                        appThisFAQ = gson.fromJson(requestData.toString(), AppThisFAQs.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFAQListView.setAdapter(new AppThisFAQAdapter(AppThisFAQ.this,appThisFAQ.getFaqs()));

                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            thread.start();
        }
    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        if (requestData != null){
            // Shows the raw failure payload text; a null payload skips the toast but still reaches
            // the base handler, whose return value is passed on.
            Toast.makeText(AppThisFAQ.this, requestData.toString(), Toast.LENGTH_SHORT).show();
        }
        return super.onAPIFailure(requestCode, requestData);
    }
}
