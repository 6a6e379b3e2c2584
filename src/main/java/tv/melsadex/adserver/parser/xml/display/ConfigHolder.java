package tv.melsadex.adserver.parser.xml.display;

import android.util.DisplayMetrics;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.adserver.parser.xml.ParserConfig;

/**
 * Media choice of display ads: creatives of a type this SDK shows (displayTypeRegex, a regex
 * such as "parallax|classic") with an image URL.
 */
public class ConfigHolder extends ParserConfig {

    public static String displayTypeRegex;

    public ConfigHolder(DisplayMetrics displayMetrics) {
        super(displayMetrics);
    }

    @Override
    protected boolean isSupported(MediaFile mediaFile) {
        return mediaFile.mediaFileURL != null && mediaFile.type != null
                && displayTypeRegex != null && mediaFile.type.matches(displayTypeRegex);
    }
}
