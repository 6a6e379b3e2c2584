/*
 * Connects the user to Twitter and then acts according to which screen started it. On the account
 * screen it saves the profile and logs in to the app's backend, on the share menu it posts a
 * message with a bundled image, and on the invite screen it hands the connected client back.
 * onTwitterClick either uses a stored access token at once or starts authorization, whose outcome
 * arrives through mTwLoginDialogListener. setTwiteMessge must be called before a post.
 */
package com.sollelin.android.activities.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.ShareMenuActivity;
import com.sollelin.android.activities.dialog.CustomizeDialog;
import com.sollelin.android.twitter.TwitterApp;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.second_chance.InviteFriendsActivity;

import java.io.IOException;
import java.io.InputStream;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLogin{

	SharedPreferences sharedpreferences;
	
	private String profileId,profileName,profileUrl=null;
	private String twiteMessge;	
	private CustomizeDialog customizeDialog;
	/**
	 * True when the token came from a login finished in this session; sendTwitteMessage then
	 * clears the token after posting, whether or not the post succeeded, so the next share asks to
	 * log in again.
	 */
	private boolean flag_twitter_has_not_accessToken;
	
	private Context context;
	private TwitterApp mTwitter;

	
	/**
	 * Returns true only when a stored token was found and handled at once; false means
	 * authorization was started and the result will come later through the listener.
	 */
	public boolean onTwitterClick(Context activity){
		this.context = activity;

		// Permits network calls on the calling thread, which sendTwitteMessage relies on when it
		// runs from this method or from the listener.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		try {
			// Create the Twitter object
			mTwitter = new TwitterApp(activity,
					"YOUR_TWITTER_CONSUMER_KEY",
					"YOUR_TWITTER_CONSUMER_SECRET");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTwitter.setListener(mTwLoginDialogListener);
		
		// check first if we need to go through the login process
		if (mTwitter.hasAccessToken()) {
			// The user already login and has authorized the app
			if(context instanceof ShareMenuActivity){
				ShareMenuActivity.flagTwiteerFirstTime = true;
				// A token that already existed is kept after posting.
				flag_twitter_has_not_accessToken  = false;
				((ShareMenuActivity)context).localyticsEventTag("twitter", "yes");
				sendTwitteMessage();
			}
			
		     if(context instanceof InviteFriendsActivity){
		    	((InviteFriendsActivity) context).callbackTwitterLogin(mTwitter,false);
		    } 
		     // On the account screen a stored token is cleared instead of reused, yet true is
		     // still returned.
		     if(context instanceof AccountActivity){
					mTwitter.resetAccessToken();
				}
		     
			return true;
		} else {
			// The outcome arrives in onComplete or onError.
			mTwitter.authorize();
		}
		return false;
	}
	
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {

		@Override
		public void onComplete(String value) {
			// The screen name doubles as the login email, with the source marked as twitter,
			// before the backend login is called; any failure here shows a toast instead.
			if(context instanceof AccountActivity){	
				try {
					profileName = mTwitter.mTwitter.getScreenName();
					profileUrl = mTwitter.getUserImageUrl();
					Prefs.setTwitterUserURL(context,profileUrl);
					Prefs.setTwitterUserName(context,profileName);
					Prefs.setLoginEmail(context,profileName);
					Prefs.setEmailSource(context,"twitter");
					
					API.Login((AccountActivity)context, null, AccountActivity.reset_date_onupdate);
					Common.setTuneEvent("Twitter log-in");
				} 
				catch(Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "Twitter connection failed",
							Toast.LENGTH_LONG).show();
				}
			}
			
			else if(context instanceof ShareMenuActivity){
				((ShareMenuActivity)context).localyticsEventTag("twitter", "yes");
				// The token was just granted, so sendTwitteMessage clears it after posting.
				flag_twitter_has_not_accessToken  = true;
				ShareMenuActivity.flagTwiteerFirstTime = true;
				sendTwitteMessage();
					
			}
			 if(context instanceof InviteFriendsActivity){
			    	((InviteFriendsActivity) context).localyticsEventTag("twitter", "yes");
			    	((InviteFriendsActivity) context).callbackTwitterLogin(mTwitter,true);
			  } 
			
		}

		@Override
		public void onError(String value) {
			if (context instanceof AccountActivity){
				((AccountActivity)context).localyticsEventTag("twitter attempt", "no");
			}
			if(context instanceof ShareMenuActivity) {
				((ShareMenuActivity)context).localyticsEventTag("twitter", "no");
			}	
			if(context instanceof InviteFriendsActivity){
		    	((InviteFriendsActivity) context).localyticsEventTag("twitter", "no");
		    } 
			ShareMenuActivity.flagTwiteerFirstTime=true;
			// The token is dropped on failure so the next click starts authorization again.
			mTwitter.resetAccessToken();
			Toast.makeText(context, "Twitter connection failed",
					Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Builds a separate twitter4j client from the token held by mTwitter, attaches the raw logo
	 * resource as media and posts twiteMessge; the context must be a ShareMenuActivity, since
	 * success is reported by casting to it.
	 */
	public void sendTwitteMessage(){
		InputStream is = null;
		 try {
   	      
             ConfigurationBuilder builder = new ConfigurationBuilder();
             builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
             builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
             Configuration configuration = builder.build();
             TwitterFactory factory = new TwitterFactory(configuration);
             Twitter twitter = factory.getInstance(mTwitter.getAccessToken());
             StatusUpdate status;
             status = new StatusUpdate(twiteMessge);
             
          // Image Path
              is = context.getResources().openRawResource(R.drawable.yoolottologo);
             status.setMedia("test.jpg", is);
		Status response = twitter.updateStatus(status);
		Log.d("Status", response.getText());
		((ShareMenuActivity)context).onTwiteSuccefuly();
		if(flag_twitter_has_not_accessToken ){
			mTwitter.resetAccessToken();}
		}catch (Exception e) {
			if(flag_twitter_has_not_accessToken ){
				mTwitter.resetAccessToken();}
			e.printStackTrace();
			Toast.makeText(context, "Could not post to Twitter",
					Toast.LENGTH_LONG).show();
		} finally {
			// The stream is closed whether the post succeeded or failed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		
	}
	public void setTwiteMessge(String twiteMessge) {
		this.twiteMessge = twiteMessge;
	}
	
}
