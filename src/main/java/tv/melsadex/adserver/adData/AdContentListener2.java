/*
 * Callbacks through which ad content reports parsing, readiness, tracking URLs and failures.
 */
package tv.melsadex.adserver.adData;

import tv.melsadex.utils.MelsadexError;

public interface AdContentListener2 {

    void onXmlParseBegin();

    void onAdAvailable();

    void onTrackEvent(String url);

    void onFailure(MelsadexError error);

}
