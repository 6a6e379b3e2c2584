/*
 * Builds the fallback flag list used when no stored config can be read; it enables only VPAID.
 */
package tv.melsadex.sdk.featureFlags;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class DefaultFeatureConfig {
    @NonNull
    static List<Feature> createDefaultFeatures() {
        List<Feature> theFeatures = new ArrayList<>();

        theFeatures.add(new Feature("VPAID", true));

        return theFeatures;
    }
}
