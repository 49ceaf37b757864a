package com.evridor.search.ui;

public final class R {
    public static final class style {
        public static final int ltk_suk_AppBaseTheme = 0x7f0e00ee;
        public static final int ltk_suk_AppTheme = 0x7f0e00ef;
        public static final int ltk_suk_RatingBar = 0x7f0e00f0;
        public static final int ltk_suk_TransparentBackground = 0x7f0e00f1;
        public static final int ltk_suk_add_favorite = 0x7f0e00f2;
        public static final int ltk_suk_add_favorite_button = 0x7f0e00f3;
        public static final int ltk_suk_add_favorite_edit_text = 0x7f0e00f4;
        public static final int ltk_suk_add_favorite_location = 0x7f0e00f5;
        public static final int ltk_suk_add_favorite_name = 0x7f0e00f6;
        public static final int ltk_suk_add_favorite_ssb_text = 0x7f0e00f7;
        public static final int ltk_suk_add_favorite_title = 0x7f0e00f8;
        public static final int ltk_suk_add_interest_ExpandableColumnLayout = 0x7f0e00f9;
        public static final int ltk_suk_add_interest_brands_text = 0x7f0e00fa;
        public static final int ltk_suk_add_interest_suggestion_box = 0x7f0e00fb;
        public static final int ltk_suk_add_interest_suggestion_box_text = 0x7f0e00fc;
        public static final int ltk_suk_add_interest_text = 0x7f0e00fd;
        public static final int ltk_suk_add_interest_view_bg = 0x7f0e00fe;
        public static final int ltk_suk_add_interest_weight = 0x7f0e00ff;
        public static final int ltk_suk_add_place_item_location = 0x7f0e0100;
        public static final int ltk_suk_add_place_item_name = 0x7f0e0101;
        public static final int ltk_suk_add_place_recents_title = 0x7f0e0102;
        public static final int ltk_suk_add_place_selector_header = 0x7f0e0103;
        public static final int ltk_suk_add_place_suggestionbox = 0x7f0e0104;
        public static final int ltk_suk_add_place_title = 0x7f0e0105;
        public static final int ltk_suk_addinterest_category_expander = 0x7f0e0106;
        public static final int ltk_suk_addinterest_category_item = 0x7f0e0107;
        public static final int ltk_suk_addinterest_collapse = 0x7f0e0108;
        public static final int ltk_suk_addinterest_expand = 0x7f0e0109;
        public static final int ltk_suk_bubble_address = 0x7f0e010a;
        public static final int ltk_suk_bubble_bookmark = 0x7f0e010b;
        public static final int ltk_suk_bubble_distance = 0x7f0e010c;
        public static final int ltk_suk_bubble_gas_cheapest = 0x7f0e010d;
        public static final int ltk_suk_bubble_gas_price = 0x7f0e010e;
        public static final int ltk_suk_bubble_ratingbar = 0x7f0e010f;
        public static final int ltk_suk_bubble_reviews_comp_text = 0x7f0e0110;
        public static final int ltk_suk_bubble_title = 0x7f0e0111;
        public static final int ltk_suk_bubble_view = 0x7f0e0112;
        public static final int ltk_suk_card_RatingBar = 0x7f0e0114;
        public static final int ltk_suk_card_ScaleImageView = 0x7f0e0115;
        public static final int ltk_suk_card_action_module_dislike = 0x7f0e0116;
        public static final int ltk_suk_card_action_module_like = 0x7f0e0117;
        public static final int ltk_suk_card_all_photo_text = 0x7f0e0118;
        public static final int ltk_suk_card_bookmark = 0x7f0e0119;
        public static final int ltk_suk_card_comment_content = 0x7f0e011a;
        public static final int ltk_suk_card_comment_item = 0x7f0e011b;
        public static final int ltk_suk_card_comment_username = 0x7f0e011c;
        public static final int ltk_suk_card_container = 0x7f0e011d;
        public static final int ltk_suk_card_deal_expand = 0x7f0e011e;
        public static final int ltk_suk_card_deal_text = 0x7f0e011f;
        public static final int ltk_suk_card_detail_container = 0x7f0e0120;
        public static final int ltk_suk_card_detail_fragment_customGridView = 0x7f0e0122;
        public static final int ltk_suk_card_detail_fragment_subtitle = 0x7f0e0123;
        public static final int ltk_suk_card_detail_more = 0x7f0e0124;
        public static final int ltk_suk_card_extended_info_module = 0x7f0e0125;
        public static final int ltk_suk_card_extended_info_module_expand = 0x7f0e0126;
        public static final int ltk_suk_card_extended_info_module_expand_text = 0x7f0e0127;
        public static final int ltk_suk_card_extended_info_module_girdview = 0x7f0e0128;
        public static final int ltk_suk_card_gas_module_divider_gray = 0x7f0e0129;
        public static final int ltk_suk_card_gas_module_gridview = 0x7f0e012a;
        public static final int ltk_suk_card_gas_module_margin = 0x7f0e012b;
        public static final int ltk_suk_card_gas_price = 0x7f0e012c;
        public static final int ltk_suk_card_gas_type = 0x7f0e012d;
        public static final int ltk_suk_card_gas_weight = 0x7f0e012e;
        public static final int ltk_suk_card_header_bookmark = 0x7f0e0130;
        public static final int ltk_suk_card_header_category = 0x7f0e0131;
        public static final int ltk_suk_card_header_image = 0x7f0e0132;
        public static final int ltk_suk_card_infos_list_desc = 0x7f0e0133;
        public static final int ltk_suk_card_infos_list_distance = 0x7f0e0135;
        public static final int ltk_suk_card_infos_list_name = 0x7f0e0136;
        public static final int ltk_suk_card_like = 0x7f0e0137;
        public static final int ltk_suk_card_location_item_det_title = 0x7f0e0144;
        public static final int ltk_suk_card_location_item_det_value = 0x7f0e0145;
        public static final int ltk_suk_card_news_list = 0x7f0e0146;
        public static final int ltk_suk_card_photo_text = 0x7f0e0147;
        public static final int ltk_suk_card_review_module_ratingbar = 0x7f0e0148;
        public static final int ltk_suk_card_transparent_black = 0x7f0e0149;
        public static final int ltk_suk_card_user_icon = 0x7f0e014a;
        public static final int ltk_suk_detail_header_text1 = 0x7f0e014b;
        public static final int ltk_suk_detail_header_text2 = 0x7f0e014c;
        public static final int ltk_suk_detail_header_text3 = 0x7f0e014d;
        public static final int ltk_suk_detail_header_title = 0x7f0e014e;
        public static final int ltk_suk_detail_header_txt_container = 0x7f0e014f;
        public static final int ltk_suk_divider_gray = 0x7f0e0150;
        public static final int ltk_suk_divider_gray_margin_15dp = 0x7f0e0151;
        public static final int ltk_suk_earch_list_item2_bookmark = 0x7f0e0152;
        public static final int ltk_suk_earch_list_item_bookmark = 0x7f0e0153;
        public static final int ltk_suk_expandeddetail_arrow_large = 0x7f0e0154;
        public static final int ltk_suk_expandeddetail_event_Schedule = 0x7f0e0155;
        public static final int ltk_suk_expandeddetail_event_desc = 0x7f0e0156;
        public static final int ltk_suk_expandeddetail_event_description = 0x7f0e0157;
        public static final int ltk_suk_expandeddetail_event_down_arrow = 0x7f0e0158;
        public static final int ltk_suk_expandeddetail_event_item_bg = 0x7f0e0159;
        public static final int ltk_suk_expandeddetail_event_item_image = 0x7f0e015a;
        public static final int ltk_suk_expandeddetail_event_list_background = 0x7f0e015b;
        public static final int ltk_suk_expandeddetail_event_list_item_image = 0x7f0e015c;
        public static final int ltk_suk_expandeddetail_event_list_item_info = 0x7f0e015d;
        public static final int ltk_suk_expandeddetail_event_list_item_margin = 0x7f0e015e;
        public static final int ltk_suk_expandeddetail_event_list_item_margin_eight = 0x7f0e015f;
        public static final int ltk_suk_expandeddetail_event_list_item_marginleft = 0x7f0e0160;
        public static final int ltk_suk_expandeddetail_event_list_item_name = 0x7f0e0161;
        public static final int ltk_suk_expandeddetail_event_show_time = 0x7f0e0162;
        public static final int ltk_suk_expandeddetail_loction_item = 0x7f0e0163;
        public static final int ltk_suk_expandeddetail_movie_actor = 0x7f0e0164;
        public static final int ltk_suk_expandeddetail_movie_and_event = 0x7f0e0165;
        public static final int ltk_suk_expandeddetail_movie_desc = 0x7f0e0166;
        public static final int ltk_suk_expandeddetail_movie_detail_description = 0x7f0e0167;
        public static final int ltk_suk_expandeddetail_movie_director = 0x7f0e0168;
        public static final int ltk_suk_expandeddetail_movie_down_arrow = 0x7f0e0169;
        public static final int ltk_suk_expandeddetail_movie_item = 0x7f0e016a;
        public static final int ltk_suk_expandeddetail_movie_item_bg = 0x7f0e016b;
        public static final int ltk_suk_expandeddetail_movie_item_image = 0x7f0e016c;
        public static final int ltk_suk_expandeddetail_movie_list_background = 0x7f0e016d;
        public static final int ltk_suk_expandeddetail_movie_list_item_image = 0x7f0e016e;
        public static final int ltk_suk_expandeddetail_movie_list_item_margin = 0x7f0e016f;
        public static final int ltk_suk_expandeddetail_movie_list_item_marginleft = 0x7f0e0170;
        public static final int ltk_suk_expandeddetail_movie_list_item_margintop = 0x7f0e0171;
        public static final int ltk_suk_expandeddetail_movie_list_item_name = 0x7f0e0172;
        public static final int ltk_suk_expandeddetail_movie_list_item_showtime = 0x7f0e0173;
        public static final int ltk_suk_expandeddetail_movie_list_margin = 0x7f0e0174;
        public static final int ltk_suk_expandeddetail_movie_up_arrow = 0x7f0e0175;
        public static final int ltk_suk_expandeddetail_movies_and_events_launcher = 0x7f0e0176;
        public static final int ltk_suk_expandeddetail_movies_and_events_module = 0x7f0e0177;
        public static final int ltk_suk_expandeddetail_movies_and_events_name = 0x7f0e0178;
        public static final int ltk_suk_expandeddetail_movies_and_events_time = 0x7f0e0179;
        public static final int ltk_suk_expandeddetail_single_event_item_name = 0x7f0e017a;
        public static final int ltk_suk_expandeddetail_single_event_item_time = 0x7f0e017b;
        public static final int ltk_suk_expandeddetail_up_arrow = 0x7f0e017c;
        public static final int ltk_suk_explore_content = 0x7f0e017e;
        public static final int ltk_suk_explore_content2 = 0x7f0e017f;
        public static final int ltk_suk_explore_item = 0x7f0e0182;
        public static final int ltk_suk_explore_quickadd = 0x7f0e0183;
        public static final int ltk_suk_explore_quickadd_category_container = 0x7f0e0184;
        public static final int ltk_suk_explore_quickadd_category_text = 0x7f0e0185;
        public static final int ltk_suk_explore_quickadd_custom = 0x7f0e0186;
        public static final int ltk_suk_explore_quickadd_header = 0x7f0e0187;
        public static final int ltk_suk_explore_quickadd_header_text = 0x7f0e0188;
        public static final int ltk_suk_explore_quickadd_search_box = 0x7f0e0189;
        public static final int ltk_suk_explore_quickadd_title = 0x7f0e018a;
        public static final int ltk_suk_fav_container = 0x7f0e018b;
        public static final int ltk_suk_fav_content = 0x7f0e018c;
        public static final int ltk_suk_fav_divider_gray = 0x7f0e018d;
        public static final int ltk_suk_fav_searchbox = 0x7f0e018e;
        public static final int ltk_suk_fav_superfav_address = 0x7f0e018f;
        public static final int ltk_suk_fav_superfav_btn_bookmark = 0x7f0e0190;
        public static final int ltk_suk_fav_superfav_delete_btn = 0x7f0e0191;
        public static final int ltk_suk_fav_superfav_item = 0x7f0e0192;
        public static final int ltk_suk_fav_superfav_routeinfo = 0x7f0e0193;
        public static final int ltk_suk_fav_superfav_text_container = 0x7f0e0194;
        public static final int ltk_suk_fav_superfav_title = 0x7f0e0195;
        public static final int ltk_suk_fav_title = 0x7f0e0196;
        public static final int ltk_suk_favorite_bookmark = 0x7f0e0197;
        public static final int ltk_suk_favorite_bookmark2 = 0x7f0e0198;
        public static final int ltk_suk_favorite_category = 0x7f0e0199;
        public static final int ltk_suk_favorite_edit_button_text = 0x7f0e019a;
        public static final int ltk_suk_favorite_edit_header = 0x7f0e019b;
        public static final int ltk_suk_favorite_edit_subname = 0x7f0e019c;
        public static final int ltk_suk_favorite_list_item = 0x7f0e019d;
        public static final int ltk_suk_favorite_list_item_padding = 0x7f0e019e;
        public static final int ltk_suk_favorite_listitem_address = 0x7f0e019f;
        public static final int ltk_suk_favorite_listitem_distance = 0x7f0e01a0;
        public static final int ltk_suk_favorite_listitem_name = 0x7f0e01a1;
        public static final int ltk_suk_favorite_pic = 0x7f0e01a2;
        public static final int ltk_suk_gallery_content = 0x7f0e01a3;
        public static final int ltk_suk_gallery_hearder = 0x7f0e01a4;
        public static final int ltk_suk_gallery_title = 0x7f0e01a5;
        public static final int ltk_suk_interest_selector_actionbar_popup_bg = 0x7f0e01a6;
        public static final int ltk_suk_interest_selector_add_cagegory = 0x7f0e01a7;
        public static final int ltk_suk_interest_selector_add_item = 0x7f0e01a8;
        public static final int ltk_suk_interest_selector_all_category_button = 0x7f0e01a9;
        public static final int ltk_suk_interest_selector_delete_menu = 0x7f0e01aa;
        public static final int ltk_suk_interest_selector_slid_item_text = 0x7f0e01ab;
        public static final int ltk_suk_interest_selector_sliding_menu_bg = 0x7f0e01ac;
        public static final int ltk_suk_interest_selector_sliding_menu_item = 0x7f0e01ad;
        public static final int ltk_suk_main_panel2_explore_grid = 0x7f0e01ae;
        public static final int ltk_suk_main_panel2_header = 0x7f0e01af;
        public static final int ltk_suk_main_panel_edit_mode_header = 0x7f0e01b0;
        public static final int ltk_suk_main_panel_header_tab = 0x7f0e01b1;
        public static final int ltk_suk_main_panel_header_tab_text = 0x7f0e01b2;
        public static final int ltk_suk_main_panel_view_header_btn = 0x7f0e01b3;
        public static final int ltk_suk_main_panel_view_pager = 0x7f0e01b4;
        public static final int ltk_suk_mainpanel_background = 0x7f0e01b5;
        public static final int ltk_suk_mainpanel_title = 0x7f0e01b6;
        public static final int ltk_suk_movie_theater_root_view = 0x7f0e01b7;
        public static final int ltk_suk_movie_theater_view_header = 0x7f0e01b8;
        public static final int ltk_suk_movie_theater_view_header_btn_indicator = 0x7f0e01b9;
        public static final int ltk_suk_movie_theater_view_header_indicator = 0x7f0e01ba;
        public static final int ltk_suk_movie_theater_view_movie_list_item_img = 0x7f0e01bb;
        public static final int ltk_suk_movie_view_header_btn = 0x7f0e01bc;
        public static final int ltk_suk_movie_view_header_btn_text = 0x7f0e01bd;
        public static final int ltk_suk_normal_favorite_list_item2 = 0x7f0e01be;
        public static final int ltk_suk_recent_del_image = 0x7f0e01bf;
        public static final int ltk_suk_recent_list_item = 0x7f0e01c0;
        public static final int ltk_suk_recent_list_item2 = 0x7f0e01c1;
        public static final int ltk_suk_recent_list_sub_item = 0x7f0e01c2;
        public static final int ltk_suk_recent_list_sub_item2 = 0x7f0e01c3;
        public static final int ltk_suk_recent_listitem_address = 0x7f0e01c4;
        public static final int ltk_suk_recent_listitem_distance = 0x7f0e01c5;
        public static final int ltk_suk_recent_listitem_name = 0x7f0e01c6;
        public static final int ltk_suk_recent_togo_image = 0x7f0e01c7;
        public static final int ltk_suk_recents_content = 0x7f0e01c8;
        public static final int ltk_suk_recents_divider_grey = 0x7f0e01c9;
        public static final int ltk_suk_search_category_item_symbol = 0x7f0e01ca;
        public static final int ltk_suk_search_category_list = 0x7f0e01cb;
        public static final int ltk_suk_search_category_text = 0x7f0e01cc;
        public static final int ltk_suk_search_header_suggestionbox = 0x7f0e01cd;
        public static final int ltk_suk_search_list_container = 0x7f0e01ce;
        public static final int ltk_suk_search_list_item = 0x7f0e01cf;
        public static final int ltk_suk_search_list_item2 = 0x7f0e01d0;
        public static final int ltk_suk_search_list_item2_address = 0x7f0e01d1;
        public static final int ltk_suk_search_list_item2_category_image = 0x7f0e01d2;
        public static final int ltk_suk_search_list_item2_cheapest_txt = 0x7f0e01d3;
        public static final int ltk_suk_search_list_item2_container = 0x7f0e01d4;
        public static final int ltk_suk_search_list_item2_distance_txt = 0x7f0e01d5;
        public static final int ltk_suk_search_list_item2_ent_container = 0x7f0e01d6;
        public static final int ltk_suk_search_list_item2_ent_image = 0x7f0e01d7;
        public static final int ltk_suk_search_list_item2_ent_txt = 0x7f0e01d8;
        public static final int ltk_suk_search_list_item2_gas_price_txt = 0x7f0e01d9;
        public static final int ltk_suk_search_list_item2_image = 0x7f0e01da;
        public static final int ltk_suk_search_list_item2_name = 0x7f0e01db;
        public static final int ltk_suk_search_list_item2_ratingbar = 0x7f0e01dc;
        public static final int ltk_suk_search_list_item2_reviews_comp_text = 0x7f0e01dd;
        public static final int ltk_suk_search_list_item2_sponsored_txt = 0x7f0e01de;
        public static final int ltk_suk_search_list_item2_txt_info_container = 0x7f0e01df;
        public static final int ltk_suk_search_list_item_address = 0x7f0e01e0;
        public static final int ltk_suk_search_list_item_category_image = 0x7f0e01e1;
        public static final int ltk_suk_search_list_item_cheapest_txt = 0x7f0e01e2;
        public static final int ltk_suk_search_list_item_container = 0x7f0e01e3;
        public static final int ltk_suk_search_list_item_distance_txt = 0x7f0e01e4;
        public static final int ltk_suk_search_list_item_gas_price_txt = 0x7f0e01e5;
        public static final int ltk_suk_search_list_item_image = 0x7f0e01e6;
        public static final int ltk_suk_search_list_item_name = 0x7f0e01e7;
        public static final int ltk_suk_search_list_item_ratingbar = 0x7f0e01e8;
        public static final int ltk_suk_search_list_item_reviews_comp_text = 0x7f0e01e9;
        public static final int ltk_suk_search_list_item_sponsored_txt = 0x7f0e01ea;
        public static final int ltk_suk_search_list_item_txt_info_container = 0x7f0e01eb;
        public static final int ltk_suk_star_RatingBar = 0x7f0e01ec;
        public static final int ltk_suk_suggestion_item = 0x7f0e01ed;
        public static final int ltk_suk_suggestion_item_image = 0x7f0e01ee;
        public static final int ltk_suk_suggestion_item_line1 = 0x7f0e01ef;
        public static final int ltk_suk_suggestion_item_line2 = 0x7f0e01f0;
        public static final int ltk_suk_suggestionbox_holo_light = 0x7f0e01f1;
        public static final int ltk_suk_super_favorite_list_item2 = 0x7f0e01f2;
        public static final int ltk_suk_traffic_description = 0x7f0e01f3;
        public static final int ltk_suk_traffic_distance = 0x7f0e01f4;
        public static final int ltk_suk_traffic_road = 0x7f0e01f5;
        public static final int ltk_suk_traffic_time = 0x7f0e01f6;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a CardViewAttrs.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CardViewAttrs_top com.evridor.search.ui.R$attr#top}</code></td><td></td></tr>
         * </table>
         * @see #CardViewAttrs_top
         */
        public static final int[] CardViewAttrs = {
            0x7f040029
        };
        /**
         * <p>This symbol is the offset where the {@link com.evridor.search.ui.R.attr#top}
         * attribute's value can be found in the {@link #CardViewAttrs} array.
         * @attr name com.evridor.search.ui:top
         */
        public static final int CardViewAttrs_top = 0;
        /**
         * Attributes that can be used with a CostomStaggeredGridView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CostomStaggeredGridView_columnNumber com.evridor.search.ui.R$attr#columnNumber}</code></td><td></td></tr>
         * <tr><td><code>{@link #CostomStaggeredGridView_drawSelectorOnTop com.evridor.search.ui.R$attr#drawSelectorOnTop}</code></td><td></td></tr>
         * <tr><td><code>{@link #CostomStaggeredGridView_minColumnWidth com.evridor.search.ui.R$attr#minColumnWidth}</code></td><td></td></tr>
         * </table>
         * @see #CostomStaggeredGridView_columnNumber
         * @see #CostomStaggeredGridView_drawSelectorOnTop
         * @see #CostomStaggeredGridView_minColumnWidth
         */
        public static final int[] CostomStaggeredGridView = {
            0x7f04000e, 0x7f040011, 0x7f040021
        };
        /**
         * <p>This symbol is the offset where the {@link com.evridor.search.ui.R.attr#columnNumber}
         * attribute's value can be found in the {@link #CostomStaggeredGridView} array.
         * @attr name com.evridor.search.ui:columnNumber
         */
        public static final int CostomStaggeredGridView_columnNumber = 0;
        /**
         * <p>This symbol is the offset where the {@link com.evridor.search.ui.R.attr#drawSelectorOnTop}
         * attribute's value can be found in the {@link #CostomStaggeredGridView} array.
         * @attr name com.evridor.search.ui:drawSelectorOnTop
         */
        public static final int CostomStaggeredGridView_drawSelectorOnTop = 1;
        /**
         * <p>This symbol is the offset where the {@link com.evridor.search.ui.R.attr#minColumnWidth}
         * attribute's value can be found in the {@link #CostomStaggeredGridView} array.
         * @attr name com.evridor.search.ui:minColumnWidth
         */
        public static final int CostomStaggeredGridView_minColumnWidth = 2;
        /**
         * Attributes that can be used with a SearchUIKit.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SearchUIKit_editable com.evridor.search.ui.R$attr#editable}</code></td><td></td></tr>
         * </table>
         * @see #SearchUIKit_editable
         */
        public static final int[] SearchUIKit = {
            0x7f040013
        };
        /**
         * <p>This symbol is the offset where the {@link com.evridor.search.ui.R.attr#editable}
         * attribute's value can be found in the {@link #SearchUIKit} array.
         * @attr name com.evridor.search.ui:editable
         */
        public static final int SearchUIKit_editable = 0;
    }
}
