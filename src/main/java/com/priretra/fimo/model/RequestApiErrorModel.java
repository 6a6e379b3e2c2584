/*
 * Shapes a batch report of failed API calls in three levels. The outer object names the app and
 * device and lists ErrorsBean groups; each group carries an api_name and lists ErrorDetailBean
 * entries. Each entry carries a status code, an ErrorInfoBean with the error's details, and
 * network, software and location snapshots. ApiErrorModel holds a similar flat set of fields for a
 * single call, but nothing in these classes converts between the two. All levels are mutable
 * holders whose list and object fields stay null until set.
 */
package com.priretra.fimo.model;

import com.priretra.foundation.model.DeviceInfoModel;

import java.util.List;

public class RequestApiErrorModel {
    private String device_info_key;
    private String app_version_name;
    private String app_version_code;
    private String app_key;
    private String device_type;
    /**
     * Null until setErrors is called; the setter keeps the caller's list reference.
     */
    private List<ErrorsBean> errors;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * The accessor pair is named getApp_version and setApp_version but reads and writes
     * app_version_name. Accessor-based mapping therefore sees a property app_version, while
     * field-based mapping sees app_version_name.
     */
    public String getApp_version() {
        return app_version_name;
    }

    public void setApp_version(String app_version) {
        this.app_version_name = app_version;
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

    public List<ErrorsBean> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsBean> errors) {
        this.errors = errors;
    }

    /**
     * Groups detail entries under an api_name. The same name also appears inside each
     * ErrorInfoBean, and nothing here keeps the two in agreement.
     */
    public static class ErrorsBean {
        private String api_name;
        /**
         * Holds the caller's list as given, so the group and the caller share it. Null means no
         * list has been set, which differs from an empty list.
         */
        private List<ErrorDetailBean> error_detail;

        public String getApi_name() {
            return api_name;
        }

        public void setApi_name(String api_name) {
            this.api_name = api_name;
        }

        public List<ErrorDetailBean> getError_detail() {
            return error_detail;
        }

        public void setError_detail(List<ErrorDetailBean> error_detail) {
            this.error_detail = error_detail;
        }

        public static class ErrorDetailBean {
            /**
             * The status code sits on the detail entry rather than inside ErrorInfoBean, and reads
             * 0 until set.
             */
            private int status_code;

            /**
             * The nested detail object; null until setError_info is called.
             */
            private ErrorInfoBean error_info;

            private DeviceInfoModel.DeviceInfoBean.NetworkInfoBean network_info;

            private DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean software_info;

            /**
             * The same LocationBean type that CrashErrorModel.CrashListBean uses.
             */
            private LocationBean location;

            public int getStatus_code() {
                return status_code;
            }

            public void setStatus_code(int status_code) {
                this.status_code = status_code;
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

            public LocationBean getLocation() {
                return location;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            public ErrorInfoBean getError_info() {
                return error_info;
            }

            public void setError_info(ErrorInfoBean error_info) {
                this.error_info = error_info;
            }

            /**
             * Flat description of one failed call: category id and names, title and subtitle, the
             * API name, a user-defined code, method, request parameters, description and
             * timestamp.
             */
            public static class ErrorInfoBean {
                private String error_category_name;
                private String subcategory_error_name;
                private String error_subtitle;
                /**
                 * An int here, whereas CustomErrors.ErrorInfoBean keeps error_category_id as a
                 * String; 0 until set.
                 */
                private int error_category_id;
                private String error_title;
                private String api_name;
                private String user_defined_error_code;
                /**
                 * The request method is a plain String at this level, while ApiErrorModel stores
                 * it as an ApiRequestMethod, so text written here is not limited to that type's
                 * values.
                 */
                private String method;
                /**
                 * Request parameters are a single String, so any structure must be encoded by the
                 * caller.
                 */
                private String request_params;
                private String error_description;
                /**
                 * The timestamp is caller-supplied text, with no format enforced here.
                 */
                private String date_time;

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

                public String getError_subtitle() {
                    return error_subtitle;
                }

                public void setError_subtitle(String error_subtitle) {
                    this.error_subtitle = error_subtitle;
                }

                public int getError_category_id() {
                    return error_category_id;
                }

                public void setError_category_id(int error_category_id) {
                    this.error_category_id = error_category_id;
                }

                public String getError_title() {
                    return error_title;
                }

                public void setError_title(String error_title) {
                    this.error_title = error_title;
                }

                public String getApi_name() {
                    return api_name;
                }

                public void setApi_name(String api_name) {
                    this.api_name = api_name;
                }

                public String getUser_defined_error_code() {
                    return user_defined_error_code;
                }

                public void setUser_defined_error_code(String user_defined_error_code) {
                    this.user_defined_error_code = user_defined_error_code;
                }

                public String getMethod() {
                    return method;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public String getRequest_params() {
                    return request_params;
                }

                public void setRequest_params(String request_params) {
                    this.request_params = request_params;
                }

                public String getDate_time() {
                    return date_time;
                }

                public void setDate_time(String date_time) {
                    this.date_time = date_time;
                }

                public String getError_description() {
                    return error_description;
                }

                public void setError_description(String error_description) {
                    this.error_description = error_description;
                }
            }
        }
    }
}
