/*
 * Display-creative variant of AdContentData. From the parsed display model it takes only the
 * click-through URL, and it loads layout and behavior settings from the JSON. It maps display
 * events such as impression, visibility and click to named tracking events, whose URLs the base
 * class fills and sends.
 */
package tv.melsadex.adserver.adData;

import android.content.Context;

import tv.melsadex.adserver.adData.setting.ContentBehaviors;
import tv.melsadex.adserver.adData.setting.ContentComponents;
import tv.melsadex.adserver.adData.setting.ContentValues;
import tv.melsadex.adserver.parser.xml.XmlModel;
import tv.melsadex.adserver.parser.xml.display.DisplayTrackingEvent;
import tv.melsadex.adserver.parser.xml.display.DisplayModel;
import tv.melsadex.adserver.parser.json.JsonAdData;
import tv.melsadex.adserver.parser.json.jsonSettings.JsonAdSettings;
import tv.melsadex.logger.ConsoleLog;

public class DisplayAdContentData extends AdContentData {

    public DisplayAdContentData(String pid, JsonAdData jsonData, AdContentListener2 adListener) {
        super(pid, jsonData, adListener);

        this.creativeDataType = CreativeDataType.CreativeDataDisplay;
    }

    //////////////////////////////////////////////////////////
    // overrideMethod
    //////////////////////////////////////////////////////////

    @Override
    protected void applyParsedData(XmlModel parsedData) {
        // The cast assumes the model came from DisplayProcessor, which AdContentDataFactory pairs
        // with this class.
        this.clickThroughUrl = ((DisplayModel) parsedData).getClickThroughUrl();
    }

    /**
     * Values must load first, because the components are sized from their placement format. If the
     * values fail to load, behaviors and components stay unset and false is returned, which
     * processParsedAd reports as WrongSettings.
     */
    @Override
    protected boolean loadSettings(JsonAdSettings jsonSettings) {
        boolean success = true;
        if (jsonSettings == null) {
            success = false;
            ConsoleLog.e("DisplayAdContentData", "No Settings to load the Ad, aborting");
        } else {
            this.contentValues = new ContentValues();
            if (this.contentValues.load(jsonSettings.mValues)) {
                this.contentBehavior = new ContentBehaviors();
                this.contentBehavior.load(jsonSettings.mBehavior);

                this.contentComponents = new ContentComponents(this.contentValues.getPlacementFormat());
                // -1 is passed where the VAST variant passes its computed skip offset.
                this.contentComponents.load(jsonSettings.mComponents, -1L);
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

    public void trackImpression(Context context) {
        sendTrackingEvent(context, DisplayTrackingEvent.impression.toString());
    }

    /**
     * A ratio of 1 sends both the plain visible event and the visible name followed by -1; any
     * other ratio, such as 50, sends only the visible name followed by -50. A name with no entry
     * sends nothing.
     */
    public void trackVisible(Context context, int ratio) {
        if (ratio == 1) {
            sendTrackingEvent(context, DisplayTrackingEvent.visible.toString());
        }
        sendTrackingEvent(context, DisplayTrackingEvent.visible.toString() + "-" + ratio);
    }

    /**
     * The name carries the percentage, so 25 looks up the open event name followed by -25.
     */
    public void trackOpen(Context context, int percent) {
        sendTrackingEvent(context, DisplayTrackingEvent.open.toString() + "-" + percent);
    }

    public void trackOpenExpand(Context context) {
        sendTrackingEvent(context, DisplayTrackingEvent.openExpand.toString());
    }

    public void trackClick(Context context) {
        sendTrackingEvent(context, DisplayTrackingEvent.click.toString());
    }

    public void trackClose(Context context)
    {
        sendTrackingEvent(context, DisplayTrackingEvent.close.toString());
    }

    public void trackSkip(Context context) {
        sendTrackingEvent(context, DisplayTrackingEvent.skip.toString());
    }
}
