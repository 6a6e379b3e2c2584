package tv.melsadex.adserver.parser.xml.vast;

import android.util.DisplayMetrics;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.adserver.parser.xml.ParserConfig;

/**
 * Media choice of VAST ads: files whose MIME type matches the native video regex, or VPAID
 * files matching the VPAID regex.
 */
public class SdkConfig extends ParserConfig {

    public SdkConfig(DisplayMetrics displayMetrics) {
        super(displayMetrics);
    }

    @Override
    protected boolean isSupported(MediaFile mediaFile) {
        if (mediaFile.type == null || mediaFile.mediaFileURL == null) {
            return false;
        }
        String videoTypes = tv.melsadex.adserver.parser.xml.config.SdkConfig.videoMimeTypeRegex;
        String vpaidTypes = tv.melsadex.adserver.parser.xml.config.SdkConfig.vpaidMimeTypeRegex;
        if ("VPAID".equalsIgnoreCase(mediaFile.apiFramework)) {
            return vpaidTypes != null && mediaFile.type.matches(vpaidTypes);
        }
        return videoTypes != null && mediaFile.type.matches(videoTypes);
    }
}
