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
public class SCGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public SCGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final SCGameTypeEnum MEGA_MILLIONS = new SCGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final SCGameTypeEnum POWERBALL = new SCGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final SCGameTypeEnum NONE = new SCGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the SCGameTypeEnum for the given API value
     * @param pApiKey - the API value for the SCGameTypeEnum
     */
    public static SCGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (SCGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the SCGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the SCGameTypeEnum
     */
    public static SCGameTypeEnum getForDisplayName(String pDisplayName) {
        return (SCGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<SCGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
