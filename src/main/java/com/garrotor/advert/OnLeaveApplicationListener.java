package com.garrotor.advert;

/**
 * Told when a click on the ad leaves the application.
 */
public interface OnLeaveApplicationListener {
    void onLeaveApplication();
}
