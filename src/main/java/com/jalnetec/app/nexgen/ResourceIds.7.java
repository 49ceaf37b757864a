/*
 * Holds a flat table of named int constants, all inside the nested Id class, so callers write
 * ResourceIds.Id.about to get a number. There are no methods and no mutable state. Every field is
 * static, final and set from an int literal, so each is a compile-time constant that callers read
 * directly, with no setup or call order needed. The values rise by exactly one from each field to
 * the next, from 2131230723 for the first to 2131231045 for the last, so no two names share a
 * number.
 */
package com.jalnetec.app.nexgen;

/**
 * The outer class is final, so it cannot be subclassed. It declares no fields or methods of its
 * own, and its only member is the nested Id class. Callers therefore reach every constant through
 * the two-level name ResourceIds.Id.x, and renaming or moving Id changes every such reference.
 */
public final class ResourceIds {
    /**
     * Because this nested class is static, its fields are read without any ResourceIds or Id
     * object. Its 323 fields all hold different int values, so several of them can serve as case
     * labels in one switch statement; two equal constant labels in the same switch would be a
     * compile error. The values are primitives, so callers compare them with ==.
     */
    public static final class Id {
        /**
         * This is the first and smallest value. Any field's value equals 2131230723 plus its
         * zero-based position in the list. For example, action_settings at position 1 holds
         * 2131230724, and indicatorImg3 at position 322 holds 2131231045. Each field is a constant
         * expression, so a class that reads it stores the literal number when that class is
         * compiled. A changed value here does not reach callers that were already compiled until
         * they are rebuilt.
         */
        public static final int about = 2131230723;
        public static final int action_settings = 2131230724;
        public static final int add_fav = 2131230725;
        public static final int add_favorite = 2131230726;
        public static final int address_line1 = 2131230727;
        public static final int address_line2 = 2131230728;
        public static final int adjust_height = 2131230729;
        public static final int adjust_width = 2131230730;
        public static final int app_version = 2131230731;
        public static final int arrival_count = 2131230732;
        public static final int auto = 2131230733;
        /**
         * The four avoid_ fields here hold 2131230734 through 2131230737. The cb_avoid_ fields
         * below hold 2131230748 through 2131230751, 14 higher in each case. These are separate
         * constants, so a comparison against one set never matches a value from the other. For
         * example, avoid_tolls (2131230737) and cb_avoid_tolls (2131230751) are not equal.
         */
        public static final int avoid_carpool = 2131230734;
        public static final int avoid_ferries = 2131230735;
        public static final int avoid_highways = 2131230736;
        public static final int avoid_tolls = 2131230737;
        public static final int back_arrow = 2131230738;
        public static final int bike_mode = 2131230739;
        /**
         * btn_add, btn_back and btn_search take 2131230740 to 2131230742. back_arrow (2131230738)
         * and the later header_back (2131231024) are distinct numbers too. Code that tests for one
         * of these names matches only that name's value, not any of the others that look alike.
         */
        public static final int btn_add = 2131230740;
        public static final int btn_back = 2131230741;
        public static final int btn_search = 2131230742;
        public static final int button_container = 2131230743;
        public static final int cancel_btn = 2131230744;
        public static final int cancel_message = 2131230745;
        public static final int car_mode = 2131230746;
        public static final int carrier_spinner = 2131230747;
        /**
         * These six cb_ fields run from 2131230748 to 2131230753 in name order, so
         * cb_share_traffic (2131230752) sits just before cb_share_wifi (2131230753). Any value
         * outside that span of six is none of these fields.
         */
        public static final int cb_avoid_carpool = 2131230748;
        public static final int cb_avoid_ferries = 2131230749;
        public static final int cb_avoid_highways = 2131230750;
        public static final int cb_avoid_tolls = 2131230751;
        public static final int cb_share_traffic = 2131230752;
        public static final int cb_share_wifi = 2131230753;
        public static final int centeranchor = 2131230754;
        public static final int check_call = 2131230755;
        public static final int check_send = 2131230756;
        public static final int checkbox = 2131230757;
        /**
         * The longest run of names sharing one com_ prefix starts here. It ends with the
         * share_list_item_text field at 2131230947, which makes 190 fields: 2131230947 minus
         * 2131230758 is 189, plus one for the first. A range test such as value >= 2131230758 &&
         * value <= 2131230947 matches exactly this run, but only while the numbering stays as
         * shown.
         */
        public static final int com_evridor_billing_content = 2131230758;
        public static final int com_evridor_billing_gallery_container = 2131230759;
        public static final int com_evridor_billing_gallery_item_caption = 2131230760;
        public static final int com_evridor_billing_gallery_item_header = 2131230761;
        public static final int com_evridor_billing_gallery_item_img = 2131230762;
        public static final int com_evridor_billing_header = 2131230763;
        public static final int com_evridor_billing_header_back_icon = 2131230764;
        public static final int com_evridor_billing_price_list = 2131230765;
        public static final int com_evridor_billing_price_text = 2131230766;
        public static final int com_evridor_billing_vPager = 2131230767;
        /**
         * Inside the com_ run, the navui names start here at 2131230768. They end with the
         * waiting_to_update_text field at 2131230917, which makes 150 values, since 2131230917
         * minus 2131230768 is 149, plus one.
         */
        public static final int com_evridor_navui_alert = 2131230768;
        public static final int com_evridor_navui_arrival_footer_message_text = 2131230769;
        public static final int com_evridor_navui_arrivalfooter = 2131230770;
        public static final int com_evridor_navui_arrivalheader = 2131230771;
        public static final int com_evridor_navui_bubblelayer = 2131230772;
        public static final int com_evridor_navui_currentroad = 2131230773;
        public static final int com_evridor_navui_currentspeed = 2131230774;
        public static final int com_evridor_navui_destination_header_destination_name = 2131230775;
        public static final int com_evridor_navui_detourrtsfooter = 2131230776;
        public static final int com_evridor_navui_detourrtsheader = 2131230777;
        public static final int com_evridor_navui_detourstartingfooter = 2131230778;
        public static final int com_evridor_navui_laneguidance = 2131230779;
        public static final int com_evridor_navui_maneuver_list_traffic_item = 2131230780;
        public static final int com_evridor_navui_menu = 2131230781;
        public static final int com_evridor_navui_minimap_locateme = 2131230782;
        public static final int com_evridor_navui_minimap_locateme_image = 2131230783;
        public static final int com_evridor_navui_minimap_nav = 2131230784;
        public static final int com_evridor_navui_minimap_nav_image = 2131230785;
        public static final int com_evridor_navui_minimap_nav_traffic = 2131230786;
        public static final int com_evridor_navui_minimap_overview = 2131230787;
        public static final int com_evridor_navui_minimap_overview_image = 2131230788;
        public static final int com_evridor_navui_minimap_ped = 2131230789;
        public static final int com_evridor_navui_minimap_ped_image = 2131230790;
        public static final int com_evridor_navui_minimap_rts = 2131230791;
        public static final int com_evridor_navui_minimap_unlocked = 2131230792;
        public static final int com_evridor_navui_minimap_unlocked_image = 2131230793;
        public static final int com_evridor_navui_navfooter = 2131230794;
        public static final int com_evridor_navui_navfooter_container = 2131230795;
        public static final int com_evridor_navui_nextmaneuver = 2131230796;
        public static final int com_evridor_navui_nogps = 2131230797;
        public static final int com_evridor_navui_offroute_header_routename = 2131230798;
        public static final int com_evridor_navui_pedestrian_tripoverviewheader = 2131230799;
        public static final int com_evridor_navui_pedrecalc = 2131230800;
        public static final int com_evridor_navui_planroutefooter = 2131230801;
        public static final int com_evridor_navui_recalc_on_call = 2131230802;
        public static final int com_evridor_navui_recalculatingfooter = 2131230803;
        public static final int com_evridor_navui_requestfooter = 2131230804;
        public static final int com_evridor_navui_routeselectheader = 2131230805;
        public static final int com_evridor_navui_rts_tooltips = 2131230806;
        public static final int com_evridor_navui_rtsfooter = 2131230807;
        public static final int com_evridor_navui_sar = 2131230808;
        public static final int com_evridor_navui_speedlimits = 2131230809;
        public static final int com_evridor_navui_stackedmaneuver = 2131230810;
        public static final int com_evridor_navui_startingnav_footer_message_text = 2131230811;
        public static final int com_evridor_navui_startingnavfooter = 2131230812;
        public static final int com_evridor_navui_tbt_tooltips = 2131230813;
        public static final int com_evridor_navui_tripoverviewheader = 2131230814;
        public static final int com_evridor_navui_uncertainmapheader = 2131230815;
        /**
         * The names that add a widget_ segment start here at 2131230816 and run to 2131230917, 102
         * fields in all. They come after the uncertainmapheader entry, just as 'w' comes after
         * 'u'. That matches the character-order placement seen across the list, so each field's
         * position fixes its number.
         */
        public static final int com_evridor_navui_widget_app_menu = 2131230816;
        public static final int com_evridor_navui_widget_arrivalheader_container = 2131230817;
        public static final int com_evridor_navui_widget_arrivalheader_destination_address_line1 = 2131230818;
        public static final int com_evridor_navui_widget_arrivalheader_destination_name = 2131230819;
        public static final int com_evridor_navui_widget_current_heading = 2131230820;
        public static final int com_evridor_navui_widget_current_speed_text = 2131230821;
        public static final int com_evridor_navui_widget_current_speed_unit = 2131230822;
        public static final int com_evridor_navui_widget_currentroad_name = 2131230823;
        public static final int com_evridor_navui_widget_detour_retry_text = 2131230824;
        public static final int com_evridor_navui_widget_detour_routedetailslist = 2131230825;
        public static final int com_evridor_navui_widget_detour_rtsfooter = 2131230826;
        public static final int com_evridor_navui_widget_error_handle_text = 2131230827;
        public static final int com_evridor_navui_widget_footer_bar_container = 2131230828;
        public static final int com_evridor_navui_widget_footer_center_container = 2131230829;
        public static final int com_evridor_navui_widget_footer_list_button = 2131230830;
        public static final int com_evridor_navui_widget_footer_menu_button = 2131230831;
        public static final int com_evridor_navui_widget_footer_sliding_layout = 2131230832;
        public static final int com_evridor_navui_widget_laneguidance_bg_image_right = 2131230833;
        public static final int com_evridor_navui_widget_laneguidance_bottom = 2131230834;
        public static final int com_evridor_navui_widget_laneguidance_bottom_layout = 2131230835;
        public static final int com_evridor_navui_widget_laneguidance_top = 2131230836;
        public static final int com_evridor_navui_widget_laneguidance_top_layout = 2131230837;
        public static final int com_evridor_navui_widget_loading_footer_container = 2131230838;
        public static final int com_evridor_navui_widget_loading_footer_loadingtext = 2131230839;
        public static final int com_evridor_navui_widget_loading_footer_progressbar = 2131230840;
        public static final int com_evridor_navui_widget_maneuver_list_distance = 2131230841;
        public static final int com_evridor_navui_widget_maneuver_list_exit_string = 2131230842;
        public static final int com_evridor_navui_widget_maneuver_list_exitnumber = 2131230843;
        public static final int com_evridor_navui_widget_maneuver_list_exitnumber_layout = 2131230844;
        public static final int com_evridor_navui_widget_maneuver_list_firstname = 2131230845;
        public static final int com_evridor_navui_widget_maneuver_list_header_content = 2131230846;
        public static final int com_evridor_navui_widget_maneuver_list_header_divider = 2131230847;
        public static final int com_evridor_navui_widget_maneuver_list_header_flipperview = 2131230848;
        public static final int com_evridor_navui_widget_maneuver_list_header_roadname = 2131230849;
        public static final int com_evridor_navui_widget_maneuver_list_headertext = 2131230850;
        public static final int com_evridor_navui_widget_maneuver_list_info_item = 2131230851;
        public static final int com_evridor_navui_widget_maneuver_list_nextturn = 2131230852;
        public static final int com_evridor_navui_widget_maneuver_list_roadname = 2131230853;
        public static final int com_evridor_navui_widget_maneuver_list_secondname = 2131230854;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_delay_time = 2131230855;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_delay_title = 2131230856;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_delayinfo_container = 2131230857;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_dropdown = 2131230858;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_icon = 2131230859;
        public static final int com_evridor_navui_widget_maneuver_list_traffic_text = 2131230860;
        public static final int com_evridor_navui_widget_menu_item_name = 2131230861;
        public static final int com_evridor_navui_widget_menu_top_view = 2131230862;
        public static final int com_evridor_navui_widget_nav_menu = 2131230863;
        public static final int com_evridor_navui_widget_nav_retry_text = 2131230864;
        public static final int com_evridor_navui_widget_navfooter = 2131230865;
        public static final int com_evridor_navui_widget_navfooter_arriving = 2131230866;
        public static final int com_evridor_navui_widget_navfooter_distance = 2131230867;
        public static final int com_evridor_navui_widget_navfooter_time = 2131230868;
        public static final int com_evridor_navui_widget_navfooter_traffic_indicator = 2131230869;
        public static final int com_evridor_navui_widget_navigationlist = 2131230870;
        public static final int com_evridor_navui_widget_nextmaneuver_audio_toggle = 2131230871;
        public static final int com_evridor_navui_widget_nextmaneuver_destination = 2131230872;
        public static final int com_evridor_navui_widget_nextmaneuver_exit = 2131230873;
        public static final int com_evridor_navui_widget_nextmaneuver_exitnumber = 2131230874;
        public static final int com_evridor_navui_widget_nextmaneuver_exitnumber_layout = 2131230875;
        public static final int com_evridor_navui_widget_nextmaneuver_firstname = 2131230876;
        public static final int com_evridor_navui_widget_nextmaneuver_nextturn = 2131230877;
        public static final int com_evridor_navui_widget_nextmaneuver_nextturn_distance = 2131230878;
        public static final int com_evridor_navui_widget_nextmaneuver_normal = 2131230879;
        public static final int com_evridor_navui_widget_nextmaneuver_secondname = 2131230880;
        public static final int com_evridor_navui_widget_nextmaneuver_stackturn = 2131230881;
        public static final int com_evridor_navui_widget_nogps_image = 2131230882;
        public static final int com_evridor_navui_widget_routedetailslist = 2131230883;
        public static final int com_evridor_navui_widget_rtsfooter = 2131230884;
        public static final int com_evridor_navui_widget_rtsfooter_content = 2131230885;
        public static final int com_evridor_navui_widget_rtsfooter_navinfo_content = 2131230886;
        public static final int com_evridor_navui_widget_rtsfooter_startbutton = 2131230887;
        public static final int com_evridor_navui_widget_rtsheader_additionalinfo = 2131230888;
        public static final int com_evridor_navui_widget_rtsheader_cancel_rts = 2131230889;
        public static final int com_evridor_navui_widget_rtsheader_current = 2131230890;
        public static final int com_evridor_navui_widget_rtsheader_distance = 2131230891;
        public static final int com_evridor_navui_widget_rtsheader_eta = 2131230892;
        public static final int com_evridor_navui_widget_rtsheader_eta_container = 2131230893;
        public static final int com_evridor_navui_widget_rtsheader_flipper_container = 2131230894;
        public static final int com_evridor_navui_widget_rtsheader_flipper_view = 2131230895;
        public static final int com_evridor_navui_widget_rtsheader_indicator_container = 2131230896;
        public static final int com_evridor_navui_widget_rtsheader_info = 2131230897;
        public static final int com_evridor_navui_widget_rtsheader_roadname = 2131230898;
        public static final int com_evridor_navui_widget_rtsheader_rout_index = 2131230899;
        public static final int com_evridor_navui_widget_rtsheader_route_time = 2131230900;
        public static final int com_evridor_navui_widget_rtsheader_routeoption_btn = 2131230901;
        public static final int com_evridor_navui_widget_rtsheader_routeoption_destination = 2131230902;
        public static final int com_evridor_navui_widget_rtsheader_routeoption_table = 2131230903;
        public static final int com_evridor_navui_widget_rtsheader_table_container = 2131230904;
        public static final int com_evridor_navui_widget_rtsheader_table_item = 2131230905;
        public static final int com_evridor_navui_widget_rtsheader_traffic_indicator = 2131230906;
        public static final int com_evridor_navui_widget_rtsheader_underline = 2131230907;
        public static final int com_evridor_navui_widget_sar_image = 2131230908;
        public static final int com_evridor_navui_widget_speedlimits_image = 2131230909;
        public static final int com_evridor_navui_widget_start_button_title = 2131230910;
        public static final int com_evridor_navui_widget_tovheader_destination_address_line1 = 2131230911;
        public static final int com_evridor_navui_widget_tovheader_destination_address_line2 = 2131230912;
        public static final int com_evridor_navui_widget_tovheader_destination_container = 2131230913;
        public static final int com_evridor_navui_widget_tovheader_destination_name = 2131230914;
        public static final int com_evridor_navui_widget_tovheader_routeoption_btn = 2131230915;
        public static final int com_evridor_navui_widget_uncertainmapheader_majorroad_name = 2131230916;
        public static final int com_evridor_navui_widget_waiting_to_update_text = 2131230917;
        /**
         * The notification names hold 2131230918 through 2131230946, which is 29 fields. Java
         * names are case-sensitive and matched character by character. So the list field
         * (2131230930) and the listContainer field (2131230931) are two unrelated constants one
         * apart, and neither name is a prefix lookup for the other.
         */
        public static final int com_evridor_notification_action0 = 2131230918;
        public static final int com_evridor_notification_action_list = 2131230919;
        public static final int com_evridor_notification_button_nav_place = 2131230920;
        public static final int com_evridor_notification_button_share_place = 2131230921;
        public static final int com_evridor_notification_content_big_pictrue = 2131230922;
        public static final int com_evridor_notification_content_text = 2131230923;
        public static final int com_evridor_notification_content_title = 2131230924;
        public static final int com_evridor_notification_detail_place = 2131230925;
        public static final int com_evridor_notification_detail_webview = 2131230926;
        public static final int com_evridor_notification_details_buttons = 2131230927;
        public static final int com_evridor_notification_empty = 2131230928;
        public static final int com_evridor_notification_large_icon = 2131230929;
        public static final int com_evridor_notification_list = 2131230930;
        public static final int com_evridor_notification_listContainer = 2131230931;
        public static final int com_evridor_notification_message = 2131230932;
        public static final int com_evridor_notification_place_address = 2131230933;
        public static final int com_evridor_notification_place_name = 2131230934;
        public static final int com_evridor_notification_progressContainer = 2131230935;
        public static final int com_evridor_notification_small_icon = 2131230936;
        public static final int com_evridor_notification_undo = 2131230937;
        public static final int com_evridor_notification_undo_icon_btn = 2131230938;
        public static final int com_evridor_notification_undo_panel_text = 2131230939;
        public static final int com_evridor_notification_undo_vertical_line = 2131230940;
        public static final int com_evridor_notification_unread_count = 2131230941;
        public static final int com_evridor_notification_when = 2131230942;
        public static final int com_evridor_notification_widget_counter_text = 2131230943;
        public static final int com_evridor_notification_widget_list_content = 2131230944;
        public static final int com_evridor_notification_widget_list_item_container = 2131230945;
        public static final int com_evridor_notification_widget_list_title = 2131230946;
        public static final int com_evridor_share_list_item_text = 2131230947;
        /**
         * After the com_ run, short unprefixed names resume at 2131230948. condition_text,
         * condition_text_line1 and condition_text_line2 are three separate fields at 2131230948,
         * 2131230949 and 2131230950. Each can be used on its own, and none is derived from
         * another.
         */
        public static final int condition_text = 2131230948;
        public static final int condition_text_line1 = 2131230949;
        public static final int condition_text_line2 = 2131230950;
        public static final int contacts_list = 2131230951;
        public static final int content = 2131230952;
        public static final int credential_spinner = 2131230953;
        public static final int dark = 2131230954;
        public static final int dec = 2131230955;
        public static final int default_fav = 2131230956;
        public static final int description = 2131230957;
        public static final int destination = 2131230958;
        public static final int detail = 2131230959;
        /**
         * detailLayout_container (2131230960) sits before detail_container (2131230961) because
         * uppercase 'L' has a lower character code (76) than '_' (95). The capital letter is part
         * of the name, so a reference spelled detaillayout_container would not compile.
         */
        public static final int detailLayout_container = 2131230960;
        public static final int detail_container = 2131230961;
        public static final int detail_view = 2131230962;
        public static final int details_panel = 2131230963;
        public static final int dev_tool = 2131230964;
        public static final int dev_tool_divider = 2131230965;
        public static final int device = 2131230966;
        public static final int disable_btn = 2131230967;
        public static final int distance = 2131230968;
        /**
         * These five doppler_ fields hold 2131230969 through 2131230973, one apart in name order.
         * button (2131230969) comes first and toolbar (2131230973) last.
         */
        public static final int doppler_button = 2131230969;
        public static final int doppler_opacity = 2131230970;
        public static final int doppler_play_pause = 2131230971;
        public static final int doppler_time = 2131230972;
        public static final int doppler_toolbar = 2131230973;
        public static final int drawer_layout = 2131230974;
        public static final int dropdown = 2131230975;
        public static final int edit_favorite = 2131230976;
        public static final int edit_search_fragment_container = 2131230977;
        public static final int empty_text = 2131230978;
        public static final int end_message = 2131230979;
        public static final int end_time = 2131230980;
        /**
         * eula and its four related fields hold 2131230981 through 2131230985. eula_containter is
         * the exact field name, so code must use that spelling to compile against it.
         */
        public static final int eula = 2131230981;
        public static final int eula_containter = 2131230982;
        public static final int eula_content = 2131230983;
        public static final int eula_text = 2131230984;
        public static final int eula_title = 2131230985;
        public static final int expiry_date = 2131230986;
        public static final int expiry_title = 2131230987;
        public static final int explore_feature_description = 2131230988;
        public static final int explore_image = 2131230989;
        public static final int explore_view = 2131230990;
        public static final int expore_title = 2131230991;
        public static final int fade_header = 2131230992;
        public static final int fade_header_layout = 2131230993;
        /**
         * favorite_button through favorite_title take 2131230994 to 2131230998. add_favorite
         * (2131230726), edit_favorite (2131230976) and default_fav (2131230956) are other distinct
         * values, so a check for one of these does not cover the rest.
         */
        public static final int favorite_button = 2131230994;
        public static final int favorite_feature_description = 2131230995;
        public static final int favorite_image = 2131230996;
        public static final int favorite_list = 2131230997;
        public static final int favorite_title = 2131230998;
        public static final int fb_list_parent = 2131230999;
        public static final int fb_name = 2131231000;
        public static final int fc_icon = 2131231001;
        public static final int fc_more = 2131231002;
        public static final int fc_text = 2131231003;
        public static final int feature_description = 2131231004;
        public static final int feature_title = 2131231005;
        public static final int feedback = 2131231006;
        public static final int feedback_divider = 2131231007;
        public static final int filepath_edit = 2131231008;
        public static final int filepath_view = 2131231009;
        public static final int first_start_enter_button = 2131231010;
        public static final int fullscreen = 2131231011;
        public static final int gallery = 2131231012;
        public static final int gallery_container = 2131231013;
        public static final int gas_feature_description = 2131231014;
        public static final int gas_image = 2131231015;
        public static final int gas_title = 2131231016;
        public static final int give_feedback = 2131231017;
        public static final int go_view = 2131231018;
        public static final int goto_textview = 2131231019;
        public static final int goto_view = 2131231020;
        public static final int graphics = 2131231021;
        public static final int grid_menu_container = 2131231022;
        /**
         * header and its six header_ fields hold 2131231023 through 2131231029. header_fade
         * (2131231028) and the earlier fade_header (2131230992) hold different values even though
         * they use the same two words.
         */
        public static final int header = 2131231023;
        public static final int header_back = 2131231024;
        public static final int header_back_icon = 2131231025;
        public static final int header_button = 2131231026;
        public static final int header_content = 2131231027;
        public static final int header_fade = 2131231028;
        public static final int header_title = 2131231029;
        /**
         * highway_switch holds 2131231030, while avoid_highways (2131230736) and cb_avoid_highways
         * (2131230750) hold two other values. All three can be told apart by number.
         */
        public static final int highway_switch = 2131231030;
        public static final int icon = 2131231031;
        public static final int icon_only = 2131231032;
        /**
         * image, image1 through image5, imageView1 and image_switcher fill 2131231033 through
         * 2131231040 in that order. This follows character codes: digits (48 to 57) come before
         * 'V' (86), which comes before '_' (95).
         */
        public static final int image = 2131231033;
        public static final int image1 = 2131231034;
        public static final int image2 = 2131231035;
        public static final int image3 = 2131231036;
        public static final int image4 = 2131231037;
        public static final int image5 = 2131231038;
        public static final int imageView1 = 2131231039;
        public static final int image_switcher = 2131231040;
        public static final int image_switcher_container = 2131231041;
        public static final int incident_description = 2131231042;
        /**
         * indicatorImg1 through indicatorImg3 take the last three values, 2131231043 to
         * 2131231045. The largest value, 2131231045, is 16252602 below Integer.MAX_VALUE
         * (2147483647), so every field fits in a signed int and none is negative.
         */
        public static final int indicatorImg1 = 2131231043;
        public static final int indicatorImg2 = 2131231044;
        public static final int indicatorImg3 = 2131231045;

    }
}
