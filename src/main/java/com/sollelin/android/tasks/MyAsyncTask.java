/*
 * Posts a small JSON body holding an email and an optional code to a path under the API root, then
 * hands the parsed JSON reply to a callback. Callers build it with an Activity context and call
 * setURLParm and setJsonObject before running it, because doInBackground reads urlParam and
 * jsonRequest without checking them. onPreExecute shows a wait dialog through the ActivityHelper
 * made in the constructor, and onPostExecute hides it and passes the result to the listener.
 * releaseObjects drops every reference the task holds.
 */
package com.sollelin.android.tasks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sollelin.android.activities.base.ActivityHelper;
import com.sollelin.android.security.AesEncription;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.JSONUtils;
import com.sollelin.android.utils.SollelinAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONObject;

public class MyAsyncTask extends 
            SollelinAsyncTask<Void, Void, JSONObject>{

	private String urlParam;
	private Activity activity;
	private Context context;
	private JSONObject jsonRequest;
	private ActivityHelper mHelper;
	private OnTaskCompleted listener;
	private boolean isForgetPassword ;

	public interface OnTaskCompleted {
	    void onTaskCompleted(JSONObject jsonObject);
	}
	public MyAsyncTask(Context  context , OnTaskCompleted listener){
		this.context = context;
		// The context is cast to Activity, so a caller must pass an Activity or construction
		// throws ClassCastException.
		this.activity = (Activity) context;
		
		this.listener = listener;
		mHelper = new ActivityHelper(activity);
		mHelper.onCreate(); 
	}
	
	/**
	 * The flag decides whether doInBackground sends the body through AesEncription.encodeData or
	 * as plain JSON text.
	 */
	public void setURLParm(String param,boolean isFlagForgetPassword){
		this.urlParam = param ;
		isForgetPassword = isFlagForgetPassword;
	}
	
	/**
	 * param[0] is always stored as "email", so at least one value is required. "code" is added
	 * only when exactly two values are passed; with three or more, "code" is left out.
	 */
	public void setJsonObject(String...param){
		jsonRequest = new JSONObject();
		JSONUtils.put(jsonRequest, "email",param[0]);
		if(param.length == 2 ){
		   JSONUtils.put(jsonRequest, "code",param[1]);
		}
	}
	
	@Override
	protected JSONObject doInBackground(Void... pararm) {
		HttpClient httpclient = new DefaultHttpClient();
		// The root and urlParam are joined as they are, with nothing added between them, so
		// urlParam must be the exact path that follows the root.
		String URL  = API.getAPIRoot()+urlParam;
		HttpPost httppost = new HttpPost(URL);
		for ( NameValuePair nvp : API.getHttpHeaders(context)) {
			httppost.addHeader(nvp.getName(), nvp.getValue());
		}
		 // The shared API headers go on first, followed by the fixed JSON content type and gzip
		 // acceptance.
		 httppost.addHeader("Content-Type","application/json; charset=utf-8");
		 httppost.addHeader("Accept-Encoding", "gzip");
		 httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");
		try {
			 StringEntity se ;
			 if(isForgetPassword){
				 se = new StringEntity(  AesEncription.encodeData(jsonRequest.toString()), "UTF-8");
			 }else{
				 se = new StringEntity(  jsonRequest.toString(), "UTF-8");
			 }
			 se.setContentType(new BasicHeader("Content-Type", "application/json"));
			 httppost.setEntity(se);
			 Log.w("SENCIDE", "Execute HTTP Post Request");
	         HttpResponse response = httpclient.execute(httppost);
	    	 InputStream content = response.getEntity().getContent();
	    	 Header encoding = response.getFirstHeader("Content-Encoding");
	    	 // The reply is decompressed only when Content-Encoding equals "gzip", ignoring case;
	    	 // any other value is read as-is.
	    	 if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
	    		 content = new GZIPInputStream(content);
	    	 }
	    	 // The reader helper drops line breaks, which does not change how the JSON text
	    	 // parses.
	    	 String json = inputStreamToString(content).toString();
	    	 System.out.println(" THIS IS TH JSON " + json);
	    	 return  new JSONObject(json);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// This runs on success and failure alike, so each run's client is shut down before the
			// method returns.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		String pleaseWait = "Please wait...";
		mHelper.showDialog(pleaseWait);	
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		// This uses mHelper and listener, so releaseObjects must not be called before the task
		// finishes.
		mHelper.hideDialog();
	    this.listener.onTaskCompleted(result);
		super.onPostExecute(result);
	}
	
	  /**
	   * Lines are appended without separators. If a read error occurs, the text read so far is
	   * returned, and the caller then fails to parse it.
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
	   * After this call, onPreExecute and onPostExecute would find a null helper and listener, so
	   * it belongs after the task has completed.
	   */
	  public void releaseObjects(){
		context = null;
		activity = null;
		if(mHelper != null){
			mHelper.releaseObject();
		}
		mHelper = null;
		listener = null;
		urlParam = null;
		jsonRequest = null;
	  }
	   
}
