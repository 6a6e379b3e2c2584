/*
 * Shapes a crash report. A top-level object names the app and device (key, version code and name,
 * device type) and carries a list of crash entries. Each CrashListBean pairs one CrashInfoBean,
 * describing the failure, with a location and memory snapshot plus network and software beans
 * borrowed from DeviceInfoModel. Every class is a plain mutable holder filled through setters;
 * nothing is validated or computed, and unset references stay null. Memory_infoEntity is also
 * reused by CustomErrors.ErrorInfoBean, so changing it changes both report shapes.
 */
package com.priretra.fimo.model;

import com.priretra.foundation.model.DeviceInfoModel;

import java.util.List;

import org.json.JSONArray;

/**
 * App crash data model
 */

public class CrashErrorModel {
    /**
     * Kept as a String, like the other identity fields; no parsing happens here.
     */
    private String app_version_code;
    private String device_info_key;
    private String app_key;
    private String device_type;
    private String app_version_name;
    /**
     * Null until setCrash_list is called. The setter stores the caller's list reference, so later
     * additions to that list show up through getCrash_list without another set.
     */
    private List<CrashListBean> crash_list;

    public CrashErrorModel() {
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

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

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public List<CrashListBean> getCrash_list() {
        return crash_list;
    }

    public void setCrash_list(List<CrashListBean> crash_list) {
        this.crash_list = crash_list;
    }

    /**
     * One crash occurrence. Its network and software parts are nested types of DeviceInfoModel, so
     * their shape comes from there rather than from this file.
     */
    public static class CrashListBean {
        private CrashInfoBean crash_info;
        /**
         * LocationBean is used unqualified and without an import, so it is a type in this same
         * package; RequestApiErrorModel's ErrorDetailBean holds the same type.
         */
        private LocationBean location;
        private DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info;
        private DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean software_info;
        private Memory_infoEntity memory_info;

        public CrashInfoBean getCrash_info() {
            return crash_info;
        }

        public void setCrash_info(CrashInfoBean crash_info) {
            this.crash_info = crash_info;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public DeviceInfoModel.DeviceInfoBean.NetworkInfoBean getNetwork_info() {
            return network_info;
        }

        public void setNetwork_info(DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info) {
            this.network_info = network_info;
        }

        public DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean getSoftware_info() {
            return software_info;
        }

        public void setSoftware_info(DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean software_info) {
            this.software_info = software_info;
        }

        /**
         * The accessor pair for memory_info is named getInfoEntity and setInfoEntity. Any tool
         * that maps bean properties by accessor name therefore sees infoEntity, while field-based
         * mapping sees memory_info.
         */
        public Memory_infoEntity getInfoEntity() {
            return memory_info;
        }

        public void setInfoEntity(Memory_infoEntity infoEntity) {
            this.memory_info = infoEntity;
        }

        /**
         * Describes the failure itself: type code and name, timestamp, status, a JSON array
         * description with a short form, and method, class, file and line fields.
         */
        public static class CrashInfoBean {
            private String crash_type;
            private String crash_type_name;
            private String crash_date_time;
            /**
             * The only field given an initial value. crash_status reads as an empty string rather
             * than null until setCrash_status is called, so callers can use it without a null
             * check unless they set it to null.
             */
            private String crash_status = "";
            /**
             * An org.json JSONArray, not a String, so this field is the one place the model
             * depends on that library. The setter keeps the caller's array reference.
             */
            private JSONArray crash_description;
            private String crash_short_description;
            private String crash_method_name;
            private String crash_class_name;
            private String crash_file_name;
            /**
             * The line number is a String rather than an int, so no numeric range is enforced.
             */
            private String crash_line_number;

            public CrashInfoBean() {
            }

            public String getCrash_status() {
                return crash_status;
            }

            public void setCrash_status(String crash_status) {
                this.crash_status = crash_status;
            }

            public String getCrash_type() {
                return crash_type;
            }

            public void setCrash_type(String crash_type) {
                this.crash_type = crash_type;
            }

            public String getCrash_type_name() {
                return crash_type_name;
            }

            public void setCrash_type_name(String crash_type_name) {
                this.crash_type_name = crash_type_name;
            }

            public String getCrash_date_time() {
                return crash_date_time;
            }

            public void setCrash_date_time(String crash_date_time) {
                this.crash_date_time = crash_date_time;
            }

            public JSONArray getCrash_description() {
                return crash_description;
            }

            public void setCrash_description(JSONArray crash_description) {
                this.crash_description = crash_description;
            }

            public String getCrash_short_description() {
                return crash_short_description;
            }

            public void setCrash_short_description(String crash_short_description) {
                this.crash_short_description = crash_short_description;
            }

            public String getCrash_method_name() {
                return crash_method_name;
            }

            public void setCrash_method_name(String crash_method_name) {
                this.crash_method_name = crash_method_name;
            }

            public String getCrash_class_name() {
                return crash_class_name;
            }

            public void setCrash_class_name(String crash_class_name) {
                this.crash_class_name = crash_class_name;
            }

            public String getCrash_file_name() {
                return crash_file_name;
            }

            public void setCrash_file_name(String crash_file_name) {
                this.crash_file_name = crash_file_name;
            }

            public String getCrash_line_number() {
                return crash_line_number;
            }

            public void setCrash_line_number(String crash_line_number) {
                this.crash_line_number = crash_line_number;
            }

        }

        /**
         * Memory snapshot with a boolean low-memory flag and six size values kept as Strings, so
         * units and formatting come from whoever fills it.
         */
        public static class Memory_infoEntity {
            /**
             * Because the accessors are setIsLowMemory and isIsLowMemory, bean-style mapping sees
             * a property named isLowMemory; the field name is_low_memory applies only to
             * field-based mapping. Defaults to false until set.
             */
            private boolean is_low_memory;
            private String available_external;
            private String total_external;
            private String free_RAM;
            private String available_internal;
            private String total_internal;
            private String total_RAM;

            public Memory_infoEntity() {
            }

            public void setIsLowMemory(boolean is_low_memory) {
                this.is_low_memory = is_low_memory;
            }

            public void setAvailable_external(String available_external) {
                this.available_external = available_external;
            }

            public void setTotal_external(String total_external) {
                this.total_external = total_external;
            }

            public void setFree_RAM(String free_RAM) {
                this.free_RAM = free_RAM;
            }

            public void setAvailable_internal(String available_internal) {
                this.available_internal = available_internal;
            }

            public void setTotal_internal(String total_internal) {
                this.total_internal = total_internal;
            }

            public void setTotal_RAM(String total_RAM) {
                this.total_RAM = total_RAM;
            }

            public boolean isIsLowMemory() {
                return is_low_memory;
            }

            public String getAvailable_external() {
                return available_external;
            }

            public String getTotal_external() {
                return total_external;
            }

            public String getFree_RAM() {
                return free_RAM;
            }

            public String getAvailable_internal() {
                return available_internal;
            }

            public String getTotal_internal() {
                return total_internal;
            }

            public String getTotal_RAM() {
                return total_RAM;
            }
        }
    }
}
