package com.garrotor.advert;

/**
 * The MRAID state of an ad creative.
 */
public enum MRAIDState {
    LOADING,
    DEFAULT,
    EXPANDED,
    RESIZED,
    HIDDEN;

    /**
     * The state named by the creative, LOADING when the name is unknown.
     */
    public static MRAIDState fromName(String name) {
        for (MRAIDState state : values()) {
            if (state.name().equalsIgnoreCase(name)) {
                return state;
            }
        }
        return LOADING;
    }
}
