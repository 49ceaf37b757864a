/*
 * Maps names to fixed int values in two nested holder classes, one whose values all share the
 * upper sixteen bits 0x7f08 and one whose values all share 0x7f07, so a value from one class can
 * never equal a value from the other. Nothing here runs: there are no methods, no mutable state
 * and no call order, only static final fields read by other code. Each field is a compile-time
 * constant, so the Java compiler copies its number into every class that reads it, and a changed
 * value reaches already compiled readers only after they are rebuilt. In both classes the values
 * ascend in declaration order, which is also the sorted order of the names.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * Holds only static nested classes and declares no fields or methods of its own, so it acts as a
 * namespace that readers reach through ResourceIds.Id.name or ResourceIds.Drawable2.name. Being
 * final, it cannot be extended to add or hide constants.
 */
public final class ResourceIds {
	
	/**
	 * Holds 283 constants, each between 0x7f080199 and 0x7f080340 inclusive. Every one is below
	 * 0x80000000, so all are positive ints. Since the values strictly ascend, no two are equal,
	 * which lets any subset serve as case labels in one switch without a duplicate-label compile
	 * error.
	 */
	public static final class Id {

		/**
		 * Starts a run with no gaps: the 264 fields from here through ltk_suk_xad_container take
		 * every value from 0x7f080199 to 0x7f0802a0, since 0x2a0 minus 0x199 is 263. Names and
		 * values rise together, so adding a name in sorted position inside this run leaves no free
		 * number, and every later value in the run would have to shift up by one.
		 */
		public static final int ltk_suk_detail_container = 0x7f080199;
		public static final int ltk_suk_detail_scroller = 0x7f08019a;
		public static final int ltk_suk_disclaimer = 0x7f08019b;
		public static final int ltk_suk_disclaimer_bar = 0x7f08019c;
		public static final int ltk_suk_disclaimer_content = 0x7f08019d;
		public static final int ltk_suk_disclaimer_icon = 0x7f08019e;
		public static final int ltk_suk_disclaimer_title = 0x7f08019f;
		/**
		 * The step from 0x7f08019f to 0x7f0801a0 is an ordinary increment by one in hexadecimal,
		 * not a gap, so the run stays contiguous across it.
		 */
		public static final int ltk_suk_distance = 0x7f0801a0;
		public static final int ltk_suk_divider = 0x7f0801a1;
		public static final int ltk_suk_done = 0x7f0801a2;
		public static final int ltk_suk_drop_down = 0x7f0801a3;
		public static final int ltk_suk_droped_pin = 0x7f0801a4;
		public static final int ltk_suk_dropped_go_btn = 0x7f0801a5;
		public static final int ltk_suk_endtime = 0x7f0801a6;
		public static final int ltk_suk_endtime_content = 0x7f0801a7;
		public static final int ltk_suk_ent_container = 0x7f0801a8;
		public static final int ltk_suk_ent_icon = 0x7f0801a9;
		public static final int ltk_suk_ent_logo = 0x7f0801aa;
		public static final int ltk_suk_ent_text = 0x7f0801ab;
		public static final int ltk_suk_error_container = 0x7f0801ac;
		public static final int ltk_suk_error_txt = 0x7f0801ad;
		public static final int ltk_suk_expand = 0x7f0801ae;
		public static final int ltk_suk_expand_indicator = 0x7f0801af;
		public static final int ltk_suk_expandable_desc = 0x7f0801b0;
		public static final int ltk_suk_expandable_desc_module = 0x7f0801b1;
		public static final int ltk_suk_expire_date = 0x7f0801b2;
		public static final int ltk_suk_explore_grid = 0x7f0801b3;
		public static final int ltk_suk_explore_header = 0x7f0801b4;
		public static final int ltk_suk_explore_indicator = 0x7f0801b5;
		public static final int ltk_suk_explore_item_opacity = 0x7f0801b6;
		public static final int ltk_suk_explore_panel_default_item = 0x7f0801b7;
		public static final int ltk_suk_explore_panel_default_item_landscape = 0x7f0801b8;
		public static final int ltk_suk_explore_scroller = 0x7f0801b9;
		public static final int ltk_suk_extended_info_expander = 0x7f0801ba;
		public static final int ltk_suk_extended_info_expander_text = 0x7f0801bb;
		public static final int ltk_suk_extended_info_module = 0x7f0801bc;
		/**
		 * The three numbered fav fields take consecutive values 0x7f0801bd to 0x7f0801bf. They are
		 * distinct from ltk_suk_fav_item1 and ltk_suk_fav_item2 below, at 0x7f0801c1 and
		 * 0x7f0801c2, so picking the wrong spelling yields a different number with no compile
		 * error.
		 */
		public static final int ltk_suk_fav_1 = 0x7f0801bd;
		public static final int ltk_suk_fav_2 = 0x7f0801be;
		public static final int ltk_suk_fav_3 = 0x7f0801bf;
		public static final int ltk_suk_fav_item = 0x7f0801c0;
		public static final int ltk_suk_fav_item1 = 0x7f0801c1;
		public static final int ltk_suk_fav_item2 = 0x7f0801c2;
		public static final int ltk_suk_fav_normal_info = 0x7f0801c3;
		public static final int ltk_suk_favorite_content = 0x7f0801c4;
		public static final int ltk_suk_favorite_divider = 0x7f0801c5;
		public static final int ltk_suk_favorite_name = 0x7f0801c6;
		public static final int ltk_suk_favorite_subname = 0x7f0801c7;
		public static final int ltk_suk_favorite_title = 0x7f0801c8;
		public static final int ltk_suk_favorite_wide_divider = 0x7f0801c9;
		public static final int ltk_suk_favorites_container = 0x7f0801ca;
		public static final int ltk_suk_favorites_header = 0x7f0801cb;
		public static final int ltk_suk_favorites_indicator = 0x7f0801cc;
		public static final int ltk_suk_gas_container = 0x7f0801cd;
		public static final int ltk_suk_gas_mark = 0x7f0801ce;
		public static final int ltk_suk_gas_module = 0x7f0801cf;
		public static final int ltk_suk_gas_price = 0x7f0801d0;
		public static final int ltk_suk_gas_type = 0x7f0801d1;
		public static final int ltk_suk_getFree = 0x7f0801d2;
		public static final int ltk_suk_go_btn = 0x7f0801d3;
		public static final int ltk_suk_header = 0x7f0801d4;
		public static final int ltk_suk_header_bookmark = 0x7f0801d5;
		public static final int ltk_suk_header_category = 0x7f0801d6;
		public static final int ltk_suk_header_img = 0x7f0801d7;
		public static final int ltk_suk_header_indicator = 0x7f0801d8;
		public static final int ltk_suk_header_module = 0x7f0801d9;
		/**
		 * The three header text fields are consecutive, 0x7f0801da to 0x7f0801dc. Any arithmetic
		 * between them, such as header_text1 plus 2 giving header_text3, holds only while both the
		 * sorted order and the gapless run are kept.
		 */
		public static final int ltk_suk_header_text1 = 0x7f0801da;
		public static final int ltk_suk_header_text2 = 0x7f0801db;
		public static final int ltk_suk_header_text3 = 0x7f0801dc;
		public static final int ltk_suk_header_title = 0x7f0801dd;
		public static final int ltk_suk_highest_degree = 0x7f0801de;
		public static final int ltk_suk_hotline = 0x7f0801df;
		public static final int ltk_suk_icon = 0x7f0801e0;
		public static final int ltk_suk_image = 0x7f0801e1;
		public static final int ltk_suk_image_container = 0x7f0801e2;
		public static final int ltk_suk_image_switcher = 0x7f0801e3;
		public static final int ltk_suk_img_container = 0x7f0801e4;
		public static final int ltk_suk_interest_container = 0x7f0801e5;
		public static final int ltk_suk_interest_icon = 0x7f0801e6;
		public static final int ltk_suk_interest_image = 0x7f0801e7;
		public static final int ltk_suk_interest_irremovable_btn = 0x7f0801e8;
		public static final int ltk_suk_interest_name = 0x7f0801e9;
		public static final int ltk_suk_introduction = 0x7f0801ea;
		public static final int ltk_suk_item_actors = 0x7f0801eb;
		public static final int ltk_suk_item_address = 0x7f0801ec;
		public static final int ltk_suk_item_address_1 = 0x7f0801ed;
		public static final int ltk_suk_item_address_2 = 0x7f0801ee;
		public static final int ltk_suk_item_bookmark = 0x7f0801ef;
		public static final int ltk_suk_item_category = 0x7f0801f0;
		public static final int ltk_suk_item_distance = 0x7f0801f1;
		public static final int ltk_suk_item_line1 = 0x7f0801f2;
		public static final int ltk_suk_item_line2 = 0x7f0801f3;
		public static final int ltk_suk_item_line3 = 0x7f0801f4;
		public static final int ltk_suk_item_line4 = 0x7f0801f5;
		public static final int ltk_suk_item_mpaa_and_duration = 0x7f0801f6;
		public static final int ltk_suk_item_name = 0x7f0801f7;
		public static final int ltk_suk_item_pic = 0x7f0801f8;
		public static final int ltk_suk_item_reviews = 0x7f0801f9;
		public static final int ltk_suk_item_reviews_count = 0x7f0801fa;
		public static final int ltk_suk_item_reviews_rating = 0x7f0801fb;
		public static final int ltk_suk_item_text = 0x7f0801fc;
		public static final int ltk_suk_left_arrow = 0x7f0801fd;
		public static final int ltk_suk_left_button = 0x7f0801fe;
		/**
		 * ltk_suk_line1 ends at 0x7f0801ff and ltk_suk_line2 continues at 0x7f080200, where the
		 * third hex digit from the right rolls over, so the run is still gapless here.
		 */
		public static final int ltk_suk_line1 = 0x7f0801ff;
		public static final int ltk_suk_line2 = 0x7f080200;
		public static final int ltk_suk_line2_container = 0x7f080201;
		public static final int ltk_suk_line3 = 0x7f080202;
		public static final int ltk_suk_list_container = 0x7f080203;
		public static final int ltk_suk_list_item = 0x7f080204;
		public static final int ltk_suk_loading_indicator = 0x7f080205;
		public static final int ltk_suk_loading_progress = 0x7f080206;
		public static final int ltk_suk_local_deals_header = 0x7f080207;
		public static final int ltk_suk_local_deals_module = 0x7f080208;
		public static final int ltk_suk_local_deals_module_container = 0x7f080209;
		public static final int ltk_suk_location = 0x7f08020a;
		public static final int ltk_suk_logo = 0x7f08020b;
		public static final int ltk_suk_long_text = 0x7f08020c;
		public static final int ltk_suk_lowest_degree = 0x7f08020d;
		public static final int ltk_suk_lyft_container = 0x7f08020e;
		public static final int ltk_suk_main_area_container = 0x7f08020f;
		public static final int ltk_suk_main_container = 0x7f080210;
		public static final int ltk_suk_main_panel_list_container = 0x7f080211;
		public static final int ltk_suk_main_panel_scrollview = 0x7f080212;
		public static final int ltk_suk_mainpanel_edit_checkmark = 0x7f080213;
		public static final int ltk_suk_mainpanel_edit_header = 0x7f080214;
		public static final int ltk_suk_mainpanel_header_layout = 0x7f080215;
		public static final int ltk_suk_mainpanel_remove_header = 0x7f080216;
		public static final int ltk_suk_mainpanel_remove_xmark = 0x7f080217;
		public static final int ltk_suk_menu_list = 0x7f080218;
		public static final int ltk_suk_merchant_address = 0x7f080219;
		public static final int ltk_suk_merchant_info_container = 0x7f08021a;
		public static final int ltk_suk_merchant_name = 0x7f08021b;
		public static final int ltk_suk_message = 0x7f08021c;
		public static final int ltk_suk_module_container = 0x7f08021d;
		public static final int ltk_suk_more_indicator = 0x7f08021e;
		public static final int ltk_suk_more_info_container = 0x7f08021f;
		public static final int ltk_suk_movie_btn_indicator = 0x7f080220;
		public static final int ltk_suk_movie_list_view = 0x7f080221;
		public static final int ltk_suk_movie_pic = 0x7f080222;
		public static final int ltk_suk_movie_theater_container = 0x7f080223;
		public static final int ltk_suk_multi_movies_module = 0x7f080224;
		public static final int ltk_suk_my_location = 0x7f080225;
		public static final int ltk_suk_name = 0x7f080226;
		public static final int ltk_suk_normal_info_container = 0x7f080227;
		public static final int ltk_suk_offer_content = 0x7f080228;
		public static final int ltk_suk_offer_qualifier = 0x7f080229;
		public static final int ltk_suk_offertext = 0x7f08022a;
		public static final int ltk_suk_opening_day_text = 0x7f08022b;
		public static final int ltk_suk_other_name = 0x7f08022c;
		public static final int ltk_suk_photo = 0x7f08022d;
		public static final int ltk_suk_picture_gallery_module = 0x7f08022e;
		public static final int ltk_suk_pin_line1 = 0x7f08022f;
		public static final int ltk_suk_pin_line2 = 0x7f080230;
		public static final int ltk_suk_pin_text_container = 0x7f080231;
		public static final int ltk_suk_place_selector_header = 0x7f080232;
		public static final int ltk_suk_premium_provider = 0x7f080233;
		public static final int ltk_suk_premium_tag = 0x7f080234;
		public static final int ltk_suk_price_container = 0x7f080235;
		public static final int ltk_suk_price_estimate = 0x7f080236;
		public static final int ltk_suk_progress_container = 0x7f080237;
		public static final int ltk_suk_progressbar = 0x7f080238;
		public static final int ltk_suk_promocode = 0x7f080239;
		public static final int ltk_suk_promocode_container = 0x7f08023a;
		public static final int ltk_suk_qualifier_container = 0x7f08023b;
		public static final int ltk_suk_radio_group = 0x7f08023c;
		/**
		 * The radio group constant and its three choices sit together at 0x7f08023c through
		 * 0x7f08023f, group first. Their shared ltk_suk_radio_ prefix sorts ahead of
		 * ltk_suk_ratingbar, which follows at 0x7f080240.
		 */
		public static final int ltk_suk_radio_home = 0x7f08023d;
		public static final int ltk_suk_radio_other = 0x7f08023e;
		public static final int ltk_suk_radio_work = 0x7f08023f;
		public static final int ltk_suk_ratingbar = 0x7f080240;
		public static final int ltk_suk_recent_divider = 0x7f080241;
		public static final int ltk_suk_recent_item = 0x7f080242;
		public static final int ltk_suk_recent_list = 0x7f080243;
		public static final int ltk_suk_recents_container = 0x7f080244;
		public static final int ltk_suk_recents_desp_text = 0x7f080245;
		public static final int ltk_suk_recents_desp_text_landscape = 0x7f080246;
		public static final int ltk_suk_recents_header = 0x7f080247;
		public static final int ltk_suk_recents_indicator = 0x7f080248;
		public static final int ltk_suk_recents_thumb_icon = 0x7f080249;
		public static final int ltk_suk_recents_view = 0x7f08024a;
		public static final int ltk_suk_recents_wide_divider = 0x7f08024b;
		public static final int ltk_suk_remove_header_content = 0x7f08024c;
		public static final int ltk_suk_reportedtime = 0x7f08024d;
		public static final int ltk_suk_reportedtime_content = 0x7f08024e;
		public static final int ltk_suk_review_go_container = 0x7f08024f;
		public static final int ltk_suk_review_module = 0x7f080250;
		public static final int ltk_suk_reviews_adviser = 0x7f080251;
		public static final int ltk_suk_reviews_arrow = 0x7f080252;
		public static final int ltk_suk_reviews_count = 0x7f080253;
		public static final int ltk_suk_reviews_rating = 0x7f080254;
		public static final int ltk_suk_right_button = 0x7f080255;
		public static final int ltk_suk_road = 0x7f080256;
		public static final int ltk_suk_root = 0x7f080257;
		public static final int ltk_suk_root_container = 0x7f080258;
		public static final int ltk_suk_scrollview = 0x7f080259;
		public static final int ltk_suk_search_box_view = 0x7f08025a;
		public static final int ltk_suk_search_category = 0x7f08025b;
		public static final int ltk_suk_search_list = 0x7f08025c;
		public static final int ltk_suk_search_result = 0x7f08025d;
		public static final int ltk_suk_search_view = 0x7f08025e;
		public static final int ltk_suk_service_name = 0x7f08025f;
		public static final int ltk_suk_share = 0x7f080260;
		public static final int ltk_suk_show_times = 0x7f080261;
		public static final int ltk_suk_show_times_module = 0x7f080262;
		public static final int ltk_suk_showtimes_info_header = 0x7f080263;
		public static final int ltk_suk_showtimes_info_txt = 0x7f080264;
		public static final int ltk_suk_single_event_module = 0x7f080265;
		public static final int ltk_suk_sliding_menu_item = 0x7f080266;
		public static final int ltk_suk_suggestion_list = 0x7f080267;
		public static final int ltk_suk_suggestions_container = 0x7f080268;
		public static final int ltk_suk_super_fav_container = 0x7f080269;
		public static final int ltk_suk_super_fav_icon = 0x7f08026a;
		public static final int ltk_suk_super_fav_indicator = 0x7f08026b;
		public static final int ltk_suk_super_fav_info = 0x7f08026c;
		public static final int ltk_suk_super_fav_pin = 0x7f08026d;
		public static final int ltk_suk_super_fav_section = 0x7f08026e;
		public static final int ltk_suk_super_fav_spinner = 0x7f08026f;
		public static final int ltk_suk_swipe_to_del = 0x7f080270;
		public static final int ltk_suk_swipe_togo = 0x7f080271;
		public static final int ltk_suk_ta = 0x7f080272;
		public static final int ltk_suk_ta_icon = 0x7f080273;
		public static final int ltk_suk_ta_rating = 0x7f080274;
		public static final int ltk_suk_ta_review_count = 0x7f080275;
		public static final int ltk_suk_taxi_module = 0x7f080276;
		public static final int ltk_suk_text = 0x7f080277;
		public static final int ltk_suk_theater_btn_indicator = 0x7f080278;
		public static final int ltk_suk_time_estimate = 0x7f080279;
		public static final int ltk_suk_title = 0x7f08027a;
		public static final int ltk_suk_title1 = 0x7f08027b;
		public static final int ltk_suk_title2 = 0x7f08027c;
		public static final int ltk_suk_title3 = 0x7f08027d;
		public static final int ltk_suk_top_empty_space = 0x7f08027e;
		public static final int ltk_suk_top_margin_space = 0x7f08027f;
		public static final int ltk_suk_traffic_incident_module = 0x7f080280;
		public static final int ltk_suk_trip_adviser = 0x7f080281;
		public static final int ltk_suk_txt = 0x7f080282;
		public static final int ltk_suk_txt_available_offer = 0x7f080283;
		public static final int ltk_suk_txt_cheapest = 0x7f080284;
		public static final int ltk_suk_txt_container = 0x7f080285;
		public static final int ltk_suk_txt_deal_available = 0x7f080286;
		public static final int ltk_suk_txt_new = 0x7f080287;
		public static final int ltk_suk_txt_price = 0x7f080288;
		public static final int ltk_suk_txt_redeemed = 0x7f080289;
		public static final int ltk_suk_txt_see_detail = 0x7f08028a;
		public static final int ltk_suk_txt_sponsored = 0x7f08028b;
		public static final int ltk_suk_uber_item_container = 0x7f08028c;
		public static final int ltk_suk_undo = 0x7f08028d;
		public static final int ltk_suk_undo_icon_btn = 0x7f08028e;
		public static final int ltk_suk_undo_panel = 0x7f08028f;
		public static final int ltk_suk_undo_panel_text = 0x7f080290;
		public static final int ltk_suk_undo_vertical_line = 0x7f080291;
		public static final int ltk_suk_valid_content = 0x7f080292;
		public static final int ltk_suk_valid_qualifier = 0x7f080293;
		public static final int ltk_suk_validation_code = 0x7f080294;
		public static final int ltk_suk_validation_container = 0x7f080295;
		public static final int ltk_suk_weather_date = 0x7f080296;
		public static final int ltk_suk_weather_desc = 0x7f080297;
		public static final int ltk_suk_weather_detail_container = 0x7f080298;
		public static final int ltk_suk_weather_forecast_container = 0x7f080299;
		public static final int ltk_suk_weather_forecast_icon_container = 0x7f08029a;
		public static final int ltk_suk_weather_forecast_info_container = 0x7f08029b;
		public static final int ltk_suk_weather_header = 0x7f08029c;
		public static final int ltk_suk_weather_icon = 0x7f08029d;
		public static final int ltk_suk_weather_place = 0x7f08029e;
		public static final int ltk_suk_web = 0x7f08029f;
		/**
		 * Last field of the contiguous run, at 0x7f0802a0. The names after it no longer carry the
		 * ltk_suk_ prefix, and their values no longer follow one another without gaps.
		 */
		public static final int ltk_suk_xad_container = 0x7f0802a0;
		/**
		 * Jumps sixteen from 0x7f0802a0 to 0x7f0802b0, so the fifteen values in between belong to
		 * no field of this class. The four map fields through maplegend_bar are then consecutive
		 * up to 0x7f0802b3.
		 */
		public static final int map_debug_view = 0x7f0802b0;
		public static final int map_parent = 0x7f0802b1;
		public static final int map_toolbar = 0x7f0802b2;
		public static final int maplegend_bar = 0x7f0802b3;
		/**
		 * Skips from 0x7f0802b3 to 0x7f0802bd, a step of ten. msg, msg2 and msg_title then follow
		 * one apart; msg2 sorts before msg_title because the character 2 comes before the
		 * underscore.
		 */
		public static final int msg = 0x7f0802bd;
		public static final int msg2 = 0x7f0802be;
		public static final int msg_title = 0x7f0802bf;
		/**
		 * After msg_title at 0x7f0802bf the value jumps to 0x7f0802c8. next_turn follows at
		 * 0x7f0802c9, and none skips one to 0x7f0802cb, leaving 0x7f0802ca unused in this class.
		 */
		public static final int news_list = 0x7f0802c8;
		public static final int next_turn = 0x7f0802c9;
		public static final int none = 0x7f0802cb;
		/**
		 * From here to the end, the values are spaced apart, with steps such as 0x7f0802cb to
		 * 0x7f0802e1 and 0x7f0802e1 to 0x7f0802ed. Ascending order is the only rule these values
		 * keep, so to preserve it a new field must take an unused value between its sorted
		 * neighbours.
		 */
		public static final int reviews_module = 0x7f0802e1;
		public static final int seekbar_def = 0x7f0802ed;
		public static final int standard = 0x7f0802fa;
		public static final int taplabel = 0x7f080305;
		/**
		 * text1 at 0x7f080306 directly follows taplabel at 0x7f080305. This is the only adjacent
		 * pair among the fields from reviews_module onward.
		 */
		public static final int text1 = 0x7f080306;
		public static final int title = 0x7f080318;
		public static final int txt_container = 0x7f080327;
		public static final int webView = 0x7f080338;
		/**
		 * Highest value in the class, 0x7f080340, eight above webView at 0x7f080338. Any name
		 * sorting after wide would need a value above 0x7f080340 to keep the ascending order.
		 */
		public static final int wide = 0x7f080340;
	}
	/**
	 * Holds 62 constants from 0x7f070005 to 0x7f07006a, all sharing the upper bits 0x7f07 and
	 * therefore disjoint from every value in Id. Like Id, it declares only compile-time constants,
	 * and its values ascend with the sorted names.
	 */
	public static final class Drawable2 {
		/**
		 * Lowest value in the class. The next field, bubble_left_down_off at 0x7f07001a, is
		 * twenty-one higher, so 0x7f070006 through 0x7f070019 are taken by no field here.
		 */
		public static final int arrow_gray_left = 0x7f070005;
		/**
		 * The eight unprefixed bubble constants are not consecutive: 0x7f07001c, 0x7f07001f and
		 * 0x7f070022 are skipped between the pairs. They also differ from the
		 * com_evridor_navui_bubble fields with the same suffixes, for example 0x7f07001a here
		 * versus 0x7f07004c for left_down_off, so swapping one name for the other changes the
		 * value.
		 */
		public static final int bubble_left_down_off = 0x7f07001a;
		public static final int bubble_left_down_on = 0x7f07001b;
		public static final int bubble_left_up_off = 0x7f07001d;
		public static final int bubble_left_up_on = 0x7f07001e;
		public static final int bubble_right_down_off = 0x7f070020;
		public static final int bubble_right_down_on = 0x7f070021;
		public static final int bubble_right_up_off = 0x7f070023;
		/**
		 * bubble_right_up_on at 0x7f070024 is followed by button_selector at 0x7f070027, so
		 * 0x7f070025 and 0x7f070026 go unused in this class.
		 */
		public static final int bubble_right_up_on = 0x7f070024;
		/**
		 * button_selector at 0x7f070027 is the last value before the com_evridor block,
		 * which starts sixteen higher at 0x7f070037.
		 */
		public static final int button_selector = 0x7f070027;
		
		/**
		 * Opens the gapless block: the 52 fields through com_evridor_navui_icon_trafficlist_red
		 * take every value from 0x7f070037 to 0x7f07006a, since 0x6a minus 0x37 is 51. The
		 * eighteen billing fields come first and end at 0x7f070048, and the navui fields follow
		 * from 0x7f070049.
		 */
		public static final int com_evridor_billing_arrow_gray_right = 0x7f070037;
		public static final int com_evridor_billing_arrow_white_left = 0x7f070038;
		public static final int com_evridor_billing_header_actionbar = 0x7f070039;
		public static final int com_evridor_billing_header_button_selector = 0x7f07003a;
		/**
		 * The purchase offer thumbs alternate full and small in numeric order, from thumb1 at
		 * 0x7f07003b and thumb1_small at 0x7f07003c up to thumb5_small at 0x7f070044. Each small
		 * variant is its full variant plus one.
		 */
		public static final int com_evridor_billing_purchase_offer_thumb1 = 0x7f07003b;
		public static final int com_evridor_billing_purchase_offer_thumb1_small = 0x7f07003c;
		public static final int com_evridor_billing_purchase_offer_thumb2 = 0x7f07003d;
		public static final int com_evridor_billing_purchase_offer_thumb2_small = 0x7f07003e;
		public static final int com_evridor_billing_purchase_offer_thumb3 = 0x7f07003f;
		public static final int com_evridor_billing_purchase_offer_thumb3_small = 0x7f070040;
		public static final int com_evridor_billing_purchase_offer_thumb4 = 0x7f070041;
		public static final int com_evridor_billing_purchase_offer_thumb4_small = 0x7f070042;
		public static final int com_evridor_billing_purchase_offer_thumb5 = 0x7f070043;
		public static final int com_evridor_billing_purchase_offer_thumb5_small = 0x7f070044;
		public static final int com_evridor_billing_screen_advance = 0x7f070045;
		public static final int com_evridor_billing_screen_route_selector = 0x7f070046;
		public static final int com_evridor_billing_screen_spoken_traffic = 0x7f070047;
		public static final int com_evridor_billing_thumbnail = 0x7f070048;
		/**
		 * First navui field, at 0x7f070049, directly after com_evridor_billing_thumbnail at
		 * 0x7f070048. Billing sorts before navui, so a billing name added later would push every
		 * navui value up by one to keep both the sort order and the gapless block.
		 */
		public static final int com_evridor_navui_actionbar_button_bg_selector = 0x7f070049;
		public static final int com_evridor_navui_arrivalheader_bg = 0x7f07004a;
		public static final int com_evridor_navui_back_arrow = 0x7f07004b;
		/**
		 * Unlike the unprefixed bubbles above, the eight navui bubble fields are consecutive from
		 * 0x7f07004c to 0x7f070053. They run in the order left down, left up, right down, right
		 * up, with each off before on.
		 */
		public static final int com_evridor_navui_bubble_left_down_off = 0x7f07004c;
		public static final int com_evridor_navui_bubble_left_down_on = 0x7f07004d;
		public static final int com_evridor_navui_bubble_left_up_off = 0x7f07004e;
		public static final int com_evridor_navui_bubble_left_up_on = 0x7f07004f;
		public static final int com_evridor_navui_bubble_right_down_off = 0x7f070050;
		public static final int com_evridor_navui_bubble_right_down_on = 0x7f070051;
		public static final int com_evridor_navui_bubble_right_up_off = 0x7f070052;
		public static final int com_evridor_navui_bubble_right_up_on = 0x7f070053;
		/**
		 * button_bg_gray_selector at 0x7f070054 precedes button_bg_selector at 0x7f070055 because
		 * gray sorts before selector at the first character after button_bg_.
		 */
		public static final int com_evridor_navui_button_bg_gray_selector = 0x7f070054;
		public static final int com_evridor_navui_button_bg_selector = 0x7f070055;
		public static final int com_evridor_navui_current_speed_bg = 0x7f070056;
		public static final int com_evridor_navui_end_flag = 0x7f070057;
		public static final int com_evridor_navui_follow_me_icon = 0x7f070058;
		public static final int com_evridor_navui_footer_actionbar_bg = 0x7f070059;
		/**
		 * Each footer icon comes in three forms whose names sort as plain, down, gray. This gives
		 * goto 0x7f07005a to 0x7f07005c and map 0x7f07005d to 0x7f07005f.
		 */
		public static final int com_evridor_navui_footer_icon_goto = 0x7f07005a;
		public static final int com_evridor_navui_footer_icon_gotodown = 0x7f07005b;
		public static final int com_evridor_navui_footer_icon_gotogray = 0x7f07005c;
		public static final int com_evridor_navui_footer_icon_map = 0x7f07005d;
		public static final int com_evridor_navui_footer_icon_mapdown = 0x7f07005e;
		public static final int com_evridor_navui_footer_icon_mapgray = 0x7f07005f;
		public static final int com_evridor_navui_footer_left_button_icon_selector = 0x7f070060;
		public static final int com_evridor_navui_footer_left_button_map_icon_selector = 0x7f070061;
		public static final int com_evridor_navui_footer_right_button_icon_selector = 0x7f070062;
		public static final int com_evridor_navui_gray_button_pressed = 0x7f070063;
		public static final int com_evridor_navui_header_actionbar_bg = 0x7f070064;
		public static final int com_evridor_navui_header_icon_mute = 0x7f070065;
		/**
		 * The incident icons sort by colour name, orange, red, yellow, at 0x7f070066 to
		 * 0x7f070068. The trafficlist icons repeat orange and red at 0x7f070069 and 0x7f07006a.
		 */
		public static final int com_evridor_navui_icon_incident_orange = 0x7f070066;
		public static final int com_evridor_navui_icon_incident_red = 0x7f070067;
		public static final int com_evridor_navui_icon_incident_yellow = 0x7f070068;
		public static final int com_evridor_navui_icon_trafficlist_orange = 0x7f070069;
		/**
		 * Highest value in the class and the end of the gapless block. A new field sorting after
		 * it would take 0x7f07006b to keep the block without gaps.
		 */
		public static final int com_evridor_navui_icon_trafficlist_red = 0x7f07006a;
	}
}
