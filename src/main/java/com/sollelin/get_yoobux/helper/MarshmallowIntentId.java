package com.sollelin.get_yoobux.helper;

/**
 * This class is used for taking intentId for marshmallow phone.
 */

public class MarshmallowIntentId {
    /**
     * Request codes for runtime permission requests. Each must stay distinct so the result
     * callback can tell which request was answered.
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    public static final int READ_SMS_INTENT_ID = 2;
    public static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;
    public static final int ACCESS_CONTACTS_INTENT_ID = 4;
    public static final int ACCESS_CAMERA_INTENT_ID = 5;
    public static final int ACCESS_CALL_INTENT_ID = 6;
}
