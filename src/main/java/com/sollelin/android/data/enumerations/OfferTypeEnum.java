package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;

/**
 * There are only two values and no NONE, so getForApiKey returns null for anything but 0 or 1.
 */
public class OfferTypeEnum extends YLEnum implements Serializable {

  private static final long serialVersionUID = 1L;

  //region enumeration constant declarations
  public static final OfferTypeEnum LOCAL = new OfferTypeEnum("LOCAL", 0, "Local");
  public static final OfferTypeEnum REMOTE = new OfferTypeEnum("REMOTE", 1, "Remote");
  //endregion enumeration constant declarations

  //region static enumeration helper
  private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(LOCAL, REMOTE));
  //endregion static enumeration helper

  //region constructor
  public OfferTypeEnum(String stringValue, int apiKey, String displayName) {
    super(stringValue, apiKey, displayName);
  }
  //endregion constructor

  //region static enum lookup helpers
  public static OfferTypeEnum getForApiKey(int apiKey) {
    return (OfferTypeEnum)enumHelper.getEnumByApiKey(apiKey);
  }

  /**
   * Display names are mixed case, so "Local" resolves but "LOCAL" returns null.
   */
  public static OfferTypeEnum getForDisplayName(String displayName) {
    return (OfferTypeEnum)enumHelper.getEnumByDisplayName(displayName);
  }
  //endregion static enum lookup helpers

}
