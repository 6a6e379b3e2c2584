package com.elmelia.ads.lw.inmobi;

public final class R {
	public static final class string {
		public static final int inmobi_sponsored = 2131362164;
	}

	public static final class layout {
		public static final int inmobi_native_ad_layout = 2130968742;
	}

	public static final class id {
		public static final int adSponsored = 2131821312;
		public static final int adContent = 2131821313;
		public static final int adAction = 2131821314;

		public static final int adDescription = 2131821032;
		public static final int adIcon = 2131821029;
		public static final int adRating = 2131821031;
		public static final int adTitle = 2131821030;
	}
}
