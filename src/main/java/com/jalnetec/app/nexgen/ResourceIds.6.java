/*
 * Holds int identifier constants, split into static nested holder classes: StringIds, Dimens, Id,
 * Layout2, Menu2 and Raw. Code reaches a value by its qualified name, such as
 * ResourceIds.Layout2.about, without creating any object. Every constant is a public static final
 * int with a literal initializer, so the Java compiler copies its value into each class that uses
 * it. Changing a number here therefore reaches callers only after they are recompiled too. Within
 * each group the values rise by one in declaration order, and the ranges of the six groups do not
 * overlap, so a single number maps to at most one constant in the whole class.
 */
package com.jalnetec.app.nexgen;

/**
 * Resource identifier constants, grouped by resource type.
 */
public final class ResourceIds {
    /**
     * Holds 34 constants with values from 2131559310 to 2131559343 and no gaps, since 2131559343 −
     * 2131559310 = 33, plus one for the first entry. Names are in alphabetical order and values
     * follow that order. This group has the highest numbers in the class, although it is declared
     * first, so declaration order says nothing about numeric order between groups.
     */
    public static final class StringIds {
        /**
         * This is the lowest value in StringIds. Each later name adds one per position, so
         * ltk_suk_unit_mile, eight entries down, is 2131559310 + 8 = 2131559318.
         */
        public static final int ltk_suk_unit_foot = 2131559310;
        /**
         * A _short name sits right after its base name with the next value: ltk_suk_unit_foot is
         * 2131559310 and ltk_suk_unit_foot_short is 2131559311. The two are separate constants,
         * and nothing here derives one from the other.
         */
        public static final int ltk_suk_unit_foot_short = 2131559311;
        public static final int ltk_suk_unit_kilometer = 2131559312;
        public static final int ltk_suk_unit_kilometer_short = 2131559313;
        /**
         * The plural forms are their own constants and do not sit next to their singulars.
         * ltk_suk_unit_kilometer is 2131559312 and ltk_suk_unit_kilometers is 2131559314, with the
         * _short entry between them. Code that picks singular or plural must name each constant
         * directly.
         */
        public static final int ltk_suk_unit_kilometers = 2131559314;
        public static final int ltk_suk_unit_meter = 2131559315;
        public static final int ltk_suk_unit_meter_short = 2131559316;
        public static final int ltk_suk_unit_meters = 2131559317;
        public static final int ltk_suk_unit_mile = 2131559318;
        public static final int ltk_suk_unit_mile_short = 2131559319;
        public static final int ltk_suk_unit_miles = 2131559320;
        public static final int ltk_suk_unit_yard = 2131559321;
        public static final int ltk_suk_unit_yards = 2131559322;
        public static final int ltk_suk_unpin_from_main_screen = 2131559323;
        public static final int ltk_suk_website = 2131559324;
        public static final int ltk_suk_website_caps = 2131559325;
        public static final int ltk_suk_what_showing = 2131559326;
        public static final int ltk_suk_wifi = 2131559327;
        public static final int ltk_suk_work = 2131559328;
        public static final int ltk_suk_you_can_have_only_one_my_home = 2131559329;
        /**
         * The ltk_suk_ prefix stops here, but the numbering does not:
         * ltk_suk_you_can_have_only_one_my_home is 2131559329 and no_doppler continues at
         * 2131559330.
         */
        public static final int no_doppler = 2131559330;
        public static final int no_traffic = 2131559331;
        public static final int opacity = 2131559332;
        public static final int restart_required = 2131559333;
        public static final int route_highlight = 2131559334;
        /**
         * Each route_* name is followed by a matching _color_def name one value higher. For
         * example, route_highlight is 2131559334 and route_highlight_color_def is 2131559335. The
         * same holds for the two route_unhighlight pairs below.
         */
        public static final int route_highlight_color_def = 2131559335;
        public static final int route_unhighlight_day = 2131559336;
        public static final int route_unhighlight_day_color_def = 2131559337;
        public static final int route_unhighlight_night = 2131559338;
        public static final int route_unhighlight_night_color_def = 2131559339;
        public static final int save = 2131559340;
        public static final int select_carrier = 2131559341;
        public static final int select_credential = 2131559342;
        /**
         * This is the highest value in StringIds, 2131559343, and it closes the range.
         */
        public static final int zoom_in_for_traffic = 2131559343;
    }

    /**
     * Holds 21 constants from 2131296256 to 2131296276, since 2131296276 − 2131296256 = 20, plus
     * one. The whole range sits above Id and below Layout2, so none of these numbers matches a
     * constant in another group.
     */
    public static final class Dimens {
        /**
         * This is the lowest value in Dimens, 2131296256. Each entry below adds one in name order,
         * ending at ltk_suk_undo_popup_margin_portrait with 2131296256 + 20.
         */
        public static final int com_evridor_navui_arrivalheader_destination_address_text_maxline = 2131296256;
        public static final int com_evridor_navui_config_sar_scaling_limit_percentage = 2131296257;
        public static final int com_evridor_navui_routeselectiontable_height = 2131296258;
        public static final int com_evridor_notikit_config_status_bar_maxnum = 2131296259;
        public static final int google_play_services_version = 2131296260;
        /**
         * The ltk_suk_ entries start here at 2131296261, directly after the value before them.
         * From this point to the end of Dimens the prefix is unbroken.
         */
        public static final int ltk_suk_android_os_Build_version = 2131296261;
        public static final int ltk_suk_detail_title_size_2line = 2131296262;
        public static final int ltk_suk_detail_title_size_3line = 2131296263;
        public static final int ltk_suk_gridview_line = 2131296264;
        public static final int ltk_suk_interest_selector_animation_duration = 2131296265;
        public static final int ltk_suk_interest_selector_btn_scalex = 2131296266;
        public static final int ltk_suk_loction_item_height_offset = 2131296267;
        public static final int ltk_suk_max_height_items = 2131296268;
        public static final int ltk_suk_maxlines = 2131296269;
        public static final int ltk_suk_mun_stars = 2131296270;
        public static final int ltk_suk_staggered_grid_cols = 2131296271;
        public static final int ltk_suk_suggestion_box_text_height = 2131296272;
        public static final int ltk_suk_suggestion_box_width = 2131296273;
        public static final int ltk_suk_suggestion_display_size = 2131296274;
        public static final int ltk_suk_undo_popup_margin_landscape = 2131296275;
        /**
         * This is the highest value in Dimens.
         */
        public static final int ltk_suk_undo_popup_margin_portrait = 2131296276;
    }

    /**
     * Holds three consecutive constants, 2131230720, 2131230721 and 2131230722, the lowest numbers
     * in the class. Their values are distinct constant expressions, so all three can serve
     * together as case labels in one switch without a duplicate-label error.
     */
    public static final class Id {
        /**
         * FIRST_TYPE is the lowest value in Id. SECOND_TYPE and THIRD_TYPE follow at one and two
         * above it.
         */
        public static final int FIRST_TYPE = 2131230720;
        public static final int SECOND_TYPE = 2131230721;
        public static final int THIRD_TYPE = 2131230722;
    }

    /**
     * Holds 246 constants from 2131361792 to 2131362037, since 2131362037 − 2131361792 = 245, plus
     * one, and it is the largest group here. Names are in alphabetical order, with values one
     * apart in that order.
     */
    public static final class Layout2 {
        /**
         * This is the lowest value in Layout2, 2131361792. The entry at position n (counting from
         * zero) has 2131361792 + n.
         */
        public static final int about = 2131361792;
        public static final int about_preference = 2131361793;
        public static final int activity_permission = 2131361794;
        public static final int add_favorite = 2131361795;
        public static final int alert_dialog_text_entry = 2131361796;
        public static final int app_rate_setting = 2131361797;
        public static final int arrival_panel = 2131361798;
        /**
         * The long prefixed block starts here at 2131361799, one above arrival_panel. The
         * numbering runs straight through the block with no jump.
         */
        public static final int com_evridor_billing_nav_gallery = 2131361799;
        public static final int com_evridor_billing_price_list_item = 2131361800;
        public static final int com_evridor_billing_price_list_view = 2131361801;
        public static final int com_evridor_billing_purchase_gallery_item = 2131361802;
        public static final int com_evridor_navui_navigation_view = 2131361803;
        public static final int com_evridor_navui_widget_alert = 2131361804;
        public static final int com_evridor_navui_widget_arrival_content = 2131361805;
        public static final int com_evridor_navui_widget_arrivalviewheader = 2131361806;
        public static final int com_evridor_navui_widget_currentroad = 2131361807;
        public static final int com_evridor_navui_widget_currentspeed = 2131361808;
        public static final int com_evridor_navui_widget_detour_retry = 2131361809;
        public static final int com_evridor_navui_widget_detour_rtsfooter = 2131361810;
        /**
         * Names ending in _1, _2 or _3 are separate constants with their own consecutive values.
         * For example, com_evridor_navui_widget_maneuver_list_item runs from 2131361824 up to its
         * _3 form at 2131361827. Choosing a variant means naming the exact constant, because
         * nothing adds the suffix number at run time.
         */
        public static final int com_evridor_navui_widget_detour_rtsfooter_1 = 2131361811;
        public static final int com_evridor_navui_widget_error_handle = 2131361812;
        public static final int com_evridor_navui_widget_footer = 2131361813;
        /**
         * footer1, with no underscore, still sorts right after footer:
         * com_evridor_navui_widget_footer is 2131361813 and com_evridor_navui_widget_footer1 is
         * 2131361814.
         */
        public static final int com_evridor_navui_widget_footer1 = 2131361814;
        public static final int com_evridor_navui_widget_gridmenu = 2131361815;
        public static final int com_evridor_navui_widget_laneguidance = 2131361816;
        public static final int com_evridor_navui_widget_laneguidance_bottom = 2131361817;
        public static final int com_evridor_navui_widget_laneguidance_top = 2131361818;
        public static final int com_evridor_navui_widget_loading_footer = 2131361819;
        public static final int com_evridor_navui_widget_loading_footer_1 = 2131361820;
        public static final int com_evridor_navui_widget_maneuver_list_footer = 2131361821;
        public static final int com_evridor_navui_widget_maneuver_list_header = 2131361822;
        public static final int com_evridor_navui_widget_maneuver_list_header_1 = 2131361823;
        public static final int com_evridor_navui_widget_maneuver_list_item = 2131361824;
        public static final int com_evridor_navui_widget_maneuver_list_item_1 = 2131361825;
        public static final int com_evridor_navui_widget_maneuver_list_item_2 = 2131361826;
        public static final int com_evridor_navui_widget_maneuver_list_item_3 = 2131361827;
        /**
         * The _destination names sort after plain maneuver_list_item and its numbered forms, so
         * they start at 2131361828, one past maneuver_list_item_3.
         */
        public static final int com_evridor_navui_widget_maneuver_list_item_destination = 2131361828;
        public static final int com_evridor_navui_widget_maneuver_list_item_destination_1 = 2131361829;
        public static final int com_evridor_navui_widget_maneuver_list_item_destination_2 = 2131361830;
        public static final int com_evridor_navui_widget_maneuver_list_item_destination_3 = 2131361831;
        public static final int com_evridor_navui_widget_maneuver_list_item_traffic = 2131361832;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_item_layout = 2131361833;
        public static final int com_evridor_navui_widget_menu_item = 2131361834;
        public static final int com_evridor_navui_widget_menu_item_1 = 2131361835;
        public static final int com_evridor_navui_widget_minimap_locateme = 2131361836;
        public static final int com_evridor_navui_widget_minimap_nav = 2131361837;
        public static final int com_evridor_navui_widget_minimap_overview = 2131361838;
        public static final int com_evridor_navui_widget_minimap_ped = 2131361839;
        public static final int com_evridor_navui_widget_minimap_rts = 2131361840;
        public static final int com_evridor_navui_widget_minimap_unlocked = 2131361841;
        public static final int com_evridor_navui_widget_nav_retry = 2131361842;
        public static final int com_evridor_navui_widget_navfooter = 2131361843;
        public static final int com_evridor_navui_widget_navfooter2 = 2131361844;
        public static final int com_evridor_navui_widget_navfooter_content = 2131361845;
        public static final int com_evridor_navui_widget_navfooter_content2 = 2131361846;
        public static final int com_evridor_navui_widget_nextmaneuver = 2131361847;
        public static final int com_evridor_navui_widget_nextmaneuver_1 = 2131361848;
        public static final int com_evridor_navui_widget_nogps = 2131361849;
        public static final int com_evridor_navui_widget_pedrecalc = 2131361850;
        public static final int com_evridor_navui_widget_routeselectheader_carousel = 2131361851;
        public static final int com_evridor_navui_widget_routeselectheader_content = 2131361852;
        public static final int com_evridor_navui_widget_routeselectheader_item = 2131361853;
        public static final int com_evridor_navui_widget_routeselectheader_table_content = 2131361854;
        public static final int com_evridor_navui_widget_routeselectheader_table_item = 2131361855;
        public static final int com_evridor_navui_widget_routeselectheader_table_one_item = 2131361856;
        public static final int com_evridor_navui_widget_rtsfooter = 2131361857;
        public static final int com_evridor_navui_widget_rtsfooter_1 = 2131361858;
        public static final int com_evridor_navui_widget_rtsfooter_content = 2131361859;
        public static final int com_evridor_navui_widget_rtsfooter_content_1 = 2131361860;
        public static final int com_evridor_navui_widget_rtsheader_routeinfo = 2131361861;
        public static final int com_evridor_navui_widget_sar = 2131361862;
        public static final int com_evridor_navui_widget_speedlimits = 2131361863;
        public static final int com_evridor_navui_widget_stackedmaneuver = 2131361864;
        public static final int com_evridor_navui_widget_startingnav_content = 2131361865;
        public static final int com_evridor_navui_widget_tripoverviewheader = 2131361866;
        public static final int com_evridor_navui_widget_tripoverviewheader1 = 2131361867;
        public static final int com_evridor_navui_widget_uncertainmapheader = 2131361868;
        public static final int com_evridor_navui_widget_uncertainmapheader_1 = 2131361869;
        public static final int com_evridor_navui_widget_waiting_to_update_text = 2131361870;
        /**
         * The prefix changes from navui to notification here, and the values still run on without
         * a gap: waiting_to_update_text is 2131361870 and this entry is 2131361871.
         */
        public static final int com_evridor_notification_action_button = 2131361871;
        public static final int com_evridor_notification_action_imagebutton = 2131361872;
        public static final int com_evridor_notification_expanded_picture_view = 2131361873;
        public static final int com_evridor_notification_normal_view = 2131361874;
        public static final int com_evridor_notification_widget_counter = 2131361875;
        public static final int com_evridor_notification_widget_detail = 2131361876;
        public static final int com_evridor_notification_widget_list = 2131361877;
        public static final int com_evridor_notification_widget_notice_list_item = 2131361878;
        public static final int com_evridor_notification_widget_undo_panel = 2131361879;
        public static final int com_evridor_share_dialog_list_item = 2131361880;
        /**
         * The unprefixed layout names resume here at 2131361881, directly after the last prefixed
         * share entry at 2131361880.
         */
        public static final int contacts_list = 2131361881;
        public static final int context_manager = 2131361882;
        public static final int coupon_detail = 2131361883;
        public static final int coupon_redeem = 2131361884;
        public static final int debug_dialog = 2131361885;
        public static final int detail = 2131361886;
        public static final int doppler_toolbar = 2131361887;
        public static final int edit_favorite = 2131361888;
        public static final int eula = 2131361889;
        public static final int eula_preference = 2131361890;
        public static final int eula_screen = 2131361891;
        public static final int explore_grid = 2131361892;
        public static final int favorite_list = 2131361893;
        public static final int feedback = 2131361894;
        public static final int find_cate_item = 2131361895;
        public static final int fragment_purchase = 2131361896;
        public static final int fragment_splash = 2131361897;
        public static final int ftt_marquee_explore_view = 2131361898;
        public static final int ftt_marquee_gas_view = 2131361899;
        public static final int ftt_marquee_roadside_view = 2131361900;
        public static final int ftt_marquee_weather_view = 2131361901;
        public static final int gps_choose_view = 2131361902;
        public static final int highway_signs_actionbar = 2131361903;
        public static final int highway_signs_content = 2131361904;
        public static final int highway_signs_preference = 2131361905;
        public static final int left_menu = 2131361906;
        public static final int list_preference_layout = 2131361907;
        /**
         * The ltk_suk_ layout block runs from this value, 2131361908, to ltk_suk_web_view at
         * 2131362003. That gives 96 constants, since 2131362003 − 2131361908 = 95, plus one.
         */
        public static final int ltk_suk_actions_module = 2131361908;
        public static final int ltk_suk_add_category_item = 2131361909;
        public static final int ltk_suk_add_favorite = 2131361910;
        public static final int ltk_suk_add_favorite_footer_view = 2131361911;
        public static final int ltk_suk_add_favorite_map_place_item = 2131361912;
        public static final int ltk_suk_add_interest_view = 2131361913;
        public static final int ltk_suk_add_quick_search_view = 2131361914;
        public static final int ltk_suk_bubble = 2131361915;
        public static final int ltk_suk_card_info = 2131361916;
        public static final int ltk_suk_category_expander = 2131361917;
        public static final int ltk_suk_category_item = 2131361918;
        public static final int ltk_suk_contacts_widget_default_item = 2131361919;
        public static final int ltk_suk_coupon_detail = 2131361920;
        public static final int ltk_suk_coupon_redeem = 2131361921;
        public static final int ltk_suk_date_picker = 2131361922;
        public static final int ltk_suk_deal_module = 2131361923;
        public static final int ltk_suk_detail_box = 2131361924;
        public static final int ltk_suk_detail_modules = 2131361925;
        public static final int ltk_suk_dialog_popup = 2131361926;
        public static final int ltk_suk_expandable_desc_module = 2131361927;
        public static final int ltk_suk_explore_category_item = 2131361928;
        /**
         * A name with a trailing 2 sorts right after its base name and gets the next value:
         * ltk_suk_explore_category_item is 2131361928 and ltk_suk_explore_category_item2 is
         * 2131361929.
         */
        public static final int ltk_suk_explore_category_item2 = 2131361929;
        public static final int ltk_suk_explore_category_item_add = 2131361930;
        public static final int ltk_suk_explore_quickadd_item = 2131361931;
        public static final int ltk_suk_explore_view = 2131361932;
        public static final int ltk_suk_explore_view2 = 2131361933;
        public static final int ltk_suk_extended_info_module = 2131361934;
        public static final int ltk_suk_favorite_edit = 2131361935;
        public static final int ltk_suk_favorite_edit2 = 2131361936;
        public static final int ltk_suk_favorite_panel_default_item = 2131361937;
        public static final int ltk_suk_favorite_popup_menu = 2131361938;
        public static final int ltk_suk_favorite_replace_popup = 2131361939;
        public static final int ltk_suk_gallery = 2131361940;
        public static final int ltk_suk_gallery_item = 2131361941;
        public static final int ltk_suk_gas_module = 2131361942;
        public static final int ltk_suk_gas_module_item = 2131361943;
        public static final int ltk_suk_header_module = 2131361944;
        public static final int ltk_suk_image_switcher = 2131361945;
        public static final int ltk_suk_interest_selector = 2131361946;
        public static final int ltk_suk_interest_selector_item = 2131361947;
        public static final int ltk_suk_loading_item = 2131361948;
        public static final int ltk_suk_local_deal_item = 2131361949;
        public static final int ltk_suk_local_deals_module = 2131361950;
        public static final int ltk_suk_location_module_item = 2131361951;
        public static final int ltk_suk_main_panel = 2131361952;
        /**
         * ltk_suk_main_panel2 sits one above ltk_suk_main_panel at 2131361952. It is a separate
         * constant, not an offset applied at run time.
         */
        public static final int ltk_suk_main_panel2 = 2131361953;
        public static final int ltk_suk_main_panel_favorite_default_item = 2131361954;
        public static final int ltk_suk_main_panel_favorite_item = 2131361955;
        public static final int ltk_suk_main_panel_recent_item = 2131361956;
        public static final int ltk_suk_movie_dropdown_menu = 2131361957;
        public static final int ltk_suk_movie_list = 2131361958;
        public static final int ltk_suk_movie_list_item = 2131361959;
        public static final int ltk_suk_movie_theater_sort_item = 2131361960;
        public static final int ltk_suk_movie_theatre = 2131361961;
        public static final int ltk_suk_movies_and_events_module = 2131361962;
        public static final int ltk_suk_normal_favorite_item = 2131361963;
        public static final int ltk_suk_normal_favorite_item2 = 2131361964;
        public static final int ltk_suk_opening_day = 2131361965;
        public static final int ltk_suk_picture_gallery_module = 2131361966;
        public static final int ltk_suk_pin = 2131361967;
        public static final int ltk_suk_pin_banner = 2131361968;
        public static final int ltk_suk_pin_banner_reviews_module = 2131361969;
        public static final int ltk_suk_place_selector = 2131361970;
        public static final int ltk_suk_place_selector_header = 2131361971;
        public static final int ltk_suk_place_selector_suggest_item = 2131361972;
        public static final int ltk_suk_popup_menu = 2131361973;
        public static final int ltk_suk_progress_bar = 2131361974;
        public static final int ltk_suk_progress_popup = 2131361975;
        public static final int ltk_suk_recents_list_item = 2131361976;
        public static final int ltk_suk_recents_list_item2 = 2131361977;
        public static final int ltk_suk_recents_widget = 2131361978;
        public static final int ltk_suk_recents_widget_default_item = 2131361979;
        public static final int ltk_suk_reviews_module = 2131361980;
        public static final int ltk_suk_search_along_route_popup = 2131361981;
        public static final int ltk_suk_search_category = 2131361982;
        public static final int ltk_suk_search_category_item = 2131361983;
        public static final int ltk_suk_search_interest = 2131361984;
        public static final int ltk_suk_search_list_item = 2131361985;
        public static final int ltk_suk_search_list_item2 = 2131361986;
        public static final int ltk_suk_searchview_desc_item = 2131361987;
        public static final int ltk_suk_searchview_location_item = 2131361988;
        public static final int ltk_suk_searchview_suggestion_item = 2131361989;
        public static final int ltk_suk_showtimes_module = 2131361990;
        public static final int ltk_suk_single_event_module = 2131361991;
        public static final int ltk_suk_suggestion_interest_item = 2131361992;
        public static final int ltk_suk_super_fav_module = 2131361993;
        public static final int ltk_suk_super_favorite_item = 2131361994;
        public static final int ltk_suk_super_favorite_item2 = 2131361995;
        public static final int ltk_suk_taxi_item = 2131361996;
        public static final int ltk_suk_taxi_module = 2131361997;
        public static final int ltk_suk_theater_detail = 2131361998;
        public static final int ltk_suk_theater_list_item = 2131361999;
        public static final int ltk_suk_traffic_incident_module = 2131362000;
        public static final int ltk_suk_undo_panel = 2131362001;
        public static final int ltk_suk_weather_detail = 2131362002;
        public static final int ltk_suk_web_view = 2131362003;
        /**
         * The simple name main also appears in Menu2 with a different value, 2131427328 there and
         * 2131362004 here. A static import of both holders would leave plain main ambiguous, so
         * refer to it qualified as Layout2.main.
         */
        public static final int main = 2131362004;
        /**
         * main_panel, with no prefix, is a different constant from ltk_suk_main_panel at
         * 2131361952. Here it is 2131362005.
         */
        public static final int main_panel = 2131362005;
        public static final int main_thumb_layout = 2131362006;
        public static final int map_toolbar = 2131362007;
        public static final int menu_list = 2131362008;
        public static final int my_account_activity = 2131362009;
        public static final int nav_bubble = 2131362010;
        public static final int nav_view_selector_item = 2131362011;
        public static final int notification_detail = 2131362012;
        public static final int notification_list = 2131362013;
        public static final int preference_category_layout = 2131362014;
        public static final int preference_category_layout_with_top_border = 2131362015;
        public static final int preference_screen = 2131362016;
        public static final int privacy_preference = 2131362017;
        public static final int privacy_screen = 2131362018;
        public static final int recent_list = 2131362019;
        public static final int result_list = 2131362020;
        public static final int roadside_assistance_activity = 2131362021;
        public static final int route_options_activity_layout = 2131362022;
        public static final int route_options_change_location = 2131362023;
        public static final int route_options_preference = 2131362024;
        public static final int screen_fade_header_layout = 2131362025;
        public static final int screen_header_layout = 2131362026;
        public static final int share_eta_item = 2131362027;
        public static final int shared_settings_layout = 2131362028;
        public static final int sub_detail_screen_fade_header_layout = 2131362029;
        public static final int switch_preference = 2131362030;
        public static final int switch_preference_layout = 2131362031;
        public static final int traffic_detail = 2131362032;
        public static final int traffic_incident_bubble_view_layout = 2131362033;
        public static final int tutorial_layout = 2131362034;
        public static final int use_phone_speaker = 2131362035;
        public static final int webview = 2131362036;
        /**
         * This is the highest value in Layout2, 2131362037. The group's last entry sits well below
         * Menu2, which starts at 2131427328.
         */
        public static final int whats_new_activity = 2131362037;
    }

    /**
     * Holds two consecutive constants, 2131427328 and 2131427329. This range sits between Layout2
     * and Raw.
     */
    public static final class Menu2 {
        /**
         * This main is not the same as Layout2.main: its value is 2131427328 against 2131362004.
         * Passing one where the other is expected compiles fine, because both are plain int.
         */
        public static final int main = 2131427328;
        /**
         * mainmenu is one above main, 2131427329, and it is the highest value in Menu2.
         */
        public static final int mainmenu = 2131427329;
    }

    /**
     * Holds 32 constants from 2131492864 to 2131492895, since 2131492895 − 2131492864 = 31, plus
     * one. Values follow alphabetical name order, as in the other groups.
     */
    public static final class Raw {
        /**
         * Model and texture entries for the same item sit side by side: arrow_avatar_model is
         * 2131492864 and arrow_avatar_tex is 2131492865.
         */
        public static final int arrow_avatar_model = 2131492864;
        public static final int arrow_avatar_tex = 2131492865;
        public static final int car_avatar_model = 2131492866;
        public static final int car_avatar_tex = 2131492867;
        /**
         * The sizes are sorted as text, not as numbers, so the values do not rise with size. Here
         * 128x128 is 2131492868, 256x256 is 2131492869, 32x32 is 2131492870 and 64x64 is
         * 2131492871. Code that loops over this range expecting sizes from smallest to largest
         * would get them out of order.
         */
        public static final int compass_day_tex_128x128 = 2131492868;
        public static final int compass_day_tex_256x256 = 2131492869;
        public static final int compass_day_tex_32x32 = 2131492870;
        public static final int compass_day_tex_64x64 = 2131492871;
        /**
         * The night entries repeat the day pattern four values higher: compass_day_tex_128x128 is
         * 2131492868 and compass_night_tex_128x128 is 2131492872.
         */
        public static final int compass_night_tex_128x128 = 2131492872;
        public static final int compass_night_tex_256x256 = 2131492873;
        public static final int compass_night_tex_32x32 = 2131492874;
        public static final int compass_night_tex_64x64 = 2131492875;
        /**
         * The shadow entries come four values after night, again with 128x128 first and 64x64
         * last: 2131492876 through 2131492879.
         */
        public static final int compass_shadow_tex_128x128 = 2131492876;
        public static final int compass_shadow_tex_256x256 = 2131492877;
        public static final int compass_shadow_tex_32x32 = 2131492878;
        public static final int compass_shadow_tex_64x64 = 2131492879;
        public static final int file_list = 2131492880;
        public static final int follow_me_icon = 2131492881;
        public static final int locate_me_icon = 2131492882;
        /**
         * map_avatar_model, at 2131492883, has no _tex partner next to it. The texture entry for
         * this item is not found by adding one.
         */
        public static final int map_avatar_model = 2131492883;
        public static final int nbm_pin_materials = 2131492884;
        public static final int night_sky = 2131492885;
        public static final int pin_materials_xml = 2131492886;
        public static final int sky = 2131492887;
        public static final int square_flag_model_2d = 2131492888;
        public static final int square_flag_model_3d = 2131492889;
        /**
         * Because _end sorts before _start, each end texture has the lower value. For example,
         * square_flag_tex_2d_end is 2131492890 and square_flag_tex_2d_start is 2131492891.
         */
        public static final int square_flag_tex_2d_end = 2131492890;
        public static final int square_flag_tex_2d_start = 2131492891;
        public static final int square_flag_tex_3d_end = 2131492892;
        public static final int square_flag_tex_3d_start = 2131492893;
        public static final int tutorial = 2131492894;
        /**
         * This is the highest value in Raw, 2131492895.
         */
        public static final int vz_tutorial = 2131492895;
    }
}
