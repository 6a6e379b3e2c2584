/*
 * Fetches ad settings with a GET to a fixed path under the API root and stores them in shared
 * state. The two domain strings go into static fields of API, and a map from screen name to ad
 * unit and type goes onto the application object. Nothing is returned. A handled failure is
 * printed, and if it happens part-way, the domains may already be updated while the application's
 * map is not replaced. The context must belong to an application whose getApplicationContext() is
 * a SolleLinApplication.
 */
package com.sollelin.android.tasks;

import android.content.Context;
import android.util.Log;

import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.SollelinAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenxAdsTask extends
SollelinAsyncTask<Void, Void, Void> {

	private Context context;
	
	public OpenxAdsTask(Context ctx){
		this.context =  ctx;
	}
	
	@Override
	protected Void doInBackground(Void... pararm) {
		HttpClient httpclient = new DefaultHttpClient();
		String URL  = API.getAPIRoot()+"second_chance/screen_ads_test";
		HttpGet httppost = new HttpGet(URL);
		for ( NameValuePair nvp : API.getHttpHeaders(context)) {
			httppost.addHeader(nvp.getName(), nvp.getValue());
		}
		 httppost.addHeader("Content-Type","application/json; charset=utf-8");
		 httppost.addHeader("Accept-Encoding", "gzip");
		 httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");
		try {
	         HttpResponse response = httpclient.execute(httppost);
	         InputStream content = response.getEntity().getContent();
	         Header contentEncoding = response.getFirstHeader("Content-Encoding");
	         // This check lowercases the value and tests for "gzip" anywhere in it, which is
	         // looser than the exact match in MyAsyncTask.
	         if (contentEncoding != null && contentEncoding.getValue().toLowerCase().contains("gzip")) {
	        	 content = new GZIPInputStream(content);
	         }
	    	 String json = inputStreamToString(content).toString();
	    	 System.out.println(" THIS IS TH JSON " + json);
	    	 JSONObject jsonObject = new JSONObject(json);
	         // The reply must hold "results" with "domain", "video_ad_url" and an "ads" array
	         // whose entries each carry "adunit", "type" and "screen". Any missing key throws
	         // JSONException, which is caught below.
	         JSONObject resultObject = jsonObject.getJSONObject("results");
	         // These static fields are set before the ads array is read, so they keep the new
	         // values even when a later entry fails to parse.
	         API.OPENX_DOMAIN = resultObject.getString("domain");
	         API.OPENX_VIDEO_DOMAIN = resultObject.getString("video_ad_url");
	         JSONArray jsonArray = resultObject.getJSONArray("ads");
	         int size = jsonArray.length();
	         HashMap<String, OpenxAd> hashMapOpenx = new HashMap<String, OpenxAd>();
	         // Each entry is keyed by its "screen" value, so a repeated screen replaces the
	         // earlier one. An empty array still produces an empty map, and that map replaces the
	         // application's map.
	         for (int i = 0; i < size; i++) {
	        	 OpenxAd openxAd = new OpenxAd();
	        	 JSONObject jsonObj = jsonArray.getJSONObject(i);
	        	 openxAd.setAdUnit(jsonObj.getString("adunit"));
	        	 openxAd.setType(jsonObj.getString("type"));
	        	 hashMapOpenx.put(jsonObj.getString("screen"), openxAd);
			}
	         ((SolleLinApplication) context.getApplicationContext()).setHashMapOpenx(hashMapOpenx);
		}catch(UnsupportedEncodingException UEE){
			UEE.printStackTrace();
		}catch(ClientProtocolException CPE){
			CPE.printStackTrace();
		}catch(IllegalStateException ISE){
			ISE.printStackTrace();
		}catch(IOException IOE){
			IOE.printStackTrace();
		}catch (JSONException JSONE) {
			JSONE.printStackTrace();
		}finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	  /**
	   * Lines are joined without separators. If a read error occurs, the text read so far is
	   * returned.
	   */
	  private  StringBuilder inputStreamToString(InputStream is) {
	      String line = "";
	      StringBuilder total = new StringBuilder();
	      
	      // Wrap a BufferedReader around the InputStream
	      BufferedReader rd = new BufferedReader(new InputStreamReader(is));

	      // Read response until the end
	      try {
	    	  while ((line = rd.readLine()) != null) { 
	    		  total.append(line); 
	    	  }
	      } catch (IOException e) {
			Log.e("inputStreamToString", "during convert");
	    	  e.printStackTrace();
	      } finally {
	    	  try {
	    		  rd.close();
	    	  } catch (IOException e) {
	    		  e.printStackTrace();
	    	  }
	      }
	      
	      // Return full string
	      return total;
	  }
	  
	  /**
	   * As a non-static inner class, each OpenxAd holds a reference to the OpenxAdsTask that
	   * created it.
	   */
	  public class OpenxAd{
		  private String adUnit;
		  private String type;
		  
		public String getAdUnit() {
			return adUnit;
		}
		public void setAdUnit(String adUnit) {
			this.adUnit = adUnit;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		  
	  }
}
