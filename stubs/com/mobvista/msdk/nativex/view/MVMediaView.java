// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.OnMVMediaViewListener;

/** An empty media view: no campaign ever loads, so no video plays and the playback hooks are never called. */
public class MVMediaView extends FrameLayout {

    private boolean allowLoopPlay;
    private boolean allowFullScreen;
    private Campaign campaign;
    private OnMVMediaViewListener listener;

    public MVMediaView(Context context) {
        super(context);
    }

    public void setAllowLoopPlay(boolean allow) {
        allowLoopPlay = allow;
    }

    public void setIsAllowFullScreen(boolean allow) {
        allowFullScreen = allow;
    }

    public void setNativeAd(Campaign nativeCampaign) {
        campaign = nativeCampaign;
    }

    public void setOnMediaViewListener(OnMVMediaViewListener mediaViewListener) {
        listener = mediaViewListener;
    }

    public void destory() {
        campaign = null;
        listener = null;
    }

    public void OnBufferingStart(String request) {
    }

    public void OnBufferingEnd() {
    }

    public void onPlayStarted(int duration) {
    }

    public void onPlayProgress(int currentPosition, int bufferPosition) {
    }

    public void onPlayCompleted() {
    }

    public void onPlayError(String errorMsg) {
    }

    public void onPlaySetDataSourceError(String sourceUrl) {
    }
}
