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
public class VTGameTypeEnum extends YLEnum implements Serializable {
    private static final long serialVersionUID = 1;

    // @formatter:off

    /**
     * Construct a YLEnum with the given data
     *
     * @param pEnumName    - the name of the enum
     * @param pApiKey      - the api (int) value of the enum
     * @param pDisplayName - the display value of the enum
     */
    public VTGameTypeEnum(String pEnumName, int pApiKey, String pDisplayName) {
        super(pEnumName, pApiKey, pDisplayName);
    }

    /**
     * The two games use API keys 0 and 1. NONE uses 8 with an empty display name: the lookups can
     * return it, but getAllGameTypes never lists it.
     */
    public static final VTGameTypeEnum MEGA_MILLIONS = new VTGameTypeEnum("MEGA_MILLIONS",0, "MEGA MILLIONS");
    public static final VTGameTypeEnum POWERBALL = new VTGameTypeEnum("POWERBALL",1,"POWERBALL");
    public static final VTGameTypeEnum NONE = new VTGameTypeEnum("NONE",8,"");




    // @formatter:on

    private static final YLEnumHelper enumHelper = new YLEnumHelper(Arrays.asList(MEGA_MILLIONS, POWERBALL, NONE));

    /**
     * Get the VTGameTypeEnum for the given API value
     * @param pApiKey - the API value for the VTGameTypeEnum
     */
    public static VTGameTypeEnum getForApiKey(int pApiKey) {
        // The cast holds because the helper only holds this class's constants.
        return (VTGameTypeEnum) enumHelper.getEnumByApiKey(pApiKey);
    }


    /**
     * Get the VTGameTypeEnum for the given display name
     * @param pDisplayName - the display name for the VTGameTypeEnum
     */
    public static VTGameTypeEnum getForDisplayName(String pDisplayName) {
        return (VTGameTypeEnum) enumHelper.getEnumByDisplayName(pDisplayName);
    }


    /**
     * Lists only the two games and leaves NONE out.
     */
    public static List<VTGameTypeEnum> getAllGameTypes(){
        return Arrays.asList(MEGA_MILLIONS,
                POWERBALL);
    }


}
