/*
 * Holds a flat table of int identifiers, one per name, inside the nested holder Drawable2, which
 * the outer final class only scopes. No code here runs: every value is a static final int fixed at
 * compile time, so the class has no state, no required call order and no lifecycle. The 312
 * constants run from 0x7f0700cd to 0x7f070204 in one unbroken sequence. Names appear in ascending
 * order, and each value is exactly one higher than the value on the line above. Every value shares
 * the upper half 0x7f07, so the whole table is one contiguous block of numbers.
 */
package com.jalnetec.app.nexgen;

/**
 * Final and with no fields or methods of its own, this class only scopes the nested holder. Java
 * still supplies a default constructor, but an instance would carry nothing, so the constants are
 * reached through the type name alone.
 */
public final class ResourceIds {

	/**
	 * Each field is a static final int set from a literal, which makes it a compile-time constant.
	 * The compiler copies the number into every class that reads it, so changing a value here does
	 * not reach already compiled callers until they are rebuilt as well. Because they are
	 * constants, callers can also use them as switch case labels, where two equal values would
	 * stop compilation.
	 */
	public static final class Drawable2 {
		/**
		 * First entry of the block. 0x7f0700cd is 0x7f070000 plus 0xcd, that is 2131165184 + 205 =
		 * 2131165389 in decimal, which is how it shows when printed as a plain int. The top byte
		 * 0x7f is below 0x80, so every value in the class is positive, and signed comparison
		 * orders them the same way as their hex form.
		 */
		public static final int com_evridor_navui_routeoptions_bg_shape = 0x7f0700cd;
		public static final int com_evridor_navui_routeoptions_table_bg = 0x7f0700ce;
		/**
		 * The selector and its selected and unselected shapes are three separate ids, 0x7f0700cf
		 * to 0x7f0700d1. Nothing links them in code, so each must be referenced by its own name.
		 */
		public static final int com_evridor_navui_routeoptions_table_bg_selector = 0x7f0700cf;
		public static final int com_evridor_navui_routeoptions_table_bg_shape_selected = 0x7f0700d0;
		public static final int com_evridor_navui_routeoptions_table_bg_shape_unselected = 0x7f0700d1;
		/**
		 * Six map entries pair the letters a, b and c with a gray and a green variant, gray first
		 * for each letter. a_gray is 0x7f0700d2, a_green is 0x7f0700d3, and c_green ends the run
		 * at 0x7f0700d7. Only the names tie a pair together, so code that switches between them
		 * has to name both.
		 */
		public static final int com_evridor_navui_rs_map_a_gray = 0x7f0700d2;
		public static final int com_evridor_navui_rs_map_a_green = 0x7f0700d3;
		public static final int com_evridor_navui_rs_map_b_gray = 0x7f0700d4;
		public static final int com_evridor_navui_rs_map_b_green = 0x7f0700d5;
		public static final int com_evridor_navui_rs_map_c_gray = 0x7f0700d6;
		public static final int com_evridor_navui_rs_map_c_green = 0x7f0700d7;
		/**
		 * The tab set mirrors the map set one block later. tab_a_gray at 0x7f0700d8 is exactly six
		 * above map_a_gray at 0x7f0700d2, because the six map entries come first.
		 */
		public static final int com_evridor_navui_rs_tab_a_gray = 0x7f0700d8;
		public static final int com_evridor_navui_rs_tab_a_green = 0x7f0700d9;
		public static final int com_evridor_navui_rs_tab_b_gray = 0x7f0700da;
		public static final int com_evridor_navui_rs_tab_b_green = 0x7f0700db;
		public static final int com_evridor_navui_rs_tab_c_gray = 0x7f0700dc;
		public static final int com_evridor_navui_rs_tab_c_green = 0x7f0700dd;
		public static final int com_evridor_navui_rts_back_arrow = 0x7f0700de;
		public static final int com_evridor_navui_rts_cancel_icon = 0x7f0700df;
		public static final int com_evridor_navui_rts_overlay_selector = 0x7f0700e0;
		/**
		 * The carousel pair differs by one: off is 0x7f0700e1 and on is 0x7f0700e2. Off comes
		 * first only because 'f' sorts before 'n'.
		 */
		public static final int com_evridor_navui_rtsheader_carousel_off = 0x7f0700e1;
		public static final int com_evridor_navui_rtsheader_carousel_on = 0x7f0700e2;
		public static final int com_evridor_navui_stackedmaneuver_background = 0x7f0700e3;
		public static final int com_evridor_navui_start_flag = 0x7f0700e4;
		/**
		 * start_icon and start_icon_new are separate constants, 0x7f0700e5 and 0x7f0700e6, not
		 * aliases. Moving a caller from one to the other changes the number it passes.
		 */
		public static final int com_evridor_navui_start_icon = 0x7f0700e5;
		public static final int com_evridor_navui_start_icon_new = 0x7f0700e6;
		public static final int com_evridor_navui_tips_nav_new = 0x7f0700e7;
		public static final int com_evridor_navui_tips_rs_new = 0x7f0700e8;
		public static final int com_evridor_navui_toast = 0x7f0700e9;
		/**
		 * Five circle states take 0x7f0700ea to 0x7f0700ee: empty, gray, green, red and yellow.
		 * Their order is alphabetical, so no ranking among them can be read from the numbers.
		 */
		public static final int com_evridor_navui_traffic_circle_empty = 0x7f0700ea;
		public static final int com_evridor_navui_traffic_circle_gray = 0x7f0700eb;
		public static final int com_evridor_navui_traffic_circle_green = 0x7f0700ec;
		public static final int com_evridor_navui_traffic_circle_red = 0x7f0700ed;
		public static final int com_evridor_navui_traffic_circle_yellow = 0x7f0700ee;
		public static final int com_evridor_navui_traffic_congestion = 0x7f0700ef;
		/**
		 * Each delay colour has a plain entry and a twin ending in 1, always on adjacent values.
		 * delay_gray is 0x7f0700f0 and delay_gray1 is 0x7f0700f1, running through delay_yellow1 at
		 * 0x7f0700f7, eight constants in all.
		 */
		public static final int com_evridor_navui_traffic_delay_gray = 0x7f0700f0;
		public static final int com_evridor_navui_traffic_delay_gray1 = 0x7f0700f1;
		public static final int com_evridor_navui_traffic_delay_green = 0x7f0700f2;
		public static final int com_evridor_navui_traffic_delay_green1 = 0x7f0700f3;
		public static final int com_evridor_navui_traffic_delay_red = 0x7f0700f4;
		public static final int com_evridor_navui_traffic_delay_red1 = 0x7f0700f5;
		public static final int com_evridor_navui_traffic_delay_yellow = 0x7f0700f6;
		public static final int com_evridor_navui_traffic_delay_yellow1 = 0x7f0700f7;
		/**
		 * Down comes before up here, 0x7f0700f8 then 0x7f0700f9, purely by name order.
		 */
		public static final int com_evridor_navui_traffic_dropdown_arrow_down = 0x7f0700f8;
		public static final int com_evridor_navui_traffic_dropdown_arrow_up = 0x7f0700f9;
		public static final int com_evridor_navui_traffic_incident = 0x7f0700fa;
		/**
		 * Nine overlay entries cross three colours with first, last and middle positions. The low
		 * byte rolls over inside this run: red_last at 0x7f0700ff is followed by red_middle at
		 * 0x7f070100. Masking these ids with 0xff would therefore map red_middle to 0 and break
		 * its order against red_last.
		 */
		public static final int com_evridor_navui_traffic_orange_first_item_overlay = 0x7f0700fb;
		public static final int com_evridor_navui_traffic_orange_last_item_overlay = 0x7f0700fc;
		public static final int com_evridor_navui_traffic_orange_middle_item_overlay = 0x7f0700fd;
		public static final int com_evridor_navui_traffic_red_first_item_overlay = 0x7f0700fe;
		public static final int com_evridor_navui_traffic_red_last_item_overlay = 0x7f0700ff;
		public static final int com_evridor_navui_traffic_red_middle_item_overlay = 0x7f070100;
		public static final int com_evridor_navui_traffic_yellow_first_item_overlay = 0x7f070101;
		public static final int com_evridor_navui_traffic_yellow_last_item_overlay = 0x7f070102;
		public static final int com_evridor_navui_traffic_yellow_middle_item_overlay = 0x7f070103;
		/**
		 * turnlist_overlay at 0x7f070104 and the yellow traffic overlay after it are single
		 * entries with no paired variants.
		 */
		public static final int com_evridor_navui_turnlist_overlay = 0x7f070104;
		public static final int com_evridor_navui_yellow_traffic_overlay = 0x7f070105;
		/**
		 * Five notification entries at 0x7f070106 to 0x7f07010a are followed by six notikit
		 * entries at 0x7f07010b to 0x7f070110. The two prefixes share nothing in code beyond
		 * sitting next to each other in name order.
		 */
		public static final int com_evridor_notification_list_item_backview_bg = 0x7f070106;
		public static final int com_evridor_notification_list_item_unread_bg = 0x7f070107;
		public static final int com_evridor_notification_noti_count_indicator_bg = 0x7f070108;
		public static final int com_evridor_notification_noti_list_item_swip_bg = 0x7f070109;
		public static final int com_evridor_notification_undo_panel_bg = 0x7f07010a;
		public static final int com_evridor_notikit_delete = 0x7f07010b;
		public static final int com_evridor_notikit_msg_large_icon = 0x7f07010c;
		public static final int com_evridor_notikit_msg_small_icon = 0x7f07010d;
		public static final int com_evridor_notikit_navigation = 0x7f07010e;
		public static final int com_evridor_notikit_share = 0x7f07010f;
		public static final int com_evridor_notikit_undo_icon = 0x7f070110;
		public static final int common_full_open_on_phone = 0x7f070111;
		/**
		 * Eighteen sign-in button entries fill 0x7f070112 to 0x7f070123, split into an icon set
		 * and a text set of nine each. Each set has dark and light variants with focused, normal
		 * and normal_background forms, plus one disabled entry. So icon_dark is 0x112 and
		 * text_dark sits nine later at 0x11b.
		 */
		public static final int common_google_signin_btn_icon_dark = 0x7f070112;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f070113;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f070114;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070115;
		public static final int common_google_signin_btn_icon_disabled = 0x7f070116;
		public static final int common_google_signin_btn_icon_light = 0x7f070117;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f070118;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f070119;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f07011a;
		public static final int common_google_signin_btn_text_dark = 0x7f07011b;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f07011c;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f07011d;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f07011e;
		public static final int common_google_signin_btn_text_disabled = 0x7f07011f;
		public static final int common_google_signin_btn_text_light = 0x7f070120;
		public static final int common_google_signin_btn_text_light_focused = 0x7f070121;
		public static final int common_google_signin_btn_text_light_normal = 0x7f070122;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f070123;
		/**
		 * From here the names drop the long shared prefixes, but they stay in the same sequence:
		 * congestion takes 0x7f070124, right after the last sign-in entry at 0x7f070123.
		 */
		public static final int congestion = 0x7f070124;
		public static final int detail_navigation_button_selector = 0x7f070125;
		public static final int detailscard_header_fade_tile = 0x7f070126;
		public static final int detailscard_topfade_tile = 0x7f070127;
		public static final int dialog_btn_bg = 0x7f070128;
		public static final int divider_horizontal_dim_gray = 0x7f070129;
		/**
		 * doppler and doppler_bar_background are adjacent, 0x7f07012a and 0x7f07012b, because a
		 * name sorts directly before any longer name that starts with it.
		 */
		public static final int doppler = 0x7f07012a;
		public static final int doppler_bar_background = 0x7f07012b;
		public static final int down_icon = 0x7f07012c;
		public static final int drop_down_menu = 0x7f07012d;
		public static final int edittext_selector = 0x7f07012e;
		public static final int empty_photo = 0x7f07012f;
		public static final int explore = 0x7f070130;
		public static final int favorites = 0x7f070131;
		public static final int feedback_button_border = 0x7f070132;
		public static final int feedback_edit_box_bg = 0x7f070133;
		public static final int feedback_text_border = 0x7f070134;
		/**
		 * Five followme entries: button and button_pressed at 0x7f070135 and 0x7f070136, then
		 * compass, then off at 0x7f070138 just before on at 0x7f070139.
		 */
		public static final int followme_button = 0x7f070135;
		public static final int followme_button_pressed = 0x7f070136;
		public static final int followme_compass = 0x7f070137;
		public static final int followme_off = 0x7f070138;
		public static final int followme_on = 0x7f070139;
		public static final int footer_actionbar = 0x7f07013a;
		/**
		 * Seven footer icons span 0x7f07013b to 0x7f070141. list and more each have a _down
		 * variant. more also has _on, which falls after _down because 'd' sorts before 'o'.
		 */
		public static final int footer_icon_goto = 0x7f07013b;
		public static final int footer_icon_list = 0x7f07013c;
		public static final int footer_icon_list_down = 0x7f07013d;
		public static final int footer_icon_map = 0x7f07013e;
		public static final int footer_icon_more = 0x7f07013f;
		public static final int footer_icon_more_down = 0x7f070140;
		public static final int footer_icon_more_on = 0x7f070141;
		public static final int ftt_last_screen = 0x7f070142;
		/**
		 * Eleven marquee entries at 0x7f070143 to 0x7f07014d form graphic and icon pairs for four
		 * topics, plus a bubble and two dots. The gray dot at 0x7f070148 and the white dot at
		 * 0x7f07014d end up apart because of name order.
		 */
		public static final int ftt_marquee_bubble = 0x7f070143;
		public static final int ftt_marquee_explore_graphic = 0x7f070144;
		public static final int ftt_marquee_explore_icon = 0x7f070145;
		public static final int ftt_marquee_gas_graphic = 0x7f070146;
		public static final int ftt_marquee_gas_icon = 0x7f070147;
		public static final int ftt_marquee_gray_dot = 0x7f070148;
		public static final int ftt_marquee_roadsideassistance_graphic = 0x7f070149;
		public static final int ftt_marquee_roadsideassistance_icon = 0x7f07014a;
		public static final int ftt_marquee_weather_graphic = 0x7f07014b;
		public static final int ftt_marquee_weather_icon = 0x7f07014c;
		public static final int ftt_marquee_white_dot = 0x7f07014d;
		public static final int gas = 0x7f07014e;
		public static final int getting_started = 0x7f07014f;
		/**
		 * These two entries differ only in the word before color_18 and by one in value.
		 */
		public static final int googleg_disabled_color_18 = 0x7f070150;
		public static final int googleg_standard_color_18 = 0x7f070151;
		public static final int gray_button = 0x7f070152;
		public static final int gray_button_pressed = 0x7f070153;
		public static final int gray_gradient = 0x7f070154;
		public static final int header_actionbar = 0x7f070155;
		public static final int header_button_selector = 0x7f070156;
		public static final int highway_signs_thumb = 0x7f070157;
		/**
		 * ic_launcher is 0x7f070158, or 2131165528 in decimal, the form it takes in a plain int
		 * log line.
		 */
		public static final int ic_launcher = 0x7f070158;
		public static final int ic_menu_archive = 0x7f070159;
		public static final int ic_menu_compose = 0x7f07015a;
		/**
		 * The addfav entry and its disabled form are adjacent, 0x7f07015b and 0x7f07015c. Showing
		 * the disabled look means passing the second constant, since nothing derives one from the
		 * other.
		 */
		public static final int icon_arrival_addfav = 0x7f07015b;
		public static final int icon_arrival_addfav_disable = 0x7f07015c;
		public static final int icon_arrival_sharedestination = 0x7f07015d;
		public static final int icon_audio_low = 0x7f07015e;
		public static final int icon_explore = 0x7f07015f;
		public static final int icon_list = 0x7f070160;
		public static final int icon_whatsnew_reddot = 0x7f070161;
		public static final int interest_big = 0x7f070162;
		public static final int laneguidance_left = 0x7f070163;
		public static final int laneguidance_right = 0x7f070164;
		public static final int laneguidance_strip = 0x7f070165;
		public static final int left_arrow = 0x7f070166;
		public static final int left_menu_item_selector = 0x7f070167;
		public static final int letsgo = 0x7f070168;
		public static final int list_bubble = 0x7f070169;
		public static final int list_item_selector = 0x7f07016a;
		/**
		 * Four list_selector_background states, disabled, focus, longpress and pressed, take
		 * consecutive values 0x7f07016b to 0x7f07016e.
		 */
		public static final int list_selector_background_disabled = 0x7f07016b;
		public static final int list_selector_background_focus = 0x7f07016c;
		public static final int list_selector_background_longpress = 0x7f07016d;
		public static final int list_selector_background_pressed = 0x7f07016e;
		public static final int local_info_pin = 0x7f07016f;
		public static final int locate_me_btn_selector = 0x7f070170;
		public static final int logo = 0x7f070171;
		public static final int logo_vznav_splash = 0x7f070172;
		/**
		 * The ltk_suk prefix starts at 0x7f070173 and covers every remaining entry. That is 146
		 * constants up to 0x7f070204, the largest group in the class.
		 */
		public static final int ltk_suk_add_gray = 0x7f070173;
		public static final int ltk_suk_add_icon = 0x7f070174;
		public static final int ltk_suk_add_interest_view_bg = 0x7f070175;
		public static final int ltk_suk_add_quick_search_header = 0x7f070176;
		public static final int ltk_suk_arrow_down = 0x7f070177;
		public static final int ltk_suk_arrow_gray_right = 0x7f070178;
		public static final int ltk_suk_arrow_large = 0x7f070179;
		public static final int ltk_suk_arrow_up = 0x7f07017a;
		public static final int ltk_suk_arrow_white_down = 0x7f07017b;
		public static final int ltk_suk_arrow_white_left = 0x7f07017c;
		public static final int ltk_suk_arrow_white_right = 0x7f07017d;
		public static final int ltk_suk_arrow_white_up = 0x7f07017e;
		public static final int ltk_suk_bg_holo_light = 0x7f07017f;
		public static final int ltk_suk_bookmark_small = 0x7f070180;
		/**
		 * Two selector entries surround the normal and pressed states their names refer to. All
		 * four have their own ids, 0x7f070181 to 0x7f070184.
		 */
		public static final int ltk_suk_button_background_selector = 0x7f070181;
		public static final int ltk_suk_button_normal = 0x7f070182;
		public static final int ltk_suk_button_pressed = 0x7f070183;
		public static final int ltk_suk_button_selector = 0x7f070184;
		public static final int ltk_suk_category_bg = 0x7f070185;
		public static final int ltk_suk_checkmark_holo_light = 0x7f070186;
		public static final int ltk_suk_coupon_code_bg = 0x7f070187;
		public static final int ltk_suk_coupon_detail_redeem_btn_bg = 0x7f070188;
		public static final int ltk_suk_coupon_offertextshort_bg = 0x7f070189;
		public static final int ltk_suk_coupon_redeem_bullet = 0x7f07018a;
		public static final int ltk_suk_coupon_redeem_content_bg = 0x7f07018b;
		public static final int ltk_suk_coupon_redeem_header = 0x7f07018c;
		public static final int ltk_suk_coupon_validation_bg = 0x7f07018d;
		public static final int ltk_suk_delete = 0x7f07018e;
		/**
		 * The delete_category entries list focused, off, pressed and then selector at 0x7f07018f
		 * to 0x7f070192. The selector comes last only through name order.
		 */
		public static final int ltk_suk_delete_category_focused = 0x7f07018f;
		public static final int ltk_suk_delete_category_off = 0x7f070190;
		public static final int ltk_suk_delete_category_pressed = 0x7f070191;
		public static final int ltk_suk_delete_category_selector = 0x7f070192;
		public static final int ltk_suk_delete_icon = 0x7f070193;
		public static final int ltk_suk_delete_text = 0x7f070194;
		public static final int ltk_suk_detail_bg = 0x7f070195;
		public static final int ltk_suk_detail_bg_gradient = 0x7f070196;
		public static final int ltk_suk_detail_fullscreen_bg = 0x7f070197;
		public static final int ltk_suk_detail_header_pressed = 0x7f070198;
		public static final int ltk_suk_detail_module_bg_white = 0x7f070199;
		public static final int ltk_suk_detailscard_topfade_tile = 0x7f07019a;
		public static final int ltk_suk_dialog_popup_bg = 0x7f07019b;
		public static final int ltk_suk_dislike = 0x7f07019c;
		public static final int ltk_suk_divider_horizontal_dim_gray = 0x7f07019d;
		public static final int ltk_suk_down_arrow = 0x7f07019e;
		public static final int ltk_suk_down_icon = 0x7f07019f;
		/**
		 * Each dropdown arrow direction has a plain entry and a _gray entry right after it: down
		 * 0x7f0701a0, down_gray 0x7f0701a1, up 0x7f0701a2, up_gray 0x7f0701a3.
		 */
		public static final int ltk_suk_dropdown_arrow_down = 0x7f0701a0;
		public static final int ltk_suk_dropdown_arrow_down_gray = 0x7f0701a1;
		public static final int ltk_suk_dropdown_arrow_up = 0x7f0701a2;
		public static final int ltk_suk_dropdown_arrow_up_gray = 0x7f0701a3;
		public static final int ltk_suk_edit_icon = 0x7f0701a4;
		public static final int ltk_suk_edittext_bg = 0x7f0701a5;
		/**
		 * The focused edittext background at 0x7f0701a6 sits between the plain background and the
		 * selector, again by name order rather than by role.
		 */
		public static final int ltk_suk_edittext_bg_focused = 0x7f0701a6;
		public static final int ltk_suk_edittext_selector = 0x7f0701a7;
		public static final int ltk_suk_empty_photo = 0x7f0701a8;
		public static final int ltk_suk_ent_name = 0x7f0701a9;
		public static final int ltk_suk_entertainment_logo = 0x7f0701aa;
		public static final int ltk_suk_entertainment_logo_gold = 0x7f0701ab;
		public static final int ltk_suk_event_item_bg = 0x7f0701ac;
		/**
		 * The explore_ic run starts here at 0x7f0701ad and reaches the end of the class. That is
		 * 88 constants, counting category icons and numbered entries together.
		 */
		public static final int ltk_suk_explore_ic_airports = 0x7f0701ad;
		public static final int ltk_suk_explore_ic_aquariums = 0x7f0701ae;
		public static final int ltk_suk_explore_ic_art = 0x7f0701af;
		public static final int ltk_suk_explore_ic_atms = 0x7f0701b0;
		public static final int ltk_suk_explore_ic_auto_repair = 0x7f0701b1;
		public static final int ltk_suk_explore_ic_automotive = 0x7f0701b2;
		/**
		 * From 0x7f0701b3 to 0x7f0701e6, 52 entries carry a b-prefixed number in their names. The
		 * value does not encode that number: b0001 sits at 0x7f0701b3, not at anything derived
		 * from 1, so getting from a number to an id needs an explicit mapping. The two entries
		 * sharing 0051 differ only in the words after it and get 0x7f0701e5 and 0x7f0701e6.
		 */
		public static final int ltk_suk_explore_ic_b0001_walmart = 0x7f0701b3;
		public static final int ltk_suk_explore_ic_b0002_starbucks = 0x7f0701b4;
		public static final int ltk_suk_explore_ic_b0003_mcdonalds = 0x7f0701b5;
		public static final int ltk_suk_explore_ic_b0004_home_depot = 0x7f0701b6;
		public static final int ltk_suk_explore_ic_b0005_target = 0x7f0701b7;
		public static final int ltk_suk_explore_ic_b0006_walgreens = 0x7f0701b8;
		public static final int ltk_suk_explore_ic_b0007_bank_of_america = 0x7f0701b9;
		public static final int ltk_suk_explore_ic_b0008_holiday_inn = 0x7f0701ba;
		public static final int ltk_suk_explore_ic_b0009_hampton_inn = 0x7f0701bb;
		public static final int ltk_suk_explore_ic_b0010_burger_king = 0x7f0701bc;
		public static final int ltk_suk_explore_ic_b0011_lowes = 0x7f0701bd;
		public static final int ltk_suk_explore_ic_b0012_subway = 0x7f0701be;
		public static final int ltk_suk_explore_ic_b0013_dunkin_donuts = 0x7f0701bf;
		public static final int ltk_suk_explore_ic_b0014_taco_bell = 0x7f0701c0;
		public static final int ltk_suk_explore_ic_b0015_marriot = 0x7f0701c1;
		public static final int ltk_suk_explore_ic_b0016_costco = 0x7f0701c2;
		public static final int ltk_suk_explore_ic_b0017_sams_club = 0x7f0701c3;
		public static final int ltk_suk_explore_ic_b0018_best_buy = 0x7f0701c4;
		public static final int ltk_suk_explore_ic_b0019_wells_fargo = 0x7f0701c5;
		public static final int ltk_suk_explore_ic_b0020_pizza_hut = 0x7f0701c6;
		public static final int ltk_suk_explore_ic_b0021_auto_zone = 0x7f0701c7;
		public static final int ltk_suk_explore_ic_b0022_wendys = 0x7f0701c8;
		public static final int ltk_suk_explore_ic_b0023_dairy_queen = 0x7f0701c9;
		public static final int ltk_suk_explore_ic_b0024_ihop = 0x7f0701ca;
		public static final int ltk_suk_explore_ic_b0025_olive_garden = 0x7f0701cb;
		public static final int ltk_suk_explore_ic_b0026_dennys = 0x7f0701cc;
		public static final int ltk_suk_explore_ic_b0027_courtyard_marriot = 0x7f0701cd;
		public static final int ltk_suk_explore_ic_b0028_hyatt = 0x7f0701ce;
		public static final int ltk_suk_explore_ic_b0029_chickfil_a = 0x7f0701cf;
		public static final int ltk_suk_explore_ic_b0030_chase_bank = 0x7f0701d0;
		public static final int ltk_suk_explore_ic_b0031_applebees = 0x7f0701d1;
		public static final int ltk_suk_explore_ic_b0032_panera_bread = 0x7f0701d2;
		public static final int ltk_suk_explore_ic_b0033_staples = 0x7f0701d3;
		public static final int ltk_suk_explore_ic_b0034_wawa = 0x7f0701d4;
		public static final int ltk_suk_explore_ic_b0035_cvs_pharmacy = 0x7f0701d5;
		public static final int ltk_suk_explore_ic_b0036_cracker_barrel = 0x7f0701d6;
		public static final int ltk_suk_explore_ic_b0037_trader_joes = 0x7f0701d7;
		public static final int ltk_suk_explore_ic_b0038_barnes_noble = 0x7f0701d8;
		public static final int ltk_suk_explore_ic_b0039_kfc = 0x7f0701d9;
		public static final int ltk_suk_explore_ic_b0040_sonic = 0x7f0701da;
		public static final int ltk_suk_explore_ic_b0041_bass_pro_shop = 0x7f0701db;
		public static final int ltk_suk_explore_ic_b0042_red_lobster = 0x7f0701dc;
		public static final int ltk_suk_explore_ic_b0043_golden_corral = 0x7f0701dd;
		public static final int ltk_suk_explore_ic_b0044_waffle_house = 0x7f0701de;
		public static final int ltk_suk_explore_ic_b0045_double_tree = 0x7f0701df;
		public static final int ltk_suk_explore_ic_b0046_petsmart = 0x7f0701e0;
		public static final int ltk_suk_explore_ic_b0047_kroger = 0x7f0701e1;
		public static final int ltk_suk_explore_ic_b0048_ikea = 0x7f0701e2;
		public static final int ltk_suk_explore_ic_b0049_chipotle = 0x7f0701e3;
		public static final int ltk_suk_explore_ic_b0050_bed_bath_beyond = 0x7f0701e4;
		public static final int ltk_suk_explore_ic_b0051_cricket_wireless = 0x7f0701e5;
		public static final int ltk_suk_explore_ic_b0051_verizonwireless = 0x7f0701e6;
		/**
		 * Plain category names resume after the numbered block because digits sort before letters,
		 * so banks follows b0051 at 0x7f0701e7.
		 */
		public static final int ltk_suk_explore_ic_banks = 0x7f0701e7;
		public static final int ltk_suk_explore_ic_barbers = 0x7f0701e8;
		public static final int ltk_suk_explore_ic_bars_brewery = 0x7f0701e9;
		public static final int ltk_suk_explore_ic_book_stores = 0x7f0701ea;
		public static final int ltk_suk_explore_ic_bowling_alleys = 0x7f0701eb;
		public static final int ltk_suk_explore_ic_bus_stations = 0x7f0701ec;
		public static final int ltk_suk_explore_ic_camp_grounds = 0x7f0701ed;
		public static final int ltk_suk_explore_ic_car_rentals = 0x7f0701ee;
		public static final int ltk_suk_explore_ic_car_washes = 0x7f0701ef;
		public static final int ltk_suk_explore_ic_casinos = 0x7f0701f0;
		/**
		 * Entries such as category, contact and customize are interleaved with place categories
		 * purely by alphabet, so an id range here does not select one kind of entry.
		 */
		public static final int ltk_suk_explore_ic_category = 0x7f0701f1;
		public static final int ltk_suk_explore_ic_coffee_shops = 0x7f0701f2;
		public static final int ltk_suk_explore_ic_contact = 0x7f0701f3;
		public static final int ltk_suk_explore_ic_conventions = 0x7f0701f4;
		public static final int ltk_suk_explore_ic_courts = 0x7f0701f5;
		public static final int ltk_suk_explore_ic_customize = 0x7f0701f6;
		public static final int ltk_suk_explore_ic_dentists = 0x7f0701f7;
		public static final int ltk_suk_explore_ic_doughnuts = 0x7f0701f8;
		public static final int ltk_suk_explore_ic_entertainment = 0x7f0701f9;
		public static final int ltk_suk_explore_ic_events = 0x7f0701fa;
		public static final int ltk_suk_explore_ic_family = 0x7f0701fb;
		public static final int ltk_suk_explore_ic_fast_food = 0x7f0701fc;
		public static final int ltk_suk_explore_ic_favorite = 0x7f0701fd;
		/**
		 * Continuous with the rest of the run, fire_stations ends at 0xff in its low byte
		 * (0x7f0701ff), and fishing follows at 0x7f070200.
		 */
		public static final int ltk_suk_explore_ic_ferry_terminal = 0x7f0701fe;
		public static final int ltk_suk_explore_ic_fire_stations = 0x7f0701ff;
		public static final int ltk_suk_explore_ic_fishing = 0x7f070200;
		public static final int ltk_suk_explore_ic_gas_stations = 0x7f070201;
		public static final int ltk_suk_explore_ic_golf_courses = 0x7f070202;
		public static final int ltk_suk_explore_ic_grocery = 0x7f070203;
		/**
		 * Last constant of the class: 0x7f070204 is 2131165700 in decimal, 311 steps above the
		 * first entry 0x7f0700cd. That matches 312 constants with no gap and no repeated value.
		 */
		public static final int ltk_suk_explore_ic_hardware = 0x7f070204;
	}
}
