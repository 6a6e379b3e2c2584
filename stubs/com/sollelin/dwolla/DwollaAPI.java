// Stand-in for the Dwolla payment client library, which cannot be had here: only the members this project calls.
package com.sollelin.dwolla;

/**
 * Payment API client. The stand-in reaches no payment provider and never pays: every money request
 * is refused, which the caller sees as a null request id.
 */
public class DwollaAPI {

    private final String key;
    private final String secret;
    private String accessToken;

    public DwollaAPI(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Would ask the payment provider for money from sourceId on behalf of the signed-in account.
     *
     * @return the provider's request id, or null when the request is refused (always, here)
     */
    public String requestMoneyWithPIN(String pin, String sourceId, String sourceType, String amount, String facilitatorAmount, String notes) {
        return null;
    }
}
