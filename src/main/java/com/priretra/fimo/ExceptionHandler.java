/*
 * Turns a throwable's stack trace into a CrashErrorModel that carries device, memory, network,
 * location and software details. It saves that model as JSON under crash_error_data in the
 * PrireTraConstant preferences, where DXSetting later uploads it. As the default
 * uncaught-exception handler it saves a "fatal" crash and then hands off to the handler it
 * replaced; DXManager also uses it directly for non-fatal reports. Only the latest crash survives,
 * because each save overwrites the same key.
 */
package com.priretra.fimo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.priretra.fimo.model.CrashErrorModel;
import com.priretra.fimo.service.StartService;
import com.priretra.fimo.utils.DTLog;
import com.priretra.fimo.utils.MemoryDetails;
import com.priretra.foundation.SubErrorType;
import com.priretra.foundation.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

class ExceptionHandler extends StartService implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;
    private Context context;

    /*
     * Instance to handle exception.
     * */
    protected ExceptionHandler(Context context) {
        // Remembers whatever handler was the default at construction; DXSetting installs this
        // object immediately afterwards, so that is the handler it replaces.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }

    /*
     * Automatically called after crash occurred.
     * */
    @SuppressLint("ApplySharedPref")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void uncaughtException(Thread t, Throwable e) {
        // The save finishes synchronously before the previous handler runs, so the process's
        // normal crash behaviour follows.
        crashHandleSaveToDatabse(context, e, "fatal");
        defaultUEH.uncaughtException(t, e);
    }

    /*
     * If exception occurred, handles crash.
     * */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void setHandleCrashException(Context applicationContext, Throwable e, String crash_type_name) {
        crashHandleSaveToDatabse(applicationContext, e, crash_type_name);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void crashHandleSaveToDatabse(Context context, Throwable e, String crash_type_name) {
        Throwable cause;
        // When a cause exists, its frames are used but the message still comes from the outer
        // throwable. For example, a RuntimeException wrapping an IOException stores the
        // IOException's frames with the RuntimeException's message.
        if ((cause = e.getCause()) != null) {
            getCrashData(cause.getStackTrace(), crash_type_name, context, e.getMessage());
        } else if (e.getStackTrace() != null) {
            getCrashData(e.getStackTrace(), crash_type_name, context, e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getCrashData(StackTraceElement[] arr, String crash_type_name, Context context, String shortDesc) {
        // An empty trace saves nothing.
        if (arr.length > 0) {
            try {
                // Each frame is stored in its text form.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < arr.length; i++) {
                    jsonArray.put(i, arr[i].toString());
                }
                // The top frame supplies line, class, method and file; for example,
                // "Foo.bar(Foo.java:42)" gives line 42. crash_type is always "1", and crash_type_name
                // becomes the type name.
                CrashErrorModel crashErrorModel = setRequestCrashErrorData(context, jsonArray,
                        arr[0].getLineNumber(),
                        arr[0].getClassName(),
                        shortDesc,
                        arr[0].getMethodName(),
                        arr[0].getFileName(),
                        "1",
                        crash_type_name);
                Gson gson = new GsonBuilder().serializeNulls().create();
                String requestString = gson.toJson(crashErrorModel);
                // commit writes synchronously so the data reaches storage before a crashing
                // process exits.
                context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putString("crash_error_data", requestString).commit();
                DTLog.printLog("Crash data saved in db :-" + requestString, SubErrorType.ERROR);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /*
     * Fill the required parameters in request object
     * */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private CrashErrorModel setRequestCrashErrorData(Context context, JSONArray Desc, int lineNumber, String className, String shortDesc,
                                                     String methodName, String fileName, String crash_type, String crash_type_name) {
        CrashErrorModel crashErrorModel = new CrashErrorModel();
        // Both keys may still be null if the crash happens before init; DXSetting refills them at
        // upload.
        crashErrorModel.setApp_key(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("app_key", null));
        crashErrorModel.setDevice_info_key(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("device_info_key", null));
        crashErrorModel.setDevice_type("android");
        crashErrorModel.setApp_version_name(Utils.getApplicationVersionName(context));
        crashErrorModel.setApp_version_code(Utils.getApplicationVersionCode(context));


        // The list always holds exactly one bean, for this crash.
        List<CrashErrorModel.CrashListBean> crashListBeans = new ArrayList<>();
        CrashErrorModel.CrashListBean crashListBean = new CrashErrorModel.CrashListBean();

        //Set Network info in object
        crashListBean.setNetwork_info(setNetworkInfo(context));

        //Set location in object
        crashListBean.setLocation(setLocationInDeviceInfo());

        //Set software information in object
        crashListBean.setSoftware_info(setSoftwareInfo());

        //Set Memory information in object
        CrashErrorModel.CrashListBean.Memory_infoEntity infoEntity = new CrashErrorModel.CrashListBean.Memory_infoEntity();
        infoEntity.setAvailable_external(MemoryDetails.getAvailableExternalMemorySize());
        infoEntity.setAvailable_internal(MemoryDetails.getAvailableInternalMemorySize());
        // RAM sizes are turned into text by concatenation.
        infoEntity.setFree_RAM(MemoryDetails.freeRamMemorySize(context) + "");
        infoEntity.setIsLowMemory(MemoryDetails.getDeviceInternalDetails(context).lowMemory);
        infoEntity.setTotal_external(MemoryDetails.getTotalExternalMemorySize());
        infoEntity.setTotal_internal(MemoryDetails.getTotalInternalMemorySize());
        infoEntity.setTotal_RAM(MemoryDetails.totalRamMemorySize(context) + "");
        crashListBean.setInfoEntity(infoEntity);


        CrashErrorModel.CrashListBean.CrashInfoBean crashInfoBean = new CrashErrorModel.CrashListBean.CrashInfoBean();
        crashInfoBean.setCrash_class_name(className);
        crashInfoBean.setCrash_date_time(getUTCTimeZoneInString());
        crashInfoBean.setCrash_description(Desc);
        crashInfoBean.setCrash_file_name(fileName);
        crashInfoBean.setCrash_type(crash_type);
        crashInfoBean.setCrash_type_name(crash_type_name);
        crashInfoBean.setCrash_line_number(lineNumber + "");
        crashInfoBean.setCrash_method_name(methodName);
        crashInfoBean.setCrash_short_description(shortDesc);

        crashListBean.setCrash_info(crashInfoBean);

        crashListBeans.add(crashListBean);
        crashErrorModel.setCrash_list(crashListBeans);

        return crashErrorModel;
    }

    /*
     * Get UTC time to add in model.
     * */
    private static String getUTCTimeZoneInString() {
        // The month is an abbreviated name in the device's default locale, and the hour is in
        // 24-hour form in UTC.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
