package tv.melsadex.adserver;

/**
 * Receives the tracking URLs the ad server layer wants called.
 */
public interface AdServerListener {
    void onTrackUrl(String url);
}
