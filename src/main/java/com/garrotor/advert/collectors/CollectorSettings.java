package com.garrotor.advert.collectors;

/**
 * Device state that decides how collectors behave in a load round.
 */
public abstract class CollectorSettings {
    // the screen is on, so results may be shown to the user
    public boolean canDisplay;
}
