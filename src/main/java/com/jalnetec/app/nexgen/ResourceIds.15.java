/*
 * Supplies named integer identifiers grouped by kind into six nested final holder classes, with no
 * methods and no state beyond the constants themselves. Each field is a static final int with a
 * literal initializer, so Java copies its value into every class that reads it at compile time.
 * Changing a number here therefore reaches a caller only once that caller is recompiled, and the
 * fields can serve as switch case labels. In each group the values are all distinct and form one
 * unbroken run, and sorting a group by value lists its names in character-code order. The group
 * runs start at SlideAnimation 2130771968, WidgetAnimation 2130837504, StringArray 2130903040,
 * Attr 2130968576 and Color2 2131034112, each 65536 above the last, while Dimen sits at
 * 2131100310–2131100358, so no two groups share a value.
 */
package com.jalnetec.app.nexgen;

/**
 * Nested constant holders that map resource names to their numeric identifiers
 * for dimensions, colours, attributes, string arrays, and animations.
 */
public final class ResourceIds {

	/**
	 * The 49 constants run one step apart from 2131100310 to 2131100358 in the order they are
	 * declared, which is name order. The run is packed, so no value inside it is free, and adding
	 * a name at its sorted place would move every later value up by one. For example, the four
	 * screen_content_margin entries take 2131100317 to 2131100320 in the order bottom, end, left,
	 * top, which is alphabetical rather than positional.
	 */
	public static final class Dimen {
		public static final int rts_pin_bubble_maxwidth = 2131100310;
		public static final int rts_pin_bubble_offset_x = 2131100311;
		public static final int rts_pin_bubble_offset_y = 2131100312;
		public static final int rts_pin_bubble_sub_title_margin_left_right = 2131100313;
		public static final int rts_pin_bubble_title_border = 2131100314;
		public static final int rts_pin_bubble_title_margin_left_right = 2131100315;
		public static final int rts_pin_bubble_title_margin_top_bottom = 2131100316;
		public static final int screen_content_margin_bottom = 2131100317;
		public static final int screen_content_margin_end = 2131100318;
		public static final int screen_content_margin_left = 2131100319;
		public static final int screen_content_margin_top = 2131100320;
		public static final int screen_header_fade_height = 2131100321;
		public static final int screen_header_height = 2131100322;
		/**
		 * The two text widths differ by one, 2131100323 for with_slide_icon and 2131100324 for
		 * without, because "with_" sorts before "witho" ('_' is 95 and 'o' is 111). The landscape
		 * box width then follows at 2131100325.
		 */
		public static final int search_box_text_width_with_slide_icon = 2131100323;
		public static final int search_box_text_width_without_slide_icon = 2131100324;
		public static final int search_box_width_landscape = 2131100325;
		public static final int splash_condition_text_margin_bottom = 2131100326;
		public static final int splash_letsgo_height = 2131100327;
		public static final int splash_letsgo_margin_bottom = 2131100328;
		public static final int splash_screen_bottom_margin = 2131100329;
		public static final int splash_screen_condition_translation = 2131100330;
		public static final int splash_screen_portrait_leftright_margin = 2131100331;
		public static final int splash_tcs_logo_margin_bottom = 2131100332;
		public static final int splash_tcs_logo_margin_start = 2131100333;
		public static final int splash_vz_logo_margin_start = 2131100334;
		public static final int splash_vz_logo_margin_top = 2131100335;
		public static final int splash_vz_logo_padding_start = 2131100336;
		public static final int ssb_text_height = 2131100337;
		public static final int suggestion_box_height = 2131100338;
		public static final int suggestion_box_margin_left = 2131100339;
		public static final int suggestion_box_margin_top = 2131100340;
		public static final int suggestion_box_mask_height = 2131100341;
		public static final int suggestion_box_text_height = 2131100342;
		public static final int suggestion_list_offset = 2131100343;
		/**
		 * The name is used exactly as spelled. Its landscape variant takes the next value,
		 * 2131100344 then 2131100345, and suggestion_list_offset comes just before at 2131100343
		 * because 'o' sorts before 'p'.
		 */
		public static final int suggestion_list_postion = 2131100344;
		public static final int suggestion_list_postion_landscape = 2131100345;
		/**
		 * The nine toolbar margins form three runs of three, one run per side: plain, with_button,
		 * with_offset. A name that is a prefix of another always sorts first, so for example left
		 * is 2131100349, left_with_button is 2131100350 and left_with_offset is 2131100351.
		 */
		public static final int toolbar_margin_bottom = 2131100346;
		public static final int toolbar_margin_bottom_with_button = 2131100347;
		public static final int toolbar_margin_bottom_with_offset = 2131100348;
		public static final int toolbar_margin_left = 2131100349;
		public static final int toolbar_margin_left_with_button = 2131100350;
		public static final int toolbar_margin_left_with_offset = 2131100351;
		public static final int toolbar_margin_right = 2131100352;
		public static final int toolbar_margin_right_with_button = 2131100353;
		public static final int toolbar_margin_right_with_offset = 2131100354;
		/**
		 * Each _land variant takes the value right after its base: left_margin is 2131100355 and
		 * _land is 2131100356; top_space is 2131100357 and _land is 2131100358, the last value in
		 * Dimen.
		 */
		public static final int traffic_detail_left_margin = 2131100355;
		public static final int traffic_detail_left_margin_land = 2131100356;
		public static final int traffic_detail_top_space = 2131100357;
		public static final int traffic_detail_top_space_land = 2131100358;
	}

	/**
	 * The 202 constants run one step apart from 2131034112 (actionbar_background) to 2131034313
	 * (white), ordered by character code rather than by readable order. A colour's identifier says
	 * nothing about the colour it names: white, ltk_suk_white and the other *_white entries are
	 * separate values, so comparing two of these ints compares only which entry was chosen.
	 */
	public static final class Color2 {
		public static final int actionbar_background = 2131034112;
		public static final int actionbar_btn_selected = 2131034113;
		public static final int actionbar_popup_background = 2131034114;
		public static final int actionbar_popup_text_color = 2131034115;
		public static final int actionbar_text_color = 2131034116;
		public static final int bg_gray = 2131034117;
		public static final int bg_pressed_gray = 2131034118;
		public static final int bg_white = 2131034119;
		public static final int black = 2131034120;
		public static final int black_lg_text = 2131034121;
		public static final int blue = 2131034122;
		public static final int bubble_selected_text_color = 2131034123;
		public static final int bubble_text_color = 2131034124;
		/**
		 * The com_evridor_billing_ colours have their own identifiers apart from the look-alike
		 * plain names. For example, com_evridor_billing_vz_red is 2131034132 and vz_red is
		 * 2131034311, so one cannot stand in for the other where an exact identifier is matched.
		 */
		public static final int com_evridor_billing_dark_gray7 = 2131034125;
		public static final int com_evridor_billing_dark_gray_text = 2131034126;
		public static final int com_evridor_billing_eden_gray = 2131034127;
		public static final int com_evridor_billing_eden_light = 2131034128;
		public static final int com_evridor_billing_light_gray = 2131034129;
		public static final int com_evridor_billing_pure_black = 2131034130;
		public static final int com_evridor_billing_translucent_gray = 2131034131;
		public static final int com_evridor_billing_vz_red = 2131034132;
		public static final int com_evridor_billing_white = 2131034133;
		public static final int com_evridor_navui_actionbar_button_bg_pressed = 2131034134;
		public static final int com_evridor_navui_button_bg_gray_pressed = 2131034135;
		public static final int com_evridor_navui_button_bg_pressed = 2131034136;
		public static final int com_evridor_navui_divider = 2131034137;
		public static final int com_evridor_navui_divider_1 = 2131034138;
		public static final int com_evridor_navui_divider_unselected = 2131034139;
		public static final int com_evridor_navui_fontcolor_additioninfo_text_color = 2131034140;
		public static final int com_evridor_navui_fontcolor_black = 2131034141;
		public static final int com_evridor_navui_fontcolor_disabled = 2131034142;
		public static final int com_evridor_navui_fontcolor_footer = 2131034143;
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
		 * This entry and the next use the prefix navuii, exactly as spelled. They sort after every
		 * navui_ entry because after "navui" the letter 'i' (105) comes later than '_' (95). So
		 * destination is 2131034170 while maneuver_origin sits two below at 2131034168, with the
		 * navfooter text colour between them.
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
		 * The eleven signin_btn entries form a dark set (2131034182–2131034186), a light set
		 * (2131034187–2131034191) and a tint (2131034192). In each set the bare name comes first,
		 * ahead of its _default, _disabled, _focused and _pressed variants, because a prefix sorts
		 * before its longer forms.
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
		public static final int dark_gray = 2131034193;
		public static final int dark_gray_text = 2131034194;
		public static final int default_doppler_opacity_text = 2131034195;
		public static final int default_doppler_progress = 2131034196;
		public static final int default_doppler_time_text = 2131034197;
		public static final int dialog_button = 2131034198;
		public static final int dialog_message = 2131034199;
		public static final int dialog_title = 2131034200;
		/**
		 * The doppler colours follow text order, not numeric order: doppler_1 is 2131034201,
		 * doppler_10 is 2131034202, doppler_11 is 2131034203 and doppler_2 is 2131034204, ending
		 * with doppler_9 at 2131034211. So adding n to doppler_1 does not give doppler_(1+n);
		 * doppler_1 + 1 is the value of doppler_10.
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
		public static final int footer = 2131034214;
		public static final int gray1 = 2131034215;
		public static final int gray2 = 2131034216;
		public static final int gray3 = 2131034217;
		public static final int gray4 = 2131034218;
		public static final int gray5 = 2131034219;
		public static final int gray6 = 2131034220;
		public static final int gray7 = 2131034221;
		public static final int gray8 = 2131034222;
		public static final int green_text = 2131034223;
		public static final int light_gray = 2131034224;
		public static final int list_selected = 2131034225;
		/**
		 * The double underscore is part of the name. It puts this entry first among the ltk_suk_
		 * colours at 2131034226, ahead of ltk_suk_add_custom_bg at 2131034227, because '_' (95)
		 * sorts before 'a' (97).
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
		public static final int ltk_suk_list_item_text_color_2 = 2131034267;
		public static final int ltk_suk_main_detail_action_module_text = 2131034268;
		public static final int ltk_suk_main_panel_text = 2131034269;
		public static final int ltk_suk_mainpanel_remove_header_bg = 2131034270;
		public static final int ltk_suk_mainpanel_remove_header_bg_drag_enter = 2131034271;
		public static final int ltk_suk_mainpanel_text_default = 2131034272;
		public static final int ltk_suk_mainpanel_text_highlite = 2131034273;
		public static final int ltk_suk_middle_gray = 2131034274;
		/**
		 * Uppercase letters sort before lowercase ones, so pin_Cheapest_text (2131034275) and
		 * pin_Sponsored_text (2131034276) come before pin_banner_border (2131034277): 'C' is 67
		 * and 'S' is 83, against 98 for 'b'.
		 */
		public static final int ltk_suk_pin_Cheapest_text = 2131034275;
		public static final int ltk_suk_pin_Sponsored_text = 2131034276;
		public static final int ltk_suk_pin_banner_border = 2131034277;
		public static final int ltk_suk_red = 2131034278;
		public static final int ltk_suk_solid_black = 2131034279;
		public static final int ltk_suk_solid_gray = 2131034280;
		public static final int ltk_suk_transparent = 2131034281;
		public static final int ltk_suk_transparent_blue = 2131034282;
		public static final int ltk_suk_transparent_gray = 2131034283;
		public static final int ltk_suk_transparent_white = 2131034284;
		public static final int ltk_suk_unredeemable_coupon_text = 2131034285;
		public static final int ltk_suk_white = 2131034286;
		public static final int ltk_suk_white_text = 2131034287;
		public static final int ltk_suk_wide_divider_color = 2131034288;
		public static final int main_panel_bar_bg = 2131034289;
		public static final int main_panel_btn_selected = 2131034290;
		public static final int main_view_bg = 2131034291;
		public static final int middle_gray = 2131034292;
		/**
		 * The four polyline colours take 2131034293 to 2131034296 in the order day_unhighlight,
		 * highlight, night_unhighlight, satellite_unhighlight, following their names and not any
		 * pairing of highlight states.
		 */
		public static final int polyline_default_day_unhighlight = 2131034293;
		public static final int polyline_default_highlight = 2131034294;
		public static final int polyline_default_night_unhighlight = 2131034295;
		public static final int polyline_satellite_unhighlight = 2131034296;
		public static final int red_text = 2131034297;
		public static final int reset_tips_button_text_color = 2131034298;
		public static final int skip_text_color = 2131034299;
		public static final int sliding_menu_bg = 2131034300;
		public static final int sliding_menu_divider = 2131034301;
		public static final int solid_blue = 2131034302;
		public static final int splashbg = 2131034303;
		public static final int startscreen_link_color = 2131034304;
		public static final int translucent_gray = 2131034305;
		public static final int transparent_bg = 2131034306;
		public static final int tutorial_description_color = 2131034307;
		public static final int tutorial_header2_color = 2131034308;
		public static final int tutorial_header_color = 2131034309;
		public static final int tutorial_spacer_color = 2131034310;
		public static final int vz_red = 2131034311;
		public static final int webview_dialog_bg = 2131034312;
		public static final int white = 2131034313;
	}

	/**
	 * The constants are declared in no particular order. Their 44 values still fill 2130968576 to
	 * 2130968619 with each value used exactly once, and listed by value they sort by name:
	 * aboveTouchMode 2130968576, allowSingleTap 2130968577, animSwitchIn 2130968578, up to
	 * viewBehind 2130968619. To check for a clash or find the next free value, sort by value
	 * rather than by the lines as written.
	 */
	public static final class Attr {
		public static final int columnNumber = 2130968590;
		/**
		 * This value is one above imageAspectRatio (2130968599), declared further down, because
		 * the shorter name is a prefix of this one and sorts first.
		 */
		public static final int imageAspectRatioAdjust = 2130968600;
		public static final int top = 2130968617;
		public static final int flingTriggerVelocity = 2130968598;
		/**
		 * The ltk_nkui_ attributes have identifiers apart from their bare namesakes.
		 * ltk_nkui_allowSingleTap is 2130968603 but allowSingleTap is 2130968577, and the
		 * drawer_handle, flingTriggerProportion and flingTriggerVelocity pairs are likewise
		 * distinct, so matching against one never matches the other.
		 */
		public static final int ltk_nkui_allowSingleTap = 2130968603;
		public static final int animSwitchIn = 2130968578;
		public static final int scopeUris = 2130968612;
		public static final int mode = 2130968610;
		public static final int buttonSize = 2130968586;
		public static final int circleCrop = 2130968588;
		public static final int textSize = 2130968616;
		public static final int behindScrollScale = 2130968584;
		public static final int contentLayout = 2130968592;
		public static final int ltk_nkui_indeterminate = 2130968607;
		public static final int drawSelectorOnTop = 2130968593;
		public static final int imageAspectRatio = 2130968599;
		public static final int ltk_nkui_flingTriggerProportion = 2130968605;
		public static final int ltk_nkui_flingTriggerVelocity = 2130968606;
		public static final int ltk_nkui_loadingtext = 2130968608;
		public static final int nextTurnColor = 2130968611;
		public static final int centerLayout = 2130968587;
		public static final int backContentLayout = 2130968580;
		public static final int ltk_nkui_drawer_handle = 2130968604;
		public static final int drawer_handle = 2130968594;
		public static final int shadowDrawable = 2130968613;
		public static final int slidingOffset = 2130968615;
		public static final int animSwitchOut = 2130968579;
		public static final int behindOffset = 2130968583;
		public static final int flingTriggerProportion = 2130968597;
		public static final int lg_highlightColor = 2130968601;
		public static final int behindFadeDegree = 2130968581;
		public static final int behindFadeEnabled = 2130968582;
		public static final int shadowWidth = 2130968614;
		public static final int expand = 2130968596;
		public static final int colorScheme = 2130968589;
		public static final int content = 2130968591;
		public static final int editable = 2130968595;
		public static final int viewAbove = 2130968618;
		public static final int minColumnWidth = 2130968609;
		public static final int lg_nonhighlightColor = 2130968602;
		public static final int viewBehind = 2130968619;
		public static final int allowSingleTap = 2130968577;
		public static final int behindTouchMode = 2130968585;
		public static final int aboveTouchMode = 2130968576;
	}

	/**
	 * The 26 constants are declared out of order but fill 2130903040 to 2130903065, each value
	 * used exactly once. By value, each list_X is directly followed by its list_X_value. For
	 * example, list_voice is 2130903057 and list_voice_value is 2130903058, and list_language is
	 * 2130903050 with list_language_value at 2130903051.
	 */
	public static final class StringArray {
		public static final int detail_screen_issue_types = 2130903043;
		public static final int list_distance_value = 2130903047;
		public static final int main_screen_issue_types = 2130903064;
		public static final int list_always_use_phone_speaker_value = 2130903045;
		/**
		 * One value array, 2130903061, follows two display arrays, list_warning_speed_kph at
		 * 2130903059 and list_warning_speed_mph at 2130903060. So speed is the one place where the
		 * display and value ids are not one-to-one in the sort.
		 */
		public static final int list_warning_speed_value = 2130903061;
		public static final int list_warning_speed_mph = 2130903060;
		public static final int list_voice_value = 2130903058;
		/**
		 * The three com_evridor_billing_ arrays take the lowest values, 2130903040 to 2130903042,
		 * since 'c' sorts before the 'd', 'l', 'm' and 'n' that begin every other name in this
		 * group.
		 */
		public static final int com_evridor_billing_nav_screenshots = 2130903040;
		public static final int list_temperature_value = 2130903056;
		public static final int nav_screen_issue_types = 2130903065;
		public static final int list_incall_prompt = 2130903048;
		public static final int list_language = 2130903050;
		public static final int ltk_suk_location_mgr_items = 2130903062;
		public static final int list_voice = 2130903057;
		public static final int list_temperature = 2130903055;
		public static final int ltk_suk_movie_list_filters = 2130903063;
		public static final int com_evridor_billing_purchase_gallery_captions = 2130903041;
		public static final int list_night_mode_value = 2130903053;
		public static final int list_incall_prompt_value = 2130903049;
		public static final int list_night_mode = 2130903052;
		public static final int list_always_use_phone_speaker = 2130903044;
		public static final int com_evridor_billing_purchase_gallery_headers = 2130903042;
		public static final int list_distance = 2130903046;
		public static final int list_privacy_prompt_value = 2130903054;
		public static final int list_warning_speed_kph = 2130903059;
		public static final int list_language_value = 2130903051;
	}

	/**
	 * The twelve constants run one step apart from 2130837504 to 2130837515 and are declared in
	 * value order. Each effect's in and out, or down and up, variants are adjacent: fade_in is
	 * 2130837504 and fade_out is 2130837505, and the loading footer and loading header each take
	 * two values in a row.
	 */
	public static final class WidgetAnimation {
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
		/**
		 * The pure_fade pair comes last at 2130837514 and 2130837515, after the loading_ entries,
		 * because 'p' sorts after 'l'. Its values are distinct from the plain fade_in and
		 * fade_out.
		 */
		public static final int com_evridor_navui_widget_pure_fade_in = 2130837514;
		public static final int com_evridor_navui_widget_pure_fade_out = 2130837515;
	}

	/**
	 * The fifteen constants run one step apart from 2130771968 to 2130771982 in declared order.
	 * This is the lowest base of all the groups, exactly 65536 below WidgetAnimation's first
	 * value. The rtsheader entries pair slide_in and slide_out per side at 2130771972 to
	 * 2130771975.
	 */
	public static final class SlideAnimation {
		public static final int com_evridor_navui_widget_lineguidence_bottom_slide_down = 2130771968;
		public static final int com_evridor_navui_widget_lineguidence_bottom_slide_up = 2130771969;
		public static final int com_evridor_navui_widget_lineguidence_top_slide_down = 2130771970;
		public static final int com_evridor_navui_widget_lineguidence_top_slide_up = 2130771971;
		public static final int com_evridor_navui_widget_rtsheader_slide_in_left = 2130771972;
		public static final int com_evridor_navui_widget_rtsheader_slide_in_right = 2130771973;
		public static final int com_evridor_navui_widget_rtsheader_slide_out_left = 2130771974;
		public static final int com_evridor_navui_widget_rtsheader_slide_out_right = 2130771975;
		/**
		 * ltk_suk_progress_wheel sits among the slide entries only because of where it falls in
		 * the name sort, between the com_evridor entries and slide_in_from_left.
		 */
		public static final int ltk_suk_progress_wheel = 2130771976;
		/**
		 * The slide_in_from_ names and the shorter slide_in_ names are separate entries.
		 * slide_in_from_left is 2130771977 and slide_in_left is 2130771979; the from_ forms sort
		 * first because 'f' comes before 'l'. The slide_out pair ends the group at 2130771981 and
		 * 2130771982.
		 */
		public static final int slide_in_from_left = 2130771977;
		public static final int slide_in_from_right = 2130771978;
		public static final int slide_in_left = 2130771979;
		public static final int slide_in_right = 2130771980;
		public static final int slide_out_left = 2130771981;
		public static final int slide_out_right = 2130771982;
	}

}
