/*
 * Shows Millennial Media ads in three slots, one medium rectangle and two standard banners, each
 * filled by its own MMBannerPLCListener. The placement IDs come from PLC's shared lists. The base
 * activity's timer drives the flow: timerProviderRequestDelay builds the listeners and shows them,
 * and timerFinished removes the listeners and closes the ad screens. The rotation indices are
 * static, so each new instance of the activity carries on from the placement after the last one
 * used.
 */
package com.sollelin.get_yoobux.ads_type.banner;

import android.os.Bundle;

import com.millennialmedia.InlineAd;
import com.sollelin.android.R;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MM_BannerAd extends BaseAdsActivity {

    public static final int RESULT_CODE = 3001;
    private MMBannerPLCListener objPLC_300;
    private MMBannerPLCListener objPLC_320;
    private MMBannerPLCListener objPLC_320_2;
    /**
     * Each index points at the next placement to use in its list. Because the indices are static,
     * they survive across activity instances and wrap back to 0 when they pass the end of the
     * list.
     */
    private static int index_banner320 = 0,index_banner300 = 0; //global
    private boolean isAuction_300 = false;
    private boolean isAuction_320 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        init(new Logger("Banner","MMBanner","Millennial media","","Millennial media"),9000,AdMediator.requestTimerDelay, AdMediator.videoProviders.MMBanner, NetworkDataModel.AdType.Banner);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_banner_ad);


    }

    private void resetListner(){

        // A listener that was never assigned is null here. The resulting exception is caught,
        // which also skips the removeListener calls that follow it.
        try{
            objPLC_300.removeListener();
            objPLC_320.removeListener();
            objPLC_320_2.removeListener();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void updateTimer(int delay,String update_name) {
        adsTimers.updateTimer(delay,update_name);
    }

    /**
     * The empty body stops the back key from closing the ad screen, so in this class the screen
     * closes only through the timer or an error.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            // Indices are wrapped before use because a list may be shorter than the last index.
            // For example, an index of 3 with a 3-element list resets to 0.
            if(index_banner300 >= PLC.mmBannerPlc300List.size()){
                index_banner300 = 0;
            }
            if(index_banner320 >= PLC.mmBannerPlc320List.size()){
                index_banner320 = 0;
            }

            if (PLC.mmBannerPlc320List.size() != 0 && PLC.mmBannerPlc320List != null) {
                String plc_320 = PLC.mmBannerPlc320List.get(index_banner320);
                // The auction flag is matched to its placement by the same index, and the
                // post-increment moves the rotation on. With 2 placements and an index of 1, item
                // 1 is read and the index becomes 2.
                isAuction_320 = PLC.auctionMMBannerPlc320List.get(index_banner320++);
                objPLC_320 = new MMBannerPLCListener(this, plc_320,isAuction_320,objLog, R.id.ad_container_320, InlineAd.AdSize.BANNER,networkData);
                objPLC_320.showBanner();

                // for another 320 banner
                if(index_banner320 >= PLC.mmBannerPlc320List.size()){
                    // The second standard banner takes the next placement in the list. With only
                    // one placement, both standard slots get the same ID.
                    index_banner320 = 0;
                }
                objPLC_320_2 = new MMBannerPLCListener(this, PLC.mmBannerPlc320List.get(index_banner320++),false, objLog, R.id.ad_container_320_2, InlineAd.AdSize.BANNER,networkData);
                objPLC_320_2.showBanner();

            } else {
                // When there are no placements, an empty listener still fills the field so that
                // resetListner has an object to call.
                objPLC_320 = new MMBannerPLCListener();
            }


            if (PLC.mmBannerPlc300List.size() != 0 && PLC.mmBannerPlc300List != null) {
                String plc_300 = PLC.mmBannerPlc300List.get(index_banner300);
                isAuction_300 = PLC.auctionMMBannerPlc300List.get(index_banner300++);
                objPLC_300 = new MMBannerPLCListener(this, plc_300,isAuction_300, objLog, R.id.ad_container_300, InlineAd.AdSize.MEDIUM_RECTANGLE,networkData);
                objPLC_300.showBanner();
            } else {
                objPLC_300 = new MMBannerPLCListener();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while building or showing any banner closes the ad screens.
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        resetListner();
        finishAllActitiity();
    }
}
