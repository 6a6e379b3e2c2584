/*
 * Holds the initialization data: app key, SDK version string, bundle id and an int deployment
 * version, each set through its own setter.
 */
package com.priretra.fimo.model;

import com.priretra.fimo.utils.Utils;

/**
 * SDK initialization  json data model
 */

public class DTInitializationModel {
    private String app_key;
    private String sdk_version;
    private String bundle_id;
    /**
     * Defaults to 0 until set.
     */
    private int app_deployment_version;

    public DTInitializationModel() {
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        // Only this setter transforms its input. The key is passed through
        // Utils.trimStringNotEmpty first, so getApp_key returns that helper's result, not the raw
        // argument.
        this.app_key = Utils.trimStringNotEmpty(app_key);
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public int getApp_deployment_version() {
        return app_deployment_version;
    }

    public void setApp_deployment_version(int app_deployment_version) {
        this.app_deployment_version = app_deployment_version;
    }
}
