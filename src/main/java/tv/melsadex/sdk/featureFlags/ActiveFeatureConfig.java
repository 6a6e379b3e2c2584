/*
 * Keeps the feature flags the SDK consults, both in memory and as a Gson-serialized JSON array in
 * private shared preferences. Construction loads the stored array and falls back to the built-in
 * defaults only when nothing could be read. applyRemoteConfig parses a remote JSON document and
 * keeps, for each feature, the value of the version pattern that best fits the fixed version
 * "2.5.12"; it saves that list and then swaps it in. Patterns are compared dot by dot, and a final
 * "*" segment accepts one or more remaining segments.
 */
package tv.melsadex.sdk.featureFlags;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import tv.melsadex.logger.ConsoleLog;

class ActiveFeatureConfig {
    private static String TAG = "ActiveFeatureConfig";

    private List<Feature> features;
    private Context context;

    ActiveFeatureConfig(Context context) {
        this.context = context;
        // A stored list wins even when it is empty; defaults are used only when loadStoredConfig
        // returns null, which happens when there is no context or no saved string.
        features = this.loadStoredConfig();
        if (features == null) {
            features = DefaultFeatureConfig.createDefaultFeatures();
        }
    }

    @NonNull
    List<Feature> getFeatures() {
        if (features == null) {
            features = new ArrayList<>();
        }
        return features;
    }

    void applyRemoteConfig(@NonNull String featureConfig) {
        // A null result (empty input or any parse error) keeps the current list; an empty
        // "featureAndroid" object gives an empty list, which does replace it.
        List<Feature> parsedConfig = parseRemoteConfig(featureConfig);
        if (parsedConfig != null) {
            saveStoredConfig(parsedConfig);
            features = parsedConfig;
        }
    }

    @Nullable
    private List<Feature> loadStoredConfig() {
        List<Feature> theFeatures = null;
        if (context != null) {
            String serializedConfig = context
                    .getSharedPreferences("MelsadexActiveFeatureConfigFile", Context.MODE_PRIVATE)
                    .getString("MelsadexActiveFeatureConfigKey", null);

            if (!TextUtils.isEmpty(serializedConfig)) {
                // The list is allocated before parsing, so a failure part-way returns the entries
                // read so far, possibly none, instead of null, and the defaults then do not apply.
                theFeatures = new ArrayList<>();

                Gson gson = new Gson();

                try {
                    JsonReader jsonReader = new JsonReader(new StringReader(serializedConfig));
                    JsonArray array = new JsonParser().parse(jsonReader).getAsJsonArray();

                    for (JsonElement element : array) {
                        Feature theFeature = gson.fromJson(element, Feature.class);
                        if (theFeature != null && theFeature.key != null) {
                            theFeatures.add(theFeature);
                        }
                    }

                    jsonReader.close();
                } catch (Exception e) {
                    ConsoleLog.w(TAG, "Could not parse stored config: " + e);
                }
            }
        }
        return theFeatures;
    }

    private void saveStoredConfig(@Nullable List<Feature> features) {
        if (features != null && context != null) {
            Gson gson = new Gson();
            String serializedConfig = gson.toJson(features);
            SharedPreferences.Editor editor = context
                    .getSharedPreferences("MelsadexActiveFeatureConfigFile", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("MelsadexActiveFeatureConfigKey", serializedConfig);
            editor.apply();
        }
    }

    @Nullable
    private List<Feature> parseRemoteConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            List<Feature> theFeatures = new ArrayList<>();

            JSONObject configObject = new JSONObject(config);

            // A missing "featureAndroid", or a feature value that is not an object, throws; the
            // catch turns the whole update into null, so one bad entry discards every feature.
            JSONObject androidConfig = configObject.getJSONObject("featureAndroid");
            Iterator<String> featureIter = androidConfig.keys();

            // Pick the most specific matching version pattern for each feature
            while (featureIter.hasNext()) {
                String featureKey = featureIter.next();
                JSONObject featureObject = androidConfig.getJSONObject(featureKey);
                // Scores the best pattern so far by length, not counting a trailing "*": "2.5.*"
                // scores 4 and "2.5.12" scores 6, so the exact key wins in either key order; on a
                // tie the first key seen stays.
                int matchLength = -1;
                Feature theFeature = null;

                Iterator<String> versionIter = featureObject.keys();
                while (versionIter.hasNext()) {
                    String versionKey = versionIter.next();
                    int matchCount = versionKey.length();
                    if (versionKey.substring(matchCount - 1).equals("*")) {
                        matchCount--;
                    }
                    if (matchLength < matchCount && matchesVersion("2.5.12", versionKey)) {
                        matchLength = matchCount;
                        // getBoolean also accepts the strings "true" and "false"; other values
                        // throw and abort the parse.
                        theFeature = new Feature(featureKey, featureObject.getBoolean(versionKey));
                    }
                }

                if (theFeature != null && theFeature.key != null) {
                    theFeatures.add(theFeature);
                }
            }

            return theFeatures;
        } catch (Exception e) {
            ConsoleLog.w(TAG, "Could not parse remote config: " + e);
            return null;
        }
    }

    private boolean matchesVersion(@NonNull String version, @NonNull String pattern) {
        return matchesVersionParts(version.split("\\."), pattern.split("\\."));
    }

    /**
     * Drops the first segment of both arrays on each match. For "2.5.*" against "2.5.12", "2" and
     * "5" match, leaving ["*"] and ["12"], which returns true. Without "*" the lengths must agree:
     * "2.5" reaches ["5"] against ["5", "12"], fails the length test, then recurses to an empty
     * pattern and returns false.
     */
    private boolean matchesVersionParts(String[] version, String[] pattern) {
        if (pattern.length == 0 || version.length == 0) {
            return false;
        }
        if (pattern.length == 1 && (pattern[0].equals("*") || (pattern[0].equals(version[0]) && version.length == 1))) {
            return true;
        }
        if (pattern[0].equals(version[0])) {
            return matchesVersionParts(
                    Arrays.copyOfRange(version, 1, version.length),
                    Arrays.copyOfRange(pattern, 1, pattern.length));
        }
        return false;
    }
}
