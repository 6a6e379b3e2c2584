package com.sollelin.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollelin.android.R;
import com.sollelin.get_yoobux.security.RootUtil;
import com.sollelin.second_chance.GetMeCoins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Small helpers shared by the screens: dialogs, network state, images, assets and the device checks.
 */
public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the requests of this device go through an HTTP proxy.
     */
    public static boolean isProxy() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }

    /**
     * True when the device fails the security check: rooted, behind a proxy, or on a VPN.
     */
    public static boolean isNotSecurtyCheck(Context context) {
        boolean vpn = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetwork() != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            vpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        return RootUtil.isDeviceRooted() || isProxy() || vpn;
    }

    /**
     * True when the user signed in with a test address, so the ad placements use their test ids.
     */
    public static boolean plcTestEnable(Context context) {
        String status = Prefs.getAppStatus(context);
        return status.equalsIgnoreCase("testt") || status.equalsIgnoreCase("tests");
    }

    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void launchInfoDialog(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    /**
     * Like launchInfoDialog, and the screen closes when the dialog is dismissed.
     */
    public static void launchInfoDialogWithDestroy(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    /**
     * Shows the message and returns its button, to which the caller gives the action.
     */
    public static Button launchInfoDialogForYooGames(Activity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(R.string.ok, null).show();
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public static void showMessageDialogForNewVersionAvailable(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }).show();
    }

    /**
     * Tells the user how many coins are missing and offers the screen that shows the missing coins and leads on to
     * where coins are earned.
     */
    public static void showEarnCoinDailog(final Activity activity, final float needCoins, String message) {
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.coins_needed, (int) Math.ceil(needCoins)))
                .setMessage(message)
                .setPositiveButton(R.string.earn_coins, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, GetMeCoins.class).putExtra("need_coins", needCoins));
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Lets the user pick a year of birth (13 to 100 years back) and writes it into the field.
     */
    public static void selectAge(Activity activity, final EditText field, int minimumAge) {
        int year = Calendar.getInstance().get(Calendar.YEAR) - Math.max(minimumAge, 13);
        final String[] years = new String[88];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year - i);
        }
        new AlertDialog.Builder(activity).setItems(years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                field.setText(years[which]);
            }
        }).show();
    }

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setDrawable(View view, int drawableId) {
        view.setBackgroundResource(drawableId);
    }

    /**
     * face 2 is the bold face, any other the regular one.
     */
    public static Typeface getTypeface(Context context, int face) {
        return face == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    /**
     * The asset's text; a missing asset is an error of the build, thrown as IllegalStateException.
     */
    public static String readAssetToString(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("asset " + fileName + " cannot be read", e);
        }
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * The dollar amount in millions, with at most two decimals and no trailing zeros: 45,000,000 gives 45 and
     * 1,520,000 gives 1.52.
     */
    public static BigDecimal convertToCorrectFormat(BigDecimal value) {
        BigDecimal millions = value.divide(BigDecimal.valueOf(1000000)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return millions.scale() < 0 ? millions.setScale(0) : millions;
    }
}
