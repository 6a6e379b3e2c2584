/*
 * Stores error reports and the last known location in a local SQLite database and reads them back
 * as the models sent to a server. The insert methods flatten a model into one row of errorDetail,
 * custom_error_detail or location. The get methods turn the rows back into nested models, and the
 * delete methods then drop the rows a get has read, lowest rowid first. One shared instance,
 * created by getIns with the first context passed, holds the writable database and that context
 * for all calls. The insert and get methods catch and print their own failures, so callers get an
 * empty or partial model, or no new row, instead of an exception.
 */
package com.priretra.fimo.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.priretra.fimo.model.CrashErrorModel;
import com.priretra.fimo.model.CustomErrors;
import com.priretra.fimo.model.CustomizeError;
import com.priretra.fimo.model.LocationBean;
import com.priretra.fimo.model.RequestApiErrorModel;
import com.priretra.fimo.utils.ErrorType;
import com.priretra.fimo.utils.MemoryDetails;
import com.priretra.foundation.Utils;
import com.priretra.foundation.model.DeviceInfoModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseQuery {
    /**
     * Stays null until the first getIns call; after that every caller gets this same object.
     */
    private static DatabaseQuery databaseQuery;
    /**
     * Opened once in the constructor and shared by every query and delete in this class.
     */
    private SQLiteDatabase db;
    /**
     * Used to read the running app's version in getError and to sample RAM details in
     * insertCustomErrorDetail. It is the context from the first getIns call.
     */
    private Context context;

    private DatabaseQuery(Context context) {
        // Opening the writable database here means a single connection serves every later call on
        // this instance.
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
        this.context = context;
    }

    /**
     * get the shared instance, creating it on first use
     *
     * @param context
     * @return
     */
    public static DatabaseQuery getIns(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (databaseQuery == null) {
            databaseQuery = new DatabaseQuery(context);
        }
        return databaseQuery;
    }

    /**
     * delete the first count errors, the ones that getError read for the sync
     */
    public void deleteError(int count) {
        // Rows saved while the sync was in flight come after them and stay for the next sync.
        db.delete("errorDetail", "rowid IN (SELECT rowid FROM errorDetail ORDER BY rowid LIMIT ?)", new String[]{String.valueOf(count)});
    }

    /**
     * delete the first count custom errors, the ones that getCustomError read for the sync
     */
    public void deleteCustomError(int count) {
        // This follows the same rule as deleteError. With count 3 and rowids 4, 7, 9 and 12, rows
        // 4, 7 and 9 are removed and 12 stays. A count of 0 deletes nothing, and a negative count
        // removes every row, because SQLite treats a negative LIMIT as no limit.
        db.delete("custom_error_detail", "rowid IN (SELECT rowid FROM custom_error_detail ORDER BY rowid LIMIT ?)", new String[]{String.valueOf(count)});
    }

    /**
     * get api errors from database
     *
     * @return
     */
    public RequestApiErrorModel getError() {
        // Returned even when nothing is read. With an empty table or a failed query, it carries no
        // app key and no errors list.
        RequestApiErrorModel requestApiErrorModel = new RequestApiErrorModel();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM errorDetail;";

            cursor = db.rawQuery(selectQuery, null);
            // Each row becomes its own ErrorsBean holding a one-element detail list, so n rows
            // give n ErrorsBean entries rather than one bean with n details.
            if (cursor.getCount() > 0) {
                List<RequestApiErrorModel.ErrorsBean> errorsBeanList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        // The top-level keys are rewritten for every row, so the model ends up
                        // with the app_key and device_info_key of the last row read.
                        requestApiErrorModel.setApp_key(cursor.getString(cursor.getColumnIndex("app_key")));
                        // The version name and code come from the app as it runs now, not from the
                        // row. Errors saved under an earlier build are therefore sent with the
                        // current version.
                        requestApiErrorModel.setApp_version(Utils.getApplicationVersionName(context));
                        requestApiErrorModel.setApp_version_code(Utils.getApplicationVersionCode(context));
                        requestApiErrorModel.setDevice_type("android");
                        requestApiErrorModel.setDevice_info_key(cursor.getString(cursor.getColumnIndex("device_info_key")));
                        RequestApiErrorModel.ErrorsBean errorsBean = new RequestApiErrorModel.ErrorsBean();

                        List<RequestApiErrorModel.ErrorsBean.ErrorDetailBean> errorDetailBeanList = new ArrayList<>();
                        RequestApiErrorModel.ErrorsBean.ErrorDetailBean errorDetailBean = new RequestApiErrorModel.ErrorsBean.ErrorDetailBean();
                        // status_code is read back as text and parsed. A null value, stored for
                        // rows without details, is left unset; a non-numeric value throws here,
                        // and the outer catch returns the model without an errors list.
                        String statusCode = cursor.getString(cursor.getColumnIndex("status_code"));
                        if (statusCode != null) {
                            errorDetailBean.setStatus_code(Integer.parseInt(statusCode));
                        }
                        // Network, location and software info are rebuilt from the flat columns
                        // that insertErrorDetail copied out of the first detail of the saved
                        // model.
                        DeviceInfoModel.DeviceInfoBean.NetworkInfoBean networkInfoBean = new DeviceInfoModel.DeviceInfoBean.NetworkInfoBean();
                        networkInfoBean.setNetwork_strenth(cursor.getString(cursor.getColumnIndex("network_strenth")));
                        networkInfoBean.setNetwork_type(cursor.getString(cursor.getColumnIndex("network_type")));
                        networkInfoBean.setNetwork_strength_category(cursor.getString(cursor.getColumnIndex("network_category")));
                        errorDetailBean.setNetwork_info(networkInfoBean);

                        LocationBean locationBean = new LocationBean();
                        locationBean.setAddress_detail(cursor.getString(cursor.getColumnIndex("address_line")));
                        locationBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        locationBean.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        locationBean.setLandmark(cursor.getString(cursor.getColumnIndex("landmark")));
                        locationBean.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        locationBean.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        locationBean.setState(cursor.getString(cursor.getColumnIndex("state")));
                        locationBean.setZipcode(cursor.getString(cursor.getColumnIndex("zipcode")));

                        errorDetailBean.setLocation(locationBean);

                        DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean softwareInfoBean = new DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean();
                        softwareInfoBean.setOs_version(cursor.getString(cursor.getColumnIndex("os_version")));
                        softwareInfoBean.setOs_version_name(cursor.getString(cursor.getColumnIndex("os_version_name")));
                        softwareInfoBean.setOs_version_code(cursor.getString(cursor.getColumnIndex("os_version_code")));
                        errorDetailBean.setSoftware_info(softwareInfoBean);


                        RequestApiErrorModel.ErrorsBean.ErrorDetailBean.ErrorInfoBean errorInfoBean = new RequestApiErrorModel.ErrorsBean.ErrorDetailBean.ErrorInfoBean();
                        errorInfoBean.setApi_name(cursor.getString(cursor.getColumnIndex("api_name")));
                        errorInfoBean.setDate_time(cursor.getString(cursor.getColumnIndex("date_time")));
                        errorInfoBean.setError_description(cursor.getString(cursor.getColumnIndex("error_description")));
                        errorInfoBean.setMethod(cursor.getString(cursor.getColumnIndex("method")));
                        errorInfoBean.setError_subtitle(cursor.getString(cursor.getColumnIndex("error_message")));
                        errorInfoBean.setRequest_params(cursor.getString(cursor.getColumnIndex("request_params")));
                        errorInfoBean.setError_title(cursor.getString(cursor.getColumnIndex("error_title")));
                        errorInfoBean.setUser_defined_error_code(cursor.getString(cursor.getColumnIndex("user_defined_error_code")));
                        // Every API error row is tagged with the fixed category id 3 and the
                        // SERVER category name. Neither value is stored in the table.
                        errorInfoBean.setError_category_id(3);
                        errorInfoBean.setError_category_name(ErrorType.SERVER.name());
                        errorDetailBean.setError_info(errorInfoBean);
                        errorDetailBeanList.add(errorDetailBean);
                        errorsBean.setError_detail(errorDetailBeanList);
                        errorsBeanList.add(errorsBean);
                    } while (cursor.moveToNext());
                }
                // The finally block closes the cursor again, which also covers the path where an
                // exception skipped this line.
                cursor.close();
                // Reached only after the whole cursor has been read, so an exception midway leaves
                // errors unset rather than partly filled.
                requestApiErrorModel.setErrors(errorsBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return requestApiErrorModel;
    }

    /**
     * get custom errors from database
     *
     * @return
     */
    public CustomErrors getCustomError() {
        // Returned as is when the table is empty or the query fails, with its error_info list
        // never set.
        CustomErrors customErrors = new CustomErrors();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM custom_error_detail;";

            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {

                // Holds one ErrorInfoBean per row. Unlike getError there is no per-row wrapper, so
                // the list length equals the row count.
                List<CustomErrors.ErrorInfoBean> errorsBeanList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {

                        CustomErrors.ErrorInfoBean errorInfoBean = new CustomErrors.ErrorInfoBean();
                        errorInfoBean.setError_description(cursor.getString(cursor.getColumnIndex("error_desc")));
                        errorInfoBean.setError_dev_defined_code(cursor.getString(cursor.getColumnIndex("error_code")));
                        errorInfoBean.setError_title(cursor.getString(cursor.getColumnIndex("error_title")));

                        // The category and sub-category columns hold the text that
                        // insertCustomErrorDetail wrote with + "". A value that was null at insert
                        // time comes back as the string null, not as a Java null.
                        errorInfoBean.setError_category_id(cursor.getString(cursor.getColumnIndex("error_type")));
                        errorInfoBean.setSub_error_id(cursor.getString(cursor.getColumnIndex("sub_error_type")));
                        errorInfoBean.setError_category_name(cursor.getString(cursor.getColumnIndex("error_type_name")));

                        DeviceInfoModel.DeviceInfoBean.NetworkInfoBean infoBean = new DeviceInfoModel.DeviceInfoBean.NetworkInfoBean();
                        infoBean.setNetwork_type(cursor.getString(cursor.getColumnIndex("network_type")));
                        infoBean.setNetwork_strength_category(cursor.getString(cursor.getColumnIndex("network_strength_category")));
                        infoBean.setNetwork_strenth(cursor.getString(cursor.getColumnIndex("network_strenth")));
                        errorInfoBean.setNetwork_info(infoBean);

                        // Memory values are the device figures sampled when the row was inserted,
                        // not figures for the moment of this read.
                        CrashErrorModel.CrashListBean.Memory_infoEntity infoEntity = new CrashErrorModel.CrashListBean.Memory_infoEntity();
                        infoEntity.setTotal_internal(cursor.getString(cursor.getColumnIndex("total_internal")));
                        infoEntity.setTotal_external(cursor.getString(cursor.getColumnIndex("total_external")));
                        infoEntity.setAvailable_internal(cursor.getString(cursor.getColumnIndex("available_internal")));
                        infoEntity.setAvailable_external(cursor.getString(cursor.getColumnIndex("available_external")));

                        infoEntity.setFree_RAM(cursor.getString(cursor.getColumnIndex("free_RAM")));
                        infoEntity.setTotal_RAM(cursor.getString(cursor.getColumnIndex("total_RAM")));
                        try {
                            // Boolean.parseBoolean returns true only for the text true, in any
                            // letter case, and false for anything else, including null. The catch
                            // falls back to false if the column read itself throws.
                            infoEntity.setIsLowMemory(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isLowMemory"))));
                        } catch (Exception e) {
                            infoEntity.setIsLowMemory(false);
                        }

                        errorInfoBean.setMemory_info(infoEntity);

                        errorInfoBean.setSubcategory_error_name(cursor.getString(cursor.getColumnIndex("sub_error_type_name")));
                        errorInfoBean.setDate_time(cursor.getString(cursor.getColumnIndex("date_time")));

                        errorsBeanList.add(errorInfoBean);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Set only when the table has rows and the loop finished, so an empty table yields
                // a model whose error_info stays unset.
                customErrors.setError_info(errorsBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customErrors;
    }


    /**
     * insert custom error detail
     *
     * @param customizeError
     * @param customErroDateTime
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void insertCustomErrorDetail(CustomizeError customizeError, String customErroDateTime) {
        // A null argument is ignored and no row is written.
        if (customizeError != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("error_desc", customizeError.getError_description());
                values.put("error_code", customizeError.getError_dev_defined_code());
                values.put("error_title", customizeError.getError_title());
                // Appending "" turns each value into text. A null getter result is therefore
                // stored as the string null rather than SQL NULL.
                values.put("error_type", customizeError.getError_type() + "");
                values.put("sub_error_type", customizeError.getSub_error_type() + "");
                values.put("error_type_name", customizeError.getError_category_name() + "");
                values.put("sub_error_type_name", customizeError.getSubcategory_error_name() + "");
                values.put("date_time", customErroDateTime);

                //memory details
                values.put("available_external", MemoryDetails.getAvailableExternalMemorySize());
                // Memory figures are sampled now, not taken from customizeError, so they describe
                // the device at the moment the error is saved.
                values.put("available_internal", MemoryDetails.getAvailableInternalMemorySize());
                values.put("total_external", MemoryDetails.getTotalExternalMemorySize());
                values.put("free_RAM", MemoryDetails.freeRamMemorySize(context));
                values.put("total_RAM", MemoryDetails.totalRamMemorySize(context));
                values.put("total_internal", MemoryDetails.getTotalInternalMemorySize());
                // Stored as the text true or false, which getCustomError parses back into a
                // boolean.
                values.put("isLowMemory", MemoryDetails.getDeviceInternalDetails(context).lowMemory + "");

                // getNetwork_info must not return null. If it does, the call throws, the catch
                // prints the exception, and no row is inserted.
                values.put("network_strenth", customizeError.getNetwork_info().getNetwork_strenth() + "");
                values.put("network_strength_category", customizeError.getNetwork_info().getNetwork_strength_category() + "");
                values.put("network_type", customizeError.getNetwork_info().getNetwork_type() + "");

                // Each call adds one row. Rows accumulate until deleteCustomError removes the
                // oldest ones after a sync.
                db.insert("custom_error_detail", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * insert into location, replacing any stored location
     *
     * @param locationBean
     */
    public void insertLoctionDetail(LocationBean locationBean) {
        // A null argument is ignored, leaving any stored location in place.
        if (locationBean != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("state", locationBean.getState());
                values.put("longitude", locationBean.getLongitude());
                values.put("latitude", locationBean.getLatitude());
                values.put("landmark", locationBean.getLandmark());
                values.put("country", locationBean.getCountry());
                values.put("zipcode", locationBean.getZipcode());
                values.put("city", locationBean.getCity());
                values.put("address_line", locationBean.getAddress_detail());
                // Clearing the table before the insert keeps this method's writes down to the
                // single newest location. If the insert then does not succeed, the table is left
                // empty and getLoction returns a blank bean.
                db.delete("location", null, null);
                db.insert("location", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get loction
     *
     * @return
     */
    public LocationBean getLoction() {


        // Returned with every field unset when the table is empty or the query fails.
        LocationBean locationBean = new LocationBean();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM location;";

            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        // Each row overwrites the same bean, so if several rows exist the last one
                        // read wins.
                        locationBean.setAddress_detail(cursor.getString(cursor.getColumnIndex("address_line")));
                        locationBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        locationBean.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        locationBean.setLandmark(cursor.getString(cursor.getColumnIndex("landmark")));
                        locationBean.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        locationBean.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        locationBean.setState(cursor.getString(cursor.getColumnIndex("state")));
                        locationBean.setZipcode(cursor.getString(cursor.getColumnIndex("zipcode")));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationBean;
    }

    /**
     * insert into database
     *
     * @param insertErrorDetail
     */
    public void insertErrorDetail(RequestApiErrorModel insertErrorDetail) {
        // A null model is ignored and no row is written.
        if (insertErrorDetail != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("app_key", (insertErrorDetail.getApp_key()));
                values.put("device_info_key", insertErrorDetail.getDevice_info_key());

                // Only the first detail of the first ErrorsBean is flattened into the row; any
                // further errors or details in the model are not stored. When errors is null or
                // empty, the row holds just the two keys and status_code stays NULL, the case
                // getError leaves unset when reading.
                if (insertErrorDetail.getErrors() != null) {
                    if (insertErrorDetail.getErrors().size() > 0 && insertErrorDetail.getErrors().get(0).getError_detail() != null) {
                        if (insertErrorDetail.getErrors().get(0).getError_detail().size() > 0) {
                            // The network, location, error and software info objects are
                            // dereferenced without null checks. If any of them is null, the
                            // exception is caught and printed, and the insert below never runs.
                            values.put("network_strenth", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getNetwork_info().getNetwork_strenth());
                            values.put("network_type", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getNetwork_info().getNetwork_type());
                            values.put("network_category", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getNetwork_info().getNetwork_strength_category());


                            values.put("state", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getState());
                            values.put("longitude", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getLongitude());
                            values.put("latitude", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getLatitude());
                            values.put("landmark", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getLandmark());
                            values.put("country", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getCountry());
                            values.put("zipcode", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getZipcode());
                            values.put("city", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getCity());
                            values.put("address_line", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getLocation().getAddress_detail());

                            values.put("error_title", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getError_title());

                            values.put("os_version", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getSoftware_info().getOs_version());
                            values.put("os_version_code", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getSoftware_info().getOs_version_code());
                            values.put("os_version_name", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getSoftware_info().getOs_version_name());
                            // Read back by getError as text and passed to Integer.parseInt, so
                            // only numeric or null values round-trip.
                            values.put("status_code", (insertErrorDetail.getErrors().get(0).getError_detail().get(0).getStatus_code()));


                            //error information
                            values.put("api_name", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getApi_name());
                            values.put("user_defined_error_code", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getUser_defined_error_code());
                            values.put("error_description", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getError_description());
                            values.put("error_message", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getError_subtitle());
                            values.put("date_time", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getDate_time());
                            values.put("request_params", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getRequest_params());
                            values.put("method", insertErrorDetail.getErrors().get(0).getError_detail().get(0).getError_info().getMethod());
                        }
                    }
                }
                // Runs even when no detail was copied, so a model with an empty errors list still
                // adds a row holding only the app and device keys.
                db.insert("errorDetail", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
