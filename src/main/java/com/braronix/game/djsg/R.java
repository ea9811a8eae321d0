package com.braronix.game.djsg;

public final class R {
    public static final class attr {
        public static final int el_contentLayout = 2130771980;
        public static final int el_duration = 2130771981;
        public static final int el_headerLayout = 2130771979;
        public static final int numberProgressBarStyle = 2130771978;
        public static final int progress_current = 2130771968;
        public static final int progress_max = 2130771969;
        public static final int progress_reached_bar_height = 2130771972;
        public static final int progress_reached_color = 2130771971;
        public static final int progress_text_color = 2130771975;
        public static final int progress_text_offset = 2130771976;
        public static final int progress_text_size = 2130771974;
        public static final int progress_text_visibility = 2130771977;
        public static final int progress_unreached_bar_height = 2130771973;
        public static final int progress_unreached_color = 2130771970;
    }

    public static final class color {
        public static final int ic_zqsdk_hide_float_text_color_selector = 2131165184;
        public static final int zq_sdk_shape_bg_button_hdie_float = 2131165185;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int ic_zqsdk_arrow_right = 2130837505;
        public static final int ic_zqsdk_back = 2130837506;
        public static final int ic_zqsdk_back_dark = 2130837507;
        public static final int ic_zqsdk_bg = 2130837508;
        public static final int ic_zqsdk_cancel = 2130837509;
        public static final int ic_zqsdk_checkbox_check = 2130837510;
        public static final int ic_zqsdk_checkbox_uncheck = 2130837511;
        public static final int ic_zqsdk_close = 2130837512;
        public static final int ic_zqsdk_cy_icon_bottom = 2130837513;
        public static final int ic_zqsdk_cy_icon_left = 2130837514;
        public static final int ic_zqsdk_cy_icon_normal = 2130837515;
        public static final int ic_zqsdk_cy_icon_right = 2130837516;
        public static final int ic_zqsdk_cy_icon_top = 2130837517;
        public static final int ic_zqsdk_gift = 2130837518;
        public static final int ic_zqsdk_gray_close = 2130837519;
        public static final int ic_zqsdk_hide_float_selector = 2130837520;
        public static final int ic_zqsdk_kefu = 2130837521;
        public static final int ic_zqsdk_loading = 2130837522;
        public static final int ic_zqsdk_logo = 2130837523;
        public static final int ic_zqsdk_no_network = 2130837524;
        public static final int ic_zqsdk_question = 2130837525;
        public static final int ic_zqsdk_refresh = 2130837526;
        public static final int ic_zqsdk_refresh_dark = 2130837527;
        public static final int ic_zqsdk_screenshot_panel = 2130837528;
        public static final int ic_zqsdk_sdk_down = 2130837529;
        public static final int ic_zqsdk_sdk_up = 2130837530;
        public static final int ic_zqsdk_settings = 2130837531;
        public static final int zq_sdk_checkbox_hide_float = 2130837532;
        public static final int zq_sdk_hide_float_off = 2130837533;
        public static final int zq_sdk_hide_float_on = 2130837534;
        public static final int zq_sdk_loading_corner = 2130837535;
        public static final int zq_sdk_progressbar_color = 2130837536;
        public static final int zq_sdk_shape_bg_button_hdie_float = 2130837537;
        public static final int zq_sdk_shape_bg_button_hdie_float_normal = 2130837538;
        public static final int zq_sdk_shape_bg_button_hdie_float_press = 2130837539;
        public static final int zq_sdk_shape_bg_dlg_hide_float = 2130837540;
        public static final int zq_sdk_shape_bg_dlg_no_app_bottom = 2130837541;
        public static final int zq_sdk_shape_bg_dlg_no_app_title = 2130837542;
        public static final int zq_sdk_shape_bg_half_transparent = 2130837543;
        public static final int zq_sdk_shape_bg_radius = 2130837544;
        public static final int zq_sdk_shape_bg_radius_12dp = 2130837545;
        public static final int zq_sdk_shape_bg_radius_2 = 2130837546;
        public static final int zq_sdk_shape_bg_radius_3 = 2130837547;
        public static final int zq_sdk_shape_bg_radius_4dp = 2130837548;
        public static final int zq_sdk_shape_bg_radius_6dp_btn_update = 2130837549;
        public static final int zq_sdk_shape_blue_bg_radius_lrt = 2130837550;
        public static final int zq_sdk_shape_button_radius = 2130837551;
        public static final int zq_sdk_shape_white_bg_radius = 2130837552;
        public static final int zq_sdk_shape_white_bg_radius_lb = 2130837553;
        public static final int zq_sdk_shape_white_bg_radius_rb = 2130837554;
    }

    public static final class id {
        public static final int bar = 2131230746;
        public static final int btnCancel = 2131230744;
        public static final int btnDownload = 2131230749;
        public static final int btnHide = 2131230745;
        public static final int btn_cancel = 2131230756;
        public static final int btn_confirm = 2131230757;
        public static final int checkbox = 2131230743;
        public static final int cy_pb_load_page = 2131230741;
        public static final int cy_wv_load_page = 2131230734;
        public static final int fl_error_page = 2131230735;
        public static final int fl_title_1 = 2131230730;
        public static final int fl_title_2 = 2131230737;
        public static final int global_screenshot = 2131230752;
        public static final int global_screenshot_background = 2131230751;
        public static final int global_screenshot_flash = 2131230753;
        public static final int id_iv_question = 2131230728;
        public static final int id_tv_back = 2131230727;
        public static final int id_tv_title = 2131230726;
        public static final int invisible = 2131230720;
        public static final int ivBack = 2131230731;
        public static final int ivFresh = 2131230733;
        public static final int ivIcon = 2131230761;
        public static final int iv_arrow = 2131230767;
        public static final int iv_back = 2131230738;
        public static final int iv_no_network = 2131230736;
        public static final int layout_content = 2131230762;
        public static final int layout_listview = 2131230742;
        public static final int layout_web_title = 2131230725;
        public static final int ll_close_page = 2131230740;
        public static final int message = 2131230747;
        public static final int progress_bar = 2131230759;
        public static final int rbHideRadio = 2131230723;
        public static final int rlHideLayout = 2131230722;
        public static final int rl_detail = 2131230763;
        public static final int root = 2131230765;
        public static final int rootView = 2131230729;
        public static final int row = 2131230754;
        public static final int tvHideText = 2131230724;
        public static final int tvName = 2131230758;
        public static final int tvTitle = 2131230732;
        public static final int tvUpdate = 2131230755;
        public static final int tv_content = 2131230764;
        public static final int tv_progress = 2131230760;
        public static final int tv_tips_message = 2131230748;
        public static final int tv_title = 2131230766;
        public static final int tv_title_2 = 2131230739;
        public static final int view_expandable_contentLayout = 2131230769;
        public static final int view_expandable_headerlayout = 2131230768;
        public static final int visible = 2131230721;
        public static final int web = 2131230750;
    }

    public static final class layout {
        public static final int zq_sdk_cy_float_activity = 2131034112;
        public static final int zq_sdk_cy_layout_web_title = 2131034113;
        public static final int zq_sdk_cy_load_new_home_page_activity = 2131034114;
        public static final int zq_sdk_cy_load_new_page_activity = 2131034115;
        public static final int zq_sdk_dialog_hide_float = 2131034116;
        public static final int zq_sdk_dialog_loading_layout = 2131034117;
        public static final int zq_sdk_dialog_no_app = 2131034118;
        public static final int zq_sdk_exit_layout_web = 2131034119;
        public static final int zq_sdk_global_screenshot = 2131034120;
        public static final int zq_sdk_item_message_row = 2131034121;
        public static final int zq_sdk_layout_dialog_download_tips = 2131034122;
        public static final int zq_sdk_layout_dialog_tips = 2131034123;
        public static final int zq_sdk_layout_download = 2131034124;
        public static final int zq_sdk_layout_view_content = 2131034125;
        public static final int zq_sdk_layout_view_header = 2131034126;
        public static final int zq_sdk_view_expandable = 2131034127;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int hours_ago = 2130968577;
        public static final int just_now = 2130968578;
        public static final int minutes_ago = 2130968579;
    }

    public static final class style {
        public static final int CY_DialogTheme = 2131099648;
        public static final int LoadDialog = 2131099649;
        public static final int notAnimation = 2131099652;
        public static final int zq_sdk_activity_transparent = 2131099651;
        public static final int zq_sdk_common_dialog = 2131099650;
    }

    public static final class xml {
        public static final int backup_descriptor = 2130903040;
        public static final int file_paths = 2130903041;
    }

    public static final class styleable {
        public static final int[] ExpandableLayout = {2130771979, 2130771980, 2130771981};
        public static final int ExpandableLayout_el_contentLayout = 1;
        public static final int ExpandableLayout_el_duration = 2;
        public static final int ExpandableLayout_el_headerLayout = 0;
        public static final int[] NumberProgressView = {2130771968, 2130771969, 2130771970, 2130771971,
                2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int NumberProgressView_progress_current = 0;
        public static final int NumberProgressView_progress_max = 1;
        public static final int NumberProgressView_progress_reached_bar_height = 4;
        public static final int NumberProgressView_progress_reached_color = 3;
        public static final int NumberProgressView_progress_text_color = 7;
        public static final int NumberProgressView_progress_text_offset = 8;
        public static final int NumberProgressView_progress_text_size = 6;
        public static final int NumberProgressView_progress_text_visibility = 9;
        public static final int NumberProgressView_progress_unreached_bar_height = 5;
        public static final int NumberProgressView_progress_unreached_color = 2;
        public static final int[] Themes = {2130771978};
        public static final int Themes_numberProgressBarStyle = 0;
    }
}
