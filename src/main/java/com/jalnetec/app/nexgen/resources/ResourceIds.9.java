/*
 * Holds two groups of integer constants, one for dimension entries and one for drawable entries,
 * with no methods, no shared state and no required call order; other code reads a field by its
 * qualified name and passes the int on. Every field is a static final int set from a literal, so
 * each is a compile-time constant that javac copies into every class that reads it. A changed
 * value therefore reaches a reader only after that reader is recompiled. Inside each nested class
 * the values rise in declaration order, and the two classes use numeric runs that do not overlap,
 * so no value appears twice in the file.
 */
package com.jalnetec.app.nexgen.resources;

// Resource IDs for dimensions and drawables.
public final class ResourceIds {
	
	/**
	 * Values in this class run from 2131099653 to 2131099789 with no repeats, but the run has
	 * holes: 2131099655 and 2131099656 are absent, and so is 2131099757. Code must therefore never
	 * reach one field from another by adding an offset. It should name the field it needs.
	 */
	public static final class Dimen{
		/**
		 * Because every field here is a constant expression, it can serve as a case label in a
		 * switch over an int. Two labels with the same value would not compile, and the distinct
		 * values in this class avoid that.
		 */
		public static final int activity_horizontal_margin = 2131099653;
		public static final int activity_vertical_margin = 2131099654;
		/**
		 * This field spells Billing with a capital B, while every other billing field in this
		 * class uses lower case. Java names are case-sensitive, so a reference must match this
		 * exact spelling.
		 */
		public static final int com_evridor_Billing_price_item_height = 2131099657;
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
		public static final int com_evridor_billing_vPager_margin_top = 2131099683;
		/**
		 * The fields from here on share a second prefix and stay in rising value order. A numbered
		 * suffix such as _1, _2 or _3 marks a separate entry with its own literal, not an index
		 * into a sequence. The three arrivalheader heights below, 2131099689 to 2131099691, are
		 * each read by their own name.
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
		/**
		 * The field below ends in _minus but is an independent entry with its own value,
		 * 2131099696. Nothing in this class relates it arithmetically to this field, which holds
		 * 2131099695.
		 */
		public static final int com_evridor_navui_background_shadow_length = 2131099695;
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
		 * The fontsize fields from here to the end of the class are ordered alphabetically, and
		 * their values rise by one at each step, with the single hole at 2131099757. Adding a
		 * field in the middle would break that order unless every later literal moved too.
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
		/**
		 * The distance group has a base field, a _1 field and a _3 field, but no _2 field. Only
		 * those three names exist, and a reference to a _2 variant will not compile.
		 */
		public static final int com_evridor_navui_fontsize_maneuver_list_item_distance = 2131099738;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_distance_1 = 2131099739;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_distance_3 = 2131099740;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_exit = 2131099741;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_exit_num = 2131099742;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_firstname = 2131099743;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_firstname_1 = 2131099744;
		/**
		 * The secondname group repeats the pattern of the distance group: a base name, _1 and _3,
		 * with no _2. Its values, 2131099745 to 2131099747, are consecutive even though the
		 * suffixes skip a number.
		 */
		public static final int com_evridor_navui_fontsize_maneuver_list_item_secondname = 2131099745;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_secondname_1 = 2131099746;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_secondname_3 = 2131099747;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_traffic_count = 2131099748;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_traffic_delay = 2131099749;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_traffic_delay_time = 2131099750;
		public static final int com_evridor_navui_fontsize_maneuver_list_item_traffic_desc = 2131099751;
		public static final int com_evridor_navui_fontsize_maneuver_list_nextturn = 2131099752;
		public static final int com_evridor_navui_fontsize_medium = 2131099753;
		public static final int com_evridor_navui_fontsize_medium_1 = 2131099754;
		public static final int com_evridor_navui_fontsize_medium_2 = 2131099755;
		public static final int com_evridor_navui_fontsize_medium_3 = 2131099756;
		/**
		 * The value jumps from 2131099756 on the line above to 2131099758 here. This is the hole
		 * noted for this class, so menu_item is not one more than fontsize_medium_3.
		 */
		public static final int com_evridor_navui_fontsize_menu_item = 2131099758;
		public static final int com_evridor_navui_fontsize_micro = 2131099759;
		public static final int com_evridor_navui_fontsize_nav_retry_text = 2131099760;
		public static final int com_evridor_navui_fontsize_navfooter_masterinfo = 2131099761;
		public static final int com_evridor_navui_fontsize_navfooter_secondaryinfo = 2131099762;
		public static final int com_evridor_navui_fontsize_nextmaneuver_exit = 2131099763;
		public static final int com_evridor_navui_fontsize_nextmaneuver_exit_num = 2131099764;
		public static final int com_evridor_navui_fontsize_nextmaneuver_firstname = 2131099765;
		public static final int com_evridor_navui_fontsize_nextmaneuver_firstname_1 = 2131099766;
		public static final int com_evridor_navui_fontsize_nextmaneuver_nextturn = 2131099767;
		public static final int com_evridor_navui_fontsize_nextmaneuver_nextturn_distance = 2131099768;
		public static final int com_evridor_navui_fontsize_nextmaneuver_nextturn_distance_1 = 2131099769;
		public static final int com_evridor_navui_fontsize_nextmaneuver_secondname = 2131099770;
		public static final int com_evridor_navui_fontsize_nextmaneuver_secondname_1 = 2131099771;
		public static final int com_evridor_navui_fontsize_nextmaneuver_stackturn = 2131099772;
		public static final int com_evridor_navui_fontsize_nextmaneuver_then = 2131099773;
		public static final int com_evridor_navui_fontsize_nogps = 2131099774;
		public static final int com_evridor_navui_fontsize_pedrecalc_line1 = 2131099775;
		public static final int com_evridor_navui_fontsize_pedrecalc_line2 = 2131099776;
		public static final int com_evridor_navui_fontsize_rtsbubble_routeinfo = 2131099777;
		public static final int com_evridor_navui_fontsize_rtsheader_additioninfo = 2131099778;
		public static final int com_evridor_navui_fontsize_rtsheader_roadname = 2131099779;
		public static final int com_evridor_navui_fontsize_rtsheader_roadname_prefix = 2131099780;
		public static final int com_evridor_navui_fontsize_rtsheader_routeinfo = 2131099781;
		public static final int com_evridor_navui_fontsize_rtsheader_routeinfo_eta = 2131099782;
		public static final int com_evridor_navui_fontsize_small = 2131099783;
		public static final int com_evridor_navui_fontsize_tovheader_destination_address = 2131099784;
		/**
		 * The suffix here is a bare digit with no underscore, unlike the _1 fields above. The same
		 * holds for destination_name1 below, and both spellings must be used exactly as written.
		 */
		public static final int com_evridor_navui_fontsize_tovheader_destination_address1 = 2131099785;
		public static final int com_evridor_navui_fontsize_tovheader_destination_name = 2131099786;
		public static final int com_evridor_navui_fontsize_tovheader_destination_name1 = 2131099787;
		public static final int com_evridor_navui_fontsize_uncertainmapheader_headtoward_text = 2131099788;
		public static final int com_evridor_navui_fontsize_uncertainmapheader_majorroad_name = 2131099789;
	}

	/**
	 * Values in this class run from 2131165953 to 2131166208, well apart from the dimension run,
	 * and they rise in declaration order. There are holes: 2131165969 and 2131165970 are absent
	 * between the pizza and police_stations fields, 2131166040 is absent before
	 * ltk_suk_pin_normal, and a large gap follows ltk_suk_weathericon_sunny. As in the other
	 * class, fields must be read by name, never computed from a neighbour.
	 */
	public static final class Drawable2 {
		/**
		 * Each ss icon appears as a base field plus a _w field whose value is exactly one higher.
		 * In this pair, 2131165953 is followed by 2131165954. The class does not enforce this
		 * pairing, so code should pick the _w variant by its name rather than by adding 1.
		 */
		public static final int ltk_suk_icon_ss_music = 2131165953;
		public static final int ltk_suk_icon_ss_music_w = 2131165954;
		public static final int ltk_suk_icon_ss_nightclubs = 2131165955;
		public static final int ltk_suk_icon_ss_nightclubs_w = 2131165956;
		public static final int ltk_suk_icon_ss_optometrists = 2131165957;
		public static final int ltk_suk_icon_ss_optometrists_w = 2131165958;
		public static final int ltk_suk_icon_ss_parking = 2131165959;
		public static final int ltk_suk_icon_ss_parking_w = 2131165960;
		public static final int ltk_suk_icon_ss_parks = 2131165961;
		public static final int ltk_suk_icon_ss_parks_w = 2131165962;
		public static final int ltk_suk_icon_ss_personal_services = 2131165963;
		public static final int ltk_suk_icon_ss_personal_services_w = 2131165964;
		public static final int ltk_suk_icon_ss_pharmacies = 2131165965;
		public static final int ltk_suk_icon_ss_pharmacies_w = 2131165966;
		public static final int ltk_suk_icon_ss_pizza = 2131165967;
		public static final int ltk_suk_icon_ss_pizza_w = 2131165968;
		/**
		 * The police_stations pair starts at 2131165971, two values after pizza_w at 2131165968.
		 * This is one of the holes in the class, and it does not break the base and _w pairing.
		 */
		public static final int ltk_suk_icon_ss_police_stations = 2131165971;
		public static final int ltk_suk_icon_ss_police_stations_w = 2131165972;
		public static final int ltk_suk_icon_ss_post_offices = 2131165973;
		public static final int ltk_suk_icon_ss_post_offices_w = 2131165974;
		public static final int ltk_suk_icon_ss_race_tracks = 2131165975;
		public static final int ltk_suk_icon_ss_race_tracks_w = 2131165976;
		public static final int ltk_suk_icon_ss_restaurants = 2131165979;
		public static final int ltk_suk_icon_ss_restaurants_w = 2131165980;
		public static final int ltk_suk_icon_ss_schools = 2131165981;
		public static final int ltk_suk_icon_ss_schools_w = 2131165982;
		public static final int ltk_suk_icon_ss_shopping = 2131165983;
		public static final int ltk_suk_icon_ss_shopping_w = 2131165984;
		public static final int ltk_suk_icon_ss_skiing = 2131165985;
		public static final int ltk_suk_icon_ss_skiing_w = 2131165986;
		/**
		 * ltk_suk_icon_ss_sporting_g is the only ss icon in this class without a _w partner. Its
		 * value, 2131165988, sits between skiing_w at 2131165986 and sporting_goods at 2131165989.
		 */
		public static final int ltk_suk_icon_ss_sporting_g = 2131165988;
		public static final int ltk_suk_icon_ss_sporting_goods = 2131165989;
		public static final int ltk_suk_icon_ss_sporting_goods_w = 2131165990;
		public static final int ltk_suk_icon_ss_sushi = 2131165992;
		public static final int ltk_suk_icon_ss_sushi_w = 2131165993;
		public static final int ltk_suk_icon_ss_taxicabs = 2131165994;
		public static final int ltk_suk_icon_ss_taxicabs_w = 2131165995;
		public static final int ltk_suk_icon_ss_tourist_info = 2131165996;
		public static final int ltk_suk_icon_ss_tourist_info_w = 2131165997;
		public static final int ltk_suk_icon_ss_train_stations = 2131165998;
		public static final int ltk_suk_icon_ss_train_stations_w = 2131165999;
		public static final int ltk_suk_icon_ss_truck_stop = 2131166000;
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
		 * From here on the names drop the ss segment, and none of the later fields has a _w
		 * partner. The pairing rule described above applies only to the ss icons.
		 */
		public static final int ltk_suk_icon_theater = 2131166010;
		public static final int ltk_suk_icon_web = 2131166011;
		public static final int ltk_suk_irremovable_icon = 2131166012;
		/**
		 * normal, selected and selector are three separate entries with consecutive values,
		 * 2131166013 to 2131166015. Nothing in this class links them, so changing one literal
		 * leaves the other two unchanged.
		 */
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
		/**
		 * The dropped, normal and premium pin fields each have a _selected field one value higher:
		 * 2131166038 and 2131166039, 2131166041 and 2131166042, 2131166043 and 2131166044. The
		 * missing 2131166040 separates the dropped pair from the normal pair.
		 */
		public static final int ltk_suk_pin_dropped = 2131166038;
		public static final int ltk_suk_pin_dropped_selected = 2131166039;
		public static final int ltk_suk_pin_normal = 2131166041;
		public static final int ltk_suk_pin_normal_selected = 2131166042;
		public static final int ltk_suk_pin_premium = 2131166043;
		public static final int ltk_suk_pin_premium_selected = 2131166044;
		/**
		 * The three rating star states, full, half and none, take consecutive values from
		 * 2131166046 to 2131166048. A value one past none already belongs to an unrelated field,
		 * so no fourth state follows.
		 */
		public static final int ltk_suk_ratingstar_full = 2131166046;
		public static final int ltk_suk_ratingstar_half = 2131166047;
		public static final int ltk_suk_ratingstar_none = 2131166048;
		public static final int ltk_suk_recent_item_bg = 2131166049;
		public static final int ltk_suk_recent_item_pressed_bg = 2131166050;
		public static final int ltk_suk_recents_item_bg = 2131166051;
		public static final int ltk_suk_recents_strip = 2131166052;
		public static final int ltk_suk_recents_thumb = 2131166053;
		public static final int ltk_suk_recents_thumb_landscape = 2131166054;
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
		public static final int ltk_suk_ta_rating_bar = 2131166080;
		public static final int ltk_suk_ta_rating_bar_small = 2131166081;
		public static final int ltk_suk_toast = 2131166082;
		/**
		 * The four traffic delay colours take consecutive values, 2131166083 to 2131166086, in
		 * alphabetical order of colour. A fifth colour added here would collide with
		 * ltk_suk_transparent at 2131166087 unless the later literals were moved.
		 */
		public static final int ltk_suk_traffic_delay_gray = 2131166083;
		public static final int ltk_suk_traffic_delay_green = 2131166084;
		public static final int ltk_suk_traffic_delay_red = 2131166085;
		public static final int ltk_suk_traffic_delay_yellow = 2131166086;
		public static final int ltk_suk_transparent = 2131166087;
		public static final int ltk_suk_trip_adviser_icon = 2131166088;
		/**
		 * Each of the three trip adviser rating states has a _small field one value higher: full
		 * 2131166089 and 2131166090, half 2131166091 and 2131166092, none 2131166093 and
		 * 2131166094. As with the _w icons, the class does not enforce this pattern.
		 */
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
		 * The last ten fields lack the ltk_suk prefix, and the value jumps from 2131166097 on the
		 * line above to 2131166143 here. They still follow rising value order, so a new entry
		 * keeps that order only if it is placed by value. Names such as rule_selecter must be used
		 * as spelled.
		 */
		public static final int navigation_lookahead_overlay = 2131166143;
		public static final int pause = 2131166148;
		public static final int rule_selecter = 2131166184;
		public static final int seek_bg = 2131166191;
		/**
		 * The off and on thumb fields are separate entries one value apart, 2131166192 and
		 * 2131166193. Neither is derived from seek_bg above or from seekbar_thumb below.
		 */
		public static final int seek_thumb_blue_off = 2131166192;
		public static final int seek_thumb_blue_on = 2131166193;
		public static final int seekbar_define_style = 2131166194;
		public static final int seekbar_thumb = 2131166195;
		/**
		 * Bare names such as start and pause are reached as members of the nested class, for
		 * example Drawable2.start. The qualified form keeps them apart from members with the same
		 * name in other classes.
		 */
		public static final int start = 2131166206;
		public static final int stroke_button_grey = 2131166208;
	}
}
