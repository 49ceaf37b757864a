/*
 * Defines a table of named int identifiers, held as constants in the nested class Id and read
 * elsewhere as ResourceIds.Id.name with no instance and no setup. The 372 constants run from
 * 2131231046 to 2131231417. Each value is exactly one above the value on the line before, and the
 * names climb in ascending character order, so no two constants share a value and a name's place
 * in the list fixes its number. Nothing here is computed at run time: each initializer is a
 * literal, which makes every field a compile-time constant that javac copies into the classes that
 * use it.
 */
package com.jalnetec.app.nexgen;

/**
 * Declared final so it cannot be subclassed. It carries no fields or methods of its own and serves
 * only as the outer name that qualifies Id, so callers write ResourceIds.Id.list unless they
 * import the nested class directly.
 */
public final class ResourceIds {
	
	/**
	 * Static nested class, so its constants belong to no outer instance and are read straight
	 * through the class name. Every field below is public static final with a literal int, so each
	 * is a constant expression that can serve as a case label in a switch. Replacing any literal
	 * with a computed value would end that use and would also stop javac from copying the value
	 * into callers.
	 */
	public static final class Id {
		/**
		 * Lowest value in the table and the base of the sequence: a constant k lines further down
		 * holds 2131231046 + k. So lane_guidance, two lines below, is 2131231048, and
		 * menu_preference, 371 lines below, is 2131231417. Classes compiled against these values
		 * keep their own copies, so a changed number here reaches them only after they are
		 * recompiled.
		 */
		public static final int indicatorImg4 = 2131231046;
		public static final int issue_type_button = 2131231047;
		public static final int lane_guidance = 2131231048;
		public static final int light = 2131231049;
		/**
		 * Sorts after light and before list despite its capital letter. The names first differ at
		 * the third character, where g (103) < n (110) < s (115), so the uppercase L later in the
		 * name never decides the order.
		 */
		public static final int linearLayout1 = 2131231050;
		public static final int list = 2131231051;
		public static final int list_button = 2131231052;
		public static final int local_deals_feature_description = 2131231053;
		public static final int local_deals_title = 2131231054;
		public static final int location_edit = 2131231055;
		/**
		 * One of only two names that start with ltk_ but lack the ltk_suk_ prefix. It sits before
		 * that block because e sorts below s, while ltk_version sits after it because v sorts
		 * above s.
		 */
		public static final int ltk_extend_divider = 2131231056;
		/**
		 * Opens the ltk_suk_ block, which runs without a break through ltk_suk_xad_container. That
		 * block holds 336 consecutive values from 2131231057 to 2131231392: 2131231392 −
		 * 2131231057 gives 335 steps, plus the first entry.
		 */
		public static final int ltk_suk_actions_module = 2131231057;
		public static final int ltk_suk_additional_info_list = 2131231058;
		public static final int ltk_suk_address = 2131231059;
		public static final int ltk_suk_all_photo = 2131231060;
		public static final int ltk_suk_arrow = 2131231061;
		public static final int ltk_suk_available_info = 2131231062;
		public static final int ltk_suk_back_arrow = 2131231063;
		public static final int ltk_suk_barcode = 2131231064;
		public static final int ltk_suk_brands_gridview = 2131231065;
		/**
		 * First of 22 names beginning ltk_suk_btn_, which hold 2131231066 through 2131231087 for
		 * ltk_suk_btn_theater_text. The group lands after ltk_suk_brands_gridview and before
		 * ltk_suk_bubble_ad_container because, at the tenth character, r < t < u.
		 */
		public static final int ltk_suk_btn_add = 2131231066;
		public static final int ltk_suk_btn_all_category = 2131231067;
		public static final int ltk_suk_btn_cancel = 2131231068;
		public static final int ltk_suk_btn_delete = 2131231069;
		public static final int ltk_suk_btn_delete_item = 2131231070;
		public static final int ltk_suk_btn_done = 2131231071;
		public static final int ltk_suk_btn_edit = 2131231072;
		public static final int ltk_suk_btn_explore = 2131231073;
		public static final int ltk_suk_btn_explore_text = 2131231074;
		public static final int ltk_suk_btn_favorites = 2131231075;
		public static final int ltk_suk_btn_favorites_text = 2131231076;
		public static final int ltk_suk_btn_movie = 2131231077;
		public static final int ltk_suk_btn_movie_text = 2131231078;
		public static final int ltk_suk_btn_pin = 2131231079;
		public static final int ltk_suk_btn_recents = 2131231080;
		public static final int ltk_suk_btn_recents_text = 2131231081;
		public static final int ltk_suk_btn_redeem = 2131231082;
		public static final int ltk_suk_btn_remove = 2131231083;
		public static final int ltk_suk_btn_retry = 2131231084;
		public static final int ltk_suk_btn_save = 2131231085;
		public static final int ltk_suk_btn_theater = 2131231086;
		public static final int ltk_suk_btn_theater_text = 2131231087;
		/**
		 * Ten ltk_suk_bubble_ names follow in an unbroken run, from this one at 2131231088 to
		 * ltk_suk_bubble_view at 2131231097. No other name falls between them because they all
		 * share the prefix that decides their position.
		 */
		public static final int ltk_suk_bubble_ad_container = 2131231088;
		public static final int ltk_suk_bubble_gas_cheapest = 2131231089;
		public static final int ltk_suk_bubble_gas_container = 2131231090;
		public static final int ltk_suk_bubble_gas_price_type = 2131231091;
		public static final int ltk_suk_bubble_grey_line = 2131231092;
		/**
		 * The trailing digit is part of the name, not an index. grey_line1 is simply the next name
		 * in order after grey_line, which is why it holds 2131231093, one above 2131231092.
		 */
		public static final int ltk_suk_bubble_grey_line1 = 2131231093;
		public static final int ltk_suk_bubble_progress = 2131231094;
		public static final int ltk_suk_bubble_progress_txt = 2131231095;
		public static final int ltk_suk_bubble_sponsored_txt = 2131231096;
		public static final int ltk_suk_bubble_view = 2131231097;
		public static final int ltk_suk_buyticket = 2131231098;
		public static final int ltk_suk_calendar_icon = 2131231099;
		public static final int ltk_suk_call = 2131231100;
		/**
		 * Eight ltk_suk_card_ names hold 2131231101 to 2131231108. The run sits after ltk_suk_call
		 * and before ltk_suk_categories_gridview, since r at the eleventh character falls between
		 * l and t.
		 */
		public static final int ltk_suk_card_bookmark = 2131231101;
		public static final int ltk_suk_card_desc = 2131231102;
		public static final int ltk_suk_card_distance = 2131231103;
		public static final int ltk_suk_card_divider = 2131231104;
		public static final int ltk_suk_card_like = 2131231105;
		public static final int ltk_suk_card_name = 2131231106;
		public static final int ltk_suk_card_pic = 2131231107;
		public static final int ltk_suk_card_reviews = 2131231108;
		public static final int ltk_suk_categories_gridview = 2131231109;
		public static final int ltk_suk_category_container = 2131231110;
		public static final int ltk_suk_category_item_symbol = 2131231111;
		public static final int ltk_suk_category_item_text = 2131231112;
		public static final int ltk_suk_category_list = 2131231113;
		public static final int ltk_suk_category_name = 2131231114;
		public static final int ltk_suk_checkbox_pin_to_main = 2131231115;
		public static final int ltk_suk_code_container = 2131231116;
		public static final int ltk_suk_collapse = 2131231117;
		public static final int ltk_suk_contact_divider = 2131231118;
		public static final int ltk_suk_contact_wide_divider = 2131231119;
		public static final int ltk_suk_contacts_header = 2131231120;
		public static final int ltk_suk_container = 2131231121;
		public static final int ltk_suk_current_degree = 2131231122;
		public static final int ltk_suk_date_picker = 2131231123;
		public static final int ltk_suk_deal_expand = 2131231124;
		public static final int ltk_suk_deal_module = 2131231125;
		public static final int ltk_suk_description = 2131231126;
		public static final int ltk_suk_det_title = 2131231127;
		public static final int ltk_suk_det_value = 2131231128;
		public static final int ltk_suk_detail_container = 2131231129;
		public static final int ltk_suk_detail_scroller = 2131231130;
		public static final int ltk_suk_disclaimer = 2131231131;
		public static final int ltk_suk_disclaimer_bar = 2131231132;
		public static final int ltk_suk_disclaimer_content = 2131231133;
		public static final int ltk_suk_disclaimer_icon = 2131231134;
		public static final int ltk_suk_disclaimer_title = 2131231135;
		public static final int ltk_suk_distance = 2131231136;
		public static final int ltk_suk_divider = 2131231137;
		public static final int ltk_suk_done = 2131231138;
		/**
		 * The character after drop decides this order: _ (95), then e (101), then p (112). So
		 * ltk_suk_drop_down, ltk_suk_droped_pin and ltk_suk_dropped_go_btn take 2131231139,
		 * 2131231140 and 2131231141, even though the last two spell the same stem differently.
		 */
		public static final int ltk_suk_drop_down = 2131231139;
		public static final int ltk_suk_droped_pin = 2131231140;
		public static final int ltk_suk_dropped_go_btn = 2131231141;
		public static final int ltk_suk_endtime = 2131231142;
		public static final int ltk_suk_endtime_content = 2131231143;
		public static final int ltk_suk_ent_container = 2131231144;
		public static final int ltk_suk_ent_icon = 2131231145;
		public static final int ltk_suk_ent_logo = 2131231146;
		public static final int ltk_suk_ent_text = 2131231147;
		public static final int ltk_suk_error_container = 2131231148;
		public static final int ltk_suk_error_txt = 2131231149;
		public static final int ltk_suk_expand = 2131231150;
		public static final int ltk_suk_expand_indicator = 2131231151;
		public static final int ltk_suk_expandable_desc = 2131231152;
		public static final int ltk_suk_expandable_desc_module = 2131231153;
		public static final int ltk_suk_expire_date = 2131231154;
		public static final int ltk_suk_explore_grid = 2131231155;
		public static final int ltk_suk_explore_header = 2131231156;
		public static final int ltk_suk_explore_indicator = 2131231157;
		public static final int ltk_suk_explore_item_opacity = 2131231158;
		public static final int ltk_suk_explore_panel_default_item = 2131231159;
		/**
		 * Sits next to the same name without _landscape, so the pair holds 2131231159 and
		 * 2131231160. ltk_suk_recents_desp_text and its _landscape partner further down are paired
		 * the same way, at 2131231301 and 2131231302.
		 */
		public static final int ltk_suk_explore_panel_default_item_landscape = 2131231160;
		public static final int ltk_suk_explore_scroller = 2131231161;
		public static final int ltk_suk_extended_info_expander = 2131231162;
		public static final int ltk_suk_extended_info_expander_text = 2131231163;
		public static final int ltk_suk_extended_info_module = 2131231164;
		/**
		 * fav_1 to fav_3 hold 2131231165 to 2131231167, and fav_item, fav_item1 and fav_item2
		 * follow at 2131231168 to 2131231170. The trailing digits match neither the values nor any
		 * offset. fav_ sorts before favorite_ because _ (95) is below o (111).
		 */
		public static final int ltk_suk_fav_1 = 2131231165;
		public static final int ltk_suk_fav_2 = 2131231166;
		public static final int ltk_suk_fav_3 = 2131231167;
		public static final int ltk_suk_fav_item = 2131231168;
		public static final int ltk_suk_fav_item1 = 2131231169;
		public static final int ltk_suk_fav_item2 = 2131231170;
		public static final int ltk_suk_fav_normal_info = 2131231171;
		public static final int ltk_suk_favorite_content = 2131231172;
		public static final int ltk_suk_favorite_divider = 2131231173;
		public static final int ltk_suk_favorite_name = 2131231174;
		public static final int ltk_suk_favorite_subname = 2131231175;
		public static final int ltk_suk_favorite_title = 2131231176;
		public static final int ltk_suk_favorite_wide_divider = 2131231177;
		public static final int ltk_suk_favorites_container = 2131231178;
		public static final int ltk_suk_favorites_header = 2131231179;
		public static final int ltk_suk_favorites_indicator = 2131231180;
		public static final int ltk_suk_gas_container = 2131231181;
		public static final int ltk_suk_gas_mark = 2131231182;
		public static final int ltk_suk_gas_module = 2131231183;
		public static final int ltk_suk_gas_price = 2131231184;
		public static final int ltk_suk_gas_type = 2131231185;
		/**
		 * The only mixed-case name in the ltk_suk_ block. It takes 2131231186, between
		 * ltk_suk_gas_type (2131231185) and ltk_suk_go_btn (2131231187), because the letter after
		 * g decides: a < e < o.
		 */
		public static final int ltk_suk_getFree = 2131231186;
		public static final int ltk_suk_go_btn = 2131231187;
		public static final int ltk_suk_header = 2131231188;
		public static final int ltk_suk_header_bookmark = 2131231189;
		public static final int ltk_suk_header_category = 2131231190;
		public static final int ltk_suk_header_img = 2131231191;
		public static final int ltk_suk_header_indicator = 2131231192;
		public static final int ltk_suk_header_module = 2131231193;
		/**
		 * header_text1 to header_text3 hold 2131231194 to 2131231196. As elsewhere, the digit in
		 * the name gives only order, so header_text2 equals header_text1 + 1 and is not derived
		 * from the number 2.
		 */
		public static final int ltk_suk_header_text1 = 2131231194;
		public static final int ltk_suk_header_text2 = 2131231195;
		public static final int ltk_suk_header_text3 = 2131231196;
		public static final int ltk_suk_header_title = 2131231197;
		public static final int ltk_suk_highest_degree = 2131231198;
		public static final int ltk_suk_hotline = 2131231199;
		public static final int ltk_suk_icon = 2131231200;
		public static final int ltk_suk_image = 2131231201;
		public static final int ltk_suk_image_container = 2131231202;
		public static final int ltk_suk_image_switcher = 2131231203;
		public static final int ltk_suk_img_container = 2131231204;
		public static final int ltk_suk_interest_container = 2131231205;
		public static final int ltk_suk_interest_icon = 2131231206;
		public static final int ltk_suk_interest_image = 2131231207;
		public static final int ltk_suk_interest_irremovable_btn = 2131231208;
		public static final int ltk_suk_interest_name = 2131231209;
		public static final int ltk_suk_introduction = 2131231210;
		public static final int ltk_suk_item_actors = 2131231211;
		public static final int ltk_suk_item_address = 2131231212;
		public static final int ltk_suk_item_address_1 = 2131231213;
		public static final int ltk_suk_item_address_2 = 2131231214;
		public static final int ltk_suk_item_bookmark = 2131231215;
		public static final int ltk_suk_item_category = 2131231216;
		public static final int ltk_suk_item_distance = 2131231217;
		/**
		 * item_line1 to item_line4 take four straight values, 2131231218 to 2131231221.
		 * ltk_suk_item_mpaa_and_duration follows at 2131231222, ahead of ltk_suk_item_name,
		 * because m sorts below n.
		 */
		public static final int ltk_suk_item_line1 = 2131231218;
		public static final int ltk_suk_item_line2 = 2131231219;
		public static final int ltk_suk_item_line3 = 2131231220;
		public static final int ltk_suk_item_line4 = 2131231221;
		public static final int ltk_suk_item_mpaa_and_duration = 2131231222;
		public static final int ltk_suk_item_name = 2131231223;
		public static final int ltk_suk_item_pic = 2131231224;
		public static final int ltk_suk_item_reviews = 2131231225;
		public static final int ltk_suk_item_reviews_count = 2131231226;
		public static final int ltk_suk_item_reviews_rating = 2131231227;
		public static final int ltk_suk_item_text = 2131231228;
		public static final int ltk_suk_left_arrow = 2131231229;
		public static final int ltk_suk_left_button = 2131231230;
		public static final int ltk_suk_line1 = 2131231231;
		public static final int ltk_suk_line2 = 2131231232;
		public static final int ltk_suk_line2_container = 2131231233;
		public static final int ltk_suk_line3 = 2131231234;
		public static final int ltk_suk_list_container = 2131231235;
		public static final int ltk_suk_list_item = 2131231236;
		public static final int ltk_suk_loading_indicator = 2131231237;
		public static final int ltk_suk_loading_progress = 2131231238;
		public static final int ltk_suk_local_deals_header = 2131231239;
		public static final int ltk_suk_local_deals_module = 2131231240;
		public static final int ltk_suk_local_deals_module_container = 2131231241;
		public static final int ltk_suk_location = 2131231242;
		public static final int ltk_suk_logo = 2131231243;
		public static final int ltk_suk_long_text = 2131231244;
		public static final int ltk_suk_lowest_degree = 2131231245;
		public static final int ltk_suk_lyft_container = 2131231246;
		/**
		 * ltk_suk_main_ names come before ltk_suk_mainpanel_ names because _ (95) sorts below p
		 * (112). The first group holds 2131231247 to 2131231250 and the second 2131231251 to
		 * 2131231255.
		 */
		public static final int ltk_suk_main_area_container = 2131231247;
		public static final int ltk_suk_main_container = 2131231248;
		public static final int ltk_suk_main_panel_list_container = 2131231249;
		public static final int ltk_suk_main_panel_scrollview = 2131231250;
		public static final int ltk_suk_mainpanel_edit_checkmark = 2131231251;
		public static final int ltk_suk_mainpanel_edit_header = 2131231252;
		public static final int ltk_suk_mainpanel_header_layout = 2131231253;
		public static final int ltk_suk_mainpanel_remove_header = 2131231254;
		public static final int ltk_suk_mainpanel_remove_xmark = 2131231255;
		public static final int ltk_suk_menu_list = 2131231256;
		public static final int ltk_suk_merchant_address = 2131231257;
		public static final int ltk_suk_merchant_info_container = 2131231258;
		public static final int ltk_suk_merchant_name = 2131231259;
		public static final int ltk_suk_message = 2131231260;
		public static final int ltk_suk_module_container = 2131231261;
		public static final int ltk_suk_more_indicator = 2131231262;
		public static final int ltk_suk_more_info_container = 2131231263;
		public static final int ltk_suk_movie_btn_indicator = 2131231264;
		public static final int ltk_suk_movie_list_view = 2131231265;
		public static final int ltk_suk_movie_pic = 2131231266;
		public static final int ltk_suk_movie_theater_container = 2131231267;
		public static final int ltk_suk_multi_movies_module = 2131231268;
		public static final int ltk_suk_my_location = 2131231269;
		public static final int ltk_suk_name = 2131231270;
		public static final int ltk_suk_normal_info_container = 2131231271;
		public static final int ltk_suk_offer_content = 2131231272;
		public static final int ltk_suk_offer_qualifier = 2131231273;
		public static final int ltk_suk_offertext = 2131231274;
		public static final int ltk_suk_opening_day_text = 2131231275;
		public static final int ltk_suk_other_name = 2131231276;
		public static final int ltk_suk_photo = 2131231277;
		public static final int ltk_suk_picture_gallery_module = 2131231278;
		public static final int ltk_suk_pin_line1 = 2131231279;
		public static final int ltk_suk_pin_line2 = 2131231280;
		public static final int ltk_suk_pin_text_container = 2131231281;
		public static final int ltk_suk_place_selector_header = 2131231282;
		public static final int ltk_suk_premium_provider = 2131231283;
		public static final int ltk_suk_premium_tag = 2131231284;
		public static final int ltk_suk_price_container = 2131231285;
		public static final int ltk_suk_price_estimate = 2131231286;
		public static final int ltk_suk_progress_container = 2131231287;
		public static final int ltk_suk_progressbar = 2131231288;
		public static final int ltk_suk_promocode = 2131231289;
		public static final int ltk_suk_promocode_container = 2131231290;
		public static final int ltk_suk_qualifier_container = 2131231291;
		public static final int ltk_suk_radio_group = 2131231292;
		public static final int ltk_suk_radio_home = 2131231293;
		public static final int ltk_suk_radio_other = 2131231294;
		public static final int ltk_suk_radio_work = 2131231295;
		public static final int ltk_suk_ratingbar = 2131231296;
		/**
		 * recent_ and recents_ names split the same way. ltk_suk_recent_divider, recent_item and
		 * recent_list hold 2131231297 to 2131231299, and the recents_ entries start at 2131231300
		 * with ltk_suk_recents_container.
		 */
		public static final int ltk_suk_recent_divider = 2131231297;
		public static final int ltk_suk_recent_item = 2131231298;
		public static final int ltk_suk_recent_list = 2131231299;
		public static final int ltk_suk_recents_container = 2131231300;
		public static final int ltk_suk_recents_desp_text = 2131231301;
		public static final int ltk_suk_recents_desp_text_landscape = 2131231302;
		public static final int ltk_suk_recents_header = 2131231303;
		public static final int ltk_suk_recents_indicator = 2131231304;
		public static final int ltk_suk_recents_thumb_icon = 2131231305;
		public static final int ltk_suk_recents_view = 2131231306;
		public static final int ltk_suk_recents_wide_divider = 2131231307;
		public static final int ltk_suk_remove_header_content = 2131231308;
		public static final int ltk_suk_reportedtime = 2131231309;
		public static final int ltk_suk_reportedtime_content = 2131231310;
		public static final int ltk_suk_review_go_container = 2131231311;
		public static final int ltk_suk_review_module = 2131231312;
		public static final int ltk_suk_reviews_adviser = 2131231313;
		public static final int ltk_suk_reviews_arrow = 2131231314;
		public static final int ltk_suk_reviews_count = 2131231315;
		public static final int ltk_suk_reviews_rating = 2131231316;
		public static final int ltk_suk_right_button = 2131231317;
		public static final int ltk_suk_road = 2131231318;
		public static final int ltk_suk_root = 2131231319;
		public static final int ltk_suk_root_container = 2131231320;
		public static final int ltk_suk_scrollview = 2131231321;
		public static final int ltk_suk_search_box_view = 2131231322;
		public static final int ltk_suk_search_category = 2131231323;
		public static final int ltk_suk_search_list = 2131231324;
		public static final int ltk_suk_search_result = 2131231325;
		public static final int ltk_suk_search_view = 2131231326;
		public static final int ltk_suk_service_name = 2131231327;
		public static final int ltk_suk_share = 2131231328;
		public static final int ltk_suk_show_times = 2131231329;
		public static final int ltk_suk_show_times_module = 2131231330;
		public static final int ltk_suk_showtimes_info_header = 2131231331;
		public static final int ltk_suk_showtimes_info_txt = 2131231332;
		public static final int ltk_suk_single_event_module = 2131231333;
		public static final int ltk_suk_sliding_menu_item = 2131231334;
		public static final int ltk_suk_suggestion_list = 2131231335;
		public static final int ltk_suk_suggestions_container = 2131231336;
		public static final int ltk_suk_super_fav_container = 2131231337;
		public static final int ltk_suk_super_fav_icon = 2131231338;
		public static final int ltk_suk_super_fav_indicator = 2131231339;
		public static final int ltk_suk_super_fav_info = 2131231340;
		public static final int ltk_suk_super_fav_pin = 2131231341;
		public static final int ltk_suk_super_fav_section = 2131231342;
		public static final int ltk_suk_super_fav_spinner = 2131231343;
		public static final int ltk_suk_swipe_to_del = 2131231344;
		public static final int ltk_suk_swipe_togo = 2131231345;
		public static final int ltk_suk_ta = 2131231346;
		public static final int ltk_suk_ta_icon = 2131231347;
		public static final int ltk_suk_ta_rating = 2131231348;
		public static final int ltk_suk_ta_review_count = 2131231349;
		/**
		 * Follows ltk_suk_ta_review_count because the character after ta decides, with _ (95)
		 * against x (120). So taxi_module takes 2131231350, one above 2131231349.
		 */
		public static final int ltk_suk_taxi_module = 2131231350;
		public static final int ltk_suk_text = 2131231351;
		public static final int ltk_suk_theater_btn_indicator = 2131231352;
		public static final int ltk_suk_time_estimate = 2131231353;
		/**
		 * title, title1, title2 and title3 hold 2131231354 to 2131231357. A shorter name sorts
		 * before any longer name it begins, which is why the plain title comes first.
		 */
		public static final int ltk_suk_title = 2131231354;
		public static final int ltk_suk_title1 = 2131231355;
		public static final int ltk_suk_title2 = 2131231356;
		public static final int ltk_suk_title3 = 2131231357;
		public static final int ltk_suk_top_empty_space = 2131231358;
		public static final int ltk_suk_top_margin_space = 2131231359;
		public static final int ltk_suk_traffic_incident_module = 2131231360;
		public static final int ltk_suk_trip_adviser = 2131231361;
		public static final int ltk_suk_txt = 2131231362;
		public static final int ltk_suk_txt_available_offer = 2131231363;
		public static final int ltk_suk_txt_cheapest = 2131231364;
		public static final int ltk_suk_txt_container = 2131231365;
		public static final int ltk_suk_txt_deal_available = 2131231366;
		public static final int ltk_suk_txt_new = 2131231367;
		public static final int ltk_suk_txt_price = 2131231368;
		public static final int ltk_suk_txt_redeemed = 2131231369;
		public static final int ltk_suk_txt_see_detail = 2131231370;
		public static final int ltk_suk_txt_sponsored = 2131231371;
		public static final int ltk_suk_uber_item_container = 2131231372;
		public static final int ltk_suk_undo = 2131231373;
		public static final int ltk_suk_undo_icon_btn = 2131231374;
		public static final int ltk_suk_undo_panel = 2131231375;
		public static final int ltk_suk_undo_panel_text = 2131231376;
		public static final int ltk_suk_undo_vertical_line = 2131231377;
		public static final int ltk_suk_valid_content = 2131231378;
		public static final int ltk_suk_valid_qualifier = 2131231379;
		public static final int ltk_suk_validation_code = 2131231380;
		public static final int ltk_suk_validation_container = 2131231381;
		/**
		 * Nine ltk_suk_weather_ names run from 2131231382 to 2131231390 with no other name between
		 * them, ending at ltk_suk_weather_place.
		 */
		public static final int ltk_suk_weather_date = 2131231382;
		public static final int ltk_suk_weather_desc = 2131231383;
		public static final int ltk_suk_weather_detail_container = 2131231384;
		public static final int ltk_suk_weather_forecast_container = 2131231385;
		public static final int ltk_suk_weather_forecast_icon_container = 2131231386;
		public static final int ltk_suk_weather_forecast_info_container = 2131231387;
		public static final int ltk_suk_weather_header = 2131231388;
		public static final int ltk_suk_weather_icon = 2131231389;
		public static final int ltk_suk_weather_place = 2131231390;
		public static final int ltk_suk_web = 2131231391;
		/**
		 * Closes the ltk_suk_ block at 2131231392. ltk_version then takes the next value,
		 * 2131231393, and the m names begin right after it at 2131231394.
		 */
		public static final int ltk_suk_xad_container = 2131231392;
		public static final int ltk_version = 2131231393;
		/**
		 * Eight main_footer names, from main_footer itself through main_footer_routes, hold
		 * 2131231394 to 2131231401. main_frame then takes 2131231402 because, after the shared
		 * main_f, o sorts below r.
		 */
		public static final int main_footer = 2131231394;
		public static final int main_footer_actions1 = 2131231395;
		public static final int main_footer_actions3 = 2131231396;
		public static final int main_footer_default = 2131231397;
		public static final int main_footer_details = 2131231398;
		public static final int main_footer_go = 2131231399;
		public static final int main_footer_more = 2131231400;
		public static final int main_footer_routes = 2131231401;
		public static final int main_frame = 2131231402;
		public static final int main_mask = 2131231403;
		public static final int main_panel_btn_prompt = 2131231404;
		public static final int main_panel_container = 2131231405;
		public static final int main_thumb = 2131231406;
		public static final int map_container = 2131231407;
		public static final int map_debug_view = 2131231408;
		public static final int map_parent = 2131231409;
		public static final int map_toolbar = 2131231410;
		/**
		 * maplegend_bar comes after map_toolbar because _ (95) is below l (108). margin follows it
		 * at 2131231412 because p < r at the third letter.
		 */
		public static final int maplegend_bar = 2131231411;
		public static final int margin = 2131231412;
		/**
		 * Another mixed-case name. It follows margin because the names first differ at the fourth
		 * letter, where g (103) < q (113), and mdn comes next since a < d at the second letter.
		 */
		public static final int marqueePager = 2131231413;
		public static final int mdn = 2131231414;
		public static final int menu_container = 2131231415;
		public static final int menu_panel = 2131231416;
		/**
		 * Highest value in the table. 2147483647 − 2131231417 = 16252230, so the whole sequence
		 * sits inside the positive int range, and the one-step rise from 2131231046 holds all the
		 * way here without overflow.
		 */
		public static final int menu_preference = 2131231417;
	}
}
