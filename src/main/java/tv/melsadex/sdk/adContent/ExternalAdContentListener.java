package tv.melsadex.sdk.adContent;

/**
 * Optional events of an ad content for an outside observer (for example a fullscreen screen).
 * An observer overrides the events it cares about.
 */
public interface ExternalAdContentListener {

    /**
     * A named event, such as "collapse" or "endscreen".
     */
    default void onEvent(String event) {
    }

    default void onAdSkipped() {
    }

    default void notifyReplay() {
    }
}
