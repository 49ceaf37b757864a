/*
 * Holds integer identifiers in two nested tables and has no logic of its own. Styleable pairs each
 * int[] of IDs with int constants whose values are zero-based positions in that array, so a caller
 * reads an entry as array[index]. Style gives one hex int per named style, used directly rather
 * than as a slot. Every int constant here has a literal initializer, so it is a compile-time
 * constant that Java copies into each class compiled against it; changing a value only takes
 * effect in callers once they are recompiled. The arrays are not constant expressions and are read
 * at run time.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * Only namespaces the two nested tables and declares no members of its own; being final, it cannot
 * be subclassed to add or shadow constants.
 */
public final class ResourceIds {
    /**
     * Each group is an int[] followed by constants named Group_attr whose values are slots in that
     * array, not IDs. For example, SignInButton[SignInButton_colorScheme] is SignInButton[1],
     * which is 2130968589. An index is only meaningful against the array declared just above it,
     * and every group's indices run from 0 up to its length minus one with no gaps.
     */
    public static final class Styleable {
        /**
         * Single-element array, so 0 is its only valid index; any other index used against it
         * throws ArrayIndexOutOfBoundsException.
         */
        public static final int[] CardViewAttrs = {
                2130968617
        };
        /**
         * Selects slot 0, i.e. 2130968617, which is the largest value held in any Styleable array
         * in this class.
         */
        public static final int CardViewAttrs_top = 0;
        /**
         * Three values listed in ascending order, matched one-to-one by the three index constants
         * below. Inserting a value ahead of an existing one shifts every later slot, so the
         * constants after it would have to be renumbered in the same change or they would silently
         * read the neighbouring ID.
         */
        public static final int[] CostomStaggeredGridView = {
                2130968590, 2130968593, 2130968609
        };
        public static final int CostomStaggeredGridView_columnNumber = 0;
        public static final int CostomStaggeredGridView_drawSelectorOnTop = 1;
        /**
         * Slot 2, so CostomStaggeredGridView[2] yields 2130968609, the last and largest entry of
         * this array.
         */
        public static final int CostomStaggeredGridView_minColumnWidth = 2;
        /**
         * Indices 1 and 2 below select the adjacent values 2130968599 and 2130968600, and index 0
         * selects 2130968588.
         */
        public static final int[] LoadingImageView = {
                2130968588, 2130968599, 2130968600
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
         * Groups with the com_evridor_navui_ prefix follow the same pattern. Each index constant
         * repeats its full group name as a prefix, so the name alone tells which array the
         * constant may be used with.
         */
        public static final int[] com_evridor_navui_loadingfooter = {
                2130968607, 2130968608
        };
        public static final int com_evridor_navui_loadingfooter_ltk_nkui_indeterminate = 0;
        /**
         * Slot 1, selecting 2130968608; the index constants list their names in the same order as
         * the array slots.
         */
        public static final int com_evridor_navui_loadingfooter_ltk_nkui_loadingtext = 1;
        public static final int[] com_evridor_navui_minimapview = {
                2130968591
        };
        public static final int com_evridor_navui_minimapview_content = 0;
        /**
         * Largest group here, with five entries and indices 0 through 4.
         */
        public static final int[] com_evridor_navui_nextturnview = {
                2130968601, 2130968602, 2130968610, 2130968611, 2130968616
        };
        public static final int com_evridor_navui_nextturnview_lg_highlightColor = 0;
        public static final int com_evridor_navui_nextturnview_lg_nonhighlightColor = 1;
        /**
         * Its value 2 is a position in the array, not a mode value; nextturnview[2] is 2130968610.
         */
        public static final int com_evridor_navui_nextturnview_mode = 2;
        /**
         * Slot 3, so nextturnview[3] reads 2130968611.
         */
        public static final int com_evridor_navui_nextturnview_nextTurnColor = 3;
        /**
         * Last slot; nextturnview[4] is 2130968616.
         */
        public static final int com_evridor_navui_nextturnview_textSize = 4;
        /**
         * Split over two lines purely for layout; the length is still four and indices 0 to 3
         * below map to the values in written order.
         */
        public static final int[] com_evridor_navui_slidingdrawerlayout = {
                2130968603, 2130968604, 2130968605,
                2130968606
        };
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_allowSingleTap = 0;
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_drawer_handle = 1;
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_flingTriggerProportion = 2;
        /**
         * Slot 3 is the last entry, 2130968606; the four values here are consecutive integers from
         * 2130968603.
         */
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_flingTriggerVelocity = 3;
        /**
         * The two values are far apart numerically, but indices follow array position, not numeric
         * distance: slot 0 is 2130968596 and slot 1 is 2130968615.
         */
        public static final int[] com_evridor_navui_slidinglayout = {
                2130968596, 2130968615
        };
        public static final int com_evridor_navui_slidinglayout_expand = 0;
        public static final int com_evridor_navui_slidinglayout_slidingOffset = 1;
        /**
         * One-element group; SearchUIKit_editable = 0 is its only index.
         */
        public static final int[] SearchUIKit = {
                2130968595
        };
        public static final int SearchUIKit_editable = 0;
        /**
         * Three entries in ascending order, with index constants 0 to 2 following the same order.
         */
        public static final int[] SignInButton = {
                2130968586, 2130968589, 2130968612
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        /**
         * Slot 2 selects 2130968612.
         */
        public static final int SignInButton_scopeUris = 2;
        public static final int[] com_evridor_navui_footerlayout = {
                2130968587
        };
        /**
         * Slot 0 selects 2130968587, the only entry of footerlayout.
         */
        public static final int com_evridor_navui_footerlayout_centerLayout = 0;
        /**
         * Three consecutive values followed by 2130968592. The first three index constants map to
         * the consecutive run, and the fourth, contentLayout, maps to the last value.
         */
        public static final int[] com_evridor_navui_switchview = {
                2130968578, 2130968579, 2130968580, 2130968592
        };
        public static final int com_evridor_navui_switchview_animSwitchIn = 0;
        public static final int com_evridor_navui_switchview_animSwitchOut = 1;
        public static final int com_evridor_navui_switchview_backContentLayout = 2;
        /**
         * Reads slot 3, i.e. 2130968592, the largest entry of switchview.
         */
        public static final int com_evridor_navui_switchview_contentLayout = 3;
    }

    /**
     * Unlike Styleable, this table has no arrays and no index constants. Each int is a
     * self-contained value named after a style, written in hex, and distinct from every other
     * constant in this table.
     */
    public static final class Style {
        /**
         * AppBaseTheme and AppTheme take 0x7f0e0001 and 0x7f0e0002, but the next constant jumps to
         * 0x7f0e0006. Code must not treat Style values as one dense range or derive one constant
         * from another by a fixed offset.
         */
        public static final int AppBaseTheme = 0x7f0e0001;
        public static final int AppTheme = 0x7f0e0002;
        /**
         * From here to the end, each line takes the value one above the previous line: 0x7f0e0006
         * here through 0x7f0e00c7 on the last line, which makes 194 constants in declaration
         * order.
         */
        public static final int com_evridor_billing_apptheme = 0x7f0e0006;
        public static final int com_evridor_billing_feature_gallery_caption_style = 0x7f0e0007;
        public static final int com_evridor_billing_feature_gallery_header_style = 0x7f0e0008;
        public static final int com_evridor_billing_feature_gallery_style = 0x7f0e0009;
        public static final int com_evridor_billing_purchase_offer_caption_style = 0x7f0e000a;
        public static final int com_evridor_billing_purchase_offer_header_style = 0x7f0e000b;
        public static final int com_evridor_billing_purchase_offer_thumbnail = 0x7f0e000c;
        public static final int com_evridor_billing_screen_header_title_style = 0x7f0e000d;
        public static final int com_evridor_billing_text_style = 0x7f0e000e;
        public static final int com_evridor_evridor_counter_text_style = 0x7f0e000f;
        public static final int com_evridor_evridor_notification_text = 0x7f0e0010;
        public static final int com_evridor_evridor_notification_time = 0x7f0e0011;
        public static final int com_evridor_evridor_notification_title = 0x7f0e0012;
        public static final int com_evridor_navui_alert_style = 0x7f0e0013;
        public static final int com_evridor_navui_arrivalheader_destination_address_style = 0x7f0e0014;
        public static final int com_evridor_navui_arrivalheader_destination_address_style_base = 0x7f0e0015;
        public static final int com_evridor_navui_arrivalheader_destination_name_style = 0x7f0e0016;
        public static final int com_evridor_navui_arrivalheader_layout_style = 0x7f0e0017;
        /**
         * Suffixes such as _1, _2, _3 and _base are part of the name only. Each is a separate
         * constant with its own value, and nothing in this class links a suffixed name to its
         * unsuffixed form.
         */
        public static final int com_evridor_navui_arrivalheader_layout_style_1 = 0x7f0e0018;
        public static final int com_evridor_navui_arrivalheader_layout_style_2 = 0x7f0e0019;
        public static final int com_evridor_navui_arrivalheader_layout_style_3 = 0x7f0e001a;
        public static final int com_evridor_navui_arrivalheader_style = 0x7f0e001b;
        public static final int com_evridor_navui_arrivalheader_style_1 = 0x7f0e001c;
        public static final int com_evridor_navui_arrivalheader_style_base = 0x7f0e001d;
        public static final int com_evridor_navui_arrivalheader_style_base_1 = 0x7f0e001e;
        /**
         * current_heading and currentheading are different names with different values, 0x7f0e001f
         * and 0x7f0e0020.
         */
        public static final int com_evridor_navui_current_heading_style = 0x7f0e001f;
        public static final int com_evridor_navui_currentheading_divider_style = 0x7f0e0020;
        public static final int com_evridor_navui_currentroad_name_style = 0x7f0e0021;
        public static final int com_evridor_navui_currentroad_style = 0x7f0e0022;
        public static final int com_evridor_navui_currentroad_style_base = 0x7f0e0023;
        public static final int com_evridor_navui_currentspeed_style = 0x7f0e0024;
        public static final int com_evridor_navui_currentspeed_text_style = 0x7f0e0025;
        public static final int com_evridor_navui_currentspeed_unit_style = 0x7f0e0026;
        public static final int com_evridor_navui_destination_header_name_style = 0x7f0e0027;
        public static final int com_evridor_navui_destination_header_routename_style = 0x7f0e0028;
        public static final int com_evridor_navui_destination_header_routename_style_base = 0x7f0e0029;
        public static final int com_evridor_navui_detour_retry_text_style = 0x7f0e002a;
        public static final int com_evridor_navui_error_handle_text_style = 0x7f0e002b;
        public static final int com_evridor_navui_footer_bar_nodrawer_style = 0x7f0e002c;
        public static final int com_evridor_navui_footer_bar_nodrawer_style_1 = 0x7f0e002d;
        public static final int com_evridor_navui_footer_bar_style = 0x7f0e002e;
        public static final int com_evridor_navui_footer_bar_style_1 = 0x7f0e002f;
        public static final int com_evridor_navui_footer_font_style = 0x7f0e0030;
        public static final int com_evridor_navui_footer_font_style_1 = 0x7f0e0031;
        public static final int com_evridor_navui_footer_image_leftbutton_style = 0x7f0e0032;
        /**
         * The suffix 1 without an underscore forms yet another distinct name; style1 here is
         * 0x7f0e0033, one above the plain style at 0x7f0e0032.
         */
        public static final int com_evridor_navui_footer_image_leftbutton_style1 = 0x7f0e0033;
        public static final int com_evridor_navui_footer_image_rightbutton_style = 0x7f0e0034;
        public static final int com_evridor_navui_footer_image_rightbutton_style1 = 0x7f0e0035;
        public static final int com_evridor_navui_laneguidance_bottom_view_style = 0x7f0e0036;
        public static final int com_evridor_navui_laneguidance_style = 0x7f0e0037;
        public static final int com_evridor_navui_laneguidance_style_base = 0x7f0e0038;
        public static final int com_evridor_navui_laneguidance_subview_style = 0x7f0e0039;
        public static final int com_evridor_navui_laneguidance_top_view_style = 0x7f0e003a;
        /**
         * The _0 and _1 suffixes are consecutive values, 0x7f0e003b and 0x7f0e003c, with no
         * arithmetic meaning beyond that.
         */
        public static final int com_evridor_navui_laneguidance_turnview_container_style_0 = 0x7f0e003b;
        public static final int com_evridor_navui_laneguidance_turnview_container_style_1 = 0x7f0e003c;
        public static final int com_evridor_navui_loading_footer_style = 0x7f0e003d;
        public static final int com_evridor_navui_loading_footer_style1 = 0x7f0e003e;
        public static final int com_evridor_navui_maneuver_list_footer_layout_style = 0x7f0e003f;
        public static final int com_evridor_navui_maneuver_list_header_additionalinfo_text_style = 0x7f0e0040;
        public static final int com_evridor_navui_maneuver_list_header_layout_style = 0x7f0e0041;
        public static final int com_evridor_navui_maneuver_list_header_layout_style_1 = 0x7f0e0042;
        public static final int com_evridor_navui_maneuver_list_header_roadname_style = 0x7f0e0043;
        public static final int com_evridor_navui_maneuver_list_header_roadname_style_1 = 0x7f0e0044;
        public static final int com_evridor_navui_maneuver_list_header_text_style = 0x7f0e0045;
        public static final int com_evridor_navui_maneuver_list_header_text_style_1 = 0x7f0e0046;
        public static final int com_evridor_navui_maneuver_list_item_container_style = 0x7f0e0047;
        public static final int com_evridor_navui_maneuver_list_item_destination_secondname_style = 0x7f0e0048;
        public static final int com_evridor_navui_maneuver_list_item_destination_secondname_style_1 = 0x7f0e0049;
        /**
         * _3 directly follows _1 in value (0x7f0e0049 then 0x7f0e004a), so a suffix number says
         * nothing about a value's distance from the base name.
         */
        public static final int com_evridor_navui_maneuver_list_item_destination_secondname_style_3 = 0x7f0e004a;
        public static final int com_evridor_navui_maneuver_list_item_destnation_firstname_style = 0x7f0e004b;
        public static final int com_evridor_navui_maneuver_list_item_destnation_firstname_style_1 = 0x7f0e004c;
        public static final int com_evridor_navui_maneuver_list_item_distance_style = 0x7f0e004d;
        public static final int com_evridor_navui_maneuver_list_item_distance_style_1 = 0x7f0e004e;
        public static final int com_evridor_navui_maneuver_list_item_distance_style_3 = 0x7f0e004f;
        public static final int com_evridor_navui_maneuver_list_item_exit_layout_style = 0x7f0e0050;
        public static final int com_evridor_navui_maneuver_list_item_exit_layout_style_1 = 0x7f0e0051;
        public static final int com_evridor_navui_maneuver_list_item_exit_num_style = 0x7f0e0052;
        public static final int com_evridor_navui_maneuver_list_item_exit_style = 0x7f0e0053;
        public static final int com_evridor_navui_maneuver_list_item_firstname_style = 0x7f0e0054;
        public static final int com_evridor_navui_maneuver_list_item_firstname_style_1 = 0x7f0e0055;
        public static final int com_evridor_navui_maneuver_list_item_info_container_style = 0x7f0e0056;
        public static final int com_evridor_navui_maneuver_list_item_info_layout_style = 0x7f0e0057;
        public static final int com_evridor_navui_maneuver_list_item_info_layout_style_1 = 0x7f0e0058;
        public static final int com_evridor_navui_maneuver_list_item_info_layout_style_3 = 0x7f0e0059;
        public static final int com_evridor_navui_maneuver_list_item_layout_style = 0x7f0e005a;
        public static final int com_evridor_navui_maneuver_list_item_layout_style_1 = 0x7f0e005b;
        public static final int com_evridor_navui_maneuver_list_item_layout_style_3 = 0x7f0e005c;
        public static final int com_evridor_navui_maneuver_list_item_nextturn_layout_style = 0x7f0e005d;
        /**
         * style1, without an underscore, is a separate constant from the style_1 spelling used
         * elsewhere.
         */
        public static final int com_evridor_navui_maneuver_list_item_nextturn_layout_style1 = 0x7f0e005e;
        public static final int com_evridor_navui_maneuver_list_item_secondname_style = 0x7f0e005f;
        public static final int com_evridor_navui_maneuver_list_item_secondname_style_1 = 0x7f0e0060;
        public static final int com_evridor_navui_maneuver_list_item_secondname_style_3 = 0x7f0e0061;
        public static final int com_evridor_navui_maneuver_list_item_traffic_delay_style = 0x7f0e0062;
        public static final int com_evridor_navui_maneuver_list_item_traffic_delay_time_style = 0x7f0e0063;
        public static final int com_evridor_navui_maneuver_list_item_traffic_desc_style = 0x7f0e0064;
        public static final int com_evridor_navui_maneuver_list_item_traffic_dropdown_style = 0x7f0e0065;
        public static final int com_evridor_navui_maneuver_list_item_traffic_icon_style = 0x7f0e0066;
        public static final int com_evridor_navui_maneuver_list_routeinfo_layout_style = 0x7f0e0067;
        /**
         * The plain, _1 and _2 forms of maneuver_list_style are three consecutive values,
         * 0x7f0e0068 to 0x7f0e006a.
         */
        public static final int com_evridor_navui_maneuver_list_style = 0x7f0e0068;
        public static final int com_evridor_navui_maneuver_list_style_1 = 0x7f0e0069;
        public static final int com_evridor_navui_maneuver_list_style_2 = 0x7f0e006a;
        public static final int com_evridor_navui_maneuver_list_traffic_item_style = 0x7f0e006b;
        public static final int com_evridor_navui_maneuver_list_traffic_layout_info_style = 0x7f0e006c;
        public static final int com_evridor_navui_menu_item_style = 0x7f0e006d;
        public static final int com_evridor_navui_menu_item_style_1 = 0x7f0e006e;
        public static final int com_evridor_navui_menu_style = 0x7f0e006f;
        public static final int com_evridor_navui_menu_style_1 = 0x7f0e0070;
        public static final int com_evridor_navui_minimap_locateme_image_style = 0x7f0e0071;
        public static final int com_evridor_navui_minimap_locateme_style = 0x7f0e0072;
        public static final int com_evridor_navui_minimap_nav_image_style = 0x7f0e0073;
        public static final int com_evridor_navui_minimap_nav_style = 0x7f0e0074;
        public static final int com_evridor_navui_minimap_nav_traffic_style = 0x7f0e0075;
        public static final int com_evridor_navui_minimap_overview_image_style = 0x7f0e0076;
        public static final int com_evridor_navui_minimap_overview_style = 0x7f0e0077;
        public static final int com_evridor_navui_minimap_ped_image_style = 0x7f0e0078;
        public static final int com_evridor_navui_minimap_ped_style = 0x7f0e0079;
        public static final int com_evridor_navui_minimap_rts_image_style = 0x7f0e007a;
        public static final int com_evridor_navui_minimap_rts_style = 0x7f0e007b;
        public static final int com_evridor_navui_minimap_style = 0x7f0e007c;
        public static final int com_evridor_navui_minimap_unlocked_image_style = 0x7f0e007d;
        public static final int com_evridor_navui_minimap_unlocked_style = 0x7f0e007e;
        public static final int com_evridor_navui_nav_retry_text_style = 0x7f0e007f;
        public static final int com_evridor_navui_navfooter_arriving_style = 0x7f0e0080;
        public static final int com_evridor_navui_navfooter_container_style = 0x7f0e0081;
        /**
         * Suffix 2 without an underscore; it is still just the next value after container_style.
         */
        public static final int com_evridor_navui_navfooter_container_style2 = 0x7f0e0082;
        public static final int com_evridor_navui_navfooter_distance_style = 0x7f0e0083;
        public static final int com_evridor_navui_navfooter_distance_style_1 = 0x7f0e0084;
        public static final int com_evridor_navui_navfooter_time_style = 0x7f0e0085;
        public static final int com_evridor_navui_navfooter_time_style_1 = 0x7f0e0086;
        public static final int com_evridor_navui_nextmaneuver_audio_toggle_style = 0x7f0e0087;
        public static final int com_evridor_navui_nextmaneuver_audio_toggle_style_1 = 0x7f0e0088;
        public static final int com_evridor_navui_nextmaneuver_exit_layout_style = 0x7f0e0089;
        public static final int com_evridor_navui_nextmaneuver_exit_num_style = 0x7f0e008a;
        public static final int com_evridor_navui_nextmaneuver_exit_style = 0x7f0e008b;
        /**
         * The land variants are ordinary constants in the same sequence, with no separate range of
         * their own.
         */
        public static final int com_evridor_navui_nextmaneuver_firstname_land_style_1 = 0x7f0e008c;
        public static final int com_evridor_navui_nextmaneuver_firstname_style = 0x7f0e008d;
        public static final int com_evridor_navui_nextmaneuver_firstname_style_1 = 0x7f0e008e;
        public static final int com_evridor_navui_nextmaneuver_firstname_style_base = 0x7f0e008f;
        public static final int com_evridor_navui_nextmaneuver_firstname_style_base_1 = 0x7f0e0090;
        public static final int com_evridor_navui_nextmaneuver_layout_style = 0x7f0e0091;
        public static final int com_evridor_navui_nextmaneuver_layout_style_1 = 0x7f0e0092;
        public static final int com_evridor_navui_nextmaneuver_layout_style_base = 0x7f0e0093;
        public static final int com_evridor_navui_nextmaneuver_layout_style_base_1 = 0x7f0e0094;
        public static final int com_evridor_navui_nextmaneuver_nextturn_distance_style = 0x7f0e0095;
        public static final int com_evridor_navui_nextmaneuver_nextturn_distance_style_1 = 0x7f0e0096;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_land_style_1 = 0x7f0e0097;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_style = 0x7f0e0098;
        public static final int com_evridor_navui_nextmaneuver_nextturn_layout_style_1 = 0x7f0e0099;
        public static final int com_evridor_navui_nextmaneuver_roadname_land_style_1 = 0x7f0e009a;
        public static final int com_evridor_navui_nextmaneuver_roadname_land_style_2 = 0x7f0e009b;
        public static final int com_evridor_navui_nextmaneuver_roadname_style_1 = 0x7f0e009c;
        public static final int com_evridor_navui_nextmaneuver_secondname_land_style_1 = 0x7f0e009d;
        public static final int com_evridor_navui_nextmaneuver_secondname_style = 0x7f0e009e;
        public static final int com_evridor_navui_nextmaneuver_secondname_style_1 = 0x7f0e009f;
        public static final int com_evridor_navui_nextmaneuver_secondname_style_base = 0x7f0e00a0;
        public static final int com_evridor_navui_nextmaneuver_secondname_style_base_1 = 0x7f0e00a1;
        public static final int com_evridor_navui_nextmaneuver_stackturn_layout_style = 0x7f0e00a2;
        public static final int com_evridor_navui_nextmaneuver_stackturn_then_style = 0x7f0e00a3;
        /**
         * nextmaneuver_style, its _1 form and its _base form take the three consecutive values
         * 0x7f0e00a4 to 0x7f0e00a6.
         */
        public static final int com_evridor_navui_nextmaneuver_style = 0x7f0e00a4;
        public static final int com_evridor_navui_nextmaneuver_style_1 = 0x7f0e00a5;
        public static final int com_evridor_navui_nextmaneuver_style_base = 0x7f0e00a6;
        public static final int com_evridor_navui_nogps_style = 0x7f0e00a7;
        public static final int com_evridor_navui_offroute_header_layout_style = 0x7f0e00a8;
        public static final int com_evridor_navui_pedrecalc_style = 0x7f0e00a9;
        public static final int com_evridor_navui_pedrecalc_text_container_style = 0x7f0e00aa;
        public static final int com_evridor_navui_progressbar_style = 0x7f0e00ab;
        public static final int com_evridor_navui_progressbar_style1 = 0x7f0e00ac;
        public static final int com_evridor_navui_recalc_on_call_style = 0x7f0e00ad;
        public static final int com_evridor_navui_routeselect_footer_style = 0x7f0e00ae;
        public static final int com_evridor_navui_routeselect_table_divider_style = 0x7f0e00af;
        public static final int com_evridor_navui_routeselectheader_cancel_icon_style = 0x7f0e00b0;
        public static final int com_evridor_navui_routeselectheader_flipper_view_style = 0x7f0e00b1;
        public static final int com_evridor_navui_routeselectheader_indicator_container_style = 0x7f0e00b2;
        public static final int com_evridor_navui_routeselectheader_indicator_style = 0x7f0e00b3;
        public static final int com_evridor_navui_routeselectheader_layout_style = 0x7f0e00b4;
        public static final int com_evridor_navui_routeselectheader_routeoptions_btn_style = 0x7f0e00b5;
        public static final int com_evridor_navui_routeselectheader_style = 0x7f0e00b6;
        public static final int com_evridor_navui_routeselectheader_style_base = 0x7f0e00b7;
        /**
         * The rtsfooter and rtsheader groups continue the same one-per-line numbering without a
         * break.
         */
        public static final int com_evridor_navui_rtsfooter_startbutton_container_style = 0x7f0e00b8;
        public static final int com_evridor_navui_rtsfooter_startbutton_icon_style = 0x7f0e00b9;
        public static final int com_evridor_navui_rtsfooter_startbutton_style = 0x7f0e00ba;
        public static final int com_evridor_navui_rtsfooter_startbutton_style_1 = 0x7f0e00bb;
        public static final int com_evridor_navui_rtsheader_additioninfo_text_style = 0x7f0e00bc;
        public static final int com_evridor_navui_rtsheader_image_button_right_style = 0x7f0e00bd;
        public static final int com_evridor_navui_rtsheader_image_button_style = 0x7f0e00be;
        public static final int com_evridor_navui_rtsheader_item_container_style = 0x7f0e00bf;
        public static final int com_evridor_navui_rtsheader_roadinfo_container_style = 0x7f0e00c0;
        public static final int com_evridor_navui_rtsheader_roadname_container_style = 0x7f0e00c1;
        public static final int com_evridor_navui_rtsheader_roadname_style = 0x7f0e00c2;
        public static final int com_evridor_navui_rtsheader_routeinfo_distance_style = 0x7f0e00c3;
        public static final int com_evridor_navui_rtsheader_routeinfo_divider_style = 0x7f0e00c4;
        public static final int com_evridor_navui_rtsheader_routeinfo_eta_style = 0x7f0e00c5;
        public static final int com_evridor_navui_rtsheader_routeinfo_eta_time_style = 0x7f0e00c6;
        /**
         * Last and largest Style value, 0x7f0e00c7. Reordering or inserting lines above it changes
         * no existing value, because each constant holds its own literal rather than a computed
         * offset.
         */
        public static final int com_evridor_navui_rtsheader_routeinfo_style = 0x7f0e00c7;
    }
}
