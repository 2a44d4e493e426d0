package com.google.android.gms.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772008;
        public static final int adSizes = 2130772009;
        public static final int adUnitId = 2130772010;
        public static final int ambientEnabled = 2130772052;
        public static final int appTheme = 2130772223;
        public static final int buttonSize = 2130772081;
        public static final int buyButtonAppearance = 2130772230;
        public static final int buyButtonHeight = 2130772227;
        public static final int buyButtonText = 2130772229;
        public static final int buyButtonWidth = 2130772228;
        public static final int cameraBearing = 2130772037;
        public static final int cameraTargetLat = 2130772038;
        public static final int cameraTargetLng = 2130772039;
        public static final int cameraTilt = 2130772040;
        public static final int cameraZoom = 2130772041;
        public static final int circleCrop = 2130772035;
        public static final int colorScheme = 2130772082;
        public static final int environment = 2130772224;
        public static final int fragmentMode = 2130772226;
        public static final int fragmentStyle = 2130772225;
        public static final int imageAspectRatio = 2130772034;
        public static final int imageAspectRatioAdjust = 2130772033;
        public static final int liteMode = 2130772042;
        public static final int mapType = 2130772036;
        public static final int maskedWalletDetailsBackground = 2130772233;
        public static final int maskedWalletDetailsButtonBackground = 2130772235;
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772234;
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130772232;
        public static final int maskedWalletDetailsLogoImageType = 2130772237;
        public static final int maskedWalletDetailsLogoTextColor = 2130772236;
        public static final int maskedWalletDetailsTextAppearance = 2130772231;
        public static final int scopeUris = 2130772083;
        public static final int uiCompass = 2130772043;
        public static final int uiMapToolbar = 2130772051;
        public static final int uiRotateGestures = 2130772044;
        public static final int uiScrollGestures = 2130772045;
        public static final int uiTiltGestures = 2130772046;
        public static final int uiZoomControls = 2130772047;
        public static final int uiZoomGestures = 2130772048;
        public static final int useViewLifecycle = 2130772049;
        public static final int windowTransitionStyle = 2130772020;
        public static final int zOrderOnTop = 2130772050;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131623977;
        public static final int common_google_signin_btn_text_dark = 2131624139;
        public static final int common_google_signin_btn_text_dark_default = 2131623978;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623979;
        public static final int common_google_signin_btn_text_dark_focused = 2131623980;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623981;
        public static final int common_google_signin_btn_text_light = 2131624140;
        public static final int common_google_signin_btn_text_light_default = 2131623982;
        public static final int common_google_signin_btn_text_light_disabled = 2131623983;
        public static final int common_google_signin_btn_text_light_focused = 2131623984;
        public static final int common_google_signin_btn_text_light_pressed = 2131623985;
        public static final int common_plus_signin_btn_text_dark = 2131624141;
        public static final int common_plus_signin_btn_text_dark_default = 2131623986;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131623987;
        public static final int common_plus_signin_btn_text_dark_focused = 2131623988;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131623989;
        public static final int common_plus_signin_btn_text_light = 2131624142;
        public static final int common_plus_signin_btn_text_light_default = 2131623990;
        public static final int common_plus_signin_btn_text_light_disabled = 2131623991;
        public static final int common_plus_signin_btn_text_light_focused = 2131623992;
        public static final int common_plus_signin_btn_text_light_pressed = 2131623993;
        public static final int place_autocomplete_prediction_primary_text = 2131624059;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131624060;
        public static final int place_autocomplete_prediction_secondary_text = 2131624061;
        public static final int place_autocomplete_search_hint = 2131624062;
        public static final int place_autocomplete_search_text = 2131624063;
        public static final int place_autocomplete_separator = 2131624064;
        public static final int wallet_bright_foreground_disabled_holo_light = 2131624108;
        public static final int wallet_bright_foreground_holo_dark = 2131624109;
        public static final int wallet_bright_foreground_holo_light = 2131624110;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131624111;
        public static final int wallet_dim_foreground_holo_dark = 2131624112;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131624113;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131624114;
        public static final int wallet_highlighted_text_holo_dark = 2131624115;
        public static final int wallet_highlighted_text_holo_light = 2131624116;
        public static final int wallet_hint_foreground_holo_dark = 2131624117;
        public static final int wallet_hint_foreground_holo_light = 2131624118;
        public static final int wallet_holo_blue_light = 2131624119;
        public static final int wallet_link_text_light = 2131624120;
        public static final int wallet_primary_text_holo_light = 2131624146;
        public static final int wallet_secondary_text_holo_dark = 2131624147;
    }

    public static final class dimen {
        public static final int place_autocomplete_button_padding = 2131361972;
        public static final int place_autocomplete_powered_by_google_height = 2131361973;
        public static final int place_autocomplete_powered_by_google_start = 2131361974;
        public static final int place_autocomplete_prediction_height = 2131361975;
        public static final int place_autocomplete_prediction_horizontal_margin = 2131361976;
        public static final int place_autocomplete_prediction_primary_text = 2131361977;
        public static final int place_autocomplete_prediction_secondary_text = 2131361978;
        public static final int place_autocomplete_progress_horizontal_margin = 2131361979;
        public static final int place_autocomplete_progress_size = 2131361980;
        public static final int place_autocomplete_separator_start = 2131361981;
    }

    public static final class drawable {
        public static final int cast_ic_notification_0 = 2130837660;
        public static final int cast_ic_notification_1 = 2130837661;
        public static final int cast_ic_notification_2 = 2130837662;
        public static final int cast_ic_notification_connecting = 2130837663;
        public static final int cast_ic_notification_on = 2130837664;
        public static final int common_full_open_on_phone = 2130837734;
        public static final int common_google_signin_btn_icon_dark = 2130837735;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837736;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837737;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837738;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837739;
        public static final int common_google_signin_btn_icon_light = 2130837740;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837741;
        public static final int common_google_signin_btn_icon_light_focused = 2130837742;
        public static final int common_google_signin_btn_icon_light_normal = 2130837743;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837744;
        public static final int common_google_signin_btn_text_dark = 2130837745;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837746;
        public static final int common_google_signin_btn_text_dark_focused = 2130837747;
        public static final int common_google_signin_btn_text_dark_normal = 2130837748;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837749;
        public static final int common_google_signin_btn_text_light = 2130837750;
        public static final int common_google_signin_btn_text_light_disabled = 2130837751;
        public static final int common_google_signin_btn_text_light_focused = 2130837752;
        public static final int common_google_signin_btn_text_light_normal = 2130837753;
        public static final int common_google_signin_btn_text_light_pressed = 2130837754;
        public static final int common_ic_googleplayservices = 2130837755;
        public static final int common_plus_signin_btn_icon_dark = 2130837756;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837757;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837758;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837759;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837760;
        public static final int common_plus_signin_btn_icon_light = 2130837761;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837762;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837763;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837764;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837765;
        public static final int common_plus_signin_btn_text_dark = 2130837766;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837767;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837768;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837769;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837770;
        public static final int common_plus_signin_btn_text_light = 2130837771;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837772;
        public static final int common_plus_signin_btn_text_light_focused = 2130837773;
        public static final int common_plus_signin_btn_text_light_normal = 2130837774;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837775;
        public static final int ic_plusone_medium_off_client = 2130837900;
        public static final int ic_plusone_small_off_client = 2130837901;
        public static final int ic_plusone_standard_off_client = 2130837902;
        public static final int ic_plusone_tall_off_client = 2130837903;
        public static final int places_ic_clear = 2130837997;
        public static final int places_ic_search = 2130837998;
        public static final int powered_by_google_dark = 2130838019;
        public static final int powered_by_google_light = 2130838020;
    }

    public static final class id {
        public static final int adjust_height = 2131689502;
        public static final int adjust_width = 2131689503;
        public static final int android_pay = 2131689544;
        public static final int android_pay_dark = 2131689535;
        public static final int android_pay_light = 2131689536;
        public static final int android_pay_light_with_border = 2131689537;
        public static final int auto = 2131689515;
        public static final int book_now = 2131689528;
        public static final int buyButton = 2131689525;
        public static final int buy_now = 2131689529;
        public static final int buy_with = 2131689530;
        public static final int buy_with_google = 2131689531;
        public static final int cast_notification_id = 2131689476;
        public static final int classic = 2131689538;
        public static final int dark = 2131689516;
        public static final int donate_with = 2131689532;
        public static final int donate_with_google = 2131689533;
        public static final int google_wallet_classic = 2131689539;
        public static final int google_wallet_grayscale = 2131689540;
        public static final int google_wallet_monochrome = 2131689541;
        public static final int grayscale = 2131689542;
        public static final int holo_dark = 2131689519;
        public static final int holo_light = 2131689520;
        public static final int hybrid = 2131689504;
        public static final int icon_only = 2131689512;
        public static final int light = 2131689517;
        public static final int logo_only = 2131689534;
        public static final int match_parent = 2131689527;
        public static final int monochrome = 2131689543;
        public static final int none = 2131689488;
        public static final int normal = 2131689484;
        public static final int place_autocomplete_clear_button = 2131689932;
        public static final int place_autocomplete_powered_by_google = 2131689934;
        public static final int place_autocomplete_prediction_primary_text = 2131689936;
        public static final int place_autocomplete_prediction_secondary_text = 2131689937;
        public static final int place_autocomplete_progress = 2131689935;
        public static final int place_autocomplete_search_button = 2131689930;
        public static final int place_autocomplete_search_input = 2131689931;
        public static final int place_autocomplete_separator = 2131689933;
        public static final int production = 2131689521;
        public static final int sandbox = 2131689522;
        public static final int satellite = 2131689505;
        public static final int selectionDetails = 2131689526;
        public static final int slide = 2131689498;
        public static final int standard = 2131689513;
        public static final int strict_sandbox = 2131689523;
        public static final int terrain = 2131689506;
        public static final int test = 2131689524;
        public static final int wide = 2131689514;
        public static final int wrap_content = 2131689518;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492882;
    }

    public static final class layout {
        public static final int place_autocomplete_fragment = 2130903143;
        public static final int place_autocomplete_item_powered_by_google = 2130903144;
        public static final int place_autocomplete_item_prediction = 2130903145;
        public static final int place_autocomplete_progress = 2130903146;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099757;
    }

    public static final class string {
        public static final int accept = 2131230932;
        public static final int auth_google_play_services_client_facebook_display_name = 2131230981;
        public static final int auth_google_play_services_client_google_display_name = 2131230982;
        public static final int cast_notification_connected_message = 2131230996;
        public static final int cast_notification_connecting_message = 2131230997;
        public static final int cast_notification_disconnect = 2131230998;
        public static final int common_google_play_services_api_unavailable_text = 2131230755;
        public static final int common_google_play_services_enable_button = 2131230756;
        public static final int common_google_play_services_enable_text = 2131230757;
        public static final int common_google_play_services_enable_title = 2131230758;
        public static final int common_google_play_services_install_button = 2131230759;
        public static final int common_google_play_services_install_text_phone = 2131230760;
        public static final int common_google_play_services_install_text_tablet = 2131230761;
        public static final int common_google_play_services_install_title = 2131230762;
        public static final int common_google_play_services_invalid_account_text = 2131230763;
        public static final int common_google_play_services_invalid_account_title = 2131230764;
        public static final int common_google_play_services_network_error_text = 2131230765;
        public static final int common_google_play_services_network_error_title = 2131230766;
        public static final int common_google_play_services_notification_ticker = 2131230767;
        public static final int common_google_play_services_restricted_profile_text = 2131230768;
        public static final int common_google_play_services_restricted_profile_title = 2131230769;
        public static final int common_google_play_services_sign_in_failed_text = 2131230770;
        public static final int common_google_play_services_sign_in_failed_title = 2131230771;
        public static final int common_google_play_services_unknown_issue = 2131230772;
        public static final int common_google_play_services_unsupported_text = 2131230773;
        public static final int common_google_play_services_unsupported_title = 2131230774;
        public static final int common_google_play_services_update_button = 2131230775;
        public static final int common_google_play_services_update_text = 2131230776;
        public static final int common_google_play_services_update_title = 2131230777;
        public static final int common_google_play_services_updating_text = 2131230778;
        public static final int common_google_play_services_updating_title = 2131230779;
        public static final int common_google_play_services_wear_update_text = 2131230780;
        public static final int common_open_on_phone = 2131230781;
        public static final int common_signin_button_text = 2131230782;
        public static final int common_signin_button_text_long = 2131230783;
        public static final int create_calendar_message = 2131231016;
        public static final int create_calendar_title = 2131231017;
        public static final int decline = 2131231020;
        public static final int place_autocomplete_clear_button = 2131230796;
        public static final int place_autocomplete_search_hint = 2131230797;
        public static final int store_picture_message = 2131231348;
        public static final int store_picture_title = 2131231349;
        public static final int wallet_buy_button_place_holder = 2131230886;
    }

    public static final class style {
        public static final int Theme_AppInvite_Preview = 2131427591;
        public static final int Theme_AppInvite_Preview_Base = 2131427350;
        public static final int Theme_IAPTheme = 2131427593;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131427602;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131427603;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131427604;
        public static final int WalletFragmentDefaultStyle = 2131427605;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int CustomWalletTheme_windowTransitionStyle = 0;
        public static final int[] CustomWalletTheme = new int[]{R.attr.windowTransitionStyle};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] MapAttrs = new int[]{R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop, R.attr.uiMapToolbar, R.attr.ambientEnabled};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int[] WalletFragmentOptions = new int[]{R.attr.appTheme, R.attr.environment, R.attr.fragmentStyle, R.attr.fragmentMode};
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int[] WalletFragmentStyle = new int[]{R.attr.buyButtonHeight, R.attr.buyButtonWidth, R.attr.buyButtonText, R.attr.buyButtonAppearance, R.attr.maskedWalletDetailsTextAppearance, R.attr.maskedWalletDetailsHeaderTextAppearance, R.attr.maskedWalletDetailsBackground, R.attr.maskedWalletDetailsButtonTextAppearance, R.attr.maskedWalletDetailsButtonBackground, R.attr.maskedWalletDetailsLogoTextColor, R.attr.maskedWalletDetailsLogoImageType};
    }
}
