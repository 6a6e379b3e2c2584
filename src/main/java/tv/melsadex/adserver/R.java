package tv.melsadex.adserver;

public final class R {

    public static final class attr {
        public static final int buttonSize=0x7f0101d8;
        public static final int colorScheme=0x7f0101d9;
        public static final int circleCrop=0x7f01016e;
        public static final int imageAspectRatioAdjust=0x7f01016c;
        public static final int imageAspectRatio=0x7f01016d;
        public static final int scopeUris=0x7f0101da;
    };
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f0f0131;
        public static final int common_google_signin_btn_text_dark_default=0x7f0f0001;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f0f0002;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0f0003;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f0f0004;
        public static final int common_google_signin_btn_text_light=0x7f0f0132;
        public static final int common_google_signin_btn_text_light_default=0x7f0f0005;
        public static final int common_google_signin_btn_text_light_disabled=0x7f0f0006;
        public static final int common_google_signin_btn_text_light_focused=0x7f0f0007;
        public static final int common_google_signin_btn_text_light_pressed=0x7f0f0008;
    };
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f02010a;
        public static final int common_google_signin_btn_icon_dark=0x7f02010b;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f02010c;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f02010d;
        public static final int common_google_signin_btn_icon_light=0x7f020110;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020111;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020112;
        public static final int common_google_signin_btn_text_dark=0x7f020114;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020115;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020116;
        public static final int common_google_signin_btn_text_light=0x7f020119;
        public static final int common_google_signin_btn_text_light_focused=0x7f02011a;
        public static final int common_google_signin_btn_text_light_normal=0x7f02011b;
    };
    public static final class id {
        public static final int adjust_height=0x7f1100ae;
        public static final int adjust_width=0x7f1100af;
        public static final int auto=0x7f110081;
        public static final int dark=0x7f110098;
        public static final int light=0x7f110099;
        public static final int none=0x7f11006b;
        public static final int icon_only=0x7f1100e0;
        public static final int standard=0x7f1100e1;
        public static final int wide=0x7f1100e2;
    };
    public static final class integer {
        public static final int google_play_services_version=0x7f0e000b;
    };
    public static final class string {
        public static final int common_google_play_services_enable_button=0x7f0a004e;
        public static final int common_google_play_services_enable_text=0x7f0a004f;
        public static final int common_google_play_services_enable_title=0x7f0a0050;
        public static final int common_google_play_services_install_button=0x7f0a0051;
        public static final int common_google_play_services_install_title=0x7f0a0053;
        public static final int common_google_play_services_notification_ticker=0x7f0a0054;
        public static final int common_google_play_services_unknown_issue=0x7f0a0055;
        public static final int common_google_play_services_unsupported_text=0x7f0a0056;
        public static final int common_google_play_services_update_button=0x7f0a0057;
        public static final int common_google_play_services_update_text=0x7f0a0058;
        public static final int common_google_play_services_update_title=0x7f0a0059;
        public static final int common_google_play_services_updating_text=0x7f0a005a;
        public static final int common_google_play_services_wear_update_text=0x7f0a005b;
        public static final int common_open_on_phone=0x7f0a005c;
        public static final int common_signin_button_text=0x7f0a005d;
        public static final int common_signin_button_text_long=0x7f0a005e;
    };
    public static final class styleable {
        public static final int[] LoadingImageView = {
            0x7f01016c, 0x7f01016d, 0x7f01016e
        };
        public static final int[] SignInButton = {
            0x7f0101d8, 0x7f0101d9, 0x7f0101da
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    };
}
