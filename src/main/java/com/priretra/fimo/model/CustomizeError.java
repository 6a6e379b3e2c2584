/*
 * Holds a single custom error as flat fields: category and sub-error types as ints with their
 * names, a title, a description, a developer-defined code and a network snapshot from
 * DeviceInfoModel. Unlike CustomErrors.ErrorInfoBean, it has no timestamp or memory snapshot, and
 * its setters store values unchanged.
 */
package com.priretra.fimo.model;

import com.priretra.foundation.model.DeviceInfoModel;

public class CustomizeError {
    /**
     * The name fields are set separately from the int types; nothing here keeps them consistent.
     */
    private String error_category_name;
    /**
     * int fields default to 0, so reading the getter cannot tell an unset error_type or
     * sub_error_type from an explicit 0.
     */
    private int error_type;
    private int sub_error_type;
    private String subcategory_error_name;
    private String error_description;
    private String error_title;
    private String error_dev_defined_code;
    /**
     * The only nested object; it stays null until setNetwork_info is called.
     */
    private DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info;

    public int getSub_error_type() {
        return sub_error_type;
    }

    public void setSub_error_type(int sub_error_type) {
        this.sub_error_type = sub_error_type;
    }

    public String getSubcategory_error_name() {
        return subcategory_error_name;
    }

    public void setSubcategory_error_name(String subcategory_error_name) {
        this.subcategory_error_name = subcategory_error_name;
    }

    public String getError_category_name() {
        return error_category_name;
    }

    public void setError_category_name(String error_category_name) {
        this.error_category_name = error_category_name;
    }

    public int getError_type() {
        return error_type;
    }

    public void setError_type(int error_type) {
        this.error_type = error_type;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getError_title() {
        return error_title;
    }

    public void setError_title(String error_title) {
        this.error_title = error_title;
    }

    public String getError_dev_defined_code() {
        return error_dev_defined_code;
    }

    public void setError_dev_defined_code(String error_dev_defined_code) {
        this.error_dev_defined_code = error_dev_defined_code;
    }

    public DeviceInfoModel.DeviceInfoBean.NetworkInfoBean getNetwork_info() {
        return network_info;
    }

    public void setNetwork_info(DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info) {
        this.network_info = network_info;
    }
}
