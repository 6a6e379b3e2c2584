/*
 * Shows the premium catalogue and hands a picked video to the earning cycle. onCreate builds two
 * lists in code and requests the listing. onSuccess parses either the listing (channels plus
 * shows) or a category's bare array of shows, and showVideos stores the result in listShows. A
 * video tap copies every shown video into the parcelable list PremiumCatListActivity expects and
 * passes the tapped position, so a tap always indexes the list last shown.
 */
package com.sollelin.premium_content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Premium content list of the "watch & earn" offer: the categories (channels) on top and the
 * videos below. A category tap loads that category's videos; a video tap starts the earning
 * cycle (PremiumCatListActivity), which plays the chosen video first and then runs the ads.
 */
public class PremiumContentActivity extends YLBaseActivity implements Notify {

    /**
     * URL of the video the user picked; PlayerViewActivity plays it (when it has no downloaded
     * copy) and clears it.
     */
    public static String video_url;

    public enum PCTypes {
        AllVideo
    }

    private RecyclerView mRecyclerViewCategory;
    private RecyclerView mRecyclerViewAllVideos;
    private List<PcVideoModel.ShowsBean> listShows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because the base class makes a default Logger only when objLog
        // is still null.
        objLog = new Logger("PC", "PremiumContentActivity", "PremiumContentActivity", "PC list", "");
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        // The progress bar exists only after super.onCreate; onSuccess or onFailure hides it
        // again, whichever answers the request.
        customProgressBar.show();
        API.getPremiumList(this);
    }

    private LinearLayout createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mRecyclerViewCategory = new RecyclerView(this);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        root.addView(mRecyclerViewCategory, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mRecyclerViewAllVideos = new RecyclerView(this);
        mRecyclerViewAllVideos.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 lets the video list take all the height left under the category
        // row.
        root.addView(mRecyclerViewAllVideos, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * @param pos position of the tapped video in the list shown, as text
     */
    public void onVideoImageClickListener(String pos, PCTypes type) {
        // A non-numeric pos throws NumberFormatException here. A position outside the current
        // list, such as one from before a shorter category replaced it, is ignored.
        int selectedPos = Integer.parseInt(pos);
        if (selectedPos < 0 || selectedPos >= listShows.size())
            return;
        // The whole list goes along, not only the tapped video, so the cycle can play the
        // following ones between ads: with five videos and position 2, index 2 plays first, then
        // 3, 4 and back to 0.
        ArrayList<ModelGetPremiumVideoList.cat_fields> catList = new ArrayList<>();
        for (PcVideoModel.ShowsBean show : listShows) {
            ModelGetPremiumVideoList.cat_fields field = new ModelGetPremiumVideoList.cat_fields();
            field.setId(show.getId());
            field.setThumbnail(show.getThumbnail());
            field.setVideo_url(show.getVideo_url());
            catList.add(field);
        }
        video_url = listShows.get(selectedPos).getVideo_url();
        objLog.setAdEvent("video selected " + type + " " + pos);
        LogFile.createLog(objLog);
        Intent intent = new Intent(this, PremiumCatListActivity.class);
        intent.putParcelableArrayListExtra("cat_list", catList);
        intent.putExtra("selected_pos", selectedPos);
        startActivity(intent);
    }

    public void onCatgoryClicked(String category) {
        customProgressBar.show();
        API.getPremiumContentByCategory(this, category);
    }

    private void showVideos(List<PcVideoModel.ShowsBean> shows) {
        // A null answer becomes an empty list, so neither the bounds check in the tap handler nor
        // the adapter sees null.
        listShows = shows == null ? new ArrayList<PcVideoModel.ShowsBean>() : shows;
        mRecyclerViewAllVideos.setAdapter(new AllVideosAdapter(this, listShows));
    }

    @Override
    public void onSuccess(int messageCode, Object payload) {
        customProgressBar.hide();
        // A malformed payload, or one Gson turns into null, ends in the catch and leaves the shown
        // lists as they were.
        try {
            if (messageCode == PREMIUM_CONTENT_LIST) {
                PcVideoModel model = new Gson().fromJson(payload.toString(), PcVideoModel.class);
                mRecyclerViewCategory.setAdapter(new CategoryAdapter(this, model.getChannels()));
                showVideos(model.getShows());
            } else if (messageCode == PREMIUM_CONTENT_CATEGORY_LIST) {
                // The category call answers with a bare JSON array, so the element type has to be
                // given through a TypeToken.
                List<PcVideoModel.ShowsBean> shows = new Gson().fromJson(payload.toString(),
                        new TypeToken<List<PcVideoModel.ShowsBean>>() {
                        }.getType());
                showVideos(shows);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int messageCode, String error) {
        customProgressBar.hide();
        // Without an error text, a failure only hides the progress bar.
        if (error != null)
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
