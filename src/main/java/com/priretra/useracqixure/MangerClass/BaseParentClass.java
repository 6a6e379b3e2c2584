/*
 * Holds the shared behavior behind AXManager: event saving, token storage and push display.
 * setEvent saves a click event through DataBaseHelper and forwards its callback to the abstract
 * inAppMessage, which the subclass implements. handleDataMessage opens MediaAdsShow at once when
 * the app is in the foreground and posts a notification when it is in the background.
 * generateNotification builds either a big-picture notification, after SendHttpRequestTask
 * downloads the image off the main thread, or a big-text one; both use the "com.acquixure"
 * channel.
 */
package com.priretra.useracqixure.MangerClass;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.priretra.useracqixure.enum_class.EventCategory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseParentClass {

    boolean isMedia;
    /**
     * Used for the download-failure entry; AXManager declares its own logger field, which hides
     * this one inside that class.
     */
    Logger logger = new Logger("BaseParentClass");

    void userFlow(Application application){
        // Delegates to DataBaseHelper; sdkInitialize calls it after the initialization data is
        // saved.
        DataBaseHelper.getInstance(application).defaultDataToAppSync(application);
    }

    void setEvent(EventCategory category, String actionName,Application application){
        if(application!=null) {
                // Each event is saved under the fixed name "ax_click_event" with the caller's
                // category and action; the helper's callback goes to inAppMessage.
                DataBaseHelper.getInstance(application).saveEvent("ax_click_event", category, actionName, InAppMessageType.event.getType(), new InAppMessageListener() {
                    @Override
                    public void inAppMessageListener(JSONObject jsonObject, int from) {
                        inAppMessage(jsonObject,from);
                    }
                });
        }
    }

    void setToken(String token,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as NOTIFICATION in the "PrireTraConstant" preferences.
        editor.putString("NOTIFICATION", token);
        editor.apply();
        editor.commit();
    }

    void handleDataMessage(JSONObject json,Context context,int appIcon,int smallIcon) {
        Logger.e("push json: " + json.toString());

        try {
            // A foreground app gets MediaAdsShow at once; a background app gets a notification
            // that opens it when tapped.
            boolean isBackground = Utility.isAppIsInBackground(context);
            if(!isBackground){
                Intent intent = new Intent(context, MediaAdsShow.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // optString gives "" for a missing key, so the foreground launch never fails on an
                // absent field.
                intent.putExtra("url", json.optString("media"));
                intent.putExtra("title", json.optString("title"));
                intent.putExtra("isMedia", json.optString("isMedia"));
                intent.putExtra("body", json.optString("body"));
                context.startActivity(intent);
            }else {
                Intent resultIntent = new Intent(context, MediaAdsShow.class);
                resultIntent.putExtra("url", json.optString("media"));
                resultIntent.putExtra("title", json.optString("title"));
                resultIntent.putExtra("isMedia",json.optString("isMedia"));
                resultIntent.putExtra("body",json.optString("body"));
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // getString throws for a missing title or body, so such a payload posts no
                // notification and only the JSONException is logged.
                generateNotification(context,resultIntent,json.getString("title"),json.getString("body"),appIcon,smallIcon);
            }
        } catch (JSONException e) {
            Logger.e("Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Logger.e("Exception: " + e.getMessage());
        }
    }

    private void generateNotification(final Context context,final Intent intent,final String title,final String content,final int appIcon,final int smallIcon){
        // The request code is the current millis cast to an int; distinct codes keep
        // FLAG_UPDATE_CURRENT from overwriting an earlier notification's extras. FLAG_IMMUTABLE is
        // added only from API 23, where it exists.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        // isMedia came from optString, so a missing flag is "" and takes the text branch; only
        // "true", in any letter case, downloads the image.
        if(intent.getStringExtra("isMedia").equalsIgnoreCase("true")) {
            try {
                SendHttpRequestTask sendHttpRequestTask = new SendHttpRequestTask(intent.getStringExtra("url"), new DownLoadImageListener() {
                    @Override
                    public void onImageSuccessDownload(Bitmap bitmap) {
                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                                appIcon);
                        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        Notification notification = null;
                        // The channel id is ignored before Android O; from O it must name an
                        // existing channel, which is created below before notify.
                        notification = new NotificationCompat.Builder(context, "com.acquixure")
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? smallIcon : appIcon)
                                .setLargeIcon(icon)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setSound(defaultSoundUri)
                                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
                                .setContentIntent(pendingIntent)
                                .build();

                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Creating a channel whose id already exists makes no duplicate, so
                            // this can run for every notification.
                            NotificationChannel channel = new NotificationChannel("com.acquixure","acquixureLibrary", NotificationManager.IMPORTANCE_DEFAULT);
                            assert manager != null;
                            manager.createNotificationChannel(channel);
                        }
                        assert manager != null;
                        // The id is epoch seconds, so two notifications posted in the same second
                        // share an id and the later one replaces the earlier.
                        manager.notify((int) (new Date().getTime()/1000L), notification);
                    }

                    @Override
                    public void onImageFailDownload() {
                        logger.setAction("Invalid image/Video URL=="+intent.getStringExtra("url"));
                        logger.setErrorType(ErrorType.ERROR.name());
                        LogFile.createLogFile(logger);
                        Logger.error("Error occured while downloading image");
                    }
                });
                sendHttpRequestTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = null;
            // Text-only notification: BigTextStyle shows the full body when expanded, and
            // setAutoCancel removes the notification when it is tapped.
            notificationBuilder =
                new NotificationCompat.Builder(context, "com.acquixure")
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle(title)
                        .setSmallIcon(appIcon)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(content))
                        .setColor(Color.parseColor("#ffffff"))
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.acquixure","acquixureLibrary", NotificationManager.IMPORTANCE_DEFAULT);
                assert notificationManager != null;
                notificationManager.createNotificationChannel(channel);
            }
            assert notificationManager != null;
            notificationManager.notify((int) (new Date().getTime()/1000L), notificationBuilder.build());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SendHttpRequestTask extends AsyncTask<Void, Void, Bitmap> {

        private String mUrl;
        private DownLoadImageListener downLoadImage;

        SendHttpRequestTask(String url, DownLoadImageListener showImageListener) {
            mUrl = url;
            downLoadImage = showImageListener;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap;
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(mUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute treats
                // that as a failure.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "Error occured while downloading image");
                bitmap = null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Null covers both network errors and undecodable data; in either case only the
            // failure callback runs.
            if(result!=null){
                downLoadImage.onImageSuccessDownload(result);
            }else {
                Logger.e("Bitmap is null");
                downLoadImage.onImageFailDownload();
            }
        }
    }

    /**
     * Implemented by AXManager to open the in-app message; the DataBaseHelper callbacks call it
     * with the message JSON and its type.
     */
    abstract void inAppMessage(JSONObject jsonObject, int type);

    private interface DownLoadImageListener {
        void onImageSuccessDownload(Bitmap bitmap);
        void onImageFailDownload();
    }
}
