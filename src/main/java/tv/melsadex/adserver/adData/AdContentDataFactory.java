/*
 * Chooses the concrete ad content class and its matching parser setup. The JSON type string
 * selects VAST or display content, and AdContentData.init later asks for the config and parser
 * that fit the subclass it runs in. Each method returns null for an input it does not handle, and
 * callers treat that as a failure.
 */
package tv.melsadex.adserver.adData;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import tv.melsadex.adserver.parser.xml.ParserConfig;
import tv.melsadex.adserver.parser.xml.XmlProcessor;
import tv.melsadex.adserver.parser.xml.display.ConfigHolder;
import tv.melsadex.adserver.parser.xml.display.DisplayProcessor;
import tv.melsadex.adserver.parser.xml.vast.SdkConfig;
import tv.melsadex.adserver.parser.xml.vast.VastXmlParser;
import tv.melsadex.adserver.parser.json.JsonAdData;
import tv.melsadex.logger.ConsoleLog;

public class AdContentDataFactory {


    /**
     * Unknown type strings are logged and give null; the type must equal TYPE_VAST or TYPE_DISLAY
     * exactly, because a string switch compares with equals.
     */
    @Nullable
    public static AdContentData createAdContentData(String pid, JsonAdData jsonAdData, AdContentListener2 adContentListener) {
        AdContentData adContentData = null;


        switch (jsonAdData.getType()) {
            case AdContentData.TYPE_VAST:
                adContentData = new VastAdContentData(pid, jsonAdData, adContentListener);
                break;

            case AdContentData.TYPE_DISLAY:
                adContentData = new DisplayAdContentData(pid, jsonAdData, adContentListener);
                break;

            default:
                ConsoleLog.d("AdContentDataFactory", "Not managed Json ad type:" + jsonAdData.getType());
                break;
        }


        return adContentData;
    }

    /**
     * VAST content gets an SdkConfig and display content a ConfigHolder, both built from the
     * screen metrics; any other subclass gets null.
     */
    @Nullable
    public static ParserConfig createParserConfig(@NonNull AdContentData adContentData, DisplayMetrics displayMetrics) {
        ParserConfig parserConfig = null;

        if (adContentData instanceof VastAdContentData) {
            parserConfig = new SdkConfig(displayMetrics);
        } else if (adContentData instanceof DisplayAdContentData) {
            parserConfig =  new ConfigHolder(displayMetrics);
        }

        return parserConfig;
    }

    /**
     * Wraps the config from createParserConfig in a parser of the same kind, so both methods must
     * be called with the same content object.
     */
    @Nullable
    public static XmlProcessor createXmlParser(@NonNull AdContentData adContentData, ParserConfig parserConfig)
    {
        XmlProcessor parser = null;

        if (adContentData instanceof VastAdContentData) {
            parser = new VastXmlParser(parserConfig);
        } else if (adContentData instanceof DisplayAdContentData) {
            parser = new DisplayProcessor(parserConfig);
        }

        return parser;
    }
}
