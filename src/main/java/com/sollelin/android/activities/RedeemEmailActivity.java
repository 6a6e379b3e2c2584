/*
 * Collects an email address to redeem a coupon vote, posts it to the server and routes the user by
 * the reply. onCreate reads the coupon, vendorId and ticket_id extras into the params and data
 * maps. It also prefills the field from the last saved sender email and wires the inflated submit
 * button. A valid email starts DownloadWebPageTask, which builds the vote URL from params, posts a
 * JSON body built from data and hands the reply's email field to onPostExecute, which shows a
 * limit dialog or opens RedeemEmailSend. The image button runs SetState instead, which reapplies
 * the pending state and returns to MainActivity.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.JSONUtils;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.utils.SollelinAsyncTask;
import com.sollelin.android.views.SolleLinButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class RedeemEmailActivity extends YLAPIActivity implements View.OnClickListener {
	private EditText email;
	/**
	 * Set to true when a valid email is submitted and back to false when the request throws.
	 */
	public Boolean bool = false;
	/**
	 * Request body values: ticket_id from the intent and userEmail from the submit handler; both
	 * are read inside DownloadWebPageTask.
	 */
	private HashMap<String,String> data;
	private SolleLinButton btnEmailRedeemSubmit;
	public String userEmail,couponId,vendorId,ticket_id;
	/**
	 * URL path values vendorId and coupon_id, read by DownloadWebPageTask when it builds the vote
	 * address.
	 */
	private Map<String,String> params;
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new spinner and each
	 * onPostExecute dismisses whichever is current.
	 */
	ProgressDialog dialog;
	private RelativeLayout videoContainer;
	private View showDialogButton;
	/**
	 * Only compared against 2 in the submit handler to choose between returning to MainActivity
	 * and sending the request.
	 */
	private int popup_count = 0;
	private TextView Tv_title;
	private LinearLayout mselectDateLyout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem_email);
		email=(EditText)findViewById(R.id.email);
		videoContainer=(RelativeLayout)findViewById(R.id.videoContainer);
		this.Tv_title=(TextView) this.findViewById(R.id.textView1);
		String senderEmail=Prefs.getFiftSender(getApplicationContext());
		// A saved sender email means the user has submitted before, so the field is prefilled and
		// the title is hidden but keeps its space.
		if(senderEmail!=null) {
			email.setText(senderEmail);
			this.Tv_title.setVisibility(View.INVISIBLE);

		}else {
			this.Tv_title.setVisibility(View.VISIBLE);
		}
		email.setBackgroundColor(Color.WHITE);
		email.setVisibility(View.VISIBLE);
		params=new HashMap<String, String>();
		ImageView imageView=(ImageView)this.findViewById(R.id.imageView1);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SetState().execute("");	
			}
		});
		LayoutInflater inflater=LayoutInflater.from(this);
		// Inflated with a null parent and then added to select_date_layout, so the submit button
		// lives in that container.
		showDialogButton = inflater.inflate(R.layout.redeem_submit_now, null);
		btnEmailRedeemSubmit=(SolleLinButton)showDialogButton.findViewById(R.id.show_dialog);
		mselectDateLyout = (LinearLayout)findViewById(R.id.select_date_layout);
		mselectDateLyout.addView(showDialogButton);
		//receiving data from previse activity
		couponId=getIntent().getStringExtra("coupon");
		vendorId=getIntent().getStringExtra("vendorId");
		ticket_id=getIntent().getStringExtra("ticket_id");
		data=new HashMap<String, String>();
		params.put("vendorId",vendorId);
		params.put("coupon_id",couponId);
		data.put("ticket_id",ticket_id);
		btnEmailRedeemSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userEmail=email.getText().toString();
				// The text is saved before validation, so even an invalid entry becomes the next
				// prefill.
				Prefs.setFiftSender(getApplicationContext(), userEmail);
				if(Utils.isValidEmail(userEmail)) {
					data.put("userEmail", userEmail);
					bool=true;
					// At a count of 2 or more no request is sent; CLEAR_TOP brings back an
					// existing MainActivity and drops the screens above it.
					if(popup_count>=2){
						Intent intent = new Intent(RedeemEmailActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else{
						DownloadWebPageTask task=new DownloadWebPageTask();
						task.execute("");
					}
				}else {
					AlertDialog.Builder builder=new AlertDialog.Builder(RedeemEmailActivity.this);
					builder.setMessage("PLEASE ENTER VALID EMAIL ADDRESS");
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						} });
					builder.show();
				}
			}
		});
}

/**
 * Posts the vote on a background thread and returns the reply's email field as a string, or null
 * on any failure.
 */
private class DownloadWebPageTask extends SollelinAsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		String URL;
		// With ticket_id "42", vendorId "7" and coupon_id "9" this gives root +
		// "coupon/42/vote/7/9"; with no ticket the path becomes "coupon/1/vote/7/9".
		if (data.get("ticket_id") != null) {
			URL = API.getAPIRoot() + "coupon/" + data.get("ticket_id") + "/vote/"
					+ RedeemEmailActivity.this.params.get("vendorId").toString() + "/"
					+ RedeemEmailActivity.this.params.get("coupon_id").toString();
		} else {
			URL = API.getAPIRoot()
					+ "coupon/1/vote/" + RedeemEmailActivity.this.params.get("vendorId").toString() + "/"
					+ RedeemEmailActivity.this.params.get("coupon_id").toString();
		}
		HttpPost httppost = new HttpPost(URL);
		// Add the preference store list of headers to request
		for (NameValuePair pair : API.getHttpHeaders(getApplicationContext())) {
			httppost.addHeader(pair.getName(),pair.getValue());
		}

		// Add remaining app specific headers
		httppost.addHeader("Content-Type", "application/json; charset=utf-8");
		httppost.addHeader("Accept-Encoding", "gzip");
		httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT,"Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");

		// Add some data with the post request
		String result=null;
		StringEntity se;
		try {
			JSONObject jsonRequest=new JSONObject();
			// userEmail is present here because the submit handler stores it before starting the
			// task.
			JSONUtils.put(jsonRequest,"email", data.get("userEmail").toString());
			JSONUtils.put(jsonRequest,"ticket_id",data.get("ticket_id"));
			JSONUtils.put(jsonRequest,"device _id",Prefs.getUUID(getApplicationContext()));
			se = new StringEntity(jsonRequest.toString());
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(se);
			Log.w("SENCIDE", "Execute HTTP Post Request");
			final HttpResponse r = httpclient.execute(httppost);
			InputStream content = r.getEntity().getContent();
			Header encoding = r.getFirstHeader("Content-Encoding");
			// The body is unzipped only when the server answers with gzip encoding, since asking
			// for gzip does not force it.
			if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
				content = new GZIPInputStream(content);
			}
			String json=inputStreamToString(content).toString();
			System.out.println(" THIS IS TH JSON "+json);
			JSONObject jObject = new JSONObject(json);
			// A reply without an email key makes getString throw, which the catch turns into a
			// null result.
			result= jObject.getString("email");
		}catch (Exception e) {
			bool=false;
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the client's connections are released either way.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(RedeemEmailActivity.this, null, "LOADING....", true);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		// A reply of "1" opens RedeemEmailSend with the email, "0" shows the daily limit notice,
		// any other value only closes the spinner, and null shows the server error.
		if(result!=null) {
			if(result.equals("0")){
				AlertDialog.Builder builder=new AlertDialog.Builder(RedeemEmailActivity.this);
				builder.setMessage("You have redeemed the coupon for the day\nWait for next 24 hours");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					} });
				builder.show();
			}else if(result.equals("1")){
				Intent intent=new Intent(RedeemEmailActivity.this,RedeemEmailSend.class);
				intent.putExtra("email",data.get("userEmail"));
				startActivity(intent);
			}
		}else {
			AlertDialog.Builder builder=new AlertDialog.Builder(RedeemEmailActivity.this);
			builder.setMessage("There is some issue on server! Please try later");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				} });
			builder.show();
		}

		super.onPostExecute(result);
	}
}

/**
 * Joins the response lines without line breaks using the default charset; on an IOException it
 * logs and returns whatever was read so far.
 */
private StringBuilder inputStreamToString(InputStream is) {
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
	} 

	// Return full string
	return total;
}
@Override
public void onClick(View v) {

}

@Override
protected void onStart() {
	super.onStart();
	try {
		// Reports a screen view to the app's analytics tracker; any failure is only printed so
		// that starting the screen cannot fail.
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Redeem Email Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
public void onAPIRequest(int requestCode) {
	// Hides the base helper's dialog as a request starts, so no API dialog stays on top of this
	// screen.
	mHelper.hideDialog();
}

@Override
public void onAPISuccess(int requestCode, Object requestData) {
}

@Override
public boolean onAPIFailure(int requestCode, Object requestData) {
	mHelper.hideDialog();
	// Shows the failure payload's text as a long toast, then leaves the return value to the base
	// class.
	Toast.makeText(RedeemEmailActivity.this, requestData.toString(), Toast.LENGTH_LONG).show();
	return super.onAPIFailure(requestCode, requestData);
}
/**
 * Reapplies the pending state abbreviation and reloads the game config from its JSON asset in the
 * background, then always goes to MainActivity.
 */
private class SetState extends SollelinAsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {

		try {
				ChangeState ref_cs=new ChangeState();
				ref_cs.stateChangeFromAbbribitaion(getApplicationContext(), API.CURRENT_STATE_ABREVATION);
				// Cleared right after use so the same state change is not applied again later.
				API.CURRENT_STATE_ABREVATION=null;
				GameConfig gameobj=new GameConfig(getApplicationContext());
				gameobj.InitFromJSONAsset(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
			return null;
		}

	@Override
	protected void onPreExecute() {
		dialog=  ProgressDialog.show(RedeemEmailActivity.this, null, "Please wait....", true);	
		super.onPreExecute();
		
	}
	
	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		final Intent intent_state = new Intent(RedeemEmailActivity.this,MainActivity.class);						
		// If MainActivity has not been started, NEW_TASK with CLEAR_TASK opens it in a fresh task;
		// otherwise CLEAR_TOP returns to the existing instance.
		if(!API.IS_MAIN_ACTIVITY_STARTED){
			intent_state.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent_state);
		}else{
			intent_state.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_state);
		}
		super.onPostExecute(result);
	}  
}

}
