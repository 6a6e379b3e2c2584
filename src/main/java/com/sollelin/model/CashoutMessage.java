/*
 * Gson-mapped model for a JSON object holding a "cashout_message" object, which in turn holds
 * message texts under the "paypal" and "dwolla" keys. Gson fills the private fields through the
 * @SerializedName keys, so the getters and setters only serve app code. A key missing from the
 * JSON leaves its field null, so callers must check each level (outer bean, provider bean, string)
 * before use.
 */
package com.sollelin.model;

import com.google.gson.annotations.SerializedName;

public class CashoutMessage {

    @SerializedName("cashout_message")
    private CashoutMessageBean cashout_message;

    public CashoutMessageBean getCashout_message() {
        return cashout_message;
    }

    public void setCashout_message(CashoutMessageBean cashout_message) {
        this.cashout_message = cashout_message;
    }

    /**
     * Holds the per-provider message beans; being static, Gson can build it without an enclosing
     * CashoutMessage instance.
     */
    public static class CashoutMessageBean {

        @SerializedName("paypal")
        private PaypalBean paypal;

        @SerializedName("dwolla")
        private DwollaBean dwolla;

        public PaypalBean getPaypal() {
            return paypal;
        }

        public void setPaypal(PaypalBean paypal) {
            this.paypal = paypal;
        }

        public DwollaBean getDwolla() {
            return dwolla;
        }

        public void setDwolla(DwollaBean dwolla) {
            this.dwolla = dwolla;
        }

        /**
         * Carries only a welcome text; unlike PaypalBean it has no detail text.
         */
        public static class DwollaBean {

            @SerializedName("welcome_msg")
            private String welcome_msg;

            public String getWelcome_msg() {
                return welcome_msg;
            }

            public void setWelcome_msg(String welcome_msg) {
                this.welcome_msg = welcome_msg;
            }
        }

        /**
         * Uses the same "welcome_msg" key as DwollaBean, plus an optional "detail_msg" that stays
         * null when the JSON omits it.
         */
        public static class PaypalBean {

            @SerializedName("welcome_msg")
            private String welcome_msg;

            @SerializedName("detail_msg")
            private String detail_msg;

            public String getWelcome_msg() {
                return welcome_msg;
            }

            public void setWelcome_msg(String welcome_msg) {
                this.welcome_msg = welcome_msg;
            }

            public String getDetail_msg() {
                return detail_msg;
            }

            public void setDetail_msg(String detail_msg) {
                this.detail_msg = detail_msg;
            }
        }
    }
}
