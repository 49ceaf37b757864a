/*
 * Holds integer identifiers as compile-time constants in three nested classes and has no behaviour
 * of its own. BoolResources has two IDs and Style has a long run of IDs. Styleable pairs int
 * arrays of attribute IDs with int constants: each constant whose name starts with an array's name
 * is a zero-based position in that array, so array[constant] yields one attribute ID. Across all
 * fourteen arrays, each of the 44 IDs from 0x7f040000 to 0x7f04002b appears exactly once, and each
 * array lists its IDs in ascending order.
 */
package com.jalnetec.app.nexgen;

/**
 * Resource identifier constants for XML resources, styleable attribute arrays
 * and style resources.
 */
public final class ResourceIds
{
    /**
     * Two consecutive values, 0x7f100000 and 0x7f100001; no array or index in this class refers to
     * either.
     */
    public static final class BoolResources
    {
        /**
         * As a static final int with a constant initializer, Java copies this value into each
         * class compiled against it, so a changed value reaches those classes only after they are
         * recompiled.
         */
        public static final int preference = 0x7f100000;
        /**
         * Distinct from preference, so the two can be separate case labels in one switch; equal
         * values there would not compile.
         */
        public static final int searchable = 0x7f100001;
    }

    /**
     * An index constant here means something only against its own array, so equal values across
     * groups, such as the many zeros, are expected and do not clash.
     */
    public static final class Styleable
    {
        /**
         * Index 0 of the one-element CardViewAttrs, reading 0x7f040029; SearchUIKit_editable is
         * also 0 but reads 0x7f040013 from its own array.
         */
        public static final int CardViewAttrs_top = 0;
        /**
         * The three indices follow the ASCII order of their suffixes (columnNumber,
         * drawSelectorOnTop, minColumnWidth), matching the ascending IDs 0x7f04000e, 0x7f040011
         * and 0x7f040021.
         */
        public static final int CostomStaggeredGridView_columnNumber = 0;
        public static final int CostomStaggeredGridView_drawSelectorOnTop = 1;
        /**
         * Index 2 is the last valid position in the three-entry CostomStaggeredGridView and reads
         * 0x7f040021.
         */
        public static final int CostomStaggeredGridView_minColumnWidth = 2;
        /**
         * circleCrop at 0 reads 0x7f04000c, while the two aspect-ratio indices 1 and 2 read the
         * adjacent IDs 0x7f040017 and 0x7f040018.
         */
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
         * Sole index of SearchUIKit; any other value would fall outside its one-element array.
         */
        public static final int SearchUIKit_editable = 0;
        /**
         * Indices follow the suffix order buttonSize, colorScheme, scopeUris and must stay below
         * SignInButton.length, which is 3.
         */
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        /**
         * The com_evridor_navui_slidingdrawerlayout group reuses these four suffixes but points at
         * different IDs, so an index from one group must not be paired with the other group's
         * array.
         */
        public static final int SlidingDrawerLayout_allowSingleTap = 0;
        public static final int SlidingDrawerLayout_drawer_handle = 1;
        public static final int SlidingDrawerLayout_flingTriggerProportion = 2;
        public static final int SlidingDrawerLayout_flingTriggerVelocity = 3;
        /**
         * aboveTouchMode at 0 reads 0x7f040000, the lowest attribute ID in this class.
         */
        public static final int SlidingMenu_aboveTouchMode = 0;
        public static final int SlidingMenu_behindFadeDegree = 1;
        public static final int SlidingMenu_behindFadeEnabled = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 4;
        /**
         * behindTouchMode = 5 reads 0x7f040009, ending the run 0x7f040005 to 0x7f040009 held by
         * the five indices whose suffixes start with behind.
         */
        public static final int SlidingMenu_behindTouchMode = 5;
        /**
         * From index 6 the IDs jump from 0x7f040009 to 0x7f040025: shadowDrawable 6 and
         * shadowWidth 7 read 0x7f040025 and 0x7f040026.
         */
        public static final int SlidingMenu_shadowDrawable = 6;
        public static final int SlidingMenu_shadowWidth = 7;
        public static final int SlidingMenu_viewAbove = 8;
        /**
         * viewBehind = 9 reads 0x7f04002b, the highest attribute ID in the class and the last slot
         * of SlidingMenu.
         */
        public static final int SlidingMenu_viewBehind = 9;
        /**
         * Sole index into com_evridor_navui_footerlayout, reading 0x7f04000b.
         */
        public static final int com_evridor_navui_footerlayout_centerLayout = 0;
        /**
         * indeterminate 0 and loadingtext 1 read 0x7f04001f and 0x7f040020 from the two-entry
         * com_evridor_navui_loadingfooter.
         */
        public static final int com_evridor_navui_loadingfooter_ltk_nkui_indeterminate = 0;
        public static final int com_evridor_navui_loadingfooter_ltk_nkui_loadingtext = 1;
        /**
         * Sole index of com_evridor_navui_minimapview, reading 0x7f04000f.
         */
        public static final int com_evridor_navui_minimapview_content = 0;
        /**
         * highlightColor 0 and nonhighlightColor 1 read 0x7f040019 and 0x7f04001a; mode 2 and
         * nextTurnColor 3 read 0x7f040022 and 0x7f040023.
         */
        public static final int com_evridor_navui_nextturnview_lg_highlightColor = 0;
        public static final int com_evridor_navui_nextturnview_lg_nonhighlightColor = 1;
        public static final int com_evridor_navui_nextturnview_mode = 2;
        public static final int com_evridor_navui_nextturnview_nextTurnColor = 3;
        public static final int com_evridor_navui_nextturnview_textSize = 4;
        /**
         * allowSingleTap 0 reads 0x7f04001b, and the next three suffixes follow one ID apart, up
         * to flingTriggerVelocity 3 at 0x7f04001e.
         */
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_allowSingleTap = 0;
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_drawer_handle = 1;
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_flingTriggerProportion = 2;
        public static final int com_evridor_navui_slidingdrawerlayout_ltk_nkui_flingTriggerVelocity = 3;
        /**
         * expand 0 reads 0x7f040014, the lower of the two IDs in com_evridor_navui_slidinglayout.
         */
        public static final int com_evridor_navui_slidinglayout_expand = 0;
        public static final int com_evridor_navui_slidinglayout_slidingOffset = 1;
        /**
         * animSwitchIn 0, animSwitchOut 1 and backContentLayout 2 read the consecutive IDs
         * 0x7f040002 to 0x7f040004.
         */
        public static final int com_evridor_navui_switchview_animSwitchIn = 0;
        public static final int com_evridor_navui_switchview_animSwitchOut = 1;
        public static final int com_evridor_navui_switchview_backContentLayout = 2;
        public static final int com_evridor_navui_switchview_contentLayout = 3;
        /**
         * From here on the fields are arrays; static final fixes each reference, and because an
         * array is not a constant expression, other classes read these at run time rather than
         * holding copied values.
         */
        public static final int[] CardViewAttrs = {0x7f040029};
        /**
         * Inserting an attribute anywhere but the end shifts later positions, so every
         * CostomStaggeredGridView_ index after it would need renumbering to match.
         */
        public static final int[] CostomStaggeredGridView = {0x7f04000e, 0x7f040011, 0x7f040021};
        /**
         * The last two IDs are adjacent while the first lies eleven below them; how close two IDs
         * are says nothing about their positions, which only the index constants give.
         */
        public static final int[] LoadingImageView = {0x7f04000c, 0x7f040017, 0x7f040018};
        public static final int[] SearchUIKit = {0x7f040013};
        /**
         * buttonSize reads 0x7f04000a, colorScheme reads 0x7f04000d, and scopeUris jumps to
         * 0x7f040024.
         */
        public static final int[] SignInButton = {0x7f04000a, 0x7f04000d, 0x7f040024};
        /**
         * drawer_handle at index 1 reads 0x7f040012; between it and flingTriggerProportion's
         * 0x7f040015, 0x7f040013 belongs to SearchUIKit and 0x7f040014 to
         * com_evridor_navui_slidinglayout.
         */
        public static final int[] SlidingDrawerLayout = {0x7f040001, 0x7f040012, 0x7f040015, 0x7f040016};
        /**
         * Ten entries, so valid SlidingMenu_ indices run from 0 to 9. Its IDs do not form one
         * block but split into 0x7f040000, 0x7f040005 to 0x7f040009, 0x7f040025 to 0x7f040026, and
         * 0x7f04002a to 0x7f04002b.
         */
        public static final int[] SlidingMenu = {0x7f040000, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009,
                0x7f040025, 0x7f040026, 0x7f04002a, 0x7f04002b};
        /**
         * One entry, 0x7f04000b, reached through index 0.
         */
        public static final int[] com_evridor_navui_footerlayout = {0x7f04000b};
        /**
         * Two adjacent IDs; an attribute appended after them would leave both existing
         * loadingfooter indices valid.
         */
        public static final int[] com_evridor_navui_loadingfooter = {0x7f04001f, 0x7f040020};
        /**
         * One entry, 0x7f04000f, read through com_evridor_navui_minimapview_content.
         */
        public static final int[] com_evridor_navui_minimapview = {0x7f04000f};
        /**
         * Five entries. com_evridor_navui_nextturnview_textSize = 4 selects 0x7f040028,
         * the last one, so an index of 5 or more would fall outside this array.
         */
        public static final int[] com_evridor_navui_nextturnview = {0x7f040019, 0x7f04001a, 0x7f040022,
                0x7f040023, 0x7f040028};
        /**
         * Four adjacent IDs. Together with the loadingfooter pair, these are the only multi-entry
         * groups whose IDs form an unbroken run.
         */
        public static final int[] com_evridor_navui_slidingdrawerlayout = {0x7f04001b, 0x7f04001c, 0x7f04001d,
                0x7f04001e};
        /**
         * com_evridor_navui_slidinglayout_slidingOffset = 1 selects 0x7f040027. The IDs of
         * a group need not be adjacent: this pair is far apart, with most of the other attributes
         * numbered in between.
         */
        public static final int[] com_evridor_navui_slidinglayout = {0x7f040014, 0x7f040027};
        /**
         * com_evridor_navui_switchview_contentLayout = 3 selects 0x7f040010, which comes
         * last here although the other three IDs are lower.
         */
        public static final int[] com_evridor_navui_switchview = {0x7f040002, 0x7f040003, 0x7f040004,
                0x7f040010};
    }

    /**
     * Each value is 0x7f0e0000 plus the constant's zero-based position in this list. Names run in
     * ASCII order, so every uppercase name precedes every lowercase one.
     */
    public static final class Style
    {
        /**
         * First entry, so 0x7f0e0000; AppTheme two lines below is third and so gets 0x7f0e0002.
         */
        public static final int ActivityAnimation = 0x7f0e0000;
        public static final int AppBaseTheme = 0x7f0e0001;
        public static final int AppTheme = 0x7f0e0002;
        public static final int LabelStyle17 = 0x7f0e0003;
        /**
         * PreferenceTitle, at 0x7f0e0004, is the last uppercase name;
         * add_interest_suggestion_box_text follows at 0x7f0e0005.
         */
        public static final int PreferenceTitle = 0x7f0e0004;
        public static final int add_interest_suggestion_box_text = 0x7f0e0005;
        /**
         * The com_evridor_ names group by their next word in ASCII order: billing from 0x7f0e0006,
         * evridor from 0x7f0e000f, and navui from 0x7f0e0013 to the end.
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
        /**
         * A _base suffix sorts right after the plain name, giving the two adjacent values
         * 0x7f0e0014 and 0x7f0e0015.
         */
        public static final int com_evridor_navui_arrivalheader_destination_address_style_base = 0x7f0e0015;
        public static final int com_evridor_navui_arrivalheader_destination_name_style = 0x7f0e0016;
        public static final int com_evridor_navui_arrivalheader_layout_style = 0x7f0e0017;
        /**
         * The numbered suffixes _1, _2 and _3 sort after the unsuffixed name and take the next
         * values, 0x7f0e0018 to 0x7f0e001a.
         */
        public static final int com_evridor_navui_arrivalheader_layout_style_1 = 0x7f0e0018;
        public static final int com_evridor_navui_arrivalheader_layout_style_2 = 0x7f0e0019;
        public static final int com_evridor_navui_arrivalheader_layout_style_3 = 0x7f0e001a;
        public static final int com_evridor_navui_arrivalheader_style = 0x7f0e001b;
        public static final int com_evridor_navui_arrivalheader_style_1 = 0x7f0e001c;
        public static final int com_evridor_navui_arrivalheader_style_base = 0x7f0e001d;
        public static final int com_evridor_navui_arrivalheader_style_base_1 = 0x7f0e001e;
        /**
         * current_heading sorts before currentheading_divider because '_' precedes 'h' in ASCII,
         * which is why 0x7f0e001f comes first.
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
         * style1 with no underscore sorts right after style, since '1' precedes '_' in ASCII, so
         * leftbutton_style1 takes 0x7f0e0033 just after leftbutton_style at 0x7f0e0032.
         */
        public static final int com_evridor_navui_footer_image_leftbutton_style1 = 0x7f0e0033;
        public static final int com_evridor_navui_footer_image_rightbutton_style = 0x7f0e0034;
        public static final int com_evridor_navui_footer_image_rightbutton_style1 = 0x7f0e0035;
        public static final int com_evridor_navui_laneguidance_bottom_view_style = 0x7f0e0036;
        public static final int com_evridor_navui_laneguidance_style = 0x7f0e0037;
        public static final int com_evridor_navui_laneguidance_style_base = 0x7f0e0038;
        public static final int com_evridor_navui_laneguidance_subview_style = 0x7f0e0039;
        public static final int com_evridor_navui_laneguidance_top_view_style = 0x7f0e003a;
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
         * _3 follows _1 directly here with no _2 between them, so 0x7f0e0049 and 0x7f0e004a are
         * adjacent; a suffix number is not a position.
         */
        public static final int com_evridor_navui_maneuver_list_item_destination_secondname_style_3 = 0x7f0e004a;
        /**
         * destnation, spelled as it stands, sorts after destination because 'n' follows 'i' at the
         * sixth letter, so it gets 0x7f0e004b, after the three secondname entries.
         */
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
         * style2, which like style1 has no underscore, takes the value right after
         * container_style: 0x7f0e0082.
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
         * land sorts before style, so firstname_land takes 0x7f0e008c, ahead of firstname_style at
         * 0x7f0e008d.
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
        /**
         * Zero-based position 153 in the list gives 0x7f0e0099, since 0x99 is 153.
         */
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
        public static final int com_evridor_navui_nextmaneuver_style = 0x7f0e00a4;
        public static final int com_evridor_navui_nextmaneuver_style_1 = 0x7f0e00a5;
        public static final int com_evridor_navui_nextmaneuver_style_base = 0x7f0e00a6;
        public static final int com_evridor_navui_nogps_style = 0x7f0e00a7;
        public static final int com_evridor_navui_offroute_header_layout_style = 0x7f0e00a8;
        public static final int com_evridor_navui_pedrecalc_style = 0x7f0e00a9;
        public static final int com_evridor_navui_pedrecalc_text_container_style = 0x7f0e00aa;
        public static final int com_evridor_navui_progressbar_style = 0x7f0e00ab;
        /**
         * progressbar_style1 at 0x7f0e00ac directly follows progressbar_style at 0x7f0e00ab.
         */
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
        public static final int com_evridor_navui_rtsfooter_startbutton_container_style = 0x7f0e00b8;
        public static final int com_evridor_navui_rtsfooter_startbutton_icon_style = 0x7f0e00b9;
        /**
         * Last Style constant, 0x7f0e00ba, the 187th. Inserting a name that sorts earlier and
         * renumbering would change every later value, and other classes keep the old numbers until
         * they are recompiled.
         */
        public static final int com_evridor_navui_rtsfooter_startbutton_style = 0x7f0e00ba;
    }
}
