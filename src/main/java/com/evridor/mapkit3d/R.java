package com.evridor.mapkit3d;

public final class R {
    public static final class color {
        public static final int blue=2131034122;
        public static final int bubble_selected_text_color=2131034123;
        public static final int eden_light=2131034212;
        public static final int bubble_text_color=2131034124;
        public static final int doppler_1=2131034201;
        public static final int doppler_2=2131034204;
        public static final int doppler_3=2131034205;
        public static final int doppler_4=2131034206;
        public static final int doppler_5=2131034207;
        public static final int doppler_6=2131034208;
        public static final int doppler_7=2131034209;
        public static final int doppler_8=2131034210;
        public static final int doppler_9=2131034211;
        public static final int doppler_10=2131034202;
        public static final int doppler_11=2131034203;
        public static final int default_doppler_opacity_text=2131034195;
        public static final int default_doppler_progress=2131034196;
        public static final int default_doppler_time_text=2131034197;
    }
    public static final class dimen {
        public static final int nav_doppler_controller_offset_landscape=2131100271;
        public static final int nav_doppler_controller_padding_landscape=2131100272;
        public static final int doppler_bar_height=2131099972;
        public static final int doppler_color_padding_bottom=2131099973;
        public static final int doppler_color_padding_right=2131099974;
        public static final int doppler_layer_item_first_width=2131099975;
        public static final int doppler_layer_item_height=2131099976;
        public static final int doppler_layer_item_margin_bottom=2131099977;
        public static final int doppler_layer_item_margin_right=2131099978;
        public static final int doppler_layer_legend_bar_height=2131099979;
        public static final int doppler_layer_legend_item_height=2131099980;
        public static final int doppler_layer_legend_item_width=2131099981;
        public static final int doppler_layer_legend_padding=2131099982;
        public static final int doppler_layer_opacity_textsize=2131099983;
        public static final int doppler_layer_opacity_width=2131099984;
        public static final int doppler_layer_padding_bottom=2131099985;
        public static final int doppler_layer_padding_left=2131099986;
        public static final int doppler_layer_padding_left_edge=2131099987;
        public static final int doppler_layer_padding_right=2131099988;
        public static final int doppler_layer_padding_right_edge=2131099989;
        public static final int doppler_layer_padding_top=2131099990;
        public static final int doppler_layer_seek_bar_height=2131099991;
        public static final int doppler_layer_seekbar_height_max=2131099992;
        public static final int doppler_layer_seekbar_height_min=2131099993;
        public static final int doppler_layer_time_textsize=2131099994;
        public static final int doppler_layer_time_width=2131099995;
        public static final int doppler_opacity_left_padding=2131099996;
        public static final int doppler_progress_height=2131099997;
        public static final int doppler_start_btn_size=2131099998;
        public static final int doppler_time_text_padding_left=2131099999;
        public static final int mapkit3d_bubble_offset_x=2131100262;
        public static final int mapkit3d_bubble_offset_y=2131100263;
        public static final int mapkit3d_bubble_sub_tittle_margin_left_right=2131100264;
        public static final int mapkit3d_bubble_sub_tittle_test_size=2131100265;
        public static final int mapkit3d_bubble_tittle_border=2131100266;
        public static final int mapkit3d_bubble_tittle_margin_left_right=2131100267;
        public static final int mapkit3d_bubble_tittle_margin_top_bottom=2131100268;
        public static final int mapkit3d_bubble_tittle_test_size=2131100269;
        public static final int map_debug_ui_text_size=2131100243;
        public static final int map_toolbar_margin_left=2131100254;
        public static final int map_toolbar_margin_right=2131100255;
        public static final int map_toolbar_padding_bottom=2131100256;
        public static final int map_toolbar_padding_left=2131100257;
        public static final int map_toolbar_padding_right=2131100258;
        public static final int map_toolbar_rts_margin_left=2131100260;
        public static final int map_toolbar_rts_margin_right=2131100261;
        public static final int map_locate_me_btn_size=2131100251;
        public static final int map_locate_me_margin=2131100252;
        public static final int map_locate_me_padding=2131100253;
        public static final int map_doppler_block_top_padding=2131100245;
        public static final int map_doppler_bar_padding=2131100244;
        public static final int map_doppler_margin_bottom=2131100246;
        public static final int map_doppler_seperate_line=2131100247;
        public static final int map_doppler_seperate_line_height=2131100248;
    }
    public static final class drawable {
        public static final int bubble_left_down_off=2131165210;
        public static final int bubble_left_down_on=2131165211;
        public static final int bubble_left_up_off=2131165213;
        public static final int bubble_left_up_on=2131165214;
        public static final int bubble_right_down_off=2131165216;
        public static final int bubble_right_down_on=2131165217;
        public static final int bubble_right_up_off=2131165219;
        public static final int bubble_right_up_on=2131165220;
        public static final int doppler_bar_background=2131165483;
        public static final int followme_button=2131165493;
        public static final int followme_button_pressed=2131165494;
        public static final int followme_off=2131165496;
        public static final int followme_on=2131165497;
        public static final int ic_launcher=2131165528;
        public static final int locate_me_btn_selector=2131165552;
        public static final int rule_selecter=2131166184;
        public static final int seek_bg=2131166191;
        public static final int seek_thumb_blue_off=2131166192;
        public static final int seek_thumb_blue_on=2131166193;
        public static final int seekbar_define_style=2131166194;
        public static final int seekbar_thumb=2131166195;
        public static final int stroke_button_grey=2131166208;
        public static final int followme_compass=2131165495;
        public static final int pause=2131166148;
        public static final int start=2131166206;
    }
    public static final class id {
        public static final int doppler_opacity=2131230970;
        public static final int doppler_play_pause=2131230971;
        public static final int doppler_time=2131230972;
        public static final int map_toolbar=2131231410;
        public static final int map_parent=2131231409;
        public static final int maplegend_bar=2131231411;
        public static final int doppler_toolbar=2131230973;
        public static final int seekbar_def=2131231469;
        public static final int map_debug_view=2131231408;
    }
    public static final class layout {
        public static final int map_toolbar=2131362007;
        public static final int doppler_toolbar=2131361887;
    }
    public static final class raw {
        public static final int file_list=2131492880;
        public static final int pin_materials_xml=2131492886;
        public static final int sky=2131492887;
        public static final int night_sky=2131492885;
        public static final int arrow_avatar_model=2131492864;
        public static final int arrow_avatar_tex=2131492865;
        public static final int car_avatar_model=2131492866;
        public static final int car_avatar_tex=2131492867;
        public static final int compass_day_tex_32x32=2131492870;
        public static final int compass_night_tex_32x32=2131492874;
        public static final int compass_shadow_tex_32x32=2131492878;
        public static final int compass_day_tex_64x64=2131492871;
        public static final int compass_night_tex_64x64=2131492875;
        public static final int compass_shadow_tex_64x64=2131492879;
        public static final int compass_day_tex_128x128=2131492868;
        public static final int compass_night_tex_128x128=2131492872;
        public static final int compass_shadow_tex_128x128=2131492876;
        public static final int compass_day_tex_256x256=2131492869;
        public static final int compass_night_tex_256x256=2131492873;
        public static final int compass_shadow_tex_256x256=2131492877;
        public static final int locate_me_icon=2131492882;
        public static final int follow_me_icon=2131492881;
        public static final int map_avatar_model=2131492883;
        public static final int square_flag_tex_2d_start=2131492891;
        public static final int square_flag_tex_3d_start=2131492893;
        public static final int square_flag_tex_2d_end=2131492890;
        public static final int square_flag_tex_3d_end=2131492892;
        public static final int square_flag_model_2d=2131492888;
        public static final int square_flag_model_3d=2131492889;
        public static final int nbm_pin_materials=2131492884;
    }
    public static final class string {
        public static final int no_doppler=2131559330;
        public static final int opacity=2131559332;
        public static final int doppler_rain=2131559136;
        public static final int doppler_mixed_ice=2131559135;
        public static final int doppler_snow=2131559137;
        public static final int zoom_in_for_traffic=2131559343;
        public static final int no_traffic=2131559331;
    }
}
