package tv.melsadex.sdk.adContent.video.ui.views;

/**
 * Global switches for saving the state of ad views across recreation.
 */
public class ViewRestorable {

    /**
     * Countdown components save their countdown state.
     */
    public static boolean restoreEnabled = true;

    /**
     * Ad views save their sizes with their state.
     */
    public static boolean saveStateInBundle = true;
}
