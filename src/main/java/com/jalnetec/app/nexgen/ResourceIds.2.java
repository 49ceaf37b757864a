/*
 * Defines a table of named int constants and nothing else: there are no methods, no changing state
 * and no required call order, because every member is a static final field that other code reads
 * directly. The outer final class only wraps the nested Style class. Style's 295 constants run
 * from 2131624123 to 2131624417 in steps of exactly one. The names are sorted by character code
 * and the numbers follow that order, so a name's position in the list fixes its value.
 */
package com.jalnetec.app.nexgen;

// The nested Style class holds the style resource identifiers used by the navigation app.
public final class ResourceIds {


/**
 * Because this class is static and nested, code reads each value as ResourceIds.Style.name without
 * creating any object. Because it is final and every field is final, nothing here can be
 * subclassed or reassigned at run time. The values are int literals, so they can serve as case
 * labels in a switch over an int. Constant variables are copied into each reading class when that
 * class is compiled, so editing a number here does not reach an already compiled reader until it
 * is compiled again.
 */
public static final class Style {

			/**
			 * This is the lowest value in the table, 2131624123. Each later line adds one, so a
			 * constant's value equals this number plus its index in the list. For example, the
			 * entry ending share_list_text_style is 46 places later and holds 2131624169.
			 */
			public static final int com_evridor_navui_rtsfooter_startbutton_style_1=2131624123;
			public static final int com_evridor_navui_rtsheader_additioninfo_text_style=2131624124;
			/**
			 * image_button_right_style comes before image_button_style because after the shared
			 * prefix "right" starts with r, which sorts before s. That gives 2131624125 and
			 * 2131624126.
			 */
			public static final int com_evridor_navui_rtsheader_image_button_right_style=2131624125;
			public static final int com_evridor_navui_rtsheader_image_button_style=2131624126;
			public static final int com_evridor_navui_rtsheader_item_container_style=2131624127;
			public static final int com_evridor_navui_rtsheader_roadinfo_container_style=2131624128;
			public static final int com_evridor_navui_rtsheader_roadname_container_style=2131624129;
			public static final int com_evridor_navui_rtsheader_roadname_style=2131624130;
			public static final int com_evridor_navui_rtsheader_routeinfo_distance_style=2131624131;
			/**
			 * divider follows distance because the two words first differ at their third letter,
			 * where s sorts before v. So routeinfo_distance_style is 2131624131 and
			 * routeinfo_divider_style is 2131624132.
			 */
			public static final int com_evridor_navui_rtsheader_routeinfo_divider_style=2131624132;
			public static final int com_evridor_navui_rtsheader_routeinfo_eta_style=2131624133;
			public static final int com_evridor_navui_rtsheader_routeinfo_eta_time_style=2131624134;
			public static final int com_evridor_navui_rtsheader_routeinfo_style=2131624135;
			public static final int com_evridor_navui_rtsheader_traffic_indicator_style=2131624136;
			/**
			 * The sort compares character by character, not word by word, so sar_ follows every
			 * rtsheader_ name: the comparison ends at the first letter, where r sorts before s.
			 */
			public static final int com_evridor_navui_sar_style=2131624137;
			public static final int com_evridor_navui_speedlimits_style=2131624138;
			public static final int com_evridor_navui_stackedmaneuver_style=2131624139;
			public static final int com_evridor_navui_tooltips_style=2131624140;
			public static final int com_evridor_navui_tovheader_destination_address_style=2131624141;
			/**
			 * A name ending in style1 is a separate constant from the one ending in style, with
			 * its own value one higher, here 2131624142. Both are plain ints, so code that picks
			 * the wrong one gets a different style id with no compile error.
			 */
			public static final int com_evridor_navui_tovheader_destination_address_style1=2131624142;
			public static final int com_evridor_navui_tovheader_destination_layout_style=2131624143;
			public static final int com_evridor_navui_tovheader_destination_name_style=2131624144;
			public static final int com_evridor_navui_tovheader_destination_name_style1=2131624145;
			public static final int com_evridor_navui_tovheader_layout_style=2131624146;
			public static final int com_evridor_navui_tovheader_layout_style1=2131624147;
			public static final int com_evridor_navui_tovheader_routeoptions_btn_style=2131624148;
			public static final int com_evridor_navui_tovheader_routeoptions_btn_style1=2131624149;
			public static final int com_evridor_navui_tovheader_style=2131624150;
			public static final int com_evridor_navui_tovheader_style1=2131624151;
			/**
			 * style_base sorts after style1 because the digit 1 has a lower character code than
			 * the underscore. The run is therefore tovheader_style at 2131624150, style1 at
			 * 2131624151, then style_base at 2131624152.
			 */
			public static final int com_evridor_navui_tovheader_style_base=2131624152;
			public static final int com_evridor_navui_tovheader_style_base1=2131624153;
			public static final int com_evridor_navui_uncertainmapheader_headtoward_style=2131624154;
			public static final int com_evridor_navui_uncertainmapheader_layout_style=2131624155;
			/**
			 * The _1 suffix places this entry right after layout_style. Both come before majorroad
			 * because the comparison ends at l against m.
			 */
			public static final int com_evridor_navui_uncertainmapheader_layout_style_1=2131624156;
			public static final int com_evridor_navui_uncertainmapheader_majorroad_name_style=2131624157;
			public static final int com_evridor_navui_uncertainmapheader_style=2131624158;
			public static final int com_evridor_navui_uncertainmapheader_style_base=2131624159;
			public static final int com_evridor_navui_widget_alert_text_style=2131624160;
			/**
			 * The three roadname styles numbered _1 to _3 hold the neighbouring values 2131624161
			 * to 2131624163, so their order in the list matches their digit order.
			 */
			public static final int com_evridor_navui_widget_maneuver_list_roadname_style_1=2131624161;
			public static final int com_evridor_navui_widget_maneuver_list_roadname_style_2=2131624162;
			public static final int com_evridor_navui_widget_maneuver_list_roadname_style_3=2131624163;
			public static final int com_evridor_navui_widget_nogps_text_style=2131624164;
			public static final int com_evridor_navui_widget_pedrecalc_text_line1_style=2131624165;
			public static final int com_evridor_navui_widget_pedrecalc_text_line2_style=2131624166;
			public static final int com_evridor_navui_widget_speedlimits_image_style=2131624167;
			public static final int com_evridor_navui_widget_waiting_to_update_style=2131624168;
			/**
			 * This is the last of the 47 names that start with com_. Those names take the values
			 * 2131624123 through 2131624169.
			 */
			public static final int com_evridor_share_list_text_style=2131624169;
			/**
			 * The sort covers the whole list, not each prefix group. So left_..., list_... and
			 * then ltk_... follow com_evridor_... in a single rising run of numbers, with
			 * no restart at a new prefix.
			 */
			public static final int left_list_item_style=2131624170;
			/**
			 * left_menu_item_text_style takes the value after left_list_item_style because the
			 * names first differ at l against m.
			 */
			public static final int left_menu_item_text_style=2131624171;
			public static final int list_popup_item_summary_text_style=2131624172;
			public static final int list_popup_item_title_text_style=2131624173;
			/**
			 * By character code, upper case sorts before lower case. So AppBaseTheme, AppTheme,
			 * RatingBar and TransparentBackground take 2131624174 to 2131624177, ahead of the
			 * ltk_suk_ names that continue in lower case. Those start at add_favorite with
			 * 2131624178.
			 */
			public static final int ltk_suk_AppBaseTheme=2131624174;
			public static final int ltk_suk_AppTheme=2131624175;
			public static final int ltk_suk_RatingBar=2131624176;
			public static final int ltk_suk_TransparentBackground=2131624177;
			public static final int ltk_suk_add_favorite=2131624178;
			public static final int ltk_suk_add_favorite_button=2131624179;
			public static final int ltk_suk_add_favorite_edit_text=2131624180;
			public static final int ltk_suk_add_favorite_location=2131624181;
			public static final int ltk_suk_add_favorite_name=2131624182;
			public static final int ltk_suk_add_favorite_ssb_text=2131624183;
			public static final int ltk_suk_add_favorite_title=2131624184;
			/**
			 * ExpandableColumnLayout comes before brands_text because capital E sorts ahead of
			 * lower-case b. The same rule put the four capitalised names at the top of the
			 * ltk_suk_ run.
			 */
			public static final int ltk_suk_add_interest_ExpandableColumnLayout=2131624185;
			public static final int ltk_suk_add_interest_brands_text=2131624186;
			public static final int ltk_suk_add_interest_suggestion_box=2131624187;
			public static final int ltk_suk_add_interest_suggestion_box_text=2131624188;
			public static final int ltk_suk_add_interest_text=2131624189;
			public static final int ltk_suk_add_interest_view_bg=2131624190;
			public static final int ltk_suk_add_interest_weight=2131624191;
			public static final int ltk_suk_add_place_item_location=2131624192;
			public static final int ltk_suk_add_place_item_name=2131624193;
			public static final int ltk_suk_add_place_recents_title=2131624194;
			public static final int ltk_suk_add_place_selector_header=2131624195;
			public static final int ltk_suk_add_place_suggestionbox=2131624196;
			public static final int ltk_suk_add_place_title=2131624197;
			/**
			 * Every add_place_ name comes before the addinterest_ names because the underscore
			 * (code 95) sorts below the letter i (code 105). So ltk_suk_add_place_title is
			 * 2131624197 and ltk_suk_addinterest_category_expander follows at 2131624198.
			 */
			public static final int ltk_suk_addinterest_category_expander=2131624198;
			public static final int ltk_suk_addinterest_category_item=2131624199;
			public static final int ltk_suk_addinterest_collapse=2131624200;
			public static final int ltk_suk_addinterest_expand=2131624201;
			public static final int ltk_suk_bubble_address=2131624202;
			public static final int ltk_suk_bubble_bookmark=2131624203;
			public static final int ltk_suk_bubble_distance=2131624204;
			public static final int ltk_suk_bubble_gas_cheapest=2131624205;
			public static final int ltk_suk_bubble_gas_price=2131624206;
			public static final int ltk_suk_bubble_ratingbar=2131624207;
			public static final int ltk_suk_bubble_reviews_comp_text=2131624208;
			public static final int ltk_suk_bubble_title=2131624209;
			public static final int ltk_suk_bubble_view=2131624210;
			/**
			 * Three capitalised names, GrayDividerImageView, RatingBar and ScaleImageView, open
			 * the card_ block ahead of action_module_dislike. The reason is the same
			 * upper-before-lower rule.
			 */
			public static final int ltk_suk_card_GrayDividerImageView=2131624211;
			public static final int ltk_suk_card_RatingBar=2131624212;
			public static final int ltk_suk_card_ScaleImageView=2131624213;
			public static final int ltk_suk_card_action_module_dislike=2131624214;
			public static final int ltk_suk_card_action_module_like=2131624215;
			public static final int ltk_suk_card_all_photo_text=2131624216;
			public static final int ltk_suk_card_bookmark=2131624217;
			public static final int ltk_suk_card_comment_content=2131624218;
			public static final int ltk_suk_card_comment_item=2131624219;
			public static final int ltk_suk_card_comment_username=2131624220;
			public static final int ltk_suk_card_container=2131624221;
			public static final int ltk_suk_card_deal_expand=2131624222;
			public static final int ltk_suk_card_deal_text=2131624223;
			public static final int ltk_suk_card_detail_container=2131624224;
			/**
			 * The capital G puts GrayDividerImageView ahead of customGridView and subtitle under
			 * the same detail_fragment_ stem. That gives 2131624225 before 2131624226 and
			 * 2131624227.
			 */
			public static final int ltk_suk_card_detail_fragment_GrayDividerImageView=2131624225;
			public static final int ltk_suk_card_detail_fragment_customGridView=2131624226;
			public static final int ltk_suk_card_detail_fragment_subtitle=2131624227;
			public static final int ltk_suk_card_detail_more=2131624228;
			public static final int ltk_suk_card_extended_info_module=2131624229;
			public static final int ltk_suk_card_extended_info_module_expand=2131624230;
			public static final int ltk_suk_card_extended_info_module_expand_text=2131624231;
			public static final int ltk_suk_card_extended_info_module_girdview=2131624232;
			public static final int ltk_suk_card_gas_module_divider_gray=2131624233;
			public static final int ltk_suk_card_gas_module_gridview=2131624234;
			public static final int ltk_suk_card_gas_module_margin=2131624235;
			public static final int ltk_suk_card_gas_price=2131624236;
			public static final int ltk_suk_card_gas_type=2131624237;
			public static final int ltk_suk_card_gas_weight=2131624238;
			public static final int ltk_suk_card_header=2131624239;
			public static final int ltk_suk_card_header_bookmark=2131624240;
			public static final int ltk_suk_card_header_category=2131624241;
			public static final int ltk_suk_card_header_image=2131624242;
			public static final int ltk_suk_card_infos_list_desc=2131624243;
			/**
			 * This name begins with the whole of infos_list_desc, and no other name falls between
			 * them, so it follows that entry directly and is one above 2131624243.
			 */
			public static final int ltk_suk_card_infos_list_desc_GrayDividerImageView=2131624244;
			public static final int ltk_suk_card_infos_list_distance=2131624245;
			public static final int ltk_suk_card_infos_list_name=2131624246;
			public static final int ltk_suk_card_like=2131624247;
			public static final int ltk_suk_card_listitem=2131624248;
			public static final int ltk_suk_card_listitem_ImageView=2131624249;
			public static final int ltk_suk_card_listitem_address=2131624250;
			public static final int ltk_suk_card_listitem_bookmark=2131624251;
			public static final int ltk_suk_card_listitem_category=2131624252;
			public static final int ltk_suk_card_listitem_container=2131624253;
			public static final int ltk_suk_card_listitem_distance_txt=2131624254;
			public static final int ltk_suk_card_listitem_image_container=2131624255;
			public static final int ltk_suk_card_listitem_main_info_container=2131624256;
			public static final int ltk_suk_card_listitem_name=2131624257;
			public static final int ltk_suk_card_listitem_ratingbar=2131624258;
			public static final int ltk_suk_card_listitem_reviews_comp_text=2131624259;
			public static final int ltk_suk_card_location_item_det_title=2131624260;
			public static final int ltk_suk_card_location_item_det_value=2131624261;
			public static final int ltk_suk_card_news_list=2131624262;
			public static final int ltk_suk_card_photo_text=2131624263;
			public static final int ltk_suk_card_review_module_ratingbar=2131624264;
			public static final int ltk_suk_card_transparent_black=2131624265;
			public static final int ltk_suk_card_user_icon=2131624266;
			public static final int ltk_suk_detail_header_text1=2131624267;
			public static final int ltk_suk_detail_header_text2=2131624268;
			public static final int ltk_suk_detail_header_text3=2131624269;
			public static final int ltk_suk_detail_header_title=2131624270;
			public static final int ltk_suk_detail_header_txt_container=2131624271;
			public static final int ltk_suk_divider_gray=2131624272;
			public static final int ltk_suk_divider_gray_margin_15dp=2131624273;
			/**
			 * item2_bookmark comes before item_bookmark, 2131624274 against 2131624275, because
			 * the digit 2 sorts before the underscore. The same rule orders the search_list_item2
			 * names further down.
			 */
			public static final int ltk_suk_earch_list_item2_bookmark=2131624274;
			public static final int ltk_suk_earch_list_item_bookmark=2131624275;
			public static final int ltk_suk_expandeddetail_arrow_large=2131624276;
			/**
			 * The capital S puts event_Schedule first among the event_ names, at 2131624277, ahead
			 * of event_desc.
			 */
			public static final int ltk_suk_expandeddetail_event_Schedule=2131624277;
			public static final int ltk_suk_expandeddetail_event_desc=2131624278;
			public static final int ltk_suk_expandeddetail_event_description=2131624279;
			public static final int ltk_suk_expandeddetail_event_down_arrow=2131624280;
			public static final int ltk_suk_expandeddetail_event_item_bg=2131624281;
			public static final int ltk_suk_expandeddetail_event_item_image=2131624282;
			public static final int ltk_suk_expandeddetail_event_list_background=2131624283;
			public static final int ltk_suk_expandeddetail_event_list_item_image=2131624284;
			public static final int ltk_suk_expandeddetail_event_list_item_info=2131624285;
			public static final int ltk_suk_expandeddetail_event_list_item_margin=2131624286;
			public static final int ltk_suk_expandeddetail_event_list_item_margin_eight=2131624287;
			/**
			 * marginleft follows margin_eight because the underscore sorts before the letter l. So
			 * margin, margin_eight and marginleft run from 2131624286 to 2131624288.
			 */
			public static final int ltk_suk_expandeddetail_event_list_item_marginleft=2131624288;
			public static final int ltk_suk_expandeddetail_event_list_item_name=2131624289;
			public static final int ltk_suk_expandeddetail_event_show_time=2131624290;
			public static final int ltk_suk_expandeddetail_loction_item=2131624291;
			public static final int ltk_suk_expandeddetail_movie_actor=2131624292;
			public static final int ltk_suk_expandeddetail_movie_and_event=2131624293;
			public static final int ltk_suk_expandeddetail_movie_desc=2131624294;
			public static final int ltk_suk_expandeddetail_movie_detail_description=2131624295;
			public static final int ltk_suk_expandeddetail_movie_director=2131624296;
			public static final int ltk_suk_expandeddetail_movie_down_arrow=2131624297;
			public static final int ltk_suk_expandeddetail_movie_item=2131624298;
			public static final int ltk_suk_expandeddetail_movie_item_bg=2131624299;
			public static final int ltk_suk_expandeddetail_movie_item_image=2131624300;
			public static final int ltk_suk_expandeddetail_movie_list_background=2131624301;
			public static final int ltk_suk_expandeddetail_movie_list_item_image=2131624302;
			public static final int ltk_suk_expandeddetail_movie_list_item_margin=2131624303;
			public static final int ltk_suk_expandeddetail_movie_list_item_marginleft=2131624304;
			public static final int ltk_suk_expandeddetail_movie_list_item_margintop=2131624305;
			public static final int ltk_suk_expandeddetail_movie_list_item_name=2131624306;
			public static final int ltk_suk_expandeddetail_movie_list_item_showtime=2131624307;
			public static final int ltk_suk_expandeddetail_movie_list_margin=2131624308;
			public static final int ltk_suk_expandeddetail_movie_up_arrow=2131624309;
			/**
			 * The movies_and_events names come after every movie_ name because the underscore
			 * sorts before s. movie_up_arrow holds 2131624309 and movies_and_events_launcher holds
			 * 2131624310.
			 */
			public static final int ltk_suk_expandeddetail_movies_and_events_launcher=2131624310;
			public static final int ltk_suk_expandeddetail_movies_and_events_module=2131624311;
			public static final int ltk_suk_expandeddetail_movies_and_events_name=2131624312;
			public static final int ltk_suk_expandeddetail_movies_and_events_time=2131624313;
			public static final int ltk_suk_expandeddetail_single_event_item_name=2131624314;
			public static final int ltk_suk_expandeddetail_single_event_item_time=2131624315;
			public static final int ltk_suk_expandeddetail_up_arrow=2131624316;
			/**
			 * expandeddetail_up_arrow at 2131624316 ends the expandeddetail names. explore follows
			 * because the two words first differ at their fourth letter, where a sorts before l.
			 */
			public static final int ltk_suk_explore_category_text=2131624317;
			public static final int ltk_suk_explore_content=2131624318;
			/**
			 * content2 directly follows content, because a name that extends another with no
			 * separator sorts right after it. Both come before del_image.
			 */
			public static final int ltk_suk_explore_content2=2131624319;
			public static final int ltk_suk_explore_del_image=2131624320;
			public static final int ltk_suk_explore_irremovable_image=2131624321;
			public static final int ltk_suk_explore_item=2131624322;
			public static final int ltk_suk_explore_quickadd=2131624323;
			public static final int ltk_suk_explore_quickadd_category_container=2131624324;
			public static final int ltk_suk_explore_quickadd_category_text=2131624325;
			public static final int ltk_suk_explore_quickadd_custom=2131624326;
			public static final int ltk_suk_explore_quickadd_header=2131624327;
			public static final int ltk_suk_explore_quickadd_header_text=2131624328;
			public static final int ltk_suk_explore_quickadd_search_box=2131624329;
			public static final int ltk_suk_explore_quickadd_title=2131624330;
			/**
			 * All fav_ names, 2131624331 to 2131624342, come before the favorite_ names because
			 * the underscore sorts before o.
			 */
			public static final int ltk_suk_fav_container=2131624331;
			public static final int ltk_suk_fav_content=2131624332;
			public static final int ltk_suk_fav_divider_gray=2131624333;
			public static final int ltk_suk_fav_searchbox=2131624334;
			public static final int ltk_suk_fav_superfav_address=2131624335;
			public static final int ltk_suk_fav_superfav_btn_bookmark=2131624336;
			public static final int ltk_suk_fav_superfav_delete_btn=2131624337;
			public static final int ltk_suk_fav_superfav_item=2131624338;
			public static final int ltk_suk_fav_superfav_routeinfo=2131624339;
			public static final int ltk_suk_fav_superfav_text_container=2131624340;
			public static final int ltk_suk_fav_superfav_title=2131624341;
			public static final int ltk_suk_fav_title=2131624342;
			public static final int ltk_suk_favorite_bookmark=2131624343;
			public static final int ltk_suk_favorite_bookmark2=2131624344;
			public static final int ltk_suk_favorite_category=2131624345;
			public static final int ltk_suk_favorite_edit_button_text=2131624346;
			public static final int ltk_suk_favorite_edit_header=2131624347;
			public static final int ltk_suk_favorite_edit_subname=2131624348;
			public static final int ltk_suk_favorite_list_item=2131624349;
			public static final int ltk_suk_favorite_list_item_padding=2131624350;
			public static final int ltk_suk_favorite_listitem_address=2131624351;
			public static final int ltk_suk_favorite_listitem_distance=2131624352;
			public static final int ltk_suk_favorite_listitem_name=2131624353;
			public static final int ltk_suk_favorite_pic=2131624354;
			public static final int ltk_suk_gallery_content=2131624355;
			public static final int ltk_suk_gallery_hearder=2131624356;
			public static final int ltk_suk_gallery_title=2131624357;
			public static final int ltk_suk_interest_selector_actionbar_popup_bg=2131624358;
			public static final int ltk_suk_interest_selector_add_cagegory=2131624359;
			public static final int ltk_suk_interest_selector_add_item=2131624360;
			public static final int ltk_suk_interest_selector_all_category_button=2131624361;
			public static final int ltk_suk_interest_selector_delete_menu=2131624362;
			public static final int ltk_suk_interest_selector_slid_item_text=2131624363;
			public static final int ltk_suk_interest_selector_sliding_menu_bg=2131624364;
			public static final int ltk_suk_interest_selector_sliding_menu_item=2131624365;
			/**
			 * main_panel2 names come before main_panel_ names, which come before mainpanel_ names:
			 * the digit 2 sorts before the underscore, and the underscore sorts before p. The
			 * three groups span 2131624366 to 2131624374.
			 */
			public static final int ltk_suk_main_panel2_explore_grid=2131624366;
			public static final int ltk_suk_main_panel2_header=2131624367;
			public static final int ltk_suk_main_panel_edit_mode_header=2131624368;
			public static final int ltk_suk_main_panel_header_tab=2131624369;
			public static final int ltk_suk_main_panel_header_tab_text=2131624370;
			public static final int ltk_suk_main_panel_view_header_btn=2131624371;
			public static final int ltk_suk_main_panel_view_pager=2131624372;
			public static final int ltk_suk_mainpanel_background=2131624373;
			public static final int ltk_suk_mainpanel_title=2131624374;
			public static final int ltk_suk_movie_theater_root_view=2131624375;
			public static final int ltk_suk_movie_theater_view_header=2131624376;
			public static final int ltk_suk_movie_theater_view_header_btn_indicator=2131624377;
			public static final int ltk_suk_movie_theater_view_header_indicator=2131624378;
			public static final int ltk_suk_movie_theater_view_movie_list_item_img=2131624379;
			public static final int ltk_suk_movie_view_header_btn=2131624380;
			public static final int ltk_suk_movie_view_header_btn_text=2131624381;
			public static final int ltk_suk_normal_favorite_list_item2=2131624382;
			public static final int ltk_suk_recent_del_image=2131624383;
			public static final int ltk_suk_recent_list_item=2131624384;
			/**
			 * recent_list_item and recent_list_item2 share a stem but differ by a trailing 2, so
			 * they are separate ids one apart, 2131624384 and 2131624385.
			 */
			public static final int ltk_suk_recent_list_item2=2131624385;
			public static final int ltk_suk_recent_list_sub_item=2131624386;
			public static final int ltk_suk_recent_list_sub_item2=2131624387;
			public static final int ltk_suk_recent_listitem_address=2131624388;
			public static final int ltk_suk_recent_listitem_distance=2131624389;
			public static final int ltk_suk_recent_listitem_name=2131624390;
			/**
			 * The recent_ names end with togo_image at 2131624391 before the recents_ names begin.
			 * This follows the same underscore-before-letter rule.
			 */
			public static final int ltk_suk_recent_togo_image=2131624391;
			public static final int ltk_suk_recents_content=2131624392;
			public static final int ltk_suk_recents_divider_grey=2131624393;
			public static final int ltk_suk_search_category_item_symbol=2131624394;
			public static final int ltk_suk_search_category_list=2131624395;
			public static final int ltk_suk_search_category_text=2131624396;
			public static final int ltk_suk_search_header_suggestionbox=2131624397;
			public static final int ltk_suk_search_list_container=2131624398;
			public static final int ltk_suk_search_list_item=2131624399;
			/**
			 * search_list_item2 and its longer forms run from 2131624400 to 2131624415, ahead of
			 * search_list_item_address, because 2 sorts before the underscore.
			 */
			public static final int ltk_suk_search_list_item2=2131624400;
			public static final int ltk_suk_search_list_item2_address=2131624401;
			public static final int ltk_suk_search_list_item2_category_image=2131624402;
			public static final int ltk_suk_search_list_item2_cheapest_txt=2131624403;
			public static final int ltk_suk_search_list_item2_container=2131624404;
			public static final int ltk_suk_search_list_item2_distance_txt=2131624405;
			public static final int ltk_suk_search_list_item2_ent_container=2131624406;
			public static final int ltk_suk_search_list_item2_ent_image=2131624407;
			public static final int ltk_suk_search_list_item2_ent_txt=2131624408;
			public static final int ltk_suk_search_list_item2_gas_price_txt=2131624409;
			public static final int ltk_suk_search_list_item2_image=2131624410;
			public static final int ltk_suk_search_list_item2_name=2131624411;
			public static final int ltk_suk_search_list_item2_ratingbar=2131624412;
			public static final int ltk_suk_search_list_item2_reviews_comp_text=2131624413;
			public static final int ltk_suk_search_list_item2_sponsored_txt=2131624414;
			public static final int ltk_suk_search_list_item2_txt_info_container=2131624415;
			public static final int ltk_suk_search_list_item_address=2131624416;
			/**
			 * This is the highest value, 2131624417, which is 294 above the first. It leaves
			 * 15859230 more int values up to Integer.MAX_VALUE, 2147483647. Adding a name in the
			 * middle while keeping values consecutive and in name order would mean renumbering
			 * every later constant. Readers compiled earlier would keep the old numbers until
			 * rebuilt.
			 */
			public static final int ltk_suk_search_list_item_category_image=2131624417;
	}
}
