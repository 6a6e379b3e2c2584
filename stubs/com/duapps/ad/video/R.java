// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
// The SDK's own resource class. The stand-in ships no layout, and the card is only inflated after a
// native ad loads, which never happens here; the numbers sit in a range aapt does not hand out.
package com.duapps.ad.video;

public final class R {

    public static final class layout {
        public static final int ad_card = 0x7f7f0001;
    }

    public static final class id {
        public static final int big_ad = 0x7f7f0101;
        public static final int small_ad = 0x7f7f0102;
        public static final int card_name = 0x7f7f0103;
        public static final int card_icon = 0x7f7f0104;
        public static final int card_rating = 0x7f7f0105;
        public static final int card__des = 0x7f7f0106;
        public static final int card_image = 0x7f7f0107;
        public static final int card_btn = 0x7f7f0108;
        public static final int small_card_name = 0x7f7f0109;
        public static final int small_card_icon = 0x7f7f010a;
        public static final int small_card_rating = 0x7f7f010b;
        public static final int small_card__des = 0x7f7f010c;
        public static final int small_card_btn = 0x7f7f010d;
        public static final int load_view = 0x7f7f010e;
        public static final int white_bg = 0x7f7f010f;
    }
}
