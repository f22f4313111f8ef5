package com.oblaro.wififpv;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class array {
        public static final int syncSpeedUnit = 2131099648;
    }

    public static final class color {
        public static final int black = 2131165184;
        public static final int common_google_signin_btn_text_dark = 2131165194;
        public static final int common_google_signin_btn_text_dark_default = 2131165185;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165186;
        public static final int common_google_signin_btn_text_dark_focused = 2131165187;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165188;
        public static final int common_google_signin_btn_text_light = 2131165195;
        public static final int common_google_signin_btn_text_light_default = 2131165189;
        public static final int common_google_signin_btn_text_light_disabled = 2131165190;
        public static final int common_google_signin_btn_text_light_focused = 2131165191;
        public static final int common_google_signin_btn_text_light_pressed = 2131165192;
        public static final int white = 2131165193;
    }

    public static final class dimen {
        public static final int AngleIndicatorLenght = 2131230720;
        public static final int AngleIndicatorLenghtLong = 2131230721;
        public static final int HorizonCircleSize = 2131230722;
        public static final int textSizeBig = 2131230723;
        public static final int textSizeMedium = 2131230724;
        public static final int textSizeSmall = 2131230725;
    }

    public static final class drawable {
        public static final int background = 2130837504;
        public static final int checkbox = 2130837505;
        public static final int checkbox_checked = 2130837506;
        public static final int checkbox_pressed = 2130837507;
        public static final int checkbox_unchecked = 2130837508;
        public static final int common_full_open_on_phone = 2130837509;
        public static final int common_google_signin_btn_icon_dark = 2130837510;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837511;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837512;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837513;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837514;
        public static final int common_google_signin_btn_icon_light = 2130837515;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837516;
        public static final int common_google_signin_btn_icon_light_focused = 2130837517;
        public static final int common_google_signin_btn_icon_light_normal = 2130837518;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837519;
        public static final int common_google_signin_btn_text_dark = 2130837520;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837521;
        public static final int common_google_signin_btn_text_dark_focused = 2130837522;
        public static final int common_google_signin_btn_text_dark_normal = 2130837523;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837524;
        public static final int common_google_signin_btn_text_light = 2130837525;
        public static final int common_google_signin_btn_text_light_disabled = 2130837526;
        public static final int common_google_signin_btn_text_light_focused = 2130837527;
        public static final int common_google_signin_btn_text_light_normal = 2130837528;
        public static final int common_google_signin_btn_text_light_pressed = 2130837529;
        public static final int gray_btn = 2130837530;
        public static final int ibtn_gray = 2130837531;
        public static final int ibtn_gray_pressed = 2130837532;
        public static final int ic_launcher = 2130837533;
        public static final int osd_plane = 2130837534;
        public static final int status_offline = 2130837535;
        public static final int status_online = 2130837536;
    }

    public static final class id {
        public static final int adView = 2131492889;
        public static final int adjust_height = 2131492864;
        public static final int adjust_width = 2131492865;
        public static final int auto = 2131492870;
        public static final int btnResetHome = 2131492886;
        public static final int btnSettings = 2131492885;
        public static final int dark = 2131492871;
        public static final int entire_view = 2131492873;
        public static final int icon_only = 2131492867;
        public static final int imgIsConnected = 2131492876;
        public static final int imgIsLocked = 2131492878;
        public static final int imgSensorsReady = 2131492880;
        public static final int lAdView = 2131492888;
        public static final int lButtons = 2131492884;
        public static final int light = 2131492872;
        public static final int menu_settings = 2131492891;
        public static final int none = 2131492866;
        public static final int preview = 2131492890;
        public static final int rDashboard = 2131492874;
        public static final int rGPSLocked = 2131492877;
        public static final int rPreview = 2131492887;
        public static final int rSensorsReady = 2131492879;
        public static final int rUrl = 2131492881;
        public static final int rWifiConnected = 2131492875;
        public static final int standard = 2131492868;
        public static final int txtConnectIP = 2131492883;
        public static final int txtUrl = 2131492882;
        public static final int wide = 2131492869;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int ad_preference = 2130903040;
        public static final int main = 2130903041;
    }

    public static final class menu {
        public static final int wifi_fpv = 2131427328;
    }

    public static final class string {
        public static final int GPS_altitude = 2131034139;
        public static final int GPS_distanceToHome = 2131034140;
        public static final int GPS_speed = 2131034141;
        public static final int Heading = 2131034142;
        public static final int RxRSSI = 2131034143;
        public static final int Satellites = 2131034144;
        public static final int accept = 2131034112;
        public static final int app_name = 2131034145;
        public static final int banner_ad_unit_id = 2131034146;
        public static final int common_google_play_services_enable_button = 2131034113;
        public static final int common_google_play_services_enable_text = 2131034114;
        public static final int common_google_play_services_enable_title = 2131034115;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_update_button = 2131034122;
        public static final int common_google_play_services_update_text = 2131034123;
        public static final int common_google_play_services_update_title = 2131034124;
        public static final int common_google_play_services_updating_text = 2131034125;
        public static final int common_google_play_services_wear_update_text = 2131034126;
        public static final int common_open_on_phone = 2131034127;
        public static final int common_signin_button_text = 2131034128;
        public static final int common_signin_button_text_long = 2131034129;
        public static final int could_not_write_to_file = 2131034147;
        public static final int create_calendar_message = 2131034130;
        public static final int create_calendar_title = 2131034131;
        public static final int debug_menu_ad_information = 2131034132;
        public static final int debug_menu_creative_preview = 2131034133;
        public static final int debug_menu_title = 2131034134;
        public static final int debug_menu_troubleshooting = 2131034135;
        public static final int decline = 2131034136;
        public static final int default_web_client_id = 2131034187;
        public static final int distance_before_logging_summary = 2131034148;
        public static final int distance_before_logging_title = 2131034149;
        public static final int enable_logging_summary = 2131034150;
        public static final int enable_logging_title = 2131034151;
        public static final int enable_streaming_summary = 2131034152;
        public static final int enable_streaming_title = 2131034153;
        public static final int firebase_database_url = 2131034188;
        public static final int fix_obtained = 2131034154;
        public static final int gcm_defaultSenderId = 2131034189;
        public static final int google_api_key = 2131034190;
        public static final int google_app_id = 2131034191;
        public static final int google_crash_reporting_api_key = 2131034192;
        public static final int google_storage_bucket = 2131034193;
        public static final int gps_enabled = 2131034155;
        public static final int gps_stopped = 2131034156;
        public static final int gpslogger_settings = 2131034157;
        public static final int gpsprovider_unavailable = 2131034158;
        public static final int log_gpx_summary = 2131034159;
        public static final int log_gpx_title = 2131034160;
        public static final int log_kml_summary = 2131034161;
        public static final int log_kml_title = 2131034162;
        public static final int no = 2131034163;
        public static final int no_gps_msg = 2131034164;
        public static final int no_wifi_msg = 2131034165;
        public static final int ok = 2131034166;
        public static final int pref_enable_osd = 2131034167;
        public static final int pref_enable_osd_summary = 2131034168;
        public static final int pref_jpeg_quality = 2131034169;
        public static final int pref_jpeg_quality_summary = 2131034170;
        public static final int pref_server_port = 2131034171;
        public static final int pref_server_port_summary = 2131034172;
        public static final int pref_speed_unit = 2131034173;
        public static final int pref_speed_unit_summary = 2131034174;
        public static final int reset_home = 2131034175;
        public static final int sensors_ready = 2131034176;
        public static final int settings = 2131034177;
        public static final int settings_distance_in_meters = 2131034178;
        public static final int settings_enter_meters = 2131034179;
        public static final int started = 2131034180;
        public static final int started_waiting = 2131034181;
        public static final int stopped = 2131034182;
        public static final int store_picture_message = 2131034137;
        public static final int store_picture_title = 2131034138;
        public static final int streaming_settings = 2131034183;
        public static final int url = 2131034184;
        public static final int wifi_connected = 2131034185;
        public static final int yes = 2131034186;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int MyCheckBox = 2131361794;
        public static final int Theme_IAPTheme = 2131361795;
        public static final int homeUiStyle = 2131361796;
        public static final int txtConnectIpFont = 2131361797;
        public static final int txtHomeScreenFont = 2131361798;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{2130771971, 2130771972, 2130771973};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130771974, 2130771975, 2130771976};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class xml {
        public static final int settings = 2130968576;
    }
}
