/*
 * Declares the operations an implementation must provide: turning the SDK on and off and tearing
 * it down, initialising it, and taking errors from models, Retrofit responses, HttpURLConnection,
 * internal and external sources and crashes, plus the log level and location.
 */
package com.priretra.fimo;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.priretra.fimo.model.ApiErrorModel;
import com.priretra.fimo.model.LocationBean;
import com.priretra.fimo.utils.ErrorType;
import com.priretra.foundation.SubErrorType;

import java.net.HttpURLConnection;

import retrofit2.Response;

/**
 * DXListener is an interface which receives information from the SDK,
 * like internal and external errors, Http request errors, crash information etc.
 */
public interface DXListener {
    void sdkEnable(boolean flag);

    void deleteDetecXureLogFile(boolean deleteLogFile);

    void deliverResultToReceiver(String serverResponse);

    Context getApplicationContext();

    /**
     * Takes the application, a validation JSON string, an app key and two flags, one for logging
     * and one for whether to initialise.
     */
    void setDXInitialization(Application application, String validationJson, String appKey, boolean log, boolean initialize);

    void DeInit();

    void setOnError(@NonNull ApiErrorModel model, @NonNull String title);

    void setOnErrorRetrofit(@NonNull Response response, @NonNull String title);

    void setOnErrorHttpUrlConnection(@NonNull HttpURLConnection httpURLConnection, String title);

    /**
     * Internal and external errors share one signature: an optional code and payload object, a
     * required description, and the sub and main error types.
     */
    void setOnInternalError(String errorCode, Object errorArray, @NonNull String errorDescription, @NonNull SubErrorType subErrorType, @NonNull ErrorType errorType);

    void setOnExternalError(String errorCode, Object errorArray, @NonNull String errorDescription, @NonNull SubErrorType subErrorType, @NonNull ErrorType errorType);

    void setLogLevel(@NonNull boolean loglevel);

    void setHandleCrashError(@NonNull Throwable errorData);

    void setLocation(@NonNull LocationBean locationBean);
}
