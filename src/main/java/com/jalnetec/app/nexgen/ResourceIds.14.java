/*
 * Names a set of int values, nested under Dimen, so callers can use a readable identifier instead
 * of the raw number; nothing here computes, checks or reads them. Each field is a static final int
 * with a literal initializer, which makes it a compile-time constant: javac copies the number into
 * every class that uses it, so a changed value reaches only callers that are recompiled too. The
 * values are not in numeric order; they rise with the byte-wise alphabetical order of the field
 * names, so where a line sits says nothing about its number.
 */
package com.jalnetec.app.nexgen;

/**
 * Final and without instance members, it only serves as the enclosing namespace for the nested
 * constant class.
 */
public final class ResourceIds {

    /**
     * Static and nested, so its fields are read as ResourceIds.Dimen.name with no instance.
     * Because each field is a compile-time constant, it can also serve as a case label in a
     * switch.
     */
    public static final class Dimen {
        // Doppler Layer 
        public final static int doppler_progress_height = 2131099997;
        
        /**
         * The doppler fields are 22 in all, and their values fill 2131099978 through 2131099999
         * with no gap. doppler_layer_item_margin_right sorts first of them and takes the lowest
         * value; doppler_time_text_padding_left sorts last and takes the highest.
         */
        public final static int doppler_layer_item_margin_right = 2131099978;
        public final static int doppler_opacity_left_padding = 2131099996;
        public final static int doppler_time_text_padding_left = 2131099999;
        public final static int doppler_start_btn_size = 2131099998;
        
        /**
         * Names starting doppler_layer_ sort before doppler_opacity_, doppler_progress_,
         * doppler_start_ and doppler_time_. So this run, 2131099979 to 2131099995, lies below the
         * 2131099996 to 2131099999 held by the four non-layer fields declared above it.
         */
        public final static int doppler_layer_legend_bar_height = 2131099979;
        public final static int doppler_layer_legend_padding = 2131099982;
        public final static int doppler_layer_legend_item_width = 2131099981;
        public final static int doppler_layer_legend_item_height = 2131099980;
        public final static int doppler_layer_opacity_textsize = 2131099983;
        public final static int doppler_layer_time_width = 2131099995;
        public final static int doppler_layer_opacity_width = 2131099984;
        public final static int doppler_layer_padding_right = 2131099988;
        public final static int doppler_layer_padding_bottom = 2131099985;
        /**
         * Here min holds the larger number, 2131099993, and max the smaller, 2131099992, because
         * max sorts before min; the numbers carry no size relation between the two fields.
         */
        public final static int doppler_layer_seekbar_height_min = 2131099993;
        public final static int doppler_layer_seekbar_height_max = 2131099992;
        public final static int doppler_layer_padding_left_edge = 2131099987;
        public final static int doppler_layer_padding_right_edge = 2131099989;
        public final static int doppler_layer_padding_left = 2131099986;
        public final static int doppler_layer_time_textsize = 2131099994;
        /**
         * doppler_layer_seek_bar_height, with an underscore inside seek_bar, is a separate field
         * from the two seekbar_height ones. It takes 2131099991, just below them, because the
         * underscore sorts before the letter b.
         */
        public final static int doppler_layer_seek_bar_height = 2131099991;
        public final static int doppler_layer_padding_top = 2131099990;
        
        /**
         * left_menu_width is declared first but sorts last of its six-field run, so it takes the
         * top value, 2131100049. left_menu_item_height sorts first and takes 2131100044.
         */
        public static final int left_menu_width = 2131100049;
        public static final int left_menu_item_height = 2131100044;
        public static final int left_menu_item_margin = 2131100045;
        public static final int left_menu_middlespace_height = 2131100048;
        public static final int left_menu_item_padding = 2131100046;
        public static final int left_menu_margin_bottom = 2131100047;
        
        /**
         * A _land variant sorts right after its base name and takes the next number up, here
         * 2131100051 against 2131100050. The main_thumb and main_panel pairs below follow the same
         * pattern.
         */
        public static final int logo_bottom_margin = 2131100050;
        public static final int logo_bottom_margin_land = 2131100051;

        public static final int main_footer_height = 2131100213;

        /**
         * main_Screen_header_height and main_screen_header_height_minus_border are distinct
         * identifiers, since Java names are case sensitive. The capital S sorts before every
         * lowercase letter, so the first takes 2131100212, below main_footer_height at 2131100213.
         * The lowercase one lands at 2131100217, after the main_panel fields.
         */
        public final static int main_Screen_header_height = 2131100212;
        public final static int main_screen_header_height_minus_border = 2131100217;
        
        
        // Preference list layout
        public final static int preference_list_padding = 2131100277;
        /**
         * preference_list_padding_left_landscape extends the name preference_list_padding and so
         * sits one above it, at 2131100278. The two preference_item fields below sort earlier and
         * take 2131100275 and 2131100276.
         */
        public final static int preference_list_padding_left_landscape = 2131100278;
        public final static int preference_item_height = 2131100276;
        public final static int preference_item_divider_height = 2131100275;
        
        /**
         * Every fontsize_ field in the class falls in one run, 2131100020 to 2131100040, although
         * the fields are scattered under the About, Preference, Left side menu, Fonts and route
         * option headings. splash_screen sorts late in that run, giving these two fields
         * 2131100038 and 2131100039.
         */
        public final static int fontsize_splash_screen_condition_text = 2131100038;
        public final static int fontsize_splash_screen_first_enter_button = 2131100039;

        // Main View Thumb buttons
        public static final int main_thumb_button_margin_left = 2131100226;
        /**
         * The main_thumb fields fill 2131100218 to 2131100232. bottom_label names sort before
         * button names, which in turn sort before top_label names. So
         * main_thumb_bottom_label_margin_bottom holds the lowest value, even though the button
         * margins are declared first.
         */
        public static final int main_thumb_button_margin_bottom = 2131100224;
        public static final int main_thumb_top_label_margin_top = 2131100230;
        public static final int main_thumb_top_label_margin_left = 2131100228;
        public static final int main_thumb_top_label_width = 2131100232;
        public static final int main_thumb_bottom_label_width = 2131100222;
        public static final int main_thumb_bottom_label_margin_bottom = 2131100218;
        public static final int main_thumb_bottom_label_margin_left = 2131100219;
        public static final int main_thumb_button_margin_left_land = 2131100227;
        public static final int main_thumb_button_margin_bottom_land = 2131100225;
        public static final int main_thumb_top_label_margin_top_land = 2131100231;
        public static final int main_thumb_top_label_margin_left_land = 2131100229;
        public static final int main_thumb_bottom_label_width_land = 2131100223;
        public static final int main_thumb_bottom_label_margin_top_land = 2131100221;
        public static final int main_thumb_bottom_label_margin_right_land = 2131100220;
        public final static int main_panel_btn_margin_bottom = 2131100214;
        public final static int main_panel_btn_margin_right = 2131100216;
        public final static int main_panel_btn_margin_bottom_land = 2131100215;
        
        /**
         * The numbered suffixes keep their order: main_tip_end_margin1 to 3 take 2131100233 to
         * 2131100235. The main_tip_top_margin fields follow at 2131100236 to 2131100238, since end
         * sorts before top.
         */
        public static final int main_tip_end_margin1 = 2131100233;
        public static final int main_tip_end_margin2 = 2131100234;
        public static final int main_tip_end_margin3 = 2131100235;
        public static final int main_tip_top_margin1 = 2131100236;
        public static final int main_tip_top_margin2 = 2131100237;
        public static final int main_tip_top_margin3 = 2131100238;
        
        /**
         * height, margin_right and margin_top take 2131100239 to 2131100241 in that order. These
         * are the last main_ values before the map_ names begin at 2131100242.
         */
        public static final int main_view_slid_list_height = 2131100239;
        public static final int main_view_slid_list_margin_right = 2131100240;
        public static final int main_view_slid_list_margin_top = 2131100241;

        // About
        public final static int fontsize_about_text = 2131100020;
        /**
         * At 2131100000, eula_content_margin directly follows doppler_time_text_padding_left at
         * 2131099999. eula sorts after doppler and before the feedback_ fields, which start at
         * 2131100001.
         */
        public final static int eula_content_margin = 2131100000;
        
        // Main thumb label
        public final static int fontsize_main_thumb_label_title_text = 2131100024;
        public final static int fontsize_main_thumb_label_desc_text = 2131100023;  
        public final static int fontsize_main_thumb_skip_text = 2131100025;

        // Preference
        public final static int fontsize_preference_actionbar_title = 2131100026;
        /**
         * The four fontsize_preference_ fields take 2131100026 to 2131100029 in alphabetical
         * order: actionbar_title, category, summary, title. That is not the order declared here.
         */
        public final static int fontsize_preference_title = 2131100029;
        public final static int fontsize_preference_category = 2131100027;
        public final static int fontsize_preference_summary = 2131100028;
        
        // Left side menu
        public final static int fontsize_left_menu_item_title = 2131100021;
        public final static int fontsize_left_menu_title = 2131100022;
        
        // Fonts
        public final static int fontsize_ssb = 2131100040;
        
        // Map toolbar
        public static final int map_toolbar_rts_margin_right = 2131100261;
        /**
         * In the map_toolbar group, margin_left and margin_right sort first and take 2131100254
         * and 2131100255. The padding fields follow at 2131100256 to 2131100259, and the rts_
         * margins come last. map_toolbar_rts_margin_right, though declared first above, holds the
         * highest value, 2131100261.
         */
        public final static int map_toolbar_margin_left = 2131100254;
        public final static int map_toolbar_margin_right = 2131100255;
        public final static int map_toolbar_rts_margin_left = 2131100260;
        public final static int map_toolbar_padding_left = 2131100257;
        public final static int map_toolbar_padding_top = 2131100259;
        public final static int map_toolbar_padding_right = 2131100258;
        public final static int map_toolbar_padding_bottom = 2131100256;
        
        public final static int fontsize_purchase_describe_title = 2131100031;
        public final static int fontsize_purchase_describe_text = 2131100030;
        public final static int purchase_view_page_margin = 2131100279;
        public final static int fontsize_screen_header_title_text = 2131100037;
        
        /**
         * map_avater_scale, at 2131100242, opens the map_ run, which ends with the map_toolbar
         * fields at 2131100261. The nav_ fields sort after every mapkit3d_ name and take
         * 2131100270 to 2131100274.
         */
        public final static int map_avater_scale= 2131100242;
        public final static int nav_avater_scale= 2131100270;
        public final static int nav_polyline_scale= 2131100274;
        public final static int map_follow_me_icon_default_padding_bottom=2131100249;
        public final static int map_follow_me_icon_middle_padding_bottom=2131100250;
        public final static int map_locate_me_btn_size=2131100251;
        public final static int map_locate_me_margin=2131100252;
        public final static int map_locate_me_padding=2131100253;
        public final static int nav_doppler_controller_offset_landscape=2131100271;
        public final static int nav_doppler_controller_padding_landscape=2131100272;
        public final static int nav_mini_map_offset_with_doppler=2131100273;
        
        //3D bubble
        public final static int mapkit3d_bubble_offset_x=2131100262;
        public final static int mapkit3d_bubble_offset_y=2131100263;
        public final static int mapkit3d_bubble_tittle_border=2131100266;
        public final static int mapkit3d_bubble_tittle_test_size=2131100269;
        public final static int mapkit3d_bubble_sub_tittle_test_size=2131100265;
        public final static int mapkit3d_bubble_tittle_margin_top_bottom=2131100268;
        public final static int mapkit3d_bubble_tittle_margin_left_right=2131100267;
        public final static int mapkit3d_bubble_sub_tittle_margin_left_right=2131100264;
        
        //FTT Marquee(tickertape)
        public static final int ftt_marquee_landscape_title_top_margin = 2131100043;
        /**
         * ftt_marquee_dot_bottom_margin is declared last of the three but takes the lowest value,
         * 2131100041, because dot sorts before landscape.
         */
        public static final int ftt_marquee_landscape_title_text_size = 2131100042;
        public static final int ftt_marquee_dot_bottom_margin = 2131100041;

        //RTS bubble
        public final static int rts_pin_bubble_line_1=2131100308;
        /**
         * At 2131100308 and 2131100309, these two hold the highest values in the class, since rts
         * sorts after roadside, route and every other prefix used here.
         */
        public final static int rts_pin_bubble_line_2=2131100309;

        // Feedback
        public final static int feedback_back_icon_margin_bottom = 2131100001;
        /**
         * The feedback_ run spans 2131100001 to 2131100019 and is declared in a different order
         * from its values. feedback_back_icon_margin_bottom opens the run, and
         * feedback_content_margin_left, declared last in the group, holds 2131100004.
         */
        public final static int feedback_back_icon_padding_left = 2131100002;
        public final static int feedback_back_icon_padding_right = 2131100003;
        public final static int feedback_user_email_padding_left = 2131100019;
        public final static int feedback_user_email_padding_bottom = 2131100018;
        public final static int feedback_user_email_margin_top = 2131100017;
        public final static int feedback_user_email_margin_left = 2131100016;
        public final static int feedback_text_margin_top = 2131100015;
        public final static int feedback_text_margin_left = 2131100014;
        public final static int feedback_text_margin_bottom = 2131100013;
        public final static int feedback_message_text_margin_left = 2131100009;
        public final static int feedback_message_text_padding_left = 2131100012;
        public final static int feedback_message_text_padding_bottom = 2131100011;
        public final static int feedback_message_text_margin_top = 2131100010;
        public final static int feedback_issue_type_button_padding_left = 2131100008;
        public final static int feedback_header_margin_bottom = 2131100007;
        public final static int feedback_footer_button_container_padding_left = 2131100006;
        public final static int feedback_footer_button_container_margin_bottom = 2131100005;
        public final static int feedback_content_margin_left = 2131100004;
        /**
         * Although listed with the feedback block, these four belong to the fontsize_ run.
         * Together with fontsize_route_options_avoids_text further down, they take 2131100032 to
         * 2131100036: avoids first, submit last.
         */
        public final static int fontsize_route_options_mode_text = 2131100035;
        public final static int fontsize_route_options_location_text = 2131100034;
        public final static int fontsize_route_options_category_title = 2131100033;
        public final static int fontsize_route_options_submit_text = 2131100036;

        // Route options
        public final static int route_options_avoid_item_padding_vert = 2131100294;
        /**
         * route_option_ names sort before route_options_ names, because the underscore comes
         * before s. So the container fields under the later heading hold 2131100287 to 2131100292,
         * and this block starts above them at 2131100293.
         */
        public final static int route_options_avoid_item_padding_horz = 2131100293;
        public final static int route_options_mode_container_height = 2131100301;
        public final static int route_options_mode_text_padding_top = 2131100303;
        public final static int route_options_mode_text_padding_bottom = 2131100302;
        public final static int route_options_category_text_padding_top = 2131100295;
        public final static int route_options_destination_margin_bottom = 2131100296;
        public final static int route_options_mode_top_margin = 2131100304;
        public final static int route_options_location_container_height = 2131100298;
        public final static int route_options_location_edit_padding_top = 2131100300;
        public final static int route_options_location_edit_margin_left= 2131100299;
        public final static int route_options_submit_container_height = 2131100307;
        public final static int route_options_submit_btn_margin_top = 2131100306;
        public final static int route_options_layout_margin_top = 2131100297;

        /**
         * map_doppler_seperate_line and map_doppler_seperate_line_height are separate fields, at
         * 2131100247 and 2131100248; the longer name sorts right after the shorter one it extends.
         */
        public final static int map_doppler_margin_bottom = 2131100246;
        public final static int map_doppler_block_top_padding = 2131100245;
        public final static int map_doppler_bar_padding = 2131100244;
        public final static int map_doppler_seperate_line = 2131100247;
        public final static int map_doppler_seperate_line_height = 2131100248;

        // route option container
        public final static int route_options_origin_padding = 2131100305;
        /**
         * route_options_origin_padding and route_option_origin_paddings differ by an s in two
         * places and are different fields, 2131100305 and 2131100292. Both are ints, so using one
         * in place of the other still compiles.
         */
        public final static int route_option_origin_paddings = 2131100292;
        public final static int route_option_container_margin_top = 2131100288;
        public final static int route_option_container_margin_left = 2131100287;
        public final static int route_option_location_container_padding_top = 2131100291;
        public final static int route_option_destination_margin_bottom = 2131100289;
        public final static int route_option_left_container_width = 2131100290;

        // Result list
        public final static int result_list_header_content_margin = 2131100280;
        
        //R.dimen.roadside_asst
        public final static int roadside_asst_check_call_margin_top= 2131100281;
        /**
         * The roadside_asst fields take 2131100281 to 2131100286: the two check_ fields, then
         * emergency, the two send_btn fields, and text_container last.
         */
        public final static int roadside_asst_check_send_width= 2131100282;
        public final static int roadside_asst_send_btn_padding_left= 2131100285;
        public final static int roadside_asst_send_btn_margin_bottom= 2131100284;
        public final static int roadside_asst_emergency_text_margin_top= 2131100283;
        public final static int roadside_asst_text_container_padding_right= 2131100286;

        //Dimension of LTK widget
        public final static int ltk_suk_font_header_title=2131100142;
        /**
         * The ltk_suk_font_ fields take 2131100137 to 2131100146 in name order.
         * ltk_suk_font_big_item holds the low end and ltk_suk_font_title the high end, though
         * header_title is declared first.
         */
        public final static int ltk_suk_font_header_address=2131100141;
        public final static int ltk_suk_font_big_item=2131100137;
        public final static int ltk_suk_font_interest_item=2131100143;
        public final static int ltk_suk_font_content=2131100138;
        public final static int ltk_suk_font_list_content=2131100144;
        public final static int ltk_suk_font_small=2131100145;
        public final static int ltk_suk_font_title=2131100146;
        public final static int ltk_suk_font_content_large=2131100139;
        public final static int ltk_suk_font_content_small=2131100140;
        
        //R.dimen.suggestion_box
        public final static int ltk_suk_suggestion_box_text_left_right_margin=2131100206;
        
        //R.dimen.list_item
        public final static int ltk_suk_bubble_inside_margin=2131100067;
        /**
         * The bubble fields take 2131100067 to 2131100070, directly after the ltk_suk_add_ fields
         * at 2131100052 to 2131100066, with the card_ names following them.
         */
        public final static int ltk_suk_bubble_margin=2131100068;
        public final static int ltk_suk_bubble_padding=2131100069;
        public final static int ltk_suk_bubble_padding_bottom=2131100070;
        public final static int ltk_suk_card_padding=2131100074;
        public final static int ltk_suk_list_item_name=2131100163;
        public final static int ltk_suk_list_item_bookmark_margin=2131100161;
        public final static int ltk_suk_list_item_bookmark_margin_bottom=2131100162;
        public final static int ltk_suk_card_listitem_bookmark_width=2131100072;
        public final static int ltk_suk_card_listitem_bookmark_height=2131100071;
        public final static int ltk_suk_list_item_pic_width=2131100165;
        public final static int ltk_suk_view_padding=2131100210;
        public final static int ltk_suk_list_item_name_margin=2131100164;
        public final static int ltk_suk_list_item_address_margin=2131100160;
        /**
         * These four show the byte order that governs the numbers: capitals sort before lowercase.
         * So paddingBottom, paddingRight and paddingTop take 2131100166 to 2131100168, and
         * paddingleft, with a lowercase l, comes last at 2131100169.
         */
        public final static int ltk_suk_list_item_text_paddingleft=2131100169;
        public final static int ltk_suk_list_item_text_paddingTop=2131100168;
        public final static int ltk_suk_list_item_text_paddingRight=2131100167;
        public final static int ltk_suk_list_item_text_paddingBottom=2131100166;
        public final static int ltk_suk_category_width=2131100075;
        public final static int ltk_suk_card_listitem_category_size=2131100073;

        //R.dimen.main_panel_locations
        public final static int ltk_suk_location_padding=2131100172;
        /**
         * ltk_suk_gas_margin, at 2131100150, falls between the gallery fields ending at 2131100149
         * and ltk_suk_gridview_height at 2131100151.
         */
        public final static int ltk_suk_gas_margin=2131100150;

        //For Updo Panel
        public final static int ltk_suk_updo_panel_height=2131100208;
        public final static int ltk_suk_updo_panel_margin_bottom=2131100209;
        
        //For List item
        public final static int ltk_suk_list_side_margin=2131100170;
        public final static int ltk_suk_list_side_margin_landscape=2131100171;
        /**
         * ltk_suk_mainpanel_, with no underscore inside, is a different prefix from
         * ltk_suk_main_panel_. It sorts after that one, since the underscore comes before p,
         * giving 2131100185 and 2131100186 against their 2131100173 to 2131100184.
         */
        public final static int ltk_suk_mainpanel_header_margin_bottom=2131100185;
        public final static int ltk_suk_mainpanel_list_divider=2131100186;
        
        //for interest selector
        public final static int ltk_suk_interest_selector_item_transx=2131100159;
        
        //For add favorite
        public final static int ltk_suk_add_favorite_button_width=2131100055;
        /**
         * The add_favorite fields take 2131100052 to 2131100059, the lowest of all ltk_suk_
         * values. button_font comes first and title_margin last.
         */
        public final static int ltk_suk_add_favorite_button_height=2131100053;
        public final static int ltk_suk_add_favorite_button_font=2131100052;
        public final static int ltk_suk_add_favorite_button_margin=2131100054;
        public final static int ltk_suk_add_favorite_title_margin=2131100059;
        public final static int ltk_suk_add_favorite_location_font=2131100057;
        public final static int ltk_suk_add_favorite_name_font=2131100058;
        public final static int ltk_suk_add_favorite_edit_name_padding=2131100056;
        
        //For add place
        public final static int ltk_suk_add_place_suggestionbox_font=2131100064;
        public final static int ltk_suk_add_place_suggestionbox_margin=2131100065;
        public final static int ltk_suk_add_place_item_location_font=2131100061;
        public final static int ltk_suk_add_place_title_font=2131100066;
        public final static int ltk_suk_add_place_recents_padding=2131100062;
        public final static int ltk_suk_add_place_selector_header_height=2131100063;
        /**
         * ltk_suk_add_item, at 2131100060, sits between the add_favorite_ and add_place_ values.
         * ltk_suk_delete_menu, at 2131100090, sits between the coupon fields ending at 2131100089
         * and the detail fields starting at 2131100091.
         */
        public final static int ltk_suk_add_item=2131100060;
        public final static int ltk_suk_delete_menu=2131100090;
        
        //For my favorites action bar
        public final static int ltk_suk_normalfav_margin_five = 2131100191;
        public final static int ltk_suk_normalfav_margin_ten= 2131100192;
        /**
         * Like every field here, ltk_suk_zero holds a large literal, 2131100211, not 0. It is the
         * highest ltk_suk_ value, because zero sorts last among those names.
         */
        public final static int ltk_suk_zero = 2131100211;
        public final static int ltk_suk_top_margin = 2131100207;
        
        //for location detail
        public final static int ltk_suk_detail_side_padding = 2131100095;
        public final static int ltk_suk_detail_side_padding_landscape = 2131100096;
        public final static int ltk_suk_detail_title_margin = 2131100097;
        
        //for favorite manager
        public final static int ltk_suk_favorite_edit_height = 2131100132;
        /**
         * Among the favorite fields, del_ sorts before edit_, which sorts before pic_. That gives
         * the del fields 2131100129 to 2131100131, the edit fields 2131100132 to 2131100134, and
         * the pic fields 2131100135 and 2131100136.
         */
        public final static int ltk_suk_favorite_edit_width = 2131100134;
        public final static int ltk_suk_favorite_del_width = 2131100131;
        public final static int ltk_suk_favorite_del_padding = 2131100130;
        public final static int ltk_suk_favorite_del_margin_top = 2131100129;
        public final static int ltk_suk_favorite_edit_padding = 2131100133;
        public final static int ltk_suk_favorite_pic_width = 2131100136;
        public final static int ltk_suk_favorite_pic_height = 2131100135;
        public final static int ltk_suk_edit_favorite_button_height = 2131100098;
        
        public final static int ltk_suk_gridview_height = 2131100151;
        
        //For explore
        public final static int ltk_suk_explore_intro_text_width = 2131100107;
        /**
         * The ltk_suk_explore_ fields run from 2131100101 to 2131100128. intro_ sorts before
         * introduction_, so intro_graphic and intro_text take 2131100106 and 2131100107, ahead of
         * the introduction_ margins at 2131100108 to 2131100111.
         */
        public final static int ltk_suk_explore_margintop = 2131100113;
        public final static int ltk_suk_explore_marginright = 2131100112;
        public final static int ltk_suk_explore_default_item_marginright_l = 2131100102;
        public final static int ltk_suk_explore_default_text_margintop_l = 2131100105;
        public final static int ltk_suk_explore_default_text_marginleft_l = 2131100104;
        public final static int ltk_suk_explore_default_text_marginbottom_l = 2131100103;
        public final static int ltk_suk_explore_category_font = 2131100101;
        public final static int ltk_suk_explore_introduction_top_margin = 2131100110;
        public final static int ltk_suk_explore_shortcut_height = 2131100124;
        public final static int ltk_suk_explore_shortcut_margin_top = 2131100127;
        public final static int ltk_suk_explore_shortcut_margin_left_right = 2131100125;
        public final static int ltk_suk_explore_shortcut_text_image_space = 2131100128;

        /**
         * The _landscape variant again sits one above its base name, at 2131100126 against
         * 2131100125. That places it before shortcut_margin_top at 2131100127.
         */
        public final static int ltk_suk_explore_shortcut_margin_left_right_landscape = 2131100126;
        public final static int ltk_suk_explore_introduction_right_margin = 2131100109;
        public final static int ltk_suk_explore_introduction_top_margin_landscape = 2131100111;
        public final static int ltk_suk_explore_introduction_left_margin_landscape = 2131100108;
        public final static int ltk_suk_explore_intro_graphic_top_margin_landscape = 2131100106;

        //for location detail
        public final static int ltk_suk_detail_review_margin = 2131100094;
        public final static int ltk_suk_detail_gas_item_margin = 2131100092;
        public final static int ltk_suk_detail_location_margin = 2131100093;
        public final static int ltk_suk_detail_address_margin = 2131100091;
        
        //For explore quick add
        public final static int ltk_suk_explore_quickadd_font = 2131100115;
        /**
         * The quickadd fields run from 2131100114 to 2131100123. custom_padding sorts first and
         * takes the lowest value; the searchbox and title fields close the run.
         */
        public final static int ltk_suk_explore_quickadd_header_font = 2131100116;
        public final static int ltk_suk_explore_quickadd_header_height = 2131100117;
        public final static int ltk_suk_explore_quickadd_padding = 2131100118;
        public final static int ltk_suk_explore_quickadd_custom_padding = 2131100114;
        public final static int ltk_suk_explore_quickadd_title_font = 2131100122;
        public final static int ltk_suk_explore_quickadd_title_margin_top = 2131100123;
        public final static int ltk_suk_explore_quickadd_searchbox_padding_top = 2131100121;
        public final static int ltk_suk_explore_quickadd_searchbox_padding_left = 2131100120;
        public final static int ltk_suk_explore_quickadd_searchbox_font = 2131100119;
        
        //For interest
        public final static int ltk_suk_interest_height= 2131100156;
        /**
         * ltk_suk_interest_maxheight, at 2131100157, falls between interest_height and
         * interest_padding. ltk_suk_interest_selector_item_transx, declared earlier under its own
         * heading, follows at 2131100159.
         */
        public final static int ltk_suk_interest_maxheight=2131100157;
        public final static int ltk_suk_interest_padding=2131100158;
        
      //For main panel
        public final static int ltk_suk_main_panel_header_divider_margin = 2131100178;
        /**
         * The main_panel fields take 2131100173 to 2131100184. content_padding_horizontal is
         * lowest and wide_divider_height highest; header_ sorts before headers_ because the
         * underscore comes before s.
         */
        public final static int ltk_suk_main_panel_header_tab_text_size = 2131100179;
        public final static int ltk_suk_main_panel_headers_height = 2131100180;
        public final static int ltk_suk_main_panel_headers_horizontal_padding = 2131100181;
        public final static int ltk_suk_main_panel_vertical_margin = 2131100182;
        public final static int ltk_suk_main_panel_wide_divider_height = 2131100184;
        public final static int ltk_suk_main_panel_view_pager_margin_top = 2131100183;
        public final static int ltk_suk_main_panel_content_padding_horizontal = 2131100173;
        public final static int ltk_suk_main_panel_explore_height = 2131100174;
        public final static int ltk_suk_main_panel_explore_vertical_spacing = 2131100176;
        public final static int ltk_suk_main_panel_explore_padding_top = 2131100175;
        public final static int ltk_suk_main_panel_favorite_margin_bottom = 2131100177;

        public final static int ltk_suk_single_event_name = 2131100204;
        
      //For Gallery
        public final static int ltk_suk_gallery_content_margin = 2131100147;
        public final static int ltk_suk_gallery_header_font = 2131100148;
        public final static int ltk_suk_gallery_header_height = 2131100149;
        
      //For image gallery module
         public final static int ltk_suk_image_gallery_module_width = 2131100155;
         /**
          * Although width is declared first, the image gallery module fields hold height
          * 2131100152, left 2131100153, right 2131100154 and width 2131100155.
          */
         public final static int ltk_suk_image_gallery_module_height = 2131100152;
         public final static int ltk_suk_image_gallery_module_left = 2131100153;
         public final static int ltk_suk_image_gallery_module_right = 2131100154;

      //For events
         public final static int ltk_suk_event_width = 2131100100;
         public final static int ltk_suk_event_height = 2131100099;
         
      //For movies
         public final static int ltk_suk_movie_width = 2131100190;
         /**
          * The movie fields take 2131100187 to 2131100190 in the order height, image,
          * item_padding_left, width. The place_ text sizes that follow them sort after normalfav_,
          * with address at 2131100193 before name at 2131100194.
          */
         public final static int ltk_suk_movie_height = 2131100187;
         public final static int ltk_suk_movie_item_padding_left = 2131100189;
         public final static int ltk_suk_movie_image = 2131100188;
         public final static int ltk_suk_place_name_text_size = 2131100194; 
         public final static int ltk_suk_place_address_text_size = 2131100193; 

         public final static int ltk_suk_sub_theater_header_text_size = 2131100205;
         
      //For Coupons
         public final static int ltk_suk_coupon_detail_header_height = 2131100081;
         /**
          * The coupon detail fields take 2131100076 to 2131100081, with font_disclaimer lowest and
          * header_height highest. The redeem fields continue at 2131100082 to 2131100089, since
          * detail sorts before redeem.
          */
         public final static int ltk_suk_coupon_detail_footer_height = 2131100080;
         public final static int ltk_suk_coupon_detail_font_title = 2131100078;
         public final static int ltk_suk_coupon_detail_font_valid = 2131100079;
         public final static int ltk_suk_coupon_detail_font_longtext = 2131100077;
         public final static int ltk_suk_coupon_detail_font_disclaimer = 2131100076;
  
         public final static int ltk_suk_coupon_redeem_header_height = 2131100088;
         public final static int ltk_suk_coupon_redeem_footer_height = 2131100087;
         public final static int ltk_suk_coupon_redeem_font_title = 2131100086;
         public final static int ltk_suk_coupon_redeem_barcode_height = 2131100082;
         public final static int ltk_suk_coupon_redeem_title_height = 2131100089;
         public final static int ltk_suk_coupon_redeem_font_mc_name = 2131100084;
         public final static int ltk_suk_coupon_redeem_font_offer_text = 2131100085;
         public final static int ltk_suk_coupon_redeem_font_content = 2131100083;
        
      //For searchbox
         public final static int ltk_suk_searchbox_right_button_padding = 2131100202;
         public final static int ltk_suk_searchbox_text_margin_start = 2131100203;
         
        //Map Debugging UI 
         public final static int map_debug_ui_text_size = 2131100243;
        /**
         * Declared apart from the other fontsize_route_options_ fields, this one still takes the
         * lowest of them, 2131100032, because avoids sorts before category.
         */
        public final static int fontsize_route_options_avoids_text= 2131100032;
       
    // Recents
       public final static int ltk_suk_recent_item_title=2131100195;
       /**
        * ltk_suk_recent_item_title, with recent in the singular, sorts before every
        * ltk_suk_recents_ name, because the underscore precedes s. So it takes 2131100195, and the
        * recents fields follow from 2131100196 to 2131100201.
        */
       public final static int ltk_suk_recents_height=2131100198;
       public final static int ltk_suk_recents_list_item_padding=2131100200;
       public final static int ltk_suk_recents_list_item_margin=2131100199;
       public final static int ltk_suk_recents_name_margin=2131100201;
       public final static int ltk_suk_recents_address_margin=2131100196;
       public final static int ltk_suk_recents_distance_margin=2131100197;
   }
}
