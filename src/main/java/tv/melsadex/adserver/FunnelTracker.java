/*
 * Builds funnel-tracking URLs for a placement from one template and sends them through
 * AdServerListener.onTrackUrl, with macros filled by AdContentData.replaceMacros. Some events
 * depend on order: whichever of adCall and adAvailable-success comes second also sends the "ad"
 * event. An error recorded before adCall is replayed as a noAd event once adCall is tracked.
 * Nothing in the class resets the flags or the recorded error.
 */
package tv.melsadex.adserver;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.utils.MelsadexError;

public class FunnelTracker {

    /**
     * The bracketed tokens are macros filled by replaceMacros; funnelTrackingUrl swaps in the
     * host.
     */
    public final static String REQUEST_FUNNEL_TRACKING = "https://t.tracker.example/track?action=[ACTION]&pid=[PID]&connectivity=[BANDWIDTH]&env=[ENV]&[TIMESTAMP]";
    public static final String TRACKING_ACTION_FUNNEL_NO_AD_ERROR = "noAd";
    public static final String TRACKING_ACTION_FUNNEL_AD_NOT_AVAILABLE_ERROR = "adNotAvailable";
    public static final String TRACKING_ACTION_FUNNEL_AD_AVAILABLE_ERROR = "adAvailable-error";
    public static final String TRACKING_ACTION_FUNNEL_AD_AVAILABLE_SUCCESS = "adAvailable-success";
    public static final String TRACKING_ACTION_FUNNEL_AD = "ad";
    public static final String TRACKING_ACTION_FUNNEL_AD_CALL_SDK = "adCall";
    public static final String TRACKING_ACTION_FUNNEL_PLACEMENT_CALL = "placementCall";
    public static final String TRACKING_ACTION_FUNNEL_SLOT_AVAILABLE = "slotAvailable";
    public static final String TRACKING_ACTION_FUNNEL_NO_SLOT_AVAILABLE = "noSlot";
    public static final String LOG_TAG = "FunnelTracker";
    /**
     * The most recent error from trackError, kept so trackAdCallSDK can replay it as noAd.
     */
    private MelsadexError lastError;
    /**
     * Set once adCall is sent. From then on, errors send noAd immediately and availability also
     * sends "ad".
     */
    private boolean adCallTracked = false;
    /**
     * Set once adAvailable-success is sent, so a later adCall also sends "ad".
     */
    private boolean adAvailableTracked = false;

    @NonNull
    private AdServerListener adServerListener;

    /**
     * @return REQUEST_FUNNEL_TRACKING on the host that AdServerClient.SERVER_SETTING sets, if any
     */
    private static String funnelTrackingUrl() {
        String outsideHost = "https://t.tracker.example";
        return AdServerClient.host(outsideHost) + REQUEST_FUNNEL_TRACKING.substring(outsideHost.length());
    }

    public FunnelTracker(@NonNull AdServerListener adServerListener) {
        this.adServerListener = adServerListener;
    }

    /**
     * A null error sends nothing. Errors with no case here, such as InternalError, send plain
     * "noAd". For example, Timeout gives "noAd-networkError", and XmlError appends the error's
     * additional text.
     */
    private void trackNoAd(Context context, String tag, MelsadexError erroId) {
        if (erroId != null) {

            ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackNoAd");
            String errorAction = TRACKING_ACTION_FUNNEL_NO_AD_ERROR;
            switch (erroId) {
                case ConnectionError:
                case Timeout:
                    errorAction += "-networkError";
                    break;
                case AdServerError:
                    errorAction += "-serverError";
                    break;
                case NotFilled:
                    errorAction += "-notFilled";
                    break;
                case WrongSettings:
                    errorAction += "-settingsError";
                    break;
                case XmlError:
                    errorAction += "-vastError-" + erroId.getAdditionalError();
                    break;
                case AdServerBadResponse:
                    errorAction += "-badResponse";
                    break;
                case VastParseTimeout:
                    errorAction += "-parseTimeout";
                    break;
                default:
                    break;
            }

            adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), errorAction, tag, null, null));
        }
    }

    /**
     * Each call sends adAvailable-success, and also sends "ad" if adCall was already tracked, so
     * repeated calls after adCall repeat both URLs.
     */
    public void trackAdAvailable(Context context, String tag) {
        ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackAdAvailable");
        adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_AD_AVAILABLE_SUCCESS, tag, null, null));
        adAvailableTracked = true;

        if (adCallTracked) {
            ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackAd");
            adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_AD, tag, null, null));
        }
    }

    /**
     * Sends adCall first, then noAd for any earlier error, then "ad" if availability was already
     * tracked; both of the last two can fire.
     */
    public void trackAdCallSDK(Context context, String tag) {
        ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackAdCall");
        adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_AD_CALL_SDK, tag, null, null));
        adCallTracked = true;

        if (lastError != null) {
            trackNoAd(context, tag, lastError);
        }

        if (adAvailableTracked) {
            ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackAd");
            adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_AD, tag, null, null));
        }
    }

    /**
     * erroId must not be null, because a switch on a null enum throws NullPointerException.
     * Example: Timeout sends "adNotAvailable-networkError", and WrongSettings sends
     * "adAvailable-error-settings".
     */
    public void trackError(final Context context, final String tag, final MelsadexError erroId) {
        ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackError");
        String adAvailabilityAction = null;
        // Errors with no case here, NotFilled for example, leave the action null, so no
        // availability URL is sent.
        switch (erroId) {
            case AdServerError:
                adAvailabilityAction = TRACKING_ACTION_FUNNEL_AD_NOT_AVAILABLE_ERROR + "-serverError";
                break;
            case ConnectionError:
            case Timeout:
                adAvailabilityAction = TRACKING_ACTION_FUNNEL_AD_NOT_AVAILABLE_ERROR + "-networkError";
                break;
            case WrongSettings:
                adAvailabilityAction = TRACKING_ACTION_FUNNEL_AD_AVAILABLE_ERROR + "-settings";
                break;
            case InternalError:
            case XmlError:
                adAvailabilityAction = TRACKING_ACTION_FUNNEL_AD_AVAILABLE_ERROR + "-vast-" + erroId.getAdditionalError();
                break;
            case AdServerBadResponse:
                adAvailabilityAction = TRACKING_ACTION_FUNNEL_AD_AVAILABLE_ERROR + "-badResponse";
                break;
            case VastParseTimeout:
                adAvailabilityAction = TRACKING_ACTION_FUNNEL_AD_AVAILABLE_ERROR + "-parseTimeout";
                break;
        }

        ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< " + adAvailabilityAction);
        // Recorded even when no availability URL is sent, so a NotFilled error still yields
        // "noAd-notFilled" once adCall is tracked.
        lastError = erroId;
        if (adAvailabilityAction != null) {

            // Track ad availability
            adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), adAvailabilityAction, tag, null, null));
        }

        // If adCall was already sent, tracks no Ad error
        if (adCallTracked) {
            // When adCall has not been tracked yet, nothing is sent here; trackAdCallSDK sends the
            // noAd from lastError later.
            trackNoAd(context, tag, lastError);
        }
    }

    /**
     * Sent on every call, with no state kept.
     */
    public void trackPlacementCallSDK(Context context, String tag) {
        adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_PLACEMENT_CALL, tag, null, null));
        ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackPlacementCall");
    }

    /**
     * Sends slotAvailable or noSlot, depending on the flag, with no state kept.
     */
    public void trackSlotSDKAvailability(Context context, String tag, boolean isSlotAvailable) {
        if (isSlotAvailable) {
            ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackSlotAvailable");
            adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_SLOT_AVAILABLE, tag, null, null));
        } else {
            ConsoleLog.d(LOG_TAG, "<<<<<<<<<<<< trackNoSlot");
            adServerListener.onTrackUrl(AdContentData.replaceMacros(context, funnelTrackingUrl(), TRACKING_ACTION_FUNNEL_NO_SLOT_AVAILABLE, tag, null, null));
        }
    }
}
