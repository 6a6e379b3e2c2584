/*
 * Lists the user's transaction history. onCreate binds the views and calls fetchData with
 * APPTHIS_HISTORY, and onAPIRequest asks API for the history. onAPISuccess parses the JSON reply
 * on a worker thread into AppThisTransactionHistory. Back on the UI thread, it either fills the
 * list through AppThisTransactionAdapter or shows a dialog saying there are no transactions. The
 * OK button closes the screen.
 */
package com.sollelin.appthis.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Utils;
import com.sollelin.appthis.data.AppThisTransactionHistory;
import com.sollelin.appthis.ui.adapter.AppThisTransactionAdapter;

public class AppThisTransaction extends YLAPIActivity implements View.OnClickListener {

    private TextView mHistoryTextView;
    private ListView mTransactionListView;
    private Button mOkButton, mContactusButton;
    private LinearLayout mLayoutButtonLinearLayout, mLayoutListviewLinearLayout;
    /**
     * Assigned on the parsing thread and read only inside the UI task that the same thread posts
     * afterwards.
     */
    private AppThisTransactionHistory appThisTransactionHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_this_transaction);
        initView();
        clcikLisetner();
        // This request code must match the APPTHIS_HISTORY check in onAPISuccess, or the response
        // is ignored.
        fetchData(Notify.APPTHIS_HISTORY);
    }


    private void initView(){
        mHistoryTextView = (TextView) findViewById(R.id.textview_history);
        mTransactionListView = (ListView) findViewById(R.id.list_transaction);
        // Passing null removes the separator lines between transaction rows.
        mTransactionListView.setDivider(null);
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
        // Ignores requestCode; every call fetches the full history.
        API.getAppthisHistory(this);
    }

    @Override
    public void onAPISuccess(int requestCode, final Object requestData) {
        if (requestCode==Notify.APPTHIS_HISTORY){
            // Parsing runs off the main thread; the list or the dialog is only touched inside the
            // runOnUiThread task.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                         //Directly setting all data to model

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Applies only to Date fields of the model. A date string that does not
                        // match makes fromJson throw, which is caught below, so neither the list
                        // nor the empty dialog appears.
                        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                        Gson gson = gsonBuilder.create();
                        appThisTransactionHistory = gson.fromJson(requestData.toString(), AppThisTransactionHistory.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null model and a list with zero entries both lead to the
                                // message dialog, so an empty history shows the dialog instead of
                                // a blank list.
                                if (appThisTransactionHistory != null && appThisTransactionHistory.getTranc_history().size() > 0) {
                                    mTransactionListView.setAdapter(new AppThisTransactionAdapter(AppThisTransaction.this, appThisTransactionHistory.getTranc_history()));
                                } else {
                                    Utils.showMessageDialog(AppThisTransaction.this,"","you have not done any transactions yet.");
                                }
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

        // Unlike the FAQ and offer screens, no toast is shown here; failure handling is left
        // entirely to the base class.
        return super.onAPIFailure(requestCode, requestData);
    }
}
