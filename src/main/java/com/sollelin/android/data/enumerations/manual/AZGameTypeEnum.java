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
public class AZGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public AZGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final AZGameTypeEnum MEGA_MILLIONS = new AZGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final AZGameTypeEnum POWERBALL = new AZGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final AZGameTypeEnum NONE = new AZGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the AZGameTypeEnum for the given API value
     * @param pApiKey - the API value for the AZGameTypeEnum
     */
    public static AZGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (AZGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the AZGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the AZGameTypeEnum
     */
    public static AZGameTypeEnum getForDisplayName(String pDisplayName) {
        return (AZGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<AZGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
