/*
 * Maps dimension names to fixed integer identifiers, grouped in the nested Dimen holder so callers
 * write ResourceIds.Dimen followed by a field name. There are no methods and no changing state:
 * every field is static, final and set from a literal, so the class only pairs names with numbers.
 * The values form one unbroken run from 2131099741 to 2131099977, rising by one per field in
 * declaration order, which gives 237 distinct identifiers. Under Java rules these are constant
 * variables, so the compiler copies each value into any code that reads it, and code built against
 * an older value keeps that value until it is recompiled.
 */
package com.jalnetec.app.nexgen;

/**
 * Final, so it cannot be subclassed; its only member is the nested Dimen class, which holds all
 * the numbers.
 */
public final class ResourceIds {
	
	/**
	 * Static nested, so its fields are reached without any ResourceIds instance; being final, it
	 * also cannot be extended by a subclass that declares fields hiding these names.
	 */
	public final static class Dimen {
		/**
		 * Lowest value in the run. Any later field can be checked against it: the field k entries
		 * after this one holds 2131099741 + k, so fontsize_maneuver_list_item_traffic_count, seven
		 * entries on, is 2131099748.
		 */
		public final static int com_evridor_navui_fontsize_maneuver_list_item_exit=2131099741;
		/**
		 * The plain exit and exit_num names are separate entries with adjacent values 2131099741
		 * and 2131099742; they are not interchangeable even though the names share a stem.
		 */
		public final static int com_evridor_navui_fontsize_maneuver_list_item_exit_num=2131099742;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_firstname=2131099743;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_firstname_1=2131099744;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_secondname=2131099745;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_secondname_1=2131099746;
		/**
		 * Suffixes such as _1 and _3 are part of the name as written: secondname_1 is 2131099746
		 * and secondname_3 is 2131099747, with no _2 entry between them, so a suffix number does
		 * not predict a value.
		 */
		public final static int com_evridor_navui_fontsize_maneuver_list_item_secondname_3=2131099747;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_traffic_count=2131099748;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_traffic_delay=2131099749;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_traffic_delay_time=2131099750;
		public final static int com_evridor_navui_fontsize_maneuver_list_item_traffic_desc=2131099751;
		public final static int com_evridor_navui_fontsize_maneuver_list_nextturn=2131099752;
		public final static int com_evridor_navui_fontsize_medium=2131099753;
		/**
		 * All values are distinct compile-time constants, so several of them can serve as case
		 * labels in one switch statement; giving a new field a number already used here would turn
		 * such a switch into a duplicate-label compile error.
		 */
		public final static int com_evridor_navui_fontsize_medium_1=2131099754;
		public final static int com_evridor_navui_fontsize_medium_2=2131099755;
		public final static int com_evridor_navui_fontsize_medium_3=2131099756;
		/**
		 * Size words such as medium, medium_large, micro, small and xlarge are not ordered by
		 * size; each sits where its spelling falls, so medium_large is 2131099757, micro is
		 * 2131099759 and small is only reached at 2131099783.
		 */
		public final static int com_evridor_navui_fontsize_medium_large=2131099757;
		public final static int com_evridor_navui_fontsize_menu_item=2131099758;
		public final static int com_evridor_navui_fontsize_micro=2131099759;
		public final static int com_evridor_navui_fontsize_nav_retry_text=2131099760;
		public final static int com_evridor_navui_fontsize_navfooter_masterinfo=2131099761;
		public final static int com_evridor_navui_fontsize_navfooter_secondaryinfo=2131099762;
		public final static int com_evridor_navui_fontsize_nextmaneuver_exit=2131099763;
		public final static int com_evridor_navui_fontsize_nextmaneuver_exit_num=2131099764;
		public final static int com_evridor_navui_fontsize_nextmaneuver_firstname=2131099765;
		public final static int com_evridor_navui_fontsize_nextmaneuver_firstname_1=2131099766;
		public final static int com_evridor_navui_fontsize_nextmaneuver_nextturn=2131099767;
		public final static int com_evridor_navui_fontsize_nextmaneuver_nextturn_distance=2131099768;
		/**
		 * nextturn_distance and nextturn_distance_1 differ by one, 2131099768 and 2131099769; a
		 * reference that drops or adds the _1 still compiles and quietly picks up the other
		 * entry's identifier.
		 */
		public final static int com_evridor_navui_fontsize_nextmaneuver_nextturn_distance_1=2131099769;
		public final static int com_evridor_navui_fontsize_nextmaneuver_secondname=2131099770;
		public final static int com_evridor_navui_fontsize_nextmaneuver_secondname_1=2131099771;
		public final static int com_evridor_navui_fontsize_nextmaneuver_stackturn=2131099772;
		public final static int com_evridor_navui_fontsize_nextmaneuver_then=2131099773;
		public final static int com_evridor_navui_fontsize_nogps=2131099774;
		public final static int com_evridor_navui_fontsize_pedrecalc_line1=2131099775;
		public final static int com_evridor_navui_fontsize_pedrecalc_line2=2131099776;
		public final static int com_evridor_navui_fontsize_rtsbubble_routeinfo=2131099777;
		public final static int com_evridor_navui_fontsize_rtsheader_additioninfo=2131099778;
		public final static int com_evridor_navui_fontsize_rtsheader_roadname=2131099779;
		public final static int com_evridor_navui_fontsize_rtsheader_roadname_prefix=2131099780;
		/**
		 * rtsbubble_routeinfo at 2131099777 and rtsheader_routeinfo at 2131099781 share the
		 * routeinfo ending but are separate entries four apart; routeinfo_eta directly follows at
		 * 2131099782.
		 */
		public final static int com_evridor_navui_fontsize_rtsheader_routeinfo=2131099781;
		public final static int com_evridor_navui_fontsize_rtsheader_routeinfo_eta=2131099782;
		public final static int com_evridor_navui_fontsize_small=2131099783;
		public final static int com_evridor_navui_fontsize_tovheader_destination_address=2131099784;
		public final static int com_evridor_navui_fontsize_tovheader_destination_address1=2131099785;
		public final static int com_evridor_navui_fontsize_tovheader_destination_name=2131099786;
		public final static int com_evridor_navui_fontsize_tovheader_destination_name1=2131099787;
		public final static int com_evridor_navui_fontsize_uncertainmapheader_headtoward_text=2131099788;
		public final static int com_evridor_navui_fontsize_uncertainmapheader_majorroad_name=2131099789;
		public final static int com_evridor_navui_fontsize_xlarge=2131099790;
		public final static int com_evridor_navui_fontsize_xlarge_1=2131099791;
		/**
		 * xlarge_1 at 2131099791 closes the fontsize names, and the footer entries start right at
		 * 2131099792; no numbers are left free between groups, so a value alone does not show
		 * which group it belongs to.
		 */
		public final static int com_evridor_navui_footer_background_shadow_length=2131099792;
		public final static int com_evridor_navui_footer_bar_button_space=2131099793;
		public final static int com_evridor_navui_footer_bar_height=2131099794;
		public final static int com_evridor_navui_footer_bar_height1=2131099795;
		public final static int com_evridor_navui_footer_start_button_padding=2131099796;
		public final static int com_evridor_navui_laneguidance_marginbottom=2131099797;
		public final static int com_evridor_navui_laneguidance_margintop=2131099798;
		public final static int com_evridor_navui_laneguidance_margintop_1=2131099799;
		public final static int com_evridor_navui_loading_footer_height=2131099800;
		public final static int com_evridor_navui_loading_footer_height1=2131099801;
		/**
		 * The word minus in height_minus (2131099802) and height_minus1 (2131099803) changes
		 * nothing about the number itself, which is a positive identifier like every other value
		 * here.
		 */
		public final static int com_evridor_navui_loading_footer_height_minus=2131099802;
		public final static int com_evridor_navui_loading_footer_height_minus1=2131099803;
		public final static int com_evridor_navui_maneuver_list_item_headertext_padding=2131099804;
		public final static int com_evridor_navui_maneuver_list_item_headertext_padding_top=2131099805;
		public final static int com_evridor_navui_maneuver_list_item_headertext_padding_top_1=2131099806;
		public final static int com_evridor_navui_maneuver_list_item_headertext_padding_top_2=2131099807;
		public final static int com_evridor_navui_maneuver_list_item_height=2131099808;
		public final static int com_evridor_navui_maneuver_list_item_info_container_padding_right=2131099809;
		public final static int com_evridor_navui_maneuver_list_item_info_container_padding_top=2131099810;
		public final static int com_evridor_navui_maneuver_list_item_nextturn_distance_padding_top_1=2131099811;
		public final static int com_evridor_navui_maneuver_list_item_nextturn_turnicon_padding=2131099812;
		public final static int com_evridor_navui_maneuver_list_item_nextturn_width=2131099813;
		public final static int com_evridor_navui_maneuver_list_item_padding=2131099814;
		public final static int com_evridor_navui_maneuver_list_item_padding_1=2131099815;
		public final static int com_evridor_navui_maneuver_list_item_padding_top=2131099816;
		public final static int com_evridor_navui_maneuver_list_item_padding_top_1=2131099817;
		public final static int com_evridor_navui_maneuver_list_item_traffic_content_padding=2131099818;
		public final static int com_evridor_navui_maneuver_list_item_traffic_dropdown_margin_top=2131099819;
		public final static int com_evridor_navui_maneuver_list_item_traffic_dropdown_padding=2131099820;
		public final static int com_evridor_navui_maneuver_list_item_traffic_height=2131099821;
		public final static int com_evridor_navui_maneuver_list_item_traffic_icon_padding_left=2131099822;
		/**
		 * marginLeft mixes letter case; Java names are case-sensitive, so a reference spelled
		 * maneuver_list_marginleft will not compile against this field at 2131099823.
		 */
		public final static int com_evridor_navui_maneuver_list_marginLeft=2131099823;
		public final static int com_evridor_navui_maneuver_list_padding=2131099824;
		public final static int com_evridor_navui_maneuver_paddingTop=2131099825;
		public final static int com_evridor_navui_mapvisibleregion_marginbottom=2131099826;
		public final static int com_evridor_navui_mapvisibleregion_marginleft=2131099827;
		public final static int com_evridor_navui_mapvisibleregion_marginright=2131099828;
		public final static int com_evridor_navui_mapvisibleregion_margintop=2131099829;
		public final static int com_evridor_navui_menu_divider_height=2131099830;
		public final static int com_evridor_navui_menu_width=2131099831;
		public final static int com_evridor_navui_menuitem_vertical_padding=2131099832;
		public final static int com_evridor_navui_minimap_marginbottom=2131099833;
		public final static int com_evridor_navui_minimap_marginleft=2131099834;
		public final static int com_evridor_navui_minimap_nav_margin_top=2131099835;
		public final static int com_evridor_navui_nav_menu_padding_bottom=2131099836;
		public final static int com_evridor_navui_nav_retry_height=2131099837;
		/**
		 * The nav_retry layout entries from 2131099837 to 2131099840 sit far from
		 * fontsize_nav_retry_text at 2131099760, because font sizes share the fontsize part of
		 * their names; related entries are not always neighbours.
		 */
		public final static int com_evridor_navui_nav_retry_marginbottom=2131099838;
		public final static int com_evridor_navui_nav_retry_padding=2131099839;
		public final static int com_evridor_navui_nav_retry_width=2131099840;
		public final static int com_evridor_navui_navfooter_arriving_padding_right=2131099841;
		public final static int com_evridor_navui_navfooter_distance_padding_left=2131099842;
		public final static int com_evridor_navui_navfooter_distance_padding_right=2131099843;
		public final static int com_evridor_navui_navigation_avatar_to_screen_bottom=2131099844;
		public final static int com_evridor_navui_nextmaneuver_audio_toggle_padding=2131099845;
		public final static int com_evridor_navui_nextmaneuver_audio_toggle_padding_1=2131099846;
		public final static int com_evridor_navui_nextmaneuver_destination_header_padding=2131099847;
		public final static int com_evridor_navui_nextmaneuver_distance_layout_width=2131099848;
		public final static int com_evridor_navui_nextmaneuver_exit_container_padding_right=2131099849;
		public final static int com_evridor_navui_nextmaneuver_exit_container_padding_right_1=2131099850;
		public final static int com_evridor_navui_nextmaneuver_exit_container_padding_top=2131099851;
		public final static int com_evridor_navui_nextmaneuver_firstname_layout_margin_right=2131099852;
		public final static int com_evridor_navui_nextmaneuver_firstname_layout_margin_top=2131099853;
		public final static int com_evridor_navui_nextmaneuver_names_layout_margin_left=2131099854;
		public final static int com_evridor_navui_nextmaneuver_nextturn_distance_margin_left=2131099855;
		public final static int com_evridor_navui_nextmaneuver_nextturn_distance_margin_right=2131099856;
		public final static int com_evridor_navui_nextmaneuver_nextturn_distance_padding_top=2131099857;
		public final static int com_evridor_navui_nextmaneuver_nextturn_land_width=2131099858;
		public final static int com_evridor_navui_nextmaneuver_nextturn_layout_height=2131099859;
		public final static int com_evridor_navui_nextmaneuver_nextturn_layout_height_1=2131099860;
		public final static int com_evridor_navui_nextmaneuver_nextturn_layout_margin_left=2131099861;
		public final static int com_evridor_navui_nextmaneuver_nextturn_layout_margin_right=2131099862;
		public final static int com_evridor_navui_nextmaneuver_nextturn_turnicon_padding=2131099863;
		public final static int com_evridor_navui_nextmaneuver_nextturn_width=2131099864;
		public final static int com_evridor_navui_nextmaneuver_padding=2131099865;
		public final static int com_evridor_navui_nextmaneuver_padding_1=2131099866;
		public final static int com_evridor_navui_nextmaneuver_secondname_layout_margin_bottom=2131099867;
		public final static int com_evridor_navui_nextmaneuver_secondname_layout_margin_top=2131099868;
		public final static int com_evridor_navui_nextmaneuver_separator_height=2131099869;
		public final static int com_evridor_navui_nogps_marginbottom=2131099870;
		public final static int com_evridor_navui_nogps_margintop=2131099871;
		public final static int com_evridor_navui_nogps_padding_left=2131099872;
		public final static int com_evridor_navui_nogps_padding_right=2131099873;
		public final static int com_evridor_navui_nogps_padding_top=2131099874;
		public final static int com_evridor_navui_overlay_alert_marginbottom=2131099875;
		public final static int com_evridor_navui_pedrecalc_marginbottom=2131099876;
		public final static int com_evridor_navui_pedrecalc_padding=2131099877;
		public final static int com_evridor_navui_progressbar_indeterminate_margin_top=2131099878;
		public final static int com_evridor_navui_progressbar_margin_top=2131099879;
		public final static int com_evridor_navui_recalconcall_margintop=2131099880;
		/**
		 * rts_minimap_marginbottom1 and rts_minimap_marginleft1 (2131099881, 2131099882) carry a
		 * trailing 1 and have no unsuffixed rts_minimap partner here; the plain
		 * minimap_marginbottom at 2131099833 is a different constant.
		 */
		public final static int com_evridor_navui_rts_minimap_marginbottom1=2131099881;
		public final static int com_evridor_navui_rts_minimap_marginleft1=2131099882;
		/**
		 * The x and y offsets come as adjacent pairs, 2131099883 and 2131099884 for the anchor,
		 * then 2131099885 and 2131099886 for the text; all are plain ints, so using one
		 * coordinate's identifier in place of the other still compiles.
		 */
		public final static int com_evridor_navui_rtsbubble_anchor_offset_x=2131099883;
		public final static int com_evridor_navui_rtsbubble_anchor_offset_y=2131099884;
		public final static int com_evridor_navui_rtsbubble_text_offset_x=2131099885;
		public final static int com_evridor_navui_rtsbubble_text_offset_y=2131099886;
		public final static int com_evridor_navui_rtsheader_additionalinfo_margin_left=2131099887;
		public final static int com_evridor_navui_rtsheader_additionalinfo_margin_top=2131099888;
		public final static int com_evridor_navui_rtsheader_additionalinfo_padding=2131099889;
		public final static int com_evridor_navui_rtsheader_cancel_button_padding=2131099890;
		public final static int com_evridor_navui_rtsheader_firstline_minheight=2131099891;
		public final static int com_evridor_navui_rtsheader_height=2131099892;
		public final static int com_evridor_navui_rtsheader_imagebutton_horizontal_padding=2131099893;
		public final static int com_evridor_navui_rtsheader_indicator_margin=2131099894;
		public final static int com_evridor_navui_rtsheader_indicator_marginbottom=2131099895;
		public final static int com_evridor_navui_rtsheader_item_height=2131099896;
		public final static int com_evridor_navui_rtsheader_padding=2131099897;
		public final static int com_evridor_navui_rtsheader_right_imagebutton_horizontal_padding=2131099898;
		public final static int com_evridor_navui_rtsheader_routeinfo_container_height=2131099899;
		public final static int com_evridor_navui_rtsheader_routeinfo_container_width=2131099900;
		public final static int com_evridor_navui_rtsheader_routeinfo_divider_height=2131099901;
		public final static int com_evridor_navui_rtsheader_routeinfo_divider_width=2131099902;
		public final static int com_evridor_navui_rtsheader_routeinfo_eta_padding=2131099903;
		public final static int com_evridor_navui_rtsheader_routeinfo_margin_left=2131099904;
		public final static int com_evridor_navui_rtsheader_routeinfo_margin_right=2131099905;
		public final static int com_evridor_navui_rtsheader_routeoptions_padding=2131099906;
		public final static int com_evridor_navui_rtsheader_routetext_padding=2131099907;
		public final static int com_evridor_navui_rtsheader_routetext_padding_top=2131099908;
		public final static int com_evridor_navui_rtsheader_table_height=2131099909;
		public final static int com_evridor_navui_rtsheader_traffic_indicator_margin=2131099910;
		public final static int com_evridor_navui_sar_padding=2131099911;
		public final static int com_evridor_navui_speedlimits_height=2131099912;
		public final static int com_evridor_navui_speedlimits_marginbottom=2131099913;
		public final static int com_evridor_navui_speedlimits_marginright=2131099914;
		public final static int com_evridor_navui_speedlimits_width=2131099915;
		public final static int com_evridor_navui_stackedmaneuver_margintop=2131099916;
		public final static int com_evridor_navui_stackedmaneuver_padding=2131099917;
		public final static int com_evridor_navui_stackedmaneuver_stackturn_height=2131099918;
		public final static int com_evridor_navui_stackedmaneuver_stackturn_width=2131099919;
		public final static int com_evridor_navui_toast_shadow_length=2131099920;
		public final static int com_evridor_navui_tovheader_height=2131099921;
		public final static int com_evridor_navui_tovheader_info_container_marginleft=2131099922;
		public final static int com_evridor_navui_tovheader_info_container_marginright=2131099923;
		public final static int com_evridor_navui_tovheader_padding=2131099924;
		/**
		 * tovheader_padding at 2131099924 is followed by paddingLeft, paddingRight and paddingTop
		 * at 2131099925 to 2131099927; each mixed-case name must be written exactly, and each is
		 * its own identifier, not a part of tovheader_padding.
		 */
		public final static int com_evridor_navui_tovheader_paddingLeft=2131099925;
		public final static int com_evridor_navui_tovheader_paddingRight=2131099926;
		public final static int com_evridor_navui_tovheader_paddingTop=2131099927;
		public final static int com_evridor_navui_traffic_background_shadow_length=2131099928;
		public final static int com_evridor_navui_traffic_background_shadow_length_minus=2131099929;
		public final static int com_evridor_navui_uncertainmap_height=2131099930;
		public final static int com_evridor_navui_uncertainmap_padding=2131099931;
		public final static int com_evridor_navui_widget_headertext_margin_left=2131099932;
		public final static int com_evridor_navui_widget_headertext_padding_bottom=2131099933;
		public final static int com_evridor_navui_widget_headertext_padding_right=2131099934;
		public final static int com_evridor_navui_widget_headertext_padding_top=2131099935;
		/**
		 * Among roadname paddings, bottom has only _1 and _3 (2131099936, 2131099937) while top
		 * has _1 through _3 (2131099938 to 2131099940); a reference to a bottom_2 name would not
		 * compile, because no such field exists.
		 */
		public final static int com_evridor_navui_widget_maneuver_list_roadname_padding_bottom_1=2131099936;
		public final static int com_evridor_navui_widget_maneuver_list_roadname_padding_bottom_3=2131099937;
		public final static int com_evridor_navui_widget_maneuver_list_roadname_padding_top_1=2131099938;
		public final static int com_evridor_navui_widget_maneuver_list_roadname_padding_top_2=2131099939;
		public final static int com_evridor_navui_widget_maneuver_list_roadname_padding_top_3=2131099940;
		public final static int com_evridor_navui_widget_padding=2131099941;
		public final static int com_evridor_navui_widget_padding_without_shadow=2131099942;
		public final static int com_evridor_navui_widget_padding_without_shadow_1=2131099943;
		public final static int com_evridor_navui_widget_routeoption_table_width=2131099944;
		public final static int com_evridor_navui_widget_rtsheader_additionalinfo_margin_horizontal=2131099945;
		public final static int com_evridor_navui_widget_rtsheader_additionalinfo_margin_top=2131099946;
		public final static int com_evridor_navui_widget_rtsheader_edge_padding=2131099947;
		public final static int com_evridor_navui_widget_rtsheader_info_height=2131099948;
		/**
		 * The navui names end with widget_rtsheader_info_height at 2131099948, and the
		 * notification names continue at 2131099949 with no gap between the two groups.
		 */
		public final static int com_evridor_notification_counter_min_width=2131099949;
		public final static int com_evridor_notification_fontsize_counter=2131099950;
		public final static int com_evridor_notification_undo_popup_margin_landscape=2131099951;
		public final static int com_evridor_notification_undo_popup_margin_portrait=2131099952;
		public final static int com_evridor_notification_updo_panel_height=2131099953;
		public final static int com_evridor_notification_updo_panel_margin_bottom=2131099954;
		/**
		 * Six notikit font size entries run from 2131099955 to 2131099960; detail and list item
		 * title and subtitle sizes are separate identifiers even where the names differ by a
		 * single word.
		 */
		public final static int com_evridor_notikit_detail_text_fontsize=2131099955;
		public final static int com_evridor_notikit_detail_title_fontsize=2131099956;
		public final static int com_evridor_notikit_list_item_subtitle_fontsize=2131099957;
		public final static int com_evridor_notikit_list_item_title_fontsize=2131099958;
		public final static int com_evridor_notikit_message_content_fontsize=2131099959;
		/**
		 * Prefixed entries span 2131099741 to this value, 2131099960, which is 220 fields, one for
		 * each declaration from the first field down to this one.
		 */
		public final static int com_evridor_notikit_message_title_fontsize=2131099960;
		/**
		 * Names without the com_evridor prefix come after all prefixed names in the sort.
		 * Their values still continue the same run, starting at 2131099961.
		 */
		public final static int compass_icon_xpos_for_land=2131099961;
		/**
		 * Unprefixed names number 17, from 2131099961 to 2131099977, so the class holds 220 + 17 =
		 * 237 values; the four compass entries pair land and port with x and y, and any two of
		 * them can be swapped without a compile error.
		 */
		public final static int compass_icon_xpos_for_port=2131099962;
		public final static int compass_icon_ypos_for_land=2131099963;
		public final static int compass_icon_ypos_for_port=2131099964;
		/**
		 * The seven detail entries run from 2131099965 to 2131099971; detail_space and its
		 * center_offset, extend and land variants are four separate identifiers.
		 */
		public final static int detail_margin=2131099965;
		public final static int detail_menu_height=2131099966;
		public final static int detail_menu_width=2131099967;
		public final static int detail_space=2131099968;
		public final static int detail_space_center_offset=2131099969;
		public final static int detail_space_extend=2131099970;
		public final static int detail_space_land=2131099971;
		/**
		 * The doppler entries run from 2131099972 to the end of the class, six fields in all, with
		 * bar, color and layer item names kept side by side.
		 */
		public final static int doppler_bar_height=2131099972;
		public final static int doppler_color_padding_bottom=2131099973;
		public final static int doppler_color_padding_right=2131099974;
		public final static int doppler_layer_item_first_width=2131099975;
		public final static int doppler_layer_item_height=2131099976;
		/**
		 * Highest value in the class. Since values rise by one per field with no gaps, 2131099977
		 * minus 2131099741 is 236, the offset of this last of 237 fields.
		 */
		public final static int doppler_layer_item_margin_bottom=2131099977;
	}
}
