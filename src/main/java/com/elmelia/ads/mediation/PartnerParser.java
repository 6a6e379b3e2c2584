/*
 * Turns the JSON partner entries of a mediation response into Partner objects. parsePartners walks
 * the array in order and hands each object to parsePartner. parsePartner copies each key that is
 * present into its matching setter and then picks the secure ad URL. Absent keys leave the
 * Partner's defaults untouched.
 */
package com.elmelia.ads.mediation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Json object to Partner object
 */
class PartnerParser {

  /**
   * An empty array gives an empty list. If any element is not a JSON object or fails to parse, the
   * whole list is abandoned with that exception.
   */
  static List<Partner> parsePartners(JSONArray partners) throws JSONException {
    List<Partner> list = new ArrayList<Partner>();
    for (int i = 0; i < partners.length(); i++) {
      list.add(parsePartner(partners.getJSONObject(i)));
    }
    return list;
  }

  /**
   * This is a static method to parse Partner full JSON response and would
   * return Partner reference
   */
  static Partner parsePartner(JSONObject result) throws JSONException {
    Partner partner = new Partner();
    if (result.has("partner_id")) {
      partner.setPartnerId(result.getString("partner_id"));
    }
    if (result.has("partner_name")) {
      partner.setPartnerName(result.getString("partner_name"));
    }
    if (result.has("partner_med_cls_name")) {
      partner.setLabel(result.getString("partner_med_cls_name"));
    }
    if (result.has("yield")) {
      partner.setYield(result.getString("yield"));
    }
    // priority and efficiency are read as strings and then parsed, so a non-numeric value throws
    // NumberFormatException, which is unchecked and not a JSONException.
    if (result.has("priority")) {
      partner.setPriority(Integer.parseInt(result.getString("priority")));
    }
    if (result.has("efficiency")) {
      partner.setEfficiency(Float.parseFloat(result.getString("efficiency")));
    }
    if (result.has("adunit_id")) {
      partner.setAdUnitId(result.getString("adunit_id"));
    }
    if (result.has("zone_id")) {
      partner.setZoneId(result.getString("zone_id"));
    }
    if (result.has("account_id")) {
      partner.setAccountId(result.getString("account_id"));
    }
    if (result.has("app_key")) {
      partner.setAppKey(result.getString("app_key"));
    }
    if (result.has("sdk_key")) {
      partner.setSdkKey(result.getString("sdk_key"));
    }
    // Several keys write the same field, and the later check wins. Ad placement comes from
    // placement_id over placement_name over ad_placement, the SDK key from app_signature over
    // sdk_key, and the ad unit id from game_id over app_id over adunit_id. For example, an entry
    // with both adunit_id and game_id ends with the game_id value.
    if (result.has("ad_placement")) {
      partner.setAdPlacement(result.getString("ad_placement"));
    }
    if (result.has("placement_name")) {
      partner.setAdPlacement(result.getString("placement_name"));
    }
    if (result.has("app_signature")) {
      partner.setSdkKey(result.getString("app_signature"));
    }
    if (result.has("app_id")) {
      partner.setAdUnitId(result.getString("app_id"));
      partner.setAppId(result.getString("app_id"));
    }
    if (result.has("game_id")) {
      partner.setAdUnitId(result.getString("game_id"));
    }
    if (result.has("placement_id")) {
      partner.setAdPlacement(result.getString("placement_id"));
    }
    if (result.has("api_key")) {
      partner.setApiKey(result.getString("api_key"));
    }
    if (result.has("ad_space_name")) {
      partner.setAdSpaceName(result.getString("ad_space_name"));
    }
    if (result.has("secureadRequestURL") && result.getString("secureadRequestURL").startsWith("https://")) {
      partner.setSecureAdUrl(result.getString("secureadRequestURL"));
    } else if (LVDOConstants.PARTNER.CHOCOLATE.toString().equalsIgnoreCase(partner.getPartnerName())) {
      partner.setAdUrlSecure(false);
    } else if (result.has("adRequestURL") && result.getString("adRequestURL").startsWith("https://")) {
      partner.setSecureAdUrl(result.getString("adRequestURL"));
    } else {
      partner.setAdUrlSecure(false);
    }
    return partner;
  }

}
