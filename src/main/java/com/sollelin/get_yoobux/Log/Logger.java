/*
 * Holds the five text fields of one log entry that LogFile formats into a line, plus static
 * settings shared across the app. These are the version values that name the log file, the
 * isProBuild switch that silences all LogFile output, and the account list read by validateEmaild.
 * Until validateEmaild runs, isProBuild keeps its default of false and logging stays on.
 * sendLogMail collects every file under SolleLinDir through getUriListForImages and offers them to
 * a chooser as attachments.
 */
package com.sollelin.get_yoobux.Log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sollelin.PrireTraTool;
import com.sollelin.android.SolleLinApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Logger {
    /**
     * Attribute for Type of ad's like Full Screen/ Banner Ads
     */
    private String adType;

    /**
     * Stored with the entry, but LogFile's line format does not include it.
     */
    private String adActivity;

    /**
     * Attribute for different ad network's names like mobele core, Admob
     */
    private String adNetwork;

    /**
     * Attribute for the events of Ads like django request made/request fail
     */
    private String adEvent;

    /**
     * Attribute for the names of different mediator of ad network
     */
    private String adNetworkMediator;

    /**
     * Placed between fields of a line by LogFile, and not after the last field.
     */
    public final String delimator = "*";

    /**
     * SimpleDateFormat pattern for the timestamp that starts each line.
     */
    public final String dateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Network name that LogFile.deleteCache puts on its cache entry.
     */
    public String mDefault = "custom";


    /**
     * Together with versionCode and the day of the month, this forms the log file name.
     */
    public static final String versionName = "9.28";
    public static final int versionCode = 1547;


    /**
     * A static flag shared by every caller. When true, LogFile writes nothing and shows no toasts;
     * validateEmaild sets it.
     */
    public static boolean isProBuild = false;

    /**
     * validateEmaild looks up the login name here by exact, case-sensitive equality.
     */
    private static String[] emailIdArray = {"tester01@mail.example",
            "tester02@mail.example", "tester03@mail.example",
            "tester04@mail.example", "tester05@mail.example", "tester06@mail.example",
            "tester07@mail.example", "tester08@mail.example", "tester09@mail.example",
            "tester10@mail.example", "tester11@mail.example",
            "tester12@mail.example", "tester13@mail.example",
            "tester14@mail.example", "tester15@mail.example",
            "tester16@mail.example", "tester17@mail.example",
            "tester18@mail.example", "tester19@mail.example",
            "tester20@mail.example", "tester21@mail.example",
            "tester22@mail.example", "tester23@mail.example",
            "tester24@mail.example", "tester25@mail.example",
            "tester26@mail.example", "tester27@mail.example",
            "tester28@mail.example", "tester29@mail.example",
            "tester30@mail.example", "tester31@mail.example",
            "tester32@mail.example", "tester33@mail.example", "tester05@mail.example",
            "tester34@mail.example", "tester35@mail.example",
            "tester36@mail.example"};

    public Logger() {

    }

    /**
     * Fills all five fields at once, as SmartRequestManager does for its entries.
     */
    public Logger(String adType, String adActivity, String adNetwork,
                  String adEvent, String adNetworkMediator) {
        super();
        this.adType = adType;
        this.adActivity = adActivity;
        this.adNetwork = adNetwork;
        this.adEvent = adEvent;
        this.adNetworkMediator = adNetworkMediator;
    }

    public String getAdActivity() {
        return adActivity;
    }

    public void setAdActivity(String adActivity) {
        this.adActivity = adActivity;
    }

    /**
     * Attribute Getter Method.
     */
    public String getAdType() {
        return adType;
    }

    /**
     * Attribute Setter Method.
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }


    /**
     * Attribute Getter Method.
     */
    public String getAdNetwork() {
        return adNetwork;
    }

    /**
     * Attribute Setter Method.
     */
    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    /**
     * Attribute Getter Method.
     */
    public String getAdNetworkMediator() {
        return adNetworkMediator;
    }

    /**
     * Attribute Setter Method.
     */
    public void setAdNetworkMediator(String adNetworkMediator) {
        this.adNetworkMediator = adNetworkMediator;
    }

    /**
     * Attribute Getter Method.
     */
    public String getAdEvent() {
        return adEvent;
    }

    /**
     * Attribute Setter Method.
     */
    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }


    /**
     * Offers every file in SolleLinDir as attachments through a chooser. The result comes back to
     * the activity under request code GMAIL_SEND. Nothing starts when the directory cannot be
     * listed.
     */
    public static void sendLogMail(Activity activity, int GMAIL_SEND) {
        try {
            // Opens default mail.
            Intent sendIntent = new Intent(
                    Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("text/calendar");
            final String[] mailID = {
                    "tester37@mail.example",
                    "tester38@mail.example",
                    "tester02@mail.example",
                    "tester39@mail.example"};

            sendIntent.putExtra(Intent.EXTRA_EMAIL,
                    mailID);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Device Log");
            sendIntent
                    .putExtra(android.content.Intent.EXTRA_TEXT, "Log sent");
            // attaching files.
            ArrayList<Uri> uriList = getUriListForImages(activity);
            // An existing but empty directory gives an empty list, not null, so the chooser still
            // opens with no attachments.
            if (uriList != null) {
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        uriList);
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1);
                activity.startActivityForResult(
                        Intent.createChooser(sendIntent, "Email:"), GMAIL_SEND);

            }
        } catch (Exception e) {
            // Reached when listing the files or starting the chooser throws; the failure is
            // reported only as this toast.
            LogFile.showToastMessage(
                    "There is no log file for sending.", activity);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the directory cannot be listed, an empty list when it has no entries, and
     * otherwise one file Uri for each entry. Subdirectory entries are included as they are.
     */
    public static ArrayList<Uri> getUriListForImages(Activity activity) throws Exception {

        ArrayList<Uri> myList = new ArrayList<Uri>();
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/SolleLinDir/";


        File fileDirectory = new File(path);


        String[] strFilelist = fileDirectory.list();

        // File.list returns null when the path is missing or is not a directory.
        if (strFilelist == null) {
            LogFile.showToastMessage(
                    "There is no log file for sending.", activity);
            myList = null;

        } else if (strFilelist.length != 0) {

            // A failing entry is skipped after a toast, and the remaining entries are still added.
            for (int i = 0; i < strFilelist.length; i++) {
                try {
                    File file = new File(path, strFilelist[i]);
                    Uri uri = Uri.fromFile(file);
                    myList.add(uri);
                } catch (Exception e) {
                    LogFile.showToastMessage(
                            "There is no log file for sending.", activity);
                    e.printStackTrace();
                }
            }
        }

        return myList;
    }

    /**
     * Decides from the logged-in account name whether logging stays on, and returns true when it
     * is turned off. If anything throws, the flags keep their current values and the method
     * returns false.
     */
    public static boolean validateEmaild(Context context) {
        boolean isVPN = false;
        try {
            SolleLinApplication solleLinApplication = (SolleLinApplication) context
                    .getApplicationContext();
            String emailid = solleLinApplication.loginName();
            // The name matches if it contains "yootest" anywhere or equals one of the listed
            // accounts.
            if (emailid.contains("yootest") || Arrays.asList(emailIdArray).contains(emailid)) {
                isProBuild = false;
                isVPN = false;
                PrireTraTool.getInstance().setLogEnable(true);
            } else {
                // This turns off every LogFile write and toast and the tool's logging for the rest
                // of the process, unless this method is called again.
                isProBuild = true;
                isVPN = true;
                PrireTraTool.getInstance().setLogEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVPN;

    }
}
