package tv.melsadex.sdk.adContainer.layout.touch;

/**
 * Told when the view holding an ad scrolls or is tapped.
 */
public interface TouchEventListener {

    void onScroll();

    void onTap();
}
