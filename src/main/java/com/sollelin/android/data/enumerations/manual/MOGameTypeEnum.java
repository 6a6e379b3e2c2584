package com.sollelin.android.data.enumerations.manual;

import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.YLEnumHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Game-type constants, each an enum name, API key and display name. Lookups go through one shared
 * helper built from all three constants.
 */
public class MOGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public MOGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final MOGameTypeEnum MEGA_MILLIONS = new MOGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final MOGameTypeEnum POWERBALL = new MOGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final MOGameTypeEnum NONE = new MOGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the MOGameTypeEnum for the given API value
     * @param pApiKey - the API value for the MOGameTypeEnum
     */
    public static MOGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (MOGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the MOGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the MOGameTypeEnum
     */
    public static MOGameTypeEnum getForDisplayName(String pDisplayName) {
        return (MOGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<MOGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
