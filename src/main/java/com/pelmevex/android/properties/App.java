package com.pelmevex.android.properties;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import com.pelmevex.android.utils.Loggy;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App {
	
	/**
	 * Created lazily by getInstance. getAppProperties returns it without creating it, so it is
	 * null until getInstance has been called once.
	 */
	private static App appProperties;
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * These stay 0 unless a location is read, and canTrackLatLon(false) sets them back to 0.
	 */
	private double latitude = 0, longitude = 0;
	private boolean geolocation = false;
	private boolean vibrate;
	private boolean camera;
	private boolean calendar;
	private String orientation;
	
	private String appBundle;
	private String appDisplayName;
	private String appVersion;
	private String sessionId;
	private String appID;
	
	private boolean MBCD;
	
	/**
	 * initDevicePermissions writes only the "feat" key here. It sets the field to null when no
	 * feature applies, so callers of getAdditionalTargetingFeatures must handle null.
	 */
	private Map<String, String> additionalTargetingFeatures = new HashMap<String, String>();
	
	private String TAG = "App";
	
	
	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized App getInstance() {
		if (appProperties == null) {
			appProperties = new App();
		}
		return appProperties;
	}

    /**
     * Calling this again replaces every value, including the session id, so each call starts a new
     * session.
     */
    public void setAppProperties(Context context, String appID) {
    	initSessionID();
        initAppInfo(context);
        initLocation(context);
        initDevicePermissions(context);
        initScreenOrientation(context);
        setAppID(appID);
    }
    
    
    public void setAppID(String appID) {
    	this.appID = appID;
    }
    
    
    // Builds a UUID-like id (8-4-4-4-rest) from two random hex strings
    private void initSessionID() {
    	// Two 16-digit strings give 32 characters, which are cut at 8, 12, 16 and 20, so the last
    	// group (the "rest") is 12 characters long.
    	String signature = (createRandomLongHexString()) + (createRandomLongHexString());
    	sessionId = signature.substring(0,8)+"-"+signature.substring(8,12)+"-"+signature.substring(12,16)+"-"+signature.substring(16,20)+"-"+signature.substring(20);
    }
    
    
    private String createRandomLongHexString(){
    	Long longNumb = RANDOM.nextLong();
    	// %016X pads to sixteen upper-case hex digits. A negative long prints in its
    	// 16-digit two's-complement form.
    	String out = String.format("%016X", longNumb);
    	
    	Loggy.log(TAG, "partial session id created: "+ out);
    	return out;
    }
    
    
    private void initAppInfo(Context context) {
	    this.appBundle = context.getPackageName();
	    
	    try {
		    // labelRes is 0 when the label is a plain string rather than a resource. getString
		    // then throws, and control moves to the package-manager fallback.
		    appDisplayName = context.getResources().getString(context.getApplicationInfo().labelRes);
	    } catch (Exception e) {
	    	try {
	    		PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = packageManager.
				getApplicationInfo(context.getPackageName(),0);
				CharSequence finalName = packageManager.getApplicationLabel(applicationInfo);
				appDisplayName = finalName.toString();
				Loggy.log(TAG, "Raw string" + appDisplayName);
	    	} catch (Exception ex) {
	    		appDisplayName = "No_Display_Name";
	    		Loggy.log(TAG, "label not found");
	    	}
	    }
	    
	    try {
	    	PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    	this.appVersion = pInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    	Loggy.log(TAG, "could not find application version for package name " + context.getPackageName(), e);
	    	this.appVersion = "0.0.0.0";
	    }
    }
    
    
    private void initLocation(Context context) {
    	try {
	    	PackageManager packageManager = context.getPackageManager();
	    	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
	    	
	    	// Either coarse or fine permission is enough. In both cases only the network provider
	    	// is asked.
	    	if (packageManager.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED || 
	    			packageManager.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
	    		
	    		// getLastKnownLocation can return null. Calling a method on null then throws
	    		// inside the try, the catch logs it, and geolocation stays false with the
	    		// coordinates unchanged.
	    		Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 
	    		longitude = currentLocation.getLongitude();
	    		latitude = currentLocation.getLatitude();
	    		
	    		geolocation = true;
	    		
	    	}
    	} catch (Exception e) {
    		Loggy.log(TAG, "Couldn't access permissions");
    	}
    }
    
    
    private void initDevicePermissions(Context context) {
    	try {
	        PackageManager packageManager = context.getPackageManager();
	        
	        if (packageManager.checkPermission(android.Manifest.permission.VIBRATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
	          vibrate = true;
	        } else {
	          vibrate = false;
	        }
	        if (packageManager.checkPermission(android.Manifest.permission.WRITE_CALENDAR, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
	          calendar = true;
	        } else {
	          calendar = false;
	        }
	        
	        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
	            camera = true;
	        } else {
	            camera = false;
	        }
    	} catch (Exception e) {
    		Loggy.log(TAG, "Couldn't access permissions");
    	}
    	
		
		// This reads the geolocation value that initLocation set, which is why setAppProperties
		// runs initLocation first.
		List<String> feat = new ArrayList<String>();
		
		if (geolocation) {
			feat.add("geo");
		}
		
		if (calendar) {
			feat.add("cal");
		}
		
		if (camera) {
			feat.add("cam");
		}
		
		if (vibrate) {
			feat.add("vib");
		}

		// Features are sent as one comma separated "feat" value
		if (feat.size() > 0 && additionalTargetingFeatures == null) {
			additionalTargetingFeatures = new HashMap<String, String>();
		}
		// Only the "feat" key is written and any other keys in the map stay. For example, with
		// only camera and vibrate granted the loop produces "cam,vib".
		if (feat.size() == 0) {
			additionalTargetingFeatures = null;
		} else if (feat.size() == 1) {
			additionalTargetingFeatures.put("feat", feat.get(0));
			
		} else {
			StringBuffer out = new StringBuffer();
            for (int i = 0; i < feat.size()-1; i++)
            {
                 out.append(feat.get(i));
                 out.append(",");
            }
            out.append(feat.get(feat.size()-1));
            additionalTargetingFeatures.put("feat", out.toString());
		}

    }
    
    
    private void initScreenOrientation(Context context) {
        // Every value other than portrait, including undefined, is reported as landscape.
        if ( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) { 
        	orientation = "portrait";
        } else { 
        	orientation = "landscape";
        }        
    }
    
    
    /**
     * Passing false clears only the coordinates and leaves geolocation as it was. Passing true
     * changes nothing.
     */
    public void canTrackLatLon(boolean canTrack) {
    	if (!canTrack) {
    		latitude = 0;
    		longitude = 0;
    	}
    }
    

	public static App getAppProperties() {
		return appProperties;
	}

	public String getAppBundle() {
		return appBundle;
	}

	public String getAppDisplayName() {
		return appDisplayName;
	}

	public String getAppVersion() {
		return appVersion;
	}
	
    public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isGeolocation() {
		return geolocation;
	}

	public boolean canVibrate() {
		return vibrate;
	}

	public boolean canTakePhoto() {
		return camera;
	}

	public boolean canWriteCalendar() {
		return calendar;
	}

	public String getOrientation() {
		return orientation;
	}
	
	public String getSessionId(){
		return sessionId;
	}
	
	public String getAppID(){
		return appID;
	}

	public boolean isMBCD() {
		return MBCD;
	}

	public void setMBCD(boolean MBCD) {
		this.MBCD = MBCD;
	}

	/**
	 * Replaces the whole map. A later setAppProperties call writes "feat" into the map given here,
	 * or sets the field to null when no feature applies.
	 */
	public void setAdditionalTargetingFeatures(Map<String, String> additionalTargetingFeatures) {
		this.additionalTargetingFeatures = additionalTargetingFeatures;
	}


	public Map<String, String> getAdditionalTargetingFeatures() {
		return additionalTargetingFeatures;
	}
	

}
