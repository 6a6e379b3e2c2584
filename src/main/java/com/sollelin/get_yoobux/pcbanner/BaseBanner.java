/*
 * Holds the fields and helpers that the provider banner classes share. Those classes fill the
 * fields in their constructors and report failures to bannerPC.
 */
package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class BaseBanner {
    protected Activity mActivity;
    protected LinearLayout mLinearLayoutTop,mLinearLayoutBottom;
    protected int idTop,idBottom;
    protected NetworkDataModel networkDataModel;
    protected Logger objLog;
    /**
     * Each new provider object starts from the first key in its PLC list.
     */
    protected int plcIndex=0;
    /**
     * Subclasses request the bottom banner when this reaches 1.
     */
    protected int count;
    protected BannerPC bannerPC;
    protected String mPLC;
    protected boolean isAdShown;

    protected void setImpression() {
        networkDataModel.setImpression_count(networkDataModel.getImpression_count() + 1);
    }

    /**
     * Both fields are set on the shared logger, so the activity name remains for later entries.
     */
    protected void setAdEventInLog(String Name,String adEventInLog){
        objLog.setAdActivity(Name);
        objLog.setAdEvent(adEventInLog);
        LogFile.createLogFile(objLog);
    }
}
