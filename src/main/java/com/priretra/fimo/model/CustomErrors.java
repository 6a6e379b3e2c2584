/*
 * Shapes a report of custom errors. The outer object repeats the app and device identity fields
 * used by CrashErrorModel and carries a list of ErrorInfoBean entries. Each entry holds category
 * and sub-error ids and names, a timestamp, title, description and developer code. It also holds a
 * memory snapshot typed as CrashErrorModel's Memory_infoEntity and a network bean from
 * DeviceInfoModel. All members are plain fields behind getters and setters with no checks, and
 * references stay null until set.
 */
package com.priretra.fimo.model;

import com.priretra.foundation.model.DeviceInfoModel;

import java.util.List;

public class CustomErrors {
    private String device_info_key;
    private String app_key;
    private String app_version_code;
    private String app_version_name;
    private String device_type;
    /**
     * Null until set. setError_info stores the list reference it is given, so the caller and this
     * object share one list.
     */
    private List<ErrorInfoBean> error_info;

    public String getDevice_info_key() {
        return device_info_key;
    }

    public void setDevice_info_key(String device_info_key) {
        this.device_info_key = device_info_key;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public List<ErrorInfoBean> getError_info() {
        return error_info;
    }

    public void setError_info(List<ErrorInfoBean> error_info) {
        this.error_info = error_info;
    }

    /**
     * One error occurrence. Unlike CrashListBean, it carries no location or software info, only
     * memory and network snapshots.
     */
    public static class ErrorInfoBean {
        /**
         * Category and sub-error ids are Strings here. CustomizeError holds its types as ints, and
         * RequestApiErrorModel's ErrorInfoBean holds error_category_id as an int; no conversion
         * between them exists in these classes.
         */
        private String error_category_id;
        private String sub_error_id;
        /**
         * The timestamp is kept as caller-supplied text.
         */
        private String date_time;
        private String error_category_name;
        private String subcategory_error_name;
        private String error_description;
        private String error_title;
        /**
         * Free-form code string; nothing checks its content.
         */
        private String error_dev_defined_code;
        /**
         * Borrows the crash model's nested memory type, so any field added to or renamed in
         * Memory_infoEntity also changes this entry.
         */
        private CrashErrorModel.CrashListBean.Memory_infoEntity memory_info;
        private DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info;

        public String getError_category_id() {
            return error_category_id;
        }

        public void setError_category_id(String error_category_id) {
            this.error_category_id = error_category_id;
        }

        public String getSub_error_id() {
            return sub_error_id;
        }

        public void setSub_error_id(String sub_error_id) {
            this.sub_error_id = sub_error_id;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public String getError_category_name() {
            return error_category_name;
        }

        public void setError_category_name(String error_category_name) {
            this.error_category_name = error_category_name;
        }

        public String getSubcategory_error_name() {
            return subcategory_error_name;
        }

        public void setSubcategory_error_name(String subcategory_error_name) {
            this.subcategory_error_name = subcategory_error_name;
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

        public CrashErrorModel.CrashListBean.Memory_infoEntity getMemory_info() {
            return memory_info;
        }

        public void setMemory_info(CrashErrorModel.CrashListBean.Memory_infoEntity memory_info) {
            this.memory_info = memory_info;
        }

        public DeviceInfoModel.DeviceInfoBean.NetworkInfoBean getNetwork_info() {
            return network_info;
        }

        public void setNetwork_info(DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info) {
            this.network_info = network_info;
        }
    }
}
