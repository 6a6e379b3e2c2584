package com.garrotor.advert.internal;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.webkit.JavascriptInterface;

import com.garrotor.advert.AdLog;
import com.garrotor.advert.MRAIDState;
import com.garrotor.advert.internal.actions.ActionChecker;
import com.garrotor.advert.internal.actions.DialogHelper;
import com.garrotor.advert.internal.actions.DownloadNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The creative's MRAID calls, received through a JavaScript interface, and the listeners they
 * reach. JavaScript calls arrive off the main thread and are passed on on the main thread.
 */
public class MraidBridge {

    public static final String JS_NAME = "VerveMraidBridge";

    public interface ReadyListener {
        void onMraidReady();
    }

    public interface IndicatorStateListener {
        void onIndicatorStateChanged(boolean showDefaultIndicator);
    }

    /**
     * The ad view that owns the bridge.
     */
    public interface BridgeListener {
        void onPageFinished();

        void onStateChange(MRAIDState state);

        void onClose(MRAIDState state);

        boolean onOpen(String url);
    }

    private final BridgeListener owner;
    private final Context context;
    private final ActionChecker actionChecker;
    private ReadyListener readyListener;
    private IndicatorStateListener indicatorStateListener;
    private volatile boolean mraidReady = false;
    private volatile boolean defaultIndicator = true;
    private volatile MRAIDState state = MRAIDState.LOADING;
    private volatile String forceOrientation = "none";
    private volatile boolean allowOrientationChange = true;

    public MraidBridge(BridgeListener owner, Context context) {
        this.owner = owner;
        this.context = context;
        // the creative's web view plays its videos inline
        this.actionChecker = new ActionChecker(context, true);
    }

    public ReadyListener getReadyListener() {
        return readyListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setIndicatorStateListener(IndicatorStateListener listener) {
        this.indicatorStateListener = listener;
    }

    public boolean isMraidReady() {
        return mraidReady;
    }

    public boolean isDefaultIndicator() {
        return defaultIndicator;
    }

    public MRAIDState getState() {
        return state;
    }

    public String getForceOrientation() {
        return forceOrientation;
    }

    public boolean isOrientationChangeAllowed() {
        return allowOrientationChange;
    }

    // the page finished loading in the web view
    void onPageFinished() {
        owner.onPageFinished();
    }

    @JavascriptInterface
    public void ready() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mraidReady = true;
                changeState(MRAIDState.DEFAULT);
                if (readyListener != null) {
                    readyListener.onMraidReady();
                }
            }
        });
    }

    @JavascriptInterface
    public void setDefaultIndicator(final boolean show) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                defaultIndicator = show;
                if (indicatorStateListener != null) {
                    indicatorStateListener.onIndicatorStateChanged(show);
                }
            }
        });
    }

    @JavascriptInterface
    public void setOrientationProperties(boolean allowChange, String force) {
        allowOrientationChange = allowChange;
        forceOrientation = force != null ? force : "none";
    }

    @JavascriptInterface
    public void stateChange(final String name) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                changeState(MRAIDState.fromName(name));
            }
        });
    }

    @JavascriptInterface
    public void open(final String url) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                owner.onOpen(url);
            }
        });
    }

    /**
     * Closes the ad, from the creative or from the screen's close control.
     */
    @JavascriptInterface
    public void close() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (state == MRAIDState.HIDDEN) {
                    return;
                }
                MRAIDState previous = state;
                state = MRAIDState.HIDDEN;
                owner.onClose(previous);
            }
        });
    }

    /**
     * Whether the device can do a creative's action: tel, sms, calendar, storePicture, inlineVideo.
     */
    @JavascriptInterface
    public boolean supports(String feature) {
        return feature != null && actionChecker.canHandle(feature);
    }

    /**
     * Opens the calendar app with the creative's event: description, location, start and end
     * (like 2026-12-24T18:00:00-0500).
     */
    @JavascriptInterface
    public void createCalendarEvent(final String event) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!actionChecker.canAddCalendarEvent()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(event);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setDataAndType(CalendarContract.Events.CONTENT_URI, "vnd.android.cursor.item/event")
                            .putExtra(CalendarContract.Events.TITLE, json.optString("description"))
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, json.optString("location"))
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                                    format.parse(json.getString("start")).getTime())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (json.has("end")) {
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, format.parse(json.getString("end")).getTime());
                    }
                    context.startActivity(intent);
                } catch (JSONException | ParseException e) {
                    AdLog.logError("Bad calendar event from the creative: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Saves the creative's picture to the Downloads folder once the user agrees; notifications show its progress, and
     * the finished one opens it.
     */
    @JavascriptInterface
    public void storePicture(final String url) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (url == null || !actionChecker.canHandle("storePicture")) {
                    return;
                }
                DialogHelper.showConfirmDialog(context, new DialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        new DownloadNotifier(null, context, url).startDownload();
                    }

                    @Override
                    public void onDecline() {
                    }
                }, "Save this picture to your downloads?", "Save", "Cancel");
            }
        });
    }

    boolean open(String url, boolean fromClient) {
        return owner.onOpen(url);
    }

    private void changeState(MRAIDState next) {
        if (next != state) {
            state = next;
            owner.onStateChange(next);
        }
    }
}
