/*
 * Defines 254 named int constants inside the nested Dimen class, with no methods and no state that
 * changes at run time. Callers read a value as ResourceIds.Dimen.name. Each field is a static
 * final int set from a literal, so javac copies the number into every class that reads it, and a
 * changed value reaches only the callers that are recompiled. Values rise strictly from top to
 * bottom and fall into five runs of consecutive numbers, with gaps between the runs where no field
 * of this class uses the numbers.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * A final holder class: it cannot be subclassed, and its only member is Dimen, so its job is to
 * give the constants a shared outer name. It declares no constructor, so Java supplies a public
 * no-argument one. An instance adds nothing, because every field below is static.
 */
public final class ResourceIds {

    /**
     * Dimen is a static nested class, so its fields are reached through the outer class name
     * alone, without a ResourceIds object. It is also final and holds only public static final int
     * fields. None can be reassigned after initialization, and no subclass can add to the set
     * under this name.
     */
    public static final class Dimen {
        /**
         * First run, which covers every com_evridor name: 171 fields from 2131099790 to
         * 2131099960 with no gaps (2131099960 - 2131099790 + 1 = 171). Adding a field inside this
         * run without renumbering would break the strictly rising order.
         */
        public static final int com_evridor_navui_fontsize_xlarge = 2131099790;
        /**
         * Names that differ only in a trailing suffix are separate fields with numbers one apart,
         * such as _xlarge and _xlarge_1 here, or footer_bar_height and footer_bar_height1 below.
         * Both suffix styles occur in this run, so a lookup by field name must match the exact
         * spelling and must not strip or normalise the suffix.
         */
        public static final int com_evridor_navui_fontsize_xlarge_1 = 2131099791;
        public static final int com_evridor_navui_footer_background_shadow_length = 2131099792;
        public static final int com_evridor_navui_footer_bar_button_space = 2131099793;
        public static final int com_evridor_navui_footer_bar_height = 2131099794;
        public static final int com_evridor_navui_footer_bar_height1 = 2131099795;
        public static final int com_evridor_navui_footer_start_button_padding = 2131099796;
        public static final int com_evridor_navui_laneguidance_marginbottom = 2131099797;
        public static final int com_evridor_navui_laneguidance_margintop = 2131099798;
        public static final int com_evridor_navui_laneguidance_margintop_1 = 2131099799;
        public static final int com_evridor_navui_loading_footer_height = 2131099800;
        public static final int com_evridor_navui_loading_footer_height1 = 2131099801;
        /**
         * The _minus names sit just after their base name. loading_footer_height is 2131099800,
         * its 1 variant is 2131099801, and this field is 2131099802. The ids are independent
         * numbers that end up near each other only through name order, so nothing here links the
         * two values by arithmetic.
         */
        public static final int com_evridor_navui_loading_footer_height_minus = 2131099802;
        public static final int com_evridor_navui_loading_footer_height_minus1 = 2131099803;
        public static final int com_evridor_navui_maneuver_list_item_headertext_padding = 2131099804;
        public static final int com_evridor_navui_maneuver_list_item_headertext_padding_top = 2131099805;
        public static final int com_evridor_navui_maneuver_list_item_headertext_padding_top_1 = 2131099806;
        public static final int com_evridor_navui_maneuver_list_item_headertext_padding_top_2 = 2131099807;
        public static final int com_evridor_navui_maneuver_list_item_height = 2131099808;
        public static final int com_evridor_navui_maneuver_list_item_info_container_padding_right = 2131099809;
        public static final int com_evridor_navui_maneuver_list_item_info_container_padding_top = 2131099810;
        public static final int com_evridor_navui_maneuver_list_item_nextturn_distance_padding_top_1 = 2131099811;
        public static final int com_evridor_navui_maneuver_list_item_nextturn_turnicon_padding = 2131099812;
        public static final int com_evridor_navui_maneuver_list_item_nextturn_width = 2131099813;
        public static final int com_evridor_navui_maneuver_list_item_padding = 2131099814;
        public static final int com_evridor_navui_maneuver_list_item_padding_1 = 2131099815;
        public static final int com_evridor_navui_maneuver_list_item_padding_top = 2131099816;
        public static final int com_evridor_navui_maneuver_list_item_padding_top_1 = 2131099817;
        public static final int com_evridor_navui_maneuver_list_item_traffic_content_padding = 2131099818;
        public static final int com_evridor_navui_maneuver_list_item_traffic_dropdown_margin_top = 2131099819;
        public static final int com_evridor_navui_maneuver_list_item_traffic_dropdown_padding = 2131099820;
        public static final int com_evridor_navui_maneuver_list_item_traffic_height = 2131099821;
        public static final int com_evridor_navui_maneuver_list_item_traffic_icon_padding_left = 2131099822;
        /**
         * Mixed-case names such as marginLeft here, and paddingTop, paddingLeft and paddingRight
         * further down, sit in the same sequence as the lower-case ones. Across the whole class,
         * the character-code order of the names matches the numeric order of the values. A field
         * added under a new name therefore belongs where its name sorts.
         */
        public static final int com_evridor_navui_maneuver_list_marginLeft = 2131099823;
        public static final int com_evridor_navui_maneuver_list_padding = 2131099824;
        public static final int com_evridor_navui_maneuver_paddingTop = 2131099825;
        public static final int com_evridor_navui_mapvisibleregion_marginbottom = 2131099826;
        public static final int com_evridor_navui_mapvisibleregion_marginleft = 2131099827;
        public static final int com_evridor_navui_mapvisibleregion_marginright = 2131099828;
        public static final int com_evridor_navui_mapvisibleregion_margintop = 2131099829;
        public static final int com_evridor_navui_menu_divider_height = 2131099830;
        public static final int com_evridor_navui_menu_width = 2131099831;
        public static final int com_evridor_navui_menuitem_vertical_padding = 2131099832;
        public static final int com_evridor_navui_minimap_marginbottom = 2131099833;
        public static final int com_evridor_navui_minimap_marginleft = 2131099834;
        public static final int com_evridor_navui_minimap_nav_margin_top = 2131099835;
        public static final int com_evridor_navui_nav_menu_padding_bottom = 2131099836;
        public static final int com_evridor_navui_nav_retry_height = 2131099837;
        public static final int com_evridor_navui_nav_retry_marginbottom = 2131099838;
        public static final int com_evridor_navui_nav_retry_padding = 2131099839;
        public static final int com_evridor_navui_nav_retry_width = 2131099840;
        public static final int com_evridor_navui_navfooter_arriving_padding_right = 2131099841;
        public static final int com_evridor_navui_navfooter_distance_padding_left = 2131099842;
        public static final int com_evridor_navui_navfooter_distance_padding_right = 2131099843;
        public static final int com_evridor_navui_navigation_avatar_to_screen_bottom = 2131099844;
        public static final int com_evridor_navui_nextmaneuver_audio_toggle_padding = 2131099845;
        public static final int com_evridor_navui_nextmaneuver_audio_toggle_padding_1 = 2131099846;
        public static final int com_evridor_navui_nextmaneuver_destination_header_padding = 2131099847;
        public static final int com_evridor_navui_nextmaneuver_distance_layout_width = 2131099848;
        public static final int com_evridor_navui_nextmaneuver_exit_container_padding_right = 2131099849;
        public static final int com_evridor_navui_nextmaneuver_exit_container_padding_right_1 = 2131099850;
        public static final int com_evridor_navui_nextmaneuver_exit_container_padding_top = 2131099851;
        public static final int com_evridor_navui_nextmaneuver_firstname_layout_margin_right = 2131099852;
        public static final int com_evridor_navui_nextmaneuver_firstname_layout_margin_top = 2131099853;
        public static final int com_evridor_navui_nextmaneuver_names_layout_margin_left = 2131099854;
        public static final int com_evridor_navui_nextmaneuver_nextturn_distance_margin_left = 2131099855;
        public static final int com_evridor_navui_nextmaneuver_nextturn_distance_margin_right = 2131099856;
        public static final int com_evridor_navui_nextmaneuver_nextturn_distance_padding_top = 2131099857;
        public static final int com_evridor_navui_nextmaneuver_nextturn_land_width = 2131099858;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_height = 2131099859;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_height_1 = 2131099860;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_margin_left = 2131099861;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_margin_right = 2131099862;
        public static final int com_evridor_navui_nextmaneuver_nextturn_turnicon_padding = 2131099863;
        public static final int com_evridor_navui_nextmaneuver_nextturn_width = 2131099864;
        public static final int com_evridor_navui_nextmaneuver_padding = 2131099865;
        public static final int com_evridor_navui_nextmaneuver_padding_1 = 2131099866;
        public static final int com_evridor_navui_nextmaneuver_secondname_layout_margin_bottom = 2131099867;
        public static final int com_evridor_navui_nextmaneuver_secondname_layout_margin_top = 2131099868;
        public static final int com_evridor_navui_nextmaneuver_separator_height = 2131099869;
        public static final int com_evridor_navui_nogps_marginbottom = 2131099870;
        public static final int com_evridor_navui_nogps_margintop = 2131099871;
        public static final int com_evridor_navui_nogps_padding_left = 2131099872;
        public static final int com_evridor_navui_nogps_padding_right = 2131099873;
        public static final int com_evridor_navui_nogps_padding_top = 2131099874;
        public static final int com_evridor_navui_overlay_alert_marginbottom = 2131099875;
        public static final int com_evridor_navui_pedrecalc_marginbottom = 2131099876;
        public static final int com_evridor_navui_pedrecalc_padding = 2131099877;
        /**
         * To find where a field sits inside the first run, subtract the run start. Here 2131099878
         * - 2131099790 = 88, so this is the 89th of the 171 names, and the field on the line
         * before it, at 2131099877, is the 88th. The same subtraction works against 2131099972 for
         * the doppler run. It also works against 2131100052 for the ltk_suk fields up to
         * 2131100095.
         */
        public static final int com_evridor_navui_progressbar_indeterminate_margin_top = 2131099878;
        public static final int com_evridor_navui_progressbar_margin_top = 2131099879;
        public static final int com_evridor_navui_recalconcall_margintop = 2131099880;
        public static final int com_evridor_navui_rts_minimap_marginbottom1 = 2131099881;
        public static final int com_evridor_navui_rts_minimap_marginleft1 = 2131099882;
        public static final int com_evridor_navui_rtsbubble_anchor_offset_x = 2131099883;
        public static final int com_evridor_navui_rtsbubble_anchor_offset_y = 2131099884;
        public static final int com_evridor_navui_rtsbubble_text_offset_x = 2131099885;
        public static final int com_evridor_navui_rtsbubble_text_offset_y = 2131099886;
        public static final int com_evridor_navui_rtsheader_additionalinfo_margin_left = 2131099887;
        public static final int com_evridor_navui_rtsheader_additionalinfo_margin_top = 2131099888;
        public static final int com_evridor_navui_rtsheader_additionalinfo_padding = 2131099889;
        public static final int com_evridor_navui_rtsheader_cancel_button_padding = 2131099890;
        public static final int com_evridor_navui_rtsheader_firstline_minheight = 2131099891;
        public static final int com_evridor_navui_rtsheader_height = 2131099892;
        public static final int com_evridor_navui_rtsheader_imagebutton_horizontal_padding = 2131099893;
        public static final int com_evridor_navui_rtsheader_indicator_margin = 2131099894;
        public static final int com_evridor_navui_rtsheader_indicator_marginbottom = 2131099895;
        public static final int com_evridor_navui_rtsheader_item_height = 2131099896;
        public static final int com_evridor_navui_rtsheader_padding = 2131099897;
        public static final int com_evridor_navui_rtsheader_right_imagebutton_horizontal_padding = 2131099898;
        public static final int com_evridor_navui_rtsheader_routeinfo_container_height = 2131099899;
        public static final int com_evridor_navui_rtsheader_routeinfo_container_width = 2131099900;
        public static final int com_evridor_navui_rtsheader_routeinfo_divider_height = 2131099901;
        public static final int com_evridor_navui_rtsheader_routeinfo_divider_width = 2131099902;
        public static final int com_evridor_navui_rtsheader_routeinfo_eta_padding = 2131099903;
        public static final int com_evridor_navui_rtsheader_routeinfo_margin_left = 2131099904;
        public static final int com_evridor_navui_rtsheader_routeinfo_margin_right = 2131099905;
        public static final int com_evridor_navui_rtsheader_routeoptions_padding = 2131099906;
        public static final int com_evridor_navui_rtsheader_routetext_padding = 2131099907;
        public static final int com_evridor_navui_rtsheader_routetext_padding_top = 2131099908;
        public static final int com_evridor_navui_rtsheader_table_height = 2131099909;
        public static final int com_evridor_navui_rtsheader_traffic_indicator_margin = 2131099910;
        public static final int com_evridor_navui_sar_padding = 2131099911;
        public static final int com_evridor_navui_speedlimits_height = 2131099912;
        public static final int com_evridor_navui_speedlimits_marginbottom = 2131099913;
        public static final int com_evridor_navui_speedlimits_marginright = 2131099914;
        public static final int com_evridor_navui_speedlimits_width = 2131099915;
        public static final int com_evridor_navui_stackedmaneuver_margintop = 2131099916;
        public static final int com_evridor_navui_stackedmaneuver_padding = 2131099917;
        public static final int com_evridor_navui_stackedmaneuver_stackturn_height = 2131099918;
        public static final int com_evridor_navui_stackedmaneuver_stackturn_width = 2131099919;
        public static final int com_evridor_navui_toast_shadow_length = 2131099920;
        public static final int com_evridor_navui_tovheader_height = 2131099921;
        public static final int com_evridor_navui_tovheader_info_container_marginleft = 2131099922;
        public static final int com_evridor_navui_tovheader_info_container_marginright = 2131099923;
        public static final int com_evridor_navui_tovheader_padding = 2131099924;
        public static final int com_evridor_navui_tovheader_paddingLeft = 2131099925;
        public static final int com_evridor_navui_tovheader_paddingRight = 2131099926;
        public static final int com_evridor_navui_tovheader_paddingTop = 2131099927;
        public static final int com_evridor_navui_traffic_background_shadow_length = 2131099928;
        /**
         * traffic_background_shadow_length and its _minus partner are adjacent, at 2131099928 and
         * 2131099929, like the loading_footer pair above. Name order puts each _minus name right
         * after its base name, or right after the base's 1 variant when one exists.
         */
        public static final int com_evridor_navui_traffic_background_shadow_length_minus = 2131099929;
        public static final int com_evridor_navui_uncertainmap_height = 2131099930;
        public static final int com_evridor_navui_uncertainmap_padding = 2131099931;
        public static final int com_evridor_navui_widget_headertext_margin_left = 2131099932;
        public static final int com_evridor_navui_widget_headertext_padding_bottom = 2131099933;
        public static final int com_evridor_navui_widget_headertext_padding_right = 2131099934;
        public static final int com_evridor_navui_widget_headertext_padding_top = 2131099935;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_padding_bottom_1 = 2131099936;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_padding_bottom_3 = 2131099937;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_padding_top_1 = 2131099938;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_padding_top_2 = 2131099939;
        public static final int com_evridor_navui_widget_maneuver_list_roadname_padding_top_3 = 2131099940;
        public static final int com_evridor_navui_widget_padding = 2131099941;
        public static final int com_evridor_navui_widget_padding_without_shadow = 2131099942;
        public static final int com_evridor_navui_widget_padding_without_shadow_1 = 2131099943;
        public static final int com_evridor_navui_widget_routeoption_table_width = 2131099944;
        public static final int com_evridor_navui_widget_rtsheader_additionalinfo_margin_horizontal = 2131099945;
        public static final int com_evridor_navui_widget_rtsheader_additionalinfo_margin_top = 2131099946;
        public static final int com_evridor_navui_widget_rtsheader_edge_padding = 2131099947;
        public static final int com_evridor_navui_widget_rtsheader_info_height = 2131099948;
        /**
         * The run continues without a break where the names move from navui to notification and
         * then to notikit. The last navui field takes 2131099948 and this field takes 2131099949,
         * so the numbers do not mark a change of name prefix. Only the full name tells which
         * sub-group a value belongs to.
         */
        public static final int com_evridor_notification_counter_min_width = 2131099949;
        public static final int com_evridor_notification_fontsize_counter = 2131099950;
        public static final int com_evridor_notification_undo_popup_margin_landscape = 2131099951;
        public static final int com_evridor_notification_undo_popup_margin_portrait = 2131099952;
        public static final int com_evridor_notification_updo_panel_height = 2131099953;
        public static final int com_evridor_notification_updo_panel_margin_bottom = 2131099954;
        public static final int com_evridor_notikit_detail_text_fontsize = 2131099955;
        public static final int com_evridor_notikit_detail_title_fontsize = 2131099956;
        public static final int com_evridor_notikit_list_item_subtitle_fontsize = 2131099957;
        public static final int com_evridor_notikit_list_item_title_fontsize = 2131099958;
        public static final int com_evridor_notikit_message_content_fontsize = 2131099959;
        /**
         * Last value of the first run. The next field jumps from 2131099960 to 2131099972, so the
         * eleven numbers 2131099961 to 2131099971 have no field in this class. Code that steps
         * through ids by adding one from here would pass numbers this class does not name before
         * it reaches the doppler fields.
         */
        public static final int com_evridor_notikit_message_title_fontsize = 2131099960;
        /**
         * Second run: the 28 doppler fields take 2131099972 through 2131099999 with no holes
         * (2131099999 - 2131099972 + 1 = 28). Every value here is larger than all of the first
         * run. Range checks or sorted searches over these constants keep working across the run
         * boundary as long as new values keep that order.
         */
        public static final int doppler_bar_height = 2131099972;
        public static final int doppler_color_padding_bottom = 2131099973;
        public static final int doppler_color_padding_right = 2131099974;
        public static final int doppler_layer_item_first_width = 2131099975;
        public static final int doppler_layer_item_height = 2131099976;
        public static final int doppler_layer_item_margin_bottom = 2131099977;
        public static final int doppler_layer_item_margin_right = 2131099978;
        public static final int doppler_layer_legend_bar_height = 2131099979;
        public static final int doppler_layer_legend_item_height = 2131099980;
        public static final int doppler_layer_legend_item_width = 2131099981;
        public static final int doppler_layer_legend_padding = 2131099982;
        public static final int doppler_layer_opacity_textsize = 2131099983;
        public static final int doppler_layer_opacity_width = 2131099984;
        public static final int doppler_layer_padding_bottom = 2131099985;
        public static final int doppler_layer_padding_left = 2131099986;
        public static final int doppler_layer_padding_left_edge = 2131099987;
        public static final int doppler_layer_padding_right = 2131099988;
        public static final int doppler_layer_padding_right_edge = 2131099989;
        public static final int doppler_layer_padding_top = 2131099990;
        public static final int doppler_layer_seek_bar_height = 2131099991;
        /**
         * seek_bar_height on the line above and seekbar_height_max here differ only by one
         * underscore, yet they are distinct fields, at 2131099991 and 2131099992. The _max and
         * _min pair, at 2131099992 and 2131099993, are likewise two ids. Their order follows the
         * names alone, so the ids say nothing about which stored size is larger.
         */
        public static final int doppler_layer_seekbar_height_max = 2131099992;
        public static final int doppler_layer_seekbar_height_min = 2131099993;
        public static final int doppler_layer_time_textsize = 2131099994;
        public static final int doppler_layer_time_width = 2131099995;
        public static final int doppler_opacity_left_padding = 2131099996;
        public static final int doppler_progress_height = 2131099997;
        public static final int doppler_start_btn_size = 2131099998;
        /**
         * Ends the doppler run at 2131099999. The following field starts at 2131100052, so no
         * field here uses the 52 numbers from 2131100000 to 2131100051. This is the widest gap in
         * the class, wider than the other three combined (11 + 1 + 10 = 22).
         */
        public static final int doppler_time_text_padding_left = 2131099999;
        /**
         * Third group: the ltk_suk names begin a run of 44 consecutive values, 2131100052 through
         * 2131100095 (2131100095 - 2131100052 + 1 = 44), which ends at
         * ltk_suk_detail_side_padding. The ltk_suk fields then go on in two shorter runs. So the
         * count of ltk_suk fields, 55, cannot be found from the first and last values, which span
         * 66 numbers.
         */
        public static final int ltk_suk_add_favorite_button_font = 2131100052;
        public static final int ltk_suk_add_favorite_button_height = 2131100053;
        public static final int ltk_suk_add_favorite_button_margin = 2131100054;
        public static final int ltk_suk_add_favorite_button_width = 2131100055;
        public static final int ltk_suk_add_favorite_edit_name_padding = 2131100056;
        public static final int ltk_suk_add_favorite_location_font = 2131100057;
        public static final int ltk_suk_add_favorite_name_font = 2131100058;
        public static final int ltk_suk_add_favorite_title_margin = 2131100059;
        /**
         * Short names such as ltk_suk_add_item, and ltk_suk_delete_menu further down, take ids in
         * the same run as the longer ones. Their place comes only from sorting: this one falls
         * between add_favorite_title_margin at 2131100059 and add_place_item_location_font at
         * 2131100061.
         */
        public static final int ltk_suk_add_item = 2131100060;
        public static final int ltk_suk_add_place_item_location_font = 2131100061;
        public static final int ltk_suk_add_place_recents_padding = 2131100062;
        public static final int ltk_suk_add_place_selector_header_height = 2131100063;
        public static final int ltk_suk_add_place_suggestionbox_font = 2131100064;
        public static final int ltk_suk_add_place_suggestionbox_margin = 2131100065;
        public static final int ltk_suk_add_place_title_font = 2131100066;
        public static final int ltk_suk_bubble_inside_margin = 2131100067;
        public static final int ltk_suk_bubble_margin = 2131100068;
        public static final int ltk_suk_bubble_padding = 2131100069;
        public static final int ltk_suk_bubble_padding_bottom = 2131100070;
        public static final int ltk_suk_card_listitem_bookmark_height = 2131100071;
        public static final int ltk_suk_card_listitem_bookmark_width = 2131100072;
        public static final int ltk_suk_card_listitem_category_size = 2131100073;
        public static final int ltk_suk_card_padding = 2131100074;
        public static final int ltk_suk_category_width = 2131100075;
        public static final int ltk_suk_coupon_detail_font_disclaimer = 2131100076;
        public static final int ltk_suk_coupon_detail_font_longtext = 2131100077;
        public static final int ltk_suk_coupon_detail_font_title = 2131100078;
        public static final int ltk_suk_coupon_detail_font_valid = 2131100079;
        public static final int ltk_suk_coupon_detail_footer_height = 2131100080;
        public static final int ltk_suk_coupon_detail_header_height = 2131100081;
        public static final int ltk_suk_coupon_redeem_barcode_height = 2131100082;
        public static final int ltk_suk_coupon_redeem_font_content = 2131100083;
        public static final int ltk_suk_coupon_redeem_font_mc_name = 2131100084;
        public static final int ltk_suk_coupon_redeem_font_offer_text = 2131100085;
        public static final int ltk_suk_coupon_redeem_font_title = 2131100086;
        public static final int ltk_suk_coupon_redeem_footer_height = 2131100087;
        public static final int ltk_suk_coupon_redeem_header_height = 2131100088;
        public static final int ltk_suk_coupon_redeem_title_height = 2131100089;
        public static final int ltk_suk_delete_menu = 2131100090;
        public static final int ltk_suk_detail_address_margin = 2131100091;
        public static final int ltk_suk_detail_gas_item_margin = 2131100092;
        public static final int ltk_suk_detail_location_margin = 2131100093;
        public static final int ltk_suk_detail_review_margin = 2131100094;
        public static final int ltk_suk_detail_side_padding = 2131100095;
        /**
         * The numbers skip 2131100096: the field above holds 2131100095 and this one holds
         * 2131100097. This field starts a run of five, 2131100097 to 2131100101, which ends at
         * ltk_suk_explore_category_font.
         */
        public static final int ltk_suk_detail_title_margin = 2131100097;
        public static final int ltk_suk_edit_favorite_button_height = 2131100098;
        public static final int ltk_suk_event_height = 2131100099;
        public static final int ltk_suk_event_width = 2131100100;
        public static final int ltk_suk_explore_category_font = 2131100101;
        /**
         * Another jump, from 2131100101 to 2131100112, so the ten numbers 2131100102 to 2131100111
         * have no field here. The last run holds six fields, 2131100112 to 2131100117 (2131100117
         * - 2131100112 + 1 = 6).
         */
        public static final int ltk_suk_explore_marginright = 2131100112;
        public static final int ltk_suk_explore_margintop = 2131100113;
        public static final int ltk_suk_explore_quickadd_custom_padding = 2131100114;
        public static final int ltk_suk_explore_quickadd_font = 2131100115;
        public static final int ltk_suk_explore_quickadd_header_font = 2131100116;
        /**
         * Highest value in the class, 2131100117. The values rise strictly, so no two fields share
         * a number, and all 254 can serve together as case labels in one switch. javac rejects a
         * switch whose labels repeat, so giving a new field a number already used here would stop
         * any such switch from compiling.
         */
        public static final int ltk_suk_explore_quickadd_header_height = 2131100117;
    }
}
