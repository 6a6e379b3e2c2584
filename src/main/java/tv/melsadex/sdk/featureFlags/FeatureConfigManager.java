package tv.melsadex.sdk.featureFlags;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class FeatureConfigManager {
    private static FeatureConfigManager instance;

    public static FeatureConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureConfigManager(context);
        }
        return instance;
    }

    private ActiveFeatureConfig activeConfig;

    private FeatureConfigManager(Context context) {
        activeConfig = new ActiveFeatureConfig(context);
    }

    /*
        featureConfig is expected to be a String encoding a JSONObject in which "featureAndroid"
        maps each feature key to version patterns and their enabled state, for example:
            {
                "featureAndroid": {
                    "VPAID": {
                        "2.5.*": true,
                        "2.5.12": false
                    }
                }
            }
     */
    public void updateConfig(@Nullable String featureConfig) {
        if (!TextUtils.isEmpty(featureConfig)) {
            activeConfig.applyRemoteConfig(featureConfig);
        }
    }

    public boolean isFeatureEnabled(String featureKey) {
        for (Feature feature : activeConfig.getFeatures()) {
            if (feature.key != null && feature.key.equals(featureKey)) {
                return feature.enabled;
            }
        }
        return false;
    }
}
