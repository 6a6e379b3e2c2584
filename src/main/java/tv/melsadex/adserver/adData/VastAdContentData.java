/*
 * Holds one VAST video creative: `applyParsedData` copies the parsed VAST fields and derives the
 * skip offset, and `loadSettings` builds the value, behavior and component settings from the JSON
 * settings. The `track*` methods map player actions onto named entries in the inherited
 * `trackingEvents` map, and some actions send two events. `trackProgressEvent` also records the
 * playhead, which `replaceMacros` later writes into the `[CONTENTPLAYHEAD]` macro. Call
 * `applyParsedData` before `loadSettings`, because the components read `skipoffset` when they
 * load.
 */
package tv.melsadex.adserver.adData;

import android.content.Context;

import java.util.List;

import tv.melsadex.adserver.adData.setting.ContentBehaviors;
import tv.melsadex.adserver.adData.setting.ContentComponents;
import tv.melsadex.adserver.adData.setting.ContentValues;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.adserver.parser.xml.util.DurationUtils;
import tv.melsadex.adserver.parser.vast.tracking.VastEventType;
import tv.melsadex.adserver.parser.vast.tracking.VastAdData;
import tv.melsadex.adserver.parser.vast.tracking.VastVideoClicks;
import tv.melsadex.adserver.parser.json.JsonAdData;
import tv.melsadex.adserver.parser.json.jsonSettings.JsonAdSettings;
import tv.melsadex.logger.ConsoleLog;

public class VastAdContentData extends AdContentData {

    public static final String MELSADEX_MACRO_CONTENTPLAYHEAD = "[CONTENTPLAYHEAD]";

    private long duration;
    /**
     * Stays 0 until `applyParsedData` computes it, and that 0 would reach the components if
     * settings were loaded first.
     */
    private long skipoffset = 0;
    private String parameters;
    private VastVideoClicks vastVideoClicks;

    private List<String> impressions;

    /**
     * Whole seconds, set only by `trackProgressEvent`, so the playhead macro expands to zero
     * before the first progress call.
     */
    private long playhead;


    public VastAdContentData(String pid, JsonAdData jsonData, AdContentListener2 adListener) {
        super(pid, jsonData, adListener);

        // Marks the creative as VAST once the base constructor has run.
        this.creativeDataType = CreativeDataType.CreativeDataVast;
    }

    //////////////////////////////////////////////////////////
    // overrideMethod
    //////////////////////////////////////////////////////////

    @Override
    protected void applyParsedData(XmlModel parsedData) {
        // The cast assumes the parser produced a `VastAdData`; any other `XmlModel` fails here
        // with `ClassCastException`.
        VastAdData parsedElement = (VastAdData) parsedData;
        this.duration = DurationUtils.parseDuration(parsedElement.getDuration());
        this.parameters = parsedElement.getAdParameters();
        this.impressions = parsedElement.getImpressions();
        this.vastVideoClicks = parsedElement.getVideoClicks();
        this.clickThroughUrl = this.vastVideoClicks.getClickThroughUrl();
        // The click trackings are sent as the event trackClick names.
        TrackingEvent clickEvent = new TrackingEvent();
        clickEvent.setName(this.vastVideoClicks.getClickTrackingEventName());
        for (String url : this.vastVideoClicks.getClickTrackings()) {
            clickEvent.addUrl(url);
        }
        // Keyed by the same name that `trackClick` sends, so clicks reach these URLs; an existing
        // event with that name is replaced.
        trackingEvents.put(clickEvent.getName(), clickEvent);

        String skipOffStr = parsedElement.getSkipOffset();

        Long durationMs = duration;
        // Runs after `duration` is set because the offset is worked out from both the duration and
        // the VAST skip string.
        this.skipoffset = DurationUtils.computeSkipOffset(durationMs, skipOffStr);
    }

    @Override
    protected boolean loadSettings(JsonAdSettings jsonSettings)
    {
        boolean success = true;
        // Missing settings make the load fail at once, and nothing else is built.
        if (jsonSettings == null) {
            success = false;
            ConsoleLog.e("VastAdContentData", "No Settings to load the Ad, aborting");
        } else {
            this.contentValues = new ContentValues();
            // Behaviors and components are built only when the values load, because the components
            // need the placement format taken from those values.
            if (this.contentValues.load(jsonSettings.mValues)) {
                this.contentBehavior = new ContentBehaviors();
                this.contentBehavior.load(jsonSettings.mBehavior);

                this.contentComponents = new ContentComponents(this.contentValues.getPlacementFormat());
                // Passes the `skipoffset` that `applyParsedData` has already set, so the parse
                // must come first.
                this.contentComponents.load(jsonSettings.mComponents, skipoffset);
            } else {
                // Didn't succeed
                success = false;
            }
        }

        return success;
    }



    //////////////////////////////////////////////////////////
    // public Method
    //////////////////////////////////////////////////////////

    public long getDuration() {
        return duration;
    }

    public List<String> getImpressions() {
        return impressions;
    }

    public String getParameters() {
        return parameters;
    }

    public long getSkipoffset() {
        return skipoffset;
    }

    public VastVideoClicks getVASTVideoClicks() {
        return vastVideoClicks;
    }

    /**
     * MacroHelper applyied on specific vast macro
     *
     * @param data    contain data
     * @return data macro applied
     */
    @Override
    public String replaceMacros(Context context, String data) {
        String newUrl = super.replaceMacros(context, data);
        // The base macros are replaced first, then the playhead, formatted from the seconds stored
        // at the latest progress call.
        return newUrl.replace(MELSADEX_MACRO_CONTENTPLAYHEAD, DurationUtils.formatPlayhead(playhead));
    }


    public void trackClick(Context context) {
        sendTrackingEvent(context, this.vastVideoClicks.getClickTrackingEventName());
    }

    public void trackComplete(Context context) {
        sendTrackingEvent(context, VastEventType.complete.toString());
    }

    public void trackCreativeView(Context context) {
        sendTrackingEvent(context, VastEventType.creativeView.toString());
    }

    public void trackFirstQuartile(Context context) {
        sendTrackingEvent(context, VastEventType.firstQuartile.toString());
    }

    public void trackImpression(Context context) {
        // Impressions are sent straight from the stored URL list rather than through a named
        // tracking event.
        sendUrlEvents(context, this.impressions);
    }

    public void trackMidPoint(Context context) {
        sendTrackingEvent(context, VastEventType.midpoint.toString());
    }

    public void trackMute(Context context) {
        sendTrackingEvent(context, VastEventType.mute.toString());
    }

    public void trackPause(Context context) {
        sendTrackingEvent(context, VastEventType.pause.toString());
    }

    public void trackProgressEvent(Context context, long millisecond) {
        // Integer division drops the fraction. For example, 12500 ms gives 12, and the lookup key
        // is the progress name followed by "-12". This runs even when no event is sent, so the
        // playhead macro still advances.
        playhead = millisecond / 1000;

        // check if progress event ( for x/1000 second ) already be processed
        String name = VastEventType.progress.toString() + "-" + Long.toString(playhead);
        TrackingEvent event = trackingEvents.get(name);
        // A send happens only when the map holds an entry with exactly this name, so only progress
        // offsets that land on a whole second can match.
        if (event != null) {
            sendTrackingEvent(context, name);
        } else {
            ConsoleLog.d("VastAdContentData", "trackProgressEvent already process");
        }
    }

    public void trackResume(Context context) {
        sendTrackingEvent(context, VastEventType.resume.toString());
    }

    public void trackRewind(Context context) {
        sendTrackingEvent(context, VastEventType.rewind.toString());
    }

    public void trackSkip(Context context) {
        sendTrackingEvent(context, VastEventType.skip.toString());
        // A skip also counts as a close, so both events go out in this order.
        sendTrackingEvent(context, VastEventType.close.toString());
    }

    public void trackStart(Context context) {
        sendTrackingEvent(context, VastEventType.start.toString());
    }

    public void trackThirdQuartile(Context context) {
        sendTrackingEvent(context, VastEventType.thirdQuartile.toString());
    }

    public void trackUnmute(Context context) {
        sendTrackingEvent(context, VastEventType.unmute.toString());
    }

    public void trackVastCollapse(Context context) {
        sendTrackingEvent(context, VastEventType.collapse.toString());
        // A collapse also reports leaving fullscreen.
        sendTrackingEvent(context, VastEventType.exitFullscreen.toString());
    }

    public void trackVastExpand(Context context) {
        sendTrackingEvent(context, VastEventType.expand.toString());
        // An expand also reports entering fullscreen.
        sendTrackingEvent(context, VastEventType.fullscreen.toString());
    }

}
