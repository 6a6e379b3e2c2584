package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * Walks bannerList from mBannerIndex, creating one provider banner at a time. Each provider calls
 * showNextBanner when it fails, which moves on to the next entry.
 */
public class BannerPC {
    private Activity mActivity;
    private Logger mLogger;
    private int mIdTop;
    private int mIdBottom;
    private NetworkDataModel mNetworkDataModel;
    private LinearLayout mLinearLayoutTop;
    private LinearLayout mLinearLayoutBottom;
    private int mBannerIndex=0;

    public BannerPC(Activity activity, Logger objLog, int idAbove, int idBottom, NetworkDataModel mNetworkModel, int mBannerIndex) {
        this.mActivity = activity;
        this.mLogger = objLog;
        this.mIdTop = idAbove;
        this.mIdBottom = idBottom;
        this.mNetworkDataModel = mNetworkModel;
        this.mBannerIndex = mBannerIndex;
        mLinearLayoutTop = (LinearLayout) activity.findViewById(idAbove);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);
        // bannerList must have an entry at mBannerIndex, otherwise get throws from this
        // constructor.
        showBanner(NetworkProviderControl.RVMeditorModel.bannerList.get(mBannerIndex));
    }

    public void showBanner(NetworkProviderControl.VideosPriority vp){
        // The index advances before the provider is created, so a provider that fails inside its
        // constructor already moves on to the next entry.
        mBannerIndex++;
        switch (vp.id){

            case 9 :
                new PCAerservBanner(this,mLogger,mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            case 11 :
                new PCMMBanner(this,mLogger, mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            case 18 :
                new PCInMobiBanner(this,mLogger, mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            case 22 :
                new PCMobFoxBanner(this, mLogger, mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            case 32 :
                new PCAmazonBanner(this,mLogger, mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            case 36 :
                new PCVerverBanner(this,mLogger, mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            // Creates nothing and never calls showNextBanner, so the chain stops here.
            case 45 :
                break;
            case 57 :
                new PCCriteoBanner(this,mLogger, mActivity,mIdTop,mIdBottom,mNetworkDataModel);
                break;
            default:
                // Unknown provider id: moves on to the next entry.
                showNextBanner();
                break;
        }
    }

    public void showNextBanner(){
        // Past the last entry, the index wraps to 0 but nothing is requested until showBanner is
        // called again.
        if(mBannerIndex>=NetworkProviderControl.RVMeditorModel.bannerList.size()){
            mBannerIndex=0;
        } else {
            showBanner(NetworkProviderControl.RVMeditorModel.bannerList.get(mBannerIndex));
        }
    }
}
