/*
 * Callbacks through which a fetch reports load success, or failure with an error code, for banners
 * and interstitials, plus click, close, show and dismiss events.
 */
package com.elmelia.ads.mediation;

interface AdListener2 {
   void onBannerLoadAdClosed(ElmeliaBanner bannerAd);
   void onBannerLoadAdFailed(ElmeliaBanner bannerAd, final LVDOConstants.LVDOErrorCode errorCode);
   void onBannerLoadAdSuccess(ElmeliaBanner bannerAd) ;
   void onBannerLoadAdClicked(ElmeliaBanner bannerAd);
   void onInterstitialLoadAdFailed(ElmeliaInterstitial interstitialAd, final LVDOConstants.LVDOErrorCode errorCode);
   void onInterstitialLoadAdSuccess(ElmeliaInterstitial interstitialAd);
   void onInterstitialLoadAdClicked(ElmeliaInterstitial interstitialAd);
   void onInterstitialAdShown(ElmeliaInterstitial interstitialAd);
   void onInterstitialAdDismissed(ElmeliaInterstitial interstitialAd);
}
