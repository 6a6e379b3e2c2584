/*
 * Declares three game-type constants, each built by passing a name, an integer key and a display
 * name to the YLEnum constructor. There is no lookup helper here, so these constants can only be
 * reached through their fields.
 */
package com.sollelin.android.data.enumerations;

public class AbstractGameTypeEnum extends YLEnum {

    private static final long serialVersionUID = 1L;


    //region enumeration constant declarations
    public static final AbstractGameTypeEnum MEGA_MILLIONS = new AbstractGameTypeEnum("MEGA_MILLIONS", 0, "MEGA MILLIONS");
    public static final AbstractGameTypeEnum POWERBALL = new AbstractGameTypeEnum("POWERBALL", 1, "POWERBALL");
    /**
     * DAILY_4 uses key 4 here, but key 2 in CAGameTypeEnum, so the same name does not give the
     * same key across classes.
     */
    public static final AbstractGameTypeEnum DAILY_4 = new AbstractGameTypeEnum("DAILY_4", 4, "DAILY 4");
    //endregion enumeration constant declarations


    //region constructor
    public AbstractGameTypeEnum(String stringValue, int apiKey, String displayName) {
        super(stringValue, apiKey, displayName);
    }
    //endregion constructor


}
