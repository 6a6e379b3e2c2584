/*
 * Fetches the ad-provider cycle settings from the server, parses them into a shared settings model
 * and placement-id lists, and steps a video ad mediator through cycles of requests. The poll forms
 * a loop: callProviderAPI sends the request, onAPISuccess parses the reply, builds the mediator
 * and preloader on the first reply, then afterMovieOrGapComplationAndFinishAPI_Parsing schedules
 * the next callProviderAPI after hitting_duration. yLVIdeoNotify counts impressions and empty
 * requests to decide whether to ask the next provider or end the cycle. Several static fields hold
 * state that other classes can read, and onDestroy stops the poll and releases video resources.
 */
package com.sollelin.get_yoobux.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.aerserv.sdk.dao.VideoFileCache;
import com.amazon.device.ads.AdRegistration;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.SmartRequest.SmartRequestManager;
import com.sollelin.get_yoobux.ads_type.video.YumeVideo;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.helper.RemovedTaskFromService;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;
import com.sollelin.get_yoobux.preloader.AdsManagerSingleton;
import com.sollelin.premium_content.PremiumCatListActivity;
import com.sollelin.second_chance.CustomProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main controle class for Yoobux
 */

public class NetworkProviderControl {

    /**
     * Set by init and used by every later dialog, toast, preference and activity call, so init
     * must run before any other instance method.
     */
    private Activity mActivity;

    /**
     * Both copied from the server and hardcoded values of the time_based_pc_ratio object each time
     * a provider reply is parsed; they keep their last values if that object is missing.
     */
    public static int serverPCVideoCount;
    public static int HCPCvideoCount;

    /**
     * Set to the same activity class name in init and again each time showYLVideo builds a
     * mediator.
     */
    public static String classNameWhichNavigated;

    public static boolean App_Update = false;

    /**
     * Reset to false at the end of a parse that got through the outer block without an exception.
     */
    public static Boolean isNewIntentFromCycle = false;
    /**
     * True only while the latest parsed reply carries a cycle_update_Yoobux object; init clears it
     * before the first request.
     */
    public static boolean isCampUser;

    String Errormessage;
    /**
     * Set by the poll that ends a gap between content; the next parse then restarts the ad cycle
     * and clears this flag.
     */
    public boolean isAfterMoviesGapTime;

    /**
     * One settings object is shared by this controller, the preloader singleton and the mediator,
     * so values parsed here reach both without being copied.
     */
    private RVMeditorModel rvMeditorModel = new RVMeditorModel();
    /**
     * Stays null until the first provider reply has a non-empty video list and the volume check
     * passes; several methods test it before use.
     */
    AdMediator yl_rv_mediator;

    /**
     * Holds the parsed videos_details settings and the provider lists built from videos_priority;
     * parseAdsProviderData overwrites it on each reply.
     */
    public static class RVMeditorModel {
        /**
         * Default of one hour (3600000 ms) is used as the poll delay until a reply sets
         * hitting_duration.
         */
        public long hitting_duration = 3600000; // api call after xx milliseconds

        public long max_empty_cycle_count;
        public long slot_length; /*slot length in milliseconds */
        public long ads_length_between_slot;
        public int ads_limit_in_cycle;
        public long content_length;
        public long break_length_between_content; /* break length between movies */
        /**
         * Entries not marked IsPreLoad go here; entries marked IsPreLoad go to preLoadAdsList
         * instead, so each provider is in exactly one of the two.
         */
        public List<VideosPriority> videosPriorityList = new ArrayList<>();
        public List<VideosPriority> preLoadAdsList = new ArrayList<>();
        /**
         * Static, so one banner list is shared by every settings object; it gets banner-type
         * entries in addition to whichever of the two lists above they join.
         */
        public static List<VideosPriority> bannerList = new ArrayList<>();

        /**
         * Filled only for replies that carry cycle_update_Yoobux: a time amount, its unit string
         * and the yoobux amount taken from that object.
         */
        class CycleUpdateYoobux {
            public long time_value;
            public String unit;
            public double yoobux_update;
        }
        public CycleUpdateYoobux cycleUpdateYoobux = new CycleUpdateYoobux();

        public boolean is_pc_plying_in_cycle_randomization;
        /**
         * Compared with the current time in isRamdomization to find how much of slot_length has
         * passed; it is not set in this class.
         */
        public long startAdsTimeInCycle;
        public float mVideoPerCycleCount;
        public float mBannerPerCycleCount;
        public float mIntertititalPerCycleCount;

        public int serverPC;
        public int HC_PC;

    }

    /**
     * One provider entry from the videos_priority array; the two local counters are not filled by
     * the parser here.
     */
    public static class VideosPriority {
        public String name;
        public String type;
        public int freqCap;
        public int freqTimer;
        public int hit_request_per_slot;
        public int hit_request_per_slot_local;
        public int play_ads_per_slot;
        public int play_ads_per_slot_local;
        /**
         * Derived, not read from the entry: freq_timer_total divided by the square of the number
         * of entries.
         */
        public int freqDelayTimer;
        public String value;
        public int id;
        public boolean isPreLoad;
    }

    /**
     * Hands the current settings model to the preloader singleton and asks it to create its
     * preloader instances; it runs after the mediator is built and when a new cycle starts.
     */
    public void setPreLoadNetwork(Context ctx) {
        AdsManagerSingleton.getInstance().setParentContext(ctx).setAdMediatorModel(rvMeditorModel);
        AdsManagerSingleton.getInstance().createPreloaderInstances();
    }

    /**
     * Entry point: it stores the activity, sends any stored cycle report, starts the service and
     * makes the first provider request.
     */
    public void init(Activity activity) {
        classNameWhichNavigated = "com.sollelin.premium_content.PremiumCatListActivity";
        mActivity = activity;

        isCampUser = false;
        crateLogINFile("Google Play Store " + isStoreVersion(activity));

        // A non-null value is a cycle report left from an earlier session that still has to be
        // sent.
        String strJsonRequest = Prefs.getJsonCycle(activity);
        crateLogINFile("yoobux screen");
        crateLogINFile("User Location " + Prefs.getCountryName(activity));
        if (strJsonRequest != null) {
            crateLogINFile("term yoo - " + strJsonRequest);
            // The stored report and the yoobux total are cleared before the sync task starts, so
            // the same report is not sent again on the next init.
            Prefs.setJsonCycle(activity, null);
            Prefs.setTotalYoobux(activity, (float) 0.0);
            new YooBuxDataSync(activity, strJsonRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        // Starts RemovedTaskFromService with the activity as its context.
        Intent serIntent = new Intent(activity, RemovedTaskFromService.class);
        activity.startService(serIntent);
        // Clears the stored provider list data before the new request goes out.
        Prefs.setJsonProviderListDAta(mActivity, null);
        callProviderAPI();
    }

    /**
     * Returns true whenever the package manager reports any installer package name, and false when
     * the name is null or empty or the lookup throws.
     */
    public boolean isStoreVersion(Context context) {
        boolean is_store = false;
        try {

            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(installer)) {
                // from play store
                is_store = true;
            } else {
                // other source
                is_store = false;
            }
        } catch (Throwable e) {
            is_store = false;
        }

        return is_store;
    }

    /**
     * Sends the run time collected since the last request, then the reply comes back through
     * onAPISuccess or onAPIFailure.
     */
    private void callProviderAPI() {

        try {

            // The stored run time is read and set to zero in the same step, so each request
            // reports only the time added since the previous one.
            long total_time_of_run_cycle = Prefs.getTimeOFCycleRun(mActivity);
            Prefs.setTimeOFCycleRun(mActivity, 0);
            JSONObject jsonCycleRun = new JSONObject();
            jsonCycleRun.put("value", total_time_of_run_cycle);
            jsonCycleRun.put("unit", "ms");
            jsonCycleRun.put("api_fail_count",0);

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("cycle_run_time",jsonCycleRun);


            /**
             *
             * pixalteInitialisedKey ==false - if pixalate sdk has no fraud probablity the key is fales and call with no fraud_probability
             */
            if(Prefs.getPixalateFroudProb(mActivity) != -1 && Prefs.getPixalateKey(mActivity)) {
                // The fraud probability is sent only when a value other than -1 is stored and the
                // stored key flag is true; otherwise the field is left out.
                jsonRequest.put("device_fraud_probablity",Prefs.getPixalateFroudProb(mActivity));
            }

                crateLogINFile("API Call with cycle update time json=" + jsonRequest.toString());
                // mActivity is cast to Notify, so the activity must implement it; if the cast or
                // building the JSON throws, the error is printed and no request is sent.
                API.getSecondChanceProfileYooCoinsInfo((Notify) mActivity, jsonRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs yl_rv_mediator to be non-null, because it is used without a check.
     */
    public void resetRandomizationBurst() {
        yl_rv_mediator.reSetRequestCounterBurst();

    }

    /**
     * Called when a video attempt ends; a null argument counts as an attempt with no impression
     * and is how a new cycle is started.
     */
    public void yLVIdeoNotify(NetworkDataModel adsNetworkData) {
        if (yl_rv_mediator != null) {
            yl_rv_mediator.ylCreatedJSONForPCAndV(adsNetworkData);
            // The counting below runs only when there is no break between content; with a break
            // the data is still passed to the mediator.
            if (rvMeditorModel.break_length_between_content <= 0) {
                // An impression raises the completed count and resets the empty count, so only
                // consecutive empty attempts count toward the limit.
                if (adsNetworkData != null && adsNetworkData.getImpression_count() > 0) {
                    videoCompleteCount++;
                    emptyRequestCount = 0;
                }

                // Requests continue while fewer than ads_limit_in_cycle videos have completed and
                // the empty count is below list size times max_empty_cycle_count; for example 3
                // providers with a max of 2 allow 6 empty attempts in a row.
                if (videoCompleteCount < rvMeditorModel.ads_limit_in_cycle && rvMeditorModel.videosPriorityList.size() * rvMeditorModel.max_empty_cycle_count > emptyRequestCount) {
                    emptyRequestCount++;
                    // The mediator's return value is kept in isRandomizaionCyclePC so
                    // isRamdomization can later tell that this switch came from the randomization
                    // path.
                    isRandomizaionCyclePC = yl_rv_mediator.requestToNextProvider(adsNetworkData);
                    if (isRandomizaionCyclePC)
                        ((PremiumCatListActivity) mActivity).playPCBetweenCycle();
                } else {

                    // With an empty provider list or a zero limit the counters are kept and
                    // notifyToPC is not called; only the log line runs.
                    if (rvMeditorModel.videosPriorityList.size() > 0 && rvMeditorModel.ads_limit_in_cycle > 0) {
                        emptyRequestCount = 0;
                        videoCompleteCount = 0;

                        ((PremiumCatListActivity) mActivity).notifyToPC();
                    }
                    crateLogINFile("rvMeditorModel--" + rvMeditorModel.ads_limit_in_cycle + "--videosPriorityList" + rvMeditorModel.videosPriorityList.size());

                }
            }
        } else {
            crateLogINFile("yl_rv_mediator");
        }

    }

    /**
     * Passes data to the mediator; if no mediator exists yet it returns the user to MainActivity
     * with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing MainActivity.
     */
    public void ylCreatedJSONForPC(NetworkDataModel adsNetworkData) {
        if (yl_rv_mediator != null) {
            yl_rv_mediator.ylCreatedJSONForPCAndV(adsNetworkData);
        } else {
            crateLogINFile("yl_rv_mediator PC");
            Intent intent = new Intent(mActivity.getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Stops the poll loop first, so no queued callProviderAPI runs after the activity is gone.
     */
    public void onDestroy() {

        // Passing null removes all posted callbacks and messages of this handler.
        if (mProviderPollHandler != null)
            mProviderPollHandler.removeCallbacksAndMessages(null);
        // Any failure in the cleanup below is printed, and the rest of the steps are skipped.
        try {
            YumeVideo.cleaeChecheYume();
            YumeVideo.onDestroyYuMe(mActivity);
            crateLogINFile("YooBuxAct des");
            createLog("onDestroy");

            VideoFileCache.clearCache(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and shows the volume dialog when the music stream is at 0; any level of 1 or
     * more returns true without a dialog.
     */
    public boolean checkVolumeAboveZero() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean flag = true;
        // Volume levels are whole steps, so below 1 means the stream is muted at 0.
        if (vol < 1) {
            AlertDailogValume();
            flag = false;
        }
        return flag;
    }

    /**
     * Sets the music stream to 1 and then raises it by one more step; the 0 flags mean no volume
     * UI or sound is shown.
     */
    public void increaseVolume() {
        AudioManager am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
    }

    /**
     * The Yes button raises the volume via increaseVolume; No only closes the dialog, so the
     * earlier volume check has already returned false.
     */
    public void AlertDailogValume() {

        new AlertDialog.Builder(mActivity)
                .setMessage("Alert! no reward for Volume level Zero. Please increase your volume for continuous earning.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        increaseVolume();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Handles the API callbacks; any other request code is ignored.
     */
    public void onAPISuccess(int requestCode, Object requestData) {
        switch (requestCode) {

            // yoobux update
            case Notify.SAVE_CHANEL_INFO:
                try {
                    crateLogINFile("API Success");
                    // For SAVE_CHANEL_INFO the data arrives as a JSONObject, while for
                    // PROFILE_YOOCOINES_INFO it is handled as text.
                    JSONObject obj = (JSONObject) requestData;
                    // Throws if the reply has no coins field; the catch below then leaves the
                    // stored coin count unchanged.
                    double coin = obj.getDouble("coins");
                    Prefs.setCoinCount(mActivity, coin);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // provider list
            case Notify.PROFILE_YOOCOINES_INFO:
                try {
                    // The reply text is parsed first because the mediator and preloader read the
                    // model that this fills.
                    parseAdsProviderData(requestData.toString());

                    // The mediator is built only once, on the first reply; later replies only
                    // update the shared model it already holds.
                    if (yl_rv_mediator == null){
                        showYLVideo();
                        setPreLoadNetwork(mActivity);
                    }

                    // Schedules the next poll, or starts a gap between content, so the loop keeps
                    // going after each successful reply.
                    afterMovieOrGapComplationAndFinishAPI_Parsing();
                    // Resets the mediator's burst counters after every reply; an exception here is
                    // caught by the catch below.
                    resetRandomizationBurst();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Each optional block has its own try, so a bad optional section is logged and the rest is
     * still parsed; videos_details is required.
     */
    public void parseAdsProviderData(String objjson) {
        try {
            crateLogINFile("cycle json:-" + objjson.toString());
            JSONObject obj_json = new JSONObject(objjson);

            // If time_based_pc_ratio or one of its two ints is missing, both static counts keep
            // their previous values.
            try {

                JSONObject jsonObject = obj_json.getJSONObject("time_based_pc_ratio");
                int hc = jsonObject.getInt("hardcoded");
                int server = jsonObject.getInt("server");
                // The counts are written only after both ints have been read, so either both
                // change or neither does.
                NetworkProviderControl.serverPCVideoCount = server;
                NetworkProviderControl.HCPCvideoCount = hc;
            } catch (Exception e) {
                createLog(e.getMessage());
                e.printStackTrace();
            }

            // Randomization on off
            try {
                // Without the key the stored randomization setting is left as it was; the
                // smart_request block below works the same way.
                if (obj_json.has("is_enable_randomization")) {
                    boolean is_enable_randomization = obj_json.getBoolean("is_enable_randomization");
                    Prefs.setIsEnableRandomization(mActivity, is_enable_randomization);
                }
            } catch (Exception e) {
               createLog(e.getMessage());
            }

            // Smart request on off
            try {
                if (obj_json.has("smart_request")) {
                    boolean keySR = obj_json.getBoolean("smart_request");
                    Prefs.setSRKey(mActivity, keySR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                createLog(e.getMessage());
            }

            //new json for campaign user
            try {
                // The presence of this object alone decides isCampUser; its fields go into
                // cycleUpdateYoobux and total_coins sets the stored coin count.
                if (obj_json.has("cycle_update_Yoobux")) {

                    isCampUser = true;
                    JSONObject objcycle_update_Yoobux = obj_json.getJSONObject("cycle_update_Yoobux");
                    rvMeditorModel.cycleUpdateYoobux.time_value = objcycle_update_Yoobux.getLong("time");
                    rvMeditorModel.cycleUpdateYoobux.unit = objcycle_update_Yoobux.getString("unit");
                    rvMeditorModel.cycleUpdateYoobux.yoobux_update = objcycle_update_Yoobux.getDouble("yoobux_update");
                    // total coins of the user
                    double total_coins = obj_json.optDouble("total_coins");
                    Prefs.setCoinCount(mActivity, total_coins);

                } else {
                    isCampUser = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                createLog(e.getMessage());
            }

            // Missing videos_details, or any getLong, getBoolean or getInt key below, throws to
            // the outer catch; the fields already assigned stay changed and the lists keep their
            // previous contents.
            JSONObject videos_details = obj_json.getJSONObject("videos_details");

            // This value becomes the delay of the next poll in postDelayedProviderListAPI.
            rvMeditorModel.hitting_duration = videos_details.getLong("hitting_duration");

            rvMeditorModel.slot_length = videos_details.getLong("slot_length");
            rvMeditorModel.content_length = videos_details.getLong("content_length");
            // optLong gives 0 when ads_length_between_slot is absent, unlike the required fields
            // around it.
            rvMeditorModel.ads_length_between_slot = videos_details.optLong("ads_length_between_slot");

            rvMeditorModel.break_length_between_content = videos_details.getLong("break_length_between_content");
            rvMeditorModel.is_pc_plying_in_cycle_randomization = videos_details.getBoolean("is_pc_plying_in_cycle_randomization");
            rvMeditorModel.max_empty_cycle_count = videos_details.getLong("max_empty_cycle_count");
            // Caps the completed videos per cycle that yLVIdeoNotify counts against.
            rvMeditorModel.ads_limit_in_cycle = videos_details.getInt("ads_limit_in_cycle");

            // The three per-cycle counts come in as ints and are stored as floats.
            rvMeditorModel.mVideoPerCycleCount = videos_details.getInt("video_cycle_count");
            rvMeditorModel.mBannerPerCycleCount = videos_details.getInt("banner_cycle_count");
            rvMeditorModel.mIntertititalPerCycleCount = videos_details.getInt("interstitial_cycle_count");
            // optInt gives 0 when freq_timer_total is absent, which makes every freqDelayTimer 0.
            int freqTotalTime = videos_details.optInt("freq_timer_total");

            // Fresh lists are created rather than cleared, so entries from the previous reply are
            // dropped before the loop refills them.
            rvMeditorModel.videosPriorityList = new ArrayList<>();
            rvMeditorModel.preLoadAdsList = new ArrayList<>();
            // bannerList is static, so this replaces the one shared list for every settings
            // object.
            rvMeditorModel.bannerList = new ArrayList<>();


            try {
                JSONArray videoPrirority = videos_details.getJSONArray("videos_priority");

                int videoProirityLength = videoPrirority.length();
                StringBuilder listedIds = new StringBuilder();
                // An entry that throws stops the loop; the entries added before it stay in the
                // lists and setPlcData is skipped.
                rvMeditorModel.bannerList.clear();
                for (int i = 0; i < videoPrirority.length(); i++) {

                    VideosPriority modelPriority = new VideosPriority();
                    JSONObject objData = videoPrirority.getJSONObject(i);
                    // optBoolean and optString give false and an empty string when the keys are
                    // absent, so such an entry is a non-preload, non-banner video entry.
                    modelPriority.isPreLoad = objData.optBoolean("IsPreLoad");
                    modelPriority.type = objData.optString("type");
                    modelPriority.id = objData.getInt("id");
                    modelPriority.value = objData.getString("value");
                    modelPriority.freqCap = objData.getInt("FreqCap");

                    modelPriority.freqTimer = objData.optInt("FreqTimer");
                    modelPriority.hit_request_per_slot = objData.optInt("HitRequestPerSlot");
                    modelPriority.play_ads_per_slot = objData.optInt("PlayAdsPerSlot");
                    // Integer division by the entry count squared: for example freq_timer_total
                    // 1000 with 3 entries gives 1000 / 9 = 111. The loop body never runs for an
                    // empty array, so the divisor is at least 1 here.
                    modelPriority.freqDelayTimer = freqTotalTime / (videoProirityLength * videoProirityLength);
                    // The listed ids are collected and handed to the smart request manager
                    // together after the loop.
                    listedIds.append(modelPriority.id).append(',');
                    // A banner entry is also placed in one of the two lists below, depending on
                    // its IsPreLoad flag.
                    if (modelPriority.type.equalsIgnoreCase("banner")) {
                        rvMeditorModel.bannerList.add(modelPriority);
                    }

                    // Entry IsPreLoad true goes to preLoadAdsList; false or missing goes to
                    // videosPriorityList.
                    if (modelPriority.isPreLoad) {
                        rvMeditorModel.preLoadAdsList.add(modelPriority);
                    } else {
                        rvMeditorModel.videosPriorityList.add(modelPriority);
                    }


                }
                // The smart request manager drops the providers that are not listed. On the
                // first parse the mediator is still null, so this does nothing.
                removeObjectFromSRM(listedIds.toString());

                // Runs after the lists are built, because a provider whose placement list is empty
                // or broken is then removed from videosPriorityList.
                setPlcData(videos_details);

            } catch (Exception e) {
                createLog(e.getMessage());
                e.printStackTrace();
            }
            // Reached only when everything above the outer catch succeeded.
            isNewIntentFromCycle = false;
        } catch (Exception e) {
            createLog(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Decides what follows a parsed reply: a gap between content, or restarting the cycle after a
     * gap, and then the next poll.
     */
    private void afterMovieOrGapComplationAndFinishAPI_Parsing() {
        // With a break length set, the gap screen is shown and the poll is scheduled with the
        // progress bar; the poll still waits hitting_duration, not the break length.
        if (rvMeditorModel.break_length_between_content > 0) {
            showEmptyCircleBetweenMovie();
        } else {
            // True only when the previous poll ended a gap; the cycle is restarted once and the
            // flag is cleared so later replies do not restart it.
            if (isAfterMoviesGapTime) {
                crateLogINFile("cycle start after movie gap");
                isAfterMoviesGapTime = false;
                yLVIdeoNotify(null);
                setPreLoadNetwork(mActivity);
            }
            // The null progress bar means the next poll does not mark a gap as ended.
            postDelayedProviderListAPI(null);
        }
    }

    // this function remove provider from random order who is not in provider list
    public void removeObjectFromSRM(String id) {

        // The id string is the comma-joined list built by the parser, with a trailing comma, for
        // example "3,5,8,"; without a mediator or its smart request manager nothing happens.
        try {
            if (yl_rv_mediator != null) {
                SmartRequestManager srm = yl_rv_mediator.getSRM_Object();

                if (srm != null) {
                    srm.removeSR_ProviderWhichAreNotInProviderList(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks videos_priority again and, for each entry, fills the matching static PLC lists from
     * the aerserv_plcs_priority object under that entry's value key.
     */
    private void setPlcData(JSONObject videos_details) {
        try {
            JSONArray jsonArrayPrirority = videos_details.getJSONArray("videos_priority");

            JSONObject jsonObjectPlcPrirority = videos_details.getJSONObject("aerserv_plcs_priority");

            for (int i = 0; i < jsonArrayPrirority.length(); i++) {

                JSONObject objData = jsonArrayPrirority.getJSONObject(i);
                String jsonProviderKey = objData.getString("value");
                int id = objData.getInt("id");
                // The entry's value string is used as the key into aerserv_plcs_priority; if the
                // key or any of the three arrays is missing, the exception ends the whole loop and
                // later entries are not filled.
                JSONObject jsonObjectProviderDetails = jsonObjectPlcPrirority.getJSONObject(jsonProviderKey);
                JSONArray mVideoPLcJsonArray = jsonObjectProviderDetails.getJSONArray("video");
                JSONArray mInterstitialPLcJsonArray = jsonObjectProviderDetails.getJSONArray("interstitial");
                JSONArray mIBannerPLcJsonArray = jsonObjectProviderDetails.getJSONArray("banner");

                // fill the PLC lists by provider id
                switch (id) {
                    // The entry id selects the target PLC list and whether video, banner or
                    // interstitial placements are read; ids with no case are skipped by default.
                    case 3:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.aerservVideoPlcList, null);
                        break;
                    case 4:
                        // The list is filled and the SDK initialised only while the list is empty;
                        // when it already holds ids, this reply neither refills it nor initialises
                        // again.
                        if (PLC.yumeVideoPlcList.size() == 0) {
                            fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.yumeVideoPlcList, null);
                            YumeVideo mYuMeVideo = new YumeVideo();
                            mYuMeVideo.initYUMeSDK(mActivity);
                        } else {
                            createLog("yume plc empty");
                        }


                        break;
                    case 5:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.loopmeVideoPlcList, null);
                        break;
                    case 7:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.inmobiVideoPlcList, null);
                        break;
                    case 8:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.mmVideoPlcList, PLC.boolMMAuctionPlcList);
                        break;
                    case 9:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.aerservBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.aerservBannerPlc300List, null);
                        break;
                    case 11:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.mmBannerPlc320List, PLC.auctionMMBannerPlc320List);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.mmBannerPlc300List, PLC.auctionMMBannerPlc300List);
                        break;
                    case 12:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.aerservIntertitiolList, null);
                        break;
                    case 13:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.inmobiIntertitiolPlcList, null);
                        break;
                    case 14:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.mmIntertitiolList, PLC.boolAuctionMM_Interstital);
                        break;
                    case 18:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.inmobiBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.inmobiBannerPlc300List, null);
                        break;
                    case 20:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.flurryVideoList, null);
                        break;
                    case 21:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.mobFoxVideoList, null);
                        break;
                    case 22:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.mobfoxBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.mobfoxBannerPlc300List, null);
                        break;
                    case 23:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.flurryBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.flurryBannerPlc300List, null);
                        break;
                    case 24:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.flurryIntertitiolList, null);
                        break;
                    case 25:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.adsenseVideoList, null);
                        break;
                    case 26:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.adsenseBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.adsenseBannerPlc300List, null);
                        break;
                    case 27:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.adsenseIntertitiolList, null);
                        break;
                    case 28:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.mopubVideoList, null);
                        break;
                    case 29:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.mopubBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.mopubBannerPlc300List, null);
                        break;
                    case 30:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.mopubIntertitiolList, null);
                        break;
                    case 31:
                        // The first video placement id is passed to AdRegistration.setAppKey; an
                        // empty list makes get(0) throw, which is printed and ignored.
                        if (PLC.amazonVideoList.size() == 0) {
                            fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.amazonVideoList, null);
                            try {
                                AdRegistration.setAppKey(PLC.amazonVideoList.get(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 32:
                        // Skipped if any of the four related lists already holds ids, so whichever
                        // of cases 31, 32 and 33 fills first sets the app key for that run.
                        if (PLC.amazonVideoList.size() == 0 && PLC.amazonIntertitiolList.size() == 0 && PLC.amazonBannerPlc300List.size() == 0 && PLC.amazonBannerPlc320List.size() == 0) {
                            fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.amazonBannerPlc320List, null);
                            fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.amazonBannerPlc300List, null);

                            try {
                                // The first 300 banner id is preferred, then the first 320 id; if
                                // both lists are empty the exception is ignored and no key is set.
                                if (PLC.amazonBannerPlc300List.size() > 0)
                                    AdRegistration.setAppKey(PLC.amazonBannerPlc300List.get(0));
                                else
                                    AdRegistration.setAppKey(PLC.amazonBannerPlc320List.get(0));
                            } catch (Exception ignored) {
                            }
                        }
                        break;

                    case 33:
                        // Blocked when the video or the interstitial list already holds ids; the
                        // banner lists are not checked here.
                        if (PLC.amazonVideoList.size() == 0 && PLC.amazonIntertitiolList.size() == 0) {
                            fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.amazonIntertitiolList, null);
                            try {
                                AdRegistration.setAppKey(PLC.amazonIntertitiolList.get(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 34:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.adColonyVideoPlcList, null);
                        break;

                    case 35:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.chocolateVideoPlcList, null);
                        break;

                    case 36:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.verveBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.verveBannerPlc300List, null);
                        break;

                    case 37:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.verveIntertitiolList, null);
                        break;

                    case 41:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.pelmeVexVideoPlcList, null);
                        break;

                    case 43:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.epomVideoPlcList, null);
                        break;

                    case 44:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.epomInterstitialPlcList, null);
                        break;

                    case 45:
                        // A temporary list is used because fillBannerPlcList clears its target
                        // first; filling epomBannerPlcList twice would wipe the 320 entries.
                        List<String> epomBanner320List = new ArrayList<>();
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, epomBanner320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.epomBannerPlcList, null);
                        // The 320 ids are put in front, so the list holds 320 placements first and
                        // then 300 placements.
                        PLC.epomBannerPlcList.addAll(0, epomBanner320List);
                        break;

                    case 47:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.oguryVideoPlcList, null);
                        break;

                    case 48:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.oguryInterstitialPlcList, null);
                        break;

                    case 49:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.melsadexVideoPlcList, null);
                        break;

                    case 53:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.tapjoyVideoList, null);
                        break;

                    case 54:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.aniViewVideoPlcList, null);
                        break;

                    case 57:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.criteoBannerPlc320List, null);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.criteoBannerPlc300List, null);
                        break;

                    case 58:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.criteoInterstitial, null);
                        break;

                    case 62:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video", id, PLC.lkqdVideoPlcList, null);
                        break;

                    // Ids with no case leave all PLC lists untouched.
                    default:
                        break;
                }// end of switch
            } // end of for loop
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Remove provider whose PLC list is missing or incorrect
    private void removeProviderIfPLCIncorrect(int id) {
        // Only videosPriorityList is searched; a matching id in preLoadAdsList or bannerList
        // stays.
        if (rvMeditorModel.videosPriorityList != null && rvMeditorModel.videosPriorityList.size() > 0)
            for (int i = 0; rvMeditorModel.videosPriorityList.size() > i; i++) {
                if (rvMeditorModel.videosPriorityList.get(i).id == id) {
                    // Each matching entry is removed and logged.
                    rvMeditorModel.videosPriorityList.remove(i);
                    crateLogINFile("Remove Provider id " + id);
                }
            }

    }

    /**
     * Replaces the target list with one id per array entry: the test id when Utils.plcTestEnable
     * is on, else the production id. The value parameter is not read.
     */
    private void fillPlcList(JSONArray mPLcJsonArray, String value, int id, List<String> mPlclist, List<Boolean> boolMMAuctionPlcList) {

        // Clearing first means a failed or empty array leaves the target empty instead of holding
        // ids from an earlier reply.
        if (mPlclist != null)
            mPlclist.clear();
        if (boolMMAuctionPlcList != null)
            boolMMAuctionPlcList.clear();
        try {
            if (mPLcJsonArray != null && mPLcJsonArray.length() != 0) {
                for (int j = 0; j < mPLcJsonArray.length(); j++) {

                    // In test mode no auction flags are recorded, so the auction list stays empty.
                    if (Utils.plcTestEnable(mActivity))
                        mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("test"));
                    else {
                        mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("pro"));
                        // A flag is added only for entries that have is_auction, so the auction
                        // list can be shorter than the id list and need not line up with it by
                        // index.
                        if (boolMMAuctionPlcList != null &&
                                mPLcJsonArray.optJSONObject(j).has("is_auction"))
                            boolMMAuctionPlcList.add(mPLcJsonArray.getJSONObject(j).getBoolean("is_auction"));
                    }

                }
            } else {
                // An empty or absent array counts as a broken placement list, and the provider is
                // removed from videosPriorityList.
                removeProviderIfPLCIncorrect(id);
            }
        } catch (Exception e) {
            // A throw part-way keeps the ids added before it in the list, but the provider is
            // still removed from videosPriorityList.
            removeProviderIfPLCIncorrect(id);
            e.printStackTrace();
        }
    }

    /**
     * Like fillPlcList, but keeps only entries whose name contains the size key, so "320" and
     * "300" give two separate lists from one banner array.
     */
    private List fillBannerPlcList(JSONArray mPLcJsonArray, String value, String Key, int id, List<String> mPlclist, List<Boolean> isAuctionArray) {

        if (mPlclist != null)
            mPlclist.clear();
        if (isAuctionArray != null)
            isAuctionArray.clear();

        try {
            if (mPLcJsonArray != null && mPLcJsonArray.length() != 0) {

                for (int j = 0; j < mPLcJsonArray.length(); j++) {

                    // A substring check: any name containing the digits matches, for example
                    // "banner_320x50" for key "320".
                    if (mPLcJsonArray.getJSONObject(j).getString("name").contains(Key)) {
                        if (Utils.plcTestEnable(mActivity))
                            mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("test"));
                        else {
                            mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("pro"));
                            if(isAuctionArray != null && mPLcJsonArray.optJSONObject(j).has("is_auction"))
                                isAuctionArray.add(mPLcJsonArray.getJSONObject(j).getBoolean("is_auction"));
                        }

                    }
                }
            } else {
                removeProviderIfPLCIncorrect(id);
                mPlclist = null;
            }
        } catch (Exception e) {
            removeProviderIfPLCIncorrect(id);
            e.printStackTrace();
        }
        return mPlclist;
    }


    /**
     * Writes a log entry tagged NetworkProviderModel; in a build where Logger.isProBuild is true
     * nothing is written.
     */
    private void crateLogINFile(String event) {
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType("NetworkProviderModel");
            objLog.setAdNetwork(objLog.mDefault);
            objLog.setAdNetworkMediator(objLog.mDefault);
            objLog.setAdEvent(event);
            LogFile.createLogFile(objLog);
        }
    }

    /**
     * Same as crateLogINFile but tags the entry with the activity name NetworkProviderControl and
     * the default ad type.
     */
    private void createLog(String event) {
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType(objLog.mDefault);
            objLog.setAdActivity("NetworkProviderControl");
            objLog.setAdNetwork(objLog.mDefault);
            objLog.setAdNetworkMediator(objLog.mDefault);
            objLog.setAdEvent(event);
            LogFile.createLogFile(objLog);
        }
    }

    /**
     * Keeps the failure text so showYLVideo can show it later if no provider list arrives.
     */
    public void onAPIFailure(int requestCode, Object requestData) {
        // String concatenation turns a null requestData into the text "null".
        Errormessage = requestData + "";
        if (requestCode == Notify.SAVE_CHANEL_INFO)
            crateLogINFile("API Fail");

        // The toast is shown for any request code; only SAVE_CHANEL_INFO failures are also logged.
        if (requestData != null)
            Toast.makeText(mActivity, "" + requestData, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress screen for the gap and passes it to the poll, which hides it and marks the
     * gap as ended when the delay runs out.
     */
    private void showEmptyCircleBetweenMovie() {
        crateLogINFile("movie gap time started-" + rvMeditorModel.break_length_between_content);
        CustomProgressBar customProgressBar = new CustomProgressBar();
        // Mode 1 is passed to initProgress; the poll callback below is the only place this bar is
        // hidden.
        customProgressBar.initProgress(mActivity, 1);
        postDelayedProviderListAPI(customProgressBar);
    }

    /**
     * Schedules the next provider request after hitting_duration; each successful reply calls this
     * again, which keeps the poll loop going until onDestroy removes the callbacks.
     */
    private void postDelayedProviderListAPI(CustomProgressBar customProgressBar) {
        crateLogINFile("Api time started");
        // Created lazily on the calling thread's looper and reused, so onDestroy can cancel the
        // pending poll through the same handler.
        if (mProviderPollHandler == null)
            mProviderPollHandler = new Handler();
        // The delay is read when the call is posted, so a hitting_duration changed by a later
        // parse applies only to the poll after that.
        mProviderPollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                crateLogINFile("Api time finished");
                // A progress bar is passed only for a gap, so only that case sets
                // isAfterMoviesGapTime for the next parse.
                if (customProgressBar != null) {
                    isAfterMoviesGapTime = true;
                    customProgressBar.hide();
                }
                callProviderAPI();

            }
        }, rvMeditorModel.hitting_duration);
    }

    /**
     * Builds the mediator from the parsed settings, but only when the volume check passes and
     * videosPriorityList is not empty.
     */
    public void showYLVideo() {
        if (checkVolumeAboveZero()) {//ask to increase the volume if volume level zero
            try {
                // When the list is empty, the saved failure message is shown; it reads "null" if
                // no failure has happened yet.
                if (rvMeditorModel.videosPriorityList.size() > 0) {
                    classNameWhichNavigated = "com.sollelin.premium_content.PremiumCatListActivity";
                    // The mediator gets the shared settings object, so later parses change the
                    // values it reads.
                    yl_rv_mediator = new AdMediator(mActivity, rvMeditorModel, new YumeVideo(mActivity, mActivity));
                } else
                    Toast.makeText(mActivity, "" + Errormessage, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Holds the result of the latest requestToNextProvider call; isRamdomization consumes it and
     * sets it back to false.
     */
    private boolean isRandomizaionCyclePC;
    /**
     * Kept as a field so onDestroy can remove the pending poll.
     */
    private Handler mProviderPollHandler;
    /**
     * Both counters belong to yLVIdeoNotify and are reset when a cycle ends or an impression
     * arrives.
     */
    long videoCompleteCount;
    long emptyRequestCount;

    /**
     * Returns true when it handled a randomization switch; then the rest of the current slot is
     * waited out before the next cycle starts.
     */
    public boolean isRamdomization() {
        boolean flag=false;

        // Both the server flag and the latest mediator result must be true; the result flag is
        // cleared at once so one switch is handled only once.
        if (rvMeditorModel.is_pc_plying_in_cycle_randomization && isRandomizaionCyclePC) {
            isRandomizaionCyclePC = false;
            createLog("isRandomization pc");
            long currentTime = new Date().getTime();
            // Time passed since the cycle's ads started, in milliseconds.
            long diff = currentTime - rvMeditorModel.startAdsTimeInCycle;
            createLog("startAdsTimeInCycle-"+rvMeditorModel.startAdsTimeInCycle+"-currentTime-"+currentTime+"cycle finished -diff -"+diff);
            // If the slot is not over, the remaining time is waited out: for example slot_length
            // 60000 with 45000 passed waits 15000 ms behind a progress bar.
            if (diff < rvMeditorModel.slot_length) {
                long remains = rvMeditorModel.slot_length - diff;

                createLog("isRandomization remains time start-"+remains);

                final CustomProgressBar customProgressBar = new CustomProgressBar();
                customProgressBar.initProgress(mActivity, 1);
                // After the wait the bar is hidden, the burst counters reset, a new cycle started
                // and the preloader refreshed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createLog("isRandomization remains time finish-");
                        customProgressBar.hide();
                        resetRandomizationBurst();
                        yLVIdeoNotify(null);
                        setPreLoadNetwork(mActivity);
                    }
                }, remains);
            } else {
                // With the slot already used up, the same restart steps run at once without a
                // progress bar.
                resetRandomizationBurst();
                yLVIdeoNotify(null);
                setPreLoadNetwork(mActivity);
            }
            flag = true;
        }
        return flag;
    }
}
