package tv.melsadex.sdk.adContent.video.ui.player.vpaidPlayer;

/**
 * An error reported by a VPAID creative or its container page.
 */
public class VPAIDException extends Exception {

    public VPAIDException(String message) {
        super(message);
    }
}
