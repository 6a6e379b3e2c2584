/*
 * Shows one offer passed in through the Intent and opens its tracking link. getData reads the
 * offer model and, when a backend user id exists, builds a unique click id and click URL. It also
 * loads the icon and labels the download button with the payout converted by the stored rate.
 * onCreate then calls fetchData for the offer's instructions and FAQ, which onAPISuccess parses on
 * a worker thread and shows in the shared detail text view. Three buttons act as tabs over that
 * text view, and the download button reports the click through API before handing the URL to an
 * ACTION_VIEW intent.
 */
package com.sollelin.appthis.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.appthis.data.AppThisInstructionFAQ;
import com.sollelin.appthis.data.AppThisOfferModel;
import com.sollelin.second_chance.ClickIDDetails;

import java.util.UUID;

public class AppThisOfferDetailActivity extends YLAPIActivity implements View.OnClickListener {
    private ImageView mViewAppImageView,mImg_help;
    private RelativeLayout mRl1RelativeLayout,mRr2RelativeLayout;
    private TextView mViewNameTextView, mViewCategoryTextView, mViewDescriptionTextView, mViewTextView,mtv_more_question;
    private Button mHowItWorkButton, mUserButton, mFaqButton, mDownloadButton;
    private LinearLayout mLinearLinearLayout;
    private RatingBar mRatingRatingBar;
    private TextView mOutofTextView;
    private AppThisOfferModel appThisModel;
    /**
     * Null until the instruction response is parsed; each tab checks it and shows "No data found"
     * instead of reading it.
     */
    private AppThisInstructionFAQ appThisInstructionFAQ;
    /**
     * Stays null when no backend user id is stored, which makes the download button show an error
     * toast rather than open anything.
     */
    private String mUrl;
    private ClickIDDetails objClickID;
    /**
     * Payout as received from the offer model, kept as a string until getData parses it.
     */
    String coins = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_this_offer);
        initView();
        clcikLisetner();
        getData();
        // The help text and icon start hidden because the default content is the instructions, and
        // the how-it-works tab hides them as well.
        mtv_more_question.setVisibility(View.INVISIBLE);
        mImg_help.setVisibility(View.INVISIBLE);
        // This request code must match the APPTHIS_INSTRUCTION_FAQ check in onAPISuccess.
        fetchData(Notify.APPTHIS_INSTRUCTION_FAQ);

    }

    private void initView() {
        mViewAppImageView = (ImageView) findViewById(R.id.image_view_app);
        mViewNameTextView = (TextView) findViewById(R.id.text_view_name);
        mViewCategoryTextView = (TextView) findViewById(R.id.text_view_category);
        mRatingRatingBar = (RatingBar) findViewById(R.id.rating);
        mOutofTextView = (TextView) findViewById(R.id.tv_outof);
        mViewDescriptionTextView = (TextView) findViewById(R.id.text_view_description);
        mRl1RelativeLayout = (RelativeLayout) findViewById(R.id.rl1);
        mHowItWorkButton = (Button) findViewById(R.id.button_how_it_work);
        mUserButton = (Button) findViewById(R.id.button_user);
        mFaqButton = (Button) findViewById(R.id.button_faq);
        mLinearLinearLayout = (LinearLayout) findViewById(R.id.linear);
        mViewTextView = (TextView) findViewById(R.id.text_view_detail);
        mViewTextView.setMovementMethod(new ScrollingMovementMethod());
        mDownloadButton = (Button) findViewById(R.id.button_download);
        mtv_more_question = (TextView) findViewById(R.id.tv_more_question);
        mImg_help = (ImageView) findViewById(R.id.img_help);
    }

    private void clcikLisetner() {
        mHowItWorkButton.setOnClickListener(this);
        mUserButton.setOnClickListener(this);
        mFaqButton.setOnClickListener(this);
        mDownloadButton.setOnClickListener(this);

    }

    private void getData() {
        // The caller must put an AppThisOfferModel under the "AppThisModel" extra; every later
        // step in this method dereferences it.
        appThisModel = (AppThisOfferModel) getIntent().getSerializableExtra("AppThisModel");
        appThisModel.getDescription();
        // Without a backend user id, no click id or URL is made, so the offer can still be viewed
        // but not opened.
        if(Prefs.getUserIdFromBackEnd(this) != null) {
            //Create random click id
            String clickID = Prefs.getUserIdFromBackEnd(this) + "_android_RealTime" + UUID.randomUUID().toString();
            // The id is appended with "&", so the click URL from the model is expected to already
            // carry a query string.
            mUrl=(appThisModel.getClick_url()+"&clickid=" + clickID);
            // The same click id goes into both the URL and this record, which is sent through API
            // when the download button is tapped.
            objClickID=new ClickIDDetails();
            objClickID.setClickID(clickID);
            objClickID.setOfferID(appThisModel.getId());
            objClickID.setOfferName(appThisModel.getTitle());
            objClickID.setPakageName(appThisModel.getAndroid_package_name());
        }
        mViewNameTextView.setText(appThisModel.getTitle());


        mViewDescriptionTextView.setText(appThisModel.getDescription());

        //Setting icon url
        String url_image_icon=appThisModel.getIcon_url();
        // Both null and empty icon URLs skip Picasso and leave the ImageView as inflated.
        if (url_image_icon!=null && !url_image_icon.equals("")) {
            Picasso.with(this).load(url_image_icon).into(mViewAppImageView);
        }
        coins=appThisModel.getPayout();
        // The payout must be a numeric string, because parseFloat throws for anything else. For
        // example, payout "0.5" with a rate of 100 gives 50.0, shown as "GET 50 YOOBUX NOW".
        // "%.0f" rounds half up, so 12.5 becomes 13.
        float x = Float.parseFloat(coins);
        x = x * Prefs.getAppThisPayoutRate(this);
        mDownloadButton.setText("GET " +String.format("%.0f", x)+" YOOBUX NOW");
    }

    public void onClickOutSide(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_how_it_work:
                if (appThisInstructionFAQ == null) {
                    Toast.makeText(AppThisOfferDetailActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                } else {
                    mViewTextView.setText(appThisInstructionFAQ.getInstructions());
                    mHowItWorkButton.setBackgroundResource(R.color.darkyellow);
                    mUserButton.setBackgroundResource(R.color.yello);
                    mFaqButton.setBackgroundResource(R.color.yello);
                    mtv_more_question.setVisibility(View.INVISIBLE);
                    mImg_help.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.button_user:
                if (appThisInstructionFAQ == null) {
                    Toast.makeText(AppThisOfferDetailActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                } else {
                    mViewTextView.setText(appThisInstructionFAQ.getOffer_count()+" users have redeemed this offer till now ");
                    mUserButton.setBackgroundResource(R.color.darkyellow);
                    mHowItWorkButton.setBackgroundResource(R.color.yello);
                    mFaqButton.setBackgroundResource(R.color.yello);
                    mtv_more_question.setVisibility(View.VISIBLE);
                    mImg_help.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_faq:
                // The empty check guards get(0); only the first FAQ entry is ever displayed.
                if (appThisInstructionFAQ == null || appThisInstructionFAQ.getFaq().isEmpty()) {
                    Toast.makeText(AppThisOfferDetailActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                } else {
                    mViewTextView.setText(appThisInstructionFAQ.getFaq().get(0).getFaq());
                    mFaqButton.setBackgroundResource(R.color.darkyellow);
                    mHowItWorkButton.setBackgroundResource(R.color.yello);
                    mUserButton.setBackgroundResource(R.color.yello);
                    mtv_more_question.setVisibility(View.VISIBLE);
                    mImg_help.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_download:
                try {
                    if (mUrl!=null) {
                        // The click record is sent before the link is opened, and it carries the
                        // same id that the URL does.
                        API.clickAndOfferDetails(this,objClickID);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(mUrl));
                        startActivity(i);
                    } else {
                        Toast.makeText(this, "Some issue occured. Please reopen the application.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // failures while opening the offer are ignored
                }

                break;
        }
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // appThisModel is set by getData, which onCreate runs before fetchData; without it there
        // is no offer id, so the request is skipped.
        if (appThisModel!=null) {
            API.getAppthisInstruction_FAQ(this,appThisModel.getId());
        }
    }

    @Override
    public void onAPISuccess(int requestCode, final Object requestData) {
        if (requestCode==Notify.APPTHIS_INSTRUCTION_FAQ){
            // Parsing runs on a worker thread, and only the view updates are posted back. A parse
            // error is printed and leaves the field unassigned, so the tabs keep showing "No data
            // found".
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                        Gson gson = gsonBuilder.create();
                        appThisInstructionFAQ = gson.fromJson(requestData.toString(), AppThisInstructionFAQ.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (appThisInstructionFAQ == null) {
                                    Toast.makeText(AppThisOfferDetailActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Fills the text view with the instructions as soon as they
                                    // arrive, matching the how-it-works tab's content without
                                    // changing any button colors.
                                    mViewTextView.setText(appThisInstructionFAQ.getInstructions());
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
        if (requestData != null){
            // Shows the failure payload text when there is one, then returns whatever the base
            // handler decides.
            Toast.makeText(AppThisOfferDetailActivity.this, requestData.toString(), Toast.LENGTH_SHORT).show();
        }
        return super.onAPIFailure(requestCode, requestData);
    }

    public void onClickHelp(View view) {
        // Finishing here removes the offer screen, so leaving the FAQ screen does not come back to
        // it.
        startActivity(new Intent(AppThisOfferDetailActivity.this,AppThisFAQ.class));
        finish();
    }
}
