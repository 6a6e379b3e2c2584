package com.elmelia.ads.lw.applovin;

public final class R {

	public static final class layout {

		public static final int applovin_native_ad_view = 2130968644;

		public static final int applovin_native_media_view = 2130968645;

		public static final int customview_replay_overlay = 2130968679;
	}

	public static final class id {

		public static final int adContainer = 2131821027;

		public static final int adDescription = 2131821032;
		public static final int adDetails = 2131821028;
		public static final int adIcon = 2131821029;
		public static final int adRating = 2131821031;
		public static final int adTitle = 2131821030;

		public static final int applovin_media_image = 2131821034;
		public static final int applovin_media_replay_overlay = 2131821035;
		public static final int learn_more_image = 2131821179;
		public static final int learn_more_text = 2131821180;
		public static final int mediaView = 2131821033;
		public static final int overlay_learn_more_layout = 2131821178;
		public static final int overlay_replay_image = 2131821176;
		public static final int overlay_replay_layout = 2131821175;
		public static final int replay_text = 2131821177;
	}

	public static final class drawable {

		public static final int applovin_card_learn_more = 2130837594;
		public static final int applovin_card_muted = 2130837595;
		public static final int applovin_card_play = 2130837596;
		public static final int applovin_card_replay = 2130837597;
		public static final int applovin_card_unmuted = 2130837598;
		public static final int applovin_logo = 2130837599;
		public static final int applovin_star_sprite_0 = 2130837600;
		public static final int applovin_star_sprite_0_0 = 2130837601;
		public static final int applovin_star_sprite_0_5 = 2130837602;
		public static final int applovin_star_sprite_1_0 = 2130837603;
		public static final int applovin_star_sprite_1_5 = 2130837604;
		public static final int applovin_star_sprite_2_0 = 2130837605;
		public static final int applovin_star_sprite_2_5 = 2130837606;
		public static final int applovin_star_sprite_3_0 = 2130837607;
		public static final int applovin_star_sprite_3_5 = 2130837608;
		public static final int applovin_star_sprite_4_0 = 2130837609;
		public static final int applovin_star_sprite_4_5 = 2130837610;
		public static final int applovin_star_sprite_5_0 = 2130837611;
	}
}
