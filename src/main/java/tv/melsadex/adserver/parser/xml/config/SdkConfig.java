package tv.melsadex.adserver.parser.xml.config;

/**
 * What the SDK can play, set by AdServerClient: a regex of the video MIME types the native
 * player reads (sdkName) and one of the VPAID types (sdkVersion).
 */
public class SdkConfig {
    public static String sdkName;
    public static String sdkVersion;
}
