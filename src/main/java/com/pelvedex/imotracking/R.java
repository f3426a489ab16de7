package com.pelvedex.imotracking;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772053;
        public static final int adSizes = 2130772054;
        public static final int adUnitId = 2130772055;
        public static final int buttonSize = 2130772068;
        public static final int circleCrop = 2130772061;
        public static final int colorScheme = 2130772069;
        public static final int imageAspectRatio = 2130772060;
        public static final int imageAspectRatioAdjust = 2130772059;

        /**
         * <p>The layout manager that should be instantiated and attached.</p>
         */
        public static final int layoutManager = 2130772095;

        /**
         * <p>If true, layout should be reversed vertically/horizontally.</p>
         */
        public static final int reverseLayout = 2130772097;

        public static final int scopeUris = 2130772070;

        /**
         * <p>Controls the span count used to display the views.</p>
         */
        public static final int spanCount = 2130772096;

        /**
         * <p>If true, RecyclerView will stack items starting from the end of the list.</p>
         */
        public static final int stackFromEnd = 2130772098;
    }

    public static final class color {
        public static final int action_bar_text_color = 2131492903;
        public static final int common_google_signin_btn_text_dark = 2131492899;
        public static final int common_google_signin_btn_text_dark_default = 2131492881;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492882;
        public static final int common_google_signin_btn_text_dark_focused = 2131492883;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492884;
        public static final int common_google_signin_btn_text_light = 2131492900;
        public static final int common_google_signin_btn_text_light_default = 2131492885;
        public static final int common_google_signin_btn_text_light_disabled = 2131492886;
        public static final int common_google_signin_btn_text_light_focused = 2131492887;
        public static final int common_google_signin_btn_text_light_pressed = 2131492888;
        public static final int common_plus_signin_btn_text_dark = 2131492901;
        public static final int common_plus_signin_btn_text_dark_default = 2131492889;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131492890;
        public static final int common_plus_signin_btn_text_dark_focused = 2131492891;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131492892;
        public static final int common_plus_signin_btn_text_light = 2131492902;
        public static final int common_plus_signin_btn_text_light_default = 2131492893;
        public static final int common_plus_signin_btn_text_light_disabled = 2131492894;
        public static final int common_plus_signin_btn_text_light_focused = 2131492895;
        public static final int common_plus_signin_btn_text_light_pressed = 2131492896;
    }

    public static final class drawable {
        public static final int abc_ic_clear_mtrl_alpha = 2130837672;
        public static final int bg_circle = 2130837673;
        public static final int bg_grid_list_item_normal = 2130837674;
        public static final int bg_grid_list_item_selected = 2130837675;
        public static final int bg_grid_list_item_selector = 2130837676;
        public static final int bg_tab_bar = 2130837677;
        public static final int common_full_open_on_phone = 2130837609;
        public static final int common_google_signin_btn_icon_dark = 2130837610;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837611;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837612;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837613;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837614;
        public static final int common_google_signin_btn_icon_light = 2130837615;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837616;
        public static final int common_google_signin_btn_icon_light_focused = 2130837617;
        public static final int common_google_signin_btn_icon_light_normal = 2130837618;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837619;
        public static final int common_google_signin_btn_text_dark = 2130837620;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837621;
        public static final int common_google_signin_btn_text_dark_focused = 2130837622;
        public static final int common_google_signin_btn_text_dark_normal = 2130837623;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837624;
        public static final int common_google_signin_btn_text_light = 2130837625;
        public static final int common_google_signin_btn_text_light_disabled = 2130837626;
        public static final int common_google_signin_btn_text_light_focused = 2130837627;
        public static final int common_google_signin_btn_text_light_normal = 2130837628;
        public static final int common_google_signin_btn_text_light_pressed = 2130837629;
        public static final int common_ic_googleplayservices = 2130837630;
        public static final int common_plus_signin_btn_icon_dark = 2130837631;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837632;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837633;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837634;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837635;
        public static final int common_plus_signin_btn_icon_light = 2130837636;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837637;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837638;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837639;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837640;
        public static final int common_plus_signin_btn_text_dark = 2130837641;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837642;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837643;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837644;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837645;
        public static final int common_plus_signin_btn_text_light = 2130837646;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837647;
        public static final int common_plus_signin_btn_text_light_focused = 2130837648;
        public static final int common_plus_signin_btn_text_light_normal = 2130837649;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837650;
        public static final int ic_ads_placeholder;
        public static final int ic_banner_ads_placeholder = 2130837679;
        public static final int ic_close;
        public static final int ic_close_white_24dp = 2130837681;
        public static final int ic_grid;
        public static final int ic_list;
        public static final int ic_notifications_white_24dp = 2130837558;
        public static final int ic_progress = 2130837684;
        public static final int placeholder;
        public static final int progress_animation = 2130837686;

        static {
            ic_ads_placeholder = 2130837678;
            ic_close = 2130837680;
            ic_grid = 2130837682;
            ic_list = 2130837683;
            placeholder = 2130837685;
        }
    }

    public static final class style {
        public static final int TextAppearance_StatusBar_EventContent = 2131427479;
        public static final int TextAppearance_StatusBar_EventContent_Info = 2131427482;
        public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131427481;
        public static final int TextAppearance_StatusBar_EventContent_Time = 2131427483;
        public static final int TextAppearance_StatusBar_EventContent_Title = 2131427480;
        public static final int Theme_IAPTheme = 2131427431;
        public static final int TopChartTheme;
        public static final int TopChartTheme_ActionBarStyle = 2131427485;

        /**
         * TabLayout in the ActionBar
         */
        public static final int TopChartTheme_ActionBar_TabBar = 2131427487;

        /**
         * The Text for each tab in the ActionBar
         */
        public static final int TopChartTheme_ActionBar_TabText = 2131427489;

        /**
         * The View for each tab in the ActionBar
         */
        public static final int TopChartTheme_ActionBar_TabView = 2131427488;

        /**
         * Title text for the ActionBar
         */
        public static final int TopChartTheme_ActionBar_TitleTextStyle = 2131427486;

        static {
            TopChartTheme = 2131427484;
        }
    }

    public static final class id {
        public static final int abc = 2131558519;
        public static final int action0;
        public static final int action_divider = 2131558528;
        public static final int adjust_height = 2131558417;
        public static final int adjust_width = 2131558418;
        public static final int auto = 2131558427;
        public static final int back;
        public static final int cancel_action;
        public static final int chronometer;
        public static final int clock_countdown;
        public static final int close;
        public static final int dark = 2131558428;
        public static final int end_padder;

        /**
         * The icon.
         */
        public static final int icon;

        public static final int icon_only = 2131558424;

        /**
         * The image.
         */
        public static final int image;

        public static final int info;
        public static final int item_touch_helper_previous_elevation;
        public static final int layout_switcher;
        public static final int light = 2131558429;

        /**
         * The first line of text.
         */
        public static final int line1;

        public static final int line3;
        public static final int media_actions;
        public static final int name;
        public static final int none = 2131558416;
        public static final int os_bgimage_notif_bgimage = 2131558511;
        public static final int os_bgimage_notif_body = 2131558513;
        public static final int os_bgimage_notif_title = 2131558512;
        public static final int rating;
        public static final int recycle_view;
        public static final int standard = 2131558425;
        public static final int status_bar_latest_event_content = 2131558526;
        public static final int swipe_refresh;
        public static final int text;
        public static final int text2;

        /**
         * The time.
         */
        public static final int time;

        public static final int title;
        public static final int viewpager;
        public static final int wide = 2131558426;

        static {
            action0 = 2131558524;
            back = 2131558514;
            cancel_action = 2131558525;
            chronometer = 2131558531;
            clock_countdown = 2131558516;
            close = 2131558517;
            end_padder = 2131558536;
            icon = 2131558464;
            image = 2131558461;
            info = 2131558535;
            item_touch_helper_previous_elevation = 2131558510;
            layout_switcher = 2131558515;
            line1 = 2131558529;
            line3 = 2131558533;
            media_actions = 2131558527;
            name = 2131558522;
            rating = 2131558523;
            recycle_view = 2131558521;
            swipe_refresh = 2131558520;
            text = 2131558534;
            text2 = 2131558532;
            time = 2131558530;
            title = 2131558465;
            viewpager = 2131558518;
        }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a AdsAttrs.
         */
        public static final int[] AdsAttrs =
                new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] LoadingImageView = {
                R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop
        };

        /**
         * The image aspect ratio adjust.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        /**
         * The image aspect ratio.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;

        /**
         * The circle crop.
         */
        public static final int LoadingImageView_circleCrop = 2;

        /**
         * Attributes that can be used with a RecyclerView; the first entry is android:orientation.
         */
        public static final int[] RecyclerView = {
                16842948, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd
        };

        /**
         * The orientation attribute.
         */
        public static final int RecyclerView_android_orientation;

        /**
         * The layout manager attribute.
         */
        public static final int RecyclerView_layoutManager;

        /**
         * The span count attribute.
         */
        public static final int RecyclerView_spanCount;

        /**
         * The reverseLayout attribute.
         */
        public static final int RecyclerView_reverseLayout;

        /**
         * The stackFromEnd attribute.
         */
        public static final int RecyclerView_stackFromEnd;

        /**
         * Attributes that can be used with a SignInButton.
         */
        public static final int[] SignInButton = {
                R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris
        };

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        static {
            RecyclerView_android_orientation = 0;
            RecyclerView_layoutManager = 1;
            RecyclerView_reverseLayout = 3;
            RecyclerView_spanCount = 2;
            RecyclerView_stackFromEnd = 4;
        }
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class menu {
        public static final int top_chart = 2131623936;
    }

    public static final class layout {
        public static final int actionbar_top_chart;
        public static final int activity_interstitial_ad;
        public static final int activity_top_charts;
        public static final int fragment_game_list;
        public static final int grid_item_ad;
        public static final int list_item_ad;
        public static final int notification_media_action;
        public static final int notification_media_cancel_action = 2130903086;
        public static final int notification_template_big_media;
        public static final int notification_template_big_media_narrow;
        public static final int notification_template_lines = 2130903089;
        public static final int notification_template_media;
        public static final int notification_template_part_chronometer = 2130903091;
        public static final int notification_template_part_time = 2130903092;
        public static final int onesignal_bgimage_notif_layout = 2130903093;
        public static final int view_imo_ad;

        static {
            actionbar_top_chart = 2130903079;
            activity_interstitial_ad = 2130903080;
            activity_top_charts = 2130903081;
            fragment_game_list = 2130903082;
            grid_item_ad = 2130903083;
            list_item_ad = 2130903084;
            notification_media_action = 2130903085;
            notification_template_big_media = 2130903087;
            notification_template_big_media_narrow = 2130903088;
            notification_template_media = 2130903090;
            view_imo_ad = 2130903094;
        }
    }

    public static final class string {
        public static final int accept = 2131165246;
        public static final int app_name = 2131165278;
        public static final int common_google_play_services_api_unavailable_text = 2131165203;
        public static final int common_google_play_services_enable_button = 2131165204;
        public static final int common_google_play_services_enable_text = 2131165205;
        public static final int common_google_play_services_enable_title = 2131165206;
        public static final int common_google_play_services_install_button = 2131165208;
        public static final int common_google_play_services_install_text_phone = 2131165209;
        public static final int common_google_play_services_install_text_tablet = 2131165210;
        public static final int common_google_play_services_install_title = 2131165211;
        public static final int common_google_play_services_invalid_account_text = 2131165212;
        public static final int common_google_play_services_invalid_account_title = 2131165213;
        public static final int common_google_play_services_network_error_text = 2131165215;
        public static final int common_google_play_services_network_error_title = 2131165216;
        public static final int common_google_play_services_notification_ticker = 2131165218;
        public static final int common_google_play_services_resolution_required_text = 2131165198;
        public static final int common_google_play_services_resolution_required_title = 2131165199;
        public static final int common_google_play_services_restricted_profile_text = 2131165200;
        public static final int common_google_play_services_restricted_profile_title = 2131165201;
        public static final int common_google_play_services_sign_in_failed_text = 2131165219;
        public static final int common_google_play_services_sign_in_failed_title = 2131165220;
        public static final int common_google_play_services_unknown_issue = 2131165221;
        public static final int common_google_play_services_unsupported_text = 2131165222;
        public static final int common_google_play_services_unsupported_title = 2131165223;
        public static final int common_google_play_services_update_button = 2131165224;
        public static final int common_google_play_services_update_text = 2131165225;
        public static final int common_google_play_services_update_title = 2131165226;
        public static final int common_google_play_services_updating_text = 2131165227;
        public static final int common_google_play_services_updating_title = 2131165228;
        public static final int common_google_play_services_wear_update_text = 2131165212;
        public static final int common_open_on_phone = 2131165229;
        public static final int common_signin_button_text = 2131165230;
        public static final int common_signin_button_text_long = 2131165231;
        public static final int create_calendar_message = 2131165287;
        public static final int create_calendar_title = 2131165288;
        public static final int decline = 2131165289;
        public static final int default_notification_text;
        public static final int status_bar_notification_info_overflow;
        public static final int store_picture_message = 2131165348;
        public static final int store_picture_title = 2131165349;
        public static final int switcher = 2131165380;
        public static final int top_charts;

        static {
            default_notification_text = 2131165379;
            status_bar_notification_info_overflow = 2131165381;
            top_charts = 2131165378;
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha;
        public static final int google_play_services_version = 2131361793;
        public static final int status_bar_notification_info_maxnum;

        static {
            cancel_button_image_alpha = 2131361795;
            status_bar_notification_info_maxnum = 2131361794;
        }
    }

    public static final class dimen {
        public static final int grid_space;
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int medium_space = 2131296291;
        public static final int notification_large_icon_height = 2131296296;
        public static final int notification_large_icon_width = 2131296295;
        public static final int notification_subtext_size;
        public static final int small_space = 2131296292;

        static {
            grid_space = 2131296293;
            item_touch_helper_max_drag_scroll_per_frame = 2131296294;
            notification_subtext_size = 2131296297;
        }
    }

}
