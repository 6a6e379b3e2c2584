package tv.melsadex.sdk.publisher;

/**
 * What publishers can do with an ad.
 */
public interface PublicInterface {

    void load();

    void reset();

    void clean();

    void requestPause();

    void requestResume();

    boolean isLoading();

    boolean isLoaded();

    boolean isSoundEnable();
}
