// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk.out;

public interface OnMVMediaViewListener {

    void onEnterFullscreen();

    void onExitFullscreen();

    void onVideoAdClicked(Campaign campaign);

    void onStartRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);

    void onFinishRedirection(Campaign campaign, String url);
}
