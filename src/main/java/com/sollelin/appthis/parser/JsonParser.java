package com.sollelin.appthis.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollelin.appthis.data.AppThisModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Shared by all callers. It is 0 until a parse succeeds, and each parse overwrites it.
     */
    public static float payout_yoobux_conversion = 0.0f;

    public ArrayList<AppThisModel> parseAppList(String response, String countryCode )
            throws JSONException {
        ArrayList<AppThisModel> arrayListAppThisModel = new ArrayList<>();

        JSONObject responseJSONObject = new JSONObject(response);
        JSONObject offersJSONObject = responseJSONObject.getJSONObject("offers_list");
        // Set before the offers are scanned, so it updates even when no offer matches. If the key
        // is missing, the whole parse fails. The value is read as a float, keeping any fraction.
        payout_yoobux_conversion = (float) responseJSONObject.getDouble("payout_yoobux_conversion");

        Iterator<String> offerListObject = offersJSONObject.keys();
        while (offerListObject.hasNext()) {

            String id = offerListObject.next();
            // A failure in one offer skips only that offer; the rest are still returned.
            try {
                JSONArray jsonArrayCampaigns;
                JSONObject jsonObject;
                jsonObject = offersJSONObject.getJSONObject(id);
                jsonArrayCampaigns = jsonObject.getJSONArray("campaigns");
                int len = jsonArrayCampaigns.length();
                // Keep the offer if any of its campaigns targets this country on Android
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObjectCamaign = (JSONObject) jsonArrayCampaigns.get(i);
                    // Matched against the array's JSON text, and the platform is compared ignoring
                    // case.
                    if (jsonObjectCamaign.getJSONArray("countries").toString().contains(countryCode) &&
                            jsonObjectCamaign.get("platform").toString().equalsIgnoreCase
                                    ("android")) {

                        GsonBuilder builder = new GsonBuilder();
                        builder.setDateFormat("M/d/yy hh:mm a");
                        Gson mGson = builder.create();
                        AppThisModel appThisModel = mGson.fromJson(jsonObject.toString(), AppThisModel.class);
                        arrayListAppThisModel.add(appThisModel);
                        // Stop after the first match so each offer is added at most once.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayListAppThisModel;
    }

}
