/*
 * Shows MobFox ads in a 320 slot and a 300 slot, each filled by a MobFoxBannerPLCListener using
 * the next placement from PLC's lists. onCreate wraps the static rotation indices and hands the
 * logger and timing values to the base activity. After that, the base timer calls
 * timerProviderRequestDelay to build and show the banners, and then calls timerFinished to remove
 * the listeners and close the screens.
 */
package com.sollelin.get_yoobux.ads_type.banner;

import android.os.Bundle;

import com.sollelin.android.R;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MobFox_BannerAd extends BaseAdsActivity {


    private static int index_banner320 = 0,index_banner300 = 0; //global
    private MobFoxBannerPLCListener objPLC_300;
    private MobFoxBannerPLCListener objPLC_320;
    public static final int RESULT_CODE = 5005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Indices are wrapped only here, once per activity instance, so each index is used at
            // most once between wraps. An index of 2 with a 2-element list resets to 0.
            if(index_banner320 >= PLC.mobfoxBannerPlc320List.size()){
                index_banner320 = 0;
            }
            if(index_banner300 >= PLC.mobfoxBannerPlc300List.size()){
                index_banner300 = 0;
            }
            init(new Logger("Banner","mobfox","mobfox","","mobfox"),9000,AdMediator.requestTimerDelay, AdMediator.videoProviders.MobFoxBanner, NetworkDataModel.AdType.Banner);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mob_fox_banner);

        }catch (Exception ex){
            ex.printStackTrace();
            finishAllActitiity();
        }
    }

    private void resetListner(){

        try{
            objPLC_300.removeListener();
            objPLC_320.removeListener();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void updateTimer(int delay,String update_name) {
        adsTimers.updateTimer(delay,update_name);
    }

    /**
     * With an empty body, the back key does nothing, so the screen closes only through the timer
     * or an error.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void timerProviderRequestDelay() {
        try {

            if (PLC.mobfoxBannerPlc320List.size() != 0 && PLC.mobfoxBannerPlc320List != null) {
                // The post-increment moves the static rotation on, so the next instance shows the
                // following placement.
                objPLC_320 = new MobFoxBannerPLCListener(this, objLog, R.id.mob_fox_banner_320, PLC.mobfoxBannerPlc320List.get(index_banner320++),networkData);
                objPLC_320.showBanner();
            } else {
                // When there are no placements, an empty listener keeps the field non-null for
                // resetListner.
                objPLC_320 = new MobFoxBannerPLCListener();
            }

            if (PLC.mobfoxBannerPlc300List.size() != 0) {
                // The logger records the 300 placement as its ad network mediator before that
                // banner is built.
                objLog.setAdNetworkMediator(PLC.mobfoxBannerPlc300List.get(index_banner300));
            }
            if (PLC.mobfoxBannerPlc300List.size() != 0 && PLC.mobfoxBannerPlc300List != null) {
                objPLC_300 = new MobFoxBannerPLCListener(this, objLog, R.id.mob_fox_banner_300, PLC.mobfoxBannerPlc300List.get(index_banner300++),networkData);
                objPLC_300.showBanner();
            } else {
                objPLC_300 = new MobFoxBannerPLCListener();
            }

        } catch (Exception ex) {
            // Any exception while building or showing banners closes the ad screens.
            ex.printStackTrace();
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        resetListner();
        finishAllActitiity();
    }
}
