/*
 * Hosts a VPAID ad in a WebView and relays its events to player listeners. preLoad loads a
 * container page, and the page-finished callback installed by init asks it to load the ad script
 * through loadVpaid. The page then calls back through the "nativeInterface" bridge: vpaidLoaded
 * leads tryInitAd to send initAd, and handleVpaidEvent turns each JSON event into flag updates and
 * listener calls posted to the main thread. Playback needs both a start() call and the AdLoaded
 * event, and startAd runs from both sides so the later one starts the ad. Control methods send
 * fixed JavaScript through runJavascript, while touch handling sorts taps into inside or outside
 * the video container.
 */
package tv.melsadex.sdk.adContent.video.ui.player.vpaidPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.melsadex.adserver.AdServerClient;
import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContent.video.ui.player.MelsadexVideoPlayer;
import tv.melsadex.sdk.adContent.video.ui.player.MelsadexVideoPlayerListener;
import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.util.ViewUtils;
import tv.melsadex.utils.MelsadexRes;

/**
 * Plays VPAID video ads inside a WebView.
 */
public class VPAIDPlayer extends WebView implements View.OnTouchListener, MelsadexVideoPlayer {

    public static final String LOG_TAG = "VPAIDPlayer";
    public static final String API_FRAMEWORK = "VPAID";
    /**
     * Width/height ratio that onMeasure keeps until the media file or an AdVideoMetadata event
     * gives another.
     */
    public static final float VPAID_RATIO_DEFAULT = 16f / 9f;
    /**
     * AdVideoMetadata sizes whose width and height are both at or below this are ignored, so the
     * ratio keeps its previous value.
     */
    public static final int MINIMUM_SIZE_VIDEOMETADATA = 10;

    /**
     * Snippets calling the ad object and functions defined by the container page; each goes
     * through runJavascript. Volume 0 and 1 are the ends of the VPAID volume range.
     */
    public static final String JS_PAUSE_AD = "vpaidAd.pauseAd();";
    public static final String JS_RESUME_AD = "vpaidAd.resumeAd();";
    public static final String JS_REPLAY_AD = "replayAd();";
    public static final String JS_MUTE_AD = "vpaidAd.setAdVolume(0);";
    public static final String JS_UNMUTE_AD = "vpaidAd.setAdVolume(1);";

    /**
     * container is the view given to attach; videoContainer is its child found by resource id,
     * which holds this WebView and bounds the tap hit test.
     */
    protected ViewGroup container;
    protected ViewGroup videoContainer;

    /**
     * Set to null by release, so every posted callback checks for null first; addPlayerListener
     * recreates it. The copy-on-write list lets posted runnables iterate while listeners are added
     * or removed.
     */
    @Nullable
    protected CopyOnWriteArrayList<MelsadexVideoPlayerListener> listeners;
    protected MediaFile mediaFile;
    protected String adParameters;
    /**
     * Bound to the main looper; listener calls and script evaluation are posted here because
     * bridge methods run on a WebView background thread.
     */
    protected Handler mainHandler;
    /**
     * Ratio pushed to an AdContentView container; filled from the media file on attach when still
     * 0.
     */
    protected float contentRatio;
    /**
     * Ratio that onMeasure enforces; 0 turns the correction off.
     */
    protected float ratio = VPAID_RATIO_DEFAULT;
    /**
     * Ad duration in seconds as reported by AdDurationChange; getDuration converts it to
     * milliseconds.
     */
    protected long duration = 0;
    /**
     * Elapsed play time in milliseconds, used to send progress only when it changes.
     */
    protected long elapsedTime = 0;
    protected boolean autoPlayPending = false;
    /**
     * Set by a main-frame load error so onPageFinished skips loadVpaid; init clears it.
     */
    protected boolean hasError = false;

    /**
     * initCalled makes initAd go out once; vpaidLoaded is set by the page callback, adLoaded by
     * the AdLoaded event and startRequested by start(). startAd needs startRequested and adLoaded.
     */
    protected boolean initCalled = false;
    protected boolean vpaidLoaded = false;
    protected boolean adLoaded = false;
    protected boolean startRequested = false;
    protected boolean playing = false;
    protected boolean completed = false;
    /**
     * Starts true, so startAd mutes the ad unless unMute ran before it.
     */
    protected boolean muted = true;
    /**
     * Created by tryInitAd for the AdLoaded timeout; cleared on AdLoaded and on release.
     */
    private Handler timeoutHandler;
    /**
     * Last volume parsed from AdLoaded or AdVolumeChange; kept when an event carries no readable
     * volume.
     */
    private Double adVolume;

    /*
     * VPAID Interaction: to manage click on AdContentView and interact with Ad (vpaid)
     * */
    private static final int INT_FINGER_TOLERANCE = 10;
    /**
     * True from ACTION_DOWN until the finger moves past INT_FINGER_TOLERANCE pixels on either
     * axis.
     */
    private boolean bSingleTouch = false;
    private float touchStartX;
    private float touchStartY;

    /**
     * Installed in fullscreen: consuming only move events keeps the WebView from scrolling, while
     * down and up events still reach the page so the ad can take its own taps.
     */
    OnTouchListener consumeTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_MOVE;
        }
    };

    /**
     * These inflation constructors set no media file, listener list or handler; only the
     * four-argument constructor fills those in.
     */
    public VPAIDPlayer(Context context) {
        super(context);
    }

    public VPAIDPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VPAIDPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts the listener list with the given listener and keeps the ad parameters raw until
     * tryInitAd escapes them. The transparent background lets the container show through until the
     * ad draws.
     */
    public VPAIDPlayer(Context context, @NonNull MediaFile mediaFile, @Nullable String adparameters, MelsadexVideoPlayerListener listener) {
        super(context);
        this.mediaFile = mediaFile;
        adParameters = adparameters;

        listeners = new CopyOnWriteArrayList<>();
        listeners.add(listener);

        setContentDescription(context.getString(MelsadexRes.getResId(context, "string", "melsadex_playerdescription")));
        mainHandler = new Handler(context.getMainLooper());
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shrinks one side so the view keeps ratio. With 1080x1080 and ratio 16/9, ratioView is 1 and
     * ratioDiff about 0.778, so height becomes 1080/1.778 = 607; with 1920x800, ratioDiff is
     * 1.778/2.4 - 1 = -0.259, so width becomes 800*1.778 = 1422.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratio != 0) {

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            float ratioView = (float) width / (float) height;
            float ratioDiff = (ratio / ratioView) - 1.0f;
            // Differences within 1% are left alone, so a near-match does not cause a second
            // measure pass.
            boolean ratioDiffIsSignificant = !(Math.abs(ratioDiff) <= 0.010f);
            if (ratioDiffIsSignificant) {
                // Calculate most appropriate size.
                if (ratioDiff > 0.0f)
                    height = (int) (width / ratio);
                else
                    width = (int) (height * ratio);

                // Measure again with the size that keeps the ratio.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

    }

    /*
     * VPAID Interaction:
     * Gesture detection to know if user clicked WebView view
     * */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index bits; secondary-pointer actions land in default and
        // return false.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                bSingleTouch = true;
                // Returning true consumes the down event, so the WebView's own touch handling does
                // not see it while this listener is installed.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (bSingleTouch) {
                    // For example a 12-pixel horizontal drift exceeds the 10-pixel tolerance and
                    // turns the gesture into a drag.
                    if (Math.abs(touchStartX - event.getX()) > INT_FINGER_TOLERANCE || Math.abs(touchStartY - event.getY()) > INT_FINGER_TOLERANCE) {
                        bSingleTouch = false; // if moved too much, user dragged
                    }
                }
                // Moves are not consumed, so the WebView still handles them.
                return false;
            case MotionEvent.ACTION_UP:
                // A tap inside videoContainer (tested with raw screen coordinates) reports
                // onPlayerTouched(false), and one outside reports true. A drag or a null listener
                // list falls through to default and returns false.
                if (bSingleTouch && !isReleased() && listeners != null) {
                    if (ViewUtils.isPointInView(event.getRawX(), event.getRawY(), videoContainer)) {
                        ConsoleLog.d(LOG_TAG, "vpaidVideoPlayerDidTouch");
                        for (MelsadexVideoPlayerListener listener : listeners) {
                            listener.onPlayerTouched(false);
                        }
                    } else {
                        ConsoleLog.d(LOG_TAG, "vpaidVideoPlayerDidTouchBackground");
                        for (MelsadexVideoPlayerListener listener : listeners) {
                            listener.onPlayerTouched(true);
                        }
                    }
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Enables JavaScript and exposes this object to the page as "nativeInterface", which carries
     * vpaidLoaded, loadError and handleVpaidEvent. The WebViewClient installed here is what
     * triggers onPageLoaded, so init must run before preLoad. It also resets vpaidLoaded and
     * hasError and starts in the non-fullscreen touch mode.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init() {
        ConsoleLog.d(LOG_TAG, "init");
        vpaidLoaded = false;
        hasError = false;
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is turned on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media play without a user gesture, so startAd can start the ad without a tap.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(this, "nativeInterface");

        enabledVpaidInteraction(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http resources inside an https page, since ad media may use either scheme.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed sub-resources are ignored; only a failed main page marks the player as
                // errored.
                if (!request.isForMainFrame()) {
                    return;
                }
                ConsoleLog.w(LOG_TAG, "onReceivedError");
                // Set before the page-finished callback, so onPageFinished skips loadVpaid for a
                // failed page.
                hasError = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerError(new VPAIDException(error.toString()));
                            }
                        }
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(!hasError) {
                    onPageLoaded();
                }
            }

            /*
             * VPAID Interaction:
             * Report WebView url loads as AdClickThru events
             * */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                // Blocks every navigation the page starts (returns true) and reports it as
                // AdClickThru with the URL and "true", the same payload shape the JavaScript
                // AdClickThru event produces.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                // getUrl needs API 21; on older systems the String overload below
                                // carries the click instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    listener.onAdEvent("AdClickThru", new String[]{request.getUrl().toString(), String.valueOf(true)});
                                }
                            }
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onAdEvent("AdClickThru", new String[]{url, String.valueOf(true)});
                            }
                        }
                    }
                });
                return true;
            }

        });

    }

    /**
     * Moves this view into videoContainer, detaching it from any previous parent first, because a
     * view can have only one parent. A null container only prints a stack trace. If videoContainer
     * is not found the view is not added, but the ratio and init steps still run.
     */
    @Override
    public void attach(Context context, ViewGroup container) {
        ConsoleLog.d(LOG_TAG, "attach");
        this.container = container;

        if (this.container == null) {
            new NullPointerException("Trying to attach a null view, aborting now").printStackTrace();
        } else {

            videoContainer = (ViewGroup) this.container.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));

            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }

            if (videoContainer != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                videoContainer.addView(this, layoutParams);
            }

            if (videoContainer != null) {
                videoContainer.requestLayout();
            }

            // Pushes a ratio already known from an earlier attach. On the first attach
            // contentRatio is still 0 here; the media-file ratio set below is pushed on a later
            // attach.
            if (contentRatio != 0) {
                updateVideoRatio();
            }

            if (autoPlayPending) {
                ConsoleLog.d(LOG_TAG, "AutoPlay after attach called");
            }
            // The media-file ratio is taken only when its height is nonzero.
            if (contentRatio == 0 && mediaFile != null && mediaFile.height != 0) {
                contentRatio = mediaFile.getRatio();
                ratio = mediaFile.getRatio();
            }

            // Sends initAd now if the page already reported vpaidLoaded; otherwise vpaidLoaded
            // will do it.
            tryInitAd();
        }
    }

    /**
     * Only AdContentView containers take a ratio; other containers are left as they are.
     */
    public void updateVideoRatio() {
        if (container instanceof AdContentView) {
            ((AdContentView) container).setRatio(contentRatio);
        }
    }

    /**
     * Sizing follows the AdVideoMetadata event instead of this callback.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        //Ignore the video size
    }

    @Override
    public void preLoad() {
        // The container page is fetched from the host that AdServerClient resolves. Its
        // page-finished callback then loads the ad script. Without a media file this only logs.
        if (mediaFile == null) {
            ConsoleLog.w(LOG_TAG, "preLoad error: media file null");
        } else {
            ConsoleLog.d(LOG_TAG, "preLoad");
            loadUrl(AdServerClient.host("https://cdn.melsadex.tv") + "/media/sdk/1.0.3/vpaidcontainer.html");
        }
    }

    @Override
    public void start() {
        ConsoleLog.d(LOG_TAG, "start");

        // After the ad has loaded and start was requested before, this call resumes after 500 ms.
        // Otherwise it records the request and tries startAd after 700 ms; if the ad has not
        // loaded yet that try does nothing, and the AdLoaded handler starts the ad instead.
        if (startRequested && adLoaded) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runJavascript(JS_RESUME_AD);
                }
            }, 500);
        } else {
            startRequested = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAd();
                }
            }, 700);
        }

    }

    @Override
    public void pause() {
        ConsoleLog.d(LOG_TAG, "pause");
        // playing is cleared at once, before the ad confirms with AdPaused.
        runJavascript(JS_PAUSE_AD);
        playing = false;
    }

    @Override
    public void restart() {
        // Replays only after AdVideoComplete or AdStopped. completed stays true, so later calls
        // replay again.
        if (completed) {
            ConsoleLog.d(LOG_TAG, "restart");
            runJavascript(JS_REPLAY_AD);
            playing = true;
        }
    }

    @Override
    public void rewind() {
        // NOP
    }

    @Override
    public void mute() {
        mute(0);
    }

    /**
     * level is only logged; the ad volume is always set to 0.
     */
    public void mute(int level) {
        ConsoleLog.d(LOG_TAG, "mute: " + level);
        runJavascript(JS_MUTE_AD);
        muted = true;
    }

    /**
     * level is ignored; muted is cleared before the volume-1 script is queued.
     */
    @Override
    public void unMute(int level) {
        ConsoleLog.d(LOG_TAG, "unMute");
        muted = false;
        runJavascript(JS_UNMUTE_AD);
    }

    @Override
    public void setSoundVolume(float volume) {
        // Any positive volume means full volume: 0.3 calls unMute and sends setAdVolume(1); zero
        // or below mutes.
        if (volume > 0.0f) {
            unMute(0);
        } else {
            mute();
        }
    }

    public float getSoundVolume() {
        // Reports only 0 or 1, mirroring the muted flag.
        return muted ? 0 : 1.0f;
    }

    @Override
    public void release() {
        // Dropping the list makes queued callbacks skip their listeners. The timeout is cancelled,
        // and the blank page unloads the ad.
        listeners = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        loadUrl("about:blank");
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        //NOP
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    public boolean isFullscreen() {
        return false;
    }

    @Override
    public long getDuration() {
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        return duration * 1000;
    }

    @Override
    public float getRatio() {
        return ratio;
    }

    @Override
    public void addPlayerListener(MelsadexVideoPlayerListener listener) {
        // Recreates the list if release dropped it.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removePlayerListener(MelsadexVideoPlayerListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onGoInFullscreen() {
        // In fullscreen, touches go to the ad page; outside fullscreen, this class reads them as
        // taps.
        enabledVpaidInteraction(true);
    }

    @Override
    public void onComeBackFromFullscreen() {
        enabledVpaidInteraction(false);
    }

    @Override
    public Bitmap getCurrentFrame() {
        // No frame capture for WebView content; always null.
        return null;
    }

    public void onPageLoaded() {
        ConsoleLog.d(LOG_TAG, "onPageLoaded");
        // JSONObject.quote turns the media URI into a quoted, escaped JavaScript string literal.
        // mediaFile must be non-null here.
        runJavascript("loadVpaid(" + JSONObject.quote(mediaFile.getMediaFileURI().toString()) + ");");
    }

    /**
     * Called by the page through the bridge once the ad script is ready; it unlocks tryInitAd.
     */
    @JavascriptInterface
    public void vpaidLoaded() {
        ConsoleLog.d(LOG_TAG, "vpaidLoaded");
        vpaidLoaded = true;
        tryInitAd();
    }

    @JavascriptInterface
    public void loadError(String msg) {
        // Only logs; listeners are not told.
        ConsoleLog.d(LOG_TAG, "error: " + msg);
    }

    /**
     * Receives each VPAID event as JSON with a "type" and an optional "data" object. Malformed
     * JSON or a missing type ends the call. Flags change on the bridge thread, while listener
     * calls are posted to the main thread.
     */
    @JavascriptInterface
    public void handleVpaidEvent(final String event) {
        final String eventName;
        try {
            JSONObject eventJSON = new JSONObject(event);
            eventName = eventJSON.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (eventName == null) {
            return;
        }
        switch (eventName) {
            case "AdLoaded":
                // Cancels the 8-second timeout, keeps the reported volume, tells listeners the ad
                // loaded, then calls startAd. startAd plays only if start() was already called.
                adLoaded = true;
                Double volume = parseAdVolume(event);
                if (volume != null) {
                    adVolume = volume;
                }
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerLoaded();
                            }
                        }
                        startAd();

                    }
                });
                break;
            case "AdStarted":
                // playing is set right away; listeners hear about it on the main thread.
                playing = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerStarted();
                            }
                        }

                    }
                });
                break;
            case "AdImpression":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerImpression();
                            }
                        }
                        // After the impression, resizeAd sends the view's current size in dp to
                        // the ad.
                        resizeAd();
                    }
                });
                break;
            case "AdVideoStart":
                break;
            // Quartile and progress events go only to the first registered listener.
            case "AdVideoFirstQuartile":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null && listeners.size() > 0 && listeners.get(0) != null) {
                            listeners.get(0).onPlayerFirstQuartile();
                       }
                    }
                });
                break;
            case "AdVideoMidpoint":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null && listeners.size() > 0 && listeners.get(0) != null) {
                            listeners.get(0).onPlayerMidpoint();
                        }
                    }
                });
                break;
            case "AdVideoThirdQuartile":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null && listeners.size() > 0 && listeners.get(0) != null) {
                            listeners.get(0).onPlayerThirdQuartile();
                        }
                    }
                });
                break;
            case "AdVideoComplete":
            // Both completion and stop mark the ad completed, so restart can replay. Each of them
            // calls onPlayerFinished, so a stop after completion reports twice.
            case "AdStopped":
                completed = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerFinished();
                            }
                        }
                    }
                });
                break;
            case "AdDurationChange":
                // adDuration and adRemainingTime are read as whole seconds. With 30 and 12,
                // elapsed time is (30-12)*1000 = 18000 ms. If adRemainingTime is missing, the
                // duration is still updated but no progress is sent.
                Long adDuration = null;
                Long adRemainingTime = null;
                try {
                    JSONObject jsonObject = new JSONObject(event);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    adDuration = dataObject.getLong("adDuration");
                    adRemainingTime = dataObject.getLong("adRemainingTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (adDuration != null) {
                    duration = adDuration;
                }
                if (adDuration != null && adRemainingTime != null) {
                    final long newElapsedTime = (adDuration - adRemainingTime) * 1000;
                    // Progress goes out only when the elapsed value changes.
                    if (newElapsedTime != elapsedTime) {
                        elapsedTime = (adDuration - adRemainingTime) * 1000;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listeners != null && listeners.size() >= 1 && listeners.get(0) != null) {
                                    listeners.get(0).onPlayerProgress(elapsedTime);
                                }
                            }
                        });
                    }
                }
                break;
            case "AdRemainingTimeChange":
                //NOP
                break;
            case "AdPlaying":
                // startAd already sets playing, so AdPlaying right after a start fires no resume;
                // only AdPlaying after a pause notifies listeners.
                if (!playing) {
                    playing = true;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners != null) {
                                for (MelsadexVideoPlayerListener listener : listeners) {
                                    listener.onPlayerResumed();
                                }
                            }
                        }
                    });
                }
                break;
            case "AdPaused":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerPaused();
                            }
                        }

                    }
                });
                playing = false;
                break;
            case "AdError":
                // A missing data.message leaves the message empty. requestLayout runs on the main
                // thread before listeners get the error.
                String errorMessage = "";
                try {
                    JSONObject jsonObject = new JSONObject(event);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    errorMessage = dataObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (errorMessage == null) {
                    errorMessage = "";
                }
                ConsoleLog.e(LOG_TAG, "VPAID Error " + errorMessage);

                final String message = errorMessage;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onPlayerError(new VPAIDException(message));
                            }
                        }
                    }
                });
                break;
            case "AdVideoMetadata":
                try {
                    JSONObject jsonObject = new JSONObject(event);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    final int width = dataObject.getInt("width");
                    final int height = dataObject.getInt("height");
                    // The size is dropped only when both sides are small: 1x1 is ignored, while
                    // 640x1 is kept.
                    if (width <= MINIMUM_SIZE_VIDEOMETADATA && height <= MINIMUM_SIZE_VIDEOMETADATA) {
                        break;
                    }
                    // For example, 640x360 gives 1.778. requestLayout below lets onMeasure apply
                    // the new ratio. Listeners get the screen density, or 1 when it can't be read.
                    this.ratio = width / (float)height;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestLayout();
                            if (listeners != null) {
                                for (MelsadexVideoPlayerListener listener : listeners) {
                                    listener.onPlayerSizeChanged(width, height, getResources()!=null && getResources().getDisplayMetrics()!=null?
                                            getResources().getDisplayMetrics().density: 1f);
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    ConsoleLog.e(LOG_TAG, "Unable to parse AdVideoMetadata", e);
                }
                break;
            case "AdSkipped":
            case "AdSkippableStateChange":
            case "AdInteraction":
            case "AdUserAcceptInvitation":
            case "AdUserClose":
            case "AdUserMinimize":
                // These events are forwarded by name with no arguments.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onAdEvent(eventName, new String[]{});
                            }
                        }

                    }
                });
                break;
            case "AdVolumeChange":
                // The mute flag follows the latest known volume: 0 or below means muted. When no
                // volume has ever been parsed, nothing happens.
                Double newVolume = parseAdVolume(event);
                if (newVolume != null) {
                    adVolume = newVolume;
                }
                if (adVolume != null) {
                    muted = adVolume <= 0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners != null) {
                                for (MelsadexVideoPlayerListener listener : listeners) {
                                    listener.onAdEvent(eventName, new String[]{});
                                }
                            }
                        }
                    });
                }
                break;
            /*
             * VPAID Interaction:
             * Track AdClickThru session
             * */
            case "AdClickThru":
                // Defaults to an empty URL with playerHandles true. If the URL can't be read,
                // playerHandles is never parsed and stays true.
                String url = "";
                boolean playerHandles = true;
                try {
                    JSONObject jsonObject = new JSONObject(event);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    url = dataObject.getString("url");
                    playerHandles = dataObject.getBoolean("playerHandles");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String finalUrl = url;
                final boolean finalPlayerHandles = playerHandles;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (MelsadexVideoPlayerListener listener : listeners) {
                                listener.onAdEvent(eventName, new String[]{finalUrl, String.valueOf(finalPlayerHandles)});
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns null when data or data.adVolume is missing or not numeric.
     */
    @Nullable
    private Double parseAdVolume(String event) {
        Double newVolume = null;
        try {
            JSONObject jsonObject = new JSONObject(event);

            JSONObject dataObject = jsonObject.getJSONObject("data");
            newVolume = dataObject.getDouble("adVolume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newVolume;
    }

    protected void tryInitAd() {
        // Runs once, and only after vpaidLoaded. The parameters are escaped to sit inside a
        // double-quoted JavaScript string, with backslashes first so the backslashes added
        // afterwards are not doubled: a"b becomes a\"b. The field keeps the escaped form.
        if (vpaidLoaded && !initCalled) {
            if (adParameters != null) {
                adParameters = adParameters.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
            } else {
                adParameters = "";
            }
            initCalled = true;
            // The timeout holds the list that is current at this moment; a list created later by
            // addPlayerListener is not seen by it.
            timeoutHandler = new Handler(getContext().getMainLooper());
            // Reports an error if AdLoaded has not arrived after 8 seconds
            timeoutHandler.postDelayed(new TimeoutRunnable(listeners), 8000L);
            runJavascript("initAd(\"" + adParameters + "\");");
        }
    }

    /**
     * Reports a timeout error if AdLoaded never cancels it. It holds the listener list only
     * weakly, so if the list is otherwise unreferenced it may be collected and the timeout then
     * reports nothing.
     */
    private class TimeoutRunnable implements Runnable {

        private final WeakReference<CopyOnWriteArrayList<MelsadexVideoPlayerListener>> listenersRef;

        public TimeoutRunnable(CopyOnWriteArrayList<MelsadexVideoPlayerListener> listeners) {
            listenersRef = new WeakReference<>(listeners);
        }

        @Override
        public void run() {
            CopyOnWriteArrayList<MelsadexVideoPlayerListener> listeners = listenersRef.get();
            if (listeners != null) {
                for (MelsadexVideoPlayerListener listener : listeners) {
                    listener.onPlayerError(new VPAIDException("Timeout before AdLoaded"));
                }
            }
        }
    }

    protected void startAd() {
        // Needs both a start request and AdLoaded, and does nothing while already playing. The
        // current mute choice is sent right after startAd. playing is set before AdStarted
        // arrives.
        if (startRequested && adLoaded && !playing) {
            runJavascript("vpaidAd.startAd();");
            if (muted) {
                mute(0);
            } else {
                unMute(1);
            }
            playing = true;
        }
    }

    protected void resizeAd() {
        if (startRequested && adLoaded && getResources() != null && getResources().getDisplayMetrics() != null) {
            // Pixels become density-independent units, e.g. 1080 px at density 3 gives 360. The
            // third argument is an empty view mode.
            runJavascript("vpaidAd.resizeAd(" + getWidth() / getResources().getDisplayMetrics().density +
                    ", " + getHeight() / getResources().getDisplayMetrics().density +
                    ", \"\");");
        }
    }

    protected void runJavascript(final String script) {
        // Always posted to the main thread, because evaluateJavascript must run there and some
        // callers are on the bridge thread. Below KitKat the script is dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(script, null);
                }
            }
        });
    }


    /*
     * VPAID Interaction:
     * to manage click on AdContentView and interact with Ad (vpaid)
     * */
    public void enabledVpaidInteraction(boolean bVpaidInteraction) {

        // True switches to consumeTouchListener so the ad receives taps; false makes this class
        // read touches as taps on or outside the video.
        if (bVpaidInteraction) {
            setOnTouchListener(consumeTouchListener);
        } else {
            setOnTouchListener(this);
        }
    }
}
