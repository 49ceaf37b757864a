/*
 * Holds a table of named integer constants, all inside the nested StringIds holder, so callers
 * refer to them as ResourceIds.StringIds followed by the field name. There are no methods, no
 * mutable state and no call order to respect, because every member is a static final int fixed
 * when the class is compiled. The values form one unbroken ascending run, and the names appear in
 * plain character-code order, so a name's position in the list and its numeric value rise
 * together. Each field is a compile-time constant, so code that refers to one copies the number
 * into itself at build time instead of reading it from this class at run time.
 */
package com.jalnetec.app.nexgen;

// The nested StringIds class lists resource identifiers for text strings.
public final class ResourceIds {

	/**
	 * Every field here is public, static and final with a literal initializer, which makes each
	 * one a constant variable in the Java sense. That lets it serve as a case label in a switch,
	 * as an annotation argument, or inside any other constant expression. No two fields share a
	 * value, so a switch that lists several of them never hits a duplicate-label compile error.
	 */
	public static final class StringIds {
		/**
		 * Each value is exactly one more than the value of the field before it. This first one,
		 * 2131558978, is the lowest, and the run ends at 2131559309 with ltk_suk_unit_feet, which
		 * gives 2131559309 - 2131558978 + 1 = 332 distinct values for 332 fields. Inserting a new
		 * name in the middle of the sorted order while keeping the run unbroken would raise every
		 * later value by one. Code built against the old numbers, or data that stored them, would
		 * then point at a different name.
		 */
		public static final int com_evridor_navui_JULY=2131558978;
		public static final int com_evridor_navui_JUN=2131558979;
		public static final int com_evridor_navui_JUNE=2131558980;
		/**
		 * A name that is a prefix of another always sorts first, which is why M takes 2131558981
		 * and MAR takes 2131558982, and likewise JUN comes just before JUNE.
		 */
		public static final int com_evridor_navui_M=2131558981;
		public static final int com_evridor_navui_MAR=2131558982;
		public static final int com_evridor_navui_MARCH=2131558983;
		public static final int com_evridor_navui_MAY=2131558984;
		public static final int com_evridor_navui_MON=2131558985;
		public static final int com_evridor_navui_MONDAY=2131558986;
		public static final int com_evridor_navui_N=2131558987;
		public static final int com_evridor_navui_NE=2131558988;
		public static final int com_evridor_navui_NOV=2131558989;
		public static final int com_evridor_navui_NOVEMBER=2131558990;
		public static final int com_evridor_navui_NW=2131558991;
		public static final int com_evridor_navui_OCT=2131558992;
		public static final int com_evridor_navui_OCTOBER=2131558993;
		public static final int com_evridor_navui_S=2131558994;
		public static final int com_evridor_navui_SA=2131558995;
		public static final int com_evridor_navui_SAT=2131558996;
		public static final int com_evridor_navui_SATURDAY=2131558997;
		public static final int com_evridor_navui_SE=2131558998;
		public static final int com_evridor_navui_SEPT=2131558999;
		public static final int com_evridor_navui_SEPTEMBER=2131559000;
		public static final int com_evridor_navui_SU=2131559001;
		public static final int com_evridor_navui_SUN=2131559002;
		public static final int com_evridor_navui_SUNDAY=2131559003;
		public static final int com_evridor_navui_SW=2131559004;
		public static final int com_evridor_navui_TH=2131559005;
		public static final int com_evridor_navui_THUR=2131559006;
		public static final int com_evridor_navui_THURSDAY=2131559007;
		public static final int com_evridor_navui_TU=2131559008;
		public static final int com_evridor_navui_TUE=2131559009;
		public static final int com_evridor_navui_TUESDAY=2131559010;
		public static final int com_evridor_navui_W=2131559011;
		public static final int com_evridor_navui_WED=2131559012;
		public static final int com_evridor_navui_WEDNESDAY=2131559013;
		/**
		 * WED_SMALL comes after WEDNESDAY, not before it, because at the first character where the
		 * two differ the underscore (code 95) is higher than the capital N (code 78). Keeping that
		 * character-code order is what lets the value still rise by exactly one, from 2131559013
		 * to 2131559014.
		 */
		public static final int com_evridor_navui_WED_SMALL=2131559014;
		/**
		 * The first lowercase suffix follows the last uppercase one because every capital letter
		 * has a lower character code than any small letter. The step from WED_SMALL to and is
		 * therefore the switch from uppercase to lowercase suffixes, while the value simply
		 * continues at 2131559015.
		 */
		public static final int com_evridor_navui_and=2131559015;
		public static final int com_evridor_navui_arrival_navigation=2131559016;
		public static final int com_evridor_navui_arriving_at=2131559017;
		public static final int com_evridor_navui_arriving_in=2131559018;
		public static final int com_evridor_navui_bicycle_route_is_too_long=2131559019;
		public static final int com_evridor_navui_coarse_gps=2131559020;
		public static final int com_evridor_navui_could_not_get_a_route_between=2131559021;
		public static final int com_evridor_navui_current=2131559022;
		public static final int com_evridor_navui_delay_colon=2131559023;
		public static final int com_evridor_navui_destination=2131559024;
		public static final int com_evridor_navui_detour=2131559025;
		public static final int com_evridor_navui_detour_retry=2131559026;
		public static final int com_evridor_navui_driving_on=2131559027;
		public static final int com_evridor_navui_error=2131559028;
		public static final int com_evridor_navui_eta=2131559029;
		public static final int com_evridor_navui_exit=2131559030;
		public static final int com_evridor_navui_fastest=2131559031;
		public static final int com_evridor_navui_ferries=2131559032;
		public static final int com_evridor_navui_ft=2131559033;
		public static final int com_evridor_navui_getting_detours=2131559034;
		public static final int com_evridor_navui_getting_location=2131559035;
		public static final int com_evridor_navui_getting_route=2131559036;
		public static final int com_evridor_navui_go=2131559037;
		public static final int com_evridor_navui_gps_timeout=2131559038;
		public static final int com_evridor_navui_gps_turn_off=2131559039;
		public static final int com_evridor_navui_h=2131559040;
		public static final int com_evridor_navui_head_toward=2131559041;
		public static final int com_evridor_navui_highlighted_route=2131559042;
		public static final int com_evridor_navui_highways=2131559043;
		public static final int com_evridor_navui_hrs=2131559044;
		public static final int com_evridor_navui_incidents_reported=2131559045;
		public static final int com_evridor_navui_includes=2131559046;
		public static final int com_evridor_navui_internal_error=2131559047;
		public static final int com_evridor_navui_is_ahead=2131559048;
		public static final int com_evridor_navui_is_ontheleft=2131559049;
		public static final int com_evridor_navui_is_ontheright=2131559050;
		public static final int com_evridor_navui_km=2131559051;
		public static final int com_evridor_navui_kph=2131559052;
		public static final int com_evridor_navui_location_error=2131559053;
		public static final int com_evridor_navui_location_turn_off=2131559054;
		public static final int com_evridor_navui_menu_item_detour=2131559055;
		public static final int com_evridor_navui_menu_item_endtrip=2131559056;
		public static final int com_evridor_navui_menu_item_recalc=2131559057;
		public static final int com_evridor_navui_meter_small=2131559058;
		public static final int com_evridor_navui_mi=2131559059;
		public static final int com_evridor_navui_min=2131559060;
		public static final int com_evridor_navui_min_small=2131559061;
		/**
		 * After the shared min, the underscore in min_small (95) is lower than the u in
		 * minus_minus (117), so minus_minus takes the next value, 2131559062.
		 */
		public static final int com_evridor_navui_minus_minus=2131559062;
		public static final int com_evridor_navui_mph=2131559063;
		public static final int com_evridor_navui_mute=2131559064;
		public static final int com_evridor_navui_navigation_error=2131559065;
		public static final int com_evridor_navui_navretry_prefix=2131559066;
		public static final int com_evridor_navui_navretry_suffix=2131559067;
		public static final int com_evridor_navui_network_timeout=2131559068;
		public static final int com_evridor_navui_no_detour=2131559069;
		public static final int com_evridor_navui_no_gps=2131559070;
		public static final int com_evridor_navui_no_location_available=2131559071;
		public static final int com_evridor_navui_of=2131559072;
		public static final int com_evridor_navui_offroute_info=2131559073;
		public static final int com_evridor_navui_pedestrian_route_is_too_long=2131559074;
		public static final int com_evridor_navui_period=2131559075;
		public static final int com_evridor_navui_problem_getting_route_please=2131559076;
		public static final int com_evridor_navui_recalculatingroute=2131559077;
		public static final int com_evridor_navui_resume=2131559078;
		public static final int com_evridor_navui_route_is_too_long=2131559079;
		public static final int com_evridor_navui_rts_landscape=2131559080;
		public static final int com_evridor_navui_rts_portrait=2131559081;
		public static final int com_evridor_navui_start=2131559082;
		/**
		 * start, starting_navigation, starting_on and starting_route take four consecutive values,
		 * 2131559082 to 2131559085. The bare prefix comes first, and the rest are ordered by the
		 * first character after starting_.
		 */
		public static final int com_evridor_navui_starting_navigation=2131559083;
		public static final int com_evridor_navui_starting_on=2131559084;
		public static final int com_evridor_navui_starting_route=2131559085;
		public static final int com_evridor_navui_tap_to_recalc=2131559086;
		public static final int com_evridor_navui_then=2131559087;
		public static final int com_evridor_navui_this_route_includes=2131559088;
		public static final int com_evridor_navui_toll_roads=2131559089;
		public static final int com_evridor_navui_total_delay_colon=2131559090;
		public static final int com_evridor_navui_traffic_congestion_reported=2131559091;
		public static final int com_evridor_navui_unmute=2131559092;
		public static final int com_evridor_navui_unpaved_roads=2131559093;
		public static final int com_evridor_navui_updatingroute=2131559094;
		public static final int com_evridor_navui_via=2131559095;
		public static final int com_evridor_navui_waiting_to_update=2131559096;
		public static final int com_evridor_navui_walking_on=2131559097;
		public static final int com_evridor_navui_yd=2131559098;
		/**
		 * The stem changes from com_evridor_navui to com_evridor_notikit here, yet the numbering
		 * does not restart. navui sorts first because a precedes o, and the value continues from
		 * 2131559098 to 2131559099, so the stems share one counter instead of each having its own
		 * range.
		 */
		public static final int com_evridor_notikit_could_not_process_your_request=2131559099;
		public static final int com_evridor_notikit_downloading_messages=2131559100;
		public static final int com_evridor_notikit_go=2131559101;
		public static final int com_evridor_notikit_list_empty_text=2131559102;
		public static final int com_evridor_notikit_loading=2131559103;
		public static final int com_evridor_notikit_navigate=2131559104;
		public static final int com_evridor_notikit_notification_removed=2131559105;
		public static final int com_evridor_notikit_prodname_message=2131559106;
		public static final int com_evridor_notikit_request_error=2131559107;
		public static final int com_evridor_notikit_share=2131559108;
		public static final int com_evridor_notikit_undo_upper=2131559109;
		public static final int com_evridor_notikit_wait_for_register=2131559110;
		public static final int com_evridor_notikit_you_have_unread_messages=2131559111;
		/**
		 * The share group holds six names with values from 2131559112 to 2131559117. It follows
		 * notikit because s compares higher than n.
		 */
		public static final int com_evridor_share_cancel=2131559112;
		public static final int com_evridor_share_cancelled=2131559113;
		public static final int com_evridor_share_error_share_msg=2131559114;
		public static final int com_evridor_share_not_summitted=2131559115;
		public static final int com_evridor_share_share_via=2131559116;
		public static final int com_evridor_share_success=2131559117;
		/**
		 * Names beginning with common_ come after all the com_evridor_ names even though both
		 * start with com. The underscore right after com in those earlier names compares lower
		 * than the m in common.
		 */
		public static final int common_google_play_services_enable_button=2131559118;
		public static final int common_google_play_services_enable_text=2131559119;
		public static final int common_google_play_services_enable_title=2131559120;
		public static final int common_google_play_services_install_button=2131559121;
		public static final int common_google_play_services_install_text=2131559122;
		public static final int common_google_play_services_install_title=2131559123;
		public static final int common_google_play_services_notification_ticker=2131559124;
		public static final int common_google_play_services_unknown_issue=2131559125;
		public static final int common_google_play_services_unsupported_text=2131559126;
		public static final int common_google_play_services_update_button=2131559127;
		public static final int common_google_play_services_update_text=2131559128;
		public static final int common_google_play_services_update_title=2131559129;
		public static final int common_google_play_services_updating_text=2131559130;
		public static final int common_google_play_services_wear_update_text=2131559131;
		public static final int common_open_on_phone=2131559132;
		public static final int common_signin_button_text=2131559133;
		public static final int common_signin_button_text_long=2131559134;
		/**
		 * doppler_, hello_world and the ltk_suk_ names after them keep the same counter with no
		 * gap between stems. A stem's range can only be found from where its first and last names
		 * fall in this list.
		 */
		public static final int doppler_mixed_ice=2131559135;
		public static final int doppler_rain=2131559136;
		public static final int doppler_snow=2131559137;
		public static final int hello_world=2131559138;
		/**
		 * The ltk_suk_ names form the largest group: 171 values from 2131559139 to 2131559309
		 * inclusive, running to the end of the block.
		 */
		public static final int ltk_suk_add_category=2131559139;
		public static final int ltk_suk_add_favorite_add_button=2131559140;
		public static final int ltk_suk_add_favorite_suggestion_box=2131559141;
		public static final int ltk_suk_add_favorite_title=2131559142;
		public static final int ltk_suk_add_place_suggestion_box=2131559143;
		public static final int ltk_suk_additional_info_caps=2131559144;
		public static final int ltk_suk_address=2131559145;
		public static final int ltk_suk_address_colon=2131559146;
		public static final int ltk_suk_age_demographic=2131559147;
		public static final int ltk_suk_alcohol=2131559148;
		public static final int ltk_suk_all_my_interests=2131559149;
		public static final int ltk_suk_all_photos=2131559150;
		public static final int ltk_suk_already_exists=2131559151;
		public static final int ltk_suk_amenities=2131559152;
		public static final int ltk_suk_are_you_sure_to_redeem=2131559153;
		public static final int ltk_suk_atmosphere=2131559154;
		public static final int ltk_suk_attribution=2131559155;
		public static final int ltk_suk_available=2131559156;
		public static final int ltk_suk_available_deals=2131559157;
		public static final int ltk_suk_away=2131559158;
		public static final int ltk_suk_bookmarks=2131559159;
		public static final int ltk_suk_brands=2131559160;
		public static final int ltk_suk_cagegories=2131559161;
		public static final int ltk_suk_call=2131559162;
		public static final int ltk_suk_cancel=2131559163;
		public static final int ltk_suk_cancel_upper=2131559164;
		public static final int ltk_suk_cannot_find_your_location=2131559165;
		public static final int ltk_suk_category_caps=2131559166;
		public static final int ltk_suk_category_item_all=2131559167;
		public static final int ltk_suk_category_item_attractions=2131559168;
		public static final int ltk_suk_category_item_dining=2131559169;
		public static final int ltk_suk_category_item_services=2131559170;
		public static final int ltk_suk_category_item_shopping=2131559171;
		public static final int ltk_suk_category_item_travel=2131559172;
		public static final int ltk_suk_cheapest=2131559173;
		public static final int ltk_suk_closed=2131559174;
		public static final int ltk_suk_contacts=2131559175;
		public static final int ltk_suk_coupon_expire_pattern=2131559176;
		public static final int ltk_suk_coupon_title_pattern=2131559177;
		public static final int ltk_suk_cuisine=2131559178;
		public static final int ltk_suk_deals_available=2131559179;
		public static final int ltk_suk_default_user_action=2131559180;
		public static final int ltk_suk_description=2131559181;
		public static final int ltk_suk_disclaimer=2131559182;
		public static final int ltk_suk_downloading_results=2131559183;
		public static final int ltk_suk_dress_code=2131559184;
		public static final int ltk_suk_droped_pin=2131559185;
		public static final int ltk_suk_edit=2131559186;
		public static final int ltk_suk_error_code=2131559187;
		public static final int ltk_suk_events=2131559188;
		public static final int ltk_suk_explore_custom_quick_search=2131559189;
		public static final int ltk_suk_explore_panel_default_text=2131559190;
		public static final int ltk_suk_explore_quick_add=2131559191;
		public static final int ltk_suk_explore_quick_add_custom=2131559192;
		public static final int ltk_suk_explore_quick_add_error_full=2131559193;
		public static final int ltk_suk_explore_quick_add_search_box_hint=2131559194;
		/**
		 * explore_quick_custom_add follows every explore_quick_add name because comparison stops
		 * at the first differing character, here c after a, whatever comes later in either name.
		 */
		public static final int ltk_suk_explore_quick_custom_add=2131559195;
		public static final int ltk_suk_failed_to_add_as_fav=2131559196;
		public static final int ltk_suk_fav_already_exists=2131559197;
		public static final int ltk_suk_favorite_edit_name_hint=2131559198;
		public static final int ltk_suk_favorite_removed=2131559199;
		public static final int ltk_suk_favorites_panel_default_text=2131559200;
		public static final int ltk_suk_favorites_panel_default_text_sec=2131559201;
		public static final int ltk_suk_fax=2131559202;
		public static final int ltk_suk_feature=2131559203;
		public static final int ltk_suk_fine_print=2131559204;
		public static final int ltk_suk_first_3_fav_auto_pined=2131559205;
		public static final int ltk_suk_gallery=2131559206;
		public static final int ltk_suk_go=2131559207;
		public static final int ltk_suk_handicap_accessible=2131559208;
		public static final int ltk_suk_home=2131559209;
		public static final int ltk_suk_hotel_class=2131559210;
		public static final int ltk_suk_hotel_rate=2131559211;
		public static final int ltk_suk_hours_caps=2131559212;
		public static final int ltk_suk_hr=2131559213;
		public static final int ltk_suk_kidscore=2131559214;
		public static final int ltk_suk_loading=2131559215;
		public static final int ltk_suk_mainpanel_add_a_favorite=2131559216;
		public static final int ltk_suk_mainpanel_done=2131559217;
		public static final int ltk_suk_mainpanel_edit_mode=2131559218;
		public static final int ltk_suk_mainpanel_explore=2131559219;
		public static final int ltk_suk_mainpanel_explore_add=2131559220;
		public static final int ltk_suk_mainpanel_favorites_item_default=2131559221;
		public static final int ltk_suk_mainpanel_recents=2131559222;
		public static final int ltk_suk_mainpanel_remove_mode=2131559223;
		public static final int ltk_suk_mainpanel_title_contacts=2131559224;
		public static final int ltk_suk_mainpanel_title_explore=2131559225;
		public static final int ltk_suk_mainpanel_title_favorites=2131559226;
		public static final int ltk_suk_mainpanel_title_recents=2131559227;
		public static final int ltk_suk_merchant_hotline_pattern=2131559228;
		public static final int ltk_suk_midnight=2131559229;
		public static final int ltk_suk_mile_away=2131559230;
		public static final int ltk_suk_min=2131559231;
		public static final int ltk_suk_more=2131559232;
		public static final int ltk_suk_more_info=2131559233;
		public static final int ltk_suk_movies_caps=2131559234;
		public static final int ltk_suk_my_home=2131559235;
		public static final int ltk_suk_my_location=2131559236;
		public static final int ltk_suk_my_work=2131559237;
		public static final int ltk_suk_name=2131559238;
		public static final int ltk_suk_name_this_favorite=2131559239;
		public static final int ltk_suk_neighborhoods=2131559240;
		public static final int ltk_suk_new=2131559241;
		public static final int ltk_suk_no_contacts_found=2131559242;
		public static final int ltk_suk_no_coupon_found=2131559243;
		public static final int ltk_suk_no_favorites_found=2131559244;
		public static final int ltk_suk_no_recents_yet=2131559245;
		public static final int ltk_suk_no_result=2131559246;
		public static final int ltk_suk_no_show_times=2131559247;
		public static final int ltk_suk_only_3_at_a_time=2131559248;
		/**
		 * open, open_24_hours and opens show both tie rules together. The bare prefix comes first,
		 * and the underscore form goes before the s form because 95 is below 115, giving values
		 * 2131559249, 2131559250 and 2131559251.
		 */
		public static final int ltk_suk_open=2131559249;
		public static final int ltk_suk_open_24_hours=2131559250;
		public static final int ltk_suk_opens=2131559251;
		public static final int ltk_suk_other=2131559252;
		public static final int ltk_suk_other_colon=2131559253;
		public static final int ltk_suk_parking_caps=2131559254;
		public static final int ltk_suk_payment=2131559255;
		public static final int ltk_suk_phone_caps=2131559256;
		public static final int ltk_suk_photos=2131559257;
		public static final int ltk_suk_pickup_in=2131559258;
		public static final int ltk_suk_pin_to_home_screen_question_mark=2131559259;
		public static final int ltk_suk_pin_to_main_screen=2131559260;
		public static final int ltk_suk_please_be_ready_to_show=2131559261;
		public static final int ltk_suk_powered_by_ent=2131559262;
		public static final int ltk_suk_price=2131559263;
		public static final int ltk_suk_price_caps=2131559264;
		public static final int ltk_suk_promo_code=2131559265;
		public static final int ltk_suk_rating=2131559266;
		public static final int ltk_suk_recent_removed=2131559267;
		public static final int ltk_suk_recents_panel_default_text=2131559268;
		public static final int ltk_suk_redeem=2131559269;
		/**
		 * redeem_upper sits between redeem and redeemed because, after the shared redeem, the
		 * underscore (95) compares lower than d (100).
		 */
		public static final int ltk_suk_redeem_upper=2131559270;
		public static final int ltk_suk_redeemed=2131559271;
		public static final int ltk_suk_redemption_id_pattern=2131559272;
		public static final int ltk_suk_remove=2131559273;
		public static final int ltk_suk_request_canceled=2131559274;
		public static final int ltk_suk_request_timeout=2131559275;
		public static final int ltk_suk_reservations=2131559276;
		public static final int ltk_suk_retry=2131559277;
		public static final int ltk_suk_review_count=2131559278;
		public static final int ltk_suk_room_information=2131559279;
		public static final int ltk_suk_save=2131559280;
		/**
		 * A field name may carry digits, as search_error_2001 does. Those digits belong to the
		 * identifier only: the field's value, 2131559281, has no arithmetic link to them.
		 */
		public static final int ltk_suk_search_error_2001=2131559281;
		public static final int ltk_suk_search_hint_interests=2131559282;
		public static final int ltk_suk_see_details=2131559283;
		public static final int ltk_suk_select_date=2131559284;
		public static final int ltk_suk_select_pined_fav_to_replace=2131559285;
		public static final int ltk_suk_select_to_replace=2131559286;
		public static final int ltk_suk_services=2131559287;
		public static final int ltk_suk_share=2131559288;
		public static final int ltk_suk_shortcut_add=2131559289;
		public static final int ltk_suk_shortcut_exist=2131559290;
		public static final int ltk_suk_show_times=2131559291;
		public static final int ltk_suk_showtimes_for=2131559292;
		public static final int ltk_suk_shuttle_service=2131559293;
		public static final int ltk_suk_smoking=2131559294;
		public static final int ltk_suk_some_shops_nearby=2131559295;
		public static final int ltk_suk_special_feature=2131559296;
		public static final int ltk_suk_sponsored=2131559297;
		public static final int ltk_suk_tap_to_redeem=2131559298;
		public static final int ltk_suk_theaters_caps=2131559299;
		public static final int ltk_suk_things_todo=2131559300;
		public static final int ltk_suk_this_address_is_my=2131559301;
		public static final int ltk_suk_tips=2131559302;
		public static final int ltk_suk_to_use_show_this_screen=2131559303;
		public static final int ltk_suk_today=2131559304;
		public static final int ltk_suk_todays_hours_caps=2131559305;
		/**
		 * traffic_end_time comes before traffic_start_time only because e precedes s, so it takes
		 * the lower value, 2131559306.
		 */
		public static final int ltk_suk_traffic_end_time=2131559306;
		public static final int ltk_suk_traffic_start_time=2131559307;
		/**
		 * undo and unit_feet are the last two names. After the shared un, d precedes i, so undo
		 * takes 2131559308.
		 */
		public static final int ltk_suk_undo=2131559308;
		/**
		 * As the last field, this holds the highest value in the block, 2131559309. A name sorting
		 * after it would take 2131559310 to keep the run unbroken, which is still far below the
		 * int limit of 2147483647, leaving room for about 15.9 million more values before
		 * overflow.
		 */
		public static final int ltk_suk_unit_feet=2131559309;
	}
}
