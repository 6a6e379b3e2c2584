package tv.melsadex.sdk.adContent.util;

/**
 * Told when a countdown reaches zero.
 */
public interface CountdownListener {

    void onCountdownFinished();
}
