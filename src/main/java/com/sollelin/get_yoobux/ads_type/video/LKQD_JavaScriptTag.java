/*
 * Builds HTML script snippets that load a VPAID ad player into a hidden iframe and forward each ad
 * event to the host page's JSInterface.adEvents bridge. Both methods produce the same script flow.
 * A hidden iframe is appended, and its load or error handler injects an async formats.js loader
 * into it. On the frame's lkqdFormatsLoad event, the script fetches the VPAID ad object,
 * subscribes to fourteen events, does a 2.0 handshake and calls initAd. getLKQD fills the settings
 * with app, device, location, user agent and IP values from the model. getLKQDWeb leaves the
 * player size blank and uses model values only in the loader URL.
 */
package com.sollelin.get_yoobux.ads_type.video;

import com.sollelin.get_yoobux.ads_type.LKQDModel;

/**
 * Stateless holder of two static builders. The returned strings only work in a page that has a
 * JavaScript object named JSInterface with an adEvents method, because every subscribed callback
 * calls it.
 */
public class LKQD_JavaScriptTag {

    /**
     * pid and sid are written unquoted, so the model's publisher and channel ids must be valid
     * JavaScript literals or identifiers. App version, ad id, coordinates, user agent and IP are
     * placed inside single quotes. They must contain no single quote or line break, or the
     * generated script will not parse.
     */
    public static String getLKQD(LKQDModel dataModel) {
        // lkqdId joins the current time in ms and a random integer up to 1e9 as strings. For
        // example, time 1000 and random 42 give "100042". That id names the hidden iframe. Both
        // container ids are empty, so getElementById returns null for slot and videoSlot.
        // Subscriptions run inside onVPAIDLoad before initAd, so events raised during
        // initialisation, such as AdLoaded or AdError, still reach the bridge. The lkqdFormatsLoad
        // listener is attached before the loader script is appended. initAd follows the VPAID
        // argument order: width 400, height 600, view mode 'normal', desired bitrate 600, empty
        // creative data, environment.
        String tag="<script type=\"text/javascript\">\n" +
                "(function()\n" +
                "{\n" +
                "  var lkqdSettings = {\n" +
                "    pid:"+dataModel.getPublisherId()+",\n" +
                "    sid:"+dataModel.getChannelId()+",\n" +
                "    playerContainerId: '',\n" +
                "    playerId: '',\n" +
                "    playerWidth: 400,\n" +
                "    playerHeight: 600,\n" +
                "    execution: 'interstitial',\n" +
                "    placement: '',\n" +
                "    playInitiation: 'auto',\n" +
                "    volume: 100,\n" +
                "    appName: 'Sollelin',\n" +
                "    appVersion: '"+dataModel.getAppVersion()+"',\n" +
                "    bundleId: 'com.sollelin.android',\n" +
                "    appStoreUrl: 'https://play.google.com/store/apps/details?id=com.sollelin.android&hl=en_IN',\n" +
                "    aid: '"+dataModel.getAdId()+"',\n" +
                "    idfa: '',\n" +
                "    geoLatitude: '"+dataModel.getLatitude()+"',\n" +
                "    geoLongitude: '"+dataModel.getLongitude()+"',\n" +
                "    geoLocation: '',\n" +
                "    trackImp: '',\n" +
                "    trackClick: '',\n" +
                "    custom1: '',\n" +
                "    custom2: '',\n" +
                "    custom3: '',\n" +
                "    pubMacros: '',\n" +
                "    dfp: false,\n" +
                "    gdpr: false,\n" +
                "    gdprcs: '',\n" +
                "    ua:'"+dataModel.getUserAgent()+"',\n" +
                "    ip:'"+dataModel.getIpAddress()+"',\n" +
                "    dnt:false,\n" +
                "    lkqdId: new Date().getTime().toString() + Math.round(Math.random()*1000000000).toString()\n" +
                "  };\n" +
                "\n" +
                "  var lkqdVPAID;\n" +
                "  var creativeData = '';\n" +
                "  var environmentVars = { slot: document.getElementById(lkqdSettings.playerContainerId), videoSlot: document.getElementById(lkqdSettings.playerId), videoSlotCanAutoPlay: true, lkqdSettings: lkqdSettings };\n" +
                "\n" +
                "  function onVPAIDLoad()\n" +
                "  {\n" +
                "    \n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdLoaded');}, 'AdLoaded');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdStarted');}, 'AdStarted');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdImpression');}, 'AdImpression');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoStart');}, 'AdVideoStart');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoFirstQuartile');}, 'AdVideoFirstQuartile');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoMidpoint');}, 'AdVideoMidpoint');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoComplete');}, 'AdVideoComplete');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdPaused');}, 'AdPaused');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdPlaying');}, 'AdPlaying');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoThirdQuartile');}, 'AdVideoThirdQuartile');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdStopped');}, 'AdStopped');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdClickThru');}, 'AdClickThru');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdSkipped');}, 'AdSkipped');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdError');}, 'AdError');\n" +
                "\n" +
                "    \n" +
                "  }\n" +
                "\n" +
                "  var vpaidFrame = document.createElement('iframe');\n" +
                "\n" +
                "  vpaidFrame.id = lkqdSettings.lkqdId;\n" +
                "  vpaidFrame.name = lkqdSettings.lkqdId;\n" +
                "  vpaidFrame.style.display = 'none';\n" +
                "\n" +
                "  var vpaidFrameLoaded = function() {\n" +
                "    vpaidFrame.contentWindow.addEventListener('lkqdFormatsLoad', function() {\n" +
                "      lkqdVPAID = vpaidFrame.contentWindow.getVPAIDAd();\n" +
                "      onVPAIDLoad();\n" +
                "\n" +
                "      lkqdVPAID.handshakeVersion('2.0');\n" +
                "      lkqdVPAID.initAd(lkqdSettings.playerWidth, lkqdSettings.playerHeight, 'normal', 600, creativeData, environmentVars);\n" +
                "    });\n" +
                "    vpaidLoader = vpaidFrame.contentWindow.document.createElement('script');\n" +
                "    vpaidLoader.setAttribute('async','async');\n" +
                "    vpaidLoader.src = 'https://ad.lkqd.net/vpaid/formats.js?pid="+dataModel.getPublisherId()+"&sid="+dataModel.getChannelId()+"';\n" +
                "    vpaidFrame.contentWindow.document.body.appendChild(vpaidLoader);\n" +
                "  };\n" +
                "  vpaidFrame.onload = vpaidFrameLoaded;\n" +
                "  vpaidFrame.onerror = vpaidFrameLoaded;\n" +
                "\n" +
                "  document.documentElement.appendChild(vpaidFrame);\n" +
                "})();\n" +
                "\n" +
                "</script> ";

        // Returned unchanged. The caller decides where the script is embedded.
        return tag;
    }
    /**
     * Takes a model but reads only its publisher and channel ids, and only for the formats.js
     * query string.
     */
    public static String getLKQDWeb(LKQDModel dataModel) {
        // Here pid and sid are the bare names LKQD_PUBLISHER_ID and LKQD_CHANNEL_ID. They resolve
        // only if the page defines globals with those names, because nothing in this snippet
        // declares them. Width and height are empty strings and are passed to initAd as they are.
        // Compared with getLKQD, this settings object has no app, location, user agent, IP or dnt
        // fields, and it uses an empty string for gdpr where getLKQD uses false. The iframe,
        // loader and event wiring are identical to getLKQD.
        String tag="<script type=\"text/javascript\">\n" +
                "(function()\n" +
                "{\n" +
                "  var lkqdSettings = {\n" +
                "    pid: LKQD_PUBLISHER_ID,\n" +
                "    sid: LKQD_CHANNEL_ID,\n" +
                "    playerContainerId: '',\n" +
                "    playerId: '',\n" +
                "    playerWidth: '',\n" +
                "    playerHeight: '',\n" +
                "    execution: 'interstitial',\n" +
                "    placement: '',\n" +
                "    playInitiation: 'auto',\n" +
                "    volume: 100,\n" +
                "    trackImp: '',\n" +
                "    trackClick: '',\n" +
                "    custom1: '',\n" +
                "    custom2: '',\n" +
                "    custom3: '',\n" +
                "    pubMacros: '',\n" +
                "    dfp: false,\n" +
                "    gdpr: '',\n" +
                "    gdprcs: '',\n" +
                "    lkqdId: new Date().getTime().toString() + Math.round(Math.random()*1000000000).toString()\n" +
                "  };\n" +
                "\n" +
                "  var lkqdVPAID;\n" +
                "  var creativeData = '';\n" +
                "  var environmentVars = { slot: document.getElementById(lkqdSettings.playerContainerId), videoSlot: document.getElementById(lkqdSettings.playerId), videoSlotCanAutoPlay: true, lkqdSettings: lkqdSettings };\n" +
                "\n" +
                "  function onVPAIDLoad()\n" +
                "  {\n" +
                "    \n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdLoaded');}, 'AdLoaded');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdStarted');}, 'AdStarted');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdImpression');}, 'AdImpression');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoStart');}, 'AdVideoStart');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoFirstQuartile');}, 'AdVideoFirstQuartile');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoMidpoint');}, 'AdVideoMidpoint');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoComplete');}, 'AdVideoComplete');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdPaused');}, 'AdPaused');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdPlaying');}, 'AdPlaying');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdVideoThirdQuartile');}, 'AdVideoThirdQuartile');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdStopped');}, 'AdStopped');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdClickThru');}, 'AdClickThru');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdSkipped');}, 'AdSkipped');\n" +
                "    lkqdVPAID.subscribe(function() {JSInterface.adEvents('AdError');}, 'AdError');\n" +
                "\n" +
                "    \n" +
                "  }\n" +
                "\n" +
                "  var vpaidFrame = document.createElement('iframe');\n" +
                "\n" +
                "  vpaidFrame.id = lkqdSettings.lkqdId;\n" +
                "  vpaidFrame.name = lkqdSettings.lkqdId;\n" +
                "  vpaidFrame.style.display = 'none';\n" +
                "\n" +
                "  var vpaidFrameLoaded = function() {\n" +
                "    vpaidFrame.contentWindow.addEventListener('lkqdFormatsLoad', function() {\n" +
                "      lkqdVPAID = vpaidFrame.contentWindow.getVPAIDAd();\n" +
                "      onVPAIDLoad();\n" +
                "\n" +
                "      lkqdVPAID.handshakeVersion('2.0');\n" +
                "      lkqdVPAID.initAd(lkqdSettings.playerWidth, lkqdSettings.playerHeight, 'normal', 600, creativeData, environmentVars);\n" +
                "    });\n" +
                "    vpaidLoader = vpaidFrame.contentWindow.document.createElement('script');\n" +
                "    vpaidLoader.setAttribute('async','async');\n" +
                "    vpaidLoader.src = 'https://ad.lkqd.net/vpaid/formats.js?pid="+dataModel.getPublisherId()+"&sid="+dataModel.getChannelId()+"';\n" +
                "    vpaidFrame.contentWindow.document.body.appendChild(vpaidLoader);\n" +
                "  };\n" +
                "  vpaidFrame.onload = vpaidFrameLoaded;\n" +
                "  vpaidFrame.onerror = vpaidFrameLoaded;\n" +
                "\n" +
                "  document.documentElement.appendChild(vpaidFrame);\n" +
                "})();\n" +
                "\n" +
                "</script> ";

        // The model's ids appear only inside the loader URL.
        return tag;
    }
}
