package tv.melsadex.adserver.parser.xml.config;

/**
 * What the SDK can play, set by AdServerClient: a regex of the video MIME types the native
 * player reads (videoMimeTypeRegex) and one of the VPAID types (vpaidMimeTypeRegex).
 */
public class SdkConfig {
    public static String videoMimeTypeRegex;
    public static String vpaidMimeTypeRegex;
}
