/*
 * Groups fixed integer identifiers into five nested holder classes: Dimen2, Layout2, Menu2, Raw
 * and StringIds. Callers read a value as ResourceIds.<holder>.<name> and pass it wherever an int
 * key is expected; there are no methods, no mutable state and no required call order. Within each
 * holder the names are in alphabetical order and the values rise with them. Each holder's values
 * lie in its own block of 65536 numbers, so no value repeats across holders. Every field is a
 * static final int with a literal initializer, which makes it a compile-time constant that javac
 * copies into each class that uses it.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * The only members are the nested holders, and the outer class and every holder are final, so no
 * subclass can hide a field behind a same-named one with another value. Because the values are
 * inlined at compile time, changing one here changes nothing in already compiled callers until
 * they are rebuilt. The values can also serve as switch case labels, where two equal values would
 * be a compile error.
 */
public final class ResourceIds {
 /**
  * The 21 entries here run without a gap from 2131296256 to 2131296276. A value is therefore
  * 2131296256 plus the name's alphabetical position. For example, google_play_services_version is
  * at index 4 and holds 2131296260. Inserting a name would shift the later values by one.
  */
 public static final class Dimen2 {
  /**
   * This first value marks the base for the other holders' blocks. Layout2's block starts 65536
   * higher at 2131361792, Menu2's 131072 higher at 2131427328, Raw's 196608 higher at 2131492864,
   * and StringIds' 262144 higher at 2131558400.
   */
  public static final int com_evridor_navui_arrivalheader_destination_address_text_maxline=2131296256;
  public static final int com_evridor_navui_config_sar_scaling_limit_percentage=2131296257;
  public static final int com_evridor_navui_routeselectiontable_height=2131296258;
  public static final int com_evridor_notikit_config_status_bar_maxnum=2131296259;
  public static final int google_play_services_version=2131296260;
  /**
   * The identifier keeps an uppercase B. Java names are case-sensitive, so a reference spelled
   * with a lowercase b will not compile.
   */
  public static final int ltk_suk_android_os_Build_version=2131296261;
  public static final int ltk_suk_detail_title_size_2line=2131296262;
  public static final int ltk_suk_detail_title_size_3line=2131296263;
  public static final int ltk_suk_gridview_line=2131296264;
  public static final int ltk_suk_interest_selector_animation_duration=2131296265;
  public static final int ltk_suk_interest_selector_btn_scalex=2131296266;
  public static final int ltk_suk_loction_item_height_offset=2131296267;
  public static final int ltk_suk_max_height_items=2131296268;
  public static final int ltk_suk_maxlines=2131296269;
  public static final int ltk_suk_mun_stars=2131296270;
  public static final int ltk_suk_staggered_grid_cols=2131296271;
  public static final int ltk_suk_suggestion_box_text_height=2131296272;
  public static final int ltk_suk_suggestion_box_width=2131296273;
  public static final int ltk_suk_suggestion_display_size=2131296274;
  public static final int ltk_suk_undo_popup_margin_landscape=2131296275;
  public static final int ltk_suk_undo_popup_margin_portrait=2131296276;
 }

 /**
  * The values are not contiguous here. The first entry sits 7 above the block start 2131361792,
  * and there are further gaps after com_evridor_share_dialog_list_item and after main. Code must
  * not step from one constant to the next by adding one, or it will reach numbers that have no
  * name in this holder.
  */
 public static final class Layout2 {
  /**
   * The run of com_evridor_ entries is contiguous, 82 values from 2131361799 to 2131361880. Within
   * that run, a later name's value is the earlier one's plus the distance between them in the
   * list.
   */
  public static final int com_evridor_billing_nav_gallery=2131361799;
  public static final int com_evridor_billing_price_list_item=2131361800;
  public static final int com_evridor_billing_price_list_view=2131361801;
  public static final int com_evridor_billing_purchase_gallery_item=2131361802;
  public static final int com_evridor_navui_navigation_view=2131361803;
  public static final int com_evridor_navui_widget_alert=2131361804;
  public static final int com_evridor_navui_widget_arrival_content=2131361805;
  public static final int com_evridor_navui_widget_arrivalviewheader=2131361806;
  public static final int com_evridor_navui_widget_currentroad=2131361807;
  public static final int com_evridor_navui_widget_currentspeed=2131361808;
  public static final int com_evridor_navui_widget_detour_retry=2131361809;
  public static final int com_evridor_navui_widget_detour_rtsfooter=2131361810;
  public static final int com_evridor_navui_widget_detour_rtsfooter_1=2131361811;
  public static final int com_evridor_navui_widget_error_handle=2131361812;
  public static final int com_evridor_navui_widget_footer=2131361813;
  public static final int com_evridor_navui_widget_footer1=2131361814;
  public static final int com_evridor_navui_widget_gridmenu=2131361815;
  public static final int com_evridor_navui_widget_laneguidance=2131361816;
  public static final int com_evridor_navui_widget_laneguidance_bottom=2131361817;
  public static final int com_evridor_navui_widget_laneguidance_top=2131361818;
  public static final int com_evridor_navui_widget_loading_footer=2131361819;
  public static final int com_evridor_navui_widget_loading_footer_1=2131361820;
  public static final int com_evridor_navui_widget_maneuver_list_footer=2131361821;
  public static final int com_evridor_navui_widget_maneuver_list_header=2131361822;
  public static final int com_evridor_navui_widget_maneuver_list_header_1=2131361823;
  public static final int com_evridor_navui_widget_maneuver_list_item=2131361824;
  public static final int com_evridor_navui_widget_maneuver_list_item_1=2131361825;
  public static final int com_evridor_navui_widget_maneuver_list_item_2=2131361826;
  public static final int com_evridor_navui_widget_maneuver_list_item_3=2131361827;
  public static final int com_evridor_navui_widget_maneuver_list_item_destination=2131361828;
  public static final int com_evridor_navui_widget_maneuver_list_item_destination_1=2131361829;
  public static final int com_evridor_navui_widget_maneuver_list_item_destination_2=2131361830;
  public static final int com_evridor_navui_widget_maneuver_list_item_destination_3=2131361831;
  public static final int com_evridor_navui_widget_maneuver_list_item_traffic=2131361832;
  public static final int com_evridor_navui_widget_maneuver_list_traffic_item_layout=2131361833;
  public static final int com_evridor_navui_widget_menu_item=2131361834;
  public static final int com_evridor_navui_widget_menu_item_1=2131361835;
  public static final int com_evridor_navui_widget_minimap_locateme=2131361836;
  public static final int com_evridor_navui_widget_minimap_nav=2131361837;
  public static final int com_evridor_navui_widget_minimap_overview=2131361838;
  public static final int com_evridor_navui_widget_minimap_ped=2131361839;
  public static final int com_evridor_navui_widget_minimap_rts=2131361840;
  public static final int com_evridor_navui_widget_minimap_unlocked=2131361841;
  public static final int com_evridor_navui_widget_nav_retry=2131361842;
  public static final int com_evridor_navui_widget_navfooter=2131361843;
  public static final int com_evridor_navui_widget_navfooter2=2131361844;
  public static final int com_evridor_navui_widget_navfooter_content=2131361845;
  public static final int com_evridor_navui_widget_navfooter_content2=2131361846;
  public static final int com_evridor_navui_widget_nextmaneuver=2131361847;
  public static final int com_evridor_navui_widget_nextmaneuver_1=2131361848;
  public static final int com_evridor_navui_widget_nogps=2131361849;
  public static final int com_evridor_navui_widget_pedrecalc=2131361850;
  public static final int com_evridor_navui_widget_routeselectheader_carousel=2131361851;
  public static final int com_evridor_navui_widget_routeselectheader_content=2131361852;
  public static final int com_evridor_navui_widget_routeselectheader_item=2131361853;
  public static final int com_evridor_navui_widget_routeselectheader_table_content=2131361854;
  public static final int com_evridor_navui_widget_routeselectheader_table_item=2131361855;
  public static final int com_evridor_navui_widget_routeselectheader_table_one_item=2131361856;
  public static final int com_evridor_navui_widget_rtsfooter=2131361857;
  public static final int com_evridor_navui_widget_rtsfooter_1=2131361858;
  public static final int com_evridor_navui_widget_rtsfooter_content=2131361859;
  public static final int com_evridor_navui_widget_rtsfooter_content_1=2131361860;
  public static final int com_evridor_navui_widget_rtsheader_routeinfo=2131361861;
  public static final int com_evridor_navui_widget_sar=2131361862;
  public static final int com_evridor_navui_widget_speedlimits=2131361863;
  public static final int com_evridor_navui_widget_stackedmaneuver=2131361864;
  public static final int com_evridor_navui_widget_startingnav_content=2131361865;
  public static final int com_evridor_navui_widget_tripoverviewheader=2131361866;
  public static final int com_evridor_navui_widget_tripoverviewheader1=2131361867;
  public static final int com_evridor_navui_widget_uncertainmapheader=2131361868;
  public static final int com_evridor_navui_widget_uncertainmapheader_1=2131361869;
  public static final int com_evridor_navui_widget_waiting_to_update_text=2131361870;
  public static final int com_evridor_notification_action_button=2131361871;
  public static final int com_evridor_notification_action_imagebutton=2131361872;
  public static final int com_evridor_notification_expanded_picture_view=2131361873;
  public static final int com_evridor_notification_normal_view=2131361874;
  public static final int com_evridor_notification_widget_counter=2131361875;
  public static final int com_evridor_notification_widget_detail=2131361876;
  public static final int com_evridor_notification_widget_list=2131361877;
  public static final int com_evridor_notification_widget_notice_list_item=2131361878;
  public static final int com_evridor_notification_widget_undo_panel=2131361879;
  public static final int com_evridor_share_dialog_list_item=2131361880;
  /**
   * The number jumps from 2131361880 to 2131361887, so 2131361881 through 2131361886 carry no name
   * in this holder. Looking up a value in that range finds nothing here.
   */
  public static final int doppler_toolbar=2131361887;
  /**
   * From here to ltk_suk_web_view the 96 entries are contiguous, running from 2131361908 to
   * 2131362003. The 14 numbers between 2131361887 and 2131361908 are left unnamed.
   */
  public static final int ltk_suk_actions_module=2131361908;
  public static final int ltk_suk_add_category_item=2131361909;
  public static final int ltk_suk_add_favorite=2131361910;
  public static final int ltk_suk_add_favorite_footer_view=2131361911;
  public static final int ltk_suk_add_favorite_map_place_item=2131361912;
  public static final int ltk_suk_add_interest_view=2131361913;
  public static final int ltk_suk_add_quick_search_view=2131361914;
  public static final int ltk_suk_bubble=2131361915;
  public static final int ltk_suk_card_info=2131361916;
  public static final int ltk_suk_category_expander=2131361917;
  public static final int ltk_suk_category_item=2131361918;
  public static final int ltk_suk_contacts_widget_default_item=2131361919;
  public static final int ltk_suk_coupon_detail=2131361920;
  public static final int ltk_suk_coupon_redeem=2131361921;
  public static final int ltk_suk_date_picker=2131361922;
  public static final int ltk_suk_deal_module=2131361923;
  public static final int ltk_suk_detail_box=2131361924;
  public static final int ltk_suk_detail_modules=2131361925;
  public static final int ltk_suk_dialog_popup=2131361926;
  public static final int ltk_suk_expandable_desc_module=2131361927;
  public static final int ltk_suk_explore_category_item=2131361928;
  public static final int ltk_suk_explore_category_item2=2131361929;
  public static final int ltk_suk_explore_category_item_add=2131361930;
  public static final int ltk_suk_explore_quickadd_item=2131361931;
  public static final int ltk_suk_explore_view=2131361932;
  public static final int ltk_suk_explore_view2=2131361933;
  public static final int ltk_suk_extended_info_module=2131361934;
  public static final int ltk_suk_favorite_edit=2131361935;
  public static final int ltk_suk_favorite_edit2=2131361936;
  public static final int ltk_suk_favorite_panel_default_item=2131361937;
  public static final int ltk_suk_favorite_popup_menu=2131361938;
  public static final int ltk_suk_favorite_replace_popup=2131361939;
  public static final int ltk_suk_gallery=2131361940;
  public static final int ltk_suk_gallery_item=2131361941;
  public static final int ltk_suk_gas_module=2131361942;
  public static final int ltk_suk_gas_module_item=2131361943;
  public static final int ltk_suk_header_module=2131361944;
  public static final int ltk_suk_image_switcher=2131361945;
  public static final int ltk_suk_interest_selector=2131361946;
  public static final int ltk_suk_interest_selector_item=2131361947;
  public static final int ltk_suk_loading_item=2131361948;
  public static final int ltk_suk_local_deal_item=2131361949;
  public static final int ltk_suk_local_deals_module=2131361950;
  public static final int ltk_suk_location_module_item=2131361951;
  public static final int ltk_suk_main_panel=2131361952;
  public static final int ltk_suk_main_panel2=2131361953;
  public static final int ltk_suk_main_panel_favorite_default_item=2131361954;
  public static final int ltk_suk_main_panel_favorite_item=2131361955;
  public static final int ltk_suk_main_panel_recent_item=2131361956;
  public static final int ltk_suk_movie_dropdown_menu=2131361957;
  public static final int ltk_suk_movie_list=2131361958;
  public static final int ltk_suk_movie_list_item=2131361959;
  public static final int ltk_suk_movie_theater_sort_item=2131361960;
  public static final int ltk_suk_movie_theatre=2131361961;
  public static final int ltk_suk_movies_and_events_module=2131361962;
  public static final int ltk_suk_normal_favorite_item=2131361963;
  public static final int ltk_suk_normal_favorite_item2=2131361964;
  public static final int ltk_suk_opening_day=2131361965;
  public static final int ltk_suk_picture_gallery_module=2131361966;
  public static final int ltk_suk_pin=2131361967;
  public static final int ltk_suk_pin_banner=2131361968;
  public static final int ltk_suk_pin_banner_reviews_module=2131361969;
  public static final int ltk_suk_place_selector=2131361970;
  public static final int ltk_suk_place_selector_header=2131361971;
  public static final int ltk_suk_place_selector_suggest_item=2131361972;
  public static final int ltk_suk_popup_menu=2131361973;
  public static final int ltk_suk_progress_bar=2131361974;
  public static final int ltk_suk_progress_popup=2131361975;
  public static final int ltk_suk_recents_list_item=2131361976;
  public static final int ltk_suk_recents_list_item2=2131361977;
  public static final int ltk_suk_recents_widget=2131361978;
  public static final int ltk_suk_recents_widget_default_item=2131361979;
  public static final int ltk_suk_reviews_module=2131361980;
  public static final int ltk_suk_search_along_route_popup=2131361981;
  public static final int ltk_suk_search_category=2131361982;
  public static final int ltk_suk_search_category_item=2131361983;
  public static final int ltk_suk_search_interest=2131361984;
  public static final int ltk_suk_search_list_item=2131361985;
  public static final int ltk_suk_search_list_item2=2131361986;
  public static final int ltk_suk_searchview_desc_item=2131361987;
  public static final int ltk_suk_searchview_location_item=2131361988;
  public static final int ltk_suk_searchview_suggestion_item=2131361989;
  public static final int ltk_suk_showtimes_module=2131361990;
  public static final int ltk_suk_single_event_module=2131361991;
  public static final int ltk_suk_suggestion_interest_item=2131361992;
  public static final int ltk_suk_super_fav_module=2131361993;
  public static final int ltk_suk_super_favorite_item=2131361994;
  public static final int ltk_suk_super_favorite_item2=2131361995;
  public static final int ltk_suk_taxi_item=2131361996;
  public static final int ltk_suk_taxi_module=2131361997;
  public static final int ltk_suk_theater_detail=2131361998;
  public static final int ltk_suk_theater_list_item=2131361999;
  public static final int ltk_suk_traffic_incident_module=2131362000;
  public static final int ltk_suk_undo_panel=2131362001;
  public static final int ltk_suk_weather_detail=2131362002;
  public static final int ltk_suk_web_view=2131362003;
  /**
   * Menu2 also declares a field named main, but with the value 2131427328 rather than 2131362004.
   * Statically importing both makes a bare main ambiguous, so references must name the holder, as
   * in Layout2.main or Menu2.main.
   */
  public static final int main=2131362004;
  /**
   * The value skips 2131362005 and 2131362006 after main's 2131362004.
   */
  public static final int map_toolbar=2131362007;
 }

 /**
  * Menu2 holds one entry, placed exactly at its block start of 2131427328, which is Dimen2's first
  * value plus 131072.
  */
 public static final class Menu2 {
  public static final int main=2131427328;
 }

 /**
  * The 30 entries here are contiguous, from 2131492864 to 2131492893, and the first sits exactly
  * at the block start.
  */
 public static final class Raw {
  public static final int arrow_avatar_model=2131492864;
  public static final int arrow_avatar_tex=2131492865;
  public static final int car_avatar_model=2131492866;
  public static final int car_avatar_tex=2131492867;
  /**
   * The names sort as text, not as sizes, so the order is 128x128 (2131492868), 256x256
   * (2131492869), 32x32 (2131492870), 64x64 (2131492871). Code that picks a size must map each
   * name to its size; it cannot add an offset to one value, because adding 2 to the 128x128 value
   * lands on 32x32.
   */
  public static final int compass_day_tex_128x128=2131492868;
  public static final int compass_day_tex_256x256=2131492869;
  public static final int compass_day_tex_32x32=2131492870;
  public static final int compass_day_tex_64x64=2131492871;
  public static final int compass_night_tex_128x128=2131492872;
  public static final int compass_night_tex_256x256=2131492873;
  public static final int compass_night_tex_32x32=2131492874;
  public static final int compass_night_tex_64x64=2131492875;
  public static final int compass_shadow_tex_128x128=2131492876;
  public static final int compass_shadow_tex_256x256=2131492877;
  public static final int compass_shadow_tex_32x32=2131492878;
  public static final int compass_shadow_tex_64x64=2131492879;
  public static final int file_list=2131492880;
  public static final int follow_me_icon=2131492881;
  public static final int locate_me_icon=2131492882;
  public static final int map_avatar_model=2131492883;
  public static final int nbm_pin_materials=2131492884;
  public static final int night_sky=2131492885;
  public static final int pin_materials_xml=2131492886;
  public static final int sky=2131492887;
  /**
   * Within each flag pair, "end" sorts before "start". So tex_2d_end is 2131492890 and
   * tex_2d_start is 2131492891, the reverse of what a start-then-end offset would assume.
   */
  public static final int square_flag_model_2d=2131492888;
  public static final int square_flag_model_3d=2131492889;
  public static final int square_flag_tex_2d_end=2131492890;
  public static final int square_flag_tex_2d_start=2131492891;
  public static final int square_flag_tex_3d_end=2131492892;
  public static final int square_flag_tex_3d_start=2131492893;
 }

 /**
  * The first value, 2131559249, lies 849 above this holder's block start of 2131558400. From there
  * the values run contiguously through no_doppler at 2131559332 before one final gap.
  */
 public static final class StringIds {
  public static final int ltk_suk_open=2131559249;
  public static final int ltk_suk_open_24_hours=2131559250;
  public static final int ltk_suk_opens=2131559251;
  public static final int ltk_suk_other=2131559252;
  public static final int ltk_suk_other_colon=2131559253;
  public static final int ltk_suk_parking_caps=2131559254;
  public static final int ltk_suk_payment=2131559255;
  public static final int ltk_suk_phone_caps=2131559256;
  public static final int ltk_suk_photos=2131559257;
  public static final int ltk_suk_pickup_in=2131559258;
  public static final int ltk_suk_pin_to_home_screen_question_mark=2131559259;
  public static final int ltk_suk_pin_to_main_screen=2131559260;
  public static final int ltk_suk_please_be_ready_to_show=2131559261;
  public static final int ltk_suk_powered_by_ent=2131559262;
  public static final int ltk_suk_price=2131559263;
  public static final int ltk_suk_price_caps=2131559264;
  public static final int ltk_suk_promo_code=2131559265;
  public static final int ltk_suk_rating=2131559266;
  public static final int ltk_suk_recent_removed=2131559267;
  public static final int ltk_suk_recents_panel_default_text=2131559268;
  public static final int ltk_suk_redeem=2131559269;
  public static final int ltk_suk_redeem_upper=2131559270;
  public static final int ltk_suk_redeemed=2131559271;
  public static final int ltk_suk_redemption_id_pattern=2131559272;
  public static final int ltk_suk_remove=2131559273;
  public static final int ltk_suk_request_canceled=2131559274;
  public static final int ltk_suk_request_timeout=2131559275;
  public static final int ltk_suk_reservations=2131559276;
  public static final int ltk_suk_retry=2131559277;
  public static final int ltk_suk_review_count=2131559278;
  public static final int ltk_suk_room_information=2131559279;
  public static final int ltk_suk_save=2131559280;
  /**
   * The 2001 belongs only to the identifier. The constant's value is 2131559281, and no arithmetic
   * links it to 2001.
   */
  public static final int ltk_suk_search_error_2001=2131559281;
  public static final int ltk_suk_search_hint_interests=2131559282;
  public static final int ltk_suk_see_details=2131559283;
  public static final int ltk_suk_select_date=2131559284;
  public static final int ltk_suk_select_pined_fav_to_replace=2131559285;
  public static final int ltk_suk_select_to_replace=2131559286;
  public static final int ltk_suk_services=2131559287;
  public static final int ltk_suk_share=2131559288;
  public static final int ltk_suk_shortcut_add=2131559289;
  public static final int ltk_suk_shortcut_exist=2131559290;
  public static final int ltk_suk_show_times=2131559291;
  public static final int ltk_suk_showtimes_for=2131559292;
  public static final int ltk_suk_shuttle_service=2131559293;
  public static final int ltk_suk_smoking=2131559294;
  public static final int ltk_suk_some_shops_nearby=2131559295;
  public static final int ltk_suk_special_feature=2131559296;
  public static final int ltk_suk_sponsored=2131559297;
  public static final int ltk_suk_tap_to_redeem=2131559298;
  public static final int ltk_suk_theaters_caps=2131559299;
  public static final int ltk_suk_things_todo=2131559300;
  public static final int ltk_suk_this_address_is_my=2131559301;
  public static final int ltk_suk_tips=2131559302;
  public static final int ltk_suk_to_use_show_this_screen=2131559303;
  public static final int ltk_suk_today=2131559304;
  public static final int ltk_suk_todays_hours_caps=2131559305;
  public static final int ltk_suk_traffic_end_time=2131559306;
  public static final int ltk_suk_traffic_start_time=2131559307;
  public static final int ltk_suk_undo=2131559308;
  /**
   * Each unit has separate singular, plural and short entries with distinct values, placed in text
   * order. As a result, a plural is not always one above its singular. unit_feet (2131559309) sits
   * below unit_foot (2131559310), and unit_kilometers (2131559314) follows unit_kilometer_short
   * (2131559313), not unit_kilometer (2131559312).
   */
  public static final int ltk_suk_unit_feet=2131559309;
  public static final int ltk_suk_unit_foot=2131559310;
  public static final int ltk_suk_unit_foot_short=2131559311;
  public static final int ltk_suk_unit_kilometer=2131559312;
  public static final int ltk_suk_unit_kilometer_short=2131559313;
  public static final int ltk_suk_unit_kilometers=2131559314;
  public static final int ltk_suk_unit_meter=2131559315;
  public static final int ltk_suk_unit_meter_short=2131559316;
  public static final int ltk_suk_unit_meters=2131559317;
  public static final int ltk_suk_unit_mile=2131559318;
  public static final int ltk_suk_unit_mile_short=2131559319;
  public static final int ltk_suk_unit_miles=2131559320;
  public static final int ltk_suk_unit_yard=2131559321;
  public static final int ltk_suk_unit_yards=2131559322;
  public static final int ltk_suk_unpin_from_main_screen=2131559323;
  public static final int ltk_suk_website=2131559324;
  public static final int ltk_suk_website_caps=2131559325;
  public static final int ltk_suk_what_showing=2131559326;
  public static final int ltk_suk_wifi=2131559327;
  public static final int ltk_suk_work=2131559328;
  public static final int ltk_suk_you_can_have_only_one_my_home=2131559329;
  public static final int no_doppler=2131559330;
  public static final int no_traffic=2131559331;
  public static final int opacity=2131559332;
  /**
   * The value jumps from 2131559332 to 2131559343, leaving the ten numbers 2131559333 through
   * 2131559342 without a name in this holder.
   */
  public static final int zoom_in_for_traffic=2131559343;
 }
}
