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
public class MTGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public MTGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final MTGameTypeEnum MEGA_MILLIONS = new MTGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final MTGameTypeEnum POWERBALL = new MTGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final MTGameTypeEnum NONE = new MTGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the MTGameTypeEnum for the given API value
     * @param pApiKey - the API value for the MTGameTypeEnum
     */
    public static MTGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (MTGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the MTGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the MTGameTypeEnum
     */
    public static MTGameTypeEnum getForDisplayName(String pDisplayName) {
        return (MTGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<MTGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
