/*
 * Turns a JSON-delivered ad into checked, ready-to-play ad content and relays its tracking URLs.
 * init builds a parser through AdContentDataFactory, parses the payload and loads the error URLs.
 * processParsedAd then checks the media file, lets the subclass copy parsed fields and settings,
 * and reports the outcome to the AdContentListener2. Failures along the way are mapped to numeric
 * error codes, which trackErrorCode logs remotely and sends to the ad's error URLs. Afterwards the
 * track and send methods look up named events, fill in macros and hand each final URL to the
 * listener.
 */
package tv.melsadex.adserver.adData;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.melsadex.adserver.adData.setting.ContentBehaviors;
import tv.melsadex.adserver.adData.setting.ContentComponents;
import tv.melsadex.adserver.adData.setting.ContentValues;
import tv.melsadex.adserver.parser.MediaFileChecker;
import tv.melsadex.adserver.parser.xml.ParseError;
import tv.melsadex.adserver.parser.xml.ParserConfig;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.adserver.parser.xml.XmlProcessor;
import tv.melsadex.adserver.parser.json.JsonAdData;
import tv.melsadex.adserver.parser.json.jsonSettings.JsonAdSettings;
import tv.melsadex.adserver.playservices.AsynchronousParameterManager;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.logger.RemoteLog;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.utils.DeviceUtility;
import tv.melsadex.utils.MelsadexError;

/**
 * Subclasses supply applyParsedData and loadSettings; the shared fields below stay unset until
 * init has passed through the steps that fill them.
 */
public abstract class AdContentData {

    /**
     * Set by each subclass constructor so callers can tell which creative kind this content holds.
     */
    public enum CreativeDataType {
        CreativeDataVast,
        CreativeDataDisplay
    }

    private static String logTag = "AdContentData";

    // ERROR CODE PARSING XML
    public static final int ERROR_XMLPARSING = 100;
    public static final int ERROR_XML_SCHEMA_NOTVALID = 101;

    /**
     * Wrapper codes: init maps the parse errors Timeout, XmlOpenOrDead and ExceededWrapperLimit
     * onto them, and processParsedAd uses 300 when the model has no media files.
     */
    public static final int ERROR_WRAPPED_GENERAL = 300;
    public static final int ERROR_WRAPPED_TIMEOUT = 301;
    public static final int ERROR_WRAPPED_LIMIT = 302;

    /**
     * Media codes that processParsedAd picks from the HTTP status of the media reachability check.
     */
    public static final int ERROR_MEDIA_GENERAL = 400;
    public static final int ERROR_MEDIA_FILE_NOT_FOUND = 401;
    public static final int ERROR_MEDIA_TIMEOUT = 402;
    public static final int ERROR_MEDIA_UNSUPPORTED = 403;

    public static final int ERROR_DISPLAY_CANT_SHOW = 405;

    /**
     * Fallback for any parse error that the switch in init does not name.
     */
    public static final int ERROR_UNDEFINED = 900;

    /**
     * Placeholders that replaceMacros fills in tracking and error URLs; a placeholder whose value
     * is unavailable stays in the URL unchanged.
     */
    public static final String MELSADEX_MACRO_ACTION = "[ACTION]";
    public static final String MELSADEX_MACRO_BANDWIDTH = "[BANDWIDTH]";
    public static final String MELSADEX_MACRO_DOMAIN = "[DOMAIN]";
    public static final String MELSADEX_MACRO_OPTPOUT = "[LIMIT_TRACKING]";
    public static final String MELSADEX_MACRO_PID = "[PID]";
    public static final String MELSADEX_MACRO_BUNDLEID = "[BUNDLEID]";
    public static final String MELSADEX_MACRO_ENV = "[ENV]";
    public static final String MELSADEX_MACRO_ERRORCODE = "[ERRORCODE]";
    public static final String MELSADEX_MACRO_DEVICEID = "[DEVICEID]";
    public static final String MELSADEX_MACRO_ASSET = "[ASSETURI]";
    public static final String MELSADEX_MACRO_VIEWABILITY = "[VIEWABILITY]";

    /**
     * Specific Melsadex Macros timestamp
     */
    public static final String[] MELSADEX_MACRO_TIMESTAMP = {"RANDOM", "[TIMESTAMP]", "[CACHE_BREAKER]", "[RND]", "[CACHEBUSTING]"};

    /**
     * Remote log event name sent by trackErrorCode; the key constants below match the field names
     * it sends.
     */
    public static final String EVENT_VAST_ERROR = "ve";
    public static final String EVENT_VAST_KEY_ERROR = "er";
    public static final String EVENT_VAST_KEY_MEDIAFILE = "mdf";
    public static final String EVENT_VAST_KEY_MEDIATYPE = "mdt";

    /**
     * Values of JsonAdData.getType() that AdContentDataFactory maps to the VAST and display
     * subclasses.
     */
    public static final String TYPE_VAST = "VastXml";
    public static final String TYPE_DISLAY = "DisplayXml";

    /**
     * Error URLs from the parsed model; null until init loads them, and trackErrorCode does
     * nothing while it is null.
     */
    protected List<String> errorsUrls;

    /**
     * Receives every outcome; set once in the constructor and dereferenced without a null check.
     */
    private AdContentListener2 adListener;
    protected String placementId;
    protected JsonAdData jsonAdData;

    protected MediaFile mediaFile;
    protected String clickThroughUrl;

    protected ContentBehaviors contentBehavior;
    protected ContentComponents contentComponents;
    protected ContentValues contentValues;

    /**
     * Tracking URLs keyed by event name, filled from the parsed model by loadTrackingEvents and
     * looked up by sendTrackingEvent.
     */
    protected HashMap<String, TrackingEvent> trackingEvents;

    /**
     * Offset handed to the model when it builds its tracking events.
     */
    protected Long trackingOffset;

    /**
     * Viewability value for the [VIEWABILITY] macro; stays 0 until setVisibility is called.
     */
    protected int visibility;

    protected CreativeDataType creativeDataType;

    /**
     * Only stores its arguments; nothing is parsed until init is called.
     */
    public AdContentData(String pid, JsonAdData jsonData, AdContentListener2 adListener) {
        this.placementId = pid;
        this.jsonAdData = jsonData;
        this.adListener = adListener;

        this.trackingEvents = new HashMap<>();
    }

    /**
     * Replaces the Melsadex macros in the given data
     *
     * @param data    contain data
     * @return data macro applied
     */
    public static String replaceMacros(Context context,
                                       @Nullable String data,
                                       @Nullable String action, @Nullable String pid, MediaFile mediaFile, @Nullable Integer visibility) {
        // Null data yields null. Each optional value replaces its placeholder only when it is
        // non-null, so a null pid leaves [PID] in the URL. Domain and bundle id both receive the
        // app id, and bandwidth and environment are read from DeviceUtility on every call.
        String newUrl = null;
        if (data != null) {
            newUrl = data;
            if (action != null) {
                newUrl = newUrl.replace(MELSADEX_MACRO_ACTION, action);
            }

            newUrl = newUrl.replace(MELSADEX_MACRO_DOMAIN, DeviceUtility.getAppId(context))
                    .replace(MELSADEX_MACRO_BANDWIDTH, DeviceUtility.getNetworkType(context))
                    .replace(MELSADEX_MACRO_BUNDLEID, DeviceUtility.getAppId(context))
                    .replace(MELSADEX_MACRO_ENV, DeviceUtility.getEnvironement());

            if (visibility != null) {
                newUrl = newUrl.replace(MELSADEX_MACRO_VIEWABILITY, String.valueOf(visibility));
            }


            if (pid != null) {
                newUrl = newUrl.replace(MELSADEX_MACRO_PID, pid);
            }

            if (mediaFile != null) {
                newUrl = newUrl.replace(MELSADEX_MACRO_ASSET, mediaFile.getMediaFileURI().toString());
            }

            // MELSADEX_MACRO_TIMESTAMP
            String timestampString = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            // Every timestamp tag, including the bare word RANDOM, gets the same value: the
            // current time in whole seconds, so 12345678 ms gives 12345.
            for (String tag : MELSADEX_MACRO_TIMESTAMP) {
                newUrl = newUrl.replace(tag, timestampString);
            }

            // Device INFO
            if (AsynchronousParameterManager.sAdvertisingId != null) {
                newUrl = newUrl.replace(MELSADEX_MACRO_DEVICEID,
                        AsynchronousParameterManager.sAdvertisingId);
            }

            if (AsynchronousParameterManager.sIsOptout != null) {
                newUrl = newUrl.replace(MELSADEX_MACRO_OPTPOUT,
                        String.valueOf(AsynchronousParameterManager.sIsOptout));
            }
        }
        return newUrl;
    }

    /**
     * Merges the model's events for the given offset into trackingEvents; an existing key is
     * overwritten, and a null map adds nothing.
     */
    private void loadTrackingEvents(@Nullable Long offset, XmlModel parsedData) {
        HashMap<String, TrackingEvent> data = parsedData.getTrackingEvents(offset);

        if (data != null) {
            Iterator it = data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                trackingEvents.put((String) pair.getKey(), (TrackingEvent) pair.getValue());
            }
        }
    }

    /**
     * Runs its checks in order and stops at the first failure, which is both tracked through
     * trackErrorCode and reported through onFailure. No media files gives 300, no chosen media
     * file or a null URL gives 403, and an unreachable file gives 400 to 402. Returns true only
     * when onAdAvailable was called.
     */
    private boolean processParsedAd(Context context, @NonNull XmlModel parsedData) {
        boolean adIsSet = false;
        // 1 - check mediafiles not null
        List<MediaFile> mediaFiles = parsedData.getMediaFiles();
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            trackErrorCode(context, ERROR_WRAPPED_GENERAL);
            MelsadexError error = MelsadexError.XmlError;
            error.setAdditionalError(String.valueOf(ERROR_WRAPPED_GENERAL));
            adListener.onFailure(error);
        } else {
            // 2 - check mediaFile not null
            mediaFile = parsedData.getMediaFile();
            if (mediaFile == null) {
                trackErrorCode(context, ERROR_MEDIA_UNSUPPORTED);
                MelsadexError error = MelsadexError.XmlError;
                error.setAdditionalError(String.valueOf(ERROR_MEDIA_UNSUPPORTED));
                adListener.onFailure(error);
            } else if (mediaFile.mediaFileURL == null) {
                trackErrorCode(context, ERROR_MEDIA_UNSUPPORTED);
                MelsadexError error = MelsadexError.XmlError;
                error.setAdditionalError(String.valueOf(ERROR_MEDIA_UNSUPPORTED));
                adListener.onFailure(error);
            } else {
                // 3 - check mediaFile is reachable
                NetworkResponse response = MediaFileChecker.checkMediaFile(mediaFile);
                // A null response counts as a failure and falls through to the general code 400.
                // For example, HTTP 503 gives 402, 404 gives 401 and 500 gives 400.
                if (response == null || !response.isSuccessful()) {
                    MelsadexError error = MelsadexError.XmlError;
                    if (response != null && (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
                            response.code() == HttpURLConnection.HTTP_UNAVAILABLE)) {
                        trackErrorCode(context, ERROR_MEDIA_TIMEOUT);
                        error.setAdditionalError(String.valueOf(ERROR_MEDIA_TIMEOUT));
                    } else if (response != null && response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        trackErrorCode(context, ERROR_MEDIA_FILE_NOT_FOUND);
                        error.setAdditionalError(String.valueOf(ERROR_MEDIA_FILE_NOT_FOUND));
                    } else {
                        trackErrorCode(context, ERROR_MEDIA_GENERAL);
                        error.setAdditionalError(String.valueOf(ERROR_MEDIA_GENERAL));
                    }
                    adListener.onFailure(error);
                } else {
                    // The subclass copies parsed fields first, because
                    // VastAdContentData.loadSettings needs the skip offset computed there and the
                    // button check below needs clickThroughUrl.
                    applyParsedData(parsedData);
                    loadTrackingEvents(trackingOffset, parsedData);

                    if (loadSettings(jsonAdData.getSettings())) {

                        // Check for hide button
                        if (TextUtils.isEmpty(this.clickThroughUrl)) {
                            contentComponents.getCallToActionButton().setDisplay(false);
                            contentComponents.getEndScreen().getCallButton().setDisplay(false);
                        }

                        adListener.onAdAvailable();
                        adIsSet = true;
                    } else {
                        MelsadexError jsonError = MelsadexError.WrongSettings;
                        jsonError.setAdditionalError("Failed to load settings");
                        adListener.onFailure(jsonError);
                    }
                }
            }
        }
        return adIsSet;
    }

    protected abstract void applyParsedData(XmlModel parsedData);

    protected abstract boolean loadSettings(JsonAdSettings jsonSettings);

    /**
     * Leaves errorsUrls unchanged when the model is null.
     */
    private void loadErrorsUrls(XmlModel parsedData) {
        if (parsedData != null) {
            errorsUrls = parsedData.getErrorUrls();
        }
    }

    @Nullable
	public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    public ContentBehaviors getContentBehavior() {
        return contentBehavior;
    }

    public ContentComponents getContentComponents() {
        return contentComponents;
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    public CreativeDataType getCreativeDataType() {
        return creativeDataType;
    }

    public List<String> getErrorsUrls() {
        return errorsUrls;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public HashMap<String, TrackingEvent> getTrackingEventHashMap() {
        return trackingEvents;
    }

    /**
     * Calls onXmlParseBegin, and then each path below ends in either one onFailure call or,
     * through processParsedAd, one onAdAvailable call.
     */
    public void init(Context context) {
        adListener.onXmlParseBegin();

        // 1- create parser config
        ParserConfig config = AdContentDataFactory.createParserConfig(this, context.getResources().getDisplayMetrics());
        // The factory returns null for a subclass it does not know, and that is reported as an
        // internal error.
        if (config == null) {
            MelsadexError error = MelsadexError.InternalError;
            error.setAdditionalError("Unable to create a mediaPicker");
            adListener.onFailure(error);
            return;
        }

        // 2- create xml parser
        XmlProcessor parser = AdContentDataFactory.createXmlParser(this, config);
        if (parser == null) {
            MelsadexError error = MelsadexError.InternalError;
            error.setAdditionalError("Unable to create a mediaPicker");
            adListener.onFailure(error);
            return;
        }

        // 3- parse the content
        ParseError parseError = parser.process(jsonAdData.getContent());
        XmlModel parsedData = parser.getModel();
        if (parsedData == null) {
            trackErrorCode(context, ERROR_XMLPARSING);
            MelsadexError error = MelsadexError.XmlError;
            error.setAdditionalError(String.valueOf(ERROR_XMLPARSING));
            adListener.onFailure(error);
            return;
        }

        // 4- fill errors urls
        loadErrorsUrls(parsedData);


        //5 check parse error
        if (parseError == ParseError.None || parseError == ParseError.PostValidation) {
            processParsedAd(context, parsedData);
        } else {
            MelsadexError error = MelsadexError.XmlError;

            ConsoleLog.d(logTag, "Error with xml Parsing : " + parseError.toString());

            switch (parseError) {
                case Timeout:
                    trackErrorCode(context, ERROR_WRAPPED_TIMEOUT);
                    error.setAdditionalError(String.valueOf(ERROR_WRAPPED_TIMEOUT));
                    break;

                case XmlOpenOrDead:
                    trackErrorCode(context, ERROR_WRAPPED_GENERAL);
                    error.setAdditionalError(String.valueOf(ERROR_WRAPPED_GENERAL));
                    break;

                case XmlParse:
                    trackErrorCode(context, ERROR_XMLPARSING);
                    error.setAdditionalError(String.valueOf(ERROR_XMLPARSING));
                    break;

                case SchemaValidation:
                    trackErrorCode(context, ERROR_XML_SCHEMA_NOTVALID);
                    error.setAdditionalError(String.valueOf(ERROR_XML_SCHEMA_NOTVALID));
                    break;

                case ExceededWrapperLimit:
                    trackErrorCode(context, ERROR_WRAPPED_LIMIT);
                    error.setAdditionalError(String.valueOf(ERROR_WRAPPED_LIMIT));
                    break;

                default:
                    trackErrorCode(context, ERROR_UNDEFINED);
                    error.setAdditionalError(String.valueOf(ERROR_UNDEFINED));
                    break;
            }
            adListener.onFailure(error);
        }
    }

    /**
     * True only after a loadSettings call that created all three settings objects; a failed values
     * load leaves behaviors and components unset.
     */
    public boolean isValidData() {
        return this.contentBehavior != null && this.contentComponents != null && this.contentValues != null;

    }

    /**
     * Fills macros with this ad's placement id, media file and visibility. Because visibility is
     * an int it is never null, so [VIEWABILITY] is always replaced, with 0 before setVisibility is
     * called.
     */
    public String replaceMacros(Context context, String data) {
        return data != null ? replaceMacros(context, data, null, placementId, mediaFile, visibility) : null;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Unknown names are ignored silently, and a known event with no URLs is only logged; each URL
     * gets its macros filled and is handed to the listener's onTrackEvent.
     */
    protected void sendTrackingEvent(Context context, String name) {
        TrackingEvent event = trackingEvents.get(name);

        if (event != null) {
            if (!event.getUrls().isEmpty()) {

                for (String url : event.getUrls()) {
                    String eventUrl = replaceMacros(context, url);
                    ConsoleLog.v(logTag, "sendTrackingEvent: " + event.getName() + " " + eventUrl);
                    adListener.onTrackEvent(eventUrl);
                }

            } else {
                ConsoleLog.v(logTag, "sendTrackingEvent: event " + event.getName() + " does not exist.");
            }
        }
    }

    /**
     * Null URLs are skipped; the log shows the raw URL, before macro replacement.
     */
    protected void sendUrlEvent(Context context, String url) {
        if (url != null) {
            ConsoleLog.v(logTag, "sendUrlEvent: " + url);
            adListener.onTrackEvent(replaceMacros(context, url));
        }
    }

    /**
     * A null or empty list sends nothing.
     */
    protected void sendUrlEvents(Context context, List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                sendUrlEvent(context, url);
            }
        }
    }

    /**
     * Does nothing until error URLs are loaded. Otherwise it first logs an error event remotely
     * with the placement id, the code, the media URL and the media type, using - for missing
     * values and swallowing any exception, and then sends each non-empty error URL.
     */
    public void trackErrorCode(Context context, int errorCode) {
        if (errorsUrls == null) {
            return;
        }
        ConsoleLog.d(logTag, "trackErrorCode errorCode:" + errorCode);
        try {
            RemoteLog.getInstance(context).sendEvent(
                EVENT_VAST_ERROR,
                true,
                "pid", placementId,
                "er", errorCode,
                "mdf", (mediaFile != null) && (mediaFile.mediaFileURL != null) ?
                mediaFile.mediaFileURL : "-",
                "mdt", (mediaFile != null) && (!TextUtils.isEmpty(mediaFile.type)) ?
                mediaFile.type : "-");
        } catch (Exception ignore) {}
        for (String errorUrl : errorsUrls) {
            if (!TextUtils.isEmpty(errorUrl)) {
                // [ERRORCODE] is replaced before sendUrlEvent applies the other macros, so
                // ?code=[ERRORCODE]&p=[PID] with code 401 becomes ?code=401&p= followed by the
                // placement id.
                sendUrlEvent(context, errorUrl.replace(MELSADEX_MACRO_ERRORCODE,
                        Integer.toString(errorCode)));
            }
        }
    }

}
