/*
 * Writes fixed-layout binary analytics records about navigation, location, search, traffic, map
 * tiles and downloadable content, using the record helpers inherited from AnalyticsLogger. Each
 * record writer takes the AnalyticsLogger class lock and returns at once when enabled is false. It
 * then opens a record with a type code and a payload size, writes primitives and fixed-width
 * strings to the shared sink in a set order, and calls flushRecord. Exceptions raised inside a
 * record are caught and passed to reportError as a message instead of being thrown. The size given
 * to beginRecord equals the sum of the widths written, counting a double as 8, an int as 4, a
 * short as 2, a byte as 1 and each string at its stated width. A few helpers, such as logPlace,
 * logCellRequests and the name-mapping functions, run outside the lock and only turn objects or
 * names into the codes and fields that the records carry.
 */
package tellanex;

import evridor.sdk.*;
import com.jalnetec.nb.data.LocationFix;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Range;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.internal.data.TrafficRegion;
import com.jalnetec.nb.navigation.internal.PositionFix;

import java.util.Vector;

/**
 * The enabled flag, sink, beginRecord, flushRecord and reportError are not declared in this class,
 * so they come from AnalyticsLogger, whose class object also serves as the lock for every record
 * written here.
 */
public class SegmentLogger extends AnalyticsLogger {
    /**
     * No method in this class refers to these navigation state codes by name. Together with
     * NAV_STATE_NONE and NAV_STATE_STARTED further down, they cover the values 0 to 6.
     */
    public static final byte NAV_STATE_ON_ROUTE = 2;
    public static final byte NAV_STATE_OFF_ROUTE = 3;
    public static final byte NAV_STATE_RECALCULATING = 4;
    public static final byte NAV_STATE_ARRIVED = 5;
    public static final byte NAV_STATE_STOPPED = 6;
    public static final byte ROUTE_TYPE_FASTEST = 0;
    public static final byte ROUTE_TYPE_SHORTEST = 1;
    public static final byte ROUTE_TYPE_EASIEST = 2;
    /**
     * These are the values for the first byte of record 167, which logExtrapolationStatus writes.
     */
    public static final byte EXTRAPOLATION_ENABLED = 0;
    public static final byte EXTRAPOLATION_DISABLED = 1;
    /**
     * These are the literal discriminators written as the second int of record 140:
     * logTrafficEventIncident writes 1 and logTrafficEventCongestion writes 2.
     */
    public static final byte TRAFFIC_EVENT_INCIDENT = 1;
    public static final byte TRAFFIC_EVENT_CONGESTION = 2;
    public static final byte SPEED_LIMIT_HIDDEN = 0;
    public static final byte SPEED_LIMIT_SHOWN = 1;
    /**
     * These are the four values that logGuidancePoint folds its two boolean flags into.
     */
    public static final byte GUIDANCE_POINT_NONE = 0;
    public static final byte GUIDANCE_POINT_FIRST = 1;
    public static final byte GUIDANCE_POINT_SECOND = 2;
    public static final byte GUIDANCE_POINT_BOTH = 3;
    /**
     * logRouteReply always writes the literal 1, the value of ROUTE_REPLY_SUCCESS, as its last
     * byte, so no method here ever writes the failure code.
     */
    public static final byte ROUTE_REPLY_FAILURE = 0;
    public static final byte ROUTE_REPLY_SUCCESS = 1;
    /**
     * This equals the 64-byte width that both logNavSessionRoute overloads and logRouteReply use
     * for their string. Those methods write the literal 64, so changing this constant alone
     * changes no record.
     */
    public static final int ROUTE_ID_LENGTH = 64;
    /**
     * datumOf returns these codes: 1 and 2 for its two recognised names, and 0 for any other name,
     * including null.
     */
    public static final byte DATUM_OTHER = 0;
    public static final byte DATUM_WGS84 = 1;
    public static final byte DATUM_NAD83 = 2;
    /**
     * These are the values of the geocode type byte that logPlace chooses from a location's type
     * and cross street.
     */
    public static final byte GEOCODE_TYPE_AIRPORT = 0;
    public static final byte GEOCODE_TYPE_ADDRESS = 1;
    public static final byte GEOCODE_TYPE_INTERSECTION = 2;
    public static final byte GEOCODE_TYPE_OTHER = 3;
    public static final byte VEHICLE_TYPE_CAR = 0;
    public static final byte VEHICLE_TYPE_TRUCK = 1;
    public static final byte VEHICLE_TYPE_PEDESTRIAN = 2;
    public static final byte RECALC_REASON_NONE = 0;
    public static final byte RECALC_REASON_OFF_ROUTE = 1;
    public static final byte RECALC_REASON_WRONG_WAY = 2;
    public static final byte RECALC_REASON_TRAFFIC = 3;
    public static final byte RECALC_REASON_USER = 4;
    public static final byte RECALC_REASON_OTHER = 5;
    /**
     * layerTypeOf yields 0 for base_map and 1 for traffic, matching these two constants. It never
     * yields 4 or 5, and it also returns 2, 8 and 100, which have no constant here.
     */
    public static final byte TILE_LAYER_BASE_MAP = 0;
    public static final byte TILE_LAYER_TRAFFIC = 1;
    public static final byte TILE_LAYER_SATELLITE = 4;
    public static final byte TILE_LAYER_HYBRID = 5;
    public static final byte ANNOUNCEMENT_NONE = 0;
    public static final byte ANNOUNCEMENT_VOICE = 1;
    public static final byte ANNOUNCEMENT_TONE = 2;
    /**
     * logNbLocationInfo writes the codes 0 to 7 for the matching provider strings. It also writes
     * 8, 9 and 10 for three further provider strings that have no constant here.
     */
    public static final byte PROVIDER_NONE = 0;
    public static final byte PROVIDER_TCS_CDMA = 1;
    public static final byte PROVIDER_TCS_GSM = 2;
    public static final byte PROVIDER_TCS_WIFI = 3;
    public static final byte PROVIDER_NAVIZON_GSM = 4;
    public static final byte PROVIDER_NAVIZON_CDMA = 5;
    public static final byte PROVIDER_NAVIZON_WIFI = 6;
    public static final byte PROVIDER_TCS_CELL_LOCAL = 7;
    public static final byte NAV_STATE_NONE = 0;
    public static final byte NAV_STATE_STARTED = 1;
    public static final byte SEARCH_CACHE_NONE = 0;
    public static final byte SEARCH_CACHE_HIT = 1;
    public static final byte SEARCH_CACHE_MISS = 2;
    /**
     * These content codes are the outputs of both mapStatusCode and typeOfContent. Neither
     * function ever returns 4 or 5, and -1 is used only for the init case.
     */
    public static final byte CONTENT_TYPE_INIT = -1;
    public static final byte CONTENT_TYPE_OTHER = 0;
    public static final byte CONTENT_TYPE_JUNCTIONS = 1;
    public static final byte CONTENT_TYPE_REALISTIC_SIGNS = 2;
    public static final byte CONTENT_TYPE_CITY_MODELS = 3;
    public static final byte CONTENT_TYPE_UNMAPPED_FOUR = 4;
    public static final byte CONTENT_TYPE_UNMAPPED_FIVE = 5;
    public static final byte CONTENT_TYPE_COMMON_TEXTURES = 6;
    public static final byte CONTENT_TYPE_TEXTURES = 7;
    public static final byte CONTENT_TYPE_SPEED_SIGNS = 8;
    public static final byte CONTENT_TYPE_SPECIAL_REGIONS = 9;
    /**
     * This is declared as a byte with value 50, the same as the literal width of several string
     * fields, such as the first string in logNbiApiCall. Those methods do not read this constant.
     */
    public static final byte NAME_FIELD_LENGTH = 50;
    public static final byte DOWNLOAD_RESULT_SUCCESS = 0;
    public static final byte DOWNLOAD_RESULT_FAILURE = 1;
    public static final byte DOWNLOAD_RESULT_CANCELLED = 2;
    /**
     * Unlike the neighbouring codes, these are ints, and no method in this class refers to them.
     */
    public static final int LOCATION_MODE_GPS = 0;
    public static final int LOCATION_MODE_NETWORK = 1;
    public static final int LOCATION_MODE_HYBRID = 2;
    /**
     * projectionOf maps names onto these five codes and returns 0 for an unrecognised or null
     * name.
     */
    public static final byte PROJECTION_OTHER = 0;
    public static final byte PROJECTION_MERCATOR = 1;
    public static final byte PROJECTION_TRANSVERSE_MERCATOR = 2;
    public static final byte PROJECTION_UNIVERSAL_TRANSVERSE_MERCATOR = 3;
    public static final byte PROJECTION_WEB_MERCATOR = 4;
    public static final byte TRAFFIC_INFO_CONGESTION_ENTER = 0;
    public static final byte TRAFFIC_INFO_CONGESTION_EXIT = 1;
    public static final byte TRAFFIC_INFO_INCIDENT_ENTER = 2;
    public static final byte TRAFFIC_INFO_INCIDENT_EXIT = 3;
    public static final byte ENHANCED_CONTENT_STATE_NONE = 0;
    public static final byte ENHANCED_CONTENT_STATE_AVAILABLE = 1;
    public static final byte ENHANCED_CONTENT_STATE_DOWNLOADING = 2;
    public static final byte ENHANCED_CONTENT_STATE_DISPLAYED = 3;
    public static final byte TILE_EVENT_REQUESTED = 0;
    public static final byte TILE_EVENT_RECEIVED = 1;
    public static final byte TILE_EVENT_DISCARDED = 2;
    public static final byte TILE_EVENT_FAILED = 3;
    
    /**
     * Every member of the class is static. This constructor is empty, and because it is protected,
     * it can be reached only from subclasses and the package.
     */
    protected SegmentLogger()
    {
    }
    
    /**
     * Translates the identifier's numeric type into a CONTENT_TYPE code. For example, type 0
     * becomes 3 and type 4 becomes 2. The value -1 passes through unchanged, and any type outside
     * -1 to 6 falls to 0. The default label comes first, but Java still matches the explicit cases
     * before falling back to it. A null identifier throws a NullPointerException, because nothing
     * here catches it.
     */
    public static byte mapStatusCode( DataItemIdentifier dataItemIdentifier ) {
        switch ( dataItemIdentifier.getType() ) {
        default:
            return 0;
        case 0:
            return 3;
        case 1:
            return 1;
        case 2:
            return 6;
        case 3:
            return 7;
        case 4:
            return 2;
        case 5:
            return 8;
        case 6:
            return 9;
        case -1:
            return -1;
        }
    }
    
    /**
     * Record 121 carries a single byte, so its declared payload is 1. Holding the class lock keeps
     * this record's header, field and flush together against other writers that take the same
     * lock. Because the enabled check runs inside the lock, a disabled logger neither writes nor
     * reports errors.
     */
    public static void logNbiLocationEvent( byte byte1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 121, 1 );
                sink.writeByte( byte1out );
                flushRecord();
            }
            catch ( Exception e ) {
                // Only the exception message is reported and the stack trace is dropped. A record
                // that fails part-way never reaches flushRecord.
                reportError( "logNbiLocationEvent : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 6 is two bytes plus one int: 1 + 1 + 4.
     */
    public static void logSearchCacheStatus( byte byte1out, byte byte2out, int int3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 171, 6 );
                sink.writeByte( byte1out );
                sink.writeByte( byte2out );
                sink.writeInt( int3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logSearchCacheStatus : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 17 is one byte and two doubles: 1 + 8 + 8.
     */
    public static void logRevGeocodeRequest( byte byte1out, double double2out, double double3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 115, 17 );
                sink.writeByte( byte1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRevGeocodeRequest > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 39 is one byte, four doubles, two bytes taken from the route options and one
     * int of avoid flags: 1 + 32 + 1 + 1 + 4. Route type and vehicle type are narrowed to byte, so
     * a value above 127 would be stored as a negative number. A null routeOptions6out fails only
     * after the leading byte and the doubles are written; the exception is caught and reported.
     */
    public static void logRouteQuery( byte byte1out, double double2out, double double3out, double double4out, double double5out, RouteOptions2 routeOptions6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 92, 39 );
                sink.writeByte( byte1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                sink.writeByte( (byte) routeOptions6out.getRouteType() );
                sink.writeByte( (byte) routeOptions6out.getVehicleType() );
                sink.writeInt( routeOptions6out.getAvoidFlags() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRouteQuery : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 9 is one byte and two ints. Its error messages use the same label as
     * logSearchCacheStatus, although the record types differ: 177 here against 171.
     */
    public static void logSearchCacheStatusCounts( byte byte1out, int int2out, int int3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 177, 9 );
                sink.writeByte( byte1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logSearchCacheStatus : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 54 adds up as 1 + 16 for the string + 8 + 8 + 4 + 8 + 8 + 1.
     */
    public static void logSpeedLimitState( byte byte1out, String s2out, double double3out, double double4out, int int5out, double double6out, double double7out, byte byte8out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 188, 54 );
                sink.writeByte( byte1out );
                sink.writeStringWithLength( s2out, 16 );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeInt( int5out );
                sink.writeDouble( double6out );
                sink.writeDouble( double7out );
                sink.writeByte( byte8out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logSpeedLimitState : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 230 adds up as follows: 1 + 80 + 4 + 20 + 10 + 4 + 30 for the leading fields,
     * then four doubles (32), one byte and six doubles (48). The parameter order matches the write
     * order exactly, so adding a field means updating the 230 as well.
     */
    public static void logMetadataSourceTemplate( byte byte1out, String s2out, int int3out, String s4out, String s5out, int int6out, String s7out, double double8out, double double9out, double double10out, double double11out, byte byte12out, double double13out, double double14out, double double15out, double double16out, double double17out, double double18out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 147, 230 );
                sink.writeByte( byte1out );
                sink.writeStringWithLength( s2out, 80 );
                sink.writeInt( int3out );
                sink.writeStringWithLength( s4out, 20 );
                sink.writeStringWithLength( s5out, 10 );
                sink.writeInt( int6out );
                sink.writeStringWithLength( s7out, 30 );
                sink.writeDouble( double8out );
                sink.writeDouble( double9out );
                sink.writeDouble( double10out );
                sink.writeDouble( double11out );
                sink.writeByte( byte12out );
                sink.writeDouble( double13out );
                sink.writeDouble( double14out );
                sink.writeDouble( double15out );
                sink.writeDouble( double16out );
                sink.writeDouble( double17out );
                sink.writeDouble( double18out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logMetadataSourceTemplate : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 131 is one byte plus string fields of 50 and 80 bytes.
     */
    public static void logNbiApiCall( byte byte1out, String s2out, String s3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 120, 131 );
                sink.writeByte( byte1out );
                sink.writeStringWithLength( s2out, 50 );
                sink.writeStringWithLength( s3out, 80 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbiApiCall : " + e.getMessage() );
            }
        }
    }
    
    /**
     * This method is private and is called only from logPlace, which builds all eighteen
     * arguments. The payload of 238 is nine strings (50 + 50 + 20 + 20 + 4 + 10 + 11 + 5 + 50 =
     * 220) plus the leading byte, four bytes, two ints, one byte and a final int: 220 + 1 + 4 + 8
     * + 1 + 4.
     */
    private static void logGeoCodeRequest( byte byte1out, String s2out, String s3out, String s4out, String s5out, String s6out, String s7out, String s8out, String s9out, String s10out, byte byte11out, byte byte12out, byte byte13out, byte byte14out, int int15out, int int16out, byte byte17out, int int18out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 163, 238 );
                sink.writeByte( byte1out );
                sink.writeStringWithLength( s2out, 50 );
                sink.writeStringWithLength( s3out, 50 );
                sink.writeStringWithLength( s4out, 20 );
                sink.writeStringWithLength( s5out, 20 );
                sink.writeStringWithLength( s6out, 4 );
                sink.writeStringWithLength( s7out, 10 );
                sink.writeStringWithLength( s8out, 11 );
                sink.writeStringWithLength( s9out, 5 );
                sink.writeStringWithLength( s10out, 50 );
                sink.writeByte( byte11out );
                sink.writeByte( byte12out );
                sink.writeByte( byte13out );
                sink.writeByte( byte14out );
                sink.writeInt( int15out );
                sink.writeInt( int16out );
                sink.writeByte( byte17out );
                sink.writeInt( int18out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "loglogGeoCodeRequest : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Twelve doubles are written in argument order, 12 × 8 = 96 bytes.
     */
    public static void logPrefetchArea1( double double1out, double double2out, double double3out, double double4out, double double5out, double double6out, double double7out, double double8out, double double9out, double double10out, double double11out, double double12out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 65, 96 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                sink.writeDouble( double6out );
                sink.writeDouble( double7out );
                sink.writeDouble( double8out );
                sink.writeDouble( double9out );
                sink.writeDouble( double10out );
                sink.writeDouble( double11out );
                sink.writeDouble( double12out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logPrefetchArea_1 : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload is four doubles, a 64-byte string and a constant byte: 32 + 64 + 1 = 97.
     */
    public static void logRouteReply( double double1out, double double2out, double double3out, double double4out, String s5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 93, 97 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeStringWithLength( s5out, 64 );
                // The reply outcome is not a parameter, so every record written here carries 1 in
                // this byte.
                sink.writeByte( (byte) 1 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRouteReply : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 452 is four doubles (32), two 32-byte strings, one int and exactly 32 slots
     * of 11 bytes (352). The size therefore does not depend on how many entries the vector holds.
     */
    public static void logPOISearchAlongRoute( double double1out, double double2out, double double3out, double double4out, String s5out, String s6out, int int7out, Vector vector8out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 105, 452 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeStringWithLength( s5out, 32 );
                sink.writeStringWithLength( s6out, 32 );
                sink.writeInt( int7out );
                // The loop always writes 32 slots: entries past the 32nd are dropped and missing
                // ones are padded with empty strings. For a vector of 3 entries, slots 0 to 2
                // carry them and slots 3 to 31 are empty. Each element read must be a String;
                // otherwise the cast throws and the error is reported instead of flushing.
                for ( int index = 0; index < 32; ++index ) {
                    if ( index < vector8out.size() ) {
                        sink.writeStringWithLength( (String) vector8out.elementAt( index ), 11 );
                    }
                    else {
                        sink.writeStringWithLength( "", 11 );
                    }
                }
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logPOISearchAlongRoute > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 91 is two doubles, an int, a byte, strings of 32 and 30 bytes, and two ints.
     */
    public static void logNbiWiFiProbesEvent( double double1out, double double2out, int int3out, byte byte4out, String s5out, String s6out, int int7out, int int8out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 124, 91 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeInt( int3out );
                sink.writeByte( byte4out );
                sink.writeStringWithLength( s5out, 32 );
                sink.writeStringWithLength( s6out, 30 );
                sink.writeInt( int7out );
                sink.writeInt( int8out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbiWiFiProbesEvent : " + e.getMessage() );
            }
        }
    }
    
    /**
     * This private record, type 114, holds two doubles and two ints, 24 bytes in all.
     * logNavPosition fills it from a request status. logNavSessionStartDefault fills it with zeros
     * and puts its one int in the last slot.
     */
    private static void logCellIDReply( double double1out, double double2out, int int3out, int int4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 114, 24 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logCellIDReply > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 71 is two doubles, an int, a 50-byte string and a byte.
     */
    public static void logRasterTileEvent( double double1out, double double2out, int int3out, String s4out, byte byte5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 87, 71 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeInt( int3out );
                sink.writeStringWithLength( s4out, 50 );
                sink.writeByte( byte5out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTileEvent > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 96 adds up as 16 + 20 + 24 + 20 + 16. That is two doubles, a 20-byte string,
     * three doubles, another 20-byte string and two more doubles.
     */
    public static void logNbiMovedWifi( double double1out, double double2out, String s3out, double double4out, double double5out, double double6out, String s7out, double double8out, double double9out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 181, 96 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeStringWithLength( s3out, 20 );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                sink.writeDouble( double6out );
                sink.writeStringWithLength( s7out, 20 );
                sink.writeDouble( double8out );
                sink.writeDouble( double9out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbiMovedWifi : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 72 is two doubles and a 50-byte string, then route type and vehicle type as
     * bytes and the avoid flags as an int. These are the same three option fields, in the same
     * order, that logRouteQuery writes.
     */
    public static void logNavStartUp( double double1out, double double2out, String s3out, RouteOptions2 routeOptions4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 26, 72 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeStringWithLength( s3out, 50 );
                sink.writeByte( (byte) routeOptions4out.getRouteType() );
                sink.writeByte( (byte) routeOptions4out.getVehicleType() );
                sink.writeInt( routeOptions4out.getAvoidFlags() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavStartUp : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 19 is two doubles, a short and a byte.
     */
    public static void logNbiLocationReply( double double1out, double double2out, short short3out, byte byte4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 123, 19 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeShort( short3out );
                sink.writeByte( byte4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbiLocationReply : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 85 is an int, a byte and four 20-byte strings.
     */
    public static void logDataRoadInfo( int int1out, byte byte2out, String s3out, String s4out, String s5out, String s6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 200, 85 );
                sink.writeInt( int1out );
                sink.writeByte( byte2out );
                sink.writeStringWithLength( s3out, 20 );
                sink.writeStringWithLength( s4out, 20 );
                sink.writeStringWithLength( s5out, 20 );
                sink.writeStringWithLength( s6out, 20 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logDataRoadInfo : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 12 is an int followed by a double.
     */
    public static void logRasterTilePerformanceEvent( int int1out, double double2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 107, 12 );
                sink.writeInt( int1out );
                sink.writeDouble( double2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTilePerformanceEvent > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 31 is four ints, a byte, a 6-byte string and two ints.
     */
    public static void logNbiLocationRequest( int int1out, int int2out, int int3out, int int4out, byte byte5out, String s6out, int int7out, int int8out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 122, 31 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                sink.writeByte( byte5out );
                sink.writeStringWithLength( s6out, 6 );
                sink.writeInt( int7out );
                sink.writeInt( int8out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbiLocationRequest : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 26 is three ints, a 10-byte string and an int.
     */
    public static void logTileDownloadFailure( int int1out, int int2out, int int3out, String s4out, int int5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 180, 26 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeInt( int5out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logTileDownloadFailure : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The first 26 bytes match the failure record, followed by one double, so the total is 26 + 8
     * = 34 under record 179.
     */
    public static void logTileDownloadSuccess( int int1out, int int2out, int int3out, String s4out, int int5out, double double6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 179, 34 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeInt( int5out );
                sink.writeDouble( double6out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logTileDownloadSuccess : " + e.getMessage() );
            }
        }
    }
    
    /**
     * This shares record type 140 and its 524-byte layout with logTrafficEventCongestion; the
     * literal 1 in the second int marks an incident. The slots that congestion fills with its
     * length and speed get -1.0 here, as does the slot after the distance, so both kinds decode
     * with one layout.
     */
    public static void logTrafficEventIncident( int int1out, TrafficIncident2 trafficIncident2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 140, 524 );
                sink.writeInt( int1out );
                sink.writeInt( 1 );
                sink.writeInt( trafficIncident2out.getSeverity() );
                // A null road is written as the text NO ROAD NAME, so the 51-byte field is never
                // built from null. The description gets no such fallback.
                sink.writeStringWithLength( trafficIncident2out.getRoad() == null ?
                        "NO ROAD NAME" : trafficIncident2out.getRoad(), 51 );
                sink.writeInt( trafficIncident2out.getManeuverNumber() );
                sink.writeDouble( trafficIncident2out.getDistanceFromStart() );
                sink.writeDouble( -1.0 );
                // The update time is narrowed from long to int, which keeps only its low 32 bits.
                sink.writeInt( (int) trafficIncident2out.getLastUpdateTime() );
                sink.writeDouble( -1.0 );
                sink.writeDouble( -1.0 );
                sink.writeInt( trafficIncident2out.getTypeCode() );
                // getLocation() is called twice and must return a non-null location. A null
                // location throws after most fields are written, and the exception is reported
                // instead of flushing.
                sink.writeDouble( trafficIncident2out.getLocation().getLatitude() );
                sink.writeDouble( trafficIncident2out.getLocation().getLongitude() );
                sink.writeStringWithLength( trafficIncident2out.getDescription(), 401 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logTrafficEvent-Incident > " + e.getMessage() );
            }
        }
    }
    
    /**
     * This is the congestion variant of record 140, marked by the literal 2. The road name comes
     * from the separate s3out argument, with the same NO ROAD NAME fallback. The incident-only
     * slots get fixed values: -1 for the type code, -999.0 for both coordinates and an empty
     * 401-byte description.
     */
    public static void logTrafficEventCongestion( int int1out, TrafficRegion trafficRegion2out, String s3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 140, 524 );
                sink.writeInt( int1out );
                sink.writeInt( 2 );
                // The congestion level is truncated to int before being written.
                sink.writeInt( (int) trafficRegion2out.getCongestionLevel() );
                sink.writeStringWithLength( ( s3out == null ) ? "NO ROAD NAME" : s3out, 51 );
                sink.writeInt( trafficRegion2out.getManeuverNumber() );
                sink.writeDouble( trafficRegion2out.getStartFromTrip() );
                sink.writeDouble( -1.0 );
                sink.writeInt( (int) trafficRegion2out.getTimestamp() );
                sink.writeDouble( trafficRegion2out.getLength() );
                sink.writeDouble( trafficRegion2out.getSpeed() );
                sink.writeInt( -1 );
                sink.writeDouble( -999.0 );
                sink.writeDouble( -999.0 );
                sink.writeStringWithLength( "", 401 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logTrafficEvent-Congestion > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 60 is an int, an 8-byte string, two ints and two 20-byte strings.
     */
    public static void logLaneInfo( int int1out, String s2out, int int3out, int int4out, String s5out, String s6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 209, 60 );
                sink.writeInt( int1out );
                sink.writeStringWithLength( s2out, 8 );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                sink.writeStringWithLength( s5out, 20 );
                sink.writeStringWithLength( s6out, 20 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logLaneInfo : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The two flags are not written as such; they collapse into one byte equal to (boolean3out ? 1
     * : 0) + (boolean4out ? 2 : 0). So true/false gives 1, false/true gives 2, true/true gives 3,
     * and false/false leaves 0. The payload of 97 is an int, an 8-byte string, that byte, three
     * 20-byte strings and three doubles.
     */
    public static void logGuidancePoint( int int1out, String s2out, boolean boolean3out, boolean boolean4out, String s5out, String s6out, String s7out, double double8out, double double9out, double double10out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            // The flags are folded before the try, using only local values, so this step has
            // nothing to report.
            byte isFirst = 0;
            if ( boolean3out == true && boolean4out == false ) {
                isFirst = 1;
            }
            else if ( boolean3out == false && boolean4out == true ) {
                isFirst = 2;
            }
            else if ( boolean3out == true && boolean4out == true ) {
                isFirst = 3;
            }
            try {
                beginRecord( (short) 210, 97 );
                sink.writeInt( int1out );
                sink.writeStringWithLength( s2out, 8 );
                sink.writeByte( isFirst );
                sink.writeStringWithLength( s5out, 20 );
                sink.writeStringWithLength( s6out, 20 );
                sink.writeStringWithLength( s7out, 20 );
                sink.writeDouble( double8out );
                sink.writeDouble( double9out );
                sink.writeDouble( double10out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logGuidancePoint : " + e.getMessage() );
            }
        }
    }
    
    /**
     * This uses the same record type, 95, and the same 68-byte layout as the String overload. Here
     * the byte array is first turned into text by CodecUtils.toHex and then written into the
     * 64-byte field.
     */
    public static void logNavSessionRoute( int int1out, byte[] array2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 95, 68 );
                sink.writeInt( int1out );
                sink.writeStringWithLength( CodecUtils.toHex( array2out ), 64 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavSessionRoute : " + e.getMessage() );
            }
        }
    }
    
    
    /**
     * Builds the eighteen fields of a geocode-request record and passes them to logGeoCodeRequest,
     * which does the enabled check and the locking. The extraction here therefore runs even when
     * logging is off. location2out and range3out are read outside any try, so a null for either
     * throws to the caller. geoPosition4out may be null, which leaves the coordinates at -999, the
     * fix code at 4, the accuracy level at -1 and the time at 0.
     */
    public static void logPlace( Location2 location2out, Range range3out, GeoPosition geoPosition4out ) {
        String s5out = location2out.getAddress();
        String s6out = location2out.getCrossStreet();
        String s7out = location2out.getStreet();
        String s8out = location2out.getCity();
        String s9out = location2out.getCounty();
        String s10out = location2out.getState();
        String s11out = location2out.getPostalCode();
        String s14out = location2out.getFreeform();
        // The range start, end and total are narrowed to byte, so values above 127 wrap; for
        // example, a total of 200 is written as -56.
        byte byte15out = (byte) range3out.getStart();
        byte byte16out = (byte) range3out.getEnd();
        byte byte17out = (byte) range3out.getTotal();
        byte fixType18out = 4;
        byte byte19out = -1;
        int int20out = -999;
        int int21out = -999;
        int int22out = 0;
        if ( geoPosition4out != null ) {
            // Fix types 1 to 4 are shifted down to 0 to 3. Any other fix type keeps the default 4,
            // the same code used when there is no position at all.
            switch ( geoPosition4out.getFixType() ) {
            case 1:
                fixType18out = 0;
                break;
            case 2:
                fixType18out = 1;
                break;
            case 3:
                fixType18out = 2;
                break;
            case 4:
                fixType18out = 3;
                break;
            }
            // coordinates as fixed-point values
            int20out = (int) ( geoPosition4out.getLatitude() / 5.36441803E-6 );
            // With this divisor, a latitude of 10.0 becomes about 1,864,135, and the cast
            // truncates toward zero.
            int21out = (int) ( geoPosition4out.getLongitude() / 5.36441803E-6 );
            // Only a fix of type 4 is treated as a LocationFix. The cast is unchecked and sits
            // outside any try, so such a position must really be a LocationFix. Its accuracy is
            // turned into a level through ScaleUtils.getLevelForScale, and its time is narrowed to
            // int.
            if ( geoPosition4out.getFixType() == 4 ) {
                LocationFix locationFix25 = (LocationFix) geoPosition4out;
                byte19out = (byte) ScaleUtils.getLevelForScale( (double) locationFix25.getAccuracy() );
                int22out = (int) locationFix25.getTime();
            }
        }
        byte byte23out;
        String airport24out = location2out.getAirport();
        // Location type 3 gives geocode type 0, and when no airport code is set, the area name
        // goes into the 5-byte airport slot instead. Type 9 gives 3. Any other type gives 2 when a
        // cross street is present and 1 when it is null or empty. For example, a type 1 location
        // with a cross street gives 2.
        if ( location2out.getType() == 3 ) {
            byte23out = 0;
            if ( airport24out == null || airport24out.length() == 0 ) {
                airport24out = location2out.getAreaName();
            }
        }
        else if ( location2out.getType() == 9 ) {
            byte23out = 3;
        }
        else {
            String s25 = location2out.getCrossStreet();
            byte23out = ( ( s25 == null || s25.equals( "" ) ) ? (byte) 1 : 2 );
        }
        logGeoCodeRequest( byte23out, s5out, s6out, s7out, s8out, s9out, s10out, s11out, airport24out, s14out, byte15out, byte16out, byte17out, fixType18out, int20out, int21out, byte19out, int22out );
    }
    
    
    /**
     * The payload of 63 adds up as 1 + 4 + 4 + 4 + 6 × 8 + 1 + 1. In write order: the match flag
     * as a byte, the fix time narrowed to int, the travel speed, the segment and maneuver indexes
     * as ints, five more doubles, the heading-match flag and the match type.
     */
    public static void logSegMatch( PositionFix positionFix1out, boolean boolean2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 24, 63 );
                sink.writeByte( (byte) ( boolean2out ? 1 : 0 ) );
                sink.writeInt( (int) positionFix1out.getTime() );
                sink.writeDouble( positionFix1out.getTravelSpeed() );
                sink.writeInt( positionFix1out.getSegmentIndex() );
                sink.writeInt( positionFix1out.getManeuverIndex() );
                sink.writeDouble( positionFix1out.getSegmentRemaining() );
                sink.writeDouble( positionFix1out.getDistance() );
                sink.writeDouble( positionFix1out.getProjectedLatitude() );
                sink.writeDouble( positionFix1out.getProjectedLongitude() );
                sink.writeDouble( positionFix1out.getHeading() );
                sink.writeByte( (byte) ( positionFix1out.isHeadingMatch() ? 1 : 0 ) );
                // The match type is narrowed to byte, so only its low 8 bits are kept.
                sink.writeByte( (byte) positionFix1out.getMatchType() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logSegMatch : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 38 is a 20-byte string, two bytes and two doubles.
     */
    public static void logEnhancedContentState( String s1out, byte byte2out, byte byte3out, double double4out, double double5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 165, 38 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeByte( byte2out );
                sink.writeByte( byte3out );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentState : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 37 is a 20-byte string, two bytes, a 10-byte string, an int and a byte. The
     * four-argument overload with the same name writes record 155 instead and leaves out the
     * second byte and the int, so the argument count decides which record type is produced.
     */
    public static void logEnhancedContentDownloadResult( String s1out, byte byte2out, byte byte3out, String s4out, int int5out, byte byte6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 159, 37 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeByte( byte2out );
                sink.writeByte( byte3out );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeInt( int5out );
                sink.writeByte( byte6out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentDownloadResult : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 158, 236 bytes, begins with the same 36 bytes as the six-argument result record (20 +
     * 1 + 1 + 10 + 4). It then has a 200-byte string in place of that record's final byte. The
     * four-argument overload writes record 154 instead.
     */
    public static void logEnhancedContentDownload( String s1out, byte byte2out, byte byte3out, String s4out, int int5out, String s6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 158, 236 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeByte( byte2out );
                sink.writeByte( byte3out );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeInt( int5out );
                sink.writeStringWithLength( s6out, 200 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentDownload : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 37 is a 20-byte string, a byte and two doubles.
     */
    public static void logRealisticSignState( String s1out, byte byte2out, double double3out, double double4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 152, 37 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeByte( byte2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRealisticSignState : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 155, 32 bytes, is a 20-byte string, a byte, a 10-byte string and a byte.
     */
    public static void logEnhancedContentDownloadResult( String rcvdOutString, byte rcvdByte, String textOutString, byte rcvdByte2 ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 155, 32 );
                sink.writeStringWithLength( rcvdOutString, 20 );
                sink.writeByte( rcvdByte );
                sink.writeStringWithLength( textOutString, 10 );
                sink.writeByte( rcvdByte2 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentDownloadResult : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 154, 231 bytes, is a 20-byte string, a byte, then strings of 10 and 200 bytes.
     */
    public static void logEnhancedContentDownload( String s1out, byte byte2out, String s3out, String s4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 154, 231 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeByte( byte2out );
                sink.writeStringWithLength( s3out, 10 );
                sink.writeStringWithLength( s4out, 200 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentDownload : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The payload of 115 adds up as 20 + 1 + 20 + 4 + 8 + 4 + 8 + 2 + 48. That is a 20-byte
     * string, a byte, two 10-byte strings, an int, a double, an int, a double, two bytes and six
     * doubles.
     */
    public static void logEnhancedContentInfo( String s1out, byte byte2out, String s3out, String s4out, int int5out, double double6out, int int7out, double double8out, byte byte9out, byte byte10out, double double11out, double double12out, double double13out, double double14out, double double15out, double double16out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 153, 115 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeByte( byte2out );
                sink.writeStringWithLength( s3out, 10 );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeInt( int5out );
                sink.writeDouble( double6out );
                sink.writeInt( int7out );
                sink.writeDouble( double8out );
                sink.writeByte( byte9out );
                sink.writeByte( byte10out );
                sink.writeDouble( double11out );
                sink.writeDouble( double12out );
                sink.writeDouble( double13out );
                sink.writeDouble( double14out );
                sink.writeDouble( double15out );
                sink.writeDouble( double16out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentInfo : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 204, 96 bytes, adds up as 20 + 4 + 8 + 10 + 8 + 8 + 4 + 8 + 10 + 8 + 8. Its layout is
     * unrelated to the MatchedPosition overload, which writes record 166.
     */
    public static void logNavUpdatePos( String s1out, int int2out, double double3out, String s4out, double double5out, double double6out, int int7out, double double8out, String s9out, double double10out, double double11out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 204, 96 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeInt( int2out );
                sink.writeDouble( double3out );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeDouble( double5out );
                sink.writeDouble( double6out );
                sink.writeInt( int7out );
                sink.writeDouble( double8out );
                sink.writeStringWithLength( s9out, 10 );
                sink.writeDouble( double10out );
                sink.writeDouble( double11out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavUpdatePos : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 173, 24 bytes, is an 8-byte string followed by four ints.
     */
    public static void logMetadataSourceRequest( String s1out, int int2out, int int3out, int int4out, int int5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 173, 24 );
                sink.writeStringWithLength( s1out, 8 );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                sink.writeInt( int5out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logMetadataSourceRequest : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 149, 128 bytes, is three 20-byte strings, one int and eight doubles, interleaved as
     * written: 60 + 4 + 64.
     */
    public static void logManifestResponse( String s1out, int int2out, String s3out, double double4out, double double5out, double double6out, double double7out, String s8out, double double9out, double double10out, double double11out, double double12out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 149, 128 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeInt( int2out );
                sink.writeStringWithLength( s3out, 20 );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                sink.writeDouble( double6out );
                sink.writeDouble( double7out );
                sink.writeStringWithLength( s8out, 20 );
                sink.writeDouble( double9out );
                sink.writeDouble( double10out );
                sink.writeDouble( double11out );
                sink.writeDouble( double12out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logManifestResponse : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 144, 25 bytes, starts with the same 8-byte string and int as
     * logMetadataSourceRequest. It then writes the flag as 1 or 0 and three ints. Its error
     * messages use the logMetadataSourceRequest label.
     */
    public static void logMetadataSourceRequestFlag( String s1out, int int2out, boolean boolean3out, int int4out, int int5out, int int6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 144, 25 );
                sink.writeStringWithLength( s1out, 8 );
                sink.writeInt( int2out );
                sink.writeByte( (byte) ( boolean3out ? 1 : 0 ) );
                sink.writeInt( int4out );
                sink.writeInt( int5out );
                sink.writeInt( int6out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logMetadataSourceRequest : " + e.getMessage() );
            }
        }
    }
    
    /**
     * A null place is skipped with no record and no error report. Otherwise the 893-byte record
     * holds the name, address parts and coordinates from the place's location. Then come four
     * phone slots and four category slots of fixed size, so the size never depends on the counts.
     * getLocation() is called for each field; a null location throws, and the exception is caught
     * and reported.
     */
    public static void logPlaceRecord( String s1out, Place2 place2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            if ( place2out == null ) {
                return;
            }
            try {
                beginRecord( (short) 28, 893 );
                sink.writeStringWithLength( s1out, 16 );
                sink.writeStringWithLength( place2out.getName(), 101 );
                sink.writeStringWithLength( place2out.getLocation().getAreaName(), 101 );
                sink.writeStringWithLength( place2out.getLocation().getAddress(), 21 );
                sink.writeStringWithLength( place2out.getLocation().getStreet(), 51 );
                sink.writeStringWithLength( place2out.getLocation().getCrossStreet(), 51 );
                sink.writeStringWithLength( place2out.getLocation().getCity(), 51 );
                sink.writeStringWithLength( place2out.getLocation().getCounty(), 51 );
                sink.writeStringWithLength( place2out.getLocation().getState(), 51 );
                sink.writeStringWithLength( place2out.getLocation().getPostalCode(), 11 );
                sink.writeStringWithLength( place2out.getLocation().getCountry(), 4 );
                sink.writeStringWithLength( place2out.getLocation().getAirport(), 5 );
                sink.writeDouble( place2out.getLocation().getLatitude() );
                sink.writeDouble( place2out.getLocation().getLongitude() );
                // These bytes and empty strings carry constants, not place data. Each phone slot
                // is 1 + 7 + 7 + 13 = 28 bytes, so the four slots take 112.
                sink.writeByte( (byte) 0 );
                // Phone numbers beyond the fourth are not written, but the count byte after the
                // loop still carries the full count, narrowed to byte. For example, with 6
                // numbers, four slots are filled and 6 is written. Each number is written through
                // toString().
                for ( int index = 0; index < 4; ++index ) {
                    sink.writeByte( (byte) 0 );
                    sink.writeStringWithLength( "", 7 );
                    sink.writeStringWithLength( "", 7 );
                    if ( index < place2out.getPhoneNumberCount() ) {
                        sink.writeStringWithLength( place2out.getPhoneNumber( index ).toString(), 13 );
                    }
                    else {
                        sink.writeStringWithLength( "", 13 );
                    }
                }
                sink.writeByte( (byte) place2out.getPhoneNumberCount() );
                // Each category slot is an 11-byte code plus a 51-byte name, 62 bytes per slot and
                // 248 for four, with empty strings for missing categories. The count that follows
                // reports the real count, not the number of slots filled.
                for ( int index = 0; index < 4; ++index ) {
                    if ( index < place2out.getCategoriesCount() ) {
                        sink.writeStringWithLength( place2out.getCategory( index ).getCode(), 11 );
                        sink.writeStringWithLength( place2out.getCategory( index ).getName(), 51 );
                    }
                    else {
                        sink.writeStringWithLength( "", 11 );
                        sink.writeStringWithLength( "", 51 );
                    }
                }
                sink.writeByte( (byte) place2out.getCategoriesCount() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logPlace : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 146, 245 bytes, is strings of 40 and 200 bytes, then a byte and an int.
     */
    public static void logMetadataSourceResponse( String s1out, String s2out, byte byte3out, int int4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 146, 245 );
                sink.writeStringWithLength( s1out, 40 );
                sink.writeStringWithLength( s2out, 200 );
                sink.writeByte( byte3out );
                sink.writeInt( int4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logMetadataSourceResponse : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 164, 276 bytes, writes its fields in a different order from the parameters. byte6out
     * is written right after byte3out and before int4out. The layout is therefore two strings (40
     * + 30), two bytes, an int and a 200-byte string.
     */
    public static void logEnhancedContentDownloadResultExt( String s1out, String s2out, byte byte3out, int int4out, String s5out, byte byte6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 164, 276 );
                sink.writeStringWithLength( s1out, 40 );
                sink.writeStringWithLength( s2out, 30 );
                sink.writeByte( byte3out );
                sink.writeByte( byte6out );
                sink.writeInt( int4out );
                sink.writeStringWithLength( s5out, 200 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logEnhancedContentDownloadResult : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 150, 62 bytes, is strings of 20 and 10 bytes followed by four doubles.
     */
    public static void logManifestResponseContent( String s1out, String s2out, double double3out, double double4out, double double5out, double double6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 150, 62 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeStringWithLength( s2out, 10 );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                sink.writeDouble( double6out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logManifestResponseContent : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 172, 162 bytes, is strings of 10, 60 and 60 bytes followed by eight ints (32).
     */
    public static void logUmMetadataSourceTemplate( String s1out, String s2out, String s3out, int int4out, int int5out, int int6out, int int7out, int int8out, int int9out, int int10out, int int11out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 172, 162 );
                sink.writeStringWithLength( s1out, 10 );
                sink.writeStringWithLength( s2out, 60 );
                sink.writeStringWithLength( s3out, 60 );
                sink.writeInt( int4out );
                sink.writeInt( int5out );
                sink.writeInt( int6out );
                sink.writeInt( int7out );
                sink.writeInt( int8out );
                sink.writeInt( int9out );
                sink.writeInt( int10out );
                sink.writeInt( int11out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logUmMetadataSourceTempalte : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 151, 64 bytes, is strings of 20, 10, 20 and 10 bytes followed by an int.
     */
    public static void logRealisticSignInfo( String s1out, String s2out, String s3out, String s4out, int int5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 151, 64 );
                sink.writeStringWithLength( s1out, 20 );
                sink.writeStringWithLength( s2out, 10 );
                sink.writeStringWithLength( s3out, 20 );
                sink.writeStringWithLength( s4out, 10 );
                sink.writeInt( int5out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRealisticSignInfo : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 156, 89 bytes, is a compact form of the probe event. Latitude and longitude become
     * fixed-point ints with the same divisor logPlace uses, and the time is narrowed to int. Speed
     * is stored in quarter units as a short, so 12.6 becomes 50.
     */
    public static void logNbiWiFiProbesEventFull( GpsLocation gpsLocation1out, byte byte2out, String s3out, String s4out, int int5out, int int6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 156, 89 );
                sink.writeInt( (int) ( gpsLocation1out.getLatitude() / 5.36441803E-6 ) );
                sink.writeInt( (int) ( gpsLocation1out.getLongitude() / 5.36441803E-6 ) );
                sink.writeInt( (int) gpsLocation1out.getTime() );
                sink.writeShort( (short) ( gpsLocation1out.getSpeed() / 0.25 ) );
                // Both uncertainties are reduced to level bytes through
                // ScaleUtils.getLevelForScale. The combined figure below is still computed from
                // the raw values.
                sink.writeByte( (byte) ScaleUtils.getLevelForScale( gpsLocation1out.getUncertaintyAxis() ) );
                sink.writeByte( (byte) ScaleUtils.getLevelForScale( gpsLocation1out.getUncertaintyVertical() ) );
                // The combined accuracy is the length of the vector made of the two raw
                // uncertainties, truncated to a short. For example, 3 and 4 give 5, and 30 and 40
                // give 50.
                double accuracy7 = Math.sqrt( gpsLocation1out.getUncertaintyAxis() * gpsLocation1out.getUncertaintyAxis() + gpsLocation1out.getUncertaintyVertical() * gpsLocation1out.getUncertaintyVertical() );
                sink.writeShort( (short) accuracy7 );
                sink.writeByte( byte2out );
                sink.writeStringWithLength( s3out, 32 );
                sink.writeStringWithLength( s4out, 30 );
                sink.writeInt( int5out );
                sink.writeInt( int6out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbiWiFiProbesEvent : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 112, 21 bytes, starts with the literal 2, which marks the tower-info form.
     * logGSMCellIDRequestEntry writes the same type and size with a leading 1 and its own five
     * ints. The fourth int here is always 0.
     */
    public static void logCDMACellIDRequest( CellTowerInfo cellTowerInfo1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 112, 21 );
                sink.writeByte( (byte) 2 );
                sink.writeInt( cellTowerInfo1out.getSystemId() );
                sink.writeInt( cellTowerInfo1out.getNetworkId() );
                sink.writeInt( cellTowerInfo1out.getCellId() );
                sink.writeInt( 0 );
                sink.writeInt( cellTowerInfo1out.getSignalStrength() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logCDMACellIDRequest > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Walks the entries in index order and writes one record for each entry that is a
     * CellTowerInfo, IntRange or NamedEntry3; other entries are skipped silently. Each per-entry
     * call takes the lock on its own, not once around the loop, so records from another thread may
     * fall between them. A null argument throws before any lock is taken.
     */
    public static void logCellRequests( RouteSearchParams routeSearchParams1out ) {
        int int2 = routeSearchParams1out.entryCount();
        for ( int index3 = 0; index3 < int2; ++index3 ) {
            SpatialItem spatialItem4 = routeSearchParams1out.getEntry( index3 );
            if ( spatialItem4 instanceof CellTowerInfo ) {
                logCDMACellIDRequest( (CellTowerInfo) spatialItem4 );
            }
            else if ( spatialItem4 instanceof IntRange ) {
                logGSMCellIDRequestEntry( (IntRange) spatialItem4 );
            }
            else if ( spatialItem4 instanceof NamedEntry3 ) {
                logGSMCellIDRequest( (NamedEntry3) spatialItem4 );
            }
        }
    }
    
    /**
     * Record 113, 37 bytes, is the literal 3, the summary's level as an int and its label in 32
     * bytes.
     */
    public static void logGSMCellIDRequest( ResultSummary resultSummary1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 113, 37 );
                sink.writeByte( (byte) 3 );
                sink.writeInt( resultSummary1out.getLevel() );
                sink.writeStringWithLength( resultSummary1out.getLabel(), 32 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logGSMCellIDRequest > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Reuses private record 114 with the request's latitude and longitude, the status code as the
     * first int and 0 as the second. This method does not take the lock itself, so the request and
     * code are read before the enabled check.
     */
    public static void logNavPosition( RequestStatus requestStatus1out ) {
        logCellIDReply( requestStatus1out.getRequest().getLatitude(), requestStatus1out.getRequest().getLongitude(), requestStatus1out.getCode(), 0 );
    }
    
    /**
     * Record 85, 26 bytes, holds the layer code, the tile's x, y and zoom, its resolution parsed
     * as an integer, the tile size, then int2out and byte3out. A resolution string that is not a
     * plain decimal integer makes Integer.parseInt throw; the error is reported and flushRecord is
     * skipped.
     */
    public static void logReceiveRasterTile( MapTile mapTile1out, int int2out, byte byte3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 85, 26 );
                sink.writeByte( layerTypeOf( mapTile1out ) );
                sink.writeInt( mapTile1out.getX() );
                sink.writeInt( mapTile1out.getY() );
                sink.writeInt( mapTile1out.getZoom() );
                sink.writeInt( Integer.parseInt( mapTile1out.getResolution() ) );
                sink.writeInt( mapTile1out.getTileSize() );
                sink.writeInt( int2out );
                sink.writeByte( byte3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logReceiveRasterTile > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 215, 129 bytes, has the same 21-byte tile header as logReceiveRasterTile, followed by
     * two ints and a 100-byte string.
     */
    public static void logRasterTileReplyError( MapTile mapTile1out, int int2out, int int3out, String s4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 215, 129 );
                sink.writeByte( layerTypeOf( mapTile1out ) );
                sink.writeInt( mapTile1out.getX() );
                sink.writeInt( mapTile1out.getY() );
                sink.writeInt( mapTile1out.getZoom() );
                sink.writeInt( Integer.parseInt( mapTile1out.getResolution() ) );
                sink.writeInt( mapTile1out.getTileSize() );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeStringWithLength( s4out, 100 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTileReplyError > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 84, 221 bytes, is the 21-byte tile header followed by a 200-byte string.
     */
    public static void logRequestRasterTile( MapTile mapTile1out, String s2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 84, 221 );
                sink.writeByte( layerTypeOf( mapTile1out ) );
                sink.writeInt( mapTile1out.getX() );
                sink.writeInt( mapTile1out.getY() );
                sink.writeInt( mapTile1out.getZoom() );
                sink.writeInt( Integer.parseInt( mapTile1out.getResolution() ) );
                sink.writeInt( mapTile1out.getTileSize() );
                sink.writeStringWithLength( s2out, 200 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRequestRasterTile > " + e.getMessage() );
            }
        }
    }
    
    
    /**
     * This writes record 112 like logCDMACellIDRequest and is told apart by the leading 1. The
     * range's level, start, end, step and count fill the five ints. Its error messages use the
     * logGSMCellIDRequest label.
     */
    public static void logGSMCellIDRequestEntry( IntRange intRange1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 112, 21 );
                sink.writeByte( (byte) 1 );
                sink.writeInt( intRange1out.getLevel() );
                sink.writeInt( intRange1out.getStart() );
                sink.writeInt( intRange1out.getEnd() );
                sink.writeInt( intRange1out.getStep() );
                sink.writeInt( intRange1out.getCount() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logGSMCellIDRequest > " + e.getMessage() );
            }
        }
    }
    
    /**
     * The caller chooses the record type through short1out, while the payload is always three
     * ints, 12 bytes.
     */
    public static void logRequestTile( short short1out, int int2out, int int3out, int int4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( short1out, 12 );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRequestTile : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The caller chooses the record type here too; seven ints make a 28-byte payload.
     */
    public static void logVectorTileState( short short1out, int int2out, int int3out, int int4out, int int5out, int int6out, int int7out, int int8out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( short1out, 28 );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                sink.writeInt( int5out );
                sink.writeInt( int6out );
                sink.writeInt( int7out );
                sink.writeInt( int8out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logVectorTileState : " + e.getMessage() );
            }
        }
    }
    
    /**
     * The flag is written inverted: true becomes 0 and false becomes 1, the values of
     * EXTRAPOLATION_ENABLED and EXTRAPOLATION_DISABLED. The second byte follows as given, for a
     * 2-byte payload.
     */
    public static void logExtrapolationStatus( boolean boolean1out, byte byte2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 167, 2 );
                sink.writeByte( (byte) ( boolean1out ? 0 : 1 ) );
                sink.writeByte( byte2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logExtrapolationStatus : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 189, 19 bytes, turns each boolean into a 1 or 0 byte. These are interleaved with two
     * plain bytes, a double and a trailing int, all in argument order.
     */
    public static void logSpeedLimitInfo( boolean boolean1out, boolean boolean2out, boolean boolean3out, byte byte4out, double double5out, boolean boolean6out, byte byte7out, boolean boolean8out, int int9out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 189, 19 );
                sink.writeByte( ( boolean1out ? (byte) 1 : 0 ) );
                sink.writeByte( ( boolean2out ? (byte) 1 : 0 ) );
                sink.writeByte( ( boolean3out ? (byte) 1 : 0 ) );
                sink.writeByte( byte4out );
                sink.writeDouble( double5out );
                sink.writeByte( ( boolean6out ? (byte) 1 : 0 ) );
                sink.writeByte( byte7out );
                sink.writeByte( ( boolean8out ? (byte) 1 : 0 ) );
                sink.writeInt( int9out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logSpeedLimitInfo : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 145, 5 bytes, is two bytes and a 3-byte string.
     */
    public static void logWantedContent( byte byte1out, byte byte2out, String s3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 145, 5 );
                sink.writeByte( byte1out );
                sink.writeByte( byte2out );
                sink.writeStringWithLength( s3out, 3 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logWantedContent : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 178 is six doubles, 48 bytes.
     */
    public static void logPrefetchWindow( double double1out, double double2out, double double3out, double double4out, double double5out, double double6out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 178, 48 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                sink.writeDouble( double5out );
                sink.writeDouble( double6out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logPrefetchWindow : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 202 is five ints, 20 bytes.
     */
    public static void logLaneItem( int int1out, int int2out, int int3out, int int4out, int int5out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 202, 20 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                sink.writeInt( int4out );
                sink.writeInt( int5out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logLaneItem : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 51, 1369 bytes, starts with 893 bytes in the same field order and widths as
     * logPlaceRecord. Its leading 16-byte label is chosen by isClosed(): old incidents when
     * closed, new incidents otherwise. After the category count come the type code, the severity,
     * three times narrowed to int, the road with its NO ROAD NAME fallback, a 401-byte description
     * and the direction: 893 + 20 + 51 + 401 + 4.
     */
    public static void logTrafficIncident( TrafficIncident2 trafficIncident2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 51, 1369 );
                sink.writeStringWithLength( trafficIncident2out.isClosed() ? "old incidents" : "new incidents", 16 );
                sink.writeStringWithLength( trafficIncident2out.getName(), 101 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getAreaName(), 101 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getAddress(), 21 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getStreet(), 51 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getCrossStreet(), 51 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getCity(), 51 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getCounty(), 51 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getState(), 51 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getPostalCode(), 11 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getCountry(), 4 );
                sink.writeStringWithLength( trafficIncident2out.getLocation().getAirport(), 5 );
                sink.writeDouble( trafficIncident2out.getLocation().getLatitude() );
                sink.writeDouble( trafficIncident2out.getLocation().getLongitude() );
                sink.writeByte( (byte) 0 );
                // This follows the same rule as logPlaceRecord: at most four phone slots and four
                // category slots are filled, and each count byte reports the full count narrowed
                // to byte.
                for ( int index = 0; index < 4; ++index ) {
                    sink.writeByte( (byte) 0 );
                    sink.writeStringWithLength( "", 7 );
                    sink.writeStringWithLength( "", 7 );
                    if ( index < trafficIncident2out.getPhoneNumberCount() ) {
                        sink.writeStringWithLength( trafficIncident2out.getPhoneNumber( index ).toString(), 13 );
                    }
                    else {
                        sink.writeStringWithLength( "", 13 );
                    }
                }
                sink.writeByte( (byte) trafficIncident2out.getPhoneNumberCount() );
                for ( int index = 0; index < 4; ++index ) {
                    if ( index < trafficIncident2out.getCategoriesCount() ) {
                        sink.writeStringWithLength( trafficIncident2out.getCategory( index ).getCode(), 11 );
                        sink.writeStringWithLength( trafficIncident2out.getCategory( index ).getName(), 51 );
                    }
                    else {
                        sink.writeStringWithLength( "", 11 );
                        sink.writeStringWithLength( "", 51 );
                    }
                }
                sink.writeByte( (byte) trafficIncident2out.getCategoriesCount() );
                sink.writeInt( trafficIncident2out.getTypeCode() );
                sink.writeInt( trafficIncident2out.getSeverity() );
                sink.writeInt( (int) trafficIncident2out.getLastUpdateTime() );
                sink.writeInt( (int) trafficIncident2out.getEntryTime() );
                sink.writeInt( (int) trafficIncident2out.getEndTime() );
                sink.writeStringWithLength( trafficIncident2out.getRoad() == null ?
                    "NO ROAD NAME" : trafficIncident2out.getRoad(), 51 );
                sink.writeStringWithLength( trafficIncident2out.getDescription(), 401 );
                sink.writeInt( trafficIncident2out.getDirection() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logTrafficIncident > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 214, 34 bytes. A null fix is ignored without any report. The timestamp, status,
     * coordinates and the packed altitude, heading and speed come first, then the type, source,
     * satellite count, method and a provider code.
     */
    public static void logNbLocationInfo( LocationFix2 locationFix2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            if ( locationFix2out == null ) {
                return;
            }
            try {
                beginRecord( (short) 214, 34 );
                sink.writeInt( (int) locationFix2out.getTimestamp() );
                sink.writeInt( locationFix2out.getStatus() );
                // Latitude and longitude use the same divisor as the coordinate fields
                // elsewhere in this class.
                sink.writeInt( (int) ( locationFix2out.getLatitude() / 5.36441803E-6 ) );
                sink.writeInt( (int) ( locationFix2out.getLongitude() / 5.36441803E-6 ) );
                // Altitude is offset by 500 before truncation to a short. For example, 12.3 is stored
                // as 512.
                sink.writeShort( (short) ( locationFix2out.getAltitude() + 500.0 ) );
                // Heading is stored in steps of 0.3515625 and speed in steps of 0.25, each
                // truncated toward zero. For example, a heading of 45.0 is stored as 128 and a
                // speed of 90.0 as 360.
                sink.writeShort( (short) ( locationFix2out.getHeading() / 0.3515625 ) );
                // The speed short covers about ±8191 in these units before wrapping.
                sink.writeShort( (short) ( locationFix2out.getSpeed() / 0.25 ) );
                sink.writeInt( locationFix2out.getType() );
                sink.writeInt( locationFix2out.getSource() );
                // The satellite count is narrowed to short and the method on the next line to
                // byte, so larger values keep only their low bits.
                sink.writeShort( (short) locationFix2out.getSatellites() );
                sink.writeByte( (byte) locationFix2out.getMethod() );
                // The provider string is compared exactly, including case, against ten names,
                // which give codes 1 to 10 in the order tested. A null or any other provider
                // leaves 0. For example, TCS/wifi gives 3, but tcs/wifi gives 0.
                int providerByte8 = 0;
                if ( "TCS/cdma-bid".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 1;
                }
                else if ( "TCS/gsm".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 2;
                }
                else if ( "TCS/wifi".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 3;
                }
                else if ( "NAVIZON/gsm".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 4;
                }
                else if ( "NAVIZON/cdma-bid".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 5;
                }
                else if ( "NAVIZON/wifi".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 6;
                }
                else if ( "TCS/cell/local".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 7;
                }
                else if ( "TCS/wifi/local".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 8;
                }
                else if ( "RIM/cell".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 9;
                }
                else if ( "RIM/wifi".equals( locationFix2out.getProvider() ) ) {
                    providerByte8 = 10;
                }
                sink.writeByte( (byte) providerByte8 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNbLocationInfo : " + e.getMessage() );
            }
        }
    }
    
    
    /**
     * Record 99, 18 bytes, holds the layer code and the tile's x, y and zoom, then int2out and
     * byte3out. Unlike the other tile records, it neither parses the resolution nor writes the
     * tile size.
     */
    public static void logRasterTileScreenPercentage( MapTile mapTile1out, int int2out, byte byte3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 99, 18 );
                sink.writeByte( layerTypeOf( mapTile1out ) );
                sink.writeInt( mapTile1out.getX() );
                sink.writeInt( mapTile1out.getY() );
                sink.writeInt( mapTile1out.getZoom() );
                sink.writeInt( int2out );
                sink.writeByte( byte3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTileScreenPercentage > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 106 is four doubles, 32 bytes.
     */
    public static void logNavStartUpRegion( double double1out, double double2out, double double3out, double double4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 106, 32 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavStartUpRegion : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 97, 5 bytes, is an int and a byte. logNavSessionRecalcAlt writes the same layout as
     * record 157, and both report errors under the logNavSessionRecalc label.
     */
    public static void logNavSessionRecalc( int int1out, byte byte2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 97, 5 );
                sink.writeInt( int1out );
                sink.writeByte( byte2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavSessionRecalc : " + e.getMessage() );
            }
        }
    }
    
    
    /**
     * Maps the tile type name, ignoring case, to a layer code: base_map gives 0, traffic 1, route
     * 2, routeselector1 to routeselector3 give 8, and anything else 100. Each caller invokes it
     * inside its try, so a tile with a null type throws at getType().equalsIgnoreCase and ends in
     * reportError.
     */
    private static byte layerTypeOf( MapTile mapTile0in ) {
        byte byte1 = 100;
        if ( mapTile0in.getType().equalsIgnoreCase( "base_map" ) ) {
            byte1 = 0;
        }
        else if ( mapTile0in.getType().equalsIgnoreCase( "route" ) ) {
            byte1 = 2;
        }
        else if ( mapTile0in.getType().equalsIgnoreCase( "traffic" ) ) {
            byte1 = 1;
        }
        else if ( mapTile0in.getType().equalsIgnoreCase( "routeselector1" ) ||
                mapTile0in.getType().equalsIgnoreCase( "routeselector2" ) ||
                mapTile0in.getType().equalsIgnoreCase( "routeselector3" ) ) {
            byte1 = 8;
        }
        return byte1;
    }
    
    /**
     * Record 82 is four doubles, 32 bytes.
     */
    public static void logRasterTileCenterChange( double double1out, double double2out, double double3out, double double4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 82, 32 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                sink.writeDouble( double3out );
                sink.writeDouble( double4out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTileCenterChange > " + e.getMessage() );
            }
        }
    }
    
    /**
     * This is the same 5-byte int-and-byte layout as logNavSessionRecalc, written under record
     * 157.
     */
    public static void logNavSessionRecalcAlt( int int1out, byte byte2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 157, 5 );
                sink.writeInt( int1out );
                sink.writeByte( byte2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavSessionRecalc : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 166, 50 bytes, is two ints, four doubles, two flag bytes written as 1 or 0, and two
     * ints: 8 + 32 + 2 + 8.
     */
    public static void logNavUpdatePos( MatchedPosition matchedPosition1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 166, 50 );
                // The first int is the current time in milliseconds, minus a fixed offset, reduced
                // modulo 1,000,000,000. For a non-negative difference the remainder lies between 0
                // and 999,999,999, which fits an int, so the cast does not wrap; the value repeats
                // every 10^9 milliseconds.
                sink.writeInt( (int) ( ( System.currentTimeMillis() - 315964800000L ) % 1000000000L ) );
                // The last update time is narrowed from long to int before being written.
                sink.writeInt( (int) matchedPosition1out.getLastUpdate() );
                sink.writeDouble( matchedPosition1out.getClimbRate() );
                sink.writeDouble( matchedPosition1out.getAccuracy() );
                sink.writeDouble( matchedPosition1out.getSpeed() );
                sink.writeDouble( matchedPosition1out.getHeading() );
                sink.writeByte( (byte) ( matchedPosition1out.isPredicted() ? 1 : 0 ) );
                sink.writeByte( (byte) ( matchedPosition1out.isOnRoute() ? 1 : 0 ) );
                sink.writeInt( matchedPosition1out.getManeuver() );
                sink.writeInt( matchedPosition1out.getSegment() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavUpdatePos : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Writes private record 114 with zero coordinates and a zero code, putting int1out in the last
     * int slot.
     */
    public static void logNavSessionStartDefault( int int1out ) {
        logCellIDReply( 0.0, 0.0, 0, int1out );
    }
    
    /**
     * Record 94 is one int, 4 bytes. logNavSessionEnd and logManifestRequest write the same
     * single-int shape under records 96 and 148.
     */
    public static void logNavSessionStart( int int1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 94, 4 );
                sink.writeInt( int1out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavSessionStart : " + e.getMessage() );
            }
        }
    }
    
    public static void logNavSessionEnd( int int1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 96, 4 );
                sink.writeInt( int1out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavSessionEnd : " + e.getMessage() );
            }
        }
    }
    
    public static void logManifestRequest( int int1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 148, 4 );
                sink.writeInt( int1out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logManifestRequest : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 67 is two doubles, 16 bytes; its layout has nothing in common with record 65 from
     * logPrefetchArea1.
     */
    public static void logPrefetchArea2( double double1out, double double2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 67, 16 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logPrefetchArea_2 : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 95 is an int plus a 64-byte string, 68 bytes. It is the same layout the byte-array
     * overload produces after hex conversion.
     */
    public static void logNavSessionRoute( int int1out, String s2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 95, 68 );
                sink.writeInt( int1out );
                sink.writeStringWithLength( s2out, 64 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavSessionRoute : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Maps a content name, ignoring case, to the CONTENT_TYPE codes: init gives -1,
     * textures-city-models-common 6, textures 7, city models 3, realistic signs 2, junctions 1,
     * speed signs 8 and special regions 9. Any other name, including null, gives 0, because
     * equalsIgnoreCase called on a literal returns false for null. The set of codes matches what
     * mapStatusCode yields.
     */
    public static byte typeOfContent( String s0in ) {
        byte content1 = 0;
        if ( "init".equalsIgnoreCase( s0in ) ) {
            content1 = -1;
        }
        else if ( "textures-city-models-common".equalsIgnoreCase( s0in ) ) {
            content1 = 6;
        }
        else if ( "textures".equalsIgnoreCase( s0in ) ) {
        content1 = 7;
        }
        else if ( "city models".equalsIgnoreCase( s0in ) ) {
        content1 = 3;
        }
        else if ( "realistic signs".equalsIgnoreCase( s0in ) ) {
        content1 = 2;
        }
        else if ( "junctions".equalsIgnoreCase( s0in ) ) {
        content1 = 1;
        }
        else if ( "speed signs".equalsIgnoreCase( s0in ) ) {
        content1 = 8;
        }
        else if ( "special regions".equalsIgnoreCase( s0in ) ) {
        content1 = 9;
        }
        return content1;
    }
    
    /**
     * Looks up the name, ignoring case, among the four recognised projection names, giving codes 1
     * to 4. Unknown or null names give 0, while Web-Mercator in mixed case still gives 4.
     */
    public static byte projectionOf( String s0in ) {
        byte projection1 = 0;
        if ( "mercator".equalsIgnoreCase( s0in ) ) {
            projection1 = 1;
        }
        else if ( "transverse-mercator".equalsIgnoreCase( s0in ) ) {
            projection1 = 2;
        }
        else if ( "universal-transverse-mercator".equalsIgnoreCase( s0in ) ) {
            projection1 = 3;
        }
        else if ( "web-mercator".equalsIgnoreCase( s0in ) ) {
            projection1 = 4;
        }
        return projection1;
    }
    
    /**
     * Only the two full names are recognised, ignoring case. A short form such as NAD83 therefore
     * gives 0, not 2.
     */
    public static byte datumOf( String s0in ) {
        byte datum1 = 0;
        if ( "WGS84".equalsIgnoreCase( s0in ) ) {
            datum1 = 1;
        }
        else if ( "D_North_American_1983".equalsIgnoreCase( s0in ) ) {
            datum1 = 2;
        }
        return datum1;
    }
    
    /**
     * Record 81, 201 bytes, is a byte and a 200-byte string.
     */
    public static void logDTSReplyEvent( byte byte1out, String s2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 81, 201 );
                sink.writeByte( byte1out );
                sink.writeStringWithLength( s2out, 200 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logDTSReplyEvent > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 168 is two doubles, 16 bytes. logTrigerBackward writes the same shape as record 169.
     */
    public static void logExtrapolationSpeed( double double1out, double double2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 168, 16 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logExtrapolationSpeed : " + e.getMessage() );
            }
        }
    }
    
    public static void logTrigerBackward( double double1out, double double2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 169, 16 );
                sink.writeDouble( double1out );
                sink.writeDouble( double2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logTrigerBackward : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 48, 16 bytes, is a leading literal 0 followed by the three ints.
     */
    public static void logRecieveTile( int int1out, int int2out, int int3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 48, 16 );
                sink.writeInt( 0 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRecieveTile : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 66, 12 bytes, is the three ints with no leading constant, unlike logRecieveTile.
     */
    public static void logDiscardedTile( int int1out, int int2out, int int3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 66, 12 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logDiscardedTile : " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 98, 12 bytes, is three ints. Its error messages use the same label as
     * logRasterTileScreenPercentage, which writes record 99.
     */
    public static void logRasterTileScreenPercentageCounts( int int1out, int int2out, int int3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 98, 12 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                sink.writeInt( int3out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTileScreenPercentage > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 83 is two ints, 8 bytes.
     */
    public static void logRasterTileZoomChange( int int1out, int int2out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 83, 8 );
                sink.writeInt( int1out );
                sink.writeInt( int2out );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logRasterTileZoomChange > " + e.getMessage() );
            }
        }
    }
    
    /**
     * Record 80 has an empty payload: only beginRecord with size 0 and flushRecord run, so the
     * record is the header alone.
     */
    public static void logDTSRequestEvent() {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                beginRecord( (short) 80, 0 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logDTSRequestEvent > " + e.getMessage() );
            }
        }
    }
}
