package com.ixratix.fsoccer.appbillingunity.iabutil;

public final class R {
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {2130771974, 2130771975, 2130771976};
        public static final int[] LoadingImageView = {2130771968, 2130771969, 2130771970};
        public static final int[] SignInButton = {2130771971, 2130771972, 2130771973};
    }
    public static final class xml {
        public static final int file_paths = 2131034112;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361795;
        public static final int AppTheme = 2131361796;
        public static final int Theme_AppInvite_Preview = 2131361792;
        public static final int Theme_AppInvite_Preview_Base = 2131361793;
        public static final int Theme_IAPTheme = 2131361794;
        public static final int UnityThemeSelector = 2131361797;
    }
    public static final class string {
        public static final int accept = 2131165217;
        public static final int achievement_a_contest = 2131165233;
        public static final int achievement_beginner = 2131165226;
        public static final int achievement_beginner_of_contest = 2131165234;
        public static final int achievement_bright_kicker = 2131165227;
        public static final int achievement_contest_fighter = 2131165237;
        public static final int achievement_emperor_of_kick = 2131165231;
        public static final int achievement_expert_man = 2131165241;
        public static final int achievement_god_of_kick = 2131165232;
        public static final int achievement_intermediate_of_contest = 2131165235;
        public static final int achievement_its_pretty_good = 2131165239;
        public static final int achievement_master_of_kick = 2131165230;
        public static final int achievement_point_100 = 2131165243;
        public static final int achievement_point_1000 = 2131165245;
        public static final int achievement_point_1500 = 2131165246;
        public static final int achievement_point_2000 = 2131165247;
        public static final int achievement_point_3000 = 2131165248;
        public static final int achievement_point_500 = 2131165244;
        public static final int achievement_point_5000 = 2131165249;
        public static final int achievement_professional_kicker = 2131165229;
        public static final int achievement_senior_of_contest = 2131165236;
        public static final int achievement_splendid_man = 2131165240;
        public static final int achievement_the_first_winner = 2131165238;
        public static final int achievement_the_god_of_victory = 2131165242;
        public static final int achievement_veteran_kicker = 2131165228;
        public static final int action_settings = 2131165251;
        public static final int app_id = 2131165224;
        public static final int app_name = 2131165185;
        public static final int com_facebook_ads_learn_more = 2131165253;
        public static final int com_facebook_skip_ad = 2131165254;
        public static final int com_facebook_skip_ad_in = 2131165255;
        public static final int common_google_play_services_api_unavailable_text = 2131165187;
        public static final int common_google_play_services_enable_button = 2131165188;
        public static final int common_google_play_services_enable_text = 2131165189;
        public static final int common_google_play_services_enable_title = 2131165190;
        public static final int common_google_play_services_install_button = 2131165191;
        public static final int common_google_play_services_install_text_phone = 2131165192;
        public static final int common_google_play_services_install_text_tablet = 2131165193;
        public static final int common_google_play_services_install_title = 2131165194;
        public static final int common_google_play_services_invalid_account_text = 2131165195;
        public static final int common_google_play_services_invalid_account_title = 2131165196;
        public static final int common_google_play_services_network_error_text = 2131165197;
        public static final int common_google_play_services_network_error_title = 2131165198;
        public static final int common_google_play_services_notification_ticker = 2131165199;
        public static final int common_google_play_services_resolution_required_text = 2131165200;
        public static final int common_google_play_services_resolution_required_title = 2131165201;
        public static final int common_google_play_services_restricted_profile_text = 2131165202;
        public static final int common_google_play_services_restricted_profile_title = 2131165203;
        public static final int common_google_play_services_sign_in_failed_text = 2131165204;
        public static final int common_google_play_services_sign_in_failed_title = 2131165205;
        public static final int common_google_play_services_unknown_issue = 2131165186;
        public static final int common_google_play_services_unsupported_text = 2131165206;
        public static final int common_google_play_services_unsupported_title = 2131165207;
        public static final int common_google_play_services_update_button = 2131165208;
        public static final int common_google_play_services_update_text = 2131165209;
        public static final int common_google_play_services_update_title = 2131165210;
        public static final int common_google_play_services_updating_text = 2131165211;
        public static final int common_google_play_services_updating_title = 2131165212;
        public static final int common_google_play_services_wear_update_text = 2131165213;
        public static final int common_open_on_phone = 2131165214;
        public static final int common_signin_button_text = 2131165215;
        public static final int common_signin_button_text_long = 2131165216;
        public static final int create_calendar_message = 2131165218;
        public static final int create_calendar_title = 2131165219;
        public static final int decline = 2131165220;
        public static final int ga_trackingId = 2131165223;
        public static final int hello_world = 2131165252;
        public static final int leaderboard_highest_stage = 2131165250;
        public static final int package_name = 2131165225;
        public static final int smart_localization_presence = 2131165184;
        public static final int store_picture_message = 2131165221;
        public static final int store_picture_title = 2131165222;
    }
    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }
    public static final class mipmap {
        public static final int ic_ad_choices = 2130903040;
    }
    public static final class menu {
        public static final int main = 2131558400;
    }
    public static final class layout {
        public static final int activity_main = 2130968576;
        public static final int an_google_play_layouts = 2130968577;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }
    public static final class id {
        public static final int action_settings = 2131623946;
        public static final int adjust_height = 2131623936;
        public static final int adjust_width = 2131623937;
        public static final int auto = 2131623942;
        public static final int dark = 2131623943;
        public static final int gps_popup = 2131623945;
        public static final int icon_only = 2131623939;
        public static final int light = 2131623944;
        public static final int none = 2131623938;
        public static final int standard = 2131623940;
        public static final int wide = 2131623941;
    }
    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int common_full_open_on_phone = 2130837506;
        public static final int common_google_signin_btn_icon_dark = 2130837507;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837508;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837509;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837510;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837511;
        public static final int common_google_signin_btn_icon_light = 2130837512;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837513;
        public static final int common_google_signin_btn_icon_light_focused = 2130837514;
        public static final int common_google_signin_btn_icon_light_normal = 2130837515;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837516;
        public static final int common_google_signin_btn_text_dark = 2130837517;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837518;
        public static final int common_google_signin_btn_text_dark_focused = 2130837519;
        public static final int common_google_signin_btn_text_dark_normal = 2130837520;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837521;
        public static final int common_google_signin_btn_text_light = 2130837522;
        public static final int common_google_signin_btn_text_light_disabled = 2130837523;
        public static final int common_google_signin_btn_text_light_focused = 2130837524;
        public static final int common_google_signin_btn_text_light_normal = 2130837525;
        public static final int common_google_signin_btn_text_light_pressed = 2130837526;
        public static final int common_ic_googleplayservices = 2130837527;
        public static final int common_plus_signin_btn_icon_dark = 2130837528;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837529;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837530;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837531;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837532;
        public static final int common_plus_signin_btn_icon_light = 2130837533;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837534;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837535;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837536;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837537;
        public static final int common_plus_signin_btn_text_dark = 2130837538;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837539;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837540;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837541;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837542;
        public static final int common_plus_signin_btn_text_light = 2130837543;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837544;
        public static final int common_plus_signin_btn_text_light_focused = 2130837545;
        public static final int common_plus_signin_btn_text_light_normal = 2130837546;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837547;
        public static final int cta_btn_bg = 2130837548;
        public static final int ic_launcher = 2130837549;
        public static final int ic_plusone_medium_off_client = 2130837550;
        public static final int ic_plusone_small_off_client = 2130837551;
        public static final int ic_plusone_standard_off_client = 2130837552;
        public static final int ic_plusone_tall_off_client = 2130837553;
        public static final int interstitial_video_text_bg = 2130837554;
        public static final int learn_more_bg = 2130837555;
        public static final int play_btn_bg = 2130837556;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131492864;
        public static final int activity_vertical_margin = 2131492865;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296272;
        public static final int common_google_signin_btn_text_dark_default = 2131296256;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296257;
        public static final int common_google_signin_btn_text_dark_focused = 2131296258;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296259;
        public static final int common_google_signin_btn_text_light = 2131296273;
        public static final int common_google_signin_btn_text_light_default = 2131296260;
        public static final int common_google_signin_btn_text_light_disabled = 2131296261;
        public static final int common_google_signin_btn_text_light_focused = 2131296262;
        public static final int common_google_signin_btn_text_light_pressed = 2131296263;
        public static final int common_plus_signin_btn_text_dark = 2131296274;
        public static final int common_plus_signin_btn_text_dark_default = 2131296264;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131296265;
        public static final int common_plus_signin_btn_text_dark_focused = 2131296266;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131296267;
        public static final int common_plus_signin_btn_text_light = 2131296275;
        public static final int common_plus_signin_btn_text_light_default = 2131296268;
        public static final int common_plus_signin_btn_text_light_disabled = 2131296269;
        public static final int common_plus_signin_btn_text_light_focused = 2131296270;
        public static final int common_plus_signin_btn_text_light_pressed = 2131296271;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 2131427328;
        public static final int ga_reportUncaughtExceptions = 2131427329;
    }
    public static final class attr {
        public static final int adSize = 2130771974;
        public static final int adSizes = 2130771975;
        public static final int adUnitId = 2130771976;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int scopeUris = 2130771973;
    }
}
