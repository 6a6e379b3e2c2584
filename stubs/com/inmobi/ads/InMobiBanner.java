// Stand-in for the InMobi SDK, which cannot be had here: only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Map;

/** An empty banner view that never loads an ad. */
public class InMobiBanner extends RelativeLayout {

    public interface BannerAdListener {

        void onAdLoadSucceeded(InMobiBanner inMobiBanner);

        void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner inMobiBanner);

        void onAdDismissed(InMobiBanner inMobiBanner);

        void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner inMobiBanner);

        void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> rewards);
    }

    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdListener bannerAdListener) {
        this.listener = bannerAdListener;
    }

    /** The listener is read when the answer is delivered, so one set just after load() still hears it. */
    public void load() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, NoFill.status());
                }
            }
        });
    }
}
