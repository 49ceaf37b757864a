/*
 * Defines named integer constants, grouped in a nested class of drawable resource ids, so other
 * code can refer to each image or selector by a symbolic name instead of a raw number. Nothing
 * here computes, holds changing state or needs any order of calls, since every member is a
 * compile-time constant. The entries are sorted by name, and each value is larger than the one
 * before it, so no two names here share an id. javac copies such constants into every class that
 * reads them, so an edited value takes effect there only after those classes are recompiled.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * The outer class has no fields or methods of its own and serves only as the namespace for the
 * nested id class, so callers write ResourceIds.Drawable2 followed by a name. It is final, so it
 * cannot be subclassed. No constructor is declared, so Java supplies a public no-argument one,
 * although an instance carries no data.
 */
public final class ResourceIds {

    // Drawable resource ids.
    public static final class Drawable2 {
        /**
         * This is the first and smallest id in the class. From here down to the entry holding
         * 2131165410, values rise by exactly one per line with no gaps. For example, background1,
         * two lines below, holds 2131165291 + 2 = 2131165293.
         */
        public static final int com_evridor_navui_icon_trafficlist_yellow = 2131165291;
        public static final int com_evridor_navui_laneguidance_background0 = 2131165292;
        public static final int com_evridor_navui_laneguidance_background1 = 2131165293;
        /**
         * The left, right and strip entries come in _0 and _1 pairs on consecutive values, because
         * the names in each pair differ only in their final digit and so sort next to each other.
         */
        public static final int com_evridor_navui_laneguidance_bg_left_0 = 2131165294;
        public static final int com_evridor_navui_laneguidance_bg_left_1 = 2131165295;
        public static final int com_evridor_navui_laneguidance_bg_right_0 = 2131165296;
        public static final int com_evridor_navui_laneguidance_bg_right_1 = 2131165297;
        public static final int com_evridor_navui_laneguidance_bg_strip_0 = 2131165298;
        public static final int com_evridor_navui_laneguidance_bg_strip_1 = 2131165299;
        /**
         * The ordering follows character codes rather than meaning. list_down_icon comes before
         * list_icon because 'd' precedes 'i', and list_up_icon closes the run after the selector
         * entries because 'u' sorts after 's'.
         */
        public static final int com_evridor_navui_list_down_icon = 2131165300;
        public static final int com_evridor_navui_list_icon = 2131165301;
        public static final int com_evridor_navui_list_icon_pressed = 2131165302;
        public static final int com_evridor_navui_list_icon_rts = 2131165303;
        public static final int com_evridor_navui_list_selector_background = 2131165304;
        public static final int com_evridor_navui_list_selector_background_transition = 2131165305;
        public static final int com_evridor_navui_list_up_icon = 2131165306;
        /**
         * An underscore (code 95) sorts below lowercase letters (97 and up). That is why
         * maneuver_list_item_selector at 2131165307 through maneuver_list_rts_header_bg at
         * 2131165309 come before maneuverlist_divider at 2131165310.
         */
        public static final int com_evridor_navui_maneuver_list_item_selector = 2131165307;
        public static final int com_evridor_navui_maneuver_list_overlay = 2131165308;
        public static final int com_evridor_navui_maneuver_list_rts_header_bg = 2131165309;
        public static final int com_evridor_navui_maneuverlist_divider = 2131165310;
        public static final int com_evridor_navui_maneuverlist_divider_1 = 2131165311;
        /**
         * The menu entries take eleven ids in a row, from menu_bg at 2131165312 to menu_icon_white
         * at 2131165322. menu_icon_pressed sits among the other icon names rather than beside
         * menu_icon, because "pressed" sorts after "mute".
         */
        public static final int com_evridor_navui_menu_bg = 2131165312;
        public static final int com_evridor_navui_menu_divider = 2131165313;
        public static final int com_evridor_navui_menu_icon = 2131165314;
        public static final int com_evridor_navui_menu_icon_detour = 2131165315;
        public static final int com_evridor_navui_menu_icon_mute = 2131165316;
        public static final int com_evridor_navui_menu_icon_pressed = 2131165317;
        public static final int com_evridor_navui_menu_icon_recal = 2131165318;
        public static final int com_evridor_navui_menu_icon_rts = 2131165319;
        public static final int com_evridor_navui_menu_icon_unmute = 2131165320;
        public static final int com_evridor_navui_menu_icon_up = 2131165321;
        public static final int com_evridor_navui_menu_icon_white = 2131165322;
        /**
         * Each minimap name appears twice, once plain and once with the _1_5 suffix. The suffixed
         * entry holds the plain entry's value plus one, as with backtonav at 2131165323 and
         * backtonav_1_5 at 2131165324. This holds for all nine pairs down to tripoverview.
         */
        public static final int com_evridor_navui_minimap_backtonav = 2131165323;
        public static final int com_evridor_navui_minimap_backtonav_1_5 = 2131165324;
        public static final int com_evridor_navui_minimap_rtsoverview = 2131165325;
        public static final int com_evridor_navui_minimap_rtsoverview_1_5 = 2131165326;
        public static final int com_evridor_navui_minimap_traffic_congestion_orange = 2131165327;
        public static final int com_evridor_navui_minimap_traffic_congestion_orange_1_5 = 2131165328;
        public static final int com_evridor_navui_minimap_traffic_congestion_red = 2131165329;
        public static final int com_evridor_navui_minimap_traffic_congestion_red_1_5 = 2131165330;
        public static final int com_evridor_navui_minimap_traffic_congestion_yellow = 2131165331;
        public static final int com_evridor_navui_minimap_traffic_congestion_yellow_1_5 = 2131165332;
        public static final int com_evridor_navui_minimap_traffic_incident_orange = 2131165333;
        public static final int com_evridor_navui_minimap_traffic_incident_orange_1_5 = 2131165334;
        public static final int com_evridor_navui_minimap_traffic_incident_red = 2131165335;
        public static final int com_evridor_navui_minimap_traffic_incident_red_1_5 = 2131165336;
        public static final int com_evridor_navui_minimap_traffic_incident_yellow = 2131165337;
        public static final int com_evridor_navui_minimap_traffic_incident_yellow_1_5 = 2131165338;
        public static final int com_evridor_navui_minimap_tripoverview = 2131165339;
        public static final int com_evridor_navui_minimap_tripoverview_1_5 = 2131165340;
        /**
         * The nav_btns group mixes single entries (detour, overview, perspective, rs) with
         * three-colour sets for incident and traffic. Within each set the colours run orange, red,
         * yellow, which is their alphabetical order.
         */
        public static final int com_evridor_navui_nav_btns_detour = 2131165341;
        public static final int com_evridor_navui_nav_btns_incident_orange = 2131165342;
        public static final int com_evridor_navui_nav_btns_incident_red = 2131165343;
        public static final int com_evridor_navui_nav_btns_incident_yellow = 2131165344;
        public static final int com_evridor_navui_nav_btns_overview = 2131165345;
        public static final int com_evridor_navui_nav_btns_perspective = 2131165346;
        public static final int com_evridor_navui_nav_btns_rs = 2131165347;
        public static final int com_evridor_navui_nav_btns_traffic_orange = 2131165348;
        public static final int com_evridor_navui_nav_btns_traffic_red = 2131165349;
        public static final int com_evridor_navui_nav_btns_traffic_yellow = 2131165350;
        /**
         * navigation_overlay comes after the nav_btns entries because, in "nav_", the underscore
         * sorts below the 'i' of "navigation". Its pressed and selector variants take the next two
         * ids, 2131165352 and 2131165353.
         */
        public static final int com_evridor_navui_navigation_overlay = 2131165351;
        public static final int com_evridor_navui_navigation_overlay_pressed = 2131165352;
        public static final int com_evridor_navui_navigation_overlay_selector = 2131165353;
        public static final int com_evridor_navui_nextmaneuver_audio_off = 2131165354;
        public static final int com_evridor_navui_nextmaneuver_audio_on = 2131165355;
        public static final int com_evridor_navui_orange_traffic_overlay = 2131165356;
        /**
         * The progress entries come in _dark and _light pairs, but the single
         * indeterminate_horizontal_holo entry at 2131165361 sits between them. As a result, the
         * pairs before it and after it are not at one fixed offset from the start of the group.
         */
        public static final int com_evridor_navui_progress_bg_holo_dark = 2131165357;
        public static final int com_evridor_navui_progress_bg_holo_light = 2131165358;
        public static final int com_evridor_navui_progress_horizontal_holo_dark = 2131165359;
        public static final int com_evridor_navui_progress_horizontal_holo_light = 2131165360;
        public static final int com_evridor_navui_progress_indeterminate_horizontal_holo = 2131165361;
        public static final int com_evridor_navui_progress_primary_holo_dark = 2131165362;
        public static final int com_evridor_navui_progress_primary_holo_light = 2131165363;
        public static final int com_evridor_navui_progress_secondary_holo_dark = 2131165364;
        public static final int com_evridor_navui_progress_secondary_holo_light = 2131165365;
        /**
         * The eight progressbar_indeterminate_holo entries take 2131165366 to 2131165373 in order,
         * so entry n holds 2131165365 + n. For example, holo5 is 2131165365 + 5 = 2131165370.
         * These are separate constants rather than an array, so code that walks them by number
         * must compute or list the ids itself.
         */
        public static final int com_evridor_navui_progressbar_indeterminate_holo1 = 2131165366;
        public static final int com_evridor_navui_progressbar_indeterminate_holo2 = 2131165367;
        public static final int com_evridor_navui_progressbar_indeterminate_holo3 = 2131165368;
        public static final int com_evridor_navui_progressbar_indeterminate_holo4 = 2131165369;
        public static final int com_evridor_navui_progressbar_indeterminate_holo5 = 2131165370;
        public static final int com_evridor_navui_progressbar_indeterminate_holo6 = 2131165371;
        public static final int com_evridor_navui_progressbar_indeterminate_holo7 = 2131165372;
        public static final int com_evridor_navui_progressbar_indeterminate_holo8 = 2131165373;
        public static final int com_evridor_navui_red_traffic_overlay = 2131165374;
        /**
         * Each of the four route modes has a base, a _light and a _pressed entry on three
         * consecutive ids. The modes follow alphabetical order, each starting three above the one
         * before: bicycle at 2131165375, car at 2131165378, ped at 2131165381 and truck at
         * 2131165384.
         */
        public static final int com_evridor_navui_routeoption_bicycle = 2131165375;
        public static final int com_evridor_navui_routeoption_bicycle_light = 2131165376;
        public static final int com_evridor_navui_routeoption_bicycle_pressed = 2131165377;
        public static final int com_evridor_navui_routeoption_car = 2131165378;
        public static final int com_evridor_navui_routeoption_car_light = 2131165379;
        public static final int com_evridor_navui_routeoption_car_pressed = 2131165380;
        public static final int com_evridor_navui_routeoption_ped = 2131165381;
        public static final int com_evridor_navui_routeoption_ped_light = 2131165382;
        public static final int com_evridor_navui_routeoption_ped_pressed = 2131165383;
        public static final int com_evridor_navui_routeoption_truck = 2131165384;
        public static final int com_evridor_navui_routeoption_truck_light = 2131165385;
        public static final int com_evridor_navui_routeoption_truck_pressed = 2131165386;
        /**
         * routeoptions_bg sorts after routeoption_truck_pressed because the 's' of "routeoptions"
         * is compared with the '_' after "routeoption", and the underscore is lower. The seven
         * routeoptions entries then run from 2131165387 to 2131165393.
         */
        public static final int com_evridor_navui_routeoptions_bg = 2131165387;
        public static final int com_evridor_navui_routeoptions_bg_selector = 2131165388;
        public static final int com_evridor_navui_routeoptions_bg_shape = 2131165389;
        public static final int com_evridor_navui_routeoptions_table_bg = 2131165390;
        public static final int com_evridor_navui_routeoptions_table_bg_selector = 2131165391;
        public static final int com_evridor_navui_routeoptions_table_bg_shape_selected = 2131165392;
        public static final int com_evridor_navui_routeoptions_table_bg_shape_unselected = 2131165393;
        /**
         * The rs_map and rs_tab groups each hold the letters a, b and c in gray and green, six ids
         * per group. Gray comes before green for each letter because the third character 'a' sorts
         * before 'e', giving rs_map_a_gray at 2131165394 and rs_map_a_green at 2131165395.
         */
        public static final int com_evridor_navui_rs_map_a_gray = 2131165394;
        public static final int com_evridor_navui_rs_map_a_green = 2131165395;
        public static final int com_evridor_navui_rs_map_b_gray = 2131165396;
        public static final int com_evridor_navui_rs_map_b_green = 2131165397;
        public static final int com_evridor_navui_rs_map_c_gray = 2131165398;
        public static final int com_evridor_navui_rs_map_c_green = 2131165399;
        public static final int com_evridor_navui_rs_tab_a_gray = 2131165400;
        public static final int com_evridor_navui_rs_tab_a_green = 2131165401;
        public static final int com_evridor_navui_rs_tab_b_gray = 2131165402;
        public static final int com_evridor_navui_rs_tab_b_green = 2131165403;
        public static final int com_evridor_navui_rs_tab_c_gray = 2131165404;
        public static final int com_evridor_navui_rs_tab_c_green = 2131165405;
        /**
         * The rts entries come after every rs_ entry because "rs_" and "rts" first differ at their
         * second character, where 's' sorts before 't'.
         */
        public static final int com_evridor_navui_rts_back_arrow = 2131165406;
        public static final int com_evridor_navui_rts_cancel_icon = 2131165407;
        public static final int com_evridor_navui_rts_overlay_selector = 2131165408;
        public static final int com_evridor_navui_rtsheader_carousel_off = 2131165409;
        public static final int com_evridor_navui_rtsheader_carousel_on = 2131165410;
        /**
         * The numbering skips 2131165411 between rtsheader_carousel_on (2131165410) and
         * start_flag. From here on, an id is therefore not the first id plus the line count.
         * Single steps resume and continue up to 2131165475.
         */
        public static final int com_evridor_navui_start_flag = 2131165412;
        public static final int com_evridor_navui_start_icon = 2131165413;
        public static final int com_evridor_navui_start_icon_new = 2131165414;
        public static final int com_evridor_navui_tips_nav_new = 2131165415;
        public static final int com_evridor_navui_tips_rs_new = 2131165416;
        public static final int com_evridor_navui_toast = 2131165417;
        /**
         * The circle entries come before traffic_congestion because "ci" sorts before "co". The
         * five circle colours (empty, gray, green, red, yellow) take 2131165418 to 2131165422.
         */
        public static final int com_evridor_navui_traffic_circle_empty = 2131165418;
        public static final int com_evridor_navui_traffic_circle_gray = 2131165419;
        public static final int com_evridor_navui_traffic_circle_green = 2131165420;
        public static final int com_evridor_navui_traffic_circle_red = 2131165421;
        public static final int com_evridor_navui_traffic_circle_yellow = 2131165422;
        public static final int com_evridor_navui_traffic_congestion = 2131165423;
        /**
         * Each traffic_delay colour has a plain entry and a 1-suffixed entry on consecutive ids,
         * for example gray at 2131165424 and gray1 at 2131165425. The shorter name sorts first, so
         * the plain entry always precedes its partner.
         */
        public static final int com_evridor_navui_traffic_delay_gray = 2131165424;
        public static final int com_evridor_navui_traffic_delay_gray1 = 2131165425;
        public static final int com_evridor_navui_traffic_delay_green = 2131165426;
        public static final int com_evridor_navui_traffic_delay_green1 = 2131165427;
        public static final int com_evridor_navui_traffic_delay_red = 2131165428;
        public static final int com_evridor_navui_traffic_delay_red1 = 2131165429;
        public static final int com_evridor_navui_traffic_delay_yellow = 2131165430;
        public static final int com_evridor_navui_traffic_delay_yellow1 = 2131165431;
        public static final int com_evridor_navui_traffic_dropdown_arrow_down = 2131165432;
        public static final int com_evridor_navui_traffic_dropdown_arrow_up = 2131165433;
        public static final int com_evridor_navui_traffic_incident = 2131165434;
        /**
         * The nine overlay entries form a grid of colour (orange, red, yellow) by position (first,
         * last, middle). Position p of colour c, both counted from 0, holds 2131165435 + 3c + p.
         * For example, red middle is 2131165435 + 3 + 2 = 2131165440.
         */
        public static final int com_evridor_navui_traffic_orange_first_item_overlay = 2131165435;
        public static final int com_evridor_navui_traffic_orange_last_item_overlay = 2131165436;
        public static final int com_evridor_navui_traffic_orange_middle_item_overlay = 2131165437;
        public static final int com_evridor_navui_traffic_red_first_item_overlay = 2131165438;
        public static final int com_evridor_navui_traffic_red_last_item_overlay = 2131165439;
        public static final int com_evridor_navui_traffic_red_middle_item_overlay = 2131165440;
        public static final int com_evridor_navui_traffic_yellow_first_item_overlay = 2131165441;
        public static final int com_evridor_navui_traffic_yellow_last_item_overlay = 2131165442;
        public static final int com_evridor_navui_traffic_yellow_middle_item_overlay = 2131165443;
        public static final int com_evridor_navui_turnlist_overlay = 2131165444;
        public static final int com_evridor_navui_yellow_traffic_overlay = 2131165445;
        /**
         * The notification entries come before the notikit entries because "notif" and "notik"
         * first differ at the fifth character, where 'f' sorts before 'k'.
         */
        public static final int com_evridor_notification_list_item_backview_bg = 2131165446;
        public static final int com_evridor_notification_list_item_unread_bg = 2131165447;
        public static final int com_evridor_notification_noti_count_indicator_bg = 2131165448;
        public static final int com_evridor_notification_noti_list_item_swip_bg = 2131165449;
        public static final int com_evridor_notification_undo_panel_bg = 2131165450;
        public static final int com_evridor_notikit_delete = 2131165451;
        public static final int com_evridor_notikit_msg_large_icon = 2131165452;
        public static final int com_evridor_notikit_msg_small_icon = 2131165453;
        public static final int com_evridor_notikit_navigation = 2131165454;
        public static final int com_evridor_notikit_share = 2131165455;
        public static final int com_evridor_notikit_undo_icon = 2131165456;
        /**
         * The common_ entries continue at the next id after notikit_undo_icon, 2131165457. The
         * signin_btn names split into an icon half and a text half of nine ids each, so the text
         * half starts nine above the icon half: 2131165458 + 9 = 2131165467.
         */
        public static final int common_full_open_on_phone = 2131165457;
        public static final int common_google_signin_btn_icon_dark = 2131165458;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165459;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165460;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165461;
        public static final int common_google_signin_btn_icon_disabled = 2131165462;
        public static final int common_google_signin_btn_icon_light = 2131165463;
        public static final int common_google_signin_btn_icon_light_focused = 2131165464;
        public static final int common_google_signin_btn_icon_light_normal = 2131165465;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165466;
        public static final int common_google_signin_btn_text_dark = 2131165467;
        public static final int common_google_signin_btn_text_dark_focused = 2131165468;
        public static final int common_google_signin_btn_text_dark_normal = 2131165469;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165470;
        public static final int common_google_signin_btn_text_disabled = 2131165471;
        public static final int common_google_signin_btn_text_light = 2131165472;
        public static final int common_google_signin_btn_text_light_focused = 2131165473;
        public static final int common_google_signin_btn_text_light_normal = 2131165474;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165475;
        /**
         * After 2131165475 the numbering jumps by eight to 2131165483, then by ten to 2131165493
         * at followme_button. No single offset formula carries across this point, so each id has
         * to be read from its own constant.
         */
        public static final int doppler_bar_background = 2131165483;
        public static final int followme_button = 2131165493;
        public static final int followme_button_pressed = 2131165494;
        public static final int followme_compass = 2131165495;
        public static final int followme_off = 2131165496;
        public static final int followme_on = 2131165497;
        /**
         * The two color_18 entries start 23 above followme_on (2131165497 + 23 = 2131165520) and
         * take adjacent ids, with disabled before standard in name order. ic_launcher then follows
         * at 2131165528, seven above standard.
         */
        public static final int googleg_disabled_color_18 = 2131165520;
        public static final int googleg_standard_color_18 = 2131165521;
        public static final int ic_launcher = 2131165528;
        /**
         * locate_me_btn_selector at 2131165552 is 24 above ic_launcher, and the ltk_suk group
         * begins three later at 2131165555. Single ids are skipped among its first entries:
         * 2131165556, 2131165559 and 2131165562 belong to no constant here.
         */
        public static final int locate_me_btn_selector = 2131165552;
        public static final int ltk_suk_add_gray = 2131165555;
        public static final int ltk_suk_add_interest_view_bg = 2131165557;
        public static final int ltk_suk_add_quick_search_header = 2131165558;
        public static final int ltk_suk_arrow_gray_right = 2131165560;
        public static final int ltk_suk_arrow_large = 2131165561;
        /**
         * From arrow_white_down at 2131165563, the ltk_suk ids rise by one per line with no gaps
         * for fifty-two entries, ending at explore_ic_aquariums at 2131165614.
         */
        public static final int ltk_suk_arrow_white_down = 2131165563;
        public static final int ltk_suk_arrow_white_left = 2131165564;
        public static final int ltk_suk_arrow_white_right = 2131165565;
        public static final int ltk_suk_arrow_white_up = 2131165566;
        public static final int ltk_suk_bg_holo_light = 2131165567;
        public static final int ltk_suk_bookmark_small = 2131165568;
        /**
         * The button entries are sorted by full name, so button_background_selector,
         * button_normal, button_pressed and button_selector follow the order of their first
         * differing letters: b, n, p, s.
         */
        public static final int ltk_suk_button_background_selector = 2131165569;
        public static final int ltk_suk_button_normal = 2131165570;
        public static final int ltk_suk_button_pressed = 2131165571;
        public static final int ltk_suk_button_selector = 2131165572;
        public static final int ltk_suk_category_bg = 2131165573;
        public static final int ltk_suk_checkmark_holo_light = 2131165574;
        /**
         * The coupon entries run from 2131165575 to 2131165581. The three redeem entries sit on
         * consecutive ids because they share the prefix coupon_redeem_ and differ only after it.
         */
        public static final int ltk_suk_coupon_code_bg = 2131165575;
        public static final int ltk_suk_coupon_detail_redeem_btn_bg = 2131165576;
        public static final int ltk_suk_coupon_offertextshort_bg = 2131165577;
        public static final int ltk_suk_coupon_redeem_bullet = 2131165578;
        public static final int ltk_suk_coupon_redeem_content_bg = 2131165579;
        public static final int ltk_suk_coupon_redeem_header = 2131165580;
        public static final int ltk_suk_coupon_validation_bg = 2131165581;
        /**
         * The delete entries span 2131165582 to 2131165588. delete_icon and delete_text sort after
         * the four delete_category entries because 'i' and 't' come after 'c'.
         */
        public static final int ltk_suk_delete = 2131165582;
        public static final int ltk_suk_delete_category_focused = 2131165583;
        public static final int ltk_suk_delete_category_off = 2131165584;
        public static final int ltk_suk_delete_category_pressed = 2131165585;
        public static final int ltk_suk_delete_category_selector = 2131165586;
        public static final int ltk_suk_delete_icon = 2131165587;
        public static final int ltk_suk_delete_text = 2131165588;
        public static final int ltk_suk_detail_bg = 2131165589;
        public static final int ltk_suk_detail_bg_gradient = 2131165590;
        public static final int ltk_suk_detail_fullscreen_bg = 2131165591;
        public static final int ltk_suk_detail_header_pressed = 2131165592;
        public static final int ltk_suk_detail_module_bg_white = 2131165593;
        /**
         * detailscard_topfade_tile comes after every detail_ entry because the underscore after
         * "detail" sorts below the 's' of "details".
         */
        public static final int ltk_suk_detailscard_topfade_tile = 2131165594;
        public static final int ltk_suk_dialog_popup_bg = 2131165595;
        public static final int ltk_suk_dislike = 2131165596;
        public static final int ltk_suk_divider_horizontal_dim_gray = 2131165597;
        public static final int ltk_suk_down_arrow = 2131165598;
        public static final int ltk_suk_down_icon = 2131165599;
        public static final int ltk_suk_dropdown_arrow_down = 2131165600;
        public static final int ltk_suk_dropdown_arrow_down_gray = 2131165601;
        public static final int ltk_suk_dropdown_arrow_up = 2131165602;
        public static final int ltk_suk_dropdown_arrow_up_gray = 2131165603;
        public static final int ltk_suk_edit_icon = 2131165604;
        /**
         * edittext_bg comes after edit_icon for the same reason. The three edittext entries (bg,
         * bg_focused, selector) take 2131165605 to 2131165607.
         */
        public static final int ltk_suk_edittext_bg = 2131165605;
        public static final int ltk_suk_edittext_bg_focused = 2131165606;
        public static final int ltk_suk_edittext_selector = 2131165607;
        public static final int ltk_suk_empty_photo = 2131165608;
        public static final int ltk_suk_ent_name = 2131165609;
        public static final int ltk_suk_entertainment_logo = 2131165610;
        public static final int ltk_suk_entertainment_logo_gold = 2131165611;
        public static final int ltk_suk_event_item_bg = 2131165612;
        public static final int ltk_suk_explore_ic_airports = 2131165613;
        public static final int ltk_suk_explore_ic_aquariums = 2131165614;
        /**
         * atms, at 2131165616, skips 2131165615, so ids in the explore_ic group are not the
         * airports id plus the line count.
         */
        public static final int ltk_suk_explore_ic_atms = 2131165616;
        public static final int ltk_suk_explore_ic_auto_repair = 2131165617;
        public static final int ltk_suk_explore_ic_automotive = 2131165618;
        /**
         * The numbered entries b0001 through b0017 sort by number because their zero-padded
         * numbers also sort as text. Entry number n holds 2131165618 + n, so b0001 is 2131165619
         * and b0012 is 2131165618 + 12 = 2131165630.
         */
        public static final int ltk_suk_explore_ic_b0001_walmart = 2131165619;
        public static final int ltk_suk_explore_ic_b0002_starbucks = 2131165620;
        public static final int ltk_suk_explore_ic_b0003_mcdonalds = 2131165621;
        public static final int ltk_suk_explore_ic_b0004_home_depot = 2131165622;
        public static final int ltk_suk_explore_ic_b0005_target = 2131165623;
        public static final int ltk_suk_explore_ic_b0006_walgreens = 2131165624;
        public static final int ltk_suk_explore_ic_b0007_bank_of_america = 2131165625;
        public static final int ltk_suk_explore_ic_b0008_holiday_inn = 2131165626;
        public static final int ltk_suk_explore_ic_b0009_hampton_inn = 2131165627;
        public static final int ltk_suk_explore_ic_b0010_burger_king = 2131165628;
        public static final int ltk_suk_explore_ic_b0011_lowes = 2131165629;
        public static final int ltk_suk_explore_ic_b0012_subway = 2131165630;
        public static final int ltk_suk_explore_ic_b0013_dunkin_donuts = 2131165631;
        public static final int ltk_suk_explore_ic_b0014_taco_bell = 2131165632;
        public static final int ltk_suk_explore_ic_b0015_marriot = 2131165633;
        public static final int ltk_suk_explore_ic_b0016_costco = 2131165634;
        /**
         * This is the last and largest id in the class. At 2131165635 it is 344 above the first
         * constant and still below Integer.MAX_VALUE (2147483647), so every value here is a
         * positive int with no overflow.
         */
        public static final int ltk_suk_explore_ic_b0017_sams_club = 2131165635;
    }
}
