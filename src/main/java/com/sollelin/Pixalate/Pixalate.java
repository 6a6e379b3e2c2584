/*
 * Builds a request URL for one of two Pixalate calls, a suspect (fraud) lookup or an impression
 * pixel, and starts a PixalateAPI task to send it. The URL, the request kind and the context are
 * kept in static fields, not passed to the task. PixalateAPI reads requestURL when it runs and
 * hands the response back to onPixalateSuccess or onPixalateFail together with notifire. Each
 * entry point overwrites all three fields before starting its task, so they always describe the
 * request that was built last.
 */
package com.sollelin.Pixalate;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;

import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.security.NetworkInformation;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class Pixalate
{
   /**
    * Set by both entry points; onPixalateSuccess later uses it to save the fraud probability into
    * Prefs.
    */
   private static Context          sContext;
   /**
    * The task reads this static field instead of its execute arguments, so it must be assigned
    * before the task starts.
    */
   public static String            requestURL;
   /**
    * Tells onPixalateSuccess how to read the response body: as a probability for Fraud, or as a
    * plain success log entry for Impression.
    */
   public static EnumPixalateResponseAPI notifire;
   private static String Pixalate_Login_Id = "YOUR_PIXALATE_USERNAME";
   private static String Pixalate_Login_password = "YOUR_PIXALATE_PASSWORD";
   
   public static void fraudAPI(Context context)
   {
      try
      {
         sContext = context;
         String googleAdIDString =Prefs.getAdvertiseid(context);
         String ipAddressString = NetworkInformation.getPublicIpAddress(context);
        
         // A throwaway WebView is created only to read the default user agent string, and it is
         // destroyed straight away.
         WebView wv = new WebView(context);
         String userAgentString =  wv.getSettings().getUserAgentString();
         wv.destroy();
         
          // The ip and deviceId values go into the URL as they are; only the user agent is
          // URL-encoded.
          requestURL = "http://api.adrta.com/services/2012/Suspect/get?username=" + Pixalate_Login_Id + "&password=" + Pixalate_Login_password
                     + "&ip="
                     + ipAddressString
        		     + "&deviceId="
                     + googleAdIDString
                     + "&userAgent="
                     + convertStringEncodeUTF8(userAgentString);
       
         notifire = EnumPixalateResponseAPI.Fraud;

         // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks rather
         // than queueing on the serial executor.
         new PixalateAPI().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      }
      catch (Exception e)
      {
         // Any exception before the task starts is only printed, and no request is sent.
         e.printStackTrace();
      }
   }
   
 
   /**
    * Builds the impression pixel URL. kv11 and cb get a fresh random UUID on every call, and kv16
    * and kv17 use Java's default double-to-string form.
    */
   public static void impressionTagforProvider(String provider, String plc, String internal_plc, Context context, String supply_type)
   {
      try
      {
         sContext = context;
         String dvid = "v";
         String client_ID = "yoo";
         String partner_ID = "yoo";
         String advertiser_ID =convertStringEncodeUTF8(provider);
         String kv3_userID=Prefs.getUserIdFromBackEnd(context);
         String kv4_ip=NetworkInformation.getPublicIpAddress(context);
         String kv5_plc = plc;
         String kv11_auctionID = UUID.randomUUID().toString();
         String kv12_internal_placementID = internal_plc;
         double kv16_lat = Prefs.getLatitude(context);
         double kv17_long = Prefs.getLongitude(context);
         String kv18_bundle_ID = "com.sollelin.android";
         String kv19_device_id = Prefs.getAdvertiseid(context);
         String kv25_appName = "SolleLin";
         String kv24_supply_type = supply_type;
         // Android and the release are joined with no separator, so a release of "9" gives
         // "Android9".
         String kv26_device_OS = "Android" + android.os.Build.VERSION.RELEASE;
         WebView wv = new WebView(context);
         String kv27_user_agent = convertStringEncodeUTF8(wv.getSettings().getUserAgentString());     
         wv.destroy();
         String kv28_deviceModel = android.os.Build.MODEL;
         String cb = UUID.randomUUID().toString();
         // host() chooses between the public host and the local-server path.
         requestURL = host("https://adrta.com") + "/i?dvid=" + dvid 
                     + "&clid=" + client_ID 
                     + "&paid=" + partner_ID 
                     + "&avid=" + advertiser_ID 
                     + "&kv3=" + convertStringEncodeUTF8(kv3_userID)
                     + "&kv4=" + kv4_ip 
                     + "&kv5=" + convertStringEncodeUTF8(kv5_plc) 
                     + "&kv11=" + kv11_auctionID 
                     + "&kv12=" + convertStringEncodeUTF8(kv12_internal_placementID) 
                     + "&kv16=" + kv16_lat 
                     + "&kv17=" + kv17_long
                     + "&kv18=" + kv18_bundle_ID 
                     + "&kv19=" + kv19_device_id 
                     + "&kv25=" + kv25_appName 
                     + "&kv26=" + kv26_device_OS
                     + "&kv27=" + kv27_user_agent 
                     + "&kv28=" + kv28_deviceModel 
                     +"&cb="+cb
                     + "&kv24=" + convertStringEncodeUTF8(kv24_supply_type);
         notifire = EnumPixalateResponseAPI.Impression;

         new PixalateAPI().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The host of the impression pixel: the local server's stand-in of it when the app is pointed at a local
    * server (SetDomain).
    */
   private static String host(String outsideHost)
   {
      return SetDomain.loclaBuildisEnable ? API.BASE_URL + "/pixalate" : outsideHost;
   }

   /**
    * Encodes for URL query use, so "a b&c" becomes "a+b%26c". If encoding throws, for example
    * because the input is null, the method returns an empty string.
    */
   public static String convertStringEncodeUTF8(String simpleString)
   {

      String encodedString;
      encodedString = "";
      try
      {
         encodedString = URLEncoder.encode(simpleString, "utf-8");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return encodedString;
   }
   
   
   public static void onPixalateSuccess(String response, EnumPixalateResponseAPI notifire)
   {
	try {  
		Logger         objLog = new Logger();
	      objLog.setAdType("Pixalate");
	      // The log event is "notifire" followed by the enum name, for example "notifireFraud".
	      objLog.setAdEvent("notifire"+ notifire);
	      LogFile.createLogFile(objLog);
	      LogFile.createLogLocal(objLog); 
	      JSONObject jsonObject = new JSONObject(response);
	      switch(notifire){
	      case Fraud :
	    	     
	    	     // The probability is read as a double and narrowed to a float. A missing key or a
	    	     // body that is not JSON throws, is caught below, and nothing is stored.
	    	     float Prob = (float)jsonObject.getDouble("probability");
	             Prefs.setPixalateFroudProb(sContext, Prob);
	             objLog.setAdEvent("probability="+Prob);
	    	     LogFile.createLogFile(objLog); 
	    	     break;
	      case Impression : 
	    	     	objLog.setAdEvent("impression,success");
		    	    LogFile.createLogFile(objLog); 
		    	    LogFile.createLog(objLog);
		    	    break;
	      }
	      
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
   /**
    * PixalateAPI calls this when the response is null. It takes no further action.
    */
   public static void onPixalateFail(String response, EnumPixalateResponseAPI notifire){
  }

  
}
