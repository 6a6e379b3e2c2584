package tv.melsadex.sdk.featureFlags;

/**
 * One feature flag; stored as JSON with gson, so the fields keep these names.
 */
public class Feature {

    public String key;
    public boolean enabled;

    public Feature(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
