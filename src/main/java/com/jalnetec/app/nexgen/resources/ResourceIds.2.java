/*
 * Maps style and string names to fixed int ids, which are held in two nested constant holders,
 * Style and StringIds, with no methods or shared state. Callers read a field such as
 * ResourceIds.Style.ltk_suk_AppTheme and pass the int on. Each field is static final with a
 * literal initializer, which makes it a compile-time constant: the Java compiler copies the number
 * into every class that reads it, so a changed value reaches those classes only when they are
 * recompiled too. The two holders use separate ranges: every StringIds value is at most 2131558919
 * and every Style value is at least 2131624136, so no id appears in both.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * Contains static ids as constants for styles and strings.
 * 
 */
public final class ResourceIds {

    /**
     * Collection of Styles.
     *
     */
    public static final class Style {

        /**
         * Within the ltk_suk fields, numbers follow the ASCII order of the names, not the order of
         * declaration. Uppercase letters sort before lowercase and '_' sorts before letters.
         * Traced here: AppBaseTheme 2131624174, AppTheme 2131624175, RatingBar 2131624176 and
         * TransparentBackground 2131624177 are contiguous, although RatingBar is declared first.
         * Moving a line changes no value.
         */
        public static final int ltk_suk_RatingBar = 2131624176;
        /**
         * The two other RatingBar styles sit far from ltk_suk_RatingBar because the whole name
         * decides the place. card_RatingBar (2131624212) lands among the card_ ids and
         * star_RatingBar (2131624428) lands between search_list_item_txt_info_container
         * (2131624427) and suggestion_item (2131624429).
         */
        public static final int ltk_suk_star_RatingBar = 2131624428;
        public static final int ltk_suk_card_RatingBar = 2131624212;
        public static final int ltk_suk_AppBaseTheme = 2131624174;
        public static final int ltk_suk_AppTheme = 2131624175;
        public static final int ltk_suk_TransparentBackground = 2131624177;
        
        /**
         * These 34 com_evridor_navui entries are the one run in this class that follows
         * declaration order. They count up by one from 2131624136 to 2131624169, and every other
         * Style value is 2131624174 or higher.
         */
        public static final int com_evridor_navui_rtsheader_traffic_indicator_style = 2131624136;
        public static final int com_evridor_navui_sar_style = 2131624137;
        public static final int com_evridor_navui_speedlimits_style = 2131624138;
        public static final int com_evridor_navui_stackedmaneuver_style = 2131624139;
        public static final int com_evridor_navui_tooltips_style = 2131624140;
        public static final int com_evridor_navui_tovheader_destination_address_style = 2131624141;
        /**
         * A variant with a trailing 1 takes the number right after its base name:
         * destination_address_style is 2131624141 and destination_address_style1 is 2131624142.
         * The same holds for the name, layout, routeoptions_btn, style and style_base pairs below.
         */
        public static final int com_evridor_navui_tovheader_destination_address_style1 = 2131624142;
        public static final int com_evridor_navui_tovheader_destination_layout_style = 2131624143;
        public static final int com_evridor_navui_tovheader_destination_name_style = 2131624144;
        public static final int com_evridor_navui_tovheader_destination_name_style1 = 2131624145;
        public static final int com_evridor_navui_tovheader_layout_style = 2131624146;
        public static final int com_evridor_navui_tovheader_layout_style1 = 2131624147;
        public static final int com_evridor_navui_tovheader_routeoptions_btn_style = 2131624148;
        public static final int com_evridor_navui_tovheader_routeoptions_btn_style1 = 2131624149;
        public static final int com_evridor_navui_tovheader_style = 2131624150;
        public static final int com_evridor_navui_tovheader_style1 = 2131624151;
        public static final int com_evridor_navui_tovheader_style_base = 2131624152;
        public static final int com_evridor_navui_tovheader_style_base1 = 2131624153;
        public static final int com_evridor_navui_uncertainmapheader_headtoward_style = 2131624154;
        public static final int com_evridor_navui_uncertainmapheader_layout_style = 2131624155;
        /**
         * This name ends in _style_1 with an underscore, while the tovheader variants end in
         * style1 without one. Java resolves fields only by the exact spelling, so each form must
         * be referenced as written.
         */
        public static final int com_evridor_navui_uncertainmapheader_layout_style_1 = 2131624156;
        public static final int com_evridor_navui_uncertainmapheader_majorroad_name_style = 2131624157;
        public static final int com_evridor_navui_uncertainmapheader_style = 2131624158;
        public static final int com_evridor_navui_uncertainmapheader_style_base = 2131624159;
        public static final int com_evridor_navui_widget_alert_text_style = 2131624160;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_style_1 = 2131624161;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_style_2 = 2131624162;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_style_3 = 2131624163;
        public static final int com_evridor_navui_widget_nogps_text_style = 2131624164;
        public static final int com_evridor_navui_widget_pedrecalc_text_line1_style = 2131624165;
        public static final int com_evridor_navui_widget_pedrecalc_text_line2_style = 2131624166;
        public static final int com_evridor_navui_widget_speedlimits_image_style = 2131624167;
        public static final int com_evridor_navui_widget_waiting_to_update_style = 2131624168;
        /**
         * This is the top of the com_ run at 2131624169. The next value used by any Style field is
         * 2131624174, so 2131624170 to 2131624173 belong to no field in this class.
         */
        public static final int com_evridor_share_list_text_style = 2131624169;

        /**
         * Declared neighbours here are not neighbours by value. view_header is 2131624376, but
         * btn_indicator is 2131624377 and indicator is 2131624378, because "btn_" sorts before
         * "indicator". root_view precedes all three at 2131624375.
         */
        public static final int ltk_suk_movie_theater_view_header = 2131624376;
        public static final int ltk_suk_movie_theater_view_header_indicator = 2131624378;
        public static final int ltk_suk_movie_theater_view_header_btn_indicator = 2131624377;
        public static final int ltk_suk_movie_theater_root_view = 2131624375;
        /**
         * movie_up_arrow (2131624309) comes just before the movies_and_events_ group (2131624310
         * to 2131624313), because after the shared "movie" the '_' sorts ahead of 's'.
         * movie_down_arrow is 2131624297, far below, among the other movie_ ids.
         */
        public static final int ltk_suk_expandeddetail_movies_and_events_launcher = 2131624310;
        public static final int ltk_suk_expandeddetail_movie_down_arrow = 2131624297;
        public static final int ltk_suk_expandeddetail_movie_up_arrow = 2131624309;
        public static final int ltk_suk_expandeddetail_movies_and_events_name = 2131624312;
        public static final int ltk_suk_expandeddetail_movies_and_events_time = 2131624313;
        public static final int ltk_suk_expandeddetail_movies_and_events_module = 2131624311;
        public static final int ltk_suk_expandeddetail_arrow_large = 2131624276;
        public static final int ltk_suk_expandeddetail_up_arrow = 2131624316;
        public static final int ltk_suk_expandeddetail_movie_and_event = 2131624293;
        /**
         * divider_gray (2131624272) and divider_gray_margin_15dp (2131624273) are adjacent in
         * value, although they are declared eleven lines apart.
         */
        public static final int ltk_suk_divider_gray = 2131624272;
        /**
         * favorite_list_item and favorite_listitem are different prefixes. The underscore form
         * sorts first, so list_item (2131624349) and list_item_padding (2131624350) come before
         * listitem_address, distance and name (2131624351 to 2131624353), and favorite_pic closes
         * the group at 2131624354.
         */
        public static final int ltk_suk_favorite_list_item = 2131624349;
        public static final int ltk_suk_favorite_list_item_padding = 2131624350;
        public static final int ltk_suk_favorite_listitem_name = 2131624353;
        public static final int ltk_suk_favorite_listitem_address = 2131624351;
        public static final int ltk_suk_favorite_listitem_distance = 2131624352;
        public static final int ltk_suk_super_favorite_list_item2 = 2131624434;
        public static final int ltk_suk_fav_superfav_text_container = 2131624340;
        public static final int ltk_suk_fav_superfav_routeinfo = 2131624339;
        public static final int ltk_suk_favorite_edit_header = 2131624347;
        public static final int ltk_suk_favorite_edit_button_text = 2131624346;
        public static final int ltk_suk_divider_gray_margin_15dp = 2131624273;
        public static final int ltk_suk_favorite_edit_subname = 2131624348;
        /**
         * The add_favorite family fills 2131624178 to 2131624184 with no gap: base 178, button
         * 179, edit_text 180, location 181, name 182, ssb_text 183, title 184 in the last three
         * digits. Its edit_text, location and ssb_text members are declared near the end of the
         * class.
         */
        public static final int ltk_suk_add_favorite = 2131624178;
        public static final int ltk_suk_suggestionbox_holo_light = 2131624433;
        public static final int ltk_suk_add_favorite_title = 2131624184;
        public static final int ltk_suk_favorite_pic = 2131624354;

        public static final int ltk_suk_add_favorite_name = 2131624182;
        public static final int ltk_suk_add_favorite_button = 2131624179;
        public static final int ltk_suk_recents_content = 2131624392;
        public static final int ltk_suk_recent_togo_image = 2131624391;
        public static final int ltk_suk_recents_divider_grey = 2131624393;
        /**
         * Order by value: recent_del_image 2131624383, then list_item 384, list_item2 385,
         * list_sub_item 386, list_sub_item2 387, listitem_address 388, distance 389, name 390,
         * togo_image 391. The recents_ ids follow at 392 and 393, because "recent_" sorts before
         * "recents_".
         */
        public static final int ltk_suk_recent_list_item = 2131624384;
        public static final int ltk_suk_recent_listitem_name = 2131624390;
        public static final int ltk_suk_recent_listitem_address = 2131624388;
        public static final int ltk_suk_recent_listitem_distance = 2131624389;
        public static final int ltk_suk_mainpanel_title = 2131624374;
        public static final int ltk_suk_recent_del_image = 2131624383;
        public static final int ltk_suk_recent_list_item2 = 2131624385;
        public static final int ltk_suk_recent_list_sub_item2 = 2131624387;
        /**
         * The four traffic ids run from 2131624435 to 2131624438 in name order (description,
         * distance, road, time). ltk_suk_traffic_time holds the largest Style value.
         */
        public static final int ltk_suk_traffic_description = 2131624435;
        public static final int ltk_suk_traffic_road = 2131624437;
        public static final int ltk_suk_traffic_distance = 2131624436;
        public static final int ltk_suk_traffic_time = 2131624438;

        /**
         * search_list_item2_ fields take 2131624401 to 2131624415 and search_list_item_ fields
         * take 2131624416 to 2131624427. The item2 set comes first because '2' sorts before '_'.
         * The bare search_list_item and search_list_item2 take 2131624399 and 2131624400 just
         * below both sets.
         */
        public static final int ltk_suk_search_list_item_container = 2131624419;
        public static final int ltk_suk_search_list_item_txt_info_container = 2131624427;
        public static final int ltk_suk_search_list_item_name = 2131624423;
        public static final int ltk_suk_search_list_item_address = 2131624416;
        public static final int ltk_suk_search_list_item_category_image = 2131624417;
        public static final int ltk_suk_search_list_item_distance_txt = 2131624420;
        public static final int ltk_suk_search_list_item_sponsored_txt = 2131624426;
        public static final int ltk_suk_search_list_item_gas_price_txt = 2131624421;
        public static final int ltk_suk_search_list_item_cheapest_txt = 2131624418;
        public static final int ltk_suk_search_list_item = 2131624399;
        public static final int ltk_suk_search_list_item_image = 2131624422;
        public static final int ltk_suk_normal_favorite_list_item2 = 2131624382;
        public static final int ltk_suk_explore_item = 2131624322;
        public static final int ltk_suk_suggestion_item = 2131624429;
        public static final int ltk_suk_suggestion_item_image = 2131624430;
        public static final int ltk_suk_suggestion_item_line1 = 2131624431;
        public static final int ltk_suk_suggestion_item_line2 = 2131624432;
        /**
         * The earch_ ids sit between the divider_gray ids (2131624272, 2131624273) and
         * expandeddetail_arrow_large (2131624276), not with the search_ ids, so a lookup by the
         * search_ prefix does not find them. item2_bookmark (274) precedes item_bookmark (275).
         */
        public static final int ltk_suk_earch_list_item_bookmark = 2131624275;
        /**
         * The detail_header ids are contiguous from 2131624267 to 2131624271: text1, text2, text3,
         * title, txt_container.
         */
        public static final int ltk_suk_detail_header_title = 2131624270;
        public static final int ltk_suk_detail_header_txt_container = 2131624271;
        public static final int ltk_suk_detail_header_text1 = 2131624267;
        public static final int ltk_suk_detail_header_text2 = 2131624268;
        public static final int ltk_suk_detail_header_text3 = 2131624269;
        public static final int ltk_suk_earch_list_item2_bookmark = 2131624274;
        public static final int ltk_suk_search_list_item2_container = 2131624404;
        public static final int ltk_suk_search_list_item2_txt_info_container = 2131624415;
        public static final int ltk_suk_search_list_item2_name = 2131624411;
        public static final int ltk_suk_search_list_item2_address = 2131624401;
        public static final int ltk_suk_search_list_item2_category_image = 2131624402;
        public static final int ltk_suk_search_list_item2_distance_txt = 2131624405;
        public static final int ltk_suk_search_list_item2_sponsored_txt = 2131624414;
        public static final int ltk_suk_search_list_item2_gas_price_txt = 2131624409;
        public static final int ltk_suk_search_list_item2_cheapest_txt = 2131624403;
        public static final int ltk_suk_search_list_item2 = 2131624400;
        public static final int ltk_suk_search_list_item2_image = 2131624410;
        /**
         * The search_ ids that are not list items lead the search_ block. In value order they are
         * category_item_symbol 2131624394, category_list 395, category_text 396,
         * header_suggestionbox 397 and list_container 398, so they sit below search_list_item at
         * 399.
         */
        public static final int ltk_suk_search_category_list = 2131624395;
        public static final int ltk_suk_search_category_item_symbol = 2131624394;
        public static final int ltk_suk_search_category_text = 2131624396;
        public static final int ltk_suk_explore_content = 2131624318;
        public static final int ltk_suk_explore_content2 = 2131624319;
        public static final int ltk_suk_search_header_suggestionbox = 2131624397;
        public static final int ltk_suk_add_place_title = 2131624197;
        public static final int ltk_suk_search_list_container = 2131624398;
        /**
         * The event ids run from event_desc at 2131624278 to event_list_item_image at 2131624284.
         * item_bg (281) comes before item_image (282), and list_background (283) comes before
         * list_item_image (284).
         */
        public static final int ltk_suk_expandeddetail_event_item_image = 2131624282;
        public static final int ltk_suk_expandeddetail_event_item_bg = 2131624281;
        public static final int ltk_suk_expandeddetail_event_desc = 2131624278;
        public static final int ltk_suk_expandeddetail_event_description = 2131624279;
        public static final int ltk_suk_mainpanel_background = 2131624373;
        public static final int ltk_suk_favorite_bookmark = 2131624343;
        public static final int ltk_suk_favorite_bookmark2 = 2131624344;

        /**
         * The fav_ ids (2131624331 to 2131624342) precede the favorite_ ids (2131624343 to
         * 2131624354) because '_' sorts before 'o'. Inside fav_, the superfav_ entries fill 335 to
         * 341, from address to title.
         */
        public static final int ltk_suk_fav_title = 2131624342;
        public static final int ltk_suk_fav_divider_gray = 2131624333;
        public static final int ltk_suk_fav_container = 2131624331;
        public static final int ltk_suk_fav_superfav_title = 2131624341;
        public static final int ltk_suk_fav_superfav_address = 2131624335;
        public static final int ltk_suk_fav_superfav_delete_btn = 2131624337;
        public static final int ltk_suk_fav_superfav_btn_bookmark = 2131624336;
        public static final int ltk_suk_fav_superfav_item = 2131624338;
        public static final int ltk_suk_fav_searchbox = 2131624334;
        /**
         * The card_ ids span 2131624212 to 2131624266 but leave holes: 2131624225, 2131624239,
         * 2131624244 and 2131624248 to 2131624259 are held by no card_ field. For example, like is
         * 2131624247 and location_item_det_title is 2131624260.
         */
        public static final int ltk_suk_card_container = 2131624221;
        public static final int ltk_suk_card_comment_username = 2131624220;
        public static final int ltk_suk_card_user_icon = 2131624266;
        public static final int ltk_suk_card_ScaleImageView = 2131624213;
        public static final int ltk_suk_card_comment_content = 2131624218;
        public static final int ltk_suk_card_comment_item = 2131624219;
        public static final int ltk_suk_card_like = 2131624247;
        public static final int ltk_suk_card_bookmark = 2131624217;
        public static final int ltk_suk_card_header_image = 2131624242;

        /**
         * header_bookmark 2131624240, header_category 241 and header_image 242 come right after
         * the gas_ ids end at gas_weight 238.
         */
        public static final int ltk_suk_card_header_category = 2131624241;
        public static final int ltk_suk_card_photo_text = 2131624263;
        public static final int ltk_suk_card_all_photo_text = 2131624216;
        public static final int ltk_suk_card_news_list = 2131624262;
        public static final int ltk_suk_card_deal_text = 2131624223;
        public static final int ltk_suk_card_deal_expand = 2131624222;
        public static final int ltk_suk_card_header_bookmark = 2131624240;
        public static final int ltk_suk_card_detail_more = 2131624228;
        public static final int ltk_suk_card_location_item_det_title = 2131624260;
        public static final int ltk_suk_card_location_item_det_value = 2131624261;
        public static final int ltk_suk_card_detail_container = 2131624224;

        /**
         * infos_list_desc is 2131624243 and infos_list_distance is 2131624245, with 244 unused
         * between them. The two action_module ids, dislike 214 and like 215, sit near the bottom
         * of the card_ span.
         */
        public static final int ltk_suk_card_infos_list_name = 2131624246;
        public static final int ltk_suk_card_infos_list_distance = 2131624245;
        public static final int ltk_suk_card_infos_list_desc = 2131624243;
        public static final int ltk_suk_card_action_module_dislike = 2131624214;
        public static final int ltk_suk_card_action_module_like = 2131624215;

        /**
         * add_interest_ (2131624185 to 2131624191) and addinterest_ (2131624198 to 2131624201) are
         * separate prefixes. The add_place_ ids (192 to 197) fall between them because "add_"
         * sorts before "addi". ExpandableColumnLayout leads its group at 185 because of its
         * capital E.
         */
        public static final int ltk_suk_add_interest_brands_text = 2131624186;
        public static final int ltk_suk_add_interest_weight = 2131624191;
        public static final int ltk_suk_add_interest_ExpandableColumnLayout = 2131624185;
        public static final int ltk_suk_addinterest_expand = 2131624201;
        public static final int ltk_suk_addinterest_category_expander = 2131624198;
        public static final int ltk_suk_addinterest_category_item = 2131624199;
        public static final int ltk_suk_add_interest_suggestion_box_text = 2131624188;
        public static final int ltk_suk_add_interest_view_bg = 2131624190;
        public static final int ltk_suk_addinterest_collapse = 2131624200;
        public static final int ltk_suk_add_interest_text = 2131624189;
        public static final int ltk_suk_add_interest_suggestion_box = 2131624187;

        /**
         * gallery_hearder is spelled as shown and takes 2131624356, between gallery_content 355
         * and gallery_title 357.
         */
        public static final int ltk_suk_gallery_content = 2131624355;
        public static final int ltk_suk_gallery_hearder = 2131624356;
        public static final int ltk_suk_gallery_title = 2131624357;
        public static final int ltk_suk_add_place_recents_title = 2131624194;
        public static final int ltk_suk_add_place_item_name = 2131624193;
        public static final int ltk_suk_add_place_item_location = 2131624192;

        /**
         * The gas_ module ids run 2131624233 to 2131624238 (divider_gray, gridview, margin, price,
         * type, weight). The extended_info_module ids hold 229 to 232, where girdview is spelled
         * as shown.
         */
        public static final int ltk_suk_card_detail_fragment_subtitle = 2131624227;
        public static final int ltk_suk_card_detail_fragment_customGridView = 2131624226;
        public static final int ltk_suk_card_gas_module_gridview = 2131624234;
        public static final int ltk_suk_card_gas_price = 2131624236;
        public static final int ltk_suk_card_gas_module_margin = 2131624235;
        public static final int ltk_suk_card_gas_weight = 2131624238;
        public static final int ltk_suk_card_gas_module_divider_gray = 2131624233;
        public static final int ltk_suk_card_gas_type = 2131624237;
        public static final int ltk_suk_card_extended_info_module = 2131624229;
        public static final int ltk_suk_card_extended_info_module_girdview = 2131624232;
        public static final int ltk_suk_card_extended_info_module_expand = 2131624230;
        public static final int ltk_suk_card_extended_info_module_expand_text = 2131624231;

        /**
         * The main panel ids order by prefix: main_panel2_ (2131624366, 367), then main_panel_
         * (368 to 372), then mainpanel_ (373, 374). This is because '2' sorts before '_' and '_'
         * sorts before 'p'.
         */
        public static final int ltk_suk_card_transparent_black = 2131624265;
        public static final int ltk_suk_card_review_module_ratingbar = 2131624264;
        public static final int ltk_suk_movie_view_header_btn = 2131624380;
        public static final int ltk_suk_movie_view_header_btn_text = 2131624381;
        public static final int ltk_suk_search_list_item_ratingbar = 2131624424;
        public static final int ltk_suk_main_panel2_header = 2131624367;
        public static final int ltk_suk_main_panel_header_tab = 2131624369;
        public static final int ltk_suk_main_panel_header_tab_text = 2131624370;
        public static final int ltk_suk_main_panel_edit_mode_header = 2131624368;

        /**
         * reviews_comp_text for item2 is 2131624413, between item2_ratingbar 412 and
         * item2_sponsored_txt 414. The item_ counterpart is 425.
         */
        public static final int ltk_suk_add_place_suggestionbox = 2131624196;
        public static final int ltk_suk_add_place_selector_header = 2131624195;
        public static final int ltk_suk_search_list_item2_reviews_comp_text = 2131624413;
        public static final int ltk_suk_search_list_item2_ratingbar = 2131624412;
        public static final int ltk_suk_search_list_item_reviews_comp_text = 2131624425;

        public static final int ltk_suk_search_list_item2_ent_container = 2131624406;
        public static final int ltk_suk_search_list_item2_ent_image = 2131624407;
        public static final int ltk_suk_search_list_item2_ent_txt = 2131624408;
        /**
         * The bubble ids are contiguous from 2131624202 to 2131624210: address, bookmark,
         * distance, gas_cheapest, gas_price, ratingbar, reviews_comp_text, title, view.
         */
        public static final int ltk_suk_bubble_view = 2131624210;
        public static final int ltk_suk_bubble_title = 2131624209;
        public static final int ltk_suk_bubble_ratingbar = 2131624207;
        public static final int ltk_suk_bubble_reviews_comp_text = 2131624208;
        public static final int ltk_suk_bubble_address = 2131624202;
        public static final int ltk_suk_bubble_distance = 2131624204;
        public static final int ltk_suk_bubble_gas_price = 2131624206;
        public static final int ltk_suk_bubble_gas_cheapest = 2131624205;
        public static final int ltk_suk_bubble_bookmark = 2131624203;

        public static final int ltk_suk_expandeddetail_event_show_time = 2131624290;

        public static final int ltk_suk_expandeddetail_single_event_item_name = 2131624314;
        public static final int ltk_suk_expandeddetail_single_event_item_time = 2131624315;

        /**
         * loction_item is spelled as shown and takes 2131624291, right after event_show_time 290
         * and before movie_actor 292.
         */
        public static final int ltk_suk_expandeddetail_loction_item = 2131624291;
        public static final int ltk_suk_expandeddetail_movie_item = 2131624298;
        public static final int ltk_suk_expandeddetail_movie_list_margin = 2131624308;
        public static final int ltk_suk_expandeddetail_movie_list_background = 2131624301;
        public static final int ltk_suk_expandeddetail_movie_list_item_image = 2131624302;
        public static final int ltk_suk_expandeddetail_movie_list_item_marginleft = 2131624304;
        public static final int ltk_suk_expandeddetail_movie_list_item_margintop = 2131624305;
        public static final int ltk_suk_expandeddetail_movie_list_item_name = 2131624306;
        public static final int ltk_suk_expandeddetail_movie_list_item_showtime = 2131624307;
        public static final int ltk_suk_expandeddetail_movie_detail_description = 2131624295;
        /**
         * margin (2131624286), margin_eight (287) and marginleft (288) run in that order, because
         * '_' sorts before 'l'.
         */
        public static final int ltk_suk_expandeddetail_event_list_item_marginleft = 2131624288;
        public static final int ltk_suk_expandeddetail_event_list_item_name = 2131624289;
        public static final int ltk_suk_expandeddetail_event_list_item_info = 2131624285;
        public static final int ltk_suk_expandeddetail_event_list_item_margin = 2131624286;
        public static final int ltk_suk_expandeddetail_event_list_item_margin_eight = 2131624287;
        public static final int ltk_suk_expandeddetail_event_list_item_image = 2131624284;
        public static final int ltk_suk_expandeddetail_movie_item_image = 2131624300;
        public static final int ltk_suk_expandeddetail_movie_item_bg = 2131624299;
        public static final int ltk_suk_expandeddetail_movie_desc = 2131624294;
        public static final int ltk_suk_expandeddetail_movie_director = 2131624296;
        public static final int ltk_suk_expandeddetail_movie_actor = 2131624292;
        /**
         * event_Schedule has a capital S and so takes 2131624277, the first event id, ahead of
         * event_desc at 278. A lowercase spelling would sort it elsewhere.
         */
        public static final int ltk_suk_expandeddetail_event_Schedule = 2131624277;

        public static final int ltk_suk_main_panel_view_pager = 2131624372;
        public static final int ltk_suk_main_panel2_explore_grid = 2131624366;

        /**
         * The quickadd ids are contiguous from 2131624323 to 2131624330. The category_ entries
         * (324, 325) precede custom (326) and header (327).
         */
        public static final int ltk_suk_explore_quickadd = 2131624323;
        public static final int ltk_suk_explore_quickadd_header = 2131624327;
        public static final int ltk_suk_explore_quickadd_custom = 2131624326;
        public static final int ltk_suk_explore_quickadd_search_box = 2131624329;
        public static final int ltk_suk_explore_quickadd_title = 2131624330;
        public static final int ltk_suk_explore_quickadd_header_text = 2131624328;
        public static final int ltk_suk_explore_quickadd_category_container = 2131624324;
        public static final int ltk_suk_explore_quickadd_category_text = 2131624325;

        public static final int ltk_suk_add_favorite_edit_text = 2131624180;
        public static final int ltk_suk_add_favorite_location = 2131624181;
        public static final int ltk_suk_add_favorite_ssb_text = 2131624183;
        public static final int ltk_suk_expandeddetail_event_down_arrow = 2131624280;
        public static final int ltk_suk_expandeddetail_event_list_background = 2131624283;
        public static final int ltk_suk_expandeddetail_movie_list_item_margin = 2131624303;
        public static final int ltk_suk_fav_content = 2131624332;
        public static final int ltk_suk_favorite_category = 2131624345;
        /**
         * interest_selector_ fills 2131624358 to 2131624365. slid_item_text (363) comes before the
         * sliding_menu_ pair (364, 365) because '_' sorts before 'i'.
         */
        public static final int ltk_suk_interest_selector_actionbar_popup_bg = 2131624358;
        public static final int ltk_suk_interest_selector_add_cagegory = 2131624359;
        public static final int ltk_suk_interest_selector_add_item = 2131624360;
        public static final int ltk_suk_interest_selector_all_category_button = 2131624361;
        public static final int ltk_suk_interest_selector_delete_menu = 2131624362;
        public static final int ltk_suk_interest_selector_slid_item_text = 2131624363;
        public static final int ltk_suk_interest_selector_sliding_menu_bg = 2131624364;
        public static final int ltk_suk_interest_selector_sliding_menu_item = 2131624365;
        public static final int ltk_suk_main_panel_view_header_btn = 2131624371;
        public static final int ltk_suk_movie_theater_view_movie_list_item_img = 2131624379;
        /**
         * recent_list_sub_item (2131624386) lies between recent_list_item2 (385) and
         * recent_list_sub_item2 (387), although it is declared last.
         */
        public static final int ltk_suk_recent_list_sub_item = 2131624386;
    }

    /**
     * Collection of Strings.
     *
     */
    public static final class StringIds {
        /**
         * The lowercase names hold 2131558911 to 2131558919 in name order. 2131558913 lies between
         * app_name and billing_accept, and no field here uses it.
         */
        public static final int action_settings = 2131558911;
        public static final int app_name = 2131558912;
        public static final int com_evridor_billing_accept = 2131558914;
        public static final int com_evridor_billing_advanced_guidance = 2131558915;
        public static final int com_evridor_billing_auth_error = 2131558916;
        public static final int com_evridor_billing_auth_error_message = 2131558917;
        /**
         * A trailing 2 takes the next number: bundleDescription is 2131558918 and
         * bundleDescription2 is 2131558919, the largest StringIds value.
         */
        public static final int com_evridor_billing_bundleDescription = 2131558918;
        public static final int com_evridor_billing_bundleDescription2 = 2131558919;
        /**
         * The uppercase IDS_ names all fall below the lowercase ones (2131558551 to 2131558873)
         * and rise in name order. In value order: IDS_DOWNLOAD 551, IDS_ENABLE 558, IDS_INSTALL
         * 643, IDS_INSTALL_REQUEST_TITLE 644, IDS_LATER 656, IDS_NO_THANKS 720, then the
         * UNKNOWN_SOURCES pair.
         */
        public static final int IDS_INSTALL = 2131558643;
        public static final int IDS_DOWNLOAD = 2131558551;
        public static final int IDS_LATER = 2131558656;
        public static final int IDS_INSTALL_REQUEST_TITLE = 2131558644;
        public static final int IDS_ENABLE = 2131558558;
        public static final int IDS_NO_THANKS = 2131558720;
        /**
         * The MESSAGE and TITLE entries are adjacent at 2131558872 and 2131558873, because MESSAGE
         * sorts before TITLE.
         */
        public static final int IDS_UNKNOWN_SOURCES_MESSAGE = 2131558872;
        public static final int IDS_UNKNOWN_SOURCES_TITLE = 2131558873;
    }
}
