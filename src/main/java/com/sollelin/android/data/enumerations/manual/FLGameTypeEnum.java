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
public class FLGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public FLGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final FLGameTypeEnum MEGA_MILLIONS = new FLGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final FLGameTypeEnum POWERBALL = new FLGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final FLGameTypeEnum NONE = new FLGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the FLGameTypeEnum for the given API value
     * @param pApiKey - the API value for the FLGameTypeEnum
     */
    public static FLGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (FLGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the FLGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the FLGameTypeEnum
     */
    public static FLGameTypeEnum getForDisplayName(String pDisplayName) {
        return (FLGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<FLGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
