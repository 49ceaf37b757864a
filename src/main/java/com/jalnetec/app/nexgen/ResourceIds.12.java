/*
 * Holds integer identifiers as compile-time constants, split into two nested groups named Drawable
 * and Dimen, with no methods and no mutable state. Within each group the names run in ascending
 * character-code order, and each value is one greater than the value on the line above. A name's
 * position in its group therefore fixes its number. The groups use separate ranges, 2131166000 to
 * 2131166249 for Drawable and 2131099648 to 2131099740 for Dimen, so no shown value appears in
 * both.
 */
package com.jalnetec.app.nexgen;

/**
 * Outer holder that only nests the two constant groups, so callers reach a value by a path such as
 * ResourceIds.Drawable.x. Each field is a static final int set from a literal, which makes it a
 * compile-time constant that javac copies into any class using it. A class compiled against an
 * older value keeps that older number until it is recompiled.
 */
public final class ResourceIds {
	/**
	 * Group of 250 identifiers that take the consecutive values 2131166000 through 2131166249. An
	 * entry's offset from the first entry equals its value minus 2131166000. For example,
	 * main_thumb is 2131166098, so it sits 98 entries after ltk_suk_icon_ss_truck_stop. To keep
	 * the one-apart pattern, a name inserted between two entries means raising every later value
	 * by one.
	 */
	public static final class Drawable {
		/**
		 * Base of this group: the smallest value here, and the point from which every offset in
		 * the group is counted.
		 */
		public static final int ltk_suk_icon_ss_truck_stop = 2131166000;
		/**
		 * A name that extends another name sorts directly after it, so each plain name and its _w
		 * variant take adjacent values. From truck_stop through zoos the plain name lands on the
		 * even value and the _w name on the odd one. For example, wine_bar is 2131166002 and
		 * wine_bar_w is 2131166003.
		 */
		public static final int ltk_suk_icon_ss_truck_stop_w = 2131166001;
		public static final int ltk_suk_icon_ss_wine_bar = 2131166002;
		public static final int ltk_suk_icon_ss_wine_bar_w = 2131166003;
		public static final int ltk_suk_icon_ss_wineries = 2131166004;
		public static final int ltk_suk_icon_ss_wineries_w = 2131166005;
		public static final int ltk_suk_icon_ss_worship = 2131166006;
		public static final int ltk_suk_icon_ss_worship_w = 2131166007;
		public static final int ltk_suk_icon_ss_zoos = 2131166008;
		public static final int ltk_suk_icon_ss_zoos_w = 2131166009;
		/**
		 * theater follows every icon_ss entry because, after the shared ltk_suk_icon_ prefix, 's'
		 * (115) is below 't' (116). web comes next, then irremovable, because after ltk_suk_i the
		 * comparison is 'c' (99) against 'r' (114).
		 */
		public static final int ltk_suk_icon_theater = 2131166010;
		public static final int ltk_suk_icon_web = 2131166011;
		public static final int ltk_suk_irremovable_icon = 2131166012;
		public static final int ltk_suk_item_normal = 2131166013;
		public static final int ltk_suk_item_selected = 2131166014;
		public static final int ltk_suk_item_selector = 2131166015;
		public static final int ltk_suk_like = 2131166016;
		public static final int ltk_suk_like_small = 2131166017;
		public static final int ltk_suk_list_bg = 2131166018;
		public static final int ltk_suk_list_bubble = 2131166019;
		public static final int ltk_suk_list_bubble_overlay_pressed = 2131166020;
		public static final int ltk_suk_list_bubble_selector = 2131166021;
		public static final int ltk_suk_list_divider = 2131166022;
		public static final int ltk_suk_list_divider_padding_15dp = 2131166023;
		public static final int ltk_suk_list_item_swip_bg = 2131166024;
		public static final int ltk_suk_main_header_selector = 2131166025;
		public static final int ltk_suk_map_bubble = 2131166026;
		public static final int ltk_suk_map_bubble_pressed = 2131166027;
		public static final int ltk_suk_map_bubble_selector = 2131166028;
		public static final int ltk_suk_no_data_tile = 2131166029;
		public static final int ltk_suk_normal_explore_item_bg = 2131166030;
		public static final int ltk_suk_normal_favorite_item_bg = 2131166031;
		public static final int ltk_suk_other_icon_category = 2131166032;
		public static final int ltk_suk_photo_frame = 2131166033;
		public static final int ltk_suk_pin = 2131166034;
		public static final int ltk_suk_pin_banner_left = 2131166035;
		public static final int ltk_suk_pin_banner_right = 2131166036;
		public static final int ltk_suk_pin_banner_strip = 2131166037;
		public static final int ltk_suk_pin_dropped = 2131166038;
		public static final int ltk_suk_pin_dropped_selected = 2131166039;
		public static final int ltk_suk_pin_favorite = 2131166040;
		public static final int ltk_suk_pin_normal = 2131166041;
		public static final int ltk_suk_pin_normal_selected = 2131166042;
		public static final int ltk_suk_pin_premium = 2131166043;
		public static final int ltk_suk_pin_premium_selected = 2131166044;
		public static final int ltk_suk_pin_small = 2131166045;
		public static final int ltk_suk_ratingstar_full = 2131166046;
		public static final int ltk_suk_ratingstar_half = 2131166047;
		public static final int ltk_suk_ratingstar_none = 2131166048;
		public static final int ltk_suk_recent_item_bg = 2131166049;
		public static final int ltk_suk_recent_item_pressed_bg = 2131166050;
		/**
		 * recents_item_bg comes after both recent_item entries. The first difference after
		 * "recent" is '_' (95) against 's' (115), so the underscore form sorts first even though
		 * recents_item_bg is the shorter name.
		 */
		public static final int ltk_suk_recents_item_bg = 2131166051;
		public static final int ltk_suk_recents_strip = 2131166052;
		public static final int ltk_suk_recents_thumb = 2131166053;
		public static final int ltk_suk_recents_thumb_landscape = 2131166054;
		public static final int ltk_suk_red_button = 2131166055;
		public static final int ltk_suk_red_button_pressed = 2131166056;
		public static final int ltk_suk_red_button_selector = 2131166057;
		public static final int ltk_suk_redeem_done = 2131166058;
		public static final int ltk_suk_redeem_help = 2131166059;
		public static final int ltk_suk_remove = 2131166060;
		public static final int ltk_suk_round_spinner = 2131166061;
		public static final int ltk_suk_search_banner_bg = 2131166062;
		public static final int ltk_suk_search_box = 2131166063;
		public static final int ltk_suk_search_box_selected = 2131166064;
		public static final int ltk_suk_search_gray = 2131166065;
		public static final int ltk_suk_search_icon = 2131166066;
		public static final int ltk_suk_search_white = 2131166067;
		public static final int ltk_suk_sheet_overlay = 2131166068;
		public static final int ltk_suk_ssb_bg_no_shadow = 2131166069;
		public static final int ltk_suk_star_rating_bar = 2131166070;
		public static final int ltk_suk_stroke_gray_round_corner = 2131166071;
		public static final int ltk_suk_stroke_grey = 2131166072;
		public static final int ltk_suk_stroke_grey_solid = 2131166073;
		public static final int ltk_suk_stroke_top = 2131166074;
		public static final int ltk_suk_super_favorite_item_bg = 2131166075;
		public static final int ltk_suk_swipe_delete = 2131166076;
		public static final int ltk_suk_ta_rate_star_half = 2131166077;
		public static final int ltk_suk_ta_rate_star_off = 2131166078;
		public static final int ltk_suk_ta_rate_star_on = 2131166079;
		public static final int ltk_suk_ta_rating_bar = 2131166080;
		public static final int ltk_suk_ta_rating_bar_small = 2131166081;
		public static final int ltk_suk_toast = 2131166082;
		public static final int ltk_suk_traffic_delay_gray = 2131166083;
		public static final int ltk_suk_traffic_delay_green = 2131166084;
		public static final int ltk_suk_traffic_delay_red = 2131166085;
		public static final int ltk_suk_traffic_delay_yellow = 2131166086;
		public static final int ltk_suk_transparent = 2131166087;
		public static final int ltk_suk_trip_adviser_icon = 2131166088;
		public static final int ltk_suk_trip_adviser_rating_full = 2131166089;
		public static final int ltk_suk_trip_adviser_rating_full_small = 2131166090;
		public static final int ltk_suk_trip_adviser_rating_half = 2131166091;
		public static final int ltk_suk_trip_adviser_rating_half_small = 2131166092;
		public static final int ltk_suk_trip_adviser_rating_none = 2131166093;
		public static final int ltk_suk_trip_adviser_rating_none_small = 2131166094;
		public static final int ltk_suk_undo_icon = 2131166095;
		public static final int ltk_suk_voice_icon = 2131166096;
		public static final int ltk_suk_weathericon_sunny = 2131166097;
		/**
		 * The ltk_suk_ run ends at 2131166097 and main_thumb continues at 2131166098 because 'l'
		 * sorts before 'm'. The ordering pays no attention to prefixes as groups; only the
		 * character codes of the full names decide.
		 */
		public static final int main_thumb = 2131166098;
		public static final int mainview_find_button = 2131166099;
		public static final int map_bubble = 2131166100;
		public static final int map_bubble_arrow = 2131166101;
		public static final int map_bubble_pressed = 2131166102;
		public static final int menu_icon_about = 2131166103;
		public static final int menu_icon_doppler = 2131166104;
		public static final int menu_icon_eula = 2131166105;
		public static final int menu_icon_fav_layer = 2131166106;
		public static final int menu_icon_feedback = 2131166107;
		public static final int menu_icon_notifications = 2131166108;
		public static final int menu_icon_preferences = 2131166109;
		public static final int menu_icon_privacy = 2131166110;
		public static final int menu_icon_satellite = 2131166111;
		public static final int menu_icon_traffic = 2131166112;
		public static final int menu_icon_weather = 2131166113;
		public static final int menu_item_bg = 2131166114;
		public static final int menu_logo = 2131166115;
		public static final int more_menu = 2131166116;
		public static final int more_normal = 2131166117;
		public static final int more_white = 2131166118;
		public static final int mov = 2131166119;
		/**
		 * The bare name nav precedes nav_bubble_selector and the nav_menu_ entries because a
		 * prefix sorts before any longer name. navigation_lookahead_overlay, at 2131166143, comes
		 * only after all of them, because '_' (95) is below 'i' (105).
		 */
		public static final int nav = 2131166120;
		public static final int nav_bubble_selector = 2131166121;
		public static final int nav_menu_arrival_deals = 2131166122;
		public static final int nav_menu_arrival_pin = 2131166123;
		public static final int nav_menu_calldest = 2131166124;
		public static final int nav_menu_detour = 2131166125;
		public static final int nav_menu_doppler_disable = 2131166126;
		public static final int nav_menu_doppler_off = 2131166127;
		public static final int nav_menu_doppler_on = 2131166128;
		public static final int nav_menu_endtrip = 2131166129;
		public static final int nav_menu_favorites_off = 2131166130;
		public static final int nav_menu_favorites_on = 2131166131;
		public static final int nav_menu_givefeedback = 2131166132;
		public static final int nav_menu_mute = 2131166133;
		public static final int nav_menu_recal = 2131166134;
		public static final int nav_menu_roadside = 2131166135;
		public static final int nav_menu_routeoptions = 2131166136;
		public static final int nav_menu_satellite_off = 2131166137;
		public static final int nav_menu_satellite_on = 2131166138;
		public static final int nav_menu_share = 2131166139;
		public static final int nav_menu_traffic_off = 2131166140;
		public static final int nav_menu_traffic_on = 2131166141;
		public static final int nav_menu_unmute = 2131166142;
		public static final int navigation_lookahead_overlay = 2131166143;
		public static final int navigation_pressed = 2131166144;
		public static final int no_data_tile = 2131166145;
		public static final int no_gps_bg = 2131166146;
		public static final int notification_icon = 2131166147;
		public static final int pause = 2131166148;
		public static final int pin_fav_layer = 2131166149;
		public static final int popup_panel = 2131166150;
		public static final int preference_list_divider = 2131166151;
		public static final int preference_summary_text_selector = 2131166152;
		public static final int preference_title_text_selector = 2131166153;
		/**
		 * The progress_ entries come before the progressbar_ ones because '_' (95) is below 'b'
		 * (98). For the same reason seek_ names precede seekbar_ names and slid_list precedes
		 * slide_menu_shadow.
		 */
		public static final int progress_bg_holo_dark = 2131166154;
		public static final int progress_bg_holo_light = 2131166155;
		public static final int progress_primary_holo_dark = 2131166156;
		public static final int progress_primary_holo_light = 2131166157;
		public static final int progress_secondary_holo_dark = 2131166158;
		public static final int progress_secondary_holo_light = 2131166159;
		/**
		 * The eight holo frames run from 2131166160 to 2131166167 in numeric order only because
		 * each suffix is a single digit. Under character ordering, a two-digit suffix such as
		 * holo10 would sort between holo1 and holo2 and would displace every value after it.
		 */
		public static final int progressbar_indeterminate_holo1 = 2131166160;
		public static final int progressbar_indeterminate_holo2 = 2131166161;
		public static final int progressbar_indeterminate_holo3 = 2131166162;
		public static final int progressbar_indeterminate_holo4 = 2131166163;
		public static final int progressbar_indeterminate_holo5 = 2131166164;
		public static final int progressbar_indeterminate_holo6 = 2131166165;
		public static final int progressbar_indeterminate_holo7 = 2131166166;
		public static final int progressbar_indeterminate_holo8 = 2131166167;
		public static final int radio_btn_bg = 2131166168;
		public static final int red_button = 2131166169;
		public static final int red_button_pressed = 2131166170;
		public static final int red_dash = 2131166171;
		public static final int resettips_button_selector = 2131166172;
		public static final int reverse_start_destination = 2131166173;
		public static final int route_option_mode_bicycle_selector = 2131166174;
		public static final int route_option_mode_car_selector = 2131166175;
		public static final int route_option_mode_truck_selector = 2131166176;
		public static final int route_option_mode_walk_selector = 2131166177;
		public static final int route_options_avoid_selector = 2131166178;
		public static final int route_options_btn_bg_selector = 2131166179;
		public static final int route_options_change_location_ssb_bg = 2131166180;
		public static final int route_options_mode_bg_selector = 2131166181;
		public static final int route_options_text_color_selector = 2131166182;
		public static final int rs = 2131166183;
		public static final int rule_selecter = 2131166184;
		public static final int search = 2131166185;
		public static final int search_box = 2131166186;
		public static final int search_icon = 2131166187;
		public static final int search_icon_routeviews = 2131166188;
		public static final int search_icon_routeviews_down = 2131166189;
		public static final int search_white = 2131166190;
		public static final int seek_bg = 2131166191;
		public static final int seek_thumb_blue_off = 2131166192;
		public static final int seek_thumb_blue_on = 2131166193;
		public static final int seekbar_define_style = 2131166194;
		public static final int seekbar_thumb = 2131166195;
		public static final int share_normal = 2131166196;
		public static final int share_white = 2131166197;
		public static final int sheet_overlay = 2131166198;
		public static final int sidemenu = 2131166199;
		public static final int skip_btn = 2131166200;
		public static final int slid_list = 2131166201;
		public static final int slide_menu_shadow = 2131166202;
		public static final int splash_background = 2131166203;
		public static final int splash_screen_background = 2131166204;
		public static final int splash_screen_background_land = 2131166205;
		public static final int start = 2131166206;
		public static final int start_button_selector = 2131166207;
		public static final int stroke_button_grey = 2131166208;
		public static final int stroke_grey = 2131166209;
		public static final int switch_bg_disabled_holo_light = 2131166210;
		public static final int switch_bg_focused_holo_light = 2131166211;
		public static final int switch_bg_holo_light = 2131166212;
		public static final int switch_off = 2131166213;
		public static final int switch_on = 2131166214;
		public static final int switch_thumb = 2131166215;
		public static final int switch_thumb_activated_holo_light = 2131166216;
		public static final int switch_thumb_disabled_holo_light = 2131166217;
		public static final int switch_thumb_holo_light = 2131166218;
		public static final int switch_thumb_pressed_holo_light = 2131166219;
		public static final int tcs_logo = 2131166220;
		/**
		 * tcslogo takes 2131166221, one above tcs_logo, because '_' (95) is below 'l' (108).
		 * Keeping the pattern, a name placed between these two would take 2131166221, tcslogo
		 * would move to 2131166222, and x would end at 2131166250.
		 */
		public static final int tcslogo = 2131166221;
		public static final int text_field = 2131166222;
		public static final int threed = 2131166223;
		public static final int tip_bubble_down = 2131166224;
		public static final int tip_bubble_up = 2131166225;
		public static final int tips = 2131166226;
		public static final int tips_explore = 2131166227;
		public static final int tips_favorites = 2131166228;
		public static final int tips_favorites_placeholder = 2131166229;
		public static final int tips_main = 2131166230;
		public static final int traffic_delay_gray = 2131166231;
		public static final int traffic_delay_green = 2131166232;
		public static final int traffic_delay_red = 2131166233;
		public static final int traffic_delay_yellow = 2131166234;
		public static final int traffic_incident_bubble_bg = 2131166235;
		public static final int up_icon = 2131166236;
		public static final int verizon_logo = 2131166237;
		public static final int video = 2131166238;
		public static final int vznav_logo = 2131166239;
		/**
		 * whatsnew_3dmaps opens the whatsnew_ run because the digit '3' (51) is below every
		 * lowercase letter. The other whatsnew_ names then follow in plain alphabetical order,
		 * from explore to weather.
		 */
		public static final int whatsnew_3dmaps = 2131166240;
		public static final int whatsnew_explore = 2131166241;
		public static final int whatsnew_favorites = 2131166242;
		public static final int whatsnew_gas = 2131166243;
		public static final int whatsnew_localdeals = 2131166244;
		public static final int whatsnew_movie = 2131166245;
		public static final int whatsnew_nav1 = 2131166246;
		public static final int whatsnew_nav2 = 2131166247;
		public static final int whatsnew_weather = 2131166248;
		/**
		 * Last entry and top of the range: 2131166249, which is 2131166000 plus 249, matching 250
		 * entries. A name sorting after x would take 2131166250 under the same pattern.
		 */
		public static final int x = 2131166249;
	}
	/**
	 * Group of 93 identifiers that take the consecutive values 2131099648 through 2131099740, all
	 * below the Drawable range. The gap from this group's base to Drawable's base is 66352. An
	 * entry's value is 2131099648 plus its position counted from zero.
	 */
	public static final class Dimen {
		/**
		 * Base of this group; the about_ names come first because no shown name in the group
		 * starts with a letter below 'a' or with a shorter matching prefix.
		 */
		public static final int about_arrow_margin_end = 2131099648;
		public static final int about_content_margin_top = 2131099649;
		public static final int about_eula_margin_top = 2131099650;
		public static final int about_item_margin_start = 2131099651;
		public static final int about_menu_divider_height = 2131099652;
		public static final int activity_horizontal_margin = 2131099653;
		public static final int activity_vertical_margin = 2131099654;
		public static final int arrival_panel_horizontal_margin = 2131099655;
		public static final int arrival_panel_margin_bottom = 2131099656;
		/**
		 * The uppercase 'B' (code 66) sorts before lowercase 'b' (98). This Billing name therefore
		 * precedes all com_evridor_billing_ names and takes the value one above activity
		 * and arrival entries, 2131099657. The order is by character code, not case-insensitive.
		 */
		public static final int com_evridor_Billing_price_item_height = 2131099657;
		/**
		 * The lowercase billing run begins here at 2131099658, directly after the single
		 * capitalised Billing entry. From here to vPager_margin_top at 2131099683 the run holds 26
		 * values.
		 */
		public static final int com_evridor_billing_back_icon_margin_bottom = 2131099658;
		public static final int com_evridor_billing_back_icon_padding = 2131099659;
		public static final int com_evridor_billing_back_icon_padding_left = 2131099660;
		public static final int com_evridor_billing_content_margin = 2131099661;
		public static final int com_evridor_billing_content_margin_top = 2131099662;
		public static final int com_evridor_billing_divider_margin = 2131099663;
		public static final int com_evridor_billing_font_size_content_fnt = 2131099664;
		public static final int com_evridor_billing_font_size_gallery_caption = 2131099665;
		public static final int com_evridor_billing_font_size_med_fnt_bold = 2131099666;
		public static final int com_evridor_billing_font_size_small_fnt = 2131099667;
		public static final int com_evridor_billing_fontsize_screen_header_title_text = 2131099668;
		public static final int com_evridor_billing_gallery_width = 2131099669;
		public static final int com_evridor_billing_go_btn_left_right_margin = 2131099670;
		public static final int com_evridor_billing_image_margin_top = 2131099671;
		public static final int com_evridor_billing_image_padding = 2131099672;
		public static final int com_evridor_billing_price_list_padding_left = 2131099673;
		public static final int com_evridor_billing_price_list_padding_top = 2131099674;
		public static final int com_evridor_billing_price_text_padding_right = 2131099675;
		public static final int com_evridor_billing_price_view_first_image_margin_top = 2131099676;
		public static final int com_evridor_billing_price_view_margin_top = 2131099677;
		public static final int com_evridor_billing_purchase_list_width = 2131099678;
		public static final int com_evridor_billing_purchase_view_page_margin = 2131099679;
		public static final int com_evridor_billing_purchase_view_page_thumb_margin = 2131099680;
		public static final int com_evridor_billing_screen_header_height = 2131099681;
		public static final int com_evridor_billing_scroll_view_margin_top = 2131099682;
		/**
		 * The capital 'P' here has no effect on placement, because the comparison with
		 * scroll_view_margin_top is already decided at 'v' against 's'. A capital would only
		 * matter against a name that matches up to that letter; there it would sort ahead of a
		 * lowercase 'p'.
		 */
		public static final int com_evridor_billing_vPager_margin_top = 2131099683;
		/**
		 * The navui names follow the billing names because 'b' (98) is below 'n' (110). This run
		 * starts at 2131099684, so it takes the 27th value above the base.
		 */
		public static final int com_evridor_navui_alert_height = 2131099684;
		public static final int com_evridor_navui_alert_marginbottom = 2131099685;
		public static final int com_evridor_navui_alert_padding = 2131099686;
		public static final int com_evridor_navui_alert_width = 2131099687;
		public static final int com_evridor_navui_arrivalheader_height = 2131099688;
		public static final int com_evridor_navui_arrivalheader_height_1 = 2131099689;
		public static final int com_evridor_navui_arrivalheader_height_2 = 2131099690;
		public static final int com_evridor_navui_arrivalheader_height_3 = 2131099691;
		public static final int com_evridor_navui_arrivalheader_info_container_margin = 2131099692;
		public static final int com_evridor_navui_arrivalheader_padding = 2131099693;
		public static final int com_evridor_navui_arrivalheader_padding_1 = 2131099694;
		public static final int com_evridor_navui_background_shadow_length = 2131099695;
		/**
		 * The _minus entry follows background_shadow_length directly, at one value higher, because
		 * a name that extends another sorts right after it.
		 */
		public static final int com_evridor_navui_background_shadow_length_minus = 2131099696;
		public static final int com_evridor_navui_compass_padding = 2131099697;
		public static final int com_evridor_navui_compass_position_marginright = 2131099698;
		public static final int com_evridor_navui_compass_position_margintop = 2131099699;
		public static final int com_evridor_navui_compass_size_height = 2131099700;
		public static final int com_evridor_navui_compass_size_width = 2131099701;
		public static final int com_evridor_navui_currentroad_height = 2131099702;
		public static final int com_evridor_navui_currentroad_marginbottom = 2131099703;
		public static final int com_evridor_navui_currentroad_padding = 2131099704;
		public static final int com_evridor_navui_currentroad_verticalpadding = 2131099705;
		public static final int com_evridor_navui_currentroad_width = 2131099706;
		public static final int com_evridor_navui_currentspeed_height = 2131099707;
		public static final int com_evridor_navui_currentspeed_marginbottom = 2131099708;
		public static final int com_evridor_navui_currentspeed_marginright = 2131099709;
		public static final int com_evridor_navui_currentspeed_width = 2131099710;
		public static final int com_evridor_navui_detour_retry_height_padding = 2131099711;
		public static final int com_evridor_navui_detour_retry_marginbottom = 2131099712;
		public static final int com_evridor_navui_detour_retry_width = 2131099713;
		public static final int com_evridor_navui_detour_retry_width_padding = 2131099714;
		public static final int com_evridor_navui_error_handle_height = 2131099715;
		public static final int com_evridor_navui_error_handle_marginbottom = 2131099716;
		public static final int com_evridor_navui_error_handle_padding = 2131099717;
		public static final int com_evridor_navui_error_handle_width = 2131099718;
		/**
		 * fontsize_alert precedes the fontsize_arrivalheader_ names because "al" sorts below "ar".
		 * The font-size names then continue in name order through the maneuver list entries at the
		 * end of the group.
		 */
		public static final int com_evridor_navui_fontsize_alert = 2131099719;
		public static final int com_evridor_navui_fontsize_arrivalheader_destination_address = 2131099720;
		public static final int com_evridor_navui_fontsize_arrivalheader_destination_name = 2131099721;
		public static final int com_evridor_navui_fontsize_currentroad_roadname = 2131099722;
		public static final int com_evridor_navui_fontsize_destination_header_name = 2131099723;
		public static final int com_evridor_navui_fontsize_destination_header_routename = 2131099724;
		public static final int com_evridor_navui_fontsize_detour_retry_text = 2131099725;
		public static final int com_evridor_navui_fontsize_error_handle_text = 2131099726;
		public static final int com_evridor_navui_fontsize_footer_text = 2131099727;
		public static final int com_evridor_navui_fontsize_footer_time_distance = 2131099728;
		public static final int com_evridor_navui_fontsize_footerstart = 2131099729;
		public static final int com_evridor_navui_fontsize_laneguidance = 2131099730;
		public static final int com_evridor_navui_fontsize_large = 2131099731;
		public static final int com_evridor_navui_fontsize_large_1 = 2131099732;
		public static final int com_evridor_navui_fontsize_large_2 = 2131099733;
		public static final int com_evridor_navui_fontsize_maneuver_list_header = 2131099734;
		public static final int com_evridor_navui_fontsize_maneuver_list_header_1 = 2131099735;
		public static final int com_evridor_navui_fontsize_maneuver_list_header_roadname = 2131099736;
		public static final int com_evridor_navui_fontsize_maneuver_list_header_roadname_1 = 2131099737;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_distance = 2131099738;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_distance_1 = 2131099739;
		/**
		 * Last entry and top of the range: 2131099740, which is 2131099648 plus 92, matching 93
		 * entries. It follows distance_1 because '1' (49) is below '3' (51), and a new name
		 * sorting after it would take 2131099741.
		 */
		public static final int com_evridor_navui_fontsize_maneuver_list_item_distance_3 = 2131099740;
	}
}
