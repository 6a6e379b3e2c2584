package com.garrotor.advert.config;

/**
 * The raw text of each section of the configuration response, one per component of the
 * ComponentRegistry. A null section gives the component its defaults.
 */
public class SdkConfig {
    String requestHandler;
    String cacheManager;
    String eventTracker;
    String bannerLoader;
    String interstitialLoader;
    String videoLoader;
    String nativeLoader;
    String sessionManager;
    String locationProvider;
    String networkMonitor;
    String deviceInfo;
    String viewabilityTracker;
    String impressionTracker;
    String clickHandler;
    String macroResolver;
    String debugReporter;
    String prefsStore;
    String errorReporter;

    /**
     * The sections by component; a ConfigBundle, whose sections are named by their keys, gives a new one.
     */
    SdkConfig toSdkConfig() {
        return this;
    }

    /**
     * A registry with every component at its defaults, for when no configuration was fetched.
     */
    public static ComponentRegistry createDefaultRegistry() {
        ComponentRegistry registry = new ComponentRegistry();
        registry.key = new PropertyKey();
        registry.key.typeCode = 0;
        registry.initComponents();
        return registry;
    }
}
