/*
 * Enumerates ad load failures, each with a fixed numeric code and message; getMessage appends the
 * additional error in parentheses when one is set.
 */
package tv.melsadex.utils;

/**
 * Reasons an ad fails to load. The additional error carries detail (a VAST error code, for
 * example) set by the code that fails.
 */
public enum MelsadexError {
    InternalError(0, "Internal error"),
    ConnectionError(1, "No network connection"),
    Timeout(2, "The ad request timed out"),
    VastParseTimeout(3, "Parsing the ad timed out"),
    AdServerError(4, "The ad server returned an error"),
    AdServerBadResponse(5, "The ad server response is invalid"),
    NotFilled(6, "No ad available"),
    WrongSettings(7, "The ad settings are invalid"),
    XmlError(8, "The ad XML is invalid"),
    NoSlotAvailable(9, "No slot available for the ad");

    private final int errorCode;
    private final String message;
    /**
     * Enum constants are single shared instances, so a value set here stays on the constant for
     * every later user until it is set again.
     */
    private String additionalError;

    MelsadexError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getName() {
        return name();
    }

    public String getMessage() {
        // For example, Timeout with additional error 301 reads "The ad request timed out (301)";
        // without one, only the base message.
        return additionalError != null ? message + " (" + additionalError + ")" : message;
    }

    public String getAdditionalError() {
        return additionalError;
    }

    public void setAdditionalError(String additionalError) {
        this.additionalError = additionalError;
    }
}
