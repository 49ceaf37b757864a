/*
 * Holds int identifiers in two nested constant classes, one for strings and one for styles, with
 * no methods, no shared state and no call order to respect. Within each class every value has the
 * same upper 16 bits (0x7f0d for strings, 0x7f0e for styles), and the lower 16 bits rise by one
 * per constant in the ASCII order of the constant names. Because every field is static, final and
 * set from a literal, each is a compile-time constant that Java copies into the classes using it,
 * so those users keep the old number until they are recompiled. Being constants, the values can
 * also serve as switch case labels.
 */
package com.jalnetec.app.nexgen;

/**
 * ResourceIds: generated resource ID constants for strings and styles.
 */
public final class ResourceIds
{
    /**
     * String IDS
     */
    public static final class StringIds
    {
        /**
         * The speed constants through IDS_5_MPH fill lower halves 0x0000 to 0x000b in name order,
         * not speed order, so IDS_1_KPH (0x0004) sits above IDS_10_KPH (0x0000) and IDS_15_KPH
         * (0x0002).
         */
        public static final int IDS_10_KPH = 0x7f0d0000;

        /**
         * Each KPH constant here is followed directly by its MPH partner, so for all six speeds
         * the MPH value is the KPH value plus one, e.g. 0x7f0d0000 + 1 = 0x7f0d0001. Every value
         * in both classes starts with 0x7f, so the sign bit is clear and each int is positive.
         */
        public static final int IDS_10_MPH = 0x7f0d0001;

        public static final int IDS_15_KPH = 0x7f0d0002;

        public static final int IDS_15_MPH = 0x7f0d0003;

        public static final int IDS_1_KPH = 0x7f0d0004;

        public static final int IDS_1_MPH = 0x7f0d0005;

        public static final int IDS_20_KPH = 0x7f0d0006;

        public static final int IDS_20_MPH = 0x7f0d0007;

        public static final int IDS_25_KPH = 0x7f0d0008;

        public static final int IDS_25_MPH = 0x7f0d0009;

        /**
         * IDS_5_KPH (0x000a) is above both 25 entries (0x0008 and 0x0009), so comparing these
         * values says nothing about which speed is larger.
         */
        public static final int IDS_5_KPH = 0x7f0d000a;

        public static final int IDS_5_MPH = 0x7f0d000b;

        /**
         * Sorts before IDS_ABOUT_LINE1 because its name is a prefix of that name, which puts it at
         * 0x000c directly ahead of the six line entries.
         */
        public static final int IDS_ABOUT = 0x7f0d000c;

        /**
         * The six about-line entries are consecutive, 0x000d through 0x0012, so IDS_ABOUT_LINE1 +
         * (n - 1) yields line n for n from 1 to 6; for n = 4, 0x7f0d000d + 3 = 0x7f0d0010. An n
         * outside 1 to 6 lands on some other string.
         */
        public static final int IDS_ABOUT_LINE1 = 0x7f0d000d;

        public static final int IDS_ABOUT_LINE2 = 0x7f0d000e;

        public static final int IDS_ABOUT_LINE3 = 0x7f0d000f;

        public static final int IDS_ABOUT_LINE4 = 0x7f0d0010;

        public static final int IDS_ABOUT_LINE5 = 0x7f0d0011;

        public static final int IDS_ABOUT_LINE6 = 0x7f0d0012;

        public static final int IDS_ACCESS_TOKEN_IS_NOT_VALID = 0x7f0d0013;

        /**
         * Underscore (0x5F) sorts after capital letters in ASCII, which is why
         * IDS_ADDRESS_IS_INCORRECT (0x0014) comes before IDS_ADD_FAVORITE (0x0015).
         */
        public static final int IDS_ADDRESS_IS_INCORRECT = 0x7f0d0014;

        public static final int IDS_ADD_FAVORITE = 0x7f0d0015;

        public static final int IDS_ADD_FAV_FAILED = 0x7f0d0016;

        public static final int IDS_ADD_TO_FAVORITE = 0x7f0d0017;

        public static final int IDS_ALERT_SPEED = 0x7f0d0018;

        public static final int IDS_ALL_FAVORITE_DELETED = 0x7f0d0019;

        public static final int IDS_ALL_MY_INTERESTS = 0x7f0d001a;

        public static final int IDS_ALL_RECENTS_DELETED = 0x7f0d001b;

        public static final int IDS_ALWAYS_USE_PHONE_SPEAKER = 0x7f0d001c;

        public static final int IDS_AN_ERROR_OCCURRED_TRYING_TO_CONNECT = 0x7f0d001d;

        public static final int IDS_AN_ERROR_RESPONSE_WAS_RECEIVED = 0x7f0d001e;

        public static final int IDS_AN_IOEXCEPTION_WAS_RAISED_DURING = 0x7f0d001f;

        public static final int IDS_APPNAME_NAV = 0x7f0d0020;

        public static final int IDS_APPNAME_NAVIGATOR = 0x7f0d0021;

        public static final int IDS_APPNAME_NAVIGATOR_TITLE = 0x7f0d0022;

        public static final int IDS_ARE_YOU_FINISHED_REDEEMING = 0x7f0d0023;

        public static final int IDS_ARE_YOU_STILL_DRIVING = 0x7f0d0024;

        public static final int IDS_AT_LEAST_ONE_OF_THE_COORDINATE_VALUES = 0x7f0d0025;

        public static final int IDS_AUTHENTICATING_YOUR_SUBSCRIPTION = 0x7f0d0026;

        public static final int IDS_AUTH_ERROR = 0x7f0d0027;

        public static final int IDS_AUTOMATIC = 0x7f0d0028;

        public static final int IDS_AVATAR_PIN = 0x7f0d0029;

        public static final int IDS_AVOID_UPPER = 0x7f0d002a;

        public static final int IDS_AWAY = 0x7f0d002b;

        /**
         * By the same ASCII rule, names starting IDS_A_ sort after every other IDS_A name, so this
         * one follows IDS_AWAY and takes 0x002c.
         */
        public static final int IDS_A_CONNECTION_NOT_FOUND_EXCEPTION = 0x7f0d002c;

        public static final int IDS_A_REQUIRED_IMAGE_IS_MISSING = 0x7f0d002d;

        public static final int IDS_A_TIMEOUT_OCCURRED_WAITING = 0x7f0d002e;

        public static final int IDS_BICYCLE = 0x7f0d002f;

        public static final int IDS_BUSINESS_NAME_IS_INCORRECT = 0x7f0d0030;

        public static final int IDS_C = 0x7f0d0031;

        public static final int IDS_CALL = 0x7f0d0032;

        public static final int IDS_CALL_CARRIER_ROADSIDE = 0x7f0d0033;

        public static final int IDS_CALL_DESTINATION = 0x7f0d0034;

        public static final int IDS_CANCEL = 0x7f0d0035;

        public static final int IDS_CAN_NOT_ADD_MORE_THAN = 0x7f0d0036;

        public static final int IDS_CAN_NOT_TALK_TO_THE_SERVER = 0x7f0d0037;

        /**
         * IDS_CAR follows IDS_CANCEL and IDS_CAN_NOT_ADD_MORE_THAN because R sorts after N, giving
         * 0x0038.
         */
        public static final int IDS_CAR = 0x7f0d0038;

        public static final int IDS_CARPOOL = 0x7f0d0039;

        public static final int IDS_CASE_OF_EMERGENCY = 0x7f0d003a;

        /**
         * The ten category entries run without a gap from 0x003b to 0x0044, so an inclusive range
         * test from IDS_CATEGORY_APPNAME_STORE to IDS_CATEGORY_RESTAURANTS matches exactly these
         * ten and no other string constant.
         */
        public static final int IDS_CATEGORY_APPNAME_STORE = 0x7f0d003b;

        public static final int IDS_CATEGORY_ATMS = 0x7f0d003c;

        public static final int IDS_CATEGORY_COFFEE = 0x7f0d003d;

        public static final int IDS_CATEGORY_FASTFOOD = 0x7f0d003e;

        public static final int IDS_CATEGORY_GAS_STATIONS = 0x7f0d003f;

        public static final int IDS_CATEGORY_GROCERY_STORES = 0x7f0d0040;

        public static final int IDS_CATEGORY_LOCAL_DEALS = 0x7f0d0041;

        public static final int IDS_CATEGORY_MOVIES = 0x7f0d0042;

        public static final int IDS_CATEGORY_PHARMACY = 0x7f0d0043;

        /**
         * Last of the category run; 0x0044 - 0x003b = 9, which gives ten entries when both ends
         * are counted.
         */
        public static final int IDS_CATEGORY_RESTAURANTS = 0x7f0d0044;

        public static final int IDS_CHANGE_END_LOCATION = 0x7f0d0045;

        public static final int IDS_CHANGE_START_LOCATION = 0x7f0d0046;

        public static final int IDS_CHECK_IT_OUT_HERE = 0x7f0d0047;

        public static final int IDS_CHECK_NETWORK = 0x7f0d0048;

        public static final int IDS_CHECK_YOUR_ELIGIBILITY = 0x7f0d0049;

        /**
         * LINE1 and LINE2 are adjacent, 0x004a and 0x004b, so IDS_CONDITION_TEXT_LINE1 + 1 equals
         * IDS_CONDITION_TEXT_LINE2.
         */
        public static final int IDS_CONDITION_TEXT_LINE1 = 0x7f0d004a;

        public static final int IDS_CONDITION_TEXT_LINE2 = 0x7f0d004b;

        public static final int IDS_CONNECTION_ERROR = 0x7f0d004c;

        public static final int IDS_CONNECTION_NOT_AVAILABLE_PLEASE = 0x7f0d004d;

        public static final int IDS_CONTACT_CARRIER_ROADSIDE = 0x7f0d004e;

        public static final int IDS_CONTACT_PERMISSION_DENIED = 0x7f0d004f;

        public static final int IDS_CONTACT_PERMISSION_GRANTED = 0x7f0d0050;

        public static final int IDS_CONTACT_REQUEST_MESSAGE = 0x7f0d0051;

        public static final int IDS_CONTACT_REQUEST_TITLE = 0x7f0d0052;

        public static final int IDS_CORRUPT_DATA_DETECTED_INVALID = 0x7f0d0053;

        public static final int IDS_COULD_NOT_GET_A_ROUTE_BETWEEN = 0x7f0d0054;

        public static final int IDS_COULD_NOT_PROCESS_YOUR_GPS = 0x7f0d0055;

        public static final int IDS_COULD_NOT_PROCESS_YOUR_REQUEST = 0x7f0d0056;

        /**
         * Its name extends IDS_COULD_NOT_PROCESS_YOUR_REQUEST, so it sorts right after that prefix
         * and takes the next value, 0x0057.
         */
        public static final int IDS_COULD_NOT_PROCESS_YOUR_REQUEST_HTTP_ERROR = 0x7f0d0057;

        public static final int IDS_COUPON_KEYS_DISABLED = 0x7f0d0058;

        public static final int IDS_CUSTOM_FORMAT = 0x7f0d0059;

        public static final int IDS_DATABASE_ERROR = 0x7f0d005a;

        public static final int IDS_DATA_USAGE_LIMITED = 0x7f0d005b;

        /**
         * The 44 date constants run from 0x005c to 0x0087 in name order, not calendar order, so a
         * month or weekday number cannot be derived by subtracting IDS_DATE_JAN or IDS_DATE_SUN:
         * IDS_DATE_FEB - IDS_DATE_JAN is 0x63 - 0x67 = -4.
         */
        public static final int IDS_DATE_APR = 0x7f0d005c;

        /**
         * Where a month has both a short and a long constant, the long one comes directly after
         * the short one, e.g. IDS_DATE_APR 0x005c and IDS_DATE_APRIL 0x005d.
         */
        public static final int IDS_DATE_APRIL = 0x7f0d005d;

        public static final int IDS_DATE_AUG = 0x7f0d005e;

        public static final int IDS_DATE_AUGUST = 0x7f0d005f;

        public static final int IDS_DATE_DEC = 0x7f0d0060;

        public static final int IDS_DATE_DECEMBER = 0x7f0d0061;

        /**
         * IDS_DATE_F is a prefix of IDS_DATE_FEB and IDS_DATE_FRI, so it takes the value just
         * below them, 0x0062.
         */
        public static final int IDS_DATE_F = 0x7f0d0062;

        public static final int IDS_DATE_FEB = 0x7f0d0063;

        public static final int IDS_DATE_FEBRUARY = 0x7f0d0064;

        public static final int IDS_DATE_FRI = 0x7f0d0065;

        public static final int IDS_DATE_FRIDAY = 0x7f0d0066;

        public static final int IDS_DATE_JAN = 0x7f0d0067;

        public static final int IDS_DATE_JANUARY = 0x7f0d0068;

        public static final int IDS_DATE_JUL = 0x7f0d0069;

        public static final int IDS_DATE_JULY = 0x7f0d006a;

        public static final int IDS_DATE_JUN = 0x7f0d006b;

        public static final int IDS_DATE_JUNE = 0x7f0d006c;

        public static final int IDS_DATE_M = 0x7f0d006d;

        public static final int IDS_DATE_MAR = 0x7f0d006e;

        public static final int IDS_DATE_MARCH = 0x7f0d006f;

        /**
         * Unlike the other months it has no separate short and long pair, so it sits alone at
         * 0x0070, between IDS_DATE_MARCH and IDS_DATE_MON.
         */
        public static final int IDS_DATE_MAY = 0x7f0d0070;

        public static final int IDS_DATE_MON = 0x7f0d0071;

        /**
         * Weekday constants are interleaved with month constants by name, so IDS_DATE_MONDAY
         * (0x0072) lies between IDS_DATE_MON and IDS_DATE_NOV rather than beside the other
         * weekdays.
         */
        public static final int IDS_DATE_MONDAY = 0x7f0d0072;

        public static final int IDS_DATE_NOV = 0x7f0d0073;

        public static final int IDS_DATE_NOVEMBER = 0x7f0d0074;

        public static final int IDS_DATE_OCT = 0x7f0d0075;

        public static final int IDS_DATE_OCTOBER = 0x7f0d0076;

        public static final int IDS_DATE_SA = 0x7f0d0077;

        public static final int IDS_DATE_SAT = 0x7f0d0078;

        public static final int IDS_DATE_SATURDAY = 0x7f0d0079;

        public static final int IDS_DATE_SEPT = 0x7f0d007a;

        public static final int IDS_DATE_SEPTEMBER = 0x7f0d007b;

        public static final int IDS_DATE_SU = 0x7f0d007c;

        public static final int IDS_DATE_SUN = 0x7f0d007d;

        public static final int IDS_DATE_SUNDAY = 0x7f0d007e;

        public static final int IDS_DATE_TH = 0x7f0d007f;

        public static final int IDS_DATE_THUR = 0x7f0d0080;

        public static final int IDS_DATE_THURSDAY = 0x7f0d0081;

        public static final int IDS_DATE_TU = 0x7f0d0082;

        public static final int IDS_DATE_TUE = 0x7f0d0083;

        public static final int IDS_DATE_TUESDAY = 0x7f0d0084;

        public static final int IDS_DATE_WED = 0x7f0d0085;

        public static final int IDS_DATE_WEDNESDAY = 0x7f0d0086;

        /**
         * Sorts after IDS_DATE_WEDNESDAY because N (0x4E) is below underscore (0x5F); at 0x0087 it
         * ends the date run.
         */
        public static final int IDS_DATE_WED_SMALL = 0x7f0d0087;

        /**
         * IDS_DAY shares the IDS_DA start with the date names, but T sorts below Y, so it follows
         * every IDS_DATE entry at 0x0088.
         */
        public static final int IDS_DAY = 0x7f0d0088;

        public static final int IDS_DELAY_DETAIL = 0x7f0d0089;

        public static final int IDS_DELETE_FAVORITES = 0x7f0d008a;

        public static final int IDS_DELETE_FAVORITES_TITLE = 0x7f0d008b;

        public static final int IDS_DELETE_RECENTS = 0x7f0d008c;

        public static final int IDS_DELETE_RECENTS_TITLE = 0x7f0d008d;

        public static final int IDS_DESCRIPTION = 0x7f0d008e;

        public static final int IDS_DESTINATION = 0x7f0d008f;

        public static final int IDS_DESTINATION_DETAILS = 0x7f0d0090;

        public static final int IDS_DETAILS = 0x7f0d0091;

        public static final int IDS_DEVICE = 0x7f0d0092;

        public static final int IDS_DIRECTIONS_ARE_NOT_CORRECTS = 0x7f0d0093;

        public static final int IDS_DISTANCE = 0x7f0d0094;

        public static final int IDS_DOPPLER = 0x7f0d0095;

        public static final int IDS_DOPPLER_RADAR = 0x7f0d0096;

        public static final int IDS_DOWNLOAD = 0x7f0d0097;

        public static final int IDS_DOWNLOAD_CATEGORY_FROM_SEVER = 0x7f0d0098;

        public static final int IDS_DO_YOU_WANT_TO_STOP_NAV = 0x7f0d0099;

        public static final int IDS_DROP_PIN = 0x7f0d009a;

        public static final int IDS_DUE_TO_INSUFFICIENT = 0x7f0d009b;

        public static final int IDS_EDIT_FAVORITE = 0x7f0d009c;

        public static final int IDS_EDIT_FAVORITE_NAME = 0x7f0d009d;

        public static final int IDS_ENABLE = 0x7f0d009e;

        public static final int IDS_END = 0x7f0d009f;

        public static final int IDS_END_TIME = 0x7f0d00a0;

        public static final int IDS_END_TRIP = 0x7f0d00a1;

        public static final int IDS_ENGLISH = 0x7f0d00a2;

        public static final int IDS_ENHANCED_SEARCH = 0x7f0d00a3;

        /**
         * IDS_ERROR precedes the 23 IDS_ERROR_ entries at 0x00a5 through 0x00bb (0xbb - 0xa5 + 1 =
         * 23); a range test over that span holds only for those names.
         */
        public static final int IDS_ERROR = 0x7f0d00a4;

        public static final int IDS_ERROR_AIRPLANE_MODE = 0x7f0d00a5;

        public static final int IDS_ERROR_CONNECTING_TO_FACEBOOK = 0x7f0d00a6;

        public static final int IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD = 0x7f0d00a7;

        public static final int IDS_ERROR_EXPIRED_SUBSCRIPTION = 0x7f0d00a8;

        public static final int IDS_ERROR_FINDING_YOUR_LOCATION = 0x7f0d00a9;

        public static final int IDS_ERROR_GETTING_INFORMATION = 0x7f0d00aa;

        public static final int IDS_ERROR_INVALID_ACTIVATION_CODE = 0x7f0d00ab;

        public static final int IDS_ERROR_INVALID_DESTINATION = 0x7f0d00ac;

        public static final int IDS_ERROR_LOCATION_SETTING = 0x7f0d00ad;

        public static final int IDS_ERROR_MDN_INACTIVE = 0x7f0d00ae;

        public static final int IDS_ERROR_NAV_VOICE_CALL = 0x7f0d00af;

        public static final int IDS_ERROR_NO_MAP_DATA = 0x7f0d00b0;

        public static final int IDS_ERROR_NO_RESULTS = 0x7f0d00b1;

        public static final int IDS_ERROR_PERMISSION_SETTINGS = 0x7f0d00b2;

        public static final int IDS_ERROR_PRIVACY_SETTING = 0x7f0d00b3;

        public static final int IDS_ERROR_RECHARGE_BATTERY = 0x7f0d00b4;

        public static final int IDS_ERROR_RESET_BATTERY = 0x7f0d00b5;

        public static final int IDS_ERROR_SENDING_REQUEST = 0x7f0d00b6;

        public static final int IDS_ERROR_SERVER_COMMUNICATION = 0x7f0d00b7;

        public static final int IDS_ERROR_START_NOT_NEAR_A_ROAD = 0x7f0d00b8;

        public static final int IDS_ERROR_UNSUPPORTED_REGION = 0x7f0d00b9;

        public static final int IDS_ERROR_UPDATING_ROUTE = 0x7f0d00ba;

        public static final int IDS_ERROR_WEAK_SIGNAL = 0x7f0d00bb;

        public static final int IDS_ETA_DETAIL = 0x7f0d00bc;

        public static final int IDS_EULA = 0x7f0d00bd;

        public static final int IDS_EULA_CONTENT = 0x7f0d00be;

        public static final int IDS_EXIT = 0x7f0d00bf;

        public static final int IDS_EXIT_APP_CONFIRM = 0x7f0d00c0;

        public static final int IDS_EXPIRY = 0x7f0d00c1;

        public static final int IDS_EXPLORE = 0x7f0d00c2;

        public static final int IDS_EXPLORE_DESCRIPTION = 0x7f0d00c3;

        public static final int IDS_EXPLORE_TITLE = 0x7f0d00c4;

        public static final int IDS_FAHRENHEIT = 0x7f0d00c5;

        public static final int IDS_FAILED_TO_READ_FROM_A_NETWORK = 0x7f0d00c6;

        public static final int IDS_FAILED_TO_WRITE_TO_A_NETWORK = 0x7f0d00c7;

        /**
         * The plural FAVORITES names come before the FAVORITE_ names because S (0x53) is below
         * underscore, and the FAV_ names come after both because O is below underscore too.
         */
        public static final int IDS_FAVORITES_DESCRIPTION = 0x7f0d00c8;

        public static final int IDS_FAVORITES_TITLE = 0x7f0d00c9;

        public static final int IDS_FAVORITE_ADDED_SUC = 0x7f0d00ca;

        public static final int IDS_FAVORITE_PIN = 0x7f0d00cb;

        public static final int IDS_FAVORITE_REMOVED_SUC = 0x7f0d00cc;

        public static final int IDS_FAVORITE_UPDATED_SUC = 0x7f0d00cd;

        public static final int IDS_FAV_ADDED = 0x7f0d00ce;

        public static final int IDS_FAV_LAYER = 0x7f0d00cf;

        public static final int IDS_FAV_REMOVED = 0x7f0d00d0;

        public static final int IDS_FEATURE_NOT_AVAILABLE_IN_THIS = 0x7f0d00d1;

        public static final int IDS_FEATURE_NOT_SUPPORTED = 0x7f0d00d2;

        public static final int IDS_FEMALE = 0x7f0d00d3;

        public static final int IDS_FERRIES = 0x7f0d00d4;

        public static final int IDS_FINDING_LOCATION = 0x7f0d00d5;

        public static final int IDS_FINDING_YOUR_LOCATION_FOR_BEST = 0x7f0d00d6;

        public static final int IDS_FIND_THE_CHEAPEST_GAS = 0x7f0d00d7;

        public static final int IDS_FIRST_ENTER_BUTTON_TEXT = 0x7f0d00d8;

        /**
         * IDS_FT is a prefix of IDS_FTMI, so it gets the lower value, 0x00d9 against 0x00da.
         */
        public static final int IDS_FT = 0x7f0d00d9;

        public static final int IDS_FTMI = 0x7f0d00da;

        public static final int IDS_GAS = 0x7f0d00db;

        public static final int IDS_GAS_DESCRIPTION = 0x7f0d00dc;

        public static final int IDS_GAS_TITLE = 0x7f0d00dd;

        public static final int IDS_GENERAL = 0x7f0d00de;

        public static final int IDS_GENERAL_ERROR_ONE_OR_MORE = 0x7f0d00df;

        public static final int IDS_GENERAL_ERROR_THAT_COULD_BE = 0x7f0d00e0;

        public static final int IDS_GETTING_STARTED = 0x7f0d00e1;

        public static final int IDS_GETTING_SUMMARY = 0x7f0d00e2;

        public static final int IDS_GIVE_FEEDBACK = 0x7f0d00e3;

        public static final int IDS_GO = 0x7f0d00e4;

        /**
         * IDS_GOTO at 0x00e5 falls between IDS_GO and IDS_GO_DETAILS because T sorts below
         * underscore.
         */
        public static final int IDS_GOTO = 0x7f0d00e5;

        public static final int IDS_GO_DETAILS = 0x7f0d00e6;

        public static final int IDS_GPS_TIMEOUT = 0x7f0d00e7;

        public static final int IDS_GPS_TURN_OFF = 0x7f0d00e8;

        public static final int IDS_HIGHWAYS = 0x7f0d00e9;

        public static final int IDS_HIGHWAY_SIGNS = 0x7f0d00ea;

        public static final int IDS_HIGHWAY_SIGN_CONTENT = 0x7f0d00eb;

        /**
         * The three hour entries are consecutive, 0x00ec, 0x00ed and 0x00ee, because IDS_HOUR is a
         * prefix of the other two.
         */
        public static final int IDS_HOUR = 0x7f0d00ec;

        public static final int IDS_HOUR_FULL = 0x7f0d00ed;

        public static final int IDS_HOUR_SHORT = 0x7f0d00ee;

        public static final int IDS_IF_NO_PINS_ARE_SELECTED = 0x7f0d00ef;

        public static final int IDS_INCALL_PROMPT = 0x7f0d00f0;

        public static final int IDS_INCLUDING_DETAIL = 0x7f0d00f1;

        public static final int IDS_INITIALIZATION_ERROR = 0x7f0d00f2;

        public static final int IDS_INSTALL = 0x7f0d00f3;

        public static final int IDS_INSTALL_REQUEST_TITLE = 0x7f0d00f4;

        public static final int IDS_INTERNAL_ERROR = 0x7f0d00f5;

        public static final int IDS_INTERNAL_SERVER_ERROR = 0x7f0d00f6;

        public static final int IDS_INVALID_ALTITUDE = 0x7f0d00f7;

        public static final int IDS_INVALID_HEADING = 0x7f0d00f8;

        public static final int IDS_INVALID_SPEED = 0x7f0d00f9;

        public static final int IDS_ISSUE_TYPE = 0x7f0d00fa;

        public static final int IDS_IS_A_RESIDENCE = 0x7f0d00fb;

        public static final int IDS_I_AM_RUNNING_LATE_FORMAT = 0x7f0d00fc;

        public static final int IDS_KM = 0x7f0d00fd;

        public static final int IDS_KM_AWAY = 0x7f0d00fe;

        /**
         * Lower half 0x00ff is 255, the last entry whose index fits in one byte; the next
         * constant, IDS_LATER, is 0x0100, so keeping only the low byte would give 0x00 for both
         * IDS_LATER and IDS_10_KPH.
         */
        public static final int IDS_LANGUAGE = 0x7f0d00ff;

        public static final int IDS_LATER = 0x7f0d0100;

        public static final int IDS_LATITUDE_OR_LONGITUDE_IS_OUT_OF_RANGE = 0x7f0d0101;

        public static final int IDS_LIKE_PRODUCT = 0x7f0d0102;

        public static final int IDS_LOADING = 0x7f0d0103;

        public static final int IDS_LOADING_DETAILS = 0x7f0d0104;

        public static final int IDS_LOCALDEALS_DESCRIPTION = 0x7f0d0105;

        public static final int IDS_LOCALDEALS_TITLE = 0x7f0d0106;

        public static final int IDS_LOCALE_CHANGED_DETECTION = 0x7f0d0107;

        public static final int IDS_LOCATION_DOES_NOT_EXIST = 0x7f0d0108;

        public static final int IDS_LOCATION_ERROR = 0x7f0d0109;

        public static final int IDS_LOCATION_HAS_BEEN_TURNED_ON = 0x7f0d010a;

        public static final int IDS_LOCATION_TURN_OFF = 0x7f0d010b;

        public static final int IDS_LOW_MEMORY = 0x7f0d010c;

        public static final int IDS_LTK_VERSION = 0x7f0d010d;

        public static final int IDS_MALE = 0x7f0d010e;

        public static final int IDS_MALFORMED_PACKET = 0x7f0d010f;

        public static final int IDS_MALFORMED_TPS_DOCUMENT = 0x7f0d0110;

        /**
         * IDS_MAP, IDS_MAPS and IDS_MAP_AVATAR_SCALE take 0x0111, 0x0112 and 0x0113, since the
         * bare prefix comes first and S sorts below underscore.
         */
        public static final int IDS_MAP = 0x7f0d0111;

        public static final int IDS_MAPS = 0x7f0d0112;

        public static final int IDS_MAP_AVATAR_SCALE = 0x7f0d0113;

        /**
         * The four message entries are consecutive, 0x0114 to 0x0117, because they share the
         * IDS_MESSAGE_APPNAME_ start.
         */
        public static final int IDS_MESSAGE_APPNAME_AUTH_ERROR = 0x7f0d0114;

        public static final int IDS_MESSAGE_APPNAME_CHECK_ELIGIBILITY_FAILED = 0x7f0d0115;

        public static final int IDS_MESSAGE_APPNAME_INELIGIBLE_USER = 0x7f0d0116;

        /**
         * Last string constant, at 0x0117 = 279, so lower halves 0 through 279 cover all 280
         * string constants with no gaps.
         */
        public static final int IDS_MESSAGE_APPNAME_PURCHASE_ERROR = 0x7f0d0117;
    }

    /**
     * Style
     */
    public static final class Style
    {
        /**
         * Style entries start at lower half 0x01e2 (482), not zero, so the lower half is not a
         * position in this class; subtracting 0x7f0e01e2 gives one, e.g. 0x7f0e01e5 - 0x7f0e01e2 =
         * 3 for the fourth entry.
         */
        public static final int ltk_suk_search_list_item_cheapest_txt = 0x7f0e01e2;

        /**
         * Upper half 0x7f0e differs from the 0x7f0d of every string constant, so value >>> 16
         * tells the two classes apart; for this constant it yields 0x7f0e.
         */
        public static final int ltk_suk_search_list_item_container = 0x7f0e01e3;

        public static final int ltk_suk_search_list_item_distance_txt = 0x7f0e01e4;

        public static final int ltk_suk_search_list_item_gas_price_txt = 0x7f0e01e5;

        public static final int ltk_suk_search_list_item_image = 0x7f0e01e6;

        public static final int ltk_suk_search_list_item_name = 0x7f0e01e7;

        public static final int ltk_suk_search_list_item_ratingbar = 0x7f0e01e8;

        public static final int ltk_suk_search_list_item_reviews_comp_text = 0x7f0e01e9;

        public static final int ltk_suk_search_list_item_sponsored_txt = 0x7f0e01ea;

        public static final int ltk_suk_search_list_item_txt_info_container = 0x7f0e01eb;

        /**
         * Mixed case does not affect placement here: t (0x74) is above e (0x65), so this name
         * follows every search_list_item entry and takes 0x01ec.
         */
        public static final int ltk_suk_star_RatingBar = 0x7f0e01ec;

        public static final int ltk_suk_suggestion_item = 0x7f0e01ed;

        public static final int ltk_suk_suggestion_item_image = 0x7f0e01ee;

        /**
         * suggestion_item_line1 and suggestion_item_line2 are adjacent, 0x01ef and 0x01f0, so
         * line1 + 1 gives line2.
         */
        public static final int ltk_suk_suggestion_item_line1 = 0x7f0e01ef;

        public static final int ltk_suk_suggestion_item_line2 = 0x7f0e01f0;

        /**
         * Follows all suggestion_item names because underscore (0x5F) sorts below lowercase b
         * (0x62).
         */
        public static final int ltk_suk_suggestionbox_holo_light = 0x7f0e01f1;

        public static final int ltk_suk_super_favorite_list_item2 = 0x7f0e01f2;

        /**
         * The four traffic styles are contiguous from 0x01f3 to 0x01f6, in the name order
         * description, distance, road, time.
         */
        public static final int ltk_suk_traffic_description = 0x7f0e01f3;

        public static final int ltk_suk_traffic_distance = 0x7f0e01f4;

        public static final int ltk_suk_traffic_road = 0x7f0e01f5;

        public static final int ltk_suk_traffic_time = 0x7f0e01f6;

        /**
         * The three preference styles are contiguous, 0x01f7 to 0x01f9, ordered category, summary,
         * title by name.
         */
        public static final int preference_category_text_style = 0x7f0e01f7;

        public static final int preference_summary_text_style = 0x7f0e01f8;

        public static final int preference_title_text_style = 0x7f0e01f9;

        public static final int resettips_button_style = 0x7f0e01fa;

        public static final int route_options_category_text_style = 0x7f0e01fb;

        public static final int route_options_mode_text_style = 0x7f0e01fc;

        public static final int screen_header_title_style = 0x7f0e01fd;

        /**
         * Its name extends screen_header_title_style, so it takes the very next value, 0x01fe.
         */
        public static final int screen_header_title_style_vz_red = 0x7f0e01fe;

        /**
         * The splash_screen styles run 0x01ff, 0x0200, 0x0201; adding one to 0x01ff carries only
         * within the lower half, and the upper half 0x7f0e stays the same.
         */
        public static final int splash_screen_activity_style = 0x7f0e01ff;

        public static final int splash_screen_condition_text_style = 0x7f0e0200;

        public static final int splash_screen_first_enter_button_style = 0x7f0e0201;

        public static final int tutorial_description_style = 0x7f0e0202;

        /**
         * tutorial_header2_style comes before tutorial_header_style because the digit 2 (0x32)
         * sorts below underscore.
         */
        public static final int tutorial_header2_style = 0x7f0e0203;

        /**
         * Last style constant, 0x7f0e0204; 0x0204 - 0x01e2 = 0x22 = 34, so the class holds 35
         * style constants.
         */
        public static final int tutorial_header_style = 0x7f0e0204;
    }
}
