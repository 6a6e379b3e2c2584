/*
 * Sends the GET request that Pixalate last stored in requestURL. Before the request it logs the
 * URL with the password masked. In the background it fetches the body, returning null on any
 * exception. On the main thread it passes the body, or the null, to Pixalate's success or failure
 * callback.
 */
package com.sollelin.Pixalate;

import android.os.AsyncTask;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.CustomHttpClient;

public class PixalateAPI extends AsyncTask<String, String, String>
{
   /**
    * One logger is shared by all callbacks, and each step overwrites its event text before
    * writing.
    */
   private Logger objLog;

   public PixalateAPI()
   {
      objLog = new Logger();
      objLog.setAdType("PixalateAPI Sync");
   }
   
   @Override
   protected void onPreExecute()
   {
      super.onPreExecute();
      // The request URL may carry the login password, keep it out of the log
      String loggedURL = Pixalate.requestURL == null ? null
            : Pixalate.requestURL.replaceAll("password=[^&]*", "password=***");
      // The regex replaces everything after "password=" up to the next "&", so "password=abc&ip=1"
      // is logged as "password=***&ip=1".
      objLog.setAdEvent("API request=" + loggedURL);
      LogFile.createLogFile(objLog);
      LogFile.createLogLocal(objLog);
   }

   @Override
   protected String doInBackground(String... url)
   {
      try
      {
    	 
         // The url varargs are ignored, and the request always uses Pixalate.requestURL.
         return CustomHttpClient.executeHttpGet(Pixalate.requestURL);

      }
      catch(Exception e)
      {
         objLog.setAdEvent("API fail SocketTimeoutException");
         LogFile.createLogFile(objLog);
         return null;
      }
   }

   @Override
   protected void onPostExecute(String response)
   {
      try
      {
         // A null from doInBackground, meaning any failure, selects onPixalateFail.
         if(response!=null)
         {
        	
            Pixalate.onPixalateSuccess(response,Pixalate.notifire);
         }
         else
         {
        	
            Pixalate.onPixalateFail(response,Pixalate.notifire);
         }
         
      }
      catch (Exception e)
      {
         objLog.setAdEvent("API Fail exception");
         e.printStackTrace();
      }
   }
}
