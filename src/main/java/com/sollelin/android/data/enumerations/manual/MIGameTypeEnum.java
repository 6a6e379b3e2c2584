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
public class MIGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public MIGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final MIGameTypeEnum MEGA_MILLIONS = new MIGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final MIGameTypeEnum POWERBALL = new MIGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final MIGameTypeEnum NONE = new MIGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the MIGameTypeEnum for the given API value
     * @param pApiKey - the API value for the MIGameTypeEnum
     */
    public static MIGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (MIGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the MIGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the MIGameTypeEnum
     */
    public static MIGameTypeEnum getForDisplayName(String pDisplayName) {
        return (MIGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<MIGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
