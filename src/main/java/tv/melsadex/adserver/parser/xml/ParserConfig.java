package tv.melsadex.adserver.parser.xml;

import android.util.DisplayMetrics;

import java.util.List;

import tv.melsadex.adserver.adData.MediaFile;

/**
 * Chooses the media file to play among those of an ad, for the device's screen.
 */
public abstract class ParserConfig {

    protected final DisplayMetrics displayMetrics;

    protected ParserConfig(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /** @return whether this SDK can play the file. */
    protected abstract boolean isSupported(MediaFile mediaFile);

    /**
     * @return the supported file whose area is closest to the screen's, null when none is
     * supported.
     */
    public MediaFile pickMediaFile(List<MediaFile> mediaFiles) {
        MediaFile best = null;
        long screenArea = (long) displayMetrics.widthPixels * displayMetrics.heightPixels;
        long bestDistance = Long.MAX_VALUE;
        for (MediaFile mediaFile : mediaFiles) {
            if (mediaFile == null || !isSupported(mediaFile)) {
                continue;
            }
            long distance = Math.abs((long) mediaFile.width * mediaFile.height - screenArea);
            if (best == null || distance < bestDistance) {
                best = mediaFile;
                bestDistance = distance;
            }
        }
        return best;
    }
}
