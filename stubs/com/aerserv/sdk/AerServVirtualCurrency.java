// Stand-in for the AerServ SDK, which cannot be had here: only the members this project calls.
package com.aerserv.sdk;

/** Never handed out by the stand-in, which loads no ad. */
public class AerServVirtualCurrency {

    private String buyerName;

    AerServVirtualCurrency() {
    }

    public String getBuyerName() {
        return buyerName;
    }
}
