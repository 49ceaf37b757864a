/*
 * Declares named int constants for drawable resource ids, grouped in one nested class so that
 * callers write ResourceIds.drawable followed by a field name. There are no methods, no mutable
 * state and no call order to keep. Each field is a compile-time constant, so its value is copied
 * into every class that reads it. The fields form families by prefix: a numbered b-series and a
 * category series under explore_ic, a matching b-series and category series under icon_ss, and
 * single icons for favorites, headers, buttons and actions. Values rise strictly from the first
 * field to the last.
 */
package com.jalnetec.app.nexgen.resources;

/**
 * This class holds no instance state and no methods. It only serves as the outer name for the
 * nested constant group, so nothing has to be created or initialised before a field is read.
 */
public final class ResourceIds {

    /**
     * The lowercase nested name is kept as declared because every caller spells it. Renaming it or
     * any field breaks each use site at compile time. Changing only a value compiles cleanly and
     * changes the number that each recompiled caller passes on.
     */
    public static final class drawable {
        /**
         * Each value is an int literal, so javac inlines it into the classes that read it. After a
         * value is edited here, every dependent class must be recompiled, or it keeps the old
         * number. Values run from 2131165636 here to 2131165952 at the end, all positive and below
         * Integer.MAX_VALUE (2147483647). A caller that uses 0 or a negative int as a no-icon
         * marker therefore cannot clash with any of them.
         */
        public static final int ltk_suk_explore_ic_b0018_best_buy = 2131165636;
        public static final int ltk_suk_explore_ic_b0019_wells_fargo = 2131165637;
        public static final int ltk_suk_explore_ic_b0020_pizza_hut = 2131165638;
        public static final int ltk_suk_explore_ic_b0021_auto_zone = 2131165639;
        public static final int ltk_suk_explore_ic_b0022_wendys = 2131165640;
        public static final int ltk_suk_explore_ic_b0023_dairy_queen = 2131165641;
        public static final int ltk_suk_explore_ic_b0024_ihop = 2131165642;
        public static final int ltk_suk_explore_ic_b0025_olive_garden = 2131165643;
        public static final int ltk_suk_explore_ic_b0026_dennys = 2131165644;
        public static final int ltk_suk_explore_ic_b0027_courtyard_marriot = 2131165645;
        public static final int ltk_suk_explore_ic_b0028_hyatt = 2131165646;
        public static final int ltk_suk_explore_ic_b0029_chickfil_a = 2131165647;
        public static final int ltk_suk_explore_ic_b0030_chase_bank = 2131165648;
        public static final int ltk_suk_explore_ic_b0031_applebees = 2131165649;
        public static final int ltk_suk_explore_ic_b0032_panera_bread = 2131165650;
        public static final int ltk_suk_explore_ic_b0033_staples = 2131165651;
        public static final int ltk_suk_explore_ic_b0034_wawa = 2131165652;
        public static final int ltk_suk_explore_ic_b0035_cvs_pharmacy = 2131165653;
        public static final int ltk_suk_explore_ic_b0036_cracker_barrel = 2131165654;
        public static final int ltk_suk_explore_ic_b0037_trader_joes = 2131165655;
        public static final int ltk_suk_explore_ic_b0038_barnes_noble = 2131165656;
        public static final int ltk_suk_explore_ic_b0039_kfc = 2131165657;
        public static final int ltk_suk_explore_ic_b0040_sonic = 2131165658;
        public static final int ltk_suk_explore_ic_b0041_bass_pro_shop = 2131165659;
        public static final int ltk_suk_explore_ic_b0042_red_lobster = 2131165660;
        public static final int ltk_suk_explore_ic_b0043_golden_corral = 2131165661;
        public static final int ltk_suk_explore_ic_b0044_waffle_house = 2131165662;
        public static final int ltk_suk_explore_ic_b0045_double_tree = 2131165663;
        public static final int ltk_suk_explore_ic_b0046_petsmart = 2131165664;
        public static final int ltk_suk_explore_ic_b0047_kroger = 2131165665;
        public static final int ltk_suk_explore_ic_b0048_ikea = 2131165666;
        public static final int ltk_suk_explore_ic_b0049_chipotle = 2131165667;
        public static final int ltk_suk_explore_ic_b0050_bed_bath_beyond = 2131165668;
        /**
         * From b0018 through the second b0051 entry the values are consecutive: 35 fields cover
         * 2131165636 to 2131165670, since 2131165636 + 34 = 2131165670.
         */
        public static final int ltk_suk_explore_ic_b0051_cricket_wireless = 2131165669;
        /**
         * This field shares the b0051 tag with the field above but has its own value, one higher,
         * so the number in a name cannot serve as a unique key. A map keyed by b-number would have
         * to keep both fields, or one would overwrite the other.
         */
        public static final int ltk_suk_explore_ic_b0051_verizonwireless = 2131165670;
        /**
         * The category entries of the explore series start here at 2131165671, directly after the
         * last b-series field, and follow the alphabetical order of their names through the zoos
         * field at 2131165747.
         */
        public static final int ltk_suk_explore_ic_banks = 2131165671;
        public static final int ltk_suk_explore_ic_barbers = 2131165672;
        public static final int ltk_suk_explore_ic_bars_brewery = 2131165673;
        public static final int ltk_suk_explore_ic_book_stores = 2131165674;
        public static final int ltk_suk_explore_ic_bowling_alleys = 2131165675;
        public static final int ltk_suk_explore_ic_bus_stations = 2131165676;
        public static final int ltk_suk_explore_ic_camp_grounds = 2131165677;
        public static final int ltk_suk_explore_ic_car_rentals = 2131165678;
        public static final int ltk_suk_explore_ic_car_washes = 2131165679;
        public static final int ltk_suk_explore_ic_casinos = 2131165680;
        /**
         * The field named category sits in this alphabetical run at 2131165681. A separately
         * valued icon_category field further down holds 2131165783, so the two names are not
         * interchangeable.
         */
        public static final int ltk_suk_explore_ic_category = 2131165681;
        public static final int ltk_suk_explore_ic_coffee_shops = 2131165682;
        /**
         * Values here are not contiguous: coffee_shops is 2131165682 and conventions 2131165684,
         * and dentists at 2131165687 follows courts at 2131165685. An id must never be computed by
         * adding an offset to a neighbouring field.
         */
        public static final int ltk_suk_explore_ic_conventions = 2131165684;
        public static final int ltk_suk_explore_ic_courts = 2131165685;
        public static final int ltk_suk_explore_ic_dentists = 2131165687;
        public static final int ltk_suk_explore_ic_doughnuts = 2131165688;
        public static final int ltk_suk_explore_ic_entertainment = 2131165689;
        public static final int ltk_suk_explore_ic_fast_food = 2131165692;
        public static final int ltk_suk_explore_ic_ferry_terminal = 2131165694;
        public static final int ltk_suk_explore_ic_fire_stations = 2131165695;
        public static final int ltk_suk_explore_ic_fishing = 2131165696;
        public static final int ltk_suk_explore_ic_gas_stations = 2131165697;
        public static final int ltk_suk_explore_ic_golf_courses = 2131165698;
        public static final int ltk_suk_explore_ic_grocery = 2131165699;
        public static final int ltk_suk_explore_ic_hardware = 2131165700;
        public static final int ltk_suk_explore_ic_health_care = 2131165701;
        public static final int ltk_suk_explore_ic_hunting = 2131165703;
        public static final int ltk_suk_explore_ic_ice_cream = 2131165704;
        public static final int ltk_suk_explore_ic_ice_skating = 2131165705;
        public static final int ltk_suk_explore_ic_landmarks = 2131165706;
        public static final int ltk_suk_explore_ic_laundries = 2131165707;
        public static final int ltk_suk_explore_ic_libraries = 2131165708;
        public static final int ltk_suk_explore_ic_liquor = 2131165709;
        public static final int ltk_suk_explore_ic_live_theaters = 2131165710;
        /**
         * local_deals here (2131165711) and icon_local_deals further down (2131165793) are
         * separate constants. Code that switches between the explore set and the icon set has to
         * map names, not numbers.
         */
        public static final int ltk_suk_explore_ic_local_deals = 2131165711;
        public static final int ltk_suk_explore_ic_lodging = 2131165712;
        public static final int ltk_suk_explore_ic_mailing = 2131165713;
        public static final int ltk_suk_explore_ic_malls = 2131165714;
        public static final int ltk_suk_explore_ic_marinas = 2131165715;
        public static final int ltk_suk_explore_ic_motorcycle = 2131165716;
        public static final int ltk_suk_explore_ic_movie_theaters = 2131165717;
        public static final int ltk_suk_explore_ic_music = 2131165718;
        public static final int ltk_suk_explore_ic_nightclubs = 2131165719;
        public static final int ltk_suk_explore_ic_optometrists = 2131165720;
        public static final int ltk_suk_explore_ic_parking = 2131165721;
        public static final int ltk_suk_explore_ic_parks = 2131165722;
        public static final int ltk_suk_explore_ic_personal_services = 2131165723;
        public static final int ltk_suk_explore_ic_pharmacies = 2131165724;
        public static final int ltk_suk_explore_ic_pizza = 2131165725;
        public static final int ltk_suk_explore_ic_police_stations = 2131165727;
        public static final int ltk_suk_explore_ic_post_offices = 2131165728;
        public static final int ltk_suk_explore_ic_race_tracks = 2131165729;
        public static final int ltk_suk_explore_ic_restaurants = 2131165731;
        public static final int ltk_suk_explore_ic_rv_parks = 2131165733;
        public static final int ltk_suk_explore_ic_schools = 2131165734;
        public static final int ltk_suk_explore_ic_shopping = 2131165735;
        public static final int ltk_suk_explore_ic_skiing = 2131165736;
        public static final int ltk_suk_explore_ic_sporting_goods = 2131165738;
        public static final int ltk_suk_explore_ic_sushi = 2131165739;
        public static final int ltk_suk_explore_ic_taxicabs = 2131165740;
        public static final int ltk_suk_explore_ic_tourist_info = 2131165741;
        public static final int ltk_suk_explore_ic_train_stations = 2131165742;
        public static final int ltk_suk_explore_ic_truck_stop = 2131165743;
        public static final int ltk_suk_explore_ic_wine_bar = 2131165744;
        public static final int ltk_suk_explore_ic_wineries = 2131165745;
        public static final int ltk_suk_explore_ic_worship = 2131165746;
        public static final int ltk_suk_explore_ic_zoos = 2131165747;
        /**
         * Strip and thumb fields close the explore series at 2131165748 to 2131165750. The plain
         * and landscape thumb entries are adjacent values but separate constants, so a caller must
         * pick the named constant rather than add one to the plain value.
         */
        public static final int ltk_suk_explore_strip = 2131165748;
        public static final int ltk_suk_explore_thumb = 2131165749;
        public static final int ltk_suk_explore_thumb_landscape = 2131165750;
        /**
         * Off and on are adjacent values, 2131165751 and 2131165752, as are the pin and unpin menu
         * fields at 2131165759 and 2131165761 with remove between them. Any toggle should
         * reference both named constants rather than derive one from the other.
         */
        public static final int ltk_suk_favorite_banner_off = 2131165751;
        public static final int ltk_suk_favorite_banner_on = 2131165752;
        public static final int ltk_suk_favorite_item_pressed_bg = 2131165753;
        public static final int ltk_suk_favorite_placeholder_hires = 2131165754;
        public static final int ltk_suk_favorite_popup_menu_bg = 2131165755;
        public static final int ltk_suk_favorite_strip = 2131165756;
        /**
         * The plural favorites_ prefix starts here at 2131165757, right after the singular
         * favorite_ fields end at 2131165756. Because both prefixes exist, a search by prefix has
         * to try both.
         */
        public static final int ltk_suk_favorites_home = 2131165757;
        public static final int ltk_suk_favorites_menu_edit = 2131165758;
        public static final int ltk_suk_favorites_menu_pin = 2131165759;
        public static final int ltk_suk_favorites_menu_remove = 2131165760;
        public static final int ltk_suk_favorites_menu_unpin = 2131165761;
        public static final int ltk_suk_favorites_pin = 2131165762;
        public static final int ltk_suk_favorites_star = 2131165763;
        public static final int ltk_suk_favorites_thumb = 2131165764;
        public static final int ltk_suk_favorites_thumb_landscape = 2131165765;
        public static final int ltk_suk_favorites_work = 2131165766;
        public static final int ltk_suk_footer_actionbar = 2131165767;
        /**
         * The two generic_gas fields (2131165768, 2131165769) and icon_gas (2131165792) are three
         * distinct ids; none is an alias of another.
         */
        public static final int ltk_suk_generic_gas_cheapest_icon = 2131165768;
        public static final int ltk_suk_generic_gas_icon = 2131165769;
        public static final int ltk_suk_go = 2131165770;
        public static final int ltk_suk_go_icon = 2131165771;
        /**
         * The button and its pressed entry are adjacent, 2131165772 then 2131165773. Likewise the
         * header background, its shadow and the with_shadow field run from 2131165774 to
         * 2131165776. The last of these is a value of its own, not a combination of the first two.
         */
        public static final int ltk_suk_gray_button = 2131165772;
        public static final int ltk_suk_gray_button_pressed = 2131165773;
        public static final int ltk_suk_header_bg = 2131165774;
        public static final int ltk_suk_header_bg_shadow = 2131165775;
        public static final int ltk_suk_header_bg_with_shadow = 2131165776;
        public static final int ltk_suk_header_module_selector = 2131165777;
        public static final int ltk_suk_high_light_explore_item_bg = 2131165778;
        public static final int ltk_suk_icon_address = 2131165779;
        public static final int ltk_suk_icon_airport = 2131165780;
        public static final int ltk_suk_icon_brand = 2131165781;
        public static final int ltk_suk_icon_call = 2131165782;
        public static final int ltk_suk_icon_category = 2131165783;
        public static final int ltk_suk_icon_collapse = 2131165784;
        public static final int ltk_suk_icon_contact = 2131165785;
        /**
         * icon_contact is 2131165785 and this field is 2131165787, another gap. The lightgray and
         * red deals fields are one apart.
         */
        public static final int ltk_suk_icon_deals_lightgray = 2131165787;
        public static final int ltk_suk_icon_deals_red = 2131165788;
        public static final int ltk_suk_icon_event = 2131165789;
        public static final int ltk_suk_icon_expand = 2131165790;
        public static final int ltk_suk_icon_favorite = 2131165791;
        public static final int ltk_suk_icon_gas = 2131165792;
        public static final int ltk_suk_icon_local_deals = 2131165793;
        public static final int ltk_suk_icon_movie = 2131165794;
        /**
         * In every pair declared here of a base name and the same name with _w, the _w field is
         * exactly one higher, as in 2131165794 and 2131165795. Callers should still name both
         * constants instead of relying on that distance.
         */
        public static final int ltk_suk_icon_movie_w = 2131165795;
        public static final int ltk_suk_icon_pause = 2131165796;
        public static final int ltk_suk_icon_play = 2131165797;
        public static final int ltk_suk_icon_poi = 2131165798;
        public static final int ltk_suk_icon_recents = 2131165799;
        public static final int ltk_suk_icon_share = 2131165800;
        /**
         * The icon_ss series pairs most category names with a _w twin and also declares names that
         * the explore series lacks, such as airports, aquariums, atms and the two auto fields.
         */
        public static final int ltk_suk_icon_ss_airports = 2131165801;
        public static final int ltk_suk_icon_ss_airports_w = 2131165802;
        public static final int ltk_suk_icon_ss_aquariums = 2131165803;
        public static final int ltk_suk_icon_ss_aquariums_w = 2131165804;
        /**
         * art_g here (2131165806) and family_g (2131165907) stand alone with no _w partner. Any
         * mapping from a base name to its _w field has no entry for these two.
         */
        public static final int ltk_suk_icon_ss_art_g = 2131165806;
        public static final int ltk_suk_icon_ss_atms = 2131165808;
        public static final int ltk_suk_icon_ss_atms_w = 2131165809;
        public static final int ltk_suk_icon_ss_auto_repair = 2131165810;
        public static final int ltk_suk_icon_ss_auto_repair_w = 2131165811;
        public static final int ltk_suk_icon_ss_automotive = 2131165812;
        public static final int ltk_suk_icon_ss_automotive_w = 2131165813;
        /**
         * The b-series under icon_ss starts at b0001 (2131165814), while the explore b-series
         * starts at b0018. Numbers b0001 to b0017 therefore exist only under icon_ss, and b0051
         * only under explore_ic.
         */
        public static final int ltk_suk_icon_ss_b0001_walmart = 2131165814;
        public static final int ltk_suk_icon_ss_b0002_starbucks = 2131165815;
        public static final int ltk_suk_icon_ss_b0003_mcdonalds = 2131165816;
        public static final int ltk_suk_icon_ss_b0004_home_depot = 2131165817;
        public static final int ltk_suk_icon_ss_b0005_target = 2131165818;
        public static final int ltk_suk_icon_ss_b0006_walgreens = 2131165819;
        /**
         * b0006 is 2131165819 and b0007 is 2131165821, so even within one series a b-number does
         * not map linearly to a value.
         */
        public static final int ltk_suk_icon_ss_b0007_bank_of_america = 2131165821;
        public static final int ltk_suk_icon_ss_b0008_holiday_inn = 2131165822;
        public static final int ltk_suk_icon_ss_b0009_hampton_inn = 2131165823;
        public static final int ltk_suk_icon_ss_b0010_burger_king = 2131165824;
        public static final int ltk_suk_icon_ss_b0011_lowes = 2131165825;
        public static final int ltk_suk_icon_ss_b0012_subway = 2131165826;
        public static final int ltk_suk_icon_ss_b0013_dunkin_donuts = 2131165827;
        public static final int ltk_suk_icon_ss_b0014_taco_bell = 2131165828;
        public static final int ltk_suk_icon_ss_b0015_marriot = 2131165829;
        public static final int ltk_suk_icon_ss_b0016_costco = 2131165830;
        public static final int ltk_suk_icon_ss_b0017_sams_club = 2131165831;
        /**
         * For b0018 through b0050 the icon_ss value equals the explore value plus 196: 2131165636
         * + 196 = 2131165832 here, and 2131165668 + 196 = 2131165864 for b0050. This holds only
         * for the values as declared and has no counterpart for b0051, so code should reference
         * the fields.
         */
        public static final int ltk_suk_icon_ss_b0018_best_buy = 2131165832;
        public static final int ltk_suk_icon_ss_b0019_wells_fargo = 2131165833;
        public static final int ltk_suk_icon_ss_b0020_pizza_hut = 2131165834;
        public static final int ltk_suk_icon_ss_b0021_auto_zone = 2131165835;
        public static final int ltk_suk_icon_ss_b0022_wendys = 2131165836;
        public static final int ltk_suk_icon_ss_b0023_dairy_queen = 2131165837;
        public static final int ltk_suk_icon_ss_b0024_ihop = 2131165838;
        public static final int ltk_suk_icon_ss_b0025_olive_garden = 2131165839;
        public static final int ltk_suk_icon_ss_b0026_dennys = 2131165840;
        public static final int ltk_suk_icon_ss_b0027_courtyard_marriot = 2131165841;
        public static final int ltk_suk_icon_ss_b0028_hyatt = 2131165842;
        public static final int ltk_suk_icon_ss_b0029_chickfil_a = 2131165843;
        public static final int ltk_suk_icon_ss_b0030_chase_bank = 2131165844;
        public static final int ltk_suk_icon_ss_b0031_applebees = 2131165845;
        public static final int ltk_suk_icon_ss_b0032_panera_bread = 2131165846;
        public static final int ltk_suk_icon_ss_b0033_staples = 2131165847;
        public static final int ltk_suk_icon_ss_b0034_wawa = 2131165848;
        public static final int ltk_suk_icon_ss_b0035_cvs_pharmacy = 2131165849;
        public static final int ltk_suk_icon_ss_b0036_cracker_barrel = 2131165850;
        public static final int ltk_suk_icon_ss_b0037_trader_joes = 2131165851;
        public static final int ltk_suk_icon_ss_b0038_barnes_noble = 2131165852;
        public static final int ltk_suk_icon_ss_b0039_kfc = 2131165853;
        public static final int ltk_suk_icon_ss_b0040_sonic = 2131165854;
        public static final int ltk_suk_icon_ss_b0041_bass_pro_shop = 2131165855;
        public static final int ltk_suk_icon_ss_b0042_red_lobster = 2131165856;
        public static final int ltk_suk_icon_ss_b0043_golden_corral = 2131165857;
        public static final int ltk_suk_icon_ss_b0044_waffle_house = 2131165858;
        public static final int ltk_suk_icon_ss_b0045_double_tree = 2131165859;
        public static final int ltk_suk_icon_ss_b0046_petsmart = 2131165860;
        public static final int ltk_suk_icon_ss_b0047_kroger = 2131165861;
        public static final int ltk_suk_icon_ss_b0048_ikea = 2131165862;
        public static final int ltk_suk_icon_ss_b0049_chipotle = 2131165863;
        public static final int ltk_suk_icon_ss_b0050_bed_bath_beyond = 2131165864;
        /**
         * The category block of icon_ss resumes at 2131165866, two after b0050 at 2131165864, and
         * stays in alphabetical order of base names down to the last field.
         */
        public static final int ltk_suk_icon_ss_banks = 2131165866;
        public static final int ltk_suk_icon_ss_banks_w = 2131165867;
        public static final int ltk_suk_icon_ss_barbers = 2131165868;
        public static final int ltk_suk_icon_ss_barbers_w = 2131165869;
        public static final int ltk_suk_icon_ss_bars_brewery = 2131165870;
        public static final int ltk_suk_icon_ss_bars_brewery_w = 2131165871;
        public static final int ltk_suk_icon_ss_book_stores = 2131165872;
        public static final int ltk_suk_icon_ss_book_stores_w = 2131165873;
        public static final int ltk_suk_icon_ss_bowling_alleys = 2131165874;
        public static final int ltk_suk_icon_ss_bowling_alleys_w = 2131165875;
        public static final int ltk_suk_icon_ss_bus_stations = 2131165876;
        public static final int ltk_suk_icon_ss_bus_stations_w = 2131165877;
        public static final int ltk_suk_icon_ss_camp_grounds = 2131165878;
        public static final int ltk_suk_icon_ss_camp_grounds_w = 2131165879;
        public static final int ltk_suk_icon_ss_car_rentals = 2131165880;
        public static final int ltk_suk_icon_ss_car_rentals_w = 2131165881;
        public static final int ltk_suk_icon_ss_car_washes = 2131165882;
        public static final int ltk_suk_icon_ss_car_washes_w = 2131165883;
        public static final int ltk_suk_icon_ss_casinos = 2131165884;
        public static final int ltk_suk_icon_ss_casinos_w = 2131165885;
        /**
         * casinos_w is 2131165885 and coffee_shops is 2131165888, three apart. The explore series
         * has casinos at 2131165680 and coffee_shops at 2131165682. The distance between the two
         * series' category values is therefore not fixed: 204 for casinos and 206 for
         * coffee_shops.
         */
        public static final int ltk_suk_icon_ss_coffee_shops = 2131165888;
        public static final int ltk_suk_icon_ss_coffee_shops_w = 2131165889;
        public static final int ltk_suk_icon_ss_conventions = 2131165892;
        public static final int ltk_suk_icon_ss_conventions_w = 2131165893;
        public static final int ltk_suk_icon_ss_courts = 2131165894;
        public static final int ltk_suk_icon_ss_courts_w = 2131165895;
        public static final int ltk_suk_icon_ss_dentists = 2131165898;
        public static final int ltk_suk_icon_ss_dentists_w = 2131165899;
        public static final int ltk_suk_icon_ss_doughnuts = 2131165900;
        public static final int ltk_suk_icon_ss_doughnuts_w = 2131165901;
        public static final int ltk_suk_icon_ss_entertainment = 2131165902;
        public static final int ltk_suk_icon_ss_entertainment_w = 2131165903;
        public static final int ltk_suk_icon_ss_family_g = 2131165907;
        /**
         * fast_food at 2131165909 has an odd value, while banks at 2131165866 is even. The parity
         * of a base value carries no meaning, and only the plus-one step to its _w partner holds
         * across the pairs here.
         */
        public static final int ltk_suk_icon_ss_fast_food = 2131165909;
        public static final int ltk_suk_icon_ss_fast_food_w = 2131165910;
        public static final int ltk_suk_icon_ss_ferry_terminal = 2131165913;
        public static final int ltk_suk_icon_ss_ferry_terminal_w = 2131165914;
        public static final int ltk_suk_icon_ss_fire_stations = 2131165915;
        public static final int ltk_suk_icon_ss_fire_stations_w = 2131165916;
        public static final int ltk_suk_icon_ss_fishing = 2131165917;
        public static final int ltk_suk_icon_ss_fishing_w = 2131165918;
        public static final int ltk_suk_icon_ss_gas_stations = 2131165919;
        public static final int ltk_suk_icon_ss_gas_stations_w = 2131165920;
        public static final int ltk_suk_icon_ss_golf_courses = 2131165921;
        public static final int ltk_suk_icon_ss_golf_courses_w = 2131165922;
        public static final int ltk_suk_icon_ss_grocery = 2131165923;
        public static final int ltk_suk_icon_ss_grocery_w = 2131165924;
        public static final int ltk_suk_icon_ss_hardware = 2131165925;
        public static final int ltk_suk_icon_ss_hardware_w = 2131165926;
        public static final int ltk_suk_icon_ss_health_care = 2131165927;
        public static final int ltk_suk_icon_ss_health_care_w = 2131165928;
        public static final int ltk_suk_icon_ss_hunting = 2131165929;
        public static final int ltk_suk_icon_ss_hunting_w = 2131165930;
        public static final int ltk_suk_icon_ss_ice_cream = 2131165931;
        public static final int ltk_suk_icon_ss_ice_cream_w = 2131165932;
        public static final int ltk_suk_icon_ss_ice_skating = 2131165933;
        public static final int ltk_suk_icon_ss_ice_skating_w = 2131165934;
        public static final int ltk_suk_icon_ss_landmarks = 2131165935;
        public static final int ltk_suk_icon_ss_landmarks_w = 2131165936;
        public static final int ltk_suk_icon_ss_laundries = 2131165937;
        public static final int ltk_suk_icon_ss_laundries_w = 2131165938;
        public static final int ltk_suk_icon_ss_libraries = 2131165939;
        public static final int ltk_suk_icon_ss_libraries_w = 2131165940;
        public static final int ltk_suk_icon_ss_liquor = 2131165941;
        public static final int ltk_suk_icon_ss_liquor_w = 2131165942;
        public static final int ltk_suk_icon_ss_live_theaters = 2131165943;
        public static final int ltk_suk_icon_ss_live_theaters_w = 2131165944;
        public static final int ltk_suk_icon_ss_lodging = 2131165945;
        public static final int ltk_suk_icon_ss_lodging_w = 2131165946;
        public static final int ltk_suk_icon_ss_mailing = 2131165947;
        public static final int ltk_suk_icon_ss_mailing_w = 2131165948;
        public static final int ltk_suk_icon_ss_motorcycle = 2131165949;
        public static final int ltk_suk_icon_ss_motorcycle_w = 2131165950;
        public static final int ltk_suk_icon_ss_movie_theaters = 2131165951;
        /**
         * This is the last and highest value, 2131165952. A constant added after it must not reuse
         * any value above. Otherwise two names would carry the same int and look the same to any
         * caller.
         */
        public static final int ltk_suk_icon_ss_movie_theaters_w = 2131165952;
    }
}
