// Stand-in for Google Play services, which cannot be had here: only the members this project calls.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
