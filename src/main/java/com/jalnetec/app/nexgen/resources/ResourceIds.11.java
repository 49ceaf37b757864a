/*
 * Maps each resource name to a fixed int in one of six nested holder classes, reached as
 * ResourceIds.Group.name. Each field is a static final int set from a literal, so Java inlines it
 * into every reading class at compile time: it can serve as a switch case label, and a changed
 * value reaches a caller only after that caller is recompiled. Within a group, values rise in the
 * order of the names sorted by character code. The groups' ranges never overlap, and four of the
 * six groups skip values between neighbours, so no id should be computed from another by
 * arithmetic.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * Resource identifiers of the application, grouped by resource type.
 */
public final class ResourceIds {

	/**
	 * Dimen holds 110 dimension-named ids, the highest values in the class, from 2131100118 to
	 * 2131100272. A field's value is the key itself, not a measurement in pixels or any other
	 * unit.
	 */
	public static final class Dimen {
		/**
		 * The next value is 2131100122, four higher, so neighbouring names in this group are not
		 * always one apart.
		 */
		public static final int ltk_suk_explore_quickadd_padding = 2131100118;
		public static final int ltk_suk_explore_quickadd_title_font = 2131100122;
		public static final int ltk_suk_explore_quickadd_title_margin_top = 2131100123;
		public static final int ltk_suk_explore_shortcut_height = 2131100124;
		public static final int ltk_suk_explore_shortcut_margin_left_right = 2131100125;
		public static final int ltk_suk_explore_shortcut_margin_top = 2131100127;
		public static final int ltk_suk_explore_shortcut_text_image_space = 2131100128;
		public static final int ltk_suk_favorite_del_margin_top = 2131100129;
		public static final int ltk_suk_favorite_del_padding = 2131100130;
		public static final int ltk_suk_favorite_del_width = 2131100131;
		public static final int ltk_suk_favorite_edit_height = 2131100132;
		public static final int ltk_suk_favorite_edit_padding = 2131100133;
		public static final int ltk_suk_favorite_edit_width = 2131100134;
		public static final int ltk_suk_favorite_pic_height = 2131100135;
		public static final int ltk_suk_favorite_pic_width = 2131100136;
		/**
		 * A name that is a prefix of another sorts first, so ltk_suk_font_content takes 2131100138
		 * and ltk_suk_font_content_large the next value, 2131100139, with
		 * ltk_suk_font_content_small after it.
		 */
		public static final int ltk_suk_font_big_item = 2131100137;
		public static final int ltk_suk_font_content = 2131100138;
		public static final int ltk_suk_font_content_large = 2131100139;
		public static final int ltk_suk_font_content_small = 2131100140;
		public static final int ltk_suk_font_header_address = 2131100141;
		public static final int ltk_suk_font_header_title = 2131100142;
		public static final int ltk_suk_font_interest_item = 2131100143;
		public static final int ltk_suk_font_list_content = 2131100144;
		public static final int ltk_suk_font_small = 2131100145;
		public static final int ltk_suk_font_title = 2131100146;
		public static final int ltk_suk_gallery_content_margin = 2131100147;
		public static final int ltk_suk_gallery_header_font = 2131100148;
		public static final int ltk_suk_gallery_header_height = 2131100149;
		public static final int ltk_suk_gas_margin = 2131100150;
		public static final int ltk_suk_gridview_height = 2131100151;
		public static final int ltk_suk_image_gallery_module_height = 2131100152;
		public static final int ltk_suk_image_gallery_module_left = 2131100153;
		public static final int ltk_suk_image_gallery_module_right = 2131100154;
		public static final int ltk_suk_image_gallery_module_width = 2131100155;
		public static final int ltk_suk_interest_height = 2131100156;
		public static final int ltk_suk_interest_maxheight = 2131100157;
		public static final int ltk_suk_interest_padding = 2131100158;
		public static final int ltk_suk_interest_selector_item_transx = 2131100159;
		public static final int ltk_suk_list_item_address_margin = 2131100160;
		public static final int ltk_suk_list_item_bookmark_margin = 2131100161;
		public static final int ltk_suk_list_item_bookmark_margin_bottom = 2131100162;
		public static final int ltk_suk_list_item_name = 2131100163;
		public static final int ltk_suk_list_item_name_margin = 2131100164;
		public static final int ltk_suk_list_item_pic_width = 2131100165;
		/**
		 * Capitals sort before lower case. paddingBottom, paddingRight and paddingTop take
		 * 2131100166 to 2131100168, and paddingleft comes last with 2131100169, not beside the
		 * other horizontal padding.
		 */
		public static final int ltk_suk_list_item_text_paddingBottom = 2131100166;
		public static final int ltk_suk_list_item_text_paddingRight = 2131100167;
		public static final int ltk_suk_list_item_text_paddingTop = 2131100168;
		public static final int ltk_suk_list_item_text_paddingleft = 2131100169;
		public static final int ltk_suk_list_side_margin = 2131100170;
		/**
		 * This is 2131100172, two above ltk_suk_list_side_margin at 2131100170, another place
		 * where a neighbour can't be reached by adding one.
		 */
		public static final int ltk_suk_location_padding = 2131100172;
		/**
		 * Every ltk_suk_main_panel_ name (2131100173 to 2131100184) comes before the
		 * ltk_suk_mainpanel_ names (2131100185 and 2131100186) because '_' sorts before 'p', even
		 * though both spellings describe the same panel.
		 */
		public static final int ltk_suk_main_panel_content_padding_horizontal = 2131100173;
		public static final int ltk_suk_main_panel_explore_height = 2131100174;
		public static final int ltk_suk_main_panel_explore_padding_top = 2131100175;
		public static final int ltk_suk_main_panel_explore_vertical_spacing = 2131100176;
		public static final int ltk_suk_main_panel_favorite_margin_bottom = 2131100177;
		public static final int ltk_suk_main_panel_header_divider_margin = 2131100178;
		public static final int ltk_suk_main_panel_header_tab_text_size = 2131100179;
		public static final int ltk_suk_main_panel_headers_height = 2131100180;
		public static final int ltk_suk_main_panel_headers_horizontal_padding = 2131100181;
		public static final int ltk_suk_main_panel_vertical_margin = 2131100182;
		public static final int ltk_suk_main_panel_view_pager_margin_top = 2131100183;
		public static final int ltk_suk_main_panel_wide_divider_height = 2131100184;
		public static final int ltk_suk_mainpanel_header_margin_bottom = 2131100185;
		public static final int ltk_suk_mainpanel_list_divider = 2131100186;
		public static final int ltk_suk_movie_height = 2131100187;
		public static final int ltk_suk_movie_image = 2131100188;
		public static final int ltk_suk_movie_item_padding_left = 2131100189;
		public static final int ltk_suk_normalfav_margin_five = 2131100191;
		public static final int ltk_suk_normalfav_margin_ten = 2131100192;
		public static final int ltk_suk_place_address_text_size = 2131100193;
		public static final int ltk_suk_place_name_text_size = 2131100194;
		public static final int ltk_suk_recent_item_title = 2131100195;
		public static final int ltk_suk_recents_address_margin = 2131100196;
		public static final int ltk_suk_recents_distance_margin = 2131100197;
		/**
		 * The value 2131100200 is three above ltk_suk_recents_distance_margin at 2131100197, and
		 * the next constant jumps again, to 2131100202.
		 */
		public static final int ltk_suk_recents_list_item_padding = 2131100200;
		public static final int ltk_suk_searchbox_right_button_padding = 2131100202;
		public static final int ltk_suk_searchbox_text_margin_start = 2131100203;
		public static final int ltk_suk_single_event_name = 2131100204;
		public static final int ltk_suk_sub_theater_header_text_size = 2131100205;
		public static final int ltk_suk_suggestion_box_text_left_right_margin = 2131100206;
		public static final int ltk_suk_top_margin = 2131100207;
		public static final int ltk_suk_updo_panel_height = 2131100208;
		public static final int ltk_suk_updo_panel_margin_bottom = 2131100209;
		/**
		 * ltk_suk_zero holds 2131100211, not 0. Code that needs a zero dimension must look up what
		 * this id refers to rather than use the int as a size, or it would get a figure over two
		 * billion. The next value jumps by 32, to 2131100243, the widest step in Dimen.
		 */
		public static final int ltk_suk_zero = 2131100211;
		public static final int map_debug_ui_text_size = 2131100243;
		public static final int map_doppler_bar_padding = 2131100244;
		public static final int map_doppler_block_top_padding = 2131100245;
		public static final int map_doppler_margin_bottom = 2131100246;
		public static final int map_doppler_seperate_line = 2131100247;
		public static final int map_doppler_seperate_line_height = 2131100248;
		public static final int map_locate_me_btn_size = 2131100251;
		public static final int map_locate_me_margin = 2131100252;
		public static final int map_locate_me_padding = 2131100253;
		public static final int map_toolbar_margin_left = 2131100254;
		public static final int map_toolbar_margin_right = 2131100255;
		public static final int map_toolbar_padding_bottom = 2131100256;
		public static final int map_toolbar_padding_left = 2131100257;
		public static final int map_toolbar_padding_right = 2131100258;
		public static final int map_toolbar_rts_margin_left = 2131100260;
		public static final int map_toolbar_rts_margin_right = 2131100261;
		/**
		 * mapkit3d_ names follow every map_ name because '_' sorts before 'k', so they fill
		 * 2131100262 to 2131100269 after the map_toolbar_ entries.
		 */
		public static final int mapkit3d_bubble_offset_x = 2131100262;
		public static final int mapkit3d_bubble_offset_y = 2131100263;
		public static final int mapkit3d_bubble_sub_tittle_margin_left_right = 2131100264;
		public static final int mapkit3d_bubble_sub_tittle_test_size = 2131100265;
		public static final int mapkit3d_bubble_tittle_border = 2131100266;
		public static final int mapkit3d_bubble_tittle_margin_left_right = 2131100267;
		public static final int mapkit3d_bubble_tittle_margin_top_bottom = 2131100268;
		public static final int mapkit3d_bubble_tittle_test_size = 2131100269;
		/**
		 * nav_ sorts after mapkit3d_, so these two take the highest Dimen values, 2131100271 and
		 * 2131100272, and 2131100270 falls between them and the previous entry.
		 */
		public static final int nav_doppler_controller_offset_landscape = 2131100271;
		public static final int nav_doppler_controller_padding_landscape = 2131100272;
	}

	/**
	 * Color2 holds 147 color-named ids from 2131034118 to 2131034288. Its whole range lies above
	 * every Attr value and below Dimen's lowest, 2131100118, so a value alone shows which of those
	 * groups it came from.
	 */
	public static final class Color2 {
		public static final int bg_pressed_gray = 2131034118;
		public static final int bg_white = 2131034119;
		public static final int blue = 2131034122;
		public static final int bubble_selected_text_color = 2131034123;
		public static final int bubble_text_color = 2131034124;
		public static final int com_evridor_billing_dark_gray7 = 2131034125;
		public static final int com_evridor_billing_eden_gray = 2131034127;
		public static final int com_evridor_billing_eden_light = 2131034128;
		public static final int com_evridor_billing_light_gray = 2131034129;
		public static final int com_evridor_billing_pure_black = 2131034130;
		public static final int com_evridor_billing_translucent_gray = 2131034131;
		public static final int com_evridor_billing_white = 2131034133;
		public static final int com_evridor_navui_actionbar_button_bg_pressed = 2131034134;
		public static final int com_evridor_navui_button_bg_gray_pressed = 2131034135;
		public static final int com_evridor_navui_button_bg_pressed = 2131034136;
		public static final int com_evridor_navui_divider = 2131034137;
		public static final int com_evridor_navui_divider_1 = 2131034138;
		public static final int com_evridor_navui_divider_unselected = 2131034139;
		public static final int com_evridor_navui_fontcolor_black = 2131034141;
		public static final int com_evridor_navui_fontcolor_disabled = 2131034142;
		/**
		 * link_pressed sorts before links because '_' precedes 's', so 2131034144 goes to the
		 * pressed variant and 2131034145 to the plain one, two above fontcolor_disabled.
		 */
		public static final int com_evridor_navui_fontcolor_link_pressed = 2131034144;
		public static final int com_evridor_navui_fontcolor_links = 2131034145;
		public static final int com_evridor_navui_fontcolor_list_traffic = 2131034146;
		public static final int com_evridor_navui_fontcolor_look_ahead = 2131034147;
		public static final int com_evridor_navui_fontcolor_main = 2131034148;
		public static final int com_evridor_navui_fontcolor_main_1 = 2131034149;
		public static final int com_evridor_navui_fontcolor_maneuver_background = 2131034150;
		public static final int com_evridor_navui_fontcolor_nextmaneuver_stackturn = 2131034151;
		public static final int com_evridor_navui_fontcolor_secondary = 2131034152;
		public static final int com_evridor_navui_fontcolor_secondary_1 = 2131034153;
		public static final int com_evridor_navui_fontcolor_secondary_2 = 2131034154;
		public static final int com_evridor_navui_fontcolor_secondary_3 = 2131034155;
		public static final int com_evridor_navui_fontcolor_speed_board = 2131034156;
		public static final int com_evridor_navui_fontcolor_white = 2131034157;
		public static final int com_evridor_navui_footer_bg = 2131034158;
		public static final int com_evridor_navui_footer_keyline = 2131034159;
		public static final int com_evridor_navui_go_color = 2131034160;
		public static final int com_evridor_navui_maneuver_nextturn = 2131034161;
		public static final int com_evridor_navui_navfooter_color = 2131034162;
		public static final int com_evridor_navui_rtsbubble_text_color = 2131034163;
		public static final int com_evridor_navui_rtsbubble_text_selected_color = 2131034164;
		public static final int com_evridor_navui_rtsheader_table_item_selected = 2131034165;
		public static final int com_evridor_navui_rtsheader_table_item_unselected = 2131034166;
		public static final int com_evridor_navui_traffic_list_color = 2131034167;
		public static final int com_evridor_navui_widget_maneuver_origin = 2131034168;
		public static final int com_evridor_navui_widget_navfooter_arriving_text_color = 2131034169;
		/**
		 * The navuii_ names sort after every navui_ name because '_' comes before 'i'. They
		 * therefore take 2131034170 and 2131034171, after the navui_widget_ entries rather than
		 * beside them.
		 */
		public static final int com_evridor_navuii_widget_maneuver_destination = 2131034170;
		public static final int com_evridor_navuii_widget_maneuver_list_destination_fontcolor = 2131034171;
		public static final int com_evridor_notification_button_text_color = 2131034172;
		public static final int com_evridor_notification_default_background_color = 2131034173;
		public static final int com_evridor_notification_default_text_color = 2131034174;
		public static final int com_evridor_notification_gray1 = 2131034175;
		public static final int com_evridor_notification_gray2 = 2131034176;
		public static final int com_evridor_notification_list_item_normal_color = 2131034177;
		public static final int com_evridor_notification_list_item_pressed_color = 2131034178;
		public static final int com_evridor_notification_read_text_color = 2131034179;
		public static final int com_evridor_notification_unread_text_color = 2131034180;
		public static final int com_evridor_notification_white = 2131034181;
		/**
		 * 'com_' sorts before 'common_' because '_' precedes 'm', so this run follows every com_
		 * name and fills 2131034182 to 2131034192 without a gap.
		 */
		public static final int common_google_signin_btn_text_dark = 2131034182;
		public static final int common_google_signin_btn_text_dark_default = 2131034183;
		public static final int common_google_signin_btn_text_dark_disabled = 2131034184;
		public static final int common_google_signin_btn_text_dark_focused = 2131034185;
		public static final int common_google_signin_btn_text_dark_pressed = 2131034186;
		public static final int common_google_signin_btn_text_light = 2131034187;
		public static final int common_google_signin_btn_text_light_default = 2131034188;
		public static final int common_google_signin_btn_text_light_disabled = 2131034189;
		public static final int common_google_signin_btn_text_light_focused = 2131034190;
		public static final int common_google_signin_btn_text_light_pressed = 2131034191;
		public static final int common_google_signin_btn_tint = 2131034192;
		public static final int default_doppler_opacity_text = 2131034195;
		public static final int default_doppler_progress = 2131034196;
		public static final int default_doppler_time_text = 2131034197;
		/**
		 * The doppler_ suffixes sort as text, not as numbers: doppler_1 is 2131034201, doppler_10
		 * is 2131034202, doppler_11 is 2131034203 and doppler_2 only 2131034204. Adding 1 to
		 * doppler_1 gives doppler_10, not doppler_2, so code that steps through the series by
		 * index needs an explicit table of these fields in numeric order.
		 */
		public static final int doppler_1 = 2131034201;
		public static final int doppler_10 = 2131034202;
		public static final int doppler_11 = 2131034203;
		public static final int doppler_2 = 2131034204;
		public static final int doppler_3 = 2131034205;
		public static final int doppler_4 = 2131034206;
		public static final int doppler_5 = 2131034207;
		public static final int doppler_6 = 2131034208;
		public static final int doppler_7 = 2131034209;
		public static final int doppler_8 = 2131034210;
		public static final int doppler_9 = 2131034211;
		public static final int eden_light = 2131034212;
		public static final int edittext_hint_color = 2131034213;
		/**
		 * The double underscore in ltk_suk__recent_list_item sorts before 'a', so this name takes
		 * the first ltk_suk_ color, 2131034226, ahead of ltk_suk_add_custom_bg at 2131034227.
		 */
		public static final int ltk_suk__recent_list_item = 2131034226;
		public static final int ltk_suk_add_custom_bg = 2131034227;
		public static final int ltk_suk_add_favorite_button_bg = 2131034228;
		public static final int ltk_suk_add_favorite_location = 2131034229;
		public static final int ltk_suk_add_favorite_name = 2131034230;
		public static final int ltk_suk_add_quick_search_box_text = 2131034231;
		public static final int ltk_suk_black = 2131034232;
		public static final int ltk_suk_blue = 2131034233;
		public static final int ltk_suk_card_header_gray = 2131034234;
		public static final int ltk_suk_card_location_item_blue = 2131034235;
		public static final int ltk_suk_card_location_item_blue_pressed = 2131034236;
		public static final int ltk_suk_card_location_item_gray = 2131034237;
		public static final int ltk_suk_category_bg = 2131034238;
		public static final int ltk_suk_coupon_detail_disclaimer_bg_collapse = 2131034239;
		public static final int ltk_suk_coupon_detail_disclaimer_bg_expand = 2131034240;
		public static final int ltk_suk_coupon_detail_disclaimer_content_text = 2131034241;
		public static final int ltk_suk_coupon_detail_disclaimer_title_collapse = 2131034242;
		public static final int ltk_suk_coupon_detail_disclaimer_title_expand = 2131034243;
		public static final int ltk_suk_coupon_detail_divider = 2131034244;
		public static final int ltk_suk_coupon_detail_header_bg = 2131034245;
		public static final int ltk_suk_coupon_detail_longtext_bg = 2131034246;
		public static final int ltk_suk_coupon_detail_longtext_text = 2131034247;
		public static final int ltk_suk_coupon_detail_qualifier_bg = 2131034248;
		public static final int ltk_suk_coupon_detail_qualifier_text = 2131034249;
		public static final int ltk_suk_coupon_redeem_divider = 2131034250;
		public static final int ltk_suk_coupon_redeem_fine_print = 2131034251;
		public static final int ltk_suk_coupon_redeem_to_use = 2131034252;
		public static final int ltk_suk_dark_blue = 2131034253;
		public static final int ltk_suk_dark_gray = 2131034254;
		public static final int ltk_suk_divider_gray = 2131034255;
		public static final int ltk_suk_explore_half_transparent = 2131034256;
		public static final int ltk_suk_gallery_bg = 2131034257;
		public static final int ltk_suk_gray = 2131034258;
		public static final int ltk_suk_green = 2131034259;
		public static final int ltk_suk_half_transparent_white = 2131034260;
		public static final int ltk_suk_hint_text_gray = 2131034261;
		public static final int ltk_suk_light_blue = 2131034262;
		public static final int ltk_suk_light_gray = 2131034263;
		public static final int ltk_suk_light_green = 2131034264;
		public static final int ltk_suk_list_available_coupon_txt = 2131034265;
		public static final int ltk_suk_list_item_text_color = 2131034266;
		public static final int ltk_suk_main_detail_action_module_text = 2131034268;
		public static final int ltk_suk_main_panel_text = 2131034269;
		public static final int ltk_suk_mainpanel_remove_header_bg = 2131034270;
		public static final int ltk_suk_mainpanel_remove_header_bg_drag_enter = 2131034271;
		public static final int ltk_suk_mainpanel_text_default = 2131034272;
		public static final int ltk_suk_mainpanel_text_highlite = 2131034273;
		public static final int ltk_suk_middle_gray = 2131034274;
		/**
		 * Capital letters sort before lower case, so pin_Cheapest_text (2131034275) and
		 * pin_Sponsored_text (2131034276) come before pin_banner_border (2131034277).
		 */
		public static final int ltk_suk_pin_Cheapest_text = 2131034275;
		public static final int ltk_suk_pin_Sponsored_text = 2131034276;
		public static final int ltk_suk_pin_banner_border = 2131034277;
		public static final int ltk_suk_red = 2131034278;
		public static final int ltk_suk_solid_black = 2131034279;
		public static final int ltk_suk_solid_gray = 2131034280;
		/**
		 * ltk_suk_transparent takes 2131034281, ahead of its _blue, _gray and _white variants at
		 * 2131034282 to 2131034284, because the shorter prefix sorts first.
		 */
		public static final int ltk_suk_transparent = 2131034281;
		public static final int ltk_suk_transparent_blue = 2131034282;
		public static final int ltk_suk_transparent_gray = 2131034283;
		public static final int ltk_suk_transparent_white = 2131034284;
		public static final int ltk_suk_unredeemable_coupon_text = 2131034285;
		public static final int ltk_suk_white = 2131034286;
		public static final int ltk_suk_white_text = 2131034287;
		/**
		 * This closes the group at 2131034288, the highest Color2 value.
		 */
		public static final int ltk_suk_wide_divider_color = 2131034288;
	}

	/**
	 * Animator holds nine ids, the lowest in the class, filling 2130771968 to 2130771976 with no
	 * gap. In this group each slide_down name sits directly before its slide_up partner, one
	 * apart, but only because of name order.
	 */
	public static final class Animator {
		public static final int com_evridor_navui_widget_lineguidence_bottom_slide_down = 2130771968;
		public static final int com_evridor_navui_widget_lineguidence_bottom_slide_up = 2130771969;
		public static final int com_evridor_navui_widget_lineguidence_top_slide_down = 2130771970;
		public static final int com_evridor_navui_widget_lineguidence_top_slide_up = 2130771971;
		public static final int com_evridor_navui_widget_rtsheader_slide_in_left = 2130771972;
		public static final int com_evridor_navui_widget_rtsheader_slide_in_right = 2130771973;
		public static final int com_evridor_navui_widget_rtsheader_slide_out_left = 2130771974;
		public static final int com_evridor_navui_widget_rtsheader_slide_out_right = 2130771975;
		/**
		 * ltk_suk_ sorts after com_, so this id takes the last Animator value, 2130771976.
		 */
		public static final int ltk_suk_progress_wheel = 2130771976;
	}

	/**
	 * Anim starts at 2130837504, exactly 65536 above Animator's first value. Its twelve ids run to
	 * 2130837515 without a gap. Each _in name is one below its _out partner, for example fade_in
	 * at 2130837504 and fade_out at 2130837505.
	 */
	public static final class Anim {
		public static final int com_evridor_navui_widget_fade_in = 2130837504;
		public static final int com_evridor_navui_widget_fade_out = 2130837505;
		public static final int com_evridor_navui_widget_flutter_in = 2130837506;
		public static final int com_evridor_navui_widget_flutter_out = 2130837507;
		public static final int com_evridor_navui_widget_footer_slide_down = 2130837508;
		public static final int com_evridor_navui_widget_footer_slide_up = 2130837509;
		public static final int com_evridor_navui_widget_loading_footer_slide_down = 2130837510;
		public static final int com_evridor_navui_widget_loading_footer_slide_up = 2130837511;
		public static final int com_evridor_navui_widget_loading_header_slide_down = 2130837512;
		public static final int com_evridor_navui_widget_loading_header_slide_up = 2130837513;
		public static final int com_evridor_navui_widget_pure_fade_in = 2130837514;
		public static final int com_evridor_navui_widget_pure_fade_out = 2130837515;
	}

	/**
	 * Array starts at 2130903040, again exactly 65536 above the start of Anim. Its first three
	 * ids, 2130903040 to 2130903042, are consecutive.
	 */
	public static final class Array {
		public static final int com_evridor_billing_nav_screenshots = 2130903040;
		public static final int com_evridor_billing_purchase_gallery_captions = 2130903041;
		public static final int com_evridor_billing_purchase_gallery_headers = 2130903042;
		/**
		 * The value jumps from 2130903042 to 2130903062, twenty higher. These ids sit next to each
		 * other in the list but are far apart in value.
		 */
		public static final int ltk_suk_location_mgr_items = 2130903062;
		public static final int ltk_suk_movie_list_filters = 2130903063;
	}

	/**
	 * Attr holds 30 attribute-named ids from 2130968578 to 2130968617, between Array's range and
	 * Color2's. Its first value is 2 above 2130968576, which is Array's start plus 65536.
	 */
	public static final class Attr {
		public static final int animSwitchIn = 2130968578;
		public static final int animSwitchOut = 2130968579;
		public static final int backContentLayout = 2130968580;
		/**
		 * buttonSize jumps from 2130968580 to 2130968586, the widest step between neighbours in
		 * Attr.
		 */
		public static final int buttonSize = 2130968586;
		public static final int centerLayout = 2130968587;
		public static final int circleCrop = 2130968588;
		public static final int colorScheme = 2130968589;
		public static final int columnNumber = 2130968590;
		/**
		 * content sorts before contentLayout because a name that is a prefix of another comes
		 * first, giving 2130968591 and then 2130968592. imageAspectRatio and
		 * imageAspectRatioAdjust follow the same rule.
		 */
		public static final int content = 2130968591;
		public static final int contentLayout = 2130968592;
		public static final int drawSelectorOnTop = 2130968593;
		public static final int editable = 2130968595;
		public static final int expand = 2130968596;
		public static final int imageAspectRatio = 2130968599;
		public static final int imageAspectRatioAdjust = 2130968600;
		/**
		 * The lg_ names come before the ltk_nkui_ names because 'g' precedes 't', and all of them
		 * precede minColumnWidth at 2130968609.
		 */
		public static final int lg_highlightColor = 2130968601;
		public static final int lg_nonhighlightColor = 2130968602;
		public static final int ltk_nkui_allowSingleTap = 2130968603;
		public static final int ltk_nkui_drawer_handle = 2130968604;
		public static final int ltk_nkui_flingTriggerProportion = 2130968605;
		public static final int ltk_nkui_flingTriggerVelocity = 2130968606;
		public static final int ltk_nkui_indeterminate = 2130968607;
		public static final int ltk_nkui_loadingtext = 2130968608;
		public static final int minColumnWidth = 2130968609;
		/**
		 * Short names such as mode, content and top are unique only within Attr. A constant of the
		 * same name in another group would be told apart only by its nested class.
		 */
		public static final int mode = 2130968610;
		public static final int nextTurnColor = 2130968611;
		public static final int scopeUris = 2130968612;
		public static final int slidingOffset = 2130968615;
		public static final int textSize = 2130968616;
		/**
		 * top closes the group at 2130968617, the highest Attr value. slidingOffset at 2130968615
		 * sits three above scopeUris.
		 */
		public static final int top = 2130968617;
	}
}
