/*
 * Fetches a VAST ad document off the main thread, follows wrapper redirects and hands the
 * resulting parser to a callback. doInBackground delegates to loadAd, which checks connectivity
 * and then calls fetchWrapped. fetchWrapped calls fetchVastAd once, then again for each wrapper
 * URL, chaining the parsers together. onPostExecute passes the result to deliverAd, which uses the
 * result and the networkAvailable and secure flags set during the background work to choose
 * between onAdLoaded and onNoAd and to pick the error code that reportError logs.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

class AdFetcherTask2 extends AsyncTask<String, Void, MVDOVastXmlParser> {

    private WeakReference<Context> contextRef;
    private MVDOVastXmlParser parser;
    private String wrapperUrl;
    /**
     * Cleared once any fetched URL starts with "http:"; deliverAd then reports a failed load as
     * SECURITY_ERROR instead of INTERNAL_ERROR.
     */
    private Boolean secure = true;
    /**
     * Set false only by loadAd when no connection is found, which sends deliverAd down the
     * network-error branch.
     */
    private boolean networkAvailable = true;
    /**
     * Counts wrapper follow-ups and is never reset, so one task instance follows at most six
     * wrapper URLs in total.
     */
    private int redirectCount;
    private FetchCallback listener;

    AdFetcherTask2(Context context, FetchCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
        redirectCount = 0;
    }

    @Override
    protected MVDOVastXmlParser doInBackground(String... params) {
        return loadAd(params);
    }

    @Override
    protected void onPostExecute(MVDOVastXmlParser result) {
        deliverAd(result);
    }

    /**
     * Returns a parser for the body at adUrl, or null when the body contains an error code or any
     * exception is thrown; every failure is logged and none is rethrown.
     */
    private MVDOVastXmlParser fetchVastAd(String adUrl) {
        ElmeliaLogger.d("MVDOAdFetcherTask", "MVDOAdFetcherTask.fetchVastAd() " + adUrl);
        MVDOVastXmlParser parser;
        try {
            if (adUrl.startsWith("http:")) {
                secure = false;
            }
            InputStream is = UrlFetcher.openStream(adUrl);
            final String response = LVDOAdUtil.readStream(is);
            if (validateResponse(response)) {
                // The listener stores any wrapper URL the parser reports, and fetchWrapped reads
                // it after this method returns.
                parser = new MVDOVastXmlParser(new MVDOVastXmlParser.WrapperUrlListener() {
                    @Override
                    public void onWrapperUrl(String url) {
                        LVDOAdUtil.log("MVDOAdFetcherTask", "Wrapper URL : " + url);
                        wrapperUrl = url;
                    }
                }, response);
            } else {
                parser = null;
            }
        } catch (SocketTimeoutException e) {
            parser = null;
            ElmeliaLogger.info("MVDOAdFetcherTask", e);
            ElmeliaLogger.e("MVDOAdFetcherTask", "SocketTimeoutException : " + e.getMessage());
        } catch (XmlPullParserException e) {
            parser = null;
            ElmeliaLogger.info("MVDOAdFetcherTask", e);
            ElmeliaLogger.e("MVDOAdFetcherTask", "XmlPullParserException : " + e.getMessage());
        } catch (IOException e) {
            parser = null;
            ElmeliaLogger.info("MVDOAdFetcherTask", e);
            ElmeliaLogger.e("MVDOAdFetcherTask", "IOException : " + e.getMessage());
        } catch (Exception e) {
            parser = null;
            ElmeliaLogger.info("MVDOAdFetcherTask", e);
            ElmeliaLogger.e("MVDOAdFetcherTask", "Exception : " + e.getMessage());
        }
        return parser;
    }

    /**
     * While the current parser is a wrapper, fetches wrapperUrl and makes the new parser the
     * result, attaching the previous one through addWrapperParser, so the returned parser is the
     * last one fetched.
     */
    MVDOVastXmlParser fetchWrapped(String url) {
        parser = fetchVastAd(url);
        if (!TextUtils.isEmpty(wrapperUrl)) {
            MVDOVastXmlParser vastWrapperXmlParser = parser;
            // The post-increment compares the old count, so counts 0 through 5 pass: at most six
            // wrapper fetches run before the loop stops and the last good parser is returned.
            while (vastWrapperXmlParser != null && vastWrapperXmlParser.isWrapped()
                    && (redirectCount++) <= 5) {
                LVDOAdUtil.log("MVDOAdFetcherTask", "Inside vastWrapperXmlParser.hasWrapper()");
                vastWrapperXmlParser = fetchVastAd(wrapperUrl);
                // A failed wrapper fetch leaves parser unchanged and ends the loop, because
                // vastWrapperXmlParser is now null.
                if (vastWrapperXmlParser != null) {
                    vastWrapperXmlParser.addWrapperParser(parser);
                    parser = vastWrapperXmlParser;
                }
            }
        }

        return parser;
    }

    /**
     * Fetches and parses the VAST ad at the first URL, following wrapper URLs.
     *
     * @param params the ad URL is taken from the first element
     * @return the parser, or null if the network is unavailable or fetching failed
     */
    protected MVDOVastXmlParser loadAd(final String... params) {
        // Any Throwable, including one from an empty params array, yields null while
        // networkAvailable stays true, so deliverAd treats it as a failed load.
        try {
            // check for network
            if (LVDOAdUtil.isNetworkAvailable(contextRef.get())) {
                return fetchWrapped(params[0]);
            } else {
                networkAvailable = false;
                parser = null;
                ElmeliaLogger.e("MVDOAdFetcherTask", "isNetworkAvailable : false");
            }
        } catch (Throwable e) {
            parser = null;
            ElmeliaLogger.info("MVDOAdFetcherTask", e);
            ElmeliaLogger.e("MVDOAdFetcherTask", "MVDOAdFetcherException : " + e.getMessage());
        }

        return null;
    }

    /**
     * Called from onPostExecute on the main thread; the result is null whenever networkAvailable
     * is false, because loadAd returns null in that case.
     */
    protected void deliverAd(final MVDOVastXmlParser parser) {
        super.onPostExecute(parser);

        // This path calls onNoAd directly and logs NETWORK_ERROR, while the other branches post
        // their callbacks through runOnUiThread.
        if (!networkAvailable) {
            LVDOAdUtil.log("MVDOAdFetcherTask", "Network Not Available");
            if (listener != null) {
                listener.onNoAd();
            }
            reportError(LVDOErrorCode.NETWORK_ERROR);
        } else {
            if (parser != null) {
                if (listener != null) {
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdLoaded(parser);
                        }
                    });
                }
            } else {
                LVDOAdUtil.log("MVDOAdFetcherTask", "AdConfig Retrieved Null Value");
                if (listener != null) {
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNoAd();
                        }
                    });
                }
                // Example: if one wrapper hop used an "http:" URL and a later step failed,
                // SECURITY_ERROR is logged instead of INTERNAL_ERROR.
                if (!secure) {
                    reportError(LVDOErrorCode.SECURITY_ERROR);
                } else {
                    reportError(LVDOErrorCode.INTERNAL_ERROR);
                }
            }
        }
    }

    private void reportError(LVDOErrorCode error) {
        LVDOAdUtil.log("MVDOAdFetcherTask", "callErrorListenerCallback: " + error);
    }

    /**
     * Matches "errorcode" case-insensitively, so "<ErrorCode>" counts, and returns false for it.
     * It logs NO_FILL when the parsed code equals "203", INVALID_REQUEST for any other code and
     * INTERNAL_ERROR if parsing throws.
     */
    private boolean validateResponse(String data) {
        boolean valid = true;

        String lowercaseData = data.toLowerCase(Locale.ENGLISH);
        // Check for <ErrorCode> in the data
        if (lowercaseData.contains("errorcode")) {
            LVDOAdUtil.log("MVDOAdFetcherTask", "Error in xml:validateError");
            valid = false;

            try {
                AdResponse2 errorResponse = AdParser.parseAdError(data);
                if ("203".equals(errorResponse.getErrorCode())) {
                    reportError(LVDOErrorCode.NO_FILL);
                } else {
                    reportError(LVDOErrorCode.INVALID_REQUEST);
                }
            } catch (Exception e) {
                ElmeliaLogger.info("MVDOAdFetcherTask", e);
                reportError(LVDOErrorCode.INTERNAL_ERROR);
            }
        }
        return valid;
    }

    /**
     * Maps a response to an error code. Text containing "errorcode" gives NO_FILL for code "203"
     * and INVALID_REQUEST otherwise; other text of 128 characters or fewer gives NO_FILL; longer
     * text gives null. Any Throwable, including one from null data, gives INTERNAL_ERROR.
     */
    static LVDOErrorCode classifyError(String data) {
        LVDOErrorCode err = null;
        try {
            String lowercaseData = data.toLowerCase(Locale.ENGLISH);
            if (lowercaseData.contains("errorcode")) {
                AdResponse2 errorResponse = AdParser.parseAdError(data);
                if ("203".equals(errorResponse.getErrorCode())) {
                    err = LVDOErrorCode.NO_FILL;
                } else {
                    err = LVDOErrorCode.INVALID_REQUEST;
                }
            } else if (data.length() <= 128) {
                ElmeliaLogger.e("MVDOAdFetcherTask", "ad html is too small (return no-fill): " + data);
                err = LVDOErrorCode.NO_FILL;
            }
        } catch (Throwable t) {
            err = LVDOErrorCode.INTERNAL_ERROR;
        }
        return err;
    }

    boolean isSecure() {
        return secure;
    }

    /**
     * deliverAd calls onAdLoaded only with a non-null parser and calls onNoAd for every failure.
     */
    interface FetchCallback {
        void onAdLoaded(MVDOVastXmlParser parser);
        void onNoAd();
    }
}
