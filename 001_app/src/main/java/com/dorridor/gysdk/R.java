package com.dorridor.gysdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int flChildSpacing = 2130969058;
        public static int flChildSpacingForLastRow = 2130969059;
        public static int flFlow = 2130969060;
        public static int flMaxRows = 2130969061;
        public static int flMinChildSpacing = 2130969062;
        public static int flRowSpacing = 2130969063;
        public static int flRowVerticalGravity = 2130969064;
        public static int flRtl = 2130969065;
        public static int progressbar_drawable = 2130969697;

        private attr() {
        }
    }

    public static final class color {
        public static int activity_background = 2131099693;

        public static int black = 2131099712;

        public static int black_overlay = 2131099713;

        public static int black_sony = 2131099714;

        public static int blue_grey_primary = 2131099715;

        public static int blue_grey_primary_dark = 2131099716;

        public static int blue_meizu = 2131099717;

        public static int blue_primary = 2131099718;

        public static int blue_primary_dark = 2131099719;

        public static int blue_samsung = 2131099720;

        public static int blue_vivo = 2131099721;

        public static int brown_primary = 2131099728;

        public static int brown_primary_dark = 2131099729;

        public static int colorAccent = 2131099744;

        public static int colorPrimary = 2131099745;

        public static int colorPrimaryDark = 2131099746;

        public static int colorWhite = 2131099747;

        public static int color_ripple = 2131099761;

        public static int cyan_primary = 2131099766;

        public static int cyan_primary_dark = 2131099767;

        public static int deep_orange_primary = 2131099771;

        public static int deep_orange_primary_dark = 2131099772;

        public static int deep_purple_primary = 2131099773;

        public static int deep_purple_primary_dark = 2131099774;

        public static int dialog_btn_left_border_color = 2131099813;

        public static int dialog_btn_left_color = 2131099814;

        public static int dialog_btn_left_text_color = 2131099815;

        public static int dialog_btn_right_color = 2131099816;

        public static int dialog_detail_text_color = 2131099817;

        public static int dialog_title_text_color = 2131099818;

        public static int empty_btn_color = 2131099825;

        public static int empty_text_color = 2131099826;

        public static int google_app_blue = 2131099836;

        public static int google_app_blue_dark = 2131099837;

        public static int google_app_green = 2131099838;

        public static int google_app_green_dark = 2131099839;

        public static int google_app_red = 2131099840;

        public static int google_app_yellow = 2131099841;

        public static int google_app_yellow_dark = 2131099842;

        public static int google_assistant_background = 2131099843;

        public static int google_logo_blue = 2131099844;

        public static int google_logo_green = 2131099845;

        public static int google_logo_red = 2131099846;

        public static int google_logo_yellow = 2131099847;

        public static int gray_very_light = 2131099849;

        public static int green_morandi = 2131099851;

        public static int green_morandi_dark = 2131099852;

        public static int green_morandi_light = 2131099853;

        public static int green_oppo = 2131099854;

        public static int green_primary = 2131099855;

        public static int green_primary_dark = 2131099856;

        public static int grey_primary = 2131099857;

        public static int grey_primary_dark = 2131099858;

        public static int gy_background = 2131099859;

        public static int gy_blue = 2131099860;

        public static int gy_blue_dark = 2131099861;

        public static int gy_blue_light = 2131099862;

        public static int gy_divider = 2131099863;

        public static int gy_gray = 2131099864;

        public static int gy_gray_dark = 2131099865;

        public static int gy_gray_deep = 2131099866;

        public static int gy_gray_light = 2131099867;

        public static int gy_gray_masking = 2131099868;

        public static int gy_gray_transparent = 2131099869;

        public static int gy_gray_very_deep = 2131099870;

        public static int gy_gray_very_light = 2131099871;

        public static int gy_green = 2131099872;

        public static int gy_green_dark = 2131099873;

        public static int gy_green_light = 2131099874;

        public static int gy_mission_introduce_background_color = 2131099875;

        public static int gy_mission_introduce_platform_color = 2131099876;

        public static int gy_mission_introduce_platform_tagcolor = 2131099877;

        public static int gy_mission_introduce_text_color = 2131099878;

        public static int gy_orange = 2131099879;

        public static int gy_primary_color = 2131099880;

        public static int gy_red = 2131099881;

        public static int gy_red_dark = 2131099882;

        public static int gy_red_light = 2131099883;

        public static int gy_refresh_tips_bg = 2131099884;

        public static int gy_refresh_tips_text_color = 2131099885;

        public static int gy_second_review_background_color = 2131099886;

        public static int gy_second_review_text_color = 2131099887;

        public static int gy_surface = 2131099888;

        public static int gy_surface_2 = 2131099889;

        public static int gy_surface_high = 2131099890;

        public static int gy_tag_background_color = 2131099891;

        public static int gy_tag_text_color = 2131099892;

        public static int gy_task_approving = 2131099893;

        public static int gy_task_doing = 2131099894;

        public static int gy_task_ended = 2131099895;

        public static int gy_task_receivable_1 = 2131099896;

        public static int gy_task_receivable_2 = 2131099897;

        public static int gy_task_rejected = 2131099898;

        public static int gy_task_resolved = 2131099899;

        public static int gy_task_resume = 2131099900;

        public static int gy_task_sold_out = 2131099901;

        public static int gy_text_disabled = 2131099902;

        public static int gy_text_hint = 2131099903;

        public static int gy_text_primary = 2131099904;

        public static int gy_text_secondary = 2131099905;

        public static int gy_transparent = 2131099906;

        public static int gy_white_transparent = 2131099907;

        public static int gy_yellow_dark = 2131099908;

        public static int gy_yellow_golden = 2131099909;

        public static int gy_yellow_golden_light = 2131099910;

        public static int gy_yellow_light = 2131099911;

        public static int indigo_primary = 2131099930;

        public static int indigo_primary_dark = 2131099931;

        public static int light_blue_primary = 2131100001;

        public static int light_blue_primary_dark = 2131100002;

        public static int light_green_primary = 2131100003;

        public static int light_green_primary_dark = 2131100004;

        public static int lime_primary = 2131100005;

        public static int lime_primary_dark = 2131100006;

        public static int list_divider = 2131100007;

        public static int loading_background = 2131100008;

        public static int main_background = 2131100446;

        public static int orange_primary = 2131100710;

        public static int orange_primary_dark = 2131100711;

        public static int oriange_xiaomi = 2131100712;

        public static int pink_primary = 2131100715;

        public static int pink_primary_dark = 2131100716;

        public static int purple_primary = 2131100734;

        public static int purple_primary_dark = 2131100735;

        public static int red_huawei = 2131100743;

        public static int red_primary = 2131100744;

        public static int red_primary_dark = 2131100745;

        public static int silver_apple = 2131100759;

        public static int status_bar_overlay = 2131100762;

        public static int tab_indicator_color = 2131100769;

        public static int tab_normal_text_color = 2131100770;

        public static int tab_selected_text_color = 2131100771;

        public static int teal_primary = 2131100774;

        public static int teal_primary_dark = 2131100775;

        public static int text_grey = 2131100785;

        public static int title_text_color = 2131100788;

        public static int white = 2131100835;

        public static int yellow = 2131100849;

        public static int yellow_primary = 2131100850;

        public static int yellow_primary_dark = 2131100851;

        public static int yellow_realme = 2131100852;

        private color() {
        }
    }

    public static final class drawable {
        public static int base_dialog_backaground = 2131230855;

        public static int gy_bg_blue_radius_8 = 2131231013;

        public static int gy_bg_edit_text = 2131231014;

        public static int gy_bg_grey_radius_8 = 2131231015;

        public static int gy_bg_loading_dialog = 2131231016;

        public static int gy_bg_num_order = 2131231017;

        public static int gy_bg_red_radius_8 = 2131231018;

        public static int gy_bg_step_button = 2131231019;

        public static int gy_bg_white_radius_8 = 2131231020;

        public static int gy_blue_circle_shape = 2131231021;

        public static int gy_blue_dash_border_rectangle_shape = 2131231022;

        public static int gy_border_blue_radius_8 = 2131231023;

        public static int gy_border_blue_radius_8_progressbar = 2131231024;

        public static int gy_border_red_radius_8 = 2131231025;

        public static int gy_browser = 2131231026;

        public static int gy_download = 2131231027;

        public static int gy_history = 2131231028;

        public static int gy_item_tag_background_selector = 2131231029;

        public static int gy_item_tag_text_color_selector = 2131231030;

        public static int gy_load_progressbar_bg = 2131231032;

        public static int gy_task_status_approving = 2131231039;

        public static int gy_task_status_doing = 2131231040;

        public static int gy_task_status_receivable = 2131231041;

        public static int gy_task_status_rejected = 2131231042;

        public static int gy_task_status_resolved = 2131231043;

        public static int gy_task_status_sold_out = 2131231044;

        public static int gy_wechat = 2131231045;

        public static int gy_white_circle_shape = 2131231046;

        public static int ic_back = 2131231050;

        public static int ic_close = 2131231060;

        public static int ic_empty = 2131231061;

        public static int ic_filter = 2131231062;

        private drawable() {
        }
    }

    public static final class id {
        public static int align = 2131296354;

        public static int auto = 2131296379;

        public static int bottom = 2131296401;

        public static int btn_giveup = 2131296518;

        public static int btn_reset = 2131296541;

        public static int btn_submit = 2131296553;

        public static int center = 2131296584;

        public static int empty_view = 2131296744;

        public static int et_input = 2131296762;

        public static int fl_tags = 2131296813;

        public static int gy_app_bar = 2131296909;

        public static int iv_back = 2131297059;

        public static int iv_browser = 2131297069;

        public static int iv_close = 2131297072;

        public static int iv_icon = 2131297101;

        public static int iv_image = 2131297107;

        public static int iv_save = 2131297142;

        public static int iv_step_item_sample = 2131297148;

        public static int iv_we_chat = 2131297165;

        public static int layout_step_container = 2131298392;

        public static int ll_browser = 2131298430;

        public static int ll_buttons = 2131298431;

        public static int ll_countdown = 2131298442;

        public static int ll_note = 2131298472;

        public static int ll_options = 2131298474;

        public static int ll_right = 2131298485;

        public static int ll_right_menu = 2131298488;

        public static int ll_sample_image = 2131298490;

        public static int ll_save = 2131298491;

        public static int ll_spec = 2131298492;

        public static int ll_submit = 2131298493;

        public static int ll_timer = 2131298507;

        public static int ll_we_chat = 2131298513;

        public static int pb_download = 2131298695;
        public static int pb_loading = 2131298697;

        public static int progressBar = 2131298711;
        public static int progress_bar = 2131298715;

        public static int refresh_layout = 2131298761;

        public static int rl_button = 2131298784;

        public static int rl_content = 2131298786;

        public static int rl_content_bottom = 2131298787;

        public static int rl_image_uploader = 2131298793;

        public static int rl_layout_title_bar = 2131298794;

        public static int rl_sample = 2131298800;

        public static int rl_title_bottom = 2131298804;

        public static int rv_list = 2131298823;

        public static int swp_layout = 2131299006;

        public static int tab_layout = 2131299032;

        public static int top = 2131299088;
        public static int tvProgress = 2131299153;
        public static int tvTitle = 2131299165;
        public static int tv_browser = 2131299208;
        public static int tv_cancel = 2131299214;
        public static int tv_complete_time = 2131299231;
        public static int tv_download_message = 2131299256;

        public static int tv_loading_message = 2131299302;

        public static int tv_name = 2131299319;
        public static int tv_price = 2131299340;
        public static int tv_reason = 2131299355;

        public static int tv_refresh_tips = 2131299358;

        public static int tv_save = 2131299383;

        public static int tv_status = 2131299396;
        public static int tv_step_item_button = 2131299397;
        public static int tv_step_item_explain = 2131299398;
        public static int tv_step_item_keyword = 2131299399;
        public static int tv_step_item_order = 2131299400;

        public static int tv_task_detail_note = 2131299425;
        public static int tv_task_detail_runtime = 2131299426;
        public static int tv_task_detail_spec = 2131299427;

        public static int tv_task_name = 2131299434;

        public static int tv_timeout = 2131299450;
        public static int tv_timer_hour = 2131299451;
        public static int tv_timer_minute = 2131299452;
        public static int tv_timer_second = 2131299453;

        public static int tv_title_center = 2131299459;

        public static int tv_we_chat = 2131299483;

        public static int view_outside = 2131299518;
        public static int view_pager = 2131299519;

        private id() {
        }
    }

    public static final class layout {
        public static int gy_activity_base = 2131493064;

        public static int gy_activity_history = 2131493067;
        public static int gy_activity_main = 2131493068;
        public static int gy_activity_task_detail = 2131493069;

        public static int gy_dialog_download = 2131493070;
        public static int gy_dialog_loading = 2131493071;
        public static int gy_dialog_task_filter = 2131493072;

        public static int gy_fragment_list = 2131493074;

        public static int gy_image_options = 2131493075;

        public static int gy_item_step = 2131493076;
        public static int gy_item_tag_select = 2131493077;
        public static int gy_item_task_data = 2131493078;

        public static int gy_layout_app_bar = 2131493079;
        public static int gy_layout_empty_view = 2131493080;
        public static int gy_layout_image_uploader = 2131493081;
        public static int gy_layout_time_count_down = 2131493082;

        private layout() {
        }
    }

    public static final class style {
        public static int BaseDialogTheme = 2131951916;

        public static int GYAppTheme_NoActionBar = 2131951930;

        public static int GYCheckBox = 2131951931;

        public static int GYCustomDialog = 2131951932;
        public static int GYCustomGuideDialog = 2131951933;
        public static int GYCustomProgressDialog = 2131951934;

        public static int GYDialog = 2131951935;
        public static int GYDialogTheme = 2131951936;

        public static int GYNoTitle = 2131951937;

        public static int LoadingDialogStyle = 2131951942;

        private style() {
        }
    }

    public static final class styleable {
        public static int FlowLayout_android_gravity = 0;

        public static int[] FlowLayout = {
                android.R.attr.gravity,
                R.attr.flChildSpacing,
                R.attr.flChildSpacingForLastRow,
                R.attr.flFlow,
                R.attr.flMaxRows,
                R.attr.flMinChildSpacing,
                R.attr.flRowSpacing,
                R.attr.flRowVerticalGravity,
                R.attr.flRtl,
                2130969206,
                2130969463
        };
        public static int FlowLayout_flChildSpacing = 1;
        public static int FlowLayout_flChildSpacingForLastRow = 2;
        public static int FlowLayout_flFlow = 3;
        public static int FlowLayout_flMaxRows = 4;
        public static int FlowLayout_flMinChildSpacing = 5;
        public static int FlowLayout_flRowSpacing = 6;
        public static int FlowLayout_flRowVerticalGravity = 7;
        public static int FlowLayout_flRtl = 8;
        public static int FlowLayout_itemSpacing = 9;
        public static int FlowLayout_lineSpacing = 10;
        public static int[] GYProgressButtonStyle = {R.attr.progressbar_drawable};
        public static int GYProgressButtonStyle_progressbar_drawable = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int gy_file_paths = 2132082692;

        private xml() {
        }
    }
}
