/*
 * Holds one failed API call as a mutable bean: the API name, an int status code, a user-defined
 * error code, the request method and parameters, and a message with a longer description. It has
 * only a no-argument constructor and paired getters and setters, so it is filled field by field,
 * and each value stays null (or 0 for status_code) until set.
 */
package com.priretra.fimo.model;

import com.priretra.fimo.utils.ApiRequestMethod;

/**
 * API Request error data model
 */

public class ApiErrorModel {
    private String api_name;
    private int status_code;
    private String user_defined_error_code;
    /**
     * Typed as ApiRequestMethod here, whereas RequestApiErrorModel's ErrorInfoBean keeps method as
     * a plain String.
     */
    private ApiRequestMethod method;
    /**
     * Parameters are kept as one String, not as a map.
     */
    private String request_params;
    private String error_message;
    private String error_description;

    public ApiErrorModel() {
    }

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getUser_defined_error_code() {
        return user_defined_error_code;
    }

    public void setUser_defined_error_code(String user_defined_error_code) {
        this.user_defined_error_code = user_defined_error_code;
    }

    public ApiRequestMethod getMethod() {
        return method;
    }

    public void setMethod(ApiRequestMethod method) {
        this.method = method;
    }

    public String getRequest_params() {
        return request_params;
    }

    public void setRequest_params(String request_params) {
        this.request_params = request_params;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
