/*
 * Turns failed HTTP calls and app-reported errors into stored records and uploads them in delayed
 * batches. Retrofit responses are stored through init, HttpURLConnection results are turned into a
 * model and handed to DXManager, and custom errors are stored through setError. Each store can
 * post a main-looper task that runs after the minutes held under delay_api_hit, default 5. The
 * static flags mErrorApiHit and mCustomApiHit block new posts while a task of that kind waits.
 * When the API error task runs, it uploads and also schedules the custom error upload, and stored
 * rows are deleted only after a response parses to an enabled SDK setting.
 */
package com.priretra.fimo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.priretra.fimo.database.DatabaseQuery;
import com.priretra.fimo.model.ApiErrorModel;
import com.priretra.fimo.model.CustomErrors;
import com.priretra.fimo.model.CustomizeError;
import com.priretra.fimo.model.RequestApiErrorModel;
import com.priretra.fimo.security.NetworkConnectivity;
import com.priretra.fimo.service.StartService;
import com.priretra.fimo.utils.ApiRequestMethod;
import com.priretra.fimo.utils.DTLog;
import com.priretra.fimo.utils.MethodType;
import com.priretra.foundation.HttpTaskListener;
import com.priretra.foundation.SubErrorType;
import com.priretra.foundation.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * DXError handles API errors and custom errors of the SDK. It stores them in the database
 * and then sends the data to the server.
 */
class DXError extends StartService {

    /**
     * Lazily created single instance; getInstance is the only place it is assigned.
     */
    private static DXError dxError;
    /**
     * Parsed response of the latest upload, shared by the API error and custom error callbacks.
     */
    private JSONObject jsonObject;
    /**
     * Each flag is true while no delayed upload of its kind is waiting. It is cleared when a task
     * is posted and set back just before that task runs its upload, and being static it is shared
     * across the whole process.
     */
    private static boolean mCustomApiHit = true;
    private static boolean mErrorApiHit = true;

    protected static DXError getInstance() {
        if (dxError == null) {
            dxError = new DXError();
        }
        return dxError;
    }

    /**
     * Saves the API error in the database and schedules a sync if none is pending.
     */
    protected void init(Context context, ApiErrorModel model, String title) {
        // Builds a one-entry request before storing, so the database row carries the preference
        // keys and a UTC timestamp taken now rather than at upload time.
        RequestApiErrorModel requestApiErrorModel = setRequestErrorData(context, model, title);
        DTLog.printLog("DetecXure SDK error information save in database with title " + title, SubErrorType.VERBOSE);
        DatabaseQuery.getIns(context).insertErrorDetail(requestApiErrorModel);
        if (mErrorApiHit) {
            // Only the first error since the last upload posts a task; later errors during the
            // wait are only stored and are read when that task runs. The delay is in minutes, so
            // the default 5 becomes 300,000 ms.
            delayCallApi(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getInt("delay_api_hit", 5), context);
        }
    }

    /**
     * Sends every stored API error in one request. The sent rows are deleted only after a response
     * that parses to an enabled-SDK setting. On failure the rows stay for the next sync.
     */
    protected void syncDataFromLocalDatabase(Context context) {
        // Reads the stored API errors as one request model. A null model or an empty list skips
        // the upload, but the custom error scheduling below still runs.
        RequestApiErrorModel requestApiErrorModel = DatabaseQuery.getIns(context).getError();
        if (requestApiErrorModel != null && requestApiErrorModel.getErrors() != null && requestApiErrorModel.getErrors().size() > 0) {
            DTLog.printLog("DetecXure SDK error sync data from database start", SubErrorType.VERBOSE);
            fetchConfig(context, requestApiErrorModel, new HttpTaskListener() {
                @Override
                public void onHttpTaskSuccess(String response) {
                    try {
                        // An unparsable response returns before any delete, so the rows stay
                        // stored.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (DXSetting.isSDKEnable(jsonObject)) {
                        DTLog.printLog("DetecXure SDK error sync data from database success " + response, SubErrorType.VERBOSE);
                        DTLog.printLog("DetecXure SDK error delete from database", SubErrorType.VERBOSE);
                        // Passes the number of entries that were in the list read before the
                        // upload.
                        DatabaseQuery.getIns(context).deleteError(requestApiErrorModel.getErrors().size());
                    }

                }

                @Override
                public void onHttpTaskFailure(String taskResponse, int taskId) {
                    DTLog.printLog("DetecXure SDK error sync data from database not success " + taskResponse, SubErrorType.ERROR);
                }
            });
        }
        // Runs whether or not any API errors existed, so each API error sync also starts a custom
        // error upload if none is pending.
        if (mCustomApiHit) {
            delayCustomCallApi(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getInt("delay_api_hit", 5), context);
        }

    }

    /**
     * Syncs the stored API errors after the given delay in minutes.
     */
    private void delayCallApi(int delay, final Context context) {
        // Cleared before posting, so init does not post a second task during the wait.
        mErrorApiHit = false;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set back before syncing, so errors stored during this upload can schedule the
                // next one.
                mErrorApiHit = true;
                syncDataFromLocalDatabase(context);
            }
        }, delay * 1000 * 60);
    }

    /**
     * Wraps one ApiErrorModel into the nested upload shape. The app and device keys from
     * preferences go at the top level, above one ErrorsBean that holds one ErrorDetailBean with
     * status, network, location, software and error info.
     */
    private RequestApiErrorModel setRequestErrorData(Context context, ApiErrorModel model, String title) {
        RequestApiErrorModel requestApiErrorModel = new RequestApiErrorModel();
        SharedPreferences shared = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
        requestApiErrorModel.setApp_key(shared.getString("app_key", null));
        requestApiErrorModel.setDevice_info_key(shared.getString("device_info_key", null));

        List<RequestApiErrorModel.ErrorsBean> errors = new ArrayList<>();
        RequestApiErrorModel.ErrorsBean errorsBean = new RequestApiErrorModel.ErrorsBean();
        List<RequestApiErrorModel.ErrorsBean.ErrorDetailBean> errorDetailBeans = new ArrayList<>();
        RequestApiErrorModel.ErrorsBean.ErrorDetailBean errorDetailBean = new RequestApiErrorModel.ErrorsBean.ErrorDetailBean();
        errorDetailBean.setStatus_code(model.getStatus_code());
        errorsBean.setApi_name(model.getApi_name());

        //For Network info
        errorDetailBean.setNetwork_info(setNetworkInfo(context));

        //For Location info
        errorDetailBean.setLocation(setLocationInDeviceInfo());

        //For Software info
        errorDetailBean.setSoftware_info(setSoftwareInfo());

        //For Error Information
        RequestApiErrorModel.ErrorsBean.ErrorDetailBean.ErrorInfoBean errorInfoBean = new RequestApiErrorModel.ErrorsBean.ErrorDetailBean.ErrorInfoBean();
        errorInfoBean.setApi_name(model.getApi_name());
        errorInfoBean.setDate_time(getUTCTimeZoneInString());
        try {
            // An HTML page body is replaced by a fixed marker instead of being stored. A null
            // description throws here and the catch swallows it, so the description stays unset
            // while the rest of the record is still built.
            if (model.getError_description().contains("!DOCTYPE html")) {
                errorInfoBean.setError_description("Html data found!");
            } else {
                errorInfoBean.setError_description(model.getError_description());
            }
        } catch (Exception e) {
            //Do nothing
        }
        // Concatenation turns the method into its name, or into the text "null" when none was set.
        errorInfoBean.setMethod(model.getMethod() + "");
        errorInfoBean.setError_title(title);
        errorInfoBean.setError_subtitle(model.getError_message());
        errorInfoBean.setRequest_params(model.getRequest_params());
        errorInfoBean.setUser_defined_error_code(model.getUser_defined_error_code());
        errorDetailBean.setError_info(errorInfoBean);
        errorDetailBeans.add(errorDetailBean);
        errorsBean.setError_detail(errorDetailBeans);
        errors.add(errorsBean);
        requestApiErrorModel.setErrors(errors);
        return requestApiErrorModel;
    }

    private String getUTCTimeZoneInString() {
        // Gives year, abbreviated month name, day and 24-hour time in UTC. MMM uses the default
        // locale, so the month text follows the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date());

    }

    private void fetchConfig(Context context, RequestApiErrorModel requestApiErrorModel, HttpTaskListener httpTaskListener) {
        try {
            // serializeNulls keeps null fields in the JSON as explicit nulls instead of dropping
            // them.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String param = gson.toJson(requestApiErrorModel);
            // Any exception while serializing or starting the request is only logged and the
            // listener is never called, so the stored rows stay for a later attempt.
            startService(context, httpTaskListener, param, MethodType.ERROR);
            DTLog.printLog("DetecXure SDK error request parameter:- " + param, SubErrorType.VERBOSE);

        } catch (Exception e) {
            DTLog.printLog("pre-init: Error: " + e.getMessage() + "  " + e, SubErrorType.ERROR);
        }

    }

    private void fetchConfigCustomError(Context context, CustomErrors customErrors, HttpTaskListener httpTaskListener) {
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String param = gson.toJson(customErrors);
            DTLog.printLog("DetecXure SDK Custom Error Request Parameter:- " + param, SubErrorType.VERBOSE);
            // Follows the same flow as fetchConfig but is tagged as a custom error upload, and the
            // JSON is logged before the request starts.
            startService(context, httpTaskListener, param, MethodType.CUSTOM_ERROR);
        } catch (Exception e) {
            DTLog.printLog("pre-init: Error: " + e.getMessage() + "  " + e, SubErrorType.ERROR);
        }

    }

    /**
     * Reads the keys from preferences now and captures them in the runnable, so the upload uses
     * the values present when it was scheduled. The long multiplication turns 5 minutes into
     * 300,000 ms.
     */
    private void delayCustomCallApi(int delay, final Context context) {
        mCustomApiHit = false;
        final String device_info = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("device_info_key", null);
        final String app_key = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("app_key", null);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set back before syncing, so a custom error stored during this upload can post
                // the next task.
                mCustomApiHit = true;
                syncCustomErrorDataFromLocalDatabase(context, app_key, device_info);
            }
        }, delay * 1000L * 60);
    }

    /**
     * Fills the envelope fields (device type, keys, app version) on the stored model just before
     * sending. Nothing is sent when no custom errors are stored, and no follow-up task is
     * scheduled from here.
     */
    private void syncCustomErrorDataFromLocalDatabase(Context context, String app_key, String device) {
        CustomErrors customErrors = DatabaseQuery.getIns(context).getCustomError();
        if (customErrors != null && customErrors.getError_info() != null && customErrors.getError_info().size() > 0) {
            customErrors.setDevice_type("android");
            customErrors.setApp_key(app_key);
            customErrors.setDevice_info_key(device);
            customErrors.setApp_version_name(Utils.getApplicationVersionName(context));
            customErrors.setApp_version_code(Utils.getApplicationVersionCode(context));
            fetchConfigCustomError(context, customErrors, new HttpTaskListener() {
                @Override
                public void onHttpTaskSuccess(String response) {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (DXSetting.isSDKEnable(jsonObject)) {
                        DTLog.printLog("DetecXure SDK sync data from database success " + response, SubErrorType.VERBOSE);
                        // Passes the number of entries that were in the list that was sent.
                        DatabaseQuery.getIns(context).deleteCustomError(customErrors.getError_info().size());
                        DTLog.printLog("DetecXure SDK delete data from database", SubErrorType.VERBOSE);
                    }
                }

                @Override
                public void onHttpTaskFailure(String taskResponse, int taskId) {
                    DTLog.printLog("pre-init: Error: " + taskResponse, SubErrorType.ERROR);
                }
            });
        }
    }

    /**
     * Adds current network info and a UTC timestamp before storing, then posts a custom upload
     * task only if none is pending.
     */
    protected void setError(Context context, CustomizeError customizeError) {
        DTLog.printLog("DetecXure SDK save data from database " + customizeError.getError_description() + "  " + customizeError.getError_dev_defined_code(), SubErrorType.VERBOSE);
        customizeError.setNetwork_info(Utils.setNetworkInfo(context));
        DatabaseQuery.getIns(context).insertCustomErrorDetail(customizeError, getUTCTimeZoneInString());
        if (mCustomApiHit) {
            delayCustomCallApi(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getInt("delay_api_hit", 5), context);
        }

    }

    /**
     * Builds an error model from a finished connection and hands it to DXManager with the URL path
     * as the title. The method is always recorded as POST, and the url argument is stored as the
     * request parameters.
     */
    protected void setErrorFrommUrlConnection(HttpURLConnection httpURLConnection, String url) {
        ApiErrorModel model = new ApiErrorModel();
        try {
            model.setUser_defined_error_code(httpURLConnection.getResponseCode() + "");
            model.setStatus_code(httpURLConnection.getResponseCode());
            model.setRequest_params(url);
            model.setMethod(ApiRequestMethod.POST);
            model.setApi_name(httpURLConnection.getURL() + "");
            try {
                StringBuilder response = new StringBuilder();
                // A 200 response is read from the input stream and any other code from the error
                // stream. When no error stream exists the description is empty, and lines are
                // joined without separators.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()))) {
                        String line;

                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                    }
                } else {
                    if (httpURLConnection.getErrorStream() != null) {
                        try (BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()))) {
                            String line;
                            while ((line = in.readLine()) != null) {
                                response.append(line);
                            }
                        }
                    }
                }
                model.setError_description(response.toString() + "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            model.setError_message(httpURLConnection.getResponseMessage());

            // Any exception while reading the connection is caught below, and the error is then
            // dropped without being forwarded.
            DXManager.getInstance().setOnError(model, httpURLConnection.getURL().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a Retrofit failure only when the raw response has an error body, a non-null context
     * is given and the device is online. In every other case it just logs and stores nothing.
     */
    protected void setRetrofitError(Context context, Response response, String title) {
        ApiErrorModel model = new ApiErrorModel();
        InputStream inputStream;
        String line;
        try {
            if (response.raw() != null) {
                model.setUser_defined_error_code(response.raw().code() + "");
                model.setStatus_code(response.raw().code());
                model.setRequest_params(bodyToString(response.raw().request().body()));
                // The HTTP method name must match an ApiRequestMethod constant; otherwise valueOf
                // throws and the outer catch drops the error.
                model.setMethod(ApiRequestMethod.valueOf(response.raw().request().method()));
                String result = response.raw().request().url() + "";
                if (result.contains("://")) {
                    result = result.split("://")[1];
                }
                String str_array[] = result.split("/");
                if (str_array.length > 2) {
                    model.setError_message("/" + str_array[str_array.length - 2] + "/" + str_array[str_array.length - 1]);
                } else {
                    model.setError_message("/" + str_array[str_array.length - 1]);
                }
                model.setError_message(response.raw().message());
                model.setApi_name(response.raw().request().url() + "");
                // Without an error body nothing is stored.
                if (response.errorBody() != null && response.errorBody().byteStream() != null) {
                    inputStream = response.errorBody().byteStream();
                } else {
                    DTLog.printLog("Response.raw().errorBody() is null", SubErrorType.ERROR);
                    return;
                }
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder total = new StringBuilder();
                try {
                    while ((line = r.readLine()) != null) {
                        // Each line keeps a trailing newline, so a two-line body is stored as
                        // "a\nb\n".
                        total.append(line).append('\n');
                    }
                    model.setError_description(total.toString() + "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (context == null) {
                    DTLog.printLog("Unable to send error. Please provide a valid Context instance.", SubErrorType.ERROR);
                } else {
                    // Offline errors are logged and discarded rather than queued.
                    if (NetworkConnectivity.isConnected(context)) {
                        init(context, model, title);
                    } else {
                        DTLog.printLog("Unable to send error. Internet not available", SubErrorType.ERROR);
                    }
                }
            } else {
                DTLog.printLog("Response.raw() is null", SubErrorType.ERROR);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8. A null body gives an
     * empty string, and an IOException while writing returns the placeholder text set at the
     * start.
     */
    private String bodyToString(final RequestBody request){
        String body="did not work";
        try {
            final Buffer buffer = new Buffer();
            if(request!=null) {
                request.writeTo(buffer);
                body = buffer.readUtf8();
            } else {
                body = "";
            }
        } catch (final IOException e) {
        }
        return body;
    }
}
