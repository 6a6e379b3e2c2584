/*
 * Stores the SDK's local state in a single SQLite database: configuration from the initialization
 * response, a per-table sync ledger in AppSync, in-app messages with their target names, and
 * queued events and screen visits. saveEvent and saveUserFlow insert a row on a background thread
 * and call Utility.markLocalSynced with that table's id. They then start an in-app message lookup
 * for the same name, which reports a payload or null through the listener. getPriorityTable picks
 * the next AppSync table to upload once localSync has cleared isLocalSynced. getAllEvent and
 * getAllScreen upload queued rows and delete them when the upload succeeds. Every method shares
 * one writable database handle opened in the constructor.
 */
package com.priretra.useracqixure.MangerClass;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.text.TextUtils;

import com.priretra.foundation.HttpTaskListener;
import com.priretra.useracqixure.enum_class.EventCategory;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; the constructor is private, so callers only
 * see it as a DataBaseListener.
 */
final class DataBaseHelper extends SQLiteOpenHelper implements DataBaseListener {

  private static final String DATABASE_NAME = "com_user_acquixure.db";
  private static final Integer DATABASE_VERSION = 1;
  /**
   * Holds the one instance; it is created on the first getInstance call and kept for the life of
   * the process.
   */
  private static DataBaseListener dataBaseListener = null;
  /**
   * Static and package-visible; getPriorityTable queries AppSync only while this is false, and
   * within this class it is only ever set to false, by localSync.
   */
  static boolean isLocalSynced = true;
  private Logger logger;
  /**
   * Opened once in the constructor and reused by every method, including the worker threads
   * started by the save and lookup methods.
   */
  private SQLiteDatabase db;
  private Context mContext;
  /**
   * Serializes the background in-app lookups, so two threads cannot read, count up or delete the
   * same message at the same time.
   */
  private final ReentrantLock lookupLock = new ReentrantLock();

  /**
   * Synchronized so concurrent first calls build only one helper; once it exists, the context
   * passed on later calls is ignored.
   */
  public static synchronized DataBaseListener getInstance(Context context) {
    if (dataBaseListener == null) {
      dataBaseListener = new DataBaseHelper(context);
    }
    return dataBaseListener;
  }

  private DataBaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    mContext = context;
    logger = new Logger("DataBaseHelper");
    // Opening the writable database here makes SQLiteOpenHelper run onCreate on a fresh install,
    // before any other method can query the tables.
    db = getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Only AXInAppMessage and AXEvents use IF NOT EXISTS. A message is a lookup candidate while
    // current_count is below show_count, and and_operator 1 means every target name must be seen
    // before it is shown.
    db.execSQL("create TABLE IF NOT EXISTS AXInAppMessage( message_id INTEGER, "
        + "target_des TEXT, "
        + " and_operator INTEGER DEFAULT 0, show_count INTEGER DEFAULT 0, title TEXT, current_count INTEGER DEFAULT 0, body TEXT, "
        + " url_media TEXT , is_media INTEGER, end_date TEXT )");
    // One row per target name of an and-operator message; currentCount is a 0/1 seen flag that
    // setStatusOfMessage sets and resets.
    db.execSQL("create TABLE AXTargetDescription( message_id INTEGER, name TEXT, currentCount INTEGER DEFAULT 0 )");
    // Keyed by app_key. selectedInterval stores the name of one of the four uploadingInterval
    // columns, and min_value and max_value come from the server response.
    db.execSQL("create TABLE AppConfiguration( apiAccessToken TEXT, apiRenewToken TEXT, "
            + " app_key TEXT, app_version TEXT, mobile_application_id TEXT, isAutoSync INTEGER DEFAULT 0, "
            + " optionLastLaunched TEXT, sdk_version Varchar(10), selectedInterval TEXT, "
            + " uploadingIntervalMediumNetwork INTEGER, uploadingIntervalStrongNetwork INTEGER, "
            + " uploadingIntervalWeakNetwork INTEGER, uploadingIntervalWifi INTEGER, "
            + " device_info_key TEXT, device_unique_key TEXT, device_id TEXT, "
            + "min_value INTEGER, max_value INTEGER)");
    // One row per uploadable table, matched by tableId; getPriorityTable picks among these rows by
    // the isLocalUpdated/isSynced pair and the lowest priority.
    db.execSQL("create TABLE AppSync( isLocalUpdated INTEGER, isSynced INTEGER, "
            + " lastSyncDate TEXT, lastUpdatedDate TEXT, app_key TEXT, priority INTEGER DEFAULT 0, tableId INTEGER DEFAULT 0, "
            + " tableName TEXT, isSubscribed INTEGER, isSubscriptionEnable INTEGER)");
    db.execSQL("create TABLE IF NOT EXISTS AXEvents( event_type TEXT, category TEXT, actionName TEXT)");
    db.execSQL("create TABLE UserFlowScreen( screen_class TEXT, screen_name TEXT )");
  }

  /**
   * The body is empty and DATABASE_VERSION is 1. SQLiteOpenHelper runs onCreate only for a new
   * database file, so an installed database keeps its schema unless the version is raised and this
   * method alters it.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
   * Keeps one AppConfiguration row per APP_KEY from the "PrireTraConstant" preferences, updating it
   * if present and inserting it otherwise. Every call resets isAutoSync to 0 and selectedInterval
   * to the medium interval, even on update. If the response has no "data" object, the call throws
   * and is only logged, so nothing is saved.
   */
  @Override
  public void saveInitializationData(JSONObject jsonObject, Application application) {
    Cursor cursor = null;
    try {
      Utility utility = new Utility();
      SharedPreferences sharedPreferences =
          application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
      ContentValues values = new ContentValues();
      values.put("apiAccessToken", jsonObject.optJSONObject("data").optString("apiAccessToken"));
      values.put("apiRenewToken", jsonObject.optJSONObject("data").optString("apiRenewToken"));
      values.put("app_key", sharedPreferences.getString("APP_KEY", ""));
      values.put("app_version", utility.getVersionCode(application));
      values.put("mobile_application_id", utility.getPackageInfo(application));
      values.put("isAutoSync", 0);
      values.put("optionLastLaunched", AXLaunchOption.NORMAL.getLaunch());
      values.put("sdk_version", utility.getLibVersion());
      // column whose interval getTime() reads
      values.put("selectedInterval", "uploadingIntervalMediumNetwork");
      values.put("uploadingIntervalMediumNetwork", SyncTimeOnNetworks.Medium.getType());
      values.put("uploadingIntervalStrongNetwork", SyncTimeOnNetworks.High.getType());
      values.put("uploadingIntervalWeakNetwork", SyncTimeOnNetworks.Low.getType());
      values.put("uploadingIntervalWifi", SyncTimeOnNetworks.WIFI.getType());

      values.put("min_value", jsonObject.optJSONObject("data").optInt("min_value"));
      values.put("max_value", jsonObject.optJSONObject("data").optInt("max_value"));
      values.put("device_info_key", jsonObject.optJSONObject("data").optString("device_info_key"));
      values.put("device_unique_key",
          jsonObject.optJSONObject("data").optString("device_unique_key"));
      values.put("device_id", utility.getDeviceId(application));
      // The same APP_KEY preference is used both as the stored value and as the lookup key. If the
      // preference is missing, the row is saved and found under an empty key.
      cursor = db.query("AppConfiguration", null,
          "app_key=?", new String[] { sharedPreferences.getString("APP_KEY", "") }, null, null, null);
      cursor.moveToFirst();
      logger.setErrorType(ErrorType.INFO.name());
      // A matching row means a fresh sync, so it is updated in place; otherwise a new row is
      // inserted, keeping one row per key.
      if (cursor.getCount() > 0) {
        db.update("AppConfiguration", values, "app_key=?",
            new String[] { sharedPreferences.getString("APP_KEY", "") });
        logger.setAction("SDK Configuration is Updated.");
        LogFile.createLogFile(logger);
      } else {
        logger.setAction("SDK Configuration is Created.");
        LogFile.createLogFile(logger);
        db.insert("AppConfiguration", null, values);
      }
    } catch (Exception e) {
      logger.setAction(e.getMessage());
      logger.setErrorType(ErrorType.ERROR.name());
      LogFile.createLogFile(logger);
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  @Override
  public int getMinTime() {
    Cursor cursor = null;
    try {
      cursor =
          db.query("AppConfiguration", new String[] { "min_value" }, null, null, null, null, null);
      cursor.moveToFirst();
      if (cursor.getCount() > 0) {
        int min_value = cursor.getInt(0);
        cursor.close();
        return min_value;
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return 0;
  }

  @Override
  public int getMaxTime() {
    Cursor cursor = null;
    try {
      cursor =
          db.query("AppConfiguration", new String[] { "max_value" }, null, null, null, null, null);
      cursor.moveToFirst();
      if (cursor.getCount() > 0) {
        int max_value = cursor.getInt(0);
        cursor.close();
        return max_value;
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return 1;
  }

  @Override
  public String getDeviceUniqueKey(Context context) {
    Cursor cursor = null;
    try {
      SharedPreferences sharedPreferences =
          context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
      cursor = db.query("AppConfiguration", null,
          "app_key=?", new String[] { sharedPreferences.getString("APP_KEY", "") }, null, null, null);
      cursor.moveToFirst();
      String uniqueKey = "";
      if (cursor.getCount() > 0) {
        uniqueKey = cursor.getString(cursor.getColumnIndex("device_unique_key"));
      }
      return uniqueKey;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return "";
  }

  @Override
  public String getAppKey(Context context) {
    Cursor cursor = null;
    try {
      SharedPreferences sharedPreferences =
          context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
      cursor = db.query("AppConfiguration", null,
          "app_key=?", new String[] { sharedPreferences.getString("APP_KEY", "") }, null, null, null);
      cursor.moveToFirst();
      String uniqueKey = "";
      if (cursor.getCount() > 0) {
        uniqueKey = cursor.getString(cursor.getColumnIndex("app_key"));
      }
      cursor.close();
      return uniqueKey;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return "";
  }

  @Override
  public void initializeSyncTable(Context context) {
    Cursor cursor = null;
    try {
      cursor = db.query("AppSync", new String[] { "tableName" }, null, null, null, null, null);
      cursor.moveToFirst();
      Logger.error("" + cursor.getCount());
      do {
        Logger.error(cursor.getString(0));
      } while (cursor.moveToNext());
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  @Override
  public void defaultDataToAppSync(Context context) {

    try {
      InputStream is = context.getResources()
          .openRawResource(context.getResources().
              getIdentifier("appsync", "raw", context.getPackageName()));
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      String json = new String(buffer, "UTF-8");

      try {
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
          Cursor cursor = null;
          try {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SharedPreferences sharedPreferences =
                context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
            cursor = db.query("AppSync", null,
                "tableId=?", new String[] { String.valueOf(jsonObject.optInt("tableId")) }, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
              ContentValues values = new ContentValues();
              values.put("app_key", sharedPreferences.getString("APP_KEY", ""));
              // Each boolean flag is stored as 0 when the JSON value is true and 1 when it is
              // false or absent. For example, isSynced true with isLocalUpdated false gives
              // isSynced 0 and isLocalUpdated 1.
              if (jsonObject.optBoolean("isLocalUpdated")) {
                values.put("isLocalUpdated", 0);
              } else {
                values.put("isLocalUpdated", 1);
              }
              if (jsonObject.optBoolean("isSynced")) {
                values.put("isSynced", 0);
              } else {
                values.put("isSynced", 1);
              }
              values.put("priority", jsonObject.optInt("priority"));
              values.put("tableId", jsonObject.optInt("tableId"));
              values.put("tableName", jsonObject.optString("tableName"));

              // getBoolean, unlike the optBoolean calls above, throws when isSubscribed or
              // isSubscriptionEnable is missing or not a boolean, so that entry is skipped and
              // logged.
              if (jsonObject.getBoolean("isSubscribed")) {
                values.put("isSubscribed", 0);
              } else {
                values.put("isSubscribed", 1);
              }
              if (jsonObject.getBoolean("isSubscriptionEnable")) {
                values.put("isSubscriptionEnable", 0);
              } else {
                values.put("isSubscriptionEnable", 1);
              }
              db.update("AppSync", values, "tableId=?",
                  new String[] { String.valueOf(jsonObject.optInt("tableId")) });
            } else {
              ContentValues values = new ContentValues();
              values.put("app_key", sharedPreferences.getString("APP_KEY", ""));
              if (jsonObject.optBoolean("isLocalUpdated")) {
                values.put("isLocalUpdated", 0);
              } else {
                values.put("isLocalUpdated", 1);
              }
              if (jsonObject.optBoolean("isSynced")) {
                values.put("isSynced", 0);
              } else {
                values.put("isSynced", 1);
              }
              values.put("priority", jsonObject.optInt("priority"));
              values.put("tableId", jsonObject.optInt("tableId"));
              values.put("tableName", jsonObject.optString("tableName"));

              if (jsonObject.getBoolean("isSubscribed")) {
                values.put("isSubscribed", 0);
              } else {
                values.put("isSubscribed", 1);
              }
              if (jsonObject.getBoolean("isSubscriptionEnable")) {
                values.put("isSubscriptionEnable", 0);
              } else {
                values.put("isSubscriptionEnable", 1);
              }
              // Timestamps are written only on insert, so re-seeding an existing table keeps its
              // earlier sync dates. The millisecond values go into TEXT columns.
              values.put("lastSyncDate", System.currentTimeMillis());
              values.put("lastUpdatedDate", System.currentTimeMillis());
              db.insert("AppSync", null, values);
            }
          } catch (Exception e) {
            Logger.error(e.getMessage());
          } finally {
            if (cursor != null && !cursor.isClosed()) {
              cursor.close();
            }
          }
        }
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void insertInAppMessage(JSONArray jsonArray) {
    Cursor cursor = null;
    try {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        // One cursor variable is reused across iterations, so the previous message's cursor is
        // closed before the next query replaces it.
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
        cursor = db.query("AXInAppMessage", null, "message_id=?",
            new String[] { String.valueOf(jsonObject.optInt("message_id")) }, null, null, null);
        // current_count is not among the values, so an update keeps the shown count already
        // recorded and an insert starts it at the column default of 0; show_count is overwritten
        // on every call.
        ContentValues values = new ContentValues();
        values.put("message_id", jsonObject.getInt("message_id"));
        values.put("end_date", jsonObject.optString("end_date"));
        values.put("target_des", jsonObject.optString("target_des"));
        values.put("show_count", jsonObject.optInt("show_count"));
        values.put("title", jsonObject.optString("title"));
        values.put("body", jsonObject.optString("body"));
        values.put("url_media", jsonObject.optString("url_media"));
        if (jsonObject.optBoolean("is_media")) {
          values.put("is_media", 1);
        } else {
          values.put("is_media", 0);
        }

        if (jsonObject.optBoolean("and_operator")) {
          values.put("and_operator", 1);
          // For and-operator messages, target_des must parse as a JSON array of strings. A
          // non-string element fails the cast and aborts the call through the outer catch.
          JSONArray array = new JSONArray(jsonObject.optString("target_des"));
          for (int j = 0; j < array.length(); j++) {
            ContentValues targetValues = new ContentValues();
            targetValues.put("name", (String) array.get(j));
            targetValues.put("message_id", jsonObject.optInt("message_id"));
            Cursor messageTargets = db.query("AXTargetDescription", null,
                "message_id=?",
                new String[] { String.valueOf(jsonObject.optInt("message_id")) }, null, null, null);
            messageTargets.moveToFirst();
            // Both branches insert the name only when the message lacks it, so repeated calls
            // never duplicate a target row and never reset its seen flag; an existing pair is only
            // logged.
            if (messageTargets.getCount() > 0) {

              Cursor pairCursor = db.query("AXTargetDescription", null,
                  "message_id=? AND name=?",
                  new String[] { String.valueOf(jsonObject.optInt("message_id")),
                      (String) array.get(j) }, null, null, null);
              pairCursor.moveToFirst();
              if (pairCursor.getCount() > 0) {
                Logger.error("updated");
              } else {
                db.insert("AXTargetDescription", null, targetValues);
              }
              pairCursor.close();
            } else {
              db.insert("AXTargetDescription", null, targetValues);
            }
            messageTargets.close();
          }
        } else {
          values.put("and_operator", 0);
        }

        // The cursor was queried before this message's values were built, so its row count still
        // tells whether the message existed before this call.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
          db.update("AXInAppMessage", values, "message_id=?",
              new String[] { String.valueOf(jsonObject.optInt("message_id")) });
        } else {
          db.insert("AXInAppMessage", null, values);
        }

      }
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /**
   * The synchronized modifier covers only starting the thread; the database work runs on the new
   * thread under lookupLock. A null listener means no lookup and no callback. Candidates are
   * unexpired messages with current_count below show_count, newest message_id first. The first
   * qualifying message ends the loop. When the last row is reached without a match, null is
   * delivered; exceptions are only logged and deliver nothing.
   */
  synchronized private void getInAppMessageFromDataBase(final String eventName, final int from,
      final InAppMessageListener inAppMessageListener) {
    if (inAppMessageListener != null) {
      new Thread(new Runnable() {
        @Override public void run() {
          Cursor cursor = null;
          lookupLock.lock();
          try {
            cursor = db.rawQuery(
                "SELECT * FROM AXInAppMessage " + "WHERE current_count < show_count " + "ORDER by message_id DESC", null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
              do {
                // Today is formatted and parsed with the same day-only pattern, so both sides
                // compare at day precision. A message is still shown on its end_date and is
                // deleted, with its targets, from the following day.
                SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date =
                    sdf.parse(cursor.getString(cursor.getColumnIndex("end_date")));
                SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateToStr = dtf.format(new Date());
                Date cDate = dtf.parse(dateToStr);
                if (cDate.after(date)) {
                  db.delete("AXInAppMessage", "message_id=?",
                      new String[] { cursor.getString(cursor.getColumnIndex("message_id")) });
                  db.delete("AXTargetDescription", "message_id=?",
                      new String[] { cursor.getString(cursor.getColumnIndex("message_id")) });
                  if (cursor.isLast()) {
                    inAppMessageListener.inAppMessageListener(null, from);
                  }
                } else {
                  // This first test is a substring check on the raw target_des text. For example,
                  // eventName "login" passes against target_des holding "login_done". Non-and
                  // messages then need an exact array element, but and-operator messages go
                  // straight to setStatusOfMessage.
                  if (cursor.getString(cursor.getColumnIndex("target_des")).contains(eventName)) {
                    if (cursor.getInt(cursor.getColumnIndex("and_operator")) == 1) {
                      setStatusOfMessage(eventName, from, cursor, inAppMessageListener);
                      // setStatusOfMessage closes this cursor, so the loop has to stop here
                      // instead of calling moveToNext.
                      break;
                    } else {
                      JSONArray jsonArray =
                          new JSONArray(cursor.getString(cursor.getColumnIndex("target_des")));
                      for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.opt(i).equals(eventName)) {
                          JSONObject object = new JSONObject();
                          object.put("id", cursor.getString(cursor.getColumnIndex("message_id")));
                          object.put("url_media",
                              cursor.getString(cursor.getColumnIndex("url_media")));
                          object.put("title", cursor.getString(cursor.getColumnIndex("title")));
                          object.put("body", cursor.getString(cursor.getColumnIndex("body")));
                          if (cursor.getInt(cursor.getColumnIndex("is_media")) == 1) {
                            object.put("is_media", true);
                          } else {
                            object.put("is_media", false);
                          }

                          // The count is bumped before delivery, and the cursor is closed before
                          // the sleep and callback because the return skips the rest of the loop.
                          setCount(cursor.getString(cursor.getColumnIndex("message_id")),
                              cursor.getInt(cursor.getColumnIndex("current_count")));
                          if (!cursor.isClosed()) {
                            cursor.close();
                          }
                          try {
                            Thread.sleep(200);
                          } catch (InterruptedException e) {
                            e.printStackTrace();
                          }
                          inAppMessageListener.inAppMessageListener(object, from);
                          Logger.error("run");
                          return;
                        }
                      }
                      if (cursor.isLast()) {
                        inAppMessageListener.inAppMessageListener(null, from);
                      }
                    }
                  } else {
                    if (cursor.isLast()) {
                      if (!cursor.isClosed()) {
                        cursor.close();
                      }
                      inAppMessageListener.inAppMessageListener(null, from);
                    }
                  }
                }
              } while (cursor.moveToNext());
            } else {
              if (!cursor.isClosed()) {
                cursor.close();
              }
              inAppMessageListener.inAppMessageListener(null, from);
            }
          } catch (Exception e) {
            synchronized (logger) {
              logger.setErrorType(ErrorType.ERROR.name());
              logger.setAction(e.getMessage());
              LogFile.createLogFile(logger);
            }
          } finally {
            if (cursor != null && !cursor.isClosed()) {
              cursor.close();
            }
            lookupLock.unlock();
          }
        }
      }).start();
    }
  }

  /**
   * Decides an and-operator message. It counts the message's targets whose seen flag is still 0.
   * When at most one is unseen and it equals eventName (ignoring case), the message fires: the
   * shown count goes up, every target is reset to unseen, and the payload is delivered. Otherwise
   * eventName's target is marked seen and null is delivered. Example with targets A and B: event A
   * leaves two unseen, so A is marked and null is returned; event B then leaves one unseen, B,
   * which matches, so the message is delivered and both reset.
   */
  private void setStatusOfMessage(String eventName, int from, Cursor cursor,
      InAppMessageListener inAppMessageListener) {
    Cursor unseenTargets = db.query("AXTargetDescription", null,
        "message_id=? AND currentCount=?",
        new String[] { cursor.getString(cursor.getColumnIndex("message_id")), "0" }, null, null, null);
    unseenTargets.moveToFirst();
    // This test is also true when no target is unseen. In that case getString throws and the
    // exception propagates to the lookup thread's catch, so it is only logged and no callback is
    // made.
    if (unseenTargets.getCount() <= 1) {
      if (unseenTargets.getString(unseenTargets.getColumnIndex("name")).equalsIgnoreCase(eventName)) {
        setCount(cursor.getString(cursor.getColumnIndex("message_id")),
            cursor.getInt(cursor.getColumnIndex("current_count")));
        ContentValues resetValues = new ContentValues();
        resetValues.put("currentCount", 0);
        db.update("AXTargetDescription", resetValues, "message_id=?",
            new String[] { cursor.getString(cursor.getColumnIndex("message_id")) });
        try {
          JSONObject object = new JSONObject();

          object.put("id", cursor.getString(cursor.getColumnIndex("message_id")));
          object.put("url_media", cursor.getString(cursor.getColumnIndex("url_media")));
          object.put("title", cursor.getString(cursor.getColumnIndex("title")));
          object.put("body", cursor.getString(cursor.getColumnIndex("body")));
          if (cursor.getInt(cursor.getColumnIndex("is_media")) == 1) {
            object.put("is_media", true);
          } else {
            object.put("is_media", false);
          }
          try {
            Thread.sleep(200);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          inAppMessageListener.inAppMessageListener(object, from);
        } catch (Exception e) {
          inAppMessageListener.inAppMessageListener(null, from);
          logger.setErrorType(ErrorType.ERROR.name());
          logger.setAction(e.getMessage());
          LogFile.createLogFile(logger);
        }
      } else {
        inAppMessageListener.inAppMessageListener(null, from);
      }
    } else {
      try {
        ContentValues seenValues = new ContentValues();
        seenValues.put("currentCount", 1);
        // This update matches the name exactly, while the firing test above ignores case, so an
        // event differing only in case marks nothing seen.
        db.update("AXTargetDescription", seenValues, "message_id=? AND name=?",
            new String[] { cursor.getString(cursor.getColumnIndex("message_id")), eventName });
        inAppMessageListener.inAppMessageListener(null, from);
      } catch (Exception e) {
        logger.setErrorType(ErrorType.ERROR.name());
        logger.setAction(e.getMessage());
        LogFile.createLogFile(logger);
      }
    }

    // Closes the caller's message cursor as well as its own, which is why the caller breaks out of
    // its loop right after this returns.
    if (!cursor.isClosed()) {
      cursor.close();
    }
    if (!unseenTargets.isClosed()) {
      unseenTargets.close();
    }
  }

  /**
   * Writes the caller's snapshot plus one rather than incrementing in SQL; lookupLock keeps two
   * lookups from reading the same snapshot. For example, current_count 2 becomes 3, and at
   * show_count 3 the message drops out of the candidate query.
   */
  private void setCount(String id, int currentCount) {
    try {
      ContentValues values = new ContentValues();
      values.put("current_count", currentCount + 1);
      db.update("AXInAppMessage", values, "message_id=?", new String[] { id });
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    }
  }

  @Override
  public void localSync(Context context, boolean isSync, String table_id) {
    try {

      ContentValues values = new ContentValues();

      values.put("lastSyncDate", System.currentTimeMillis());
      values.put("lastUpdatedDate", System.currentTimeMillis());
      if (isSync) {
        values.put("isSynced", 1);
        values.put("isLocalUpdated", 0);
      } else {
        values.put("isSynced", 0);
        values.put("isLocalUpdated", 1);
      }
      int updatedRows = db.update("AppSync", values, "tableId=?", new String[] { table_id });
      Logger.error(" -- Update -" + updatedRows);
      isLocalSynced = false;
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    }
  }

  @Override
  public void setSelectedNetwork(Context context, String time) {
    try {

      SharedPreferences sharedPreferences =
          context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);

      ContentValues values = new ContentValues();

      values.put("selectedInterval", time);
      db.update("AppConfiguration", values, "app_key=?",
          new String[]{sharedPreferences.getString("APP_KEY", "")});
      Logger.error(time + " -- Update");
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    }
  }

  @Override
  public String getPriorityTable(Context context) {
    if (!isLocalSynced) {
      Cursor cursor = null;
      try {
        cursor = db.query("AppSync", new String[] { "tableId" },
            "isLocalUpdated =? AND isSynced =?", new String[] { "0", "1" }, null, null,
            "priority ASC", "1");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
          String tableId = cursor.getString(0);

          cursor.close();
          if (TextUtils.isEmpty(tableId)) {
            return "-1";
          } else {
            return tableId;
          }
        }
        if (!cursor.isClosed()) {
          cursor.close();
        }
      } catch (Exception e) {
        logger.setErrorType(ErrorType.ERROR.name());
        logger.setAction(e.getMessage());
        LogFile.createLogFile(logger);
      } catch (OutOfMemoryError e) {
        logger.setErrorType(ErrorType.ERROR.name());
        logger.setAction(e.getMessage());
        LogFile.createLogFile(logger);
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
    }
    return "-1";
  }

  @Override
  public int getTime(Context context) {

    Cursor cursor = null, intervalCursor = null;
    int time = 40;
    try {
      cursor = db.query("AppConfiguration", null, null, null, null, null, null, null);
      cursor.moveToFirst();
      // selectedInterval holds the name of the interval column to read
      intervalCursor = db.query("AppConfiguration", new String[]{cursor.getString(cursor.getColumnIndex("selectedInterval"))}
          , null, null, null, null, null);
      intervalCursor.moveToFirst();
      time = intervalCursor.getInt(0);
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    } catch (OutOfMemoryError e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      if (intervalCursor != null && !intervalCursor.isClosed()) {
        intervalCursor.close();
      }
    }
    return time;
  }

  @Override
  public void saveEvent(final String eventName, final EventCategory eventCategory,
      final String actionName, final int from,
      final InAppMessageListener inAppMessageListener) {
    try {
      new Thread(new Runnable() {
        @Override public void run() {
          // The thread prepares a Looper and then quits it before loop(), so loop() returns at
          // once and the thread ends after the insert.
          Looper.prepare();
          Logger.e(eventCategory.getType());
          ContentValues values = new ContentValues();
          values.put("category", eventCategory.getType());
          values.put("event_type", eventName);
          values.put("actionName", actionName);
          db.insert("AXEvents", null, values);

          Utility utility = new Utility();
          utility.markLocalSynced(mContext, Tables.AXEvents.getTableId());
          // The logger instance is shared with other worker threads, so its set-then-write
          // sequence is done under its own monitor.
          synchronized (logger) {
            logger.setAction("Events data saved.");
            logger.setErrorType(ErrorType.INFO.name());
            LogFile.createLogFile(logger);
          }
          Looper.myLooper().quitSafely();
          Looper.loop();
        }
      }).start();
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    }
    getInAppMessageFromDataBase(actionName, from, inAppMessageListener);
  }

  @Override
  public void getAllEvent() {
    Cursor cursor = null;
    try {
      cursor = db.query("AXEvents", new String[] { "rowid", "event_type", "category", "actionName" },
          null, null, null, null, "rowid");
      cursor.moveToFirst();
      final JSONObject object = new JSONObject();
      final JSONArray eventsArray = new JSONArray();
      if (cursor.getCount() > 0) {
        do {
          try {
            JSONObject eventObject = new JSONObject();
            eventObject.put("event_type", cursor.getString(cursor.getColumnIndex("event_type")));
            eventObject.put("category", cursor.getString(cursor.getColumnIndex("category")));
            eventObject.put("actionName", cursor.getString(cursor.getColumnIndex("actionName")));
            eventsArray.put(eventObject);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } while (cursor.moveToNext());
        cursor.moveToLast();
        final String lastRowId = cursor.getString(0);
        try {
          object.put("events", eventsArray);
          Logger.error(object.toString());
          AXApiCalling.getInstance().sendEventInfo(mContext, object.toString(),
              new HttpTaskListener() {
                // After a successful upload the sent rows are deleted and its AppSync row is set
                // to 0/1, so getPriorityTable no longer returns it.
                @Override public void onHttpTaskSuccess(String response) {
                  // disableSDK runs before the delete, so a response that turns the SDK off still
                  // clears the rows that were just sent.
                  disableSDK(response);
                  db.delete("AXEvents", "rowid<=?", new String[] { lastRowId });
                  ContentValues values = new ContentValues();
                  values.put("lastSyncDate", System.currentTimeMillis());
                  values.put("lastUpdatedDate", System.currentTimeMillis());
                  values.put("isSynced", 0);
                  values.put("isLocalUpdated", 1);
                  int updatedRows =
                      db.update("AppSync", values, "tableId=?",
                          new String[] { Tables.AXEvents.getTableId() });
                  Logger.error(" -- Update -" + updatedRows);
                }

                @Override public void onHttpTaskFailure(String error, int errorCode) {
                }
              });
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    } catch (OutOfMemoryError e) {
      logger.setErrorType(ErrorType.ERROR.name());
      logger.setAction(e.getMessage());
      LogFile.createLogFile(logger);
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /**
   * Only ever clears AXConstant.sdkInitialization and never sets it. It clears it when
   * data.sdk_enable exists as an object whose is_acquixure_enable is false or missing. A
   * non-object sdk_enable throws inside the try and is printed.
   */
  private void disableSDK(String response) {
    try {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.has("data")) {
        if (jsonObject.optJSONObject("data").has("sdk_enable")) {
          if (!jsonObject.optJSONObject("data").optJSONObject("sdk_enable").
              optBoolean("is_acquixure_enable")) {
            AXConstant.sdkInitialization = false;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void saveUserFlow(final String screen_class, final String screen_name, final int from,
      final InAppMessageListener inAppMessageListener) {

    if (!TextUtils.isEmpty(screen_class) && !TextUtils.isEmpty(screen_name)) {
      new Thread(new Runnable() {
        @Override public void run() {
          Looper.prepare();
          try {
            Logger.e(screen_name);
            ContentValues values = new ContentValues();
            values.put("screen_class", screen_class);
            values.put("screen_name", screen_name);
            db.insert("UserFlowScreen", null, values);

            Utility utility = new Utility();
            utility.markLocalSynced(mContext, Tables.UserFlowScreen.getTableId());
            synchronized (logger) {
              logger.setAction("User's screen data saved.");
              logger.setErrorType(ErrorType.INFO.name());
              LogFile.createLogFile(logger);
            }
          } catch (Exception e) {
            synchronized (logger) {
              logger.setErrorType(ErrorType.ERROR.name());
              logger.setAction(e.getMessage());
              LogFile.createLogFile(logger);
            }
          }
          Looper.myLooper().quitSafely();
          Looper.loop();
        }
      }).start();
    }
    getInAppMessageFromDataBase(screen_name, from, inAppMessageListener);
  }

  @Override
  public void getAllScreen() {
    final Cursor cursor = db.query("UserFlowScreen",
        new String[] { "rowid", "screen_class", "screen_name" }, null, null, null, null, "rowid");
    cursor.moveToFirst();
    final JSONObject object = new JSONObject();
    final JSONArray array = new JSONArray();
    if (cursor.getCount() > 0) {

      do {
        try {
          JSONObject screenObject = new JSONObject();
          screenObject.put("screen_class", cursor.getString(cursor.getColumnIndex("screen_class")));
          screenObject.put("screen_name", cursor.getString(cursor.getColumnIndex("screen_name")));
          array.put(screenObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } while (cursor.moveToNext());
      cursor.moveToLast();
      final String lastRowId = cursor.getString(0);
      try {
        // The loop always adds at least one object for a non-empty table, unless every put failed,
        // so this check only skips the upload in that case.
        if (array.length() > 0) {
          object.put("flow", array);
          Logger.error(object.toString());
          AXApiCalling.getInstance().sendScreenInfo(mContext, object.toString(),
              new HttpTaskListener() {
                @Override public void onHttpTaskSuccess(String response) {

                  disableSDK(response);

                  db.delete("UserFlowScreen", "rowid<=?", new String[] { lastRowId });
                  ContentValues values = new ContentValues();
                  values.put("lastSyncDate", System.currentTimeMillis());
                  values.put("lastUpdatedDate", System.currentTimeMillis());
                  values.put("isSynced", 0);
                  values.put("isLocalUpdated", 1);
                  int updatedRows =
                      db.update("AppSync", values, "tableId=?",
                          new String[] { Tables.UserFlowScreen.getTableId() });
                  Logger.error(" -- Update -" + updatedRows);
                }

                @Override public void onHttpTaskFailure(String error, int errorCode) {

                }
              });
        }
      } catch (Exception e) {
        logger.setErrorType(ErrorType.ERROR.name());
        logger.setAction(e.getMessage());
        LogFile.createLogFile(logger);
      } catch (OutOfMemoryError e) {
        logger.setErrorType(ErrorType.ERROR.name());
        logger.setAction(e.getMessage());
        LogFile.createLogFile(logger);
      }

    }
    cursor.close();
  }
}
