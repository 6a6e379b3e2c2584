/*
 * Shows MoPub ads in a 320 slot and a 300 slot, each filled by a MobpubBannerPLCListener using the
 * next placement from PLC's static lists. onCreate wraps the rotation indices and passes the
 * logger and timing values to the base activity before the layout is set. The base timer then
 * calls timerProviderRequestDelay to build and show the banners, and timerFinished removes the
 * listeners and closes the screens. Listeners are also removed in onDestroy.
 */
package com.sollelin.get_yoobux.ads_type.banner;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sollelin.android.R;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MobpubBannerAd extends BaseAdsActivity {

    /**
     * These static indices carry the rotation across activity instances. They are wrapped to 0 in
     * onCreate, not before each request.
     */
    private static int index_banner320 = 0,index_banner300 = 0; //global
    private MobpubBannerPLCListener objPLC_300;
    private MobpubBannerPLCListener objPLC_320;

    private String testPlc = "YOUR_MOPUB_TEST_AD_UNIT_ID";
    private  String[] plc={"YOUR_MOPUB_AD_UNIT_ID_1","YOUR_MOPUB_AD_UNIT_ID_2"};

    private String proPlc;

    public static final int RESULT_CODE = 5008;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Wrapping happens before init, so the indices are valid before any banner request.
            // For example, an index of 1 with a 1-element list resets to 0.
            if(index_banner320 >= PLC.mopubBannerPlc320List.size()){
                index_banner320 = 0;
            }
            if(index_banner300 >= PLC.mopubBannerPlc300List.size()){
                index_banner300 = 0;
            }
            init(new Logger("Banner","mopub","mopub","","mopub"),9000,AdMediator.requestTimerDelay, AdMediator.videoProviders.MopubBanner, NetworkDataModel.AdType.Banner);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mob_pub_banner);

        }catch (Exception ex){
            ex.printStackTrace();
            finishAllActitiity();
        }
    }
    @Override
    public void onDestroy() {
        // Listeners are removed here as well as in timerFinished, so resetListner may run twice.
        // Any exception it raises is caught inside it.
        resetListner();
        super.onDestroy();
    }
    /**
     * Removal runs in order, 320 then 300. If the first call throws, the second is skipped.
     */
    private void resetListner(){
        try{
            objPLC_320.removeListener();
            objPLC_300.removeListener();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void updateTimer(int delay,String update_name) {
        adsTimers.updateTimer(delay,update_name);
    }
    @Override
    public void timerProviderRequestDelay() {
        try {
            if (PLC.mopubBannerPlc320List.size() != 0 && PLC.mopubBannerPlc320List != null) {
                // The post-increment moves this slot's rotation on for the next instance.
                objPLC_320 = new MobpubBannerPLCListener(this, objLog, R.id.banner_320, PLC.mopubBannerPlc320List.get(index_banner320++),networkData);
                objPLC_320.showBanner();
            } else {
                // When there are no placements, an empty listener keeps the field non-null for
                // resetListner.
                objPLC_320 = new MobpubBannerPLCListener();
            }


            if (PLC.mopubBannerPlc300List.size() != 0 && PLC.mopubBannerPlc300List != null) {
                objPLC_300 = new MobpubBannerPLCListener(this, objLog, R.id.banner_300, PLC.mopubBannerPlc300List.get(index_banner300++),networkData);
                objPLC_300.showBanner();
            } else {
                objPLC_300 = new MobpubBannerPLCListener();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while building or showing either banner closes the ad screens.
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        resetListner();
        finishAllActitiity();
    }
}
