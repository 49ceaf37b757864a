/*
 * Defines fixed integer identifiers for views and other resources as constants in the nested Id
 * class, with no methods, no mutable state and no call order to follow. Each field is a static
 * final int set from a literal, so it is a compile-time constant that the Java compiler copies
 * into every class that reads it. A changed value therefore reaches callers only after they are
 * recompiled. Every value shares the high bits 0x7f08 and differs only in its low bits.
 * Declaration order does not follow numeric order, so the hex literal, not the position of a line,
 * decides each value.
 */
package com.jalnetec.app.nexgen.resources;

// Integer identifiers of the application's views and other resources.
public final class ResourceIds
{
	/**
	 * Id is the only holder of constants in the outer class and is read as ResourceIds.Id.name.
	 * Checked field by field, no two constants share a value, and sorting the names by character
	 * code gives the same order as sorting the values. For example, "startingnav_" sorts before
	 * "startingnavf" because '_' is 0x5f and 'f' is 0x66, and the values match that, 0x7f08005b
	 * and 0x7f08005c. Distinct values let these constants serve together as switch case labels,
	 * because Java rejects a switch that repeats a case constant.
	 */
	public static final class Id
	{
		/**--------------------------------------------------------------------------
		 * VIEW	ID
		 * AUTO GENERATED
		 *--------------------------------------------------------------------------*/
		public static final int action_settings = 0x7f080004;

		/**
		 * These three hold the lowest values in the class, 0x7f080000 to 0x7f080002. Upper-case
		 * letters sort before lower-case ones, which places them ahead of action_settings
		 * (0x7f080004).
		 */
		public static final int FIRST_TYPE = 0x7f080000;
		public static final int SECOND_TYPE = 0x7f080001;
		public static final int THIRD_TYPE = 0x7f080002;
		/**
		 * dark (0x7f0800ea) and light (0x7f080149) are declared as a pair but lie 0x5f apart. Code
		 * must not assume the two are adjacent or ordered by their position here.
		 */
		public static final int dark = 0x7f0800ea;
		public static final int light = 0x7f080149;
		/**
		 * adjust_height (0x7f080009) and adjust_width (0x7f08000a) are consecutive. auto on the
		 * next line jumps to 0x7f08000d.
		 */
		public static final int adjust_height = 0x7f080009;
		public static final int adjust_width = 0x7f08000a;
		public static final int auto = 0x7f08000d;
		/**
		 * default_fav (0x7f0800ec) sits two above dark (0x7f0800ea), not next to the names
		 * declared around it. dropdown and empty_text follow at 0x7f0800ff and 0x7f080102.
		 */
		public static final int default_fav = 0x7f0800ec;
		public static final int dropdown = 0x7f0800ff;
		public static final int empty_text = 0x7f080102;
		/**
		 * icon, icon_only, image and image1 run from 0x7f080137 to 0x7f08013a in the order they
		 * are declared.
		 */
		public static final int icon = 0x7f080137;
		public static final int icon_only = 0x7f080138;
		public static final int image = 0x7f080139;
		public static final int image1 = 0x7f08013a;

		/**
		 * This id is separate from com_evridor_navui_laneguidance (0x7f08003b) further
		 * down, so the two are not interchangeable. Its value also sits one below light
		 * (0x7f080149).
		 */
		public static final int lane_guidance = 0x7f080148;
		/**
		 * image2 through image5 continue from image1 (0x7f08013a) at 0x7f08013b to 0x7f08013e. The
		 * six ids from image to image5 are therefore consecutive, even with lane_guidance declared
		 * between them, and image plus 0 to 5 lands on each in turn.
		 */
		public static final int image2 = 0x7f08013b;
		public static final int image3 = 0x7f08013c;
		public static final int image4 = 0x7f08013d;
		public static final int image5 = 0x7f08013e;
		/**
		 * ltk_suk_all_photo (0x7f080154) is the fifth value of the ltk_ run that starts at
		 * ltk_extend_divider (0x7f080150), that is 0x7f080150 plus 4, although it is declared well
		 * ahead of that field.
		 */
		public static final int ltk_suk_all_photo = 0x7f080154;

		/**
		 * The four doppler ids are consecutive, 0x7f0800fa to 0x7f0800fd, in the same order as
		 * declared.
		 */
		public static final int doppler_opacity = 0x7f0800fa;
		public static final int doppler_play_pause = 0x7f0800fb;
		public static final int doppler_time = 0x7f0800fc;
		public static final int doppler_toolbar = 0x7f0800fd;
		/**
		 * ltk_suk_arrow (0x7f080155) directly follows ltk_suk_all_photo (0x7f080154) in value.
		 */
		public static final int ltk_suk_arrow = 0x7f080155;
		/**
		 * ltk_suk_calendar_icon (0x7f08017b) sits between ltk_suk_buyticket (0x7f08017a) and
		 * ltk_suk_call (0x7f08017c), both declared later. "cale" sorts before "call".
		 */
		public static final int ltk_suk_calendar_icon = 0x7f08017b;
		/**
		 * ltk_suk_barcode (0x7f080158) lies between ltk_suk_back_arrow (0x7f080157) and
		 * ltk_suk_brands_gridview (0x7f080159).
		 */
		public static final int ltk_suk_barcode = 0x7f080158;

		/**
		 * ltk_suk_contact_divider (0x7f08018e) is one below ltk_suk_contact_wide_divider
		 * (0x7f08018f). The names differ only by wide, so check the value before picking one.
		 */
		public static final int ltk_suk_contact_divider = 0x7f08018e;

		/**
		 * ltk_suk_contacts_header (0x7f080190) sits between ltk_suk_contact_wide_divider
		 * (0x7f08018f) and ltk_suk_container (0x7f080191), because "contact_" sorts before
		 * "contacts".
		 */
		public static final int ltk_suk_contacts_header = 0x7f080190;

		/**
		 * ltk_suk_det_title and ltk_suk_det_value (0x7f080197, 0x7f080198) hold the two highest
		 * values in the class. They directly follow ltk_suk_description (0x7f080196).
		 */
		public static final int ltk_suk_det_title = 0x7f080197;
		public static final int ltk_suk_det_value = 0x7f080198;

		/**
		 * ltk_extend_divider has no suk in its name, yet it opens the ltk_ run at 0x7f080150,
		 * since "ltk_e" sorts before "ltk_s". The three fields after it continue at 0x7f080151 to
		 * 0x7f080153.
		 */
		public static final int ltk_extend_divider = 0x7f080150;
		public static final int ltk_suk_actions_module = 0x7f080151;
		public static final int ltk_suk_additional_info_list = 0x7f080152;
		public static final int ltk_suk_address = 0x7f080153;
		public static final int ltk_suk_available_info = 0x7f080156;
		public static final int ltk_suk_back_arrow = 0x7f080157;
		public static final int ltk_suk_brands_gridview = 0x7f080159;
		/**
		 * The ids from ltk_suk_btn_add to ltk_suk_btn_theater_text are 22 consecutive values,
		 * 0x7f08015a to 0x7f08016f, in declaration order. Every slot in that range is taken, so
		 * another id cannot be given a value inside it without moving the others.
		 */
		public static final int ltk_suk_btn_add = 0x7f08015a;
		public static final int ltk_suk_btn_all_category = 0x7f08015b;
		public static final int ltk_suk_btn_cancel = 0x7f08015c;
		public static final int ltk_suk_btn_delete = 0x7f08015d;
		public static final int ltk_suk_btn_delete_item = 0x7f08015e;
		public static final int ltk_suk_btn_done = 0x7f08015f;
		public static final int ltk_suk_btn_edit = 0x7f080160;
		public static final int ltk_suk_btn_explore = 0x7f080161;
		public static final int ltk_suk_btn_explore_text = 0x7f080162;
		public static final int ltk_suk_btn_favorites = 0x7f080163;
		public static final int ltk_suk_btn_favorites_text = 0x7f080164;
		public static final int ltk_suk_btn_movie = 0x7f080165;
		public static final int ltk_suk_btn_movie_text = 0x7f080166;
		public static final int ltk_suk_btn_pin = 0x7f080167;
		public static final int ltk_suk_btn_recents = 0x7f080168;
		public static final int ltk_suk_btn_recents_text = 0x7f080169;
		public static final int ltk_suk_btn_redeem = 0x7f08016a;
		public static final int ltk_suk_btn_remove = 0x7f08016b;
		public static final int ltk_suk_btn_retry = 0x7f08016c;
		public static final int ltk_suk_btn_save = 0x7f08016d;
		public static final int ltk_suk_btn_theater = 0x7f08016e;
		public static final int ltk_suk_btn_theater_text = 0x7f08016f;
		/**
		 * These five bubble ids (0x7f080174 to 0x7f080178) fit inside the bubble group declared
		 * near the end, which holds 0x7f080170 to 0x7f080173 and 0x7f080179.
		 */
		public static final int ltk_suk_bubble_grey_line = 0x7f080174;
		public static final int ltk_suk_bubble_grey_line1 = 0x7f080175;
		public static final int ltk_suk_bubble_progress = 0x7f080176;
		public static final int ltk_suk_bubble_progress_txt = 0x7f080177;
		public static final int ltk_suk_bubble_sponsored_txt = 0x7f080178;
		public static final int ltk_suk_buyticket = 0x7f08017a;
		public static final int ltk_suk_call = 0x7f08017c;
		/**
		 * The category ids and the three after them run from 0x7f080185 to 0x7f08018d with no gap.
		 * ltk_suk_card_reviews (0x7f080184), declared much later, comes just before them.
		 */
		public static final int ltk_suk_categories_gridview = 0x7f080185;
		public static final int ltk_suk_category_container = 0x7f080186;
		public static final int ltk_suk_category_item_symbol = 0x7f080187;
		public static final int ltk_suk_category_item_text = 0x7f080188;
		public static final int ltk_suk_category_list = 0x7f080189;
		public static final int ltk_suk_category_name = 0x7f08018a;
		public static final int ltk_suk_checkbox_pin_to_main = 0x7f08018b;
		public static final int ltk_suk_code_container = 0x7f08018c;
		public static final int ltk_suk_collapse = 0x7f08018d;
		public static final int ltk_suk_contact_wide_divider = 0x7f08018f;
		public static final int ltk_suk_container = 0x7f080191;
		public static final int ltk_suk_date_picker = 0x7f080193;
		public static final int ltk_suk_deal_expand = 0x7f080194;
		public static final int ltk_suk_deal_module = 0x7f080195;
		public static final int ltk_suk_description = 0x7f080196;

		/** AUTO GENERATED */
		public static final int com_evridor_billing_content = 0x7f080026;

		/**
		 * com_evridor_billing_header_back_icon (0x7f08002c) is declared before
		 * com_evridor_billing_gallery_container (0x7f080027) but follows
		 * com_evridor_billing_header (0x7f08002b) in value.
		 */
		public static final int com_evridor_billing_header_back_icon = 0x7f08002c;
		public static final int com_evridor_billing_gallery_container = 0x7f080027;

		/**
		 * com_evridor_billing_price_list (0x7f08002d) is one below com_evridor_billing_price_text
		 * (0x7f08002e), though the two are five lines apart here.
		 */
		public static final int com_evridor_billing_price_list = 0x7f08002d;
		/**
		 * The three gallery item ids run from 0x7f080028 to 0x7f08002a, right after the gallery
		 * container at 0x7f080027.
		 */
		public static final int com_evridor_billing_gallery_item_caption = 0x7f080028;
		public static final int com_evridor_billing_gallery_item_header = 0x7f080029;
		public static final int com_evridor_billing_gallery_item_img = 0x7f08002a;
		public static final int com_evridor_billing_header = 0x7f08002b;
		public static final int com_evridor_billing_price_text = 0x7f08002e;
		/**
		 * com_evridor_billing_vPager (0x7f08002f) ends the billing run of ten values, 0x7f080026
		 * to 0x7f08002f. com_evridor_navui_alert takes the next value, 0x7f080030.
		 */
		public static final int com_evridor_billing_vPager = 0x7f08002f;
		public static final int com_evridor_navui_alert = 0x7f080030;
		public static final int com_evridor_navui_arrivalfooter = 0x7f080032;
		public static final int com_evridor_navui_arrivalheader = 0x7f080033;
		public static final int com_evridor_navui_bubblelayer = 0x7f080034;
		public static final int com_evridor_navui_currentroad = 0x7f080035;
		public static final int com_evridor_navui_currentspeed = 0x7f080036;
		public static final int com_evridor_navui_destination_header_destination_name = 0x7f080037;
		public static final int com_evridor_navui_detourrtsfooter = 0x7f080038;
		public static final int com_evridor_navui_detourrtsheader = 0x7f080039;
		public static final int com_evridor_navui_detourstartingfooter = 0x7f08003a;
		public static final int com_evridor_navui_laneguidance = 0x7f08003b;
		public static final int com_evridor_navui_maneuver_list_traffic_item = 0x7f08003c;
		public static final int com_evridor_navui_menu = 0x7f08003d;
		public static final int com_evridor_navui_minimap_locateme = 0x7f08003e;
		public static final int com_evridor_navui_minimap_locateme_image = 0x7f08003f;
		public static final int com_evridor_navui_minimap_nav = 0x7f080040;
		public static final int com_evridor_navui_minimap_nav_image = 0x7f080041;
		public static final int com_evridor_navui_minimap_nav_traffic = 0x7f080042;
		public static final int com_evridor_navui_minimap_overview = 0x7f080043;
		public static final int com_evridor_navui_minimap_overview_image = 0x7f080044;
		public static final int com_evridor_navui_minimap_ped = 0x7f080045;
		public static final int com_evridor_navui_minimap_ped_image = 0x7f080046;
		public static final int com_evridor_navui_minimap_rts = 0x7f080047;
		public static final int com_evridor_navui_minimap_unlocked = 0x7f080048;
		public static final int com_evridor_navui_minimap_unlocked_image = 0x7f080049;
		/**
		 * com_evridor_navui_navfooter (0x7f08004a) and its container (0x7f08004b) are separate
		 * from com_evridor_navui_widget_navfooter (0x7f080091), so the similar names map to
		 * different values.
		 */
		public static final int com_evridor_navui_navfooter = 0x7f08004a;
		public static final int com_evridor_navui_navfooter_container = 0x7f08004b;
		public static final int com_evridor_navui_nextmaneuver = 0x7f08004c;
		public static final int com_evridor_navui_nogps = 0x7f08004d;
		public static final int com_evridor_navui_offroute_header_routename = 0x7f08004e;
		public static final int com_evridor_navui_pedestrian_tripoverviewheader = 0x7f08004f;
		public static final int com_evridor_navui_pedrecalc = 0x7f080050;
		public static final int com_evridor_navui_planroutefooter = 0x7f080051;
		public static final int com_evridor_navui_recalc_on_call = 0x7f080052;
		public static final int com_evridor_navui_recalculatingfooter = 0x7f080053;
		public static final int com_evridor_navui_requestfooter = 0x7f080054;
		public static final int com_evridor_navui_routeselectheader = 0x7f080055;
		public static final int com_evridor_navui_rts_tooltips = 0x7f080056;
		public static final int com_evridor_navui_rtsfooter = 0x7f080057;
		/**
		 * From com_evridor_navui_arrivalfooter down to this line, the values rise by exactly one
		 * per line, 0x7f080032 to 0x7f080058, which is 39 values.
		 */
		public static final int com_evridor_navui_sar = 0x7f080058;
		/**
		 * This is declared after com_evridor_navui_sar but takes 0x7f080031, the slot
		 * between com_evridor_navui_alert (0x7f080030) and
		 * com_evridor_navui_arrivalfooter (0x7f080032).
		 */
		public static final int com_evridor_navui_arrival_footer_message_text = 0x7f080031;
		/**
		 * From here to com_evridor_navui_widget_waiting_to_update_text, the values again rise by
		 * one per line, 0x7f080059 to 0x7f0800c5, which is 109 values. Within this stretch a
		 * line's position gives its value: the tenth line,
		 * com_evridor_navui_widget_arrivalheader_destination_address_line1, is 0x7f080059 + 9 =
		 * 0x7f080062.
		 */
		public static final int com_evridor_navui_speedlimits = 0x7f080059;
		public static final int com_evridor_navui_stackedmaneuver = 0x7f08005a;
		/**
		 * com_evridor_navui_startingnav_footer_message_text (0x7f08005b) and
		 * com_evridor_navui_startingnavfooter (0x7f08005c) are neighbouring but distinct ids.
		 */
		public static final int com_evridor_navui_startingnav_footer_message_text = 0x7f08005b;
		public static final int com_evridor_navui_startingnavfooter = 0x7f08005c;
		public static final int com_evridor_navui_tbt_tooltips = 0x7f08005d;
		public static final int com_evridor_navui_tripoverviewheader = 0x7f08005e;
		public static final int com_evridor_navui_uncertainmapheader = 0x7f08005f;
		public static final int com_evridor_navui_widget_app_menu = 0x7f080060;
		public static final int com_evridor_navui_widget_arrivalheader_container = 0x7f080061;
		public static final int com_evridor_navui_widget_arrivalheader_destination_address_line1 = 0x7f080062;
		public static final int com_evridor_navui_widget_arrivalheader_destination_name = 0x7f080063;
		public static final int com_evridor_navui_widget_current_heading = 0x7f080064;
		public static final int com_evridor_navui_widget_current_speed_text = 0x7f080065;
		public static final int com_evridor_navui_widget_current_speed_unit = 0x7f080066;
		public static final int com_evridor_navui_widget_currentroad_name = 0x7f080067;
		public static final int com_evridor_navui_widget_detour_retry_text = 0x7f080068;
		public static final int com_evridor_navui_widget_detour_routedetailslist = 0x7f080069;
		public static final int com_evridor_navui_widget_detour_rtsfooter = 0x7f08006a;
		public static final int com_evridor_navui_widget_error_handle_text = 0x7f08006b;
		public static final int com_evridor_navui_widget_footer_bar_container = 0x7f08006c;
		public static final int com_evridor_navui_widget_footer_center_container = 0x7f08006d;
		public static final int com_evridor_navui_widget_footer_list_button = 0x7f08006e;
		public static final int com_evridor_navui_widget_footer_menu_button = 0x7f08006f;
		public static final int com_evridor_navui_widget_footer_sliding_layout = 0x7f080070;
		/**
		 * The five laneguidance widget ids (0x7f080071 to 0x7f080075) are separate from both
		 * com_evridor_navui_laneguidance (0x7f08003b) and lane_guidance (0x7f080148).
		 */
		public static final int com_evridor_navui_widget_laneguidance_bg_image_right = 0x7f080071;
		public static final int com_evridor_navui_widget_laneguidance_bottom = 0x7f080072;
		public static final int com_evridor_navui_widget_laneguidance_bottom_layout = 0x7f080073;
		public static final int com_evridor_navui_widget_laneguidance_top = 0x7f080074;
		public static final int com_evridor_navui_widget_laneguidance_top_layout = 0x7f080075;
		public static final int com_evridor_navui_widget_loading_footer_container = 0x7f080076;
		public static final int com_evridor_navui_widget_loading_footer_loadingtext = 0x7f080077;
		public static final int com_evridor_navui_widget_loading_footer_progressbar = 0x7f080078;
		public static final int com_evridor_navui_widget_maneuver_list_distance = 0x7f080079;
		public static final int com_evridor_navui_widget_maneuver_list_exit_string = 0x7f08007a;
		public static final int com_evridor_navui_widget_maneuver_list_exitnumber = 0x7f08007b;
		public static final int com_evridor_navui_widget_maneuver_list_exitnumber_layout = 0x7f08007c;
		public static final int com_evridor_navui_widget_maneuver_list_firstname = 0x7f08007d;
		public static final int com_evridor_navui_widget_maneuver_list_header_content = 0x7f08007e;
		public static final int com_evridor_navui_widget_maneuver_list_header_divider = 0x7f08007f;
		public static final int com_evridor_navui_widget_maneuver_list_header_flipperview = 0x7f080080;
		public static final int com_evridor_navui_widget_maneuver_list_header_roadname = 0x7f080081;
		public static final int com_evridor_navui_widget_maneuver_list_headertext = 0x7f080082;
		public static final int com_evridor_navui_widget_maneuver_list_info_item = 0x7f080083;
		public static final int com_evridor_navui_widget_maneuver_list_nextturn = 0x7f080084;
		public static final int com_evridor_navui_widget_maneuver_list_roadname = 0x7f080085;
		public static final int com_evridor_navui_widget_maneuver_list_secondname = 0x7f080086;
		public static final int com_evridor_navui_widget_maneuver_list_traffic_delay_time = 0x7f080087;
		public static final int com_evridor_navui_widget_maneuver_list_traffic_delay_title = 0x7f080088;
		public static final int com_evridor_navui_widget_maneuver_list_traffic_delayinfo_container = 0x7f080089;
		public static final int com_evridor_navui_widget_maneuver_list_traffic_dropdown = 0x7f08008a;
		public static final int com_evridor_navui_widget_maneuver_list_traffic_icon = 0x7f08008b;
		public static final int com_evridor_navui_widget_maneuver_list_traffic_text = 0x7f08008c;
		public static final int com_evridor_navui_widget_menu_item_name = 0x7f08008d;
		public static final int com_evridor_navui_widget_menu_top_view = 0x7f08008e;
		public static final int com_evridor_navui_widget_nav_menu = 0x7f08008f;
		public static final int com_evridor_navui_widget_nav_retry_text = 0x7f080090;
		public static final int com_evridor_navui_widget_navfooter = 0x7f080091;
		public static final int com_evridor_navui_widget_navfooter_arriving = 0x7f080092;
		public static final int com_evridor_navui_widget_navfooter_distance = 0x7f080093;
		public static final int com_evridor_navui_widget_navfooter_time = 0x7f080094;
		public static final int com_evridor_navui_widget_navfooter_traffic_indicator = 0x7f080095;
		public static final int com_evridor_navui_widget_navigationlist = 0x7f080096;
		public static final int com_evridor_navui_widget_nextmaneuver_audio_toggle = 0x7f080097;
		public static final int com_evridor_navui_widget_nextmaneuver_destination = 0x7f080098;
		public static final int com_evridor_navui_widget_nextmaneuver_exit = 0x7f080099;
		public static final int com_evridor_navui_widget_nextmaneuver_exitnumber = 0x7f08009a;
		public static final int com_evridor_navui_widget_nextmaneuver_exitnumber_layout = 0x7f08009b;
		public static final int com_evridor_navui_widget_nextmaneuver_firstname = 0x7f08009c;
		public static final int com_evridor_navui_widget_nextmaneuver_nextturn = 0x7f08009d;
		public static final int com_evridor_navui_widget_nextmaneuver_nextturn_distance = 0x7f08009e;
		public static final int com_evridor_navui_widget_nextmaneuver_normal = 0x7f08009f;
		public static final int com_evridor_navui_widget_nextmaneuver_secondname = 0x7f0800a0;
		public static final int com_evridor_navui_widget_nextmaneuver_stackturn = 0x7f0800a1;
		public static final int com_evridor_navui_widget_nogps_image = 0x7f0800a2;
		public static final int com_evridor_navui_widget_routedetailslist = 0x7f0800a3;
		public static final int com_evridor_navui_widget_rtsfooter = 0x7f0800a4;
		public static final int com_evridor_navui_widget_rtsfooter_content = 0x7f0800a5;
		public static final int com_evridor_navui_widget_rtsfooter_navinfo_content = 0x7f0800a6;
		public static final int com_evridor_navui_widget_rtsfooter_startbutton = 0x7f0800a7;
		public static final int com_evridor_navui_widget_rtsheader_additionalinfo = 0x7f0800a8;
		public static final int com_evridor_navui_widget_rtsheader_cancel_rts = 0x7f0800a9;
		public static final int com_evridor_navui_widget_rtsheader_current = 0x7f0800aa;
		public static final int com_evridor_navui_widget_rtsheader_distance = 0x7f0800ab;
		public static final int com_evridor_navui_widget_rtsheader_eta = 0x7f0800ac;
		public static final int com_evridor_navui_widget_rtsheader_eta_container = 0x7f0800ad;
		public static final int com_evridor_navui_widget_rtsheader_flipper_container = 0x7f0800ae;
		public static final int com_evridor_navui_widget_rtsheader_flipper_view = 0x7f0800af;
		public static final int com_evridor_navui_widget_rtsheader_indicator_container = 0x7f0800b0;
		public static final int com_evridor_navui_widget_rtsheader_info = 0x7f0800b1;
		public static final int com_evridor_navui_widget_rtsheader_roadname = 0x7f0800b2;
		public static final int com_evridor_navui_widget_rtsheader_rout_index = 0x7f0800b3;
		public static final int com_evridor_navui_widget_rtsheader_route_time = 0x7f0800b4;
		public static final int com_evridor_navui_widget_rtsheader_routeoption_btn = 0x7f0800b5;
		public static final int com_evridor_navui_widget_rtsheader_routeoption_destination  = 0x7f0800b6;
		public static final int com_evridor_navui_widget_rtsheader_routeoption_table  = 0x7f0800b7;
		public static final int com_evridor_navui_widget_rtsheader_table_container = 0x7f0800b8;
		public static final int com_evridor_navui_widget_rtsheader_table_item  = 0x7f0800b9;
		public static final int com_evridor_navui_widget_rtsheader_traffic_indicator = 0x7f0800ba;
		public static final int com_evridor_navui_widget_rtsheader_underline = 0x7f0800bb;
		public static final int com_evridor_navui_widget_sar_image = 0x7f0800bc;
		public static final int com_evridor_navui_widget_speedlimits_image = 0x7f0800bd;
		public static final int com_evridor_navui_widget_start_button_title = 0x7f0800be;
		public static final int com_evridor_navui_widget_tovheader_destination_address_line1 = 0x7f0800bf;
		public static final int com_evridor_navui_widget_tovheader_destination_address_line2 = 0x7f0800c0;
		public static final int com_evridor_navui_widget_tovheader_destination_container = 0x7f0800c1;
		public static final int com_evridor_navui_widget_tovheader_destination_name = 0x7f0800c2;
		public static final int com_evridor_navui_widget_tovheader_routeoption_btn = 0x7f0800c3;
		public static final int com_evridor_navui_widget_uncertainmapheader_majorroad_name = 0x7f0800c4;
		public static final int com_evridor_navui_widget_waiting_to_update_text = 0x7f0800c5;
		/**
		 * com_evridor_share_list_item_text (0x7f0800e3) is declared among the notification ids. It
		 * takes the value just above the highest of them,
		 * com_evridor_notification_widget_list_title (0x7f0800e2), since "share" sorts after
		 * "notification".
		 */
		public static final int com_evridor_share_list_item_text = 0x7f0800e3;
		/**
		 * The notification ids in this group are declared out of numeric order, mostly falling:
		 * 0x7f0800d5, 0x7f0800d6, then 0x7f0800ce, 0x7f0800cd, 0x7f0800c9 and 0x7f0800c8.
		 */
		public static final int com_evridor_notification_place_address = 0x7f0800d5;
		public static final int com_evridor_notification_place_name = 0x7f0800d6;
		public static final int com_evridor_notification_detail_webview = 0x7f0800ce;
		public static final int com_evridor_notification_detail_place = 0x7f0800cd;
		public static final int com_evridor_notification_button_share_place = 0x7f0800c9;
		public static final int com_evridor_notification_button_nav_place = 0x7f0800c8;
		/**
		 * These four widget ids fall by one per line, 0x7f0800e2 down to 0x7f0800df, so their
		 * order in value is the reverse of their order here.
		 */
		public static final int com_evridor_notification_widget_list_title = 0x7f0800e2;
		public static final int com_evridor_notification_widget_list_item_container = 0x7f0800e1;
		public static final int com_evridor_notification_widget_list_content = 0x7f0800e0;
		public static final int com_evridor_notification_widget_counter_text = 0x7f0800df;

		/**
		 * com_evridor_notification_details_buttons (0x7f0800cf) follows
		 * com_evridor_notification_detail_webview (0x7f0800ce), because "detail_" sorts before
		 * "details".
		 */
		public static final int com_evridor_notification_details_buttons = 0x7f0800cf;
		/**
		 * The four undo ids run from 0x7f0800d9 to 0x7f0800dc.
		 * com_evridor_notification_unread_count (0x7f0800dd), two lines below, comes next in
		 * value.
		 */
		public static final int com_evridor_notification_undo = 0x7f0800d9;
		public static final int com_evridor_notification_undo_icon_btn = 0x7f0800da;
		public static final int com_evridor_notification_undo_panel_text = 0x7f0800db;
		public static final int com_evridor_notification_undo_vertical_line = 0x7f0800dc;
		/**
		 * This id (0x7f0800ca) is the first of three content values. content_text (0x7f0800cb) and
		 * content_title (0x7f0800cc) follow five lines later.
		 */
		public static final int com_evridor_notification_content_big_pictrue = 0x7f0800ca;
		public static final int com_evridor_notification_unread_count = 0x7f0800dd;
		public static final int com_evridor_notification_list = 0x7f0800d2;
		public static final int com_evridor_notification_message = 0x7f0800d4;
		public static final int com_evridor_notification_empty = 0x7f0800d0;
		public static final int com_evridor_notification_content_text = 0x7f0800cb;
		public static final int com_evridor_notification_content_title = 0x7f0800cc;
		
		/**
		 * small_icon (0x7f0800d8) and large_icon (0x7f0800d1) are not adjacent. The values between
		 * them go to list, listContainer, message, place_address, place_name and
		 * progressContainer.
		 */
		public static final int com_evridor_notification_small_icon = 0x7f0800d8;
		public static final int com_evridor_notification_large_icon = 0x7f0800d1;
		public static final int com_evridor_notification_when = 0x7f0800de;
		/**
		 * com_evridor_notification_listContainer (0x7f0800d3) is one above
		 * com_evridor_notification_list (0x7f0800d2), and
		 * com_evridor_notification_progressContainer sits at 0x7f0800d7.
		 */
		public static final int com_evridor_notification_listContainer = 0x7f0800d3;
		public static final int com_evridor_notification_progressContainer = 0x7f0800d7;
		/**
		 * com_evridor_notification_action0 (0x7f0800c6) is the lowest value of the
		 * notification block. It comes right after the last navui widget id (0x7f0800c5).
		 */
		public static final int com_evridor_notification_action0 = 0x7f0800c6;
		/**
		 * com_evridor_notification_action_list (0x7f0800c7) is the second notification value,
		 * since '0' (0x30) sorts before '_' (0x5f).
		 */
		public static final int com_evridor_notification_action_list = 0x7f0800c7;

		/**
		 * The eight card ids run from 0x7f08017d to 0x7f080184 in name order: bookmark, desc,
		 * distance, divider, like, name, pic, reviews. ltk_suk_card_pic, though declared first, is
		 * the second highest.
		 */
		public static final int ltk_suk_card_pic = 0x7f080183;

		public static final int ltk_suk_card_like = 0x7f080181;
		public static final int ltk_suk_card_bookmark = 0x7f08017d;
		public static final int ltk_suk_card_divider = 0x7f080180;
		public static final int ltk_suk_card_desc = 0x7f08017e;
		public static final int ltk_suk_card_name = 0x7f080182;
		public static final int ltk_suk_card_reviews = 0x7f080184;
		public static final int ltk_suk_card_distance = 0x7f08017f;

		// bubble
		public static final int ltk_suk_bubble_ad_container = 0x7f080170;
		/**
		 * The gas ids also follow name order in value: cheapest 0x7f080171, container 0x7f080172,
		 * price_type 0x7f080173, even though container is declared first.
		 */
		public static final int ltk_suk_bubble_gas_container = 0x7f080172;
		public static final int ltk_suk_bubble_gas_cheapest = 0x7f080171;
		public static final int ltk_suk_bubble_gas_price_type = 0x7f080173;
		/**
		 * ltk_suk_bubble_view (0x7f080179) follows ltk_suk_bubble_sponsored_txt (0x7f080178) from
		 * the earlier bubble lines, so the two bubble groups interleave in value.
		 */
		public static final int ltk_suk_bubble_view = 0x7f080179;

		/**
		 * ltk_suk_current_degree (0x7f080192) fills the slot between ltk_suk_container
		 * (0x7f080191) and ltk_suk_date_picker (0x7f080193). With it, each value from 0x7f080150
		 * to 0x7f080198 belongs to exactly one ltk_ field.
		 */
		public static final int ltk_suk_current_degree = 0x7f080192;

	}

}
