/*
 * Declares, in the nested StringIds class, the int constants used as string resource IDs, with no
 * logic, shared state or call order, only names bound to numbers. The 298 fields take consecutive
 * values from 2131558680 to 2131558977, each exactly one more than the field before it. The values
 * rise in the same order as the field names sort by character code, so a name's place in the list
 * fixes its number. Each field is a static final int set from a literal, which makes it a
 * compile-time constant: a class that reads one copies the number into its own bytecode, so a
 * changed value reaches that class only once it is recompiled.
 */
package com.jalnetec.app.nexgen;

/**
 * ResourceIds is only a namespace. It declares no fields or methods of its own, and final stops
 * subclassing, so callers reach every ID as ResourceIds.StringIds.NAME through the static nested
 * class without creating an instance.
 */
public final class ResourceIds {

	// String resource IDs
	public static final class StringIds {
		/**
		 * The run starts here at 2131558680. To see where a name falls, compare it character by
		 * character by code: the underscore (95) sorts after every digit and every uppercase
		 * letter (65 to 90), but before every lowercase letter (97 to 122).
		 */
		public static final int IDS_MESSAGE_BIND_LICENSE_FAILED=2131558680;
		/**
		 * Because each field is a constant expression, these names can serve as case labels in a
		 * switch; that compiles only while no two labels in the same switch carry the same value.
		 */
		public static final int IDS_MESSAGE_FIND_LOCATION_ERROR=2131558681;
		/**
		 * Worked step: IDS_MESSAGE_FIND_LOCATION_ERROR is 2131558681 and this field is 2131558682,
		 * since after IDS_MESSAGE_ the letter F (70) sorts before I (73).
		 */
		public static final int IDS_MESSAGE_INVALID_LOCATIONS=2131558682;
		/**
		 * IDS_MESSAGE_REQUEST_ERROR, IDS_REQUEST_ERROR and
		 * com_evridor_billing_request_error are three distinct IDs. Swapping one for
		 * another selects a different resource, even if the texts read alike.
		 */
		public static final int IDS_MESSAGE_REQUEST_ERROR=2131558683;
		/**
		 * IDS_MESSAGE_REQUEST_TIMEOUT (2131558684) and IDS_REQUEST_TIMEOUT (2131558764) are 80
		 * apart, and IDS_NETWORK_TIMEOUT (2131558704) is a third value, so an equality test
		 * against one of them never matches the others.
		 */
		public static final int IDS_MESSAGE_REQUEST_TIMEOUT=2131558684;
		public static final int IDS_MESSAGE_REQURST_CANCELLED=2131558685;
		public static final int IDS_METER_SMALL=2131558686;
		public static final int IDS_MI=2131558687;
		public static final int IDS_MIN=2131558688;
		/**
		 * IDS_MIN, IDS_MIN_FULL and IDS_MIN_SHORT hold 2131558688 to 2131558690 in a row: the bare
		 * name goes first because it is a prefix of the other two, and F before S orders the rest.
		 */
		public static final int IDS_MIN_FULL=2131558689;
		public static final int IDS_MIN_SHORT=2131558690;
		public static final int IDS_MKM=2131558691;
		public static final int IDS_MODE=2131558692;
		public static final int IDS_MOVIES_DESCRIPTION=2131558693;
		public static final int IDS_MOVIES_TITLE=2131558694;
		public static final int IDS_MY_ACCOUNT=2131558695;
		public static final int IDS_MY_LOCATION=2131558696;
		public static final int IDS_NAVIGATION=2131558697;
		public static final int IDS_NAVIGATION_DESCRIPTION_1=2131558698;
		public static final int IDS_NAVIGATION_DESCRIPTION_2=2131558699;
		public static final int IDS_NAVIGATION_ERROR=2131558700;
		public static final int IDS_NAVIGATION_TITLE=2131558701;
		/**
		 * IDS_NAV_AVATAR_SCALE lands after all the IDS_NAVIGATION names, not among them. After
		 * IDS_NAV, I (73) sorts before _ (95), so IDS_NAVIGATION_TITLE takes 2131558701 and this
		 * field 2131558702.
		 */
		public static final int IDS_NAV_AVATAR_SCALE=2131558702;
		public static final int IDS_NAV_NOTIFICATION_CONTENT=2131558703;
		public static final int IDS_NETWORK_TIMEOUT=2131558704;
		public static final int IDS_NIGHT=2131558705;
		public static final int IDS_NIGHT_MODE=2131558706;
		/**
		 * IDS_NO, IDS_NO_UPPER and com_evridor_billing_no each have their own ID. Code
		 * that compares IDs to detect a "no" choice must accept whichever one the dialog actually
		 * used.
		 */
		public static final int IDS_NO=2131558707;
		public static final int IDS_NOTIFICATIONS=2131558708;
		public static final int IDS_NOTIFICATION_REGISTER_FAILED=2131558709;
		/**
		 * IDS_NOT_AUTHORIZED_TO_USE_COUPONS follows IDS_NOTIFICATION_REGISTER_FAILED (2131558709)
		 * because after IDS_NOT the letter I (73) sorts before _ (95).
		 */
		public static final int IDS_NOT_AUTHORIZED_TO_USE_COUPONS=2131558710;
		public static final int IDS_NOT_ENOUGH_MEMORY_AVAILABLE=2131558711;
		/**
		 * After IDS_NO, T (84) sorts before _ (95), so the four IDS_NOT names take 2131558708 to
		 * 2131558711. The IDS_NO_ names start only here, at 2131558712, and run up to
		 * IDS_NO_UPPER.
		 */
		public static final int IDS_NO_DATA_AVIALABLE_FOR_REQUESTED=2131558712;
		public static final int IDS_NO_DETOUR=2131558713;
		public static final int IDS_NO_DETOUR_FOUND=2131558714;
		public static final int IDS_NO_LOCATION_AVAILABLE=2131558715;
		public static final int IDS_NO_MESSAGE=2131558716;
		public static final int IDS_NO_RESPONSE_WAS_RECEIVED_FROM=2131558717;
		public static final int IDS_NO_RESULT=2131558718;
		public static final int IDS_NO_SHARE_INFORMATION=2131558719;
		public static final int IDS_NO_THANKS=2131558720;
		/**
		 * IDS_NO_UPPER is 2131558721, fourteen above IDS_NO at 2131558707, with thirteen other
		 * fields between them, so the two values are not neighbours.
		 */
		public static final int IDS_NO_UPPER=2131558721;
		public static final int IDS_OFF=2131558722;
		/**
		 * IDS_OK (2131558723) and com_evridor_billing_ok (2131558934) are 211 apart, so a check
		 * written against one ID does not match the other.
		 */
		public static final int IDS_OK=2131558723;
		public static final int IDS_ON=2131558724;
		/**
		 * IDS_ONE_WAY_OR_RESTRICTED_STREET sorts ahead of IDS_ON_MY_WAY_FORMAT because after
		 * IDS_ON, E (69) comes before _ (95), giving 2131558725 and 2131558726.
		 */
		public static final int IDS_ONE_WAY_OR_RESTRICTED_STREET=2131558725;
		public static final int IDS_ON_MY_WAY_FORMAT=2131558726;
		public static final int IDS_OPEN=2131558727;
		public static final int IDS_OTHER=2131558728;
		public static final int IDS_PEACE_OF_MIND_WITH_ROADSIDE=2131558729;
		public static final int IDS_PEDESTRIAN_ROUTE_IS_TOO_LONG=2131558730;
		public static final int IDS_PERSONALIZE_WITH_PLACES=2131558731;
		public static final int IDS_PHONE_NUMBER_IS_INCORRECT=2131558732;
		public static final int IDS_PLAN_ROUTE=2131558733;
		/**
		 * IDS_PLEAES_WAIT, IDS_PLEASE_WAITING and com_evridor_billing_please_wait are
		 * three separate IDs.
		 */
		public static final int IDS_PLEAES_WAIT=2131558734;
		public static final int IDS_PLEASE_ENABLE_THESE_OPTIONS=2131558735;
		public static final int IDS_PLEASE_ENSURE_THAT_THE_PHONE_YOU=2131558736;
		public static final int IDS_PLEASE_ENTER_DESCRIPTION=2131558737;
		public static final int IDS_PLEASE_SELECT_A_SPECIAL_ISSUE=2131558738;
		public static final int IDS_PLEASE_TAKE_A_MOMENT=2131558739;
		public static final int IDS_PLEASE_TELL_US_ABOUT_MISSING_OR=2131558740;
		public static final int IDS_PLEASE_WAITING=2131558741;
		public static final int IDS_POLYLINE_WIDTH=2131558742;
		public static final int IDS_POOR_NETWORK=2131558743;
		public static final int IDS_PREFERENCE=2131558744;
		public static final int IDS_PRESS_CALL_TO_CONNECT_TO=2131558745;
		public static final int IDS_PRIVACY=2131558746;
		public static final int IDS_PROBLEM_GETTING_ROUTE_PLEASE=2131558747;
		public static final int IDS_PROCESSING_REQUEST=2131558748;
		public static final int IDS_PROCESSING_REQUEST_AGAIN=2131558749;
		/**
		 * IDS_PURCHASE_ERROR (2131558750) and com_evridor_billing_purchase_error (2131558938) are
		 * 188 apart, so the two purchase-error names are not interchangeable.
		 */
		public static final int IDS_PURCHASE_ERROR=2131558750;
		public static final int IDS_PURCHASE_OFFER=2131558751;
		public static final int IDS_QUICK_ACCESS=2131558752;
		public static final int IDS_RATE=2131558753;
		public static final int IDS_RATE_GIVE_FEEDBACK=2131558754;
		public static final int IDS_RED_DOT_MESSAGE=2131558755;
		public static final int IDS_REMOVE_FAV_FAILED=2131558756;
		public static final int IDS_REPLAY=2131558757;
		public static final int IDS_REPORTED_TIME=2131558758;
		public static final int IDS_REPORT_SENT_THANK_YOU_FOR=2131558759;
		public static final int IDS_REQUESTED_FEATURE_IS_UNSUPPORTED=2131558760;
		public static final int IDS_REQUEST_ERROR=2131558761;
		/**
		 * IDS_REQUEST_ERROR and IDS_REQUEST_ERROR_MESSAGE sit side by side at 2131558761 and
		 * 2131558762, and the billing block repeats the pair at 2131558954 and 2131558955. No two
		 * of the four values match.
		 */
		public static final int IDS_REQUEST_ERROR_MESSAGE=2131558762;
		public static final int IDS_REQUEST_IS_ALREADY_IN_PROGRESS=2131558763;
		public static final int IDS_REQUEST_TIMEOUT=2131558764;
		public static final int IDS_RESET=2131558765;
		/**
		 * IDS_RESET through IDS_RESET_TIPS_QUESTION fill 2131558765 to 2131558768. IDS_RESET_TIPS
		 * precedes its _CONFIRMATION and _QUESTION forms because a name that is a prefix of
		 * another sorts first.
		 */
		public static final int IDS_RESET_TIPS=2131558766;
		public static final int IDS_RESET_TIPS_CONFIRMATION=2131558767;
		public static final int IDS_RESET_TIPS_QUESTION=2131558768;
		public static final int IDS_RESULTS_LIST=2131558769;
		public static final int IDS_RETRY=2131558770;
		public static final int IDS_RETURN_TO=2131558771;
		public static final int IDS_REVIEWS=2131558772;
		public static final int IDS_ROADSIDE_ASSISTANCE=2131558773;
		public static final int IDS_ROADSIDE_ASSISTANCE_CAPS=2131558774;
		public static final int IDS_ROADSIDE_DEFAULT_VZ_PHONE_NUMBER=2131558775;
		public static final int IDS_ROUTE_OPTIONS=2131558776;
		public static final int IDS_SATELLITE=2131558777;
		public static final int IDS_SAVE=2131558778;
		public static final int IDS_SEARCH=2131558779;
		public static final int IDS_SEARCH_CONTACTS=2131558780;
		public static final int IDS_SEARCH_DESCRIPTION=2131558781;
		public static final int IDS_SEARCH_FAVORITES=2131558782;
		public static final int IDS_SEARCH_RECENTS=2131558783;
		public static final int IDS_SEARCH_TITLE=2131558784;
		public static final int IDS_SEC=2131558785;
		public static final int IDS_SEC_FULL=2131558786;
		public static final int IDS_SEE_WEATHER_RADAR_AT=2131558787;
		public static final int IDS_SEE_WHERE_I_AM=2131558788;
		public static final int IDS_SELECT_OK_TO_SEND_LOCATION=2131558789;
		public static final int IDS_SEND=2131558790;
		public static final int IDS_SEND_FEEDBACK=2131558791;
		public static final int IDS_SEND_WITH=2131558792;
		public static final int IDS_SENT_VIA=2131558793;
		public static final int IDS_SERVER=2131558794;
		public static final int IDS_SETTINGS=2131558795;
		public static final int IDS_SHARE=2131558796;
		public static final int IDS_SHARE_DESTINATION=2131558797;
		public static final int IDS_SHARE_I_AM_RUNNING_LATE=2131558798;
		public static final int IDS_SHARE_MESSAGE=2131558799;
		public static final int IDS_SHARE_MESSAGE_TITLE=2131558800;
		public static final int IDS_SHARE_ON_MY_WAY=2131558801;
		public static final int IDS_SHARE_SELECT_A_MESSAGE=2131558802;
		public static final int IDS_SHARE_SETTINGS=2131558803;
		public static final int IDS_SHARE_STUCK_IN_TRAFFIC=2131558804;
		public static final int IDS_SHARE_TRAFFIC=2131558805;
		public static final int IDS_SHARE_WIFI=2131558806;
		public static final int IDS_SHARE_WRITE_CUSTOM_MESSAGE=2131558807;
		public static final int IDS_SKIP=2131558808;
		public static final int IDS_SPACE=2131558809;
		public static final int IDS_SPANISH=2131558810;
		/**
		 * IDS_SPEEDING_ALERT (2131558811) comes before IDS_SPEED_ALERTS (2131558812) because after
		 * IDS_SPEED, I (73) sorts before _ (95).
		 */
		public static final int IDS_SPEEDING_ALERT=2131558811;
		public static final int IDS_SPEED_ALERTS=2131558812;
		public static final int IDS_SPEED_LIMIT_SIGNS=2131558813;
		public static final int IDS_SSB_HINT=2131558814;
		public static final int IDS_START=2131558815;
		public static final int IDS_START_AND_DESTINATION=2131558816;
		public static final int IDS_START_EXPLORING_NOW=2131558817;
		public static final int IDS_STOP_NAVIGATION=2131558818;
		public static final int IDS_STUCK_IN_TRAFFIC_FORMAT=2131558819;
		public static final int IDS_SYSTEM_MEMORY_IS_LOW=2131558820;
		public static final int IDS_SYSTEM_VERSION=2131558821;
		public static final int IDS_TAP_TO_ACCESS=2131558822;
		public static final int IDS_TEMPERATURE=2131558823;
		public static final int IDS_TERMS_AND_CONDITIONS=2131558824;
		public static final int IDS_THERE_ARE_NO_BUTTONS=2131558825;
		public static final int IDS_THERE_ARE_NO_PINS_IN_THE=2131558826;
		public static final int IDS_THERE_IS_NO_AVAILABLE_KNOWN_LOCATION=2131558827;
		/**
		 * IDS_THE_CODE_PASSED_IS_NOT follows the IDS_THERE names (2131558825 to 2131558827)
		 * because after IDS_THE, R (82) sorts before _ (95). The IDS_THE_ run begins here at
		 * 2131558828.
		 */
		public static final int IDS_THE_CODE_PASSED_IS_NOT=2131558828;
		public static final int IDS_THE_DIRECTIONS_OBJECT_HAS=2131558829;
		public static final int IDS_THE_INDEX_DOES_NOT_EXIST=2131558830;
		public static final int IDS_THE_MAP_OBJECT_HAS_NOT=2131558831;
		/**
		 * IDS_THE_MAP_OBJECT_HAS_NOT (2131558831) and this longer name (2131558832) are separate
		 * IDs, and the shorter one takes the lower value because it is a prefix of this one.
		 */
		public static final int IDS_THE_MAP_OBJECT_HAS_NOT_BEEN=2131558832;
		public static final int IDS_THE_MAXIMUM_DAILY_QUERIES_LIMIT=2131558833;
		public static final int IDS_THE_MAXIMUM_NUMBER_OF_USERS_FOR=2131558834;
		public static final int IDS_THE_PLACE_STRUCTURE_CONTAINS_ERRORS=2131558835;
		public static final int IDS_THE_REQUESTED_CENTER_IS_NOT=2131558836;
		public static final int IDS_THE_REQUESTED_POSITION_IS_NOT=2131558837;
		public static final int IDS_THE_REQUEST_FAILED_FOR=2131558838;
		public static final int IDS_THE_SPECIFIED_API_KEY_IS=2131558839;
		public static final int IDS_THE_TRAFFIC_INCIDENTS_LAYER=2131558840;
		public static final int IDS_THE_TRAFFIC_LAYER_IS_NOT_SUPPORTED=2131558841;
		public static final int IDS_THE_URL_DOES_NOT_CONTAIN_SIZE_PARAMETER=2131558842;
		/**
		 * IDS_THREE_D_MAPS_DESCRIPTION comes after the last IDS_THE_ name, which is at 2131558842,
		 * because after IDS_TH, E (69) sorts before R (82).
		 */
		public static final int IDS_THREE_D_MAPS_DESCRIPTION=2131558843;
		public static final int IDS_THREE_D_MAPS_TITLE=2131558844;
		public static final int IDS_TIMEOUT_STATUS_RETURNED_FROM_SERVER=2131558845;
		public static final int IDS_TIPS1=2131558846;
		public static final int IDS_TIPS2=2131558847;
		public static final int IDS_TIPS3=2131558848;
		public static final int IDS_TIPS_MESSAGE_1=2131558849;
		public static final int IDS_TIPS_MESSAGE_2=2131558850;
		public static final int IDS_TOLLS=2131558851;
		public static final int IDS_TOOLTIPS=2131558852;
		/**
		 * IDS_TOO_BUSY_TO_PROCESS_REQUEST follows IDS_TOOLTIPS because after IDS_TOO, L (76) sorts
		 * before _ (95). IDS_TO_FUNCTION_PROPERLY comes next at 2131558854 because O (79) also
		 * sorts before _.
		 */
		public static final int IDS_TOO_BUSY_TO_PROCESS_REQUEST=2131558853;
		public static final int IDS_TO_FUNCTION_PROPERLY=2131558854;
		public static final int IDS_TO_OBTAIN_YOUR_CURRENT_POSITION=2131558855;
		public static final int IDS_TRAFFIC=2131558856;
		public static final int IDS_TRANSMITTING=2131558857;
		public static final int IDS_TRANSMIT_MY_CURRENT_LOCATION_AND=2131558858;
		public static final int IDS_TRUCK=2131558859;
		public static final int IDS_TRYING_TO_ADD_AN_IMAGE=2131558860;
		public static final int IDS_TUTORIAL=2131558861;
		public static final int IDS_TUTORIAL_BUTTON=2131558862;
		public static final int IDS_TUTORIAL_DESCRIPTION=2131558863;
		public static final int IDS_TUTORIAL_MESSAGE=2131558864;
		public static final int IDS_TYPE_ADDRESSES=2131558865;
		public static final int IDS_UNABLE_TO_CONTACT_EXTERNAL_SERVER=2131558866;
		public static final int IDS_UNABLE_TO_LOAD_TEMPLATE_LIBRARY=2131558867;
		public static final int IDS_UNABLE_TO_PROCESS_REQUEST=2131558868;
		public static final int IDS_UNABLE_TO_REVERSE_GEOCODE=2131558869;
		public static final int IDS_UNCAUGHT_EXCEPTION=2131558870;
		public static final int IDS_UNKNOWN_PIN_TYPE=2131558871;
		public static final int IDS_UNKNOWN_SOURCES_MESSAGE=2131558872;
		public static final int IDS_UNKNOWN_SOURCES_TITLE=2131558873;
		public static final int IDS_UNSUBSCRIBE=2131558874;
		public static final int IDS_UNSUPPORTED_AVOID_ELEMENT=2131558875;
		public static final int IDS_UNSUPPORTED_VEHICLE_TYPE=2131558876;
		public static final int IDS_UPDATE=2131558877;
		public static final int IDS_UPDATING_LOCATION=2131558878;
		public static final int IDS_UPGRADE=2131558879;
		public static final int IDS_USER_DATABASE_ERROR=2131558880;
		public static final int IDS_USE_SETPINIMAGE_INSTEAD=2131558881;
		public static final int IDS_VALUE_SPECIFIED_IN_REQUEST=2131558882;
		public static final int IDS_VERIZON_WIRELESS_STORES=2131558883;
		public static final int IDS_VERSION=2131558884;
		public static final int IDS_VIA=2131558885;
		public static final int IDS_VIA_DETAIL=2131558886;
		public static final int IDS_VIEWS=2131558887;
		public static final int IDS_VIEW_NOT_AVAILABLE_DURING_NAV=2131558888;
		public static final int IDS_VIEW_ROUTE=2131558889;
		public static final int IDS_VIEW_ROUTES=2131558890;
		public static final int IDS_VOICE=2131558891;
		public static final int IDS_WALK=2131558892;
		public static final int IDS_WARNING_SPEED=2131558893;
		public static final int IDS_WARNING_TONE=2131558894;
		public static final int IDS_WEATHER=2131558895;
		public static final int IDS_WEATHER_DESCRIPTION=2131558896;
		public static final int IDS_WEATHER_FORECAST=2131558897;
		public static final int IDS_WEATHER_TITLE=2131558898;
		public static final int IDS_WEATHER_UPPERCASE=2131558899;
		public static final int IDS_WEBPAGE=2131558900;
		public static final int IDS_WELCOME_MESSAGE=2131558901;
		public static final int IDS_WELCOME_VIDEO=2131558902;
		public static final int IDS_WHATS_NEW=2131558903;
		public static final int IDS_WHATS_NEW_TITLE=2131558904;
		public static final int IDS_WIFI=2131558905;
		public static final int IDS_WRITE_YOUR_FEEDBACK=2131558906;
		/**
		 * IDS_YES (2131558907) and com_evridor_billing_yes (2131558961) are 54 apart and not
		 * interchangeable.
		 */
		public static final int IDS_YES=2131558907;
		public static final int IDS_YES_IM_DONE=2131558908;
		public static final int IDS_YOUR_EMAIL=2131558909;
		/**
		 * REAL_GPS has no IDS_ prefix yet follows IDS_YOUR_EMAIL because R (82) sorts after I
		 * (73). The lowercase-initial names that follow, from action_settings at 2131558911, sort
		 * after every name that starts with an uppercase letter.
		 */
		public static final int REAL_GPS=2131558910;
		public static final int action_settings=2131558911;
		public static final int app_name=2131558912;
		/**
		 * cancel precedes com_evridor_billing_accept because after the shared c, a (97) sorts
		 * before o (111), which makes 2131558913 the last value before the billing block.
		 */
		public static final int cancel=2131558913;
		/**
		 * The com_evridor_billing_ entries take the block 2131558914 to 2131558961, which
		 * is 48 IDs. The shared prefix keeps them together in sort order.
		 */
		public static final int com_evridor_billing_accept=2131558914;
		public static final int com_evridor_billing_advanced_guidance=2131558915;
		/**
		 * com_evridor_billing_auth_error and its _message variant are separate resources.
		 * A title and its message are looked up by two different IDs.
		 */
		public static final int com_evridor_billing_auth_error=2131558916;
		public static final int com_evridor_billing_auth_error_message=2131558917;
		/**
		 * bundleDescription has no number and takes 2131558918. There is no bundleDescription1, so
		 * bundleDescriptionN sits at 2131558918 + N - 1 for N from 2 to 4; for example,
		 * bundleDescription3 works out to 2131558918 + 2 = 2131558920.
		 */
		public static final int com_evridor_billing_bundleDescription=2131558918;
		public static final int com_evridor_billing_bundleDescription2=2131558919;
		public static final int com_evridor_billing_bundleDescription3=2131558920;
		public static final int com_evridor_billing_bundleDescription4=2131558921;
		public static final int com_evridor_billing_congratulations_on_your_upgrade=2131558922;
		public static final int com_evridor_billing_decline=2131558923;
		public static final int com_evridor_billing_downloading_data=2131558924;
		public static final int com_evridor_billing_error_expired_subscription=2131558925;
		public static final int com_evridor_billing_error_server_communication=2131558926;
		public static final int com_evridor_billing_feature_gallery_header=2131558927;
		public static final int com_evridor_billing_feature_not_available=2131558928;
		public static final int com_evridor_billing_free_directions=2131558929;
		public static final int com_evridor_billing_google_billing_setup_error=2131558930;
		public static final int com_evridor_billing_local_deals_are=2131558931;
		public static final int com_evridor_billing_no=2131558932;
		/**
		 * com_evridor_billing_no_thanks (2131558933) and IDS_NO_THANKS (2131558720) differ by 213.
		 * Within the billing block, no (2131558932) directly precedes no_thanks because it is a
		 * prefix of it.
		 */
		public static final int com_evridor_billing_no_thanks=2131558933;
		public static final int com_evridor_billing_ok=2131558934;
		public static final int com_evridor_billing_please_confirm_your_selection=2131558935;
		public static final int com_evridor_billing_please_wait=2131558936;
		public static final int com_evridor_billing_productname=2131558937;
		public static final int com_evridor_billing_purchase_error=2131558938;
		/**
		 * The six caption entries (2131558939 to 2131558944) and the six numbered header entries
		 * (2131558946 to 2131558951) each form an unbroken run.
		 * com_evridor_billing_purchase_offer_header, with no number, sorts just before
		 * header1, at 2131558945.
		 */
		public static final int com_evridor_billing_purchase_offer_caption1=2131558939;
		/**
		 * captionN equals 2131558938 + N for N from 1 to 6, so caption4 is 2131558938 + 4 =
		 * 2131558942.
		 */
		public static final int com_evridor_billing_purchase_offer_caption2=2131558940;
		public static final int com_evridor_billing_purchase_offer_caption3=2131558941;
		public static final int com_evridor_billing_purchase_offer_caption4=2131558942;
		public static final int com_evridor_billing_purchase_offer_caption5=2131558943;
		public static final int com_evridor_billing_purchase_offer_caption6=2131558944;
		public static final int com_evridor_billing_purchase_offer_header=2131558945;
		/**
		 * headerN equals 2131558945 + N for N from 1 to 6, so header6 is 2131558945 + 6 =
		 * 2131558951.
		 */
		public static final int com_evridor_billing_purchase_offer_header1=2131558946;
		public static final int com_evridor_billing_purchase_offer_header2=2131558947;
		public static final int com_evridor_billing_purchase_offer_header3=2131558948;
		public static final int com_evridor_billing_purchase_offer_header4=2131558949;
		public static final int com_evridor_billing_purchase_offer_header5=2131558950;
		public static final int com_evridor_billing_purchase_offer_header6=2131558951;
		public static final int com_evridor_billing_purchase_request_is_not_authorized=2131558952;
		public static final int com_evridor_billing_request_authenticating_your_subsription=2131558953;
		public static final int com_evridor_billing_request_error=2131558954;
		public static final int com_evridor_billing_request_error_message=2131558955;
		public static final int com_evridor_billing_route_selector=2131558956;
		public static final int com_evridor_billing_spoken_traffic_alert=2131558957;
		public static final int com_evridor_billing_tapimage=2131558958;
		public static final int com_evridor_billing_validating_license=2131558959;
		public static final int com_evridor_billing_validating_subscription=2131558960;
		/**
		 * com_evridor_billing_yes closes the billing block at 2131558961. Billing precedes navui
		 * because, at the first character after the common com_evridor_ prefix, b (98) sorts
		 * before n (110).
		 */
		public static final int com_evridor_billing_yes=2131558961;
		/**
		 * The com_evridor_navui_ entries start at 2131558962. Within the prefix, uppercase
		 * names are sorted, so a short name comes right before the longer one it begins, as with
		 * APR and APRIL.
		 */
		public static final int com_evridor_navui_APR=2131558962;
		public static final int com_evridor_navui_APRIL=2131558963;
		/**
		 * AUG follows APRIL rather than being placed by length, because the comparison stops at
		 * the second letter, where U (85) sorts after P (80).
		 */
		public static final int com_evridor_navui_AUG=2131558964;
		public static final int com_evridor_navui_AUGUST=2131558965;
		public static final int com_evridor_navui_DEC=2131558966;
		public static final int com_evridor_navui_DECEMBER=2131558967;
		/**
		 * com_evridor_navui_E takes 2131558968, right after DECEMBER, purely from its last
		 * character: E (69) follows D (68).
		 */
		public static final int com_evridor_navui_E=2131558968;
		public static final int com_evridor_navui_F=2131558969;
		/**
		 * com_evridor_navui_F (2131558969) is a prefix of FEB, FEBRUARY, FRI and FRIDAY, so it
		 * takes the lowest of those five values and FEB follows at 2131558970.
		 */
		public static final int com_evridor_navui_FEB=2131558970;
		public static final int com_evridor_navui_FEBRUARY=2131558971;
		public static final int com_evridor_navui_FRI=2131558972;
		public static final int com_evridor_navui_FRIDAY=2131558973;
		/**
		 * com_evridor_navui_HOVs keeps its mixed case. Lowercase letters sort after
		 * uppercase, so it still falls between FRIDAY and JAN.
		 */
		public static final int com_evridor_navui_HOVs=2131558974;
		public static final int com_evridor_navui_JAN=2131558975;
		/**
		 * JANUARY (2131558976) follows JAN as its longer form. The JUL field that closes the class
		 * then takes the next value because A (65) sorts before U (85).
		 */
		public static final int com_evridor_navui_JANUARY=2131558976;
		/**
		 * com_evridor_navui_JUL is the last ID in this class, at 2131558977. Every value
		 * here is positive and well below Integer.MAX_VALUE, and no two fields share a value.
		 */
		public static final int com_evridor_navui_JUL=2131558977;

	}

}
