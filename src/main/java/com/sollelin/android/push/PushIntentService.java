/*
 * Turns incoming cloud-messaging pushes into system notifications. onHandleIntent runs on the
 * service's worker thread and keeps only non-empty data messages. It hands pushes flagged isSDK to
 * AXManager, passes the rest to handlePush, and then always releases the wake lock taken by
 * PushBroadcastReceiver. handlePush reads the payload's code to choose which screen the
 * notification opens and which extras it carries. The fields key and ticket_id then pick the
 * PendingIntent request code and the notification id, so pushes for different tickets stack, while
 * pushes without a ticket id share id 1 and replace each other.
 */
package com.sollelin.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.priretra.useracqixure.MangerClass.AXManager;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.CheckTicketActivity;
import com.sollelin.android.activities.JackpotListView;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.manual.CheckTicketActivityDataEntry;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;

public class PushIntentService extends IntentService {

	public PushIntentService() {
		super("SolleLinIntentService");
	}

	/**
	 * Set by the branches of handlePush and read after them. They are reset at the start of every
	 * push because an IntentService reuses one instance for all queued intents.
	 */
	String key = "";
	String ticket_id = "";

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			Log.e("received push notification");
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);

			// getMessageType gives MESSAGE_TYPE_MESSAGE only for ordinary data pushes, so
			// send-error and deleted-messages notices are ignored.
			if (!extras.isEmpty() && messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
				// the user-acquisition SDK's own pushes are its to show
				if (extras.containsKey("isSDK")) {
					AXManager.getInstance().setMessage(extras, this);
				} else {
					handlePush(extras);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Runs on every path, including exceptions, so the wake lock held since the receiver
			// started this service is always released.
			PushBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void handlePush(Bundle extras){
		key = "";
		ticket_id = "";
		try {
			String tune_app_id = extras.getString(NotificationKeys.tune_app_id);

			// A payload that has an app_id key falls through this check and posts nothing.
			if(tune_app_id==null){
				String title = getResources().getString(R.string.app_name);
				String message = extras.getString(NotificationKeys.MESSAGE);
				String code = extras.getString(NotificationKeys.CODE);

				Intent intent = null;

				if (code!=null) {
					if(code.equals(NotificationKeys.DRAW)){
						key = extras.getString(NotificationKeys.DRAWID);
						String state = extras.getString(NotificationKeys.STATE);
						ticket_id = extras.getString(NotificationKeys.TICKET_ID);

						// A draw push without a drawId posts no notification.
						if(key==null)return;
						DrawData data = new DrawData(key);
						// Concatenation, e.g. drawId "12" and ticket_id "345" give "12345". Later
						// code only checks that key is non-empty before parsing ticket_id.
						key = key + ticket_id;
						data.setTicket_id(ticket_id);
						intent = new Intent(this, CheckTicketActivity.class);
						intent.putExtra("drawData", data);
						intent.putExtra("PushNotificationIdentifier", true); 
						intent.putExtra("PushNotificationState", state);
					}
					else if(code.equals(NotificationKeys.MANNUAL_DRAW)){
						key = extras.getString(NotificationKeys.DRAWID);
						String state = extras.getString(NotificationKeys.STATE);
						ticket_id = extras.getString(NotificationKeys.TICKET_ID);
						if(key==null)return;

						// skip a repeated push for the same ticket
						String ticketID_before=Prefs.getTicketIDBefore(this);
						// Only the last ticket id is remembered. Ids A, A are shown once, but A,
						// B, A are all shown.
						if(ticketID_before!=null && ticket_id.equals(ticketID_before))return;
						Prefs.setTicketIDBefore(this,ticket_id);
						// Lets any open screen registered for this action refresh, passing the
						// push code as update_ui.
						updateMyActivity(this,code);

						DrawData data = new DrawData(key);
						key = key + ticket_id;
						data.setTicket_id(ticket_id);

						String  rejectMsg = extras.getString(NotificationKeys.MESSAGE_REJECT);
						// Without a msg field the notification opens the manual data-entry check
						// screen. With one, it opens MainActivity and the rejection text is also
						// kept on the application.
						if(rejectMsg==null){
							intent = new Intent(this, CheckTicketActivityDataEntry.class);
							intent.putExtra("drawData", data);
							intent.putExtra("PushNotificationIdentifier", true);
							intent.putExtra("PushNotificationState", state);
						}else {
							intent = new Intent(this, MainActivity.class);
							intent.putExtra("Reject", rejectMsg);
							SolleLinApplication.setPustNotification(rejectMsg);
						}
					}
					else if(code.equals(NotificationKeys.FRENZY)){
						// Both fields come from draw_id, so that value must parse as an int to
						// serve as the request code and notification id.
						key = extras.getString("draw_id");
						ticket_id = extras.getString("draw_id");
						intent = new Intent(this, JackpotListView.class);
						intent.putExtra("PushNotificationState", extras.getString(NotificationKeys.STATE));
						intent.putExtra("PushNotificationIdentifier", true);
					}
					else if(code.equals(NotificationKeys.REFRRAL_TRACKING)){
						intent = new Intent(this, MainActivity.class);
						intent.putExtra("referral", message);
						SolleLinApplication.setPustNotificationReffralTracking(message);
					}
					else if( code.equals(NotificationKeys.REWARDED)){
						intent = new Intent(this, MainActivity.class);
						intent.putExtra(NotificationKeys.REWARDED, message);
					}
				} else {
					// Pushes with no code read "message" rather than "text". When it is absent no
					// intent is built here, and the fallback below opens MainActivity.
					message = extras.getString("message");
					String deepLink = extras.getString("deeplink");
					extras.getString("kiip");
					if (message != null) {
						SolleLinApplication.setPustNotificationLocalytics(message);
						if (deepLink != null) {
							intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("sollelin://deeplink/" + deepLink)).putExtras(extras);
						} else {
							intent = new Intent(this, MainActivity.class);
							intent.putExtras(extras);
						}
					}
				}

				// Codes with no branch above, such as video_channels, open MainActivity.
				if(intent == null) {
					intent = new Intent(this, MainActivity.class);
				}

				// A per-ticket request code keeps FLAG_UPDATE_CURRENT from overwriting the extras
				// of another ticket's pending notification. A null or non-numeric ticket_id throws
				// NumberFormatException, which is caught below, so nothing is posted.
				PendingIntent pi = null;
				if(key!=null && !"".equals(key))
					pi = PendingIntent.getActivity(this, Integer.parseInt(ticket_id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				else
					pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder compat = new NotificationCompat.Builder(this);
				compat.setSmallIcon(R.drawable.yoolottologo);
				compat.setContentTitle(title);
				compat.setContentText(message);
				compat.setAutoCancel(true);
				compat.setContentIntent(pi);

				// Rewarded and video-channel pushes play the bundled points sound; all others use
				// the default sound and lights.
				if(code!=null && (code.equals(NotificationKeys.REWARDED) || code.equals(NotificationKeys.VIDEO_CHNNELS))){
					Uri notification = Uri.parse("android.resource://"+ getPackageName() + "/" + R.raw.points_notification);
					compat.setSound(notification);
				}else{
					compat.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
				}


				NotificationManager manager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));

				// Same ticket id means the same notification id, so a newer push for a ticket
				// replaces the older one.
				if(ticket_id!=null && !"".equals(ticket_id))
					manager.notify(Integer.parseInt(ticket_id), compat.build());
				else
					manager.notify(1, compat.build());
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts on the fixed action for_update_ui_from_notification, with the given string under
	 * update_ui.
	 */
	static void updateMyActivity(Context context, String message) {
		Intent intent = new Intent("for_update_ui_from_notification");
		intent.putExtra("update_ui", message);
		//send broadcast
		context.sendBroadcast(intent);
	}

	/**
	 * Field names and code values expected in the push payload.
	 */
	private interface NotificationKeys {
		String CODE = "code";
		String MESSAGE = "text";
		String tune_app_id = "app_id";
		String DRAW = "draw";
		String MANNUAL_DRAW = "data_entry";
		String FRENZY = "frenzy";
		String DRAWID = "drawId";
		String TYPE = "gameType";
		String STATE = "state";
		String TICKET_ID = "ticket_id";
		String REFRRAL_TRACKING = "referral_tracking";
		String REWARDED = "rewarded_1";
		String VIDEO_CHNNELS = "video_channels";
		String MESSAGE_REJECT = "msg";

		int ID = 20343;
	}
}
