package com.evridor.billing;

public final class R {
    public static final class color {
        public static final int com_evridor_billing_dark_gray7=0x7f05000d;
        public static final int com_evridor_billing_eden_gray=0x7f05000f;
        public static final int com_evridor_billing_eden_light=0x7f050010;
        public static final int com_evridor_billing_light_gray=0x7f050011;
        public static final int com_evridor_billing_pure_black=0x7f050012;
        public static final int com_evridor_billing_translucent_gray=0x7f050013;
        public static final int com_evridor_billing_white=0x7f050015;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060005;
        public static final int com_evridor_Billing_price_item_height=0x7f060009;
        public static final int com_evridor_billing_back_icon_margin_bottom=0x7f06000a;
        public static final int com_evridor_billing_back_icon_padding=0x7f06000b;
        public static final int com_evridor_billing_back_icon_padding_left=0x7f06000c;
        public static final int com_evridor_billing_content_margin=0x7f06000d;
        public static final int com_evridor_billing_content_margin_top=0x7f06000e;
        public static final int com_evridor_billing_divider_margin=0x7f06000f;
        public static final int com_evridor_billing_font_size_content_fnt=0x7f060010;
        public static final int com_evridor_billing_font_size_gallery_caption=0x7f060011;
        public static final int com_evridor_billing_font_size_med_fnt_bold=0x7f060012;
        public static final int com_evridor_billing_font_size_small_fnt=0x7f060013;
        public static final int com_evridor_billing_fontsize_screen_header_title_text=0x7f060014;
        public static final int com_evridor_billing_gallery_width=0x7f060015;
        public static final int com_evridor_billing_go_btn_left_right_margin=0x7f060016;
        public static final int com_evridor_billing_image_margin_top=0x7f060017;
        public static final int com_evridor_billing_image_padding=0x7f060018;
        public static final int com_evridor_billing_price_list_padding_left=0x7f060019;
        public static final int com_evridor_billing_price_list_padding_top=0x7f06001a;
        public static final int com_evridor_billing_price_text_padding_right=0x7f06001b;
        public static final int com_evridor_billing_price_view_first_image_margin_top=0x7f06001c;
        public static final int com_evridor_billing_price_view_margin_top=0x7f06001d;
        public static final int com_evridor_billing_purchase_list_width=0x7f06001e;
        public static final int com_evridor_billing_purchase_view_page_margin=0x7f06001f;
        public static final int com_evridor_billing_purchase_view_page_thumb_margin=0x7f060020;
        public static final int com_evridor_billing_screen_header_height=0x7f060021;
        public static final int com_evridor_billing_scroll_view_margin_top=0x7f060022;
        public static final int com_evridor_billing_vPager_margin_top=0x7f060023;
    }
    public static final class string {
        public static final int com_evridor_billing_accept=0x7f0d0202;
        public static final int com_evridor_billing_advanced_guidance=0x7f0d0203;
        public static final int com_evridor_billing_auth_error=0x7f0d0204;
        public static final int com_evridor_billing_auth_error_message=0x7f0d0205;
        public static final int com_evridor_billing_bundleDescription=0x7f0d0206;
        public static final int com_evridor_billing_bundleDescription2=0x7f0d0207;
        public static final int com_evridor_billing_bundleDescription3=0x7f0d0208;
        public static final int com_evridor_billing_bundleDescription4=0x7f0d0209;
        public static final int com_evridor_billing_congratulations_on_your_upgrade=0x7f0d020a;
        public static final int com_evridor_billing_decline=0x7f0d020b;
        public static final int com_evridor_billing_downloading_data=0x7f0d020c;
        public static final int com_evridor_billing_error_expired_subscription=0x7f0d020d;
        public static final int com_evridor_billing_error_server_communication=0x7f0d020e;
        public static final int com_evridor_billing_feature_gallery_header=0x7f0d020f;
        public static final int com_evridor_billing_feature_not_available=0x7f0d0210;
        public static final int com_evridor_billing_free_directions=0x7f0d0211;
        public static final int com_evridor_billing_google_billing_setup_error=0x7f0d0212;
        public static final int com_evridor_billing_local_deals_are=0x7f0d0213;
        public static final int com_evridor_billing_no=0x7f0d0214;
        public static final int com_evridor_billing_no_thanks=0x7f0d0215;
        public static final int com_evridor_billing_ok=0x7f0d0216;
        public static final int com_evridor_billing_please_confirm_your_selection=0x7f0d0217;
        public static final int com_evridor_billing_please_wait=0x7f0d0218;
        public static final int com_evridor_billing_productname=0x7f0d0219;
        public static final int com_evridor_billing_purchase_error=0x7f0d021a;
        public static final int com_evridor_billing_purchase_offer_header=0x7f0d0221;
        public static final int com_evridor_billing_purchase_request_is_not_authorized=0x7f0d0228;
        public static final int com_evridor_billing_request_authenticating_your_subsription=0x7f0d0229;
        public static final int com_evridor_billing_request_error=0x7f0d022a;
        public static final int com_evridor_billing_request_error_message=0x7f0d022b;
        public static final int com_evridor_billing_route_selector=0x7f0d022c;
        public static final int com_evridor_billing_spoken_traffic_alert=0x7f0d022d;
        public static final int com_evridor_billing_tapimage=0x7f0d022e;
        public static final int com_evridor_billing_validating_license=0x7f0d022f;
        public static final int com_evridor_billing_validating_subscription=0x7f0d0230;
        public static final int com_evridor_billing_yes=0x7f0d0231;
    }
    public static final class layout {
        public static final int com_evridor_billing_nav_gallery=0x7f0a0007;
        public static final int com_evridor_billing_price_list_item=0x7f0a0008;
        public static final int com_evridor_billing_price_list_view=0x7f0a0009;
        public static final int com_evridor_billing_purchase_gallery_item=0x7f0a000a;
    }
    public static final class array {
        public static final int com_evridor_billing_nav_screenshots=0x7f030000;
        public static final int com_evridor_billing_purchase_gallery_captions=0x7f030001;
        public static final int com_evridor_billing_purchase_gallery_headers=0x7f030002;
    }
    public static final class drawable {
        public static final int button_selector=0x7f070027;
        public static final int com_evridor_billing_arrow_gray_right=0x7f070037;
        public static final int com_evridor_billing_arrow_white_left=0x7f070038;
        public static final int com_evridor_billing_header_actionbar=0x7f070039;
        public static final int com_evridor_billing_header_button_selector=0x7f07003a;
        public static final int com_evridor_billing_purchase_offer_thumb1=0x7f07003b;
        public static final int com_evridor_billing_purchase_offer_thumb1_small=0x7f07003c;
        public static final int com_evridor_billing_purchase_offer_thumb2=0x7f07003d;
        public static final int com_evridor_billing_purchase_offer_thumb2_small=0x7f07003e;
        public static final int com_evridor_billing_purchase_offer_thumb3=0x7f07003f;
        public static final int com_evridor_billing_purchase_offer_thumb3_small=0x7f070040;
        public static final int com_evridor_billing_purchase_offer_thumb4=0x7f070041;
        public static final int com_evridor_billing_purchase_offer_thumb4_small=0x7f070042;
        public static final int com_evridor_billing_purchase_offer_thumb5=0x7f070043;
        public static final int com_evridor_billing_purchase_offer_thumb5_small=0x7f070044;
        public static final int com_evridor_billing_screen_advance=0x7f070045;
        public static final int com_evridor_billing_screen_route_selector=0x7f070046;
        public static final int com_evridor_billing_screen_spoken_traffic=0x7f070047;
        public static final int com_evridor_billing_thumbnail=0x7f070048;
    }
    public static final class id {
        public static final int com_evridor_billing_content=0x7f080026;
        public static final int com_evridor_billing_gallery_container=0x7f080027;
        public static final int com_evridor_billing_gallery_item_caption=0x7f080028;
        public static final int com_evridor_billing_gallery_item_header=0x7f080029;
        public static final int com_evridor_billing_gallery_item_img=0x7f08002a;
        public static final int com_evridor_billing_header=0x7f08002b;
        public static final int com_evridor_billing_header_back_icon=0x7f08002c;
        public static final int com_evridor_billing_price_list=0x7f08002d;
        public static final int com_evridor_billing_price_text=0x7f08002e;
        public static final int com_evridor_billing_vPager=0x7f08002f;
        public static final int dropdown=0x7f0800ff;
        public static final int image=0x7f080139;
        public static final int image1=0x7f08013a;
        public static final int image2=0x7f08013b;
        public static final int image3=0x7f08013c;
        public static final int image4=0x7f08013d;
        public static final int image5=0x7f08013e;
        public static final int msg=0x7f0802bd;
        public static final int msg2=0x7f0802be;
        public static final int msg_title=0x7f0802bf;
        public static final int taplabel=0x7f080305;
    }
    public static final class style {
        public static final int com_evridor_billing_apptheme=0x7f0e0006;
        public static final int com_evridor_billing_feature_gallery_caption_style=0x7f0e0007;
        public static final int com_evridor_billing_feature_gallery_header_style=0x7f0e0008;
        public static final int com_evridor_billing_feature_gallery_style=0x7f0e0009;
        public static final int com_evridor_billing_purchase_offer_caption_style=0x7f0e000a;
        public static final int com_evridor_billing_purchase_offer_header_style=0x7f0e000b;
        public static final int com_evridor_billing_purchase_offer_thumbnail=0x7f0e000c;
        public static final int com_evridor_billing_screen_header_title_style=0x7f0e000d;
        public static final int com_evridor_billing_text_style=0x7f0e000e;
    }
}
