package com.elmelia.ads.mediation;

public final class R {

    public static final class attr {
        public static final int elmeliaAdUnitId = 2130772324;
        public static final int elmeliaAdSize = 2130772326;
        public static final int LoadAdOnCreate = 2130772325;
    }
    public static final class id {	
    	public static final int BANNER = 2131820656;
    	public static final int IAB_MRECT = 2131820715;

    }
    
    public static final class bool {
        public static final int isTablet = 2131558401;
        public static final int enable_elmelia_logs = 2131558409;
    }
    
    public static final class raw {
    	public static final int sspdev = 2131296267;
		public static final int sspprod = 2131296268;
		public static final int customevent = 2131296259;
		public static final int mraid = 2131296264;
		public static final int vdo_inter = 2131296278;
		public static final int vdo_vast = 2131296279;
		
    }

    public static final class string {
        public static final int collapse_ad = 2131362043;
        public static final int sponsored = 2131362252;
        public static final int default_cta = 2131362055;
    }

    public static final class styleable {
        public static final int LVDOBannerAd_LoadAdOnCreate = 1;
        public static final int LVDOBannerAd_elmeliaAdSize = 2;
        public static final int LVDOBannerAd_elmeliaAdUnitId = 0;
        public static final int[] LVDOBannerAd = { 2130772324,
                2130772325, 2130772326 };
    }
}
