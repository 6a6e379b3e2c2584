package tv.melsadex.adserver.adData;

import android.net.Uri;

/**
 * One media file of an ad (a VAST MediaFile or a display asset), as read from the XML.
 */
public class MediaFile {

    public String id;
    public String mediaFileURL;
    public String type;
    public String delivery;
    public String apiFramework;
    public int width;
    public int height;
    public int bitrate;
    public boolean scalable;
    public boolean maintainAspectRatio;

    public Uri getMediaFileURI() {
        return mediaFileURL == null ? null : Uri.parse(mediaFileURL.trim());
    }

    /** @return width / height, or 0 when a size is unknown (callers then use a default). */
    public Float getRatio() {
        if (width <= 0 || height <= 0) {
            return 0f;
        }
        return (float) width / height;
    }
}
