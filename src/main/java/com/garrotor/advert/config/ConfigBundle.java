package com.garrotor.advert.config;

/**
 * The sections of a configuration response by their keys, before they are handed to the
 * components.
 */
class ConfigBundle extends SdkConfig {
    String locationConfig;
    String batteryConfig;
    String deviceConfig;
    String demographicsConfig;
    String settingsConfig;
    String headingConfig;
    String processesConfig;
    String suppDataConfig;
    String viewabilityConfig;
    String refreshConfig;
    String logConfig;
    String reportingConfig;
    String proxyConfig;
    String templateBaseUrlConfig;
    String applicationDetailsConfig;
    String generalConfig;
    String integrationDetailsConfig;
    String notificationsConfig;

    /**
     * Each section goes to the component that reads it.
     */
    @Override
    SdkConfig toSdkConfig() {
        SdkConfig config = new SdkConfig();
        config.requestHandler = locationConfig;
        config.cacheManager = batteryConfig;
        config.eventTracker = deviceConfig;
        config.bannerLoader = demographicsConfig;
        config.interstitialLoader = settingsConfig;
        config.videoLoader = headingConfig;
        config.nativeLoader = processesConfig;
        config.sessionManager = suppDataConfig;
        config.locationProvider = viewabilityConfig;
        config.networkMonitor = refreshConfig;
        config.deviceInfo = logConfig;
        config.viewabilityTracker = reportingConfig;
        config.impressionTracker = proxyConfig;
        config.clickHandler = templateBaseUrlConfig;
        config.macroResolver = applicationDetailsConfig;
        config.debugReporter = generalConfig;
        config.prefsStore = integrationDetailsConfig;
        config.errorReporter = notificationsConfig;
        return config;
    }
}
