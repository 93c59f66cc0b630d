package com.google.android.gms.identity;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}


        public static final int buttonSize = 0x7f030040;
        public static final int circleCrop = 0x7f03004e;
        public static final int colorScheme = 0x7f03005d;
        public static final int imageAspectRatio = 0x7f0300a3;
        public static final int imageAspectRatioAdjust = 0x7f0300a4;
        public static final int scopeUris = 0x7f0300dc;
    }

    public static final class color {

        private color() {}


        public static final int common_action_bar_splitter = 0x7f050048;
        public static final int common_google_signin_btn_text_dark = 0x7f050049;
        public static final int common_google_signin_btn_text_dark_default = 0x7f05004a;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f05004b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f05004c;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f05004d;
        public static final int common_google_signin_btn_text_light = 0x7f05004e;
        public static final int common_google_signin_btn_text_light_default = 0x7f05004f;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f050050;
        public static final int common_google_signin_btn_text_light_focused = 0x7f050051;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f050052;
        public static final int common_plus_signin_btn_text_dark = 0x7f050053;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f050054;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f050055;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f050056;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f050057;
        public static final int common_plus_signin_btn_text_light = 0x7f050058;
        public static final int common_plus_signin_btn_text_light_default = 0x7f050059;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f05005a;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f05005b;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f05005c;
    }

    public static final class drawable {

        private drawable() {}


        public static final int common_full_open_on_phone = 0x7f07008b;
        public static final int common_google_signin_btn_icon_dark = 0x7f07008c;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f07008d;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f07008e;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f07008f;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f070090;
        public static final int common_google_signin_btn_icon_light = 0x7f070091;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f070092;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f070093;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f070094;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f070095;
        public static final int common_google_signin_btn_text_dark = 0x7f070096;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f070097;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f070098;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f070099;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f07009a;
        public static final int common_google_signin_btn_text_light = 0x7f07009b;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f07009c;
        public static final int common_google_signin_btn_text_light_focused = 0x7f07009d;
        public static final int common_google_signin_btn_text_light_normal = 0x7f07009e;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f07009f;
        public static final int common_ic_googleplayservices = 0x7f0700a0;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0700a1;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0700a2;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0700a3;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0700a4;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0700a5;
        public static final int common_plus_signin_btn_icon_light = 0x7f0700a6;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0700a7;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0700a8;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0700a9;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0700aa;
        public static final int common_plus_signin_btn_text_dark = 0x7f0700ab;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0700ac;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0700ad;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0700ae;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0700af;
        public static final int common_plus_signin_btn_text_light = 0x7f0700b0;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0700b1;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0700b2;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0700b3;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0700b4;
    }

    public static final class id {

        private id() {}


        public static final int adjust_height = 0x7f08001b;
        public static final int adjust_width = 0x7f08001c;
        public static final int auto = 0x7f080021;
        public static final int dark = 0x7f080050;
        public static final int icon_only = 0x7f080063;
        public static final int light = 0x7f08006b;
        public static final int none = 0x7f080089;
        public static final int normal = 0x7f08008a;
        public static final int standard = 0x7f0800b8;
        public static final int wide = 0x7f0800d2;
        public static final int wrap_content = 0x7f0800d9;
    }

    public static final class integer {

        private integer() {}


        public static final int google_play_services_version = 0x7f090004;
    }

    public static final class string {

        private string() {}


        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0c0033;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0c0034;
        public static final int common_android_wear_notification_needs_update_text = 0x7f0c006f;
        public static final int common_android_wear_update_text = 0x7f0c0070;
        public static final int common_android_wear_update_title = 0x7f0c0071;
        public static final int common_google_play_services_api_unavailable_text = 0x7f0c0072;
        public static final int common_google_play_services_enable_button = 0x7f0c0073;
        public static final int common_google_play_services_enable_text = 0x7f0c0074;
        public static final int common_google_play_services_enable_title = 0x7f0c0075;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0c0076;
        public static final int common_google_play_services_install_button = 0x7f0c0077;
        public static final int common_google_play_services_install_text_phone = 0x7f0c0078;
        public static final int common_google_play_services_install_text_tablet = 0x7f0c0079;
        public static final int common_google_play_services_install_title = 0x7f0c007a;
        public static final int common_google_play_services_invalid_account_text = 0x7f0c007b;
        public static final int common_google_play_services_invalid_account_title = 0x7f0c007c;
        public static final int common_google_play_services_needs_enabling_title = 0x7f0c007d;
        public static final int common_google_play_services_network_error_text = 0x7f0c007e;
        public static final int common_google_play_services_network_error_title = 0x7f0c007f;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f0c0080;
        public static final int common_google_play_services_notification_ticker = 0x7f0c0081;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f0c0082;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f0c0083;
        public static final int common_google_play_services_unknown_issue = 0x7f0c0084;
        public static final int common_google_play_services_unsupported_text = 0x7f0c0085;
        public static final int common_google_play_services_unsupported_title = 0x7f0c0086;
        public static final int common_google_play_services_update_button = 0x7f0c0087;
        public static final int common_google_play_services_update_text = 0x7f0c0088;
        public static final int common_google_play_services_update_title = 0x7f0c0089;
        public static final int common_google_play_services_updating_text = 0x7f0c008a;
        public static final int common_google_play_services_updating_title = 0x7f0c008b;
        public static final int common_open_on_phone = 0x7f0c008c;
        public static final int common_signin_button_text = 0x7f0c008d;
        public static final int common_signin_button_text_long = 0x7f0c008e;
    }

    public static final class styleable {

        private styleable() {}


        public static final int[] LoadingImageView = {0x7f03004e, 0x7f0300a3, 0x7f0300a4};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {0x7f030040, 0x7f03005d, 0x7f0300dc};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
