package com.sollelin.appthis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.appthis.data.AppThisModel;
import com.sollelin.appthis.data.AppThisOfferModel;
import com.sollelin.appthis.parser.AppThisAPICallAsyncTask;
import com.sollelin.appthis.parser.CallBackResponse;
import com.sollelin.appthis.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The offer wall: the user's offer settings from the server (second_chance/appthis_offers), then
 * the offers of the real-time feed for the user's country. A tap opens the offer's details; the
 * buttons open the history and the FAQ.
 */
public class AppThisOffers extends YLAPIActivity implements CallBackResponse {

    private ListView mOffersListView;
    private List<AppThisModel> offers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_this_offers);
        mOffersListView = (ListView) findViewById(R.id.list_app_this_offers);
        mOffersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOffer(offers.get(position));
            }
        });
        fetchData(Notify.APPTHIS_OFFER);
    }

    @Override
    public void onAPIRequest(int requestCode) {
        API.getAppthisOffer(this, Prefs.getCountryCode(this));
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        if (requestCode == Notify.APPTHIS_OFFER) {
            JSONObject settings = (JSONObject) requestData;
            Prefs.setUserIdFromBackEnd(this, settings.optString("user_id"));
            Prefs.setAppThisTotalCampaigns(this, settings.optInt("total_campaigns"));
            new AppThisAPICallAsyncTask(this).execute(AppThisAPICallAsyncTask.feedUrl());
        }
    }

    @Override
    public void callBack(String response) {
        try {
            offers = new JsonParser().parseAppList(response, Prefs.getCountryCode(this));
            Prefs.setAppThisPayoutRate(this, (int) JsonParser.payout_yoobux_conversion);
        } catch (Exception e) {
            e.printStackTrace();
            offers = new ArrayList<>();
        }
        if (offers.isEmpty())
            Toast.makeText(this, "No offers available right now.", Toast.LENGTH_SHORT).show();
        List<String> rows = new ArrayList<>();
        for (AppThisModel offer : offers) {
            rows.add(offer.getName() + "  " + campaign(offer).getPayout() + " YooBux");
        }
        mOffersListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The campaign of the offer for this user's country on Android.
     */
    private AppThisModel.CampaignsEntity campaign(AppThisModel offer) {
        for (AppThisModel.CampaignsEntity campaign : offer.getCampaigns()) {
            if (campaign.getCountries().toString().contains(Prefs.getCountryCode(this))
                    && campaign.getPlatform().equalsIgnoreCase("android"))
                return campaign;
        }
        return offer.getCampaigns().get(0);
    }

    private void showOffer(AppThisModel offer) {
        AppThisOfferModel model = new AppThisOfferModel();
        model.setId(offer.getId());
        model.setTitle(offer.getName());
        model.setDescription(offer.getDescription());
        model.setClick_url(offer.getTracking_url());
        model.setIcon_url(offer.getIcon_url());
        model.setAndroid_package_name(offer.getAndroid_package_name());
        // the detail screen shows the payout at the stored rate: the feed's payout before it
        model.setPayout(String.valueOf(Float.parseFloat(campaign(offer).getPayout()) / JsonParser.payout_yoobux_conversion));
        Intent intent = new Intent(this, AppThisOfferDetailActivity.class);
        intent.putExtra("AppThisModel", model);
        startActivity(intent);
    }

    public void onClickHistory(View view) {
        startActivity(new Intent(this, AppThisTransaction.class));
    }

    public void onClickFaq(View view) {
        startActivity(new Intent(this, AppThisFAQ.class));
    }
}
