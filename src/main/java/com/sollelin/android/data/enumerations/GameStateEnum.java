package com.sollelin.android.data.enumerations;

import java.io.Serializable;
import java.util.Arrays;

public class GameStateEnum extends YLEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    //region enumeration constant declarations
    public static final GameStateEnum PENDING = new GameStateEnum("PENDING", 0, "PENDING");
    public static final GameStateEnum CHECKABLE = new GameStateEnum("CHECKABLE", 1, "CHECKABLE");
    public static final GameStateEnum OLD = new GameStateEnum("OLD", 2, "OLD");
    /**
     * GODET takes key 4 and REJECT takes 3, so declaration order does not follow key order. A
     * repeated key would leave only the later constant in the helper.
     */
    public static final GameStateEnum GODET = new GameStateEnum("GODET", 4, "GODET");
    public static final GameStateEnum REJECT = new GameStateEnum("REJECT", 3, "REJECT");
    /**
     * NONE is registered, so getForApiKey(-1) returns NONE, and any other unknown key returns
     * null.
     */
    public static final GameStateEnum NONE = new GameStateEnum("NONE", -1, "NONE");
    //endregion enumeration constant declarations

    //region static enumeration helper
    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(
      PENDING,
      CHECKABLE,
      GODET,
      OLD,
      REJECT,
      NONE));
    //endregion static enumeration helper

    //region constructor
    public GameStateEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor

    //region static enum lookup helpers
    public static GameStateEnum getForApiKey(int apiKey) {
        return (GameStateEnum)enumHelper.getEnumByApiKey(apiKey);
    }

    public static GameStateEnum getForDisplayName(String displayName) {
        return (GameStateEnum)enumHelper.getEnumByDisplayName(displayName);
    }
    //endregion static enum lookup helpers

}
