package tv.melsadex.sdk.publisher;

/**
 * Where a MelsadexAd is shown: inside content (inRead), in a sticky top view (inReadTop) or in a
 * MelsadexView the publisher manages (custom).
 */
public enum MelsadexContainerType {
    inRead,
    inReadTop,
    custom
}
