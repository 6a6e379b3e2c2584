/*
 * Builds one instance of each of eighteen components, each from one section of a shared SdkConfig,
 * and keeps them for callers to fetch. initComponents must run first: until then every getter and
 * findComponent returns null, and each later run replaces all the instances. Callers then reach
 * components through the typed getters, or by class through findComponent, which searches only ten
 * of the eighteen. equals and hashCode compare key and the components but not config, so
 * registries built from different configs can still be equal when their components compare equal.
 */
package com.garrotor.advert.config;

import android.support.annotation.NonNull;

public final class ComponentRegistry {
    /**
     * The only public field; initComponents never changes it, but equals compares it first and
     * hashCode starts from it.
     */
    public PropertyKey key;
    /**
     * Package-private so same-package code can set it before initComponents, which then overwrites
     * it with the toSdkConfig result; it is left out of equals and hashCode.
     */
    SdkConfig config;

    /**
     * The transient modifier keeps these component fields out of serialization, so only key and
     * config would be carried; initComponents must run again to rebuild the rest.
     */
    private transient LocationConfig locationConfig;
    private transient LowBatteryConfig lowBatteryConfig;
    private transient EventTracker eventTracker;

    private transient BannerLoader bannerLoader;

    private transient InterstitialLoader interstitialLoader;
    private transient VideoLoader videoLoader;
    private transient ProcessInfo processInfo;

    private transient CollectionConfig collectionConfig;
    private transient ViewabilityConfig viewabilityConfig;
    private transient NetworkMonitor networkMonitor;
    /**
     * Typed DeviceInfo, built from config.deviceInfo and returned by getLogConfig.
     */
    private transient DeviceInfo logConfig;
    private transient ViewabilityTracker viewabilityTracker;
    private transient ImpressionTracker impressionTracker;
    private transient ClickHandler clickHandler;
    private transient MacroResolver macroResolver;
    private transient DebugReporter debugReporter;
    private transient PrefsStore prefsStore;
    private transient ErrorReporter errorReporter;


    /**
     * A null config is replaced by a default SdkConfig. Each call builds fresh instances of every
     * component, so references obtained earlier point to the old instances. A ConfigBundle is
     * replaced by the SdkConfig of its sections.
     */
    void initComponents() {
        if (config == null) {
            // The default ensures the toSdkConfig call below never runs on a null receiver.
            config = new SdkConfig();
        }
        // Must come before the constructors, which read their sections from the converted object;
        // config keeps the converted value, so a second initComponents converts it again.
        config = config.toSdkConfig();
        // Each component receives exactly one section, with the pairing fixed here: LocationConfig
        // takes requestHandler, LowBatteryConfig takes cacheManager, ProcessInfo takes
        // nativeLoader, CollectionConfig takes sessionManager and ViewabilityConfig takes
        // locationProvider.
        locationConfig = new LocationConfig(config.requestHandler);
        lowBatteryConfig = new LowBatteryConfig(config.cacheManager);
        eventTracker = new EventTracker(config.eventTracker);
        bannerLoader = new BannerLoader(config.bannerLoader);
        interstitialLoader = new InterstitialLoader(config.interstitialLoader);
        videoLoader = new VideoLoader(config.videoLoader);
        processInfo = new ProcessInfo(config.nativeLoader);
        collectionConfig = new CollectionConfig(config.sessionManager);
        viewabilityConfig = new ViewabilityConfig(config.locationProvider);

        networkMonitor = new NetworkMonitor(config.networkMonitor);
        logConfig = new DeviceInfo(config.deviceInfo);

        viewabilityTracker = new ViewabilityTracker(config.viewabilityTracker);
        impressionTracker = new ImpressionTracker(config.impressionTracker);
        clickHandler = new ClickHandler(config.clickHandler);

        macroResolver = new MacroResolver(config.macroResolver);
        debugReporter = new DebugReporter(config.debugReporter);

        prefsStore = new PrefsStore(config.prefsStore);

        errorReporter = new ErrorReporter(config.errorReporter);
    }

    /**
     * Like every getter here, returns null before initComponents and afterwards the instance from
     * the most recent run.
     */
    public LocationConfig getLocationConfig() {
        return locationConfig;
    }

    public LowBatteryConfig getLowBatteryConfig() {
        return lowBatteryConfig;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public BannerLoader getBannerLoader() {
        return bannerLoader;
    }

    public InterstitialLoader getInterstitialLoader() {
        return interstitialLoader;
    }

    public VideoLoader getVideoLoader() {
        return videoLoader;
    }

    public ProcessInfo getProcessInfo() {
        return processInfo;
    }

    public CollectionConfig getCollectionConfig() {
        return collectionConfig;
    }

    public ViewabilityConfig getViewabilityConfig() {
        return viewabilityConfig;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public DeviceInfo getLogConfig() {
        return logConfig;
    }

    public ViewabilityTracker getViewabilityTracker() {
        return viewabilityTracker;
    }

    public ImpressionTracker getImpressionTracker() {
        return impressionTracker;
    }

    public ClickHandler getClickHandler() {
        return clickHandler;
    }

    public MacroResolver getMacroResolver(){
        return macroResolver;
    }

    public DebugReporter getDebugReporter(){
        return debugReporter;
    }

    public PrefsStore getPrefsStore(){
        return prefsStore;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    /**
     * Returns the first component that is an instance of componentClass, in this order, so a
     * shared supertype yields locationConfig. Only these ten fields are searched. Any other class,
     * or a call before initComponents, gives null.
     */
    public BaseConfig findComponent(@NonNull final Class componentClass) {
        // isInstance returns false for a null field, so an unset component is skipped rather than
        // matched, and the search moves on to the next field.
        if (componentClass.isInstance(locationConfig)) {
            return locationConfig;
        } else if (componentClass.isInstance(eventTracker)) {
            return eventTracker;
        } else if (componentClass.isInstance(interstitialLoader)) {
            return interstitialLoader;
        } else if (componentClass.isInstance(lowBatteryConfig)) {
            return lowBatteryConfig;
        } else if (componentClass.isInstance(videoLoader)) {
            return videoLoader;
        } else if (componentClass.isInstance(bannerLoader)) {
            return bannerLoader;
        } else if (componentClass.isInstance(this.processInfo)) {
            return processInfo;
        } else if (componentClass.isInstance(macroResolver)) {
            return macroResolver;
        } else if (componentClass.isInstance(prefsStore)) {
            return prefsStore;
        } else if (componentClass.isInstance(errorReporter)) {
            return errorReporter;
        }

        // Also reached for components that exist but are not searched:
        // findComponent(ClickHandler.class) returns null even after initComponents, as do the
        // seven other unsearched types, such as DebugReporter.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof; because the class is final, both
        // tests give the same answer.
        if (o == null || getClass() != o.getClass()) return false;

        ComponentRegistry that = (ComponentRegistry) o;

        // Each field is compared null-safely: both null counts as equal, exactly one null as
        // different, and otherwise the field's own equals decides.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (locationConfig != null ? !locationConfig.equals(that.locationConfig) : that.locationConfig != null)
            return false;
        if (lowBatteryConfig != null ? !lowBatteryConfig.equals(that.lowBatteryConfig) : that.lowBatteryConfig != null)
            return false;
        if (eventTracker != null ? !eventTracker.equals(that.eventTracker) : that.eventTracker != null)
            return false;
        if (bannerLoader != null ? !bannerLoader.equals(that.bannerLoader) : that.bannerLoader != null)
            return false;
        if (interstitialLoader != null ? !interstitialLoader.equals(that.interstitialLoader) : that.interstitialLoader != null)
            return false;
        if (videoLoader != null ? !videoLoader.equals(that.videoLoader) : that.videoLoader != null)
            return false;
        if (processInfo != null ? !processInfo.equals(that.processInfo) : that.processInfo != null)
            return false;
        if (collectionConfig != null ? !collectionConfig.equals(that.collectionConfig) : that.collectionConfig != null)
            return false;
        if (viewabilityConfig != null ? !viewabilityConfig.equals(that.viewabilityConfig) : that.viewabilityConfig != null)
            return false;
        if (networkMonitor != null ? !networkMonitor.equals(that.networkMonitor) : that.networkMonitor != null)
            return false;
        if (logConfig != null ? !logConfig.equals(that.logConfig) : that.logConfig != null)
            return false;
        if (viewabilityTracker != null ? !viewabilityTracker.equals(that.viewabilityTracker) : that.viewabilityTracker != null)
            return false;
        if (impressionTracker != null ? !impressionTracker.equals(that.impressionTracker) : that.impressionTracker != null)
            return false;
        if (clickHandler != null ? !clickHandler.equals(that.clickHandler) : that.clickHandler != null)
            return false;
        if (macroResolver != null ? !macroResolver.equals(that.macroResolver) : that.macroResolver != null)
            return false;
        if (debugReporter != null ? !debugReporter.equals(that.debugReporter) : that.debugReporter != null)
            return false;

        if (prefsStore != null ? !prefsStore.equals(that.prefsStore) : that.prefsStore != null) {
            return false;
        }

        // The last of nineteen checks (key plus eighteen components); its result is returned
        // directly instead of through another if.
        return errorReporter != null ? errorReporter.equals(that.errorReporter) : that.errorReporter == null;

    }


    @Override
    public int hashCode() {
        // Folds in key and the same eighteen components that equals checks, in the same order, so
        // equal registries get equal hashes. Null fields add 0, so with key and every component
        // null the result is 0.
        int result = key != null ? key.hashCode() : 0;
        // Each step multiplies by 31 and adds the next field's hash, so order matters. For
        // example, with a key hash of 2, a locationConfig hash of 3 and the rest null, this line
        // gives 31*2+3=65, and each later null step multiplies by 31. The int may overflow and
        // wrap, and Java does that without error.
        result = 31 * result + (locationConfig != null ? locationConfig.hashCode() : 0);
        result = 31 * result + (lowBatteryConfig != null ? lowBatteryConfig.hashCode() : 0);
        result = 31 * result + (eventTracker != null ? eventTracker.hashCode() : 0);
        result = 31 * result + (bannerLoader != null ? bannerLoader.hashCode() : 0);
        result = 31 * result + (interstitialLoader != null ? interstitialLoader.hashCode() : 0);
        result = 31 * result + (videoLoader != null ? videoLoader.hashCode() : 0);
        result = 31 * result + (processInfo != null ? processInfo.hashCode() : 0);
        result = 31 * result + (collectionConfig != null ? collectionConfig.hashCode() : 0);
        result = 31 * result + (viewabilityConfig != null ? viewabilityConfig.hashCode() : 0);
        result = 31 * result + (networkMonitor != null ? networkMonitor.hashCode() : 0);
        result = 31 * result + (logConfig != null ? logConfig.hashCode() : 0);
        result = 31 * result + (viewabilityTracker != null ? viewabilityTracker.hashCode() : 0);
        result = 31 * result + (impressionTracker != null ? impressionTracker.hashCode() : 0);
        result = 31 * result + (clickHandler != null ? clickHandler.hashCode() : 0);
        result = 31 * result + (macroResolver != null ? macroResolver.hashCode() : 0);
        result = 31 * result + (debugReporter != null ? debugReporter.hashCode() : 0);
        result = 31 * result + (prefsStore != null ? prefsStore.hashCode() : 0);
        result = 31 * result + (errorReporter != null ? errorReporter.hashCode() : 0);
        return result;
    }
}
