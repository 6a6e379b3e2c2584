/*
 * Forwards to the mediator factory and to the mediator's listener setters for banner,
 * interstitial, preroll-video and reward-video ads, adding no state or checks of its own.
 */
package com.elmelia.ads.mediation;

import android.content.Context;

class ListenerBinder {
    /**
     * Returns null when no adapter can be built, which processAuction treats as a partner to skip.
     */
    static Mediator createMediator(final Partner partner, final Context context) {
        return PartnerMediatorFactory.createMediator(partner, context);
    }

    static void bindBannerListener(Mediator mediator, MediationBannerListener bannerListener) {
        mediator.setBannerListener(bannerListener);
    }

    static void bindInterstitialListener(Mediator mediator, MediationInterstitialListener interstitialListener) {
        mediator.setInterstitialListener(interstitialListener);
    }

    static void bindPrerollListener(Mediator mediator, MediationPrerollVideoListener prerollVideoListener) {
        mediator.setPrerollVideoListener(prerollVideoListener);
    }

    static void bindRewardListener(Mediator mediator, MediationRewardVideoListener rewardVideoListener) {
        mediator.setRewardVideoListener(rewardVideoListener);
    }
}
