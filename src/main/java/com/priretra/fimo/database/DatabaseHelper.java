/*
 * Defines the SQLite schema for a local store of error reports, and hands out a single shared
 * SQLiteOpenHelper through getInstance. Callers read and write rows using the public table and
 * column name constants, so those strings must match the CREATE statements below. The schema has
 * three tables: API error rows with device, network and location columns, a plain location table,
 * and a custom error table that also holds memory, storage and network readings. Every column is
 * VARCHAR and no table has a key or constraint, so duplicate rows are kept.
 */
package com.priretra.fimo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Changing this name makes the helper open a new, empty database file instead of the existing
	 * one.
	 */
	public static final String DATABASE_NAME = "Detecxure.db";

	public static final String TABLE_ERROR_DETAIL = "errorDetail";
	public static final String TABLE_LOCATION = "location";
	public static final String TABLE_CUSTOM_ERROR = "custom_error_detail";
	/**
	 * Stays null until the first getInstance call, then is kept for the life of the process.
	 */
	private static DatabaseHelper mInstance = null;


	/*
	  intializing database variables
	 */
	public static final String ERROR_DEVICE_INFO_KEY = "device_info_key";
	public static final String ERROR_APP_KEY = "app_key";
	public static final String ERROR_API_NAME = "api_name";
	public static final String ERROR_STATUS_CODE = "status_code";
	public static final String ERROR_NETWORK_TYPE = "network_type";
	/**
	 * This has the same value as NETWORK_STRENGTH in the custom error table. These values are the
	 * stored column names, spelling included, so changing one without raising the version breaks
	 * queries on existing databases.
	 */
	public static final String ERROR_NETWORK_STRENGTH = "network_strenth";
	public static final String ERROR_USER_OS_VERSION_CODE = "os_version_code";
	public static final String ERROR_USER_OS_VERSION_NAME = "os_version_name";
	public static final String ERROR_NETWORK_CATEGORY = "network_category";
	public static final String ERROR_TITLE = "error_title";
	public static final String ERROR_USER_OS_VERSION = "os_version";
	/**
	 * These location columns hold the same strings as the USER_ constants, so either set of
	 * constants names the matching column in both tables.
	 */
	public static final String ERROR_USER_CITY = "city";
	public static final String ERROR_USER_COUNTRY = "country";
	public static final String ERROR_USER_LANDMARK = "landmark";
	public static final String ERROR_USER_LATITUDE = "latitude";
	public static final String ERROR_USER_LONGITUDE = "longitude";
	public static final String ERROR_USER_STATE = "state";
	public static final String ERROR_USER_ZIPCODE = "zipcode";
	public static final String ERROR_USER_DEFINED_ERROR_CODE = "user_defined_error_code";
	public static final String ERROR_API_METHOD = "method";
	public static final String ERROR_REQUEST_PARAMS = "request_params";
	public static final String ERROR_DATE_TIME = "date_time";
	public static final String ERROR_MESSAGE = "error_message";
	public static final String ERROR_DES = "error_description";
	public static final String ERROR_USER_ADDRESSLINE = "address_line";


	/*
	  custom error details table
	*/
	public static final String CUSTOM_ERROR_TITLE = "error_title";
	public static final String CUSTOM_ERROR_DESC = "error_desc";
	public static final String CUSTOM_SUB_ERROR_TYPE = "sub_error_type";
	public static final String CUSTOM_ERROR_DATE_TIME = "date_time";
	public static final String CUSTOM_ERROR_TYPE_NAME = "error_type_name";
	public static final String CUSTOM_SUB_ERROR_TYPE_NAME = "sub_error_type_name";
	public static final String CUSTOM_ERROR_TYPE = "error_type";
	public static final String CUSTOM_ERROR_CODE = "error_code";

	/*
	  device state details
	*/
	public static final String IS_LOW = "isLowMemory";
	/**
	 * The device state columns appear only in the custom_error_detail table, after its error
	 * fields.
	 */
	public static final String AVAILABLE_EXTERNAL = "available_external";
	public static final String TOTAL_EXTERNAL = "total_external";
	public static final String AVAILABLE_INTERNAL = "available_internal";
	public static final String FREE_RAM = "free_RAM";
	public static final String TOTAL_INTERNAL = "total_internal";
	public static final String TOTAL_RAM = "total_RAM";
	public static final String NETWORK_STRENGTH = "network_strenth";
	public static final String NETWORK_STRENGTH_CATEGORY = "network_strength_category";
	public static final String NETWORK_TYPE = "network_type";

	/*
	   location details
	  */

	public static final String USER_LATITUDE = "latitude";
	public static final String USER_LONGITUDE = "longitude";
	public static final String USER_CITY = "city";
	public static final String USER_ZIPCODE = "zipcode";
	public static final String USER_LANDMARK = "landmark";
	public static final String USER_ADDRESSLINE = "address_line";
	public static final String USER_COUNTRY = "country";
	public static final String USER_STATE = "state";

	/**
	 * Raising this makes the next open of an older database call onUpgrade, which wipes all three
	 * tables.
	 */
	private static final int DATABASE_VERSION = 2;


	/**
	 * Synchronized so that two threads calling at once cannot each build a helper. Only the first
	 * call's context is kept, and later ctx arguments are ignored. The file itself is opened or
	 * created on the first getWritableDatabase or getReadableDatabase call, and onCreate or
	 * onUpgrade runs at that point.
	 */
	public static synchronized DatabaseHelper getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(ctx);
		}
		return mInstance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the database has no tables yet. The statements are plain CREATE TABLE without IF
	 * NOT EXISTS, so they fail if a table already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_ERROR_DETAIL);
		db.execSQL(CREATE_TABLE_LOCATION);
		db.execSQL(CREATE_TABLE_CUSTOM_ERROR);

	}

	/**
	 * The version numbers are ignored: any upgrade, for example from 1 to 2, drops and recreates
	 * every table, so all stored rows are lost. The drops must come before onCreate, because its
	 * CREATE TABLE statements would fail on tables that still exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ERROR_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOM_ERROR);
		onCreate(db);
	}

	// Table Create Statements
	// error detail table create statement
	private static final String CREATE_TABLE_ERROR_DETAIL = "CREATE TABLE "
			+ TABLE_ERROR_DETAIL + "("
			+ ERROR_DEVICE_INFO_KEY + " VARCHAR ,"
			+ ERROR_APP_KEY + " VARCHAR,"
			+ ERROR_API_NAME + " VARCHAR,"
			+ ERROR_STATUS_CODE + " VARCHAR,"
			+ ERROR_NETWORK_TYPE + " VARCHAR,"
			+ ERROR_NETWORK_STRENGTH + " VARCHAR,"
			+ ERROR_USER_OS_VERSION_CODE + " VARCHAR,"
			+ ERROR_USER_OS_VERSION_NAME + " VARCHAR,"
			+ ERROR_NETWORK_CATEGORY + " VARCHAR,"
			+ ERROR_TITLE + " VARCHAR,"
			+ ERROR_USER_OS_VERSION + " VARCHAR,"
			+ ERROR_USER_CITY + " VARCHAR,"
			+ ERROR_USER_COUNTRY + " VARCHAR,"
			+ ERROR_USER_LANDMARK + " VARCHAR,"
			+ ERROR_USER_LATITUDE + " VARCHAR,"
			+ ERROR_USER_LONGITUDE + " VARCHAR,"
			+ ERROR_USER_STATE + " VARCHAR,"
			+ ERROR_USER_ZIPCODE + " VARCHAR,"
			+ ERROR_USER_DEFINED_ERROR_CODE + " VARCHAR,"
			+ ERROR_API_METHOD + " VARCHAR,"
			+ ERROR_REQUEST_PARAMS + " VARCHAR,"
			+ ERROR_DATE_TIME + " VARCHAR,"
			+ ERROR_MESSAGE + " VARCHAR,"
			+ ERROR_DES + " VARCHAR,"
			+ ERROR_USER_ADDRESSLINE + " VARCHAR"
			+ " );";

	//table to create location table
	private static final String CREATE_TABLE_LOCATION = "CREATE TABLE "
			+ TABLE_LOCATION + "("
			+ USER_ADDRESSLINE + " VARCHAR ,"
			+ USER_CITY + " VARCHAR,"
			+ USER_COUNTRY + " VARCHAR,"
			+ USER_LANDMARK + " VARCHAR,"
			+ USER_LATITUDE + " VARCHAR,"
			+ USER_LONGITUDE + " VARCHAR,"
			+ USER_STATE + " VARCHAR,"
			+ USER_ZIPCODE + " VARCHAR"
			+ " );";

	//table to create custom error table
	private static final String CREATE_TABLE_CUSTOM_ERROR = "CREATE TABLE "
			+ TABLE_CUSTOM_ERROR + "("
			+ CUSTOM_ERROR_TITLE + " VARCHAR ,"
			+ CUSTOM_ERROR_DESC + " VARCHAR,"
			+ CUSTOM_SUB_ERROR_TYPE + " VARCHAR,"
			+ CUSTOM_ERROR_DATE_TIME + " VARCHAR,"
			+ CUSTOM_ERROR_TYPE_NAME + " VARCHAR,"
			+ CUSTOM_SUB_ERROR_TYPE_NAME + " VARCHAR,"
			+ CUSTOM_ERROR_TYPE + " VARCHAR,"
			+ CUSTOM_ERROR_CODE + " VARCHAR,"
			+ IS_LOW + " VARCHAR,"
			+ AVAILABLE_EXTERNAL + " VARCHAR,"
			+ TOTAL_EXTERNAL + " VARCHAR,"
			+ AVAILABLE_INTERNAL + " VARCHAR,"
			+ FREE_RAM + " VARCHAR,"
			+ TOTAL_INTERNAL + " VARCHAR,"
			+ TOTAL_RAM + " VARCHAR,"
			+ NETWORK_STRENGTH + " VARCHAR,"
			+ NETWORK_STRENGTH_CATEGORY + " VARCHAR,"
			+ NETWORK_TYPE + " VARCHAR"
			+ " );";
}
