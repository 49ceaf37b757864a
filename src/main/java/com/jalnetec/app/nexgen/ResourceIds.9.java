/*
 * Holds named int values in two nested groups, Drawable2 and Id, which callers read as
 * ResourceIds.Drawable2.name or ResourceIds.Id.name. There are no methods, no changing state and
 * no call order to respect. Every member is a public static final int with a literal initializer,
 * so Java treats each one as a compile-time constant. Within each group the values rise by exactly
 * one per name, in name order. The two groups cover separate ranges, so no value appears in both.
 */
package com.jalnetec.app.nexgen;

/**
 * Only a container: it has no fields of its own and no methods. It is final, so it cannot be
 * subclassed. It declares no constructor, so Java supplies a default one. Nothing reads instance
 * state, so every use goes through the static members of the two nested classes.
 */
public final class ResourceIds
{
    /**
     * Holds 205 constants running from 2131165184 to 2131165388 with no gaps. Names are sorted by
     * character code, which puts uppercase letters and digits before underscore and underscore
     * before lowercase letters. The value rises by one with each name, so a name's position in the
     * list is its value minus 2131165184.
     */
    public static final class Drawable2 {
        /**
         * This is the lowest value in the group, so it works as the base for positions. For
         * example, about_logo is 2131165185, which is position 1, and arrow_gray_right is
         * 2131165190, which is position 6. Any code that reads one of these names has the literal
         * value compiled into it. Changing a number here therefore only reaches such code once
         * that code is recompiled too.
         */
        public static final int about_item_selector = 2131165184;
        public static final int about_logo = 2131165185;
        public static final int amber_dash = 2131165186;
        public static final int arrival_panel_item_selector = 2131165187;
        public static final int arrow_down_gray = 2131165188;
        public static final int arrow_gray_left = 2131165189;
        public static final int arrow_gray_right = 2131165190;
        public static final int arrow_white_left = 2131165191;
        /**
         * A name that is a prefix of a longer one sorts first. back_arrow (2131165192) therefore
         * comes directly before back_arrow_down (2131165193). The same rule puts blank before
         * blank_pin_fav_layer and btn_resettips before btn_resettips_down.
         */
        public static final int back_arrow = 2131165192;
        public static final int back_arrow_down = 2131165193;
        public static final int bg_holo_light = 2131165194;
        public static final int blank = 2131165195;
        public static final int blank_pin_fav_layer = 2131165196;
        public static final int breadcrumb_arrow = 2131165197;
        public static final int breadcrumb_dot = 2131165198;
        public static final int btn_add_favorite = 2131165199;
        /**
         * The six radio names form one run from 2131165200 to 2131165205. The off names come first
         * because "off" sorts before "on". Within each state the plain name comes before its
         * _disabled and _pressed forms. Adjacent values here are a result of sort order alone; no
         * code in this class links one name to another.
         */
        public static final int btn_radio_off = 2131165200;
        public static final int btn_radio_off_disabled = 2131165201;
        public static final int btn_radio_off_pressed = 2131165202;
        public static final int btn_radio_on = 2131165203;
        public static final int btn_radio_on_disabled = 2131165204;
        public static final int btn_radio_on_pressed = 2131165205;
        public static final int btn_resettips = 2131165206;
        public static final int btn_resettips_down = 2131165207;
        public static final int btn_selector = 2131165208;
        /**
         * The bubble names fill 2131165209 through 2131165220, twelve values in all. Each corner
         * has a plain name followed by its _off and _on forms. For example, bubble_left_down is
         * 2131165209, bubble_left_down_off is 2131165210 and bubble_left_down_on is 2131165211.
         */
        public static final int bubble_left_down = 2131165209;
        public static final int bubble_left_down_off = 2131165210;
        public static final int bubble_left_down_on = 2131165211;
        public static final int bubble_left_up = 2131165212;
        public static final int bubble_left_up_off = 2131165213;
        public static final int bubble_left_up_on = 2131165214;
        public static final int bubble_right_down = 2131165215;
        public static final int bubble_right_down_off = 2131165216;
        public static final int bubble_right_down_on = 2131165217;
        public static final int bubble_right_up = 2131165218;
        public static final int bubble_right_up_off = 2131165219;
        public static final int bubble_right_up_on = 2131165220;
        public static final int button_bg = 2131165221;
        public static final int button_bg_pressed = 2131165222;
        public static final int button_selector = 2131165223;
        /**
         * check (2131165224) comes before every checkbox name because it is a prefix of them.
         * checkbox_darktheme and checkbox_lighttheme follow at 2131165225 and 2131165226, ahead of
         * the on/off state names, because "d" and "l" sort before "o".
         */
        public static final int check = 2131165224;
        public static final int checkbox_darktheme = 2131165225;
        public static final int checkbox_lighttheme = 2131165226;
        /**
         * Each _darktheme name is one above its plain partner. For example, checkbox_off_disabled
         * is 2131165227 and checkbox_off_disabled_darktheme is 2131165228. Code that picks a theme
         * has to name the exact variant, since nothing here maps one name to the other.
         */
        public static final int checkbox_off_disabled = 2131165227;
        public static final int checkbox_off_disabled_darktheme = 2131165228;
        public static final int checkbox_off_normal = 2131165229;
        public static final int checkbox_off_normal_darktheme = 2131165230;
        public static final int checkbox_off_pressed = 2131165231;
        public static final int checkbox_off_pressed_darktheme = 2131165232;
        public static final int checkbox_on_disabled = 2131165233;
        public static final int checkbox_on_disabled_darktheme = 2131165234;
        public static final int checkbox_on_normal = 2131165235;
        public static final int checkbox_on_normal_darktheme = 2131165236;
        public static final int checkbox_on_pressed = 2131165237;
        /**
         * This is the last unprefixed name in the group. The com_evridor_billing_ names take the
         * next value, 2131165239, because "com" sorts after "checkbox".
         */
        public static final int checkbox_on_pressed_darktheme = 2131165238;
        /**
         * Names with the com_evridor_ prefix are separate entries from the unprefixed
         * names they resemble. arrow_gray_right is 2131165190, while
         * com_evridor_billing_arrow_gray_right is 2131165239. Using one name in place of
         * the other changes which entry a caller gets.
         */
        public static final int com_evridor_billing_arrow_gray_right = 2131165239;
        public static final int com_evridor_billing_arrow_white_left = 2131165240;
        public static final int com_evridor_billing_header_actionbar = 2131165241;
        public static final int com_evridor_billing_header_button_selector = 2131165242;
        /**
         * Thumbnail names come in pairs where the _small form is one above the plain form. For
         * example, purchase_offer_thumb1 is 2131165243 and thumb1_small is 2131165244. The pairs
         * run from thumb1 to thumb5, ending at 2131165252.
         */
        public static final int com_evridor_billing_purchase_offer_thumb1 = 2131165243;
        public static final int com_evridor_billing_purchase_offer_thumb1_small = 2131165244;
        public static final int com_evridor_billing_purchase_offer_thumb2 = 2131165245;
        public static final int com_evridor_billing_purchase_offer_thumb2_small = 2131165246;
        public static final int com_evridor_billing_purchase_offer_thumb3 = 2131165247;
        public static final int com_evridor_billing_purchase_offer_thumb3_small = 2131165248;
        public static final int com_evridor_billing_purchase_offer_thumb4 = 2131165249;
        public static final int com_evridor_billing_purchase_offer_thumb4_small = 2131165250;
        public static final int com_evridor_billing_purchase_offer_thumb5 = 2131165251;
        public static final int com_evridor_billing_purchase_offer_thumb5_small = 2131165252;
        public static final int com_evridor_billing_screen_advance = 2131165253;
        public static final int com_evridor_billing_screen_route_selector = 2131165254;
        public static final int com_evridor_billing_screen_spoken_traffic = 2131165255;
        public static final int com_evridor_billing_thumbnail = 2131165256;
        /**
         * The com_evridor_navui_ names start here at 2131165257, right after the billing names end
         * at 2131165256. "billing" sorts before "navui", so every billing name has a lower value
         * than every navui name.
         */
        public static final int com_evridor_navui_actionbar_button_bg_selector = 2131165257;
        public static final int com_evridor_navui_arrivalheader_bg = 2131165258;
        public static final int com_evridor_navui_back_arrow = 2131165259;
        public static final int com_evridor_navui_bubble_left_down_off = 2131165260;
        public static final int com_evridor_navui_bubble_left_down_on = 2131165261;
        public static final int com_evridor_navui_bubble_left_up_off = 2131165262;
        public static final int com_evridor_navui_bubble_left_up_on = 2131165263;
        public static final int com_evridor_navui_bubble_right_down_off = 2131165264;
        public static final int com_evridor_navui_bubble_right_down_on = 2131165265;
        public static final int com_evridor_navui_bubble_right_up_off = 2131165266;
        public static final int com_evridor_navui_bubble_right_up_on = 2131165267;
        public static final int com_evridor_navui_button_bg_gray_selector = 2131165268;
        public static final int com_evridor_navui_button_bg_selector = 2131165269;
        public static final int com_evridor_navui_current_speed_bg = 2131165270;
        public static final int com_evridor_navui_end_flag = 2131165271;
        public static final int com_evridor_navui_follow_me_icon = 2131165272;
        public static final int com_evridor_navui_footer_actionbar_bg = 2131165273;
        /**
         * The footer icon names group by base word, and each base is followed by its down and gray
         * forms. goto, gotodown and gotogray are 2131165274 to 2131165276. map, mapdown and
         * mapgray are 2131165277 to 2131165279.
         */
        public static final int com_evridor_navui_footer_icon_goto = 2131165274;
        public static final int com_evridor_navui_footer_icon_gotodown = 2131165275;
        public static final int com_evridor_navui_footer_icon_gotogray = 2131165276;
        public static final int com_evridor_navui_footer_icon_map = 2131165277;
        public static final int com_evridor_navui_footer_icon_mapdown = 2131165278;
        public static final int com_evridor_navui_footer_icon_mapgray = 2131165279;
        public static final int com_evridor_navui_footer_left_button_icon_selector = 2131165280;
        public static final int com_evridor_navui_footer_left_button_map_icon_selector = 2131165281;
        public static final int com_evridor_navui_footer_right_button_icon_selector = 2131165282;
        public static final int com_evridor_navui_gray_button_pressed = 2131165283;
        public static final int com_evridor_navui_header_actionbar_bg = 2131165284;
        public static final int com_evridor_navui_header_icon_mute = 2131165285;
        public static final int com_evridor_navui_icon_incident_orange = 2131165286;
        public static final int com_evridor_navui_icon_incident_red = 2131165287;
        public static final int com_evridor_navui_icon_incident_yellow = 2131165288;
        public static final int com_evridor_navui_icon_trafficlist_orange = 2131165289;
        public static final int com_evridor_navui_icon_trafficlist_red = 2131165290;
        public static final int com_evridor_navui_icon_trafficlist_yellow = 2131165291;
        /**
         * The lane-guidance names pair a 0 form with a 1 form. background0 is 2131165292 and
         * background1 is 2131165293. The bg_left, bg_right and bg_strip pairs then fill 2131165294
         * to 2131165299, because "ba" sorts before "bg".
         */
        public static final int com_evridor_navui_laneguidance_background0 = 2131165292;
        public static final int com_evridor_navui_laneguidance_background1 = 2131165293;
        public static final int com_evridor_navui_laneguidance_bg_left_0 = 2131165294;
        public static final int com_evridor_navui_laneguidance_bg_left_1 = 2131165295;
        public static final int com_evridor_navui_laneguidance_bg_right_0 = 2131165296;
        public static final int com_evridor_navui_laneguidance_bg_right_1 = 2131165297;
        public static final int com_evridor_navui_laneguidance_bg_strip_0 = 2131165298;
        public static final int com_evridor_navui_laneguidance_bg_strip_1 = 2131165299;
        /**
         * list_down_icon (2131165300) comes before list_icon because "d" sorts before "i".
         * list_up_icon (2131165306) comes after list_selector_background_transition because "u"
         * sorts after "s".
         */
        public static final int com_evridor_navui_list_down_icon = 2131165300;
        public static final int com_evridor_navui_list_icon = 2131165301;
        public static final int com_evridor_navui_list_icon_pressed = 2131165302;
        public static final int com_evridor_navui_list_icon_rts = 2131165303;
        public static final int com_evridor_navui_list_selector_background = 2131165304;
        public static final int com_evridor_navui_list_selector_background_transition = 2131165305;
        public static final int com_evridor_navui_list_up_icon = 2131165306;
        public static final int com_evridor_navui_maneuver_list_item_selector = 2131165307;
        public static final int com_evridor_navui_maneuver_list_overlay = 2131165308;
        public static final int com_evridor_navui_maneuver_list_rts_header_bg = 2131165309;
        /**
         * maneuverlist_divider (2131165310) comes after maneuver_list_rts_header_bg (2131165309).
         * At the first difference the underscore in "maneuver_" sorts before the letter "l".
         */
        public static final int com_evridor_navui_maneuverlist_divider = 2131165310;
        public static final int com_evridor_navui_maneuverlist_divider_1 = 2131165311;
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
        public static final int com_evridor_navui_minimap_backtonav = 2131165323;
        /**
         * A name with the _1_5 suffix is its own entry, one above the name without the suffix. For
         * example, com_evridor_navui_minimap_backtonav is 2131165323 and this name is
         * 2131165324.
         */
        public static final int com_evridor_navui_minimap_backtonav_1_5 = 2131165324;
        public static final int com_evridor_navui_minimap_rtsoverview = 2131165325;
        public static final int com_evridor_navui_minimap_rtsoverview_1_5 = 2131165326;
        /**
         * The congestion colors run orange, red, yellow, each with its _1_5 partner, from
         * 2131165327 to 2131165332. The incident set repeats that layout at 2131165333 to
         * 2131165338, after the congestion set because "c" sorts before "i".
         */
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
         * The navigation_overlay names come after every nav_btns_ name, because "nav_" sorts
         * before "navi". The run of three navigation_overlay names covers 2131165351 to
         * 2131165353.
         */
        public static final int com_evridor_navui_navigation_overlay = 2131165351;
        public static final int com_evridor_navui_navigation_overlay_pressed = 2131165352;
        public static final int com_evridor_navui_navigation_overlay_selector = 2131165353;
        public static final int com_evridor_navui_nextmaneuver_audio_off = 2131165354;
        public static final int com_evridor_navui_nextmaneuver_audio_on = 2131165355;
        public static final int com_evridor_navui_orange_traffic_overlay = 2131165356;
        /**
         * Every progress_ name comes before every progressbar_ name, since underscore sorts before
         * "b". Within progress_, the _dark form of each kind is one below its _light form. For
         * example, progress_bg_holo_dark is 2131165357 and progress_bg_holo_light is 2131165358.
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
         * The digit suffix lines up with the value: progressbar_indeterminate_holoN is 2131165365
         * plus N. For example, holo1 is 2131165366 and holo8 is 2131165373.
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
         * Each travel mode has three names in a fixed order: plain, _light, then _pressed. bicycle
         * starts at 2131165375, car at 2131165378, ped at 2131165381 and truck at 2131165384, each
         * mode three values after the one before.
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
         * routeoptions_bg comes after routeoption_truck_pressed because underscore sorts before
         * "s". That is why the plural names close the group.
         */
        public static final int com_evridor_navui_routeoptions_bg = 2131165387;
        /**
         * This is the highest value in the group, 2131165388. It is 204 above the base 2131165184,
         * which matches 205 names.
         */
        public static final int com_evridor_navui_routeoptions_bg_selector = 2131165388;
    }
    /**
     * Holds 135 constants running from 2131231418 to 2131231552 with no gaps. The names use the
     * same character-code order as Drawable2. The lowest value here is 66030 above Drawable2's
     * highest, so a value taken from these two groups tells which group it came from.
     */
    public static final class Id {
        /**
         * This is the lowest value in the group, so a name's position here is its value minus
         * 2131231418. For example, msg is 2131231421, which is position 3.
         */
        public static final int message_text = 2131231418;
        public static final int movies_feature_description = 2131231419;
        public static final int movies_title = 2131231420;
        public static final int msg = 2131231421;
        /**
         * Digits sort before underscore, so msg2 (2131231422) sits between msg and msg_title
         * (2131231423).
         */
        public static final int msg2 = 2131231422;
        public static final int msg_title = 2131231423;
        public static final int my_account = 2131231424;
        public static final int nav_bubble_view = 2131231425;
        public static final int nav_container = 2131231426;
        /**
         * The numbered navigation names run in suffix order. description_1 and description_2 are
         * 2131231427 and 2131231428, and image_1 and image_2 are 2131231429 and 2131231430.
         */
        public static final int navigation_feature_description_1 = 2131231427;
        public static final int navigation_feature_description_2 = 2131231428;
        public static final int navigation_image_1 = 2131231429;
        public static final int navigation_image_2 = 2131231430;
        public static final int navigation_title = 2131231431;
        public static final int news_list = 2131231432;
        public static final int next_turn = 2131231433;
        public static final int no_gps_flag = 2131231434;
        /**
         * none (2131231435) comes after no_gps_flag because the underscore in "no_" sorts before
         * "n". notifications likewise follows notification_counter.
         */
        public static final int none = 2131231435;
        public static final int notification_counter = 2131231436;
        public static final int notifications = 2131231437;
        /**
         * Names are compared with case taken into account. onOrOff falls between notifications and
         * origin because "on" sorts before "or", whatever uppercase letters come later in the
         * name.
         */
        public static final int onOrOff = 2131231438;
        public static final int origin = 2131231439;
        public static final int os_version = 2131231440;
        public static final int phone_number = 2131231441;
        public static final int place_selector = 2131231442;
        public static final int plan_route = 2131231443;
        public static final int preference = 2131231444;
        public static final int privacy = 2131231445;
        public static final int progress_bar = 2131231446;
        public static final int purchase_view_containter = 2131231447;
        public static final int recent_list = 2131231448;
        public static final int redeem = 2131231449;
        public static final int reset_btn = 2131231450;
        public static final int reset_tips_button = 2131231451;
        public static final int reset_tips_image = 2131231452;
        public static final int result_category = 2131231453;
        public static final int result_list = 2131231454;
        public static final int result_list_btn = 2131231455;
        public static final int result_list_container = 2131231456;
        public static final int reviews_module = 2131231457;
        public static final int road = 2131231458;
        public static final int roadside_assistance = 2131231459;
        public static final int satellite_button = 2131231460;
        public static final int save_btn = 2131231461;
        public static final int scrollview = 2131231462;
        public static final int search_box = 2131231463;
        public static final int search_box_container = 2131231464;
        public static final int search_container = 2131231465;
        public static final int search_feature_description = 2131231466;
        public static final int search_header = 2131231467;
        public static final int search_image = 2131231468;
        public static final int seekbar_def = 2131231469;
        public static final int send_message = 2131231470;
        public static final int send_msg_btn = 2131231471;
        public static final int server_name = 2131231472;
        public static final int share_dest = 2131231473;
        public static final int share_traffic = 2131231474;
        public static final int share_wifi = 2131231475;
        /**
         * share_wifi (2131231475) comes before shared_message (2131231476), because the underscore
         * after "share" sorts before "d".
         */
        public static final int shared_message = 2131231476;
        public static final int skip = 2131231477;
        public static final int sliding_drawer = 2131231478;
        public static final int slidlist = 2131231479;
        public static final int ssb_mask = 2131231480;
        public static final int ssl = 2131231481;
        public static final int standard = 2131231482;
        public static final int start_nav_count = 2131231483;
        public static final int start_time = 2131231484;
        /**
         * sub_detailLayout_container (2131231485) comes before sub_detail_container (2131231486),
         * because the uppercase "L" sorts before underscore. traffic_detailLayout_container comes
         * before traffic_detail_close for the same reason.
         */
        public static final int sub_detailLayout_container = 2131231485;
        public static final int sub_detail_container = 2131231486;
        public static final int submit_btn = 2131231487;
        public static final int subscribe_button = 2131231488;
        public static final int subscribe_view = 2131231489;
        public static final int suggestion_leftmargin = 2131231490;
        /**
         * switch1 (2131231491) comes before switch_button (2131231492) because the digit sorts
         * before underscore.
         */
        public static final int switch1 = 2131231491;
        public static final int switch_button = 2131231492;
        public static final int taplabel = 2131231493;
        /**
         * text1, textView1, text_call, text_cancel and textview are five separate names from
         * 2131231494 to 2131231498. textView1 and textview differ in case and suffix, so Java
         * treats them as two different fields. Their values are 2131231495 and 2131231498.
         */
        public static final int text1 = 2131231494;
        public static final int textView1 = 2131231495;
        public static final int text_call = 2131231496;
        public static final int text_cancel = 2131231497;
        public static final int textview = 2131231498;
        public static final int theater_image = 2131231499;
        public static final int three_d_maps_feature_description = 2131231500;
        public static final int three_d_maps_title = 2131231501;
        public static final int threed_image = 2131231502;
        /**
         * For tips_N the value is 2131231502 plus N, so tips_1 to tips_3 are 2131231503 to
         * 2131231505. tips_message_2 follows at 2131231506 because "1" through "3" sort before
         * "m".
         */
        public static final int tips_1 = 2131231503;
        public static final int tips_2 = 2131231504;
        public static final int tips_3 = 2131231505;
        public static final int tips_message_2 = 2131231506;
        public static final int tips_overlay = 2131231507;
        public static final int tips_overlay_image = 2131231508;
        /**
         * For tips_overlay_imageN the value is 2131231508 plus N, with the unsuffixed
         * tips_overlay_image itself at 2131231508. For example, tips_overlay_image3 is 2131231511.
         */
        public static final int tips_overlay_image1 = 2131231509;
        public static final int tips_overlay_image2 = 2131231510;
        public static final int tips_overlay_image3 = 2131231511;
        public static final int title = 2131231512;
        public static final int tooltips_header = 2131231513;
        public static final int traffic_button = 2131231514;
        public static final int traffic_detailLayout_container = 2131231515;
        public static final int traffic_detail_close = 2131231516;
        public static final int traffic_detail_container = 2131231517;
        public static final int truck_mode = 2131231518;
        public static final int tutorial_button = 2131231519;
        /**
         * The tutorial_ names are in plain alphabetical order, from button (2131231519) to
         * video_image (2131231526). video_image follows video because a prefix sorts first.
         */
        public static final int tutorial_description = 2131231520;
        public static final int tutorial_header = 2131231521;
        public static final int tutorial_image = 2131231522;
        public static final int tutorial_message = 2131231523;
        public static final int tutorial_subheader = 2131231524;
        public static final int tutorial_video = 2131231525;
        public static final int tutorial_video_image = 2131231526;
        public static final int txt_container = 2131231527;
        public static final int unsubscribe_button = 2131231528;
        /**
         * use_phone_speaker (2131231529) comes before user_email (2131231530) because the
         * underscore after "use" sorts before "r".
         */
        public static final int use_phone_speaker = 2131231529;
        public static final int user_email = 2131231530;
        public static final int verizon = 2131231531;
        public static final int video_layout = 2131231532;
        public static final int video_view = 2131231533;
        public static final int view_info = 2131231534;
        public static final int view_item = 2131231535;
        public static final int view_name = 2131231536;
        public static final int view_poi = 2131231537;
        public static final int volume = 2131231538;
        public static final int vz_navigator = 2131231539;
        public static final int walk_mode = 2131231540;
        public static final int weather_feature_description = 2131231541;
        public static final int weather_image = 2131231542;
        public static final int weather_title = 2131231543;
        /**
         * webView (2131231544) comes before web_container (2131231545), because the uppercase "V"
         * sorts before underscore.
         */
        public static final int webView = 2131231544;
        public static final int web_container = 2131231545;
        public static final int welcome_message = 2131231546;
        public static final int welcome_video_header = 2131231547;
        /**
         * whats_new and whats_new_menu_image come before whatsnew_localdeals. After "whats", the
         * underscore sorts before "n". Their values are 2131231548, 2131231549 and 2131231550.
         */
        public static final int whats_new = 2131231548;
        public static final int whats_new_menu_image = 2131231549;
        public static final int whatsnew_localdeals = 2131231550;
        public static final int white_cover = 2131231551;
        /**
         * This is the highest value in either group, 2131231552. It is 134 above this group's
         * base, which matches 135 names. It stays 16252095 below Integer.MAX_VALUE, so every value
         * here is a positive int.
         */
        public static final int wide = 2131231552;
    }
}
