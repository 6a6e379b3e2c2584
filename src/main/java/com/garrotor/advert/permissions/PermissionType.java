/*
 * Ties each location permission the SDK can request to its manifest name, which requestPermission
 * passes on to RequestPermissionActivity.
 */
package com.garrotor.advert.permissions;

import android.Manifest;

public enum PermissionType {
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION);

    private final String permission;

    PermissionType(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
