/*
 * Holds integer ids for text entries, grouped in one nested holder so callers name an entry by
 * field and get its number. Nothing here runs. Every field is a static final int set from a hex
 * literal, so each is a compile-time constant that javac copies into any class reading it. All
 * values are distinct, rise in declaration order and share the high half 0x7f0d. There is no
 * shared state and no call order; the only rule is that each number stays paired with its name.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * Declared final, so it cannot be subclassed. Its only member is the nested holder, so it acts
 * purely as a namespace, and that holder is reached without creating an instance of this class.
 */
public final class ResourceIds {

	/**
	 * Static nested, so fields are read as ResourceIds.StringIds.name with no outer instance. Each
	 * field is a constant variable, so a class that reads one keeps the literal in its own
	 * bytecode. Changing a value here without recompiling those readers leaves them holding the
	 * old number, so this class and its callers must be rebuilt together.
	 */
	public static final class StringIds {
		/**
		 * This is the lowest value in the holder. From here the low 16 bits climb by one per field
		 * (0x0208, 0x0209, 0x020a and so on) up to 0x021a two lines above the first jump.
		 */
		public static final int com_evridor_billing_bundleDescription3 = 0x7f0d0208;
		public static final int com_evridor_billing_bundleDescription4 = 0x7f0d0209;
		public static final int com_evridor_billing_congratulations_on_your_upgrade = 0x7f0d020a;
		public static final int com_evridor_billing_decline = 0x7f0d020b;
		public static final int com_evridor_billing_downloading_data = 0x7f0d020c;
		public static final int com_evridor_billing_error_expired_subscription = 0x7f0d020d;
		public static final int com_evridor_billing_error_server_communication = 0x7f0d020e;
		public static final int com_evridor_billing_feature_gallery_header = 0x7f0d020f;
		public static final int com_evridor_billing_feature_not_available = 0x7f0d0210;
		public static final int com_evridor_billing_free_directions = 0x7f0d0211;
		public static final int com_evridor_billing_google_billing_setup_error = 0x7f0d0212;
		public static final int com_evridor_billing_local_deals_are = 0x7f0d0213;
		public static final int com_evridor_billing_no = 0x7f0d0214;
		public static final int com_evridor_billing_no_thanks = 0x7f0d0215;
		public static final int com_evridor_billing_ok = 0x7f0d0216;
		public static final int com_evridor_billing_please_confirm_your_selection = 0x7f0d0217;
		public static final int com_evridor_billing_please_wait = 0x7f0d0218;
		public static final int com_evridor_billing_productname = 0x7f0d0219;
		public static final int com_evridor_billing_purchase_error = 0x7f0d021a;
		/**
		 * The sequence is not contiguous here: the previous field is 0x7f0d021a and this one is
		 * 0x7f0d0221, a step of 7 rather than 1. Code must never derive one id from another by
		 * adding an offset or an index. Nor may it assume that every number between two ids names
		 * a field in this holder.
		 */
		public static final int com_evridor_billing_purchase_offer_header = 0x7f0d0221;
		/**
		 * This is a second step of 7, from 0x7f0d0221 to 0x7f0d0228. After this field the values
		 * run without gaps, one per field, up to the last declaration at 0x7f0d0350. The comment
		 * block further down sits between fields and does not break that count.
		 */
		public static final int com_evridor_billing_purchase_request_is_not_authorized = 0x7f0d0228;
		public static final int com_evridor_billing_request_authenticating_your_subsription = 0x7f0d0229;
		public static final int com_evridor_billing_request_error = 0x7f0d022a;
		public static final int com_evridor_billing_request_error_message = 0x7f0d022b;
		public static final int com_evridor_billing_route_selector = 0x7f0d022c;
		public static final int com_evridor_billing_spoken_traffic_alert = 0x7f0d022d;
		public static final int com_evridor_billing_tapimage = 0x7f0d022e;
		public static final int com_evridor_billing_validating_license = 0x7f0d022f;
		public static final int com_evridor_billing_validating_subscription = 0x7f0d0230;
		public static final int com_evridor_billing_yes = 0x7f0d0231;
		/**
		 * Names in this group come in uppercase first, then lowercase from the field named and
		 * onward. That follows character-code order, where capitals sort before small letters, and
		 * the ids rise along with it. Nothing in the language enforces this layout; the
		 * declarations alone keep it. Any added field must take a value that no other field here
		 * already uses.
		 */
		public static final int com_evridor_navui_APR = 0x7f0d0232;
		public static final int com_evridor_navui_APRIL = 0x7f0d0233;
		public static final int com_evridor_navui_AUG = 0x7f0d0234;
		public static final int com_evridor_navui_AUGUST = 0x7f0d0235;
		public static final int com_evridor_navui_DEC = 0x7f0d0236;
		public static final int com_evridor_navui_DECEMBER = 0x7f0d0237;
		public static final int com_evridor_navui_E = 0x7f0d0238;
		public static final int com_evridor_navui_F = 0x7f0d0239;
		public static final int com_evridor_navui_FEB = 0x7f0d023a;
		public static final int com_evridor_navui_FEBRUARY = 0x7f0d023b;
		public static final int com_evridor_navui_FRI = 0x7f0d023c;
		public static final int com_evridor_navui_FRIDAY = 0x7f0d023d;
		public static final int com_evridor_navui_HOVs = 0x7f0d023e;
		public static final int com_evridor_navui_JAN = 0x7f0d023f;
		public static final int com_evridor_navui_JANUARY = 0x7f0d0240;
		public static final int com_evridor_navui_JUL = 0x7f0d0241;
		public static final int com_evridor_navui_JULY = 0x7f0d0242;
		public static final int com_evridor_navui_JUN = 0x7f0d0243;
		public static final int com_evridor_navui_JUNE = 0x7f0d0244;
		public static final int com_evridor_navui_M = 0x7f0d0245;
		public static final int com_evridor_navui_MAR = 0x7f0d0246;
		public static final int com_evridor_navui_MARCH = 0x7f0d0247;
		public static final int com_evridor_navui_MAY = 0x7f0d0248;
		public static final int com_evridor_navui_MON = 0x7f0d0249;
		public static final int com_evridor_navui_MONDAY = 0x7f0d024a;
		public static final int com_evridor_navui_N = 0x7f0d024b;
		public static final int com_evridor_navui_NE = 0x7f0d024c;
		public static final int com_evridor_navui_NOV = 0x7f0d024d;
		public static final int com_evridor_navui_NOVEMBER = 0x7f0d024e;
		public static final int com_evridor_navui_NW = 0x7f0d024f;
		public static final int com_evridor_navui_OCT = 0x7f0d0250;
		public static final int com_evridor_navui_OCTOBER = 0x7f0d0251;
		public static final int com_evridor_navui_S = 0x7f0d0252;
		public static final int com_evridor_navui_SA = 0x7f0d0253;
		public static final int com_evridor_navui_SAT = 0x7f0d0254;
		public static final int com_evridor_navui_SATURDAY = 0x7f0d0255;
		public static final int com_evridor_navui_SE = 0x7f0d0256;
		public static final int com_evridor_navui_SEPT = 0x7f0d0257;
		public static final int com_evridor_navui_SEPTEMBER = 0x7f0d0258;
		public static final int com_evridor_navui_SU = 0x7f0d0259;
		public static final int com_evridor_navui_SUN = 0x7f0d025a;
		public static final int com_evridor_navui_SUNDAY = 0x7f0d025b;
		public static final int com_evridor_navui_SW = 0x7f0d025c;
		public static final int com_evridor_navui_TH = 0x7f0d025d;
		public static final int com_evridor_navui_THUR = 0x7f0d025e;
		public static final int com_evridor_navui_THURSDAY = 0x7f0d025f;
		public static final int com_evridor_navui_TU = 0x7f0d0260;
		public static final int com_evridor_navui_TUE = 0x7f0d0261;
		public static final int com_evridor_navui_TUESDAY = 0x7f0d0262;
		public static final int com_evridor_navui_W = 0x7f0d0263;
		/**
		 * WED, WEDNESDAY and WED_SMALL sit in this order because the underscore's character code
		 * is higher than any capital letter's, so WEDNESDAY sorts before WED_SMALL. Their ids
		 * 0x7f0d0264, 0x7f0d0265 and 0x7f0d0266 follow the same order.
		 */
		public static final int com_evridor_navui_WED = 0x7f0d0264;
		public static final int com_evridor_navui_WEDNESDAY = 0x7f0d0265;
		public static final int com_evridor_navui_WED_SMALL = 0x7f0d0266;
		/**
		 * This is the first lowercase name in the group, placed right after the last uppercase
		 * one. Its id 0x7f0d0267 is one above the 0x7f0d0266 before it, so the switch from
		 * capitals to small letters opens no gap.
		 */
		public static final int com_evridor_navui_and = 0x7f0d0267;
		public static final int com_evridor_navui_arrival_navigation = 0x7f0d0268;
		public static final int com_evridor_navui_arriving_at = 0x7f0d0269;
		public static final int com_evridor_navui_arriving_in = 0x7f0d026a;
		public static final int com_evridor_navui_bicycle_route_is_too_long = 0x7f0d026b;
		public static final int com_evridor_navui_coarse_gps = 0x7f0d026c;
		public static final int com_evridor_navui_could_not_get_a_route_between = 0x7f0d026d;
		public static final int com_evridor_navui_current = 0x7f0d026e;
		public static final int com_evridor_navui_delay_colon = 0x7f0d026f;
		public static final int com_evridor_navui_destination = 0x7f0d0270;
		public static final int com_evridor_navui_detour = 0x7f0d0271;
		public static final int com_evridor_navui_detour_retry = 0x7f0d0272;
		public static final int com_evridor_navui_driving_on = 0x7f0d0273;
		public static final int com_evridor_navui_error = 0x7f0d0274;
		public static final int com_evridor_navui_eta = 0x7f0d0275;
		public static final int com_evridor_navui_exit = 0x7f0d0276;
		public static final int com_evridor_navui_fastest = 0x7f0d0277;
		public static final int com_evridor_navui_ferries = 0x7f0d0278;
		public static final int com_evridor_navui_ft = 0x7f0d0279;
		public static final int com_evridor_navui_getting_detours = 0x7f0d027a;
		public static final int com_evridor_navui_getting_location = 0x7f0d027b;
		public static final int com_evridor_navui_getting_route = 0x7f0d027c;
		public static final int com_evridor_navui_go = 0x7f0d027d;
		public static final int com_evridor_navui_gps_timeout = 0x7f0d027e;
		public static final int com_evridor_navui_gps_turn_off = 0x7f0d027f;
		public static final int com_evridor_navui_h = 0x7f0d0280;
		public static final int com_evridor_navui_head_toward = 0x7f0d0281;
		public static final int com_evridor_navui_highlighted_route = 0x7f0d0282;
		public static final int com_evridor_navui_highways = 0x7f0d0283;
		public static final int com_evridor_navui_hrs = 0x7f0d0284;
		public static final int com_evridor_navui_incidents_reported = 0x7f0d0285;
		public static final int com_evridor_navui_includes = 0x7f0d0286;
		public static final int com_evridor_navui_internal_error = 0x7f0d0287;
		public static final int com_evridor_navui_is_ahead = 0x7f0d0288;
		public static final int com_evridor_navui_is_ontheleft = 0x7f0d0289;
		public static final int com_evridor_navui_is_ontheright = 0x7f0d028a;
		public static final int com_evridor_navui_km = 0x7f0d028b;
		public static final int com_evridor_navui_kph = 0x7f0d028c;
		public static final int com_evridor_navui_location_error = 0x7f0d028d;
		public static final int com_evridor_navui_location_turn_off = 0x7f0d028e;
		public static final int com_evridor_navui_menu_item_detour = 0x7f0d028f;
		public static final int com_evridor_navui_menu_item_endtrip = 0x7f0d0290;
		public static final int com_evridor_navui_menu_item_recalc = 0x7f0d0291;
		public static final int com_evridor_navui_meter_small = 0x7f0d0292;
		public static final int com_evridor_navui_mi = 0x7f0d0293;
		public static final int com_evridor_navui_min = 0x7f0d0294;
		public static final int com_evridor_navui_min_small = 0x7f0d0295;
		public static final int com_evridor_navui_minus_minus = 0x7f0d0296;
		public static final int com_evridor_navui_mph = 0x7f0d0297;
		public static final int com_evridor_navui_mute = 0x7f0d0298;
		public static final int com_evridor_navui_navigation_error = 0x7f0d0299;
		public static final int com_evridor_navui_navretry_prefix = 0x7f0d029a;
		public static final int com_evridor_navui_navretry_suffix = 0x7f0d029b;
		public static final int com_evridor_navui_network_timeout = 0x7f0d029c;
		public static final int com_evridor_navui_no_detour = 0x7f0d029d;
		public static final int com_evridor_navui_no_gps = 0x7f0d029e;
		public static final int com_evridor_navui_no_location_available = 0x7f0d029f;
		public static final int com_evridor_navui_of = 0x7f0d02a0;
		public static final int com_evridor_navui_offroute_info = 0x7f0d02a1;
		public static final int com_evridor_navui_pedestrian_route_is_too_long = 0x7f0d02a2;
		public static final int com_evridor_navui_period = 0x7f0d02a3;
		public static final int com_evridor_navui_problem_getting_route_please = 0x7f0d02a4;
		public static final int com_evridor_navui_recalculatingroute = 0x7f0d02a5;
		public static final int com_evridor_navui_resume = 0x7f0d02a6;
		public static final int com_evridor_navui_route_is_too_long = 0x7f0d02a7;
		public static final int com_evridor_navui_rts_landscape = 0x7f0d02a8;
		public static final int com_evridor_navui_rts_portrait = 0x7f0d02a9;
		public static final int com_evridor_navui_start = 0x7f0d02aa;
		public static final int com_evridor_navui_starting_navigation = 0x7f0d02ab;
		public static final int com_evridor_navui_starting_on = 0x7f0d02ac;
		public static final int com_evridor_navui_starting_route = 0x7f0d02ad;
		public static final int com_evridor_navui_tap_to_recalc = 0x7f0d02ae;
		public static final int com_evridor_navui_then = 0x7f0d02af;
		public static final int com_evridor_navui_this_route_includes = 0x7f0d02b0;
		public static final int com_evridor_navui_toll_roads = 0x7f0d02b1;
		public static final int com_evridor_navui_total_delay_colon = 0x7f0d02b2;
		public static final int com_evridor_navui_traffic_congestion_reported = 0x7f0d02b3;
		public static final int com_evridor_navui_unmute = 0x7f0d02b4;
		public static final int com_evridor_navui_unpaved_roads = 0x7f0d02b5;
		public static final int com_evridor_navui_updatingroute = 0x7f0d02b6;
		public static final int com_evridor_navui_via = 0x7f0d02b7;
		public static final int com_evridor_navui_waiting_to_update = 0x7f0d02b8;
		public static final int com_evridor_navui_walking_on = 0x7f0d02b9;
		public static final int com_evridor_navui_yd = 0x7f0d02ba;
		/**
		 * A new prefix group starts here at 0x7f0d02bb, directly after 0x7f0d02ba. Groups are not
		 * separated by reserved ranges, so a field's group can be told only from its name, never
		 * from its number.
		 */
		public static final int com_evridor_notikit_could_not_process_your_request = 0x7f0d02bb;
		public static final int com_evridor_notikit_downloading_messages = 0x7f0d02bc;
		public static final int com_evridor_notikit_go = 0x7f0d02bd;
		public static final int com_evridor_notikit_list_empty_text = 0x7f0d02be;
		public static final int com_evridor_notikit_loading = 0x7f0d02bf;
		public static final int com_evridor_notikit_navigate = 0x7f0d02c0;
		public static final int com_evridor_notikit_notification_removed = 0x7f0d02c1;
		public static final int com_evridor_notikit_prodname_message = 0x7f0d02c2;
		public static final int com_evridor_notikit_request_error = 0x7f0d02c3;
		public static final int com_evridor_notikit_share = 0x7f0d02c4;
		public static final int com_evridor_notikit_undo_upper = 0x7f0d02c5;
		public static final int com_evridor_notikit_wait_for_register = 0x7f0d02c6;
		public static final int com_evridor_notikit_you_have_unread_messages = 0x7f0d02c7;
		/**
		 * This is the last group with this stem, running from 0x7f0d02c8 through 0x7f0d02cd. It is
		 * followed directly by the entries described in the comment block below, with no gap in
		 * the values.
		 */
		public static final int com_evridor_share_cancel = 0x7f0d02c8;
		public static final int com_evridor_share_cancelled = 0x7f0d02c9;
		public static final int com_evridor_share_error_share_msg = 0x7f0d02ca;
		public static final int com_evridor_share_not_summitted = 0x7f0d02cb;
		public static final int com_evridor_share_share_via = 0x7f0d02cc;
		public static final int com_evridor_share_success = 0x7f0d02cd;
		/**
		 * The common_google_play_services entries use the common_ stem, not the
		 * com_evridor_ stem. They keep the same rule: the value must match the entry of
		 * the same name in the packaged resources.
		 */
		public static final int common_google_play_services_enable_button = 0x7f0d02ce;
		/**
		 * Every field in the holder is a constant, so any of them can serve as a case label in a
		 * switch. No two fields here share a value, so a switch over several of them compiles
		 * without a duplicate-label error.
		 */
		public static final int common_google_play_services_enable_text = 0x7f0d02cf;
		public static final int common_google_play_services_enable_title = 0x7f0d02d0;
		public static final int common_google_play_services_install_button = 0x7f0d02d1;
		public static final int common_google_play_services_install_text = 0x7f0d02d2;
		public static final int common_google_play_services_install_title = 0x7f0d02d3;
		public static final int common_google_play_services_notification_ticker = 0x7f0d02d4;
		public static final int common_google_play_services_unknown_issue = 0x7f0d02d5;
		public static final int common_google_play_services_unsupported_text = 0x7f0d02d6;
		public static final int common_google_play_services_update_button = 0x7f0d02d7;
		public static final int common_google_play_services_update_text = 0x7f0d02d8;
		public static final int common_google_play_services_update_title = 0x7f0d02d9;
		public static final int common_google_play_services_updating_text = 0x7f0d02da;
		public static final int common_google_play_services_wear_update_text = 0x7f0d02db;
		public static final int common_open_on_phone = 0x7f0d02dc;
		public static final int common_signin_button_text = 0x7f0d02dd;
		public static final int common_signin_button_text_long = 0x7f0d02de;
		/**
		 * From here on the names carry neither of the stems above, yet the same numbering
		 * continues from 0x7f0d02df. A name's prefix says nothing about where its value falls
		 * beyond its place in the declared order.
		 */
		public static final int doppler_mixed_ice = 0x7f0d02df;
		public static final int doppler_rain = 0x7f0d02e0;
		public static final int doppler_snow = 0x7f0d02e1;
		public static final int hello_world = 0x7f0d02e2;
		/**
		 * This run of fields lasts to the end of the class at one id per field. The first is
		 * 0x7f0d02e3 and the last 0x7f0d0350, so 0x350 minus 0x2e3 plus 1 gives 110 fields, which
		 * matches the declarations from here down.
		 */
		public static final int ltk_suk_add_category = 0x7f0d02e3;
		public static final int ltk_suk_add_favorite_add_button = 0x7f0d02e4;
		public static final int ltk_suk_add_favorite_suggestion_box = 0x7f0d02e5;
		public static final int ltk_suk_add_favorite_title = 0x7f0d02e6;
		public static final int ltk_suk_add_place_suggestion_box = 0x7f0d02e7;
		public static final int ltk_suk_additional_info_caps = 0x7f0d02e8;
		public static final int ltk_suk_address = 0x7f0d02e9;
		public static final int ltk_suk_address_colon = 0x7f0d02ea;
		public static final int ltk_suk_age_demographic = 0x7f0d02eb;
		public static final int ltk_suk_alcohol = 0x7f0d02ec;
		public static final int ltk_suk_all_my_interests = 0x7f0d02ed;
		public static final int ltk_suk_all_photos = 0x7f0d02ee;
		public static final int ltk_suk_already_exists = 0x7f0d02ef;
		public static final int ltk_suk_amenities = 0x7f0d02f0;
		public static final int ltk_suk_are_you_sure_to_redeem = 0x7f0d02f1;
		public static final int ltk_suk_atmosphere = 0x7f0d02f2;
		public static final int ltk_suk_attribution = 0x7f0d02f3;
		public static final int ltk_suk_available = 0x7f0d02f4;
		public static final int ltk_suk_available_deals = 0x7f0d02f5;
		public static final int ltk_suk_away = 0x7f0d02f6;
		public static final int ltk_suk_bookmarks = 0x7f0d02f7;
		public static final int ltk_suk_brands = 0x7f0d02f8;
		public static final int ltk_suk_cagegories = 0x7f0d02f9;
		public static final int ltk_suk_call = 0x7f0d02fa;
		/**
		 * The same trailing word can appear under several prefixes with separate ids. For example,
		 * the cancel entry in the share group is 0x7f0d02c8 and this one is 0x7f0d02fb, while
		 * cancel_upper below gets its own 0x7f0d02fc. Callers must pick the field from the group
		 * they mean, since the numbers are never interchangeable.
		 */
		public static final int ltk_suk_cancel = 0x7f0d02fb;
		public static final int ltk_suk_cancel_upper = 0x7f0d02fc;
		public static final int ltk_suk_cannot_find_your_location = 0x7f0d02fd;
		public static final int ltk_suk_category_caps = 0x7f0d02fe;
		public static final int ltk_suk_category_item_all = 0x7f0d02ff;
		public static final int ltk_suk_category_item_attractions = 0x7f0d0300;
		public static final int ltk_suk_category_item_dining = 0x7f0d0301;
		public static final int ltk_suk_category_item_services = 0x7f0d0302;
		public static final int ltk_suk_category_item_shopping = 0x7f0d0303;
		public static final int ltk_suk_category_item_travel = 0x7f0d0304;
		public static final int ltk_suk_cheapest = 0x7f0d0305;
		public static final int ltk_suk_closed = 0x7f0d0306;
		public static final int ltk_suk_contacts = 0x7f0d0307;
		public static final int ltk_suk_coupon_expire_pattern = 0x7f0d0308;
		public static final int ltk_suk_coupon_title_pattern = 0x7f0d0309;
		public static final int ltk_suk_cuisine = 0x7f0d030a;
		public static final int ltk_suk_deals_available = 0x7f0d030b;
		public static final int ltk_suk_default_user_action = 0x7f0d030c;
		public static final int ltk_suk_description = 0x7f0d030d;
		public static final int ltk_suk_disclaimer = 0x7f0d030e;
		public static final int ltk_suk_downloading_results = 0x7f0d030f;
		public static final int ltk_suk_dress_code = 0x7f0d0310;
		public static final int ltk_suk_droped_pin = 0x7f0d0311;
		public static final int ltk_suk_edit = 0x7f0d0312;
		public static final int ltk_suk_error_code = 0x7f0d0313;
		public static final int ltk_suk_events = 0x7f0d0314;
		public static final int ltk_suk_explore_custom_quick_search = 0x7f0d0315;
		public static final int ltk_suk_explore_panel_default_text = 0x7f0d0316;
		public static final int ltk_suk_explore_quick_add = 0x7f0d0317;
		public static final int ltk_suk_explore_quick_add_custom = 0x7f0d0318;
		public static final int ltk_suk_explore_quick_add_error_full = 0x7f0d0319;
		public static final int ltk_suk_explore_quick_add_search_box_hint = 0x7f0d031a;
		public static final int ltk_suk_explore_quick_custom_add = 0x7f0d031b;
		public static final int ltk_suk_failed_to_add_as_fav = 0x7f0d031c;
		public static final int ltk_suk_fav_already_exists = 0x7f0d031d;
		public static final int ltk_suk_favorite_edit_name_hint = 0x7f0d031e;
		public static final int ltk_suk_favorite_removed = 0x7f0d031f;
		public static final int ltk_suk_favorites_panel_default_text = 0x7f0d0320;
		public static final int ltk_suk_favorites_panel_default_text_sec = 0x7f0d0321;
		public static final int ltk_suk_fax = 0x7f0d0322;
		public static final int ltk_suk_feature = 0x7f0d0323;
		public static final int ltk_suk_fine_print = 0x7f0d0324;
		public static final int ltk_suk_first_3_fav_auto_pined = 0x7f0d0325;
		public static final int ltk_suk_gallery = 0x7f0d0326;
		/**
		 * The name go also ends fields in two other groups, at 0x7f0d027d and 0x7f0d02bd. This one
		 * is 0x7f0d0327. The three are distinct constants, and a comparison against one of them
		 * will not match the others.
		 */
		public static final int ltk_suk_go = 0x7f0d0327;
		public static final int ltk_suk_handicap_accessible = 0x7f0d0328;
		public static final int ltk_suk_home = 0x7f0d0329;
		public static final int ltk_suk_hotel_class = 0x7f0d032a;
		public static final int ltk_suk_hotel_rate = 0x7f0d032b;
		public static final int ltk_suk_hours_caps = 0x7f0d032c;
		public static final int ltk_suk_hr = 0x7f0d032d;
		public static final int ltk_suk_kidscore = 0x7f0d032e;
		public static final int ltk_suk_loading = 0x7f0d032f;
		public static final int ltk_suk_mainpanel_add_a_favorite = 0x7f0d0330;
		public static final int ltk_suk_mainpanel_done = 0x7f0d0331;
		public static final int ltk_suk_mainpanel_edit_mode = 0x7f0d0332;
		public static final int ltk_suk_mainpanel_explore = 0x7f0d0333;
		public static final int ltk_suk_mainpanel_explore_add = 0x7f0d0334;
		public static final int ltk_suk_mainpanel_favorites_item_default = 0x7f0d0335;
		public static final int ltk_suk_mainpanel_recents = 0x7f0d0336;
		public static final int ltk_suk_mainpanel_remove_mode = 0x7f0d0337;
		public static final int ltk_suk_mainpanel_title_contacts = 0x7f0d0338;
		public static final int ltk_suk_mainpanel_title_explore = 0x7f0d0339;
		public static final int ltk_suk_mainpanel_title_favorites = 0x7f0d033a;
		public static final int ltk_suk_mainpanel_title_recents = 0x7f0d033b;
		public static final int ltk_suk_merchant_hotline_pattern = 0x7f0d033c;
		public static final int ltk_suk_midnight = 0x7f0d033d;
		public static final int ltk_suk_mile_away = 0x7f0d033e;
		/**
		 * This min field (0x7f0d033f) is separate from the min field in the earlier group
		 * (0x7f0d0294) and from min_small there (0x7f0d0295). Similar endings never share a number
		 * in this holder.
		 */
		public static final int ltk_suk_min = 0x7f0d033f;
		public static final int ltk_suk_more = 0x7f0d0340;
		public static final int ltk_suk_more_info = 0x7f0d0341;
		public static final int ltk_suk_movies_caps = 0x7f0d0342;
		public static final int ltk_suk_my_home = 0x7f0d0343;
		public static final int ltk_suk_my_location = 0x7f0d0344;
		public static final int ltk_suk_my_work = 0x7f0d0345;
		public static final int ltk_suk_name = 0x7f0d0346;
		public static final int ltk_suk_name_this_favorite = 0x7f0d0347;
		public static final int ltk_suk_neighborhoods = 0x7f0d0348;
		public static final int ltk_suk_new = 0x7f0d0349;
		public static final int ltk_suk_no_contacts_found = 0x7f0d034a;
		public static final int ltk_suk_no_coupon_found = 0x7f0d034b;
		public static final int ltk_suk_no_favorites_found = 0x7f0d034c;
		public static final int ltk_suk_no_recents_yet = 0x7f0d034d;
		public static final int ltk_suk_no_result = 0x7f0d034e;
		public static final int ltk_suk_no_show_times = 0x7f0d034f;
		/**
		 * This is the last and highest value, 0x7f0d0350. Like every value here it is below
		 * Integer.MAX_VALUE (0x7fffffff), so all ids are positive ints. Sorting them as signed
		 * values therefore keeps the declaration order.
		 */
		public static final int ltk_suk_only_3_at_a_time = 0x7f0d0350;
	}
}
