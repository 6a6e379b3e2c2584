/*
 * Holds a list of transaction history entries, each pairing an offer name with a Yoobux amount
 * stored as a float.
 */
package com.sollelin.appthis.data;

import java.util.List;

public class AppThisTransactionHistory {

    private List<TrancHistoryEntity> tranc_history;

    public void setTranc_history(List<TrancHistoryEntity> tranc_history) {
        this.tranc_history = tranc_history;
    }

    public List<TrancHistoryEntity> getTranc_history() {
        return tranc_history;
    }

    public static class TrancHistoryEntity {

        /**
         * Primitive float, so an entry whose amount was never set reads 0.0 rather than null.
         */
        private float yoo_bux;
        private String offer_name;

        public void setYoo_bux(float yoo_bux) {
            this.yoo_bux = yoo_bux;
        }

        public void setOffer_name(String offer_name) {
            this.offer_name = offer_name;
        }

        public float getYoo_bux() {
            return yoo_bux;
        }

        public String getOffer_name() {
            return offer_name;
        }
    }
}
