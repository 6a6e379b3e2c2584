/*
 * Holds a login response mapped from JSON by Gson, whose @SerializedName keys match the field
 * names. Besides the success flag, the coin total and whether to show referral, it has a nested
 * object of four on/off flags, one per feature. The getters and setters only read and write the
 * fields.
 */
package com.sollelin.android.activities.login;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

	@SerializedName("success")
	private boolean success;
	@SerializedName("total_coins")
	private String total_coins;
	@SerializedName("showReferral")
	private boolean showReferral;
	@SerializedName("features_list")
    private FeaturesListEntity features_list;

    public boolean isShowReferral() {
		return showReferral;
	}
	public void setShowReferral(boolean showReferral) {
		this.showReferral = showReferral;
	}
	public String getTotal_coins() {
		return total_coins;
	}

	public void setTotal_coins(String total_coins) {
		this.total_coins = total_coins;
	}

	public FeaturesListEntity getFeatures_list() {
		return features_list;
	}

	public void setFeatures_list(FeaturesListEntity features_list) {
		this.features_list = features_list;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Static, so Gson can build it without an outer LoginModel; flags missing from the JSON stay
	 * false.
	 */
	public static class FeaturesListEntity {
        @SerializedName("get_paid")
        private boolean get_paid;
        @SerializedName("lottery")
        private boolean lottery;
        @SerializedName("games")
        private boolean games;
        @SerializedName("scan_ticket")
        private boolean scan_ticket;

        public boolean isGet_paid() {
            return get_paid;
        }

        public void setGet_paid(boolean get_paid) {
            this.get_paid = get_paid;
        }

        public boolean isLottery() {
            return lottery;
        }

        public void setLottery(boolean lottery) {
            this.lottery = lottery;
        }

        public boolean isGames() {
            return games;
        }

        public void setGames(boolean games) {
            this.games = games;
        }

        public boolean isScan_ticket() {
            return scan_ticket;
        }

        public void setScan_ticket(boolean scan_ticket) {
            this.scan_ticket = scan_ticket;
        }
    }
}
