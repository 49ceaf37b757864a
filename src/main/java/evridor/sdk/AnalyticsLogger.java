/*
 * Writes binary analytics records to one shared static sink, one record type per public log
 * method. Each record method does nothing unless startLogging has enabled logging. Otherwise it
 * calls beginRecord to open a segment and write a header, writes its fields in a fixed order, and
 * calls flushRecord to finish the segment. The sink is a NullDataWriter until startLogging
 * replaces it with a QALogWriter, and close keeps that writer in place. Exceptions inside a record
 * method are caught and passed to reportError as a warning, so these methods do not throw to their
 * callers. Every logging method is static synchronized, so one record's header and fields reach
 * the sink without another thread's writes between them.
 */
package evridor.sdk;

import java.io.InputStream;
import java.util.Vector;

public class AnalyticsLogger {

    /**
     * Protected and empty; every member is static, so logging needs no instance.
     */
    protected AnalyticsLogger( ) {

    }

    /**
     * Record 109 holds two bytes, then four doubles. Its declared size 34 is 1 + 1 + 4 × 8. Every
     * method below keeps its size argument equal to its payload counted this way: a byte is 1, a
     * short 2, an int 4, a double 8, and a string takes its full limit.
     */
    public static synchronized void logGuidanceTrigger( byte stepIndex, byte distanceType, double segmentStartLat, double segmentStartLon, double segmentEndLat, double segmentEndLon ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 109, 34 );
            sink.writeByte( stepIndex );
            sink.writeByte( distanceType );
            sink.writeDouble( segmentStartLat ) ;
            sink.writeDouble( segmentStartLon );
            sink.writeDouble( segmentEndLat );
            sink.writeDouble( segmentEndLon );
            flushRecord( );
        } catch (Exception e) {
            reportError( "logGuidanceTrigger > " + e.getMessage() );
        }
    }

    /**
     * Record 208 adds three doubles after the two bytes, then always twenty 32-wide string slots,
     * so its size is 2 + 3 × 8 + 20 × 32 = 666.
     */
    public static synchronized void logGuidancePlayedSteps( byte stepIndex, byte distanceType, double offset, double offsetFromNavZone, double currentSpeed, Vector speakSteps ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 208, 666 );
            sink.writeByte( stepIndex );
            sink.writeByte( distanceType );
            sink.writeDouble( offset ) ;
            sink.writeDouble( offsetFromNavZone );
            sink.writeDouble( currentSpeed );
            int size = speakSteps.size();
            // Exactly twenty slots are written whatever the vector holds. With 3 steps, slots 0–2
            // get the steps and slots 3–19 get empty strings; steps past index 19 are dropped. A
            // null vector or a non-String element throws, and the catch turns that into a warning.
            for (int i = 0; i < 20; i++ ) {
                sink.writeStringWithLength( size > i ? (String)speakSteps.elementAt( i ) : "", TAG_LIMIT );
            }
            flushRecord( );
        } catch (Exception e) {
            reportError( "logGuidancePlayed > " + e.getMessage() );
        }
    }

    /**
     * Record 18 has the same enabled gate written as a positive test. Its size 12 is two bytes
     * plus the 10-wide position string.
     */
    public static synchronized void logOffRoute( byte rerouteType, byte state, String offroutePos ) {
        if (enabled) {
            try {
                beginRecord( (short) 18, 12 );
                sink.writeByte( rerouteType );
                sink.writeByte( state );
                sink.writeStringWithLength( offroutePos, SHORT_FIELD_WIDTH );
                flushRecord( );
            } catch (Exception e) {
                reportError( "logOffRoute : " + e.getMessage() );
            }
        }
    }

    /**
     * Record 110 is the twenty-slot step list of record 208 without the three doubles: 2 + 20 × 32
     * = 642.
     */
    public static synchronized void logGuidanceRetrieved( byte stepIndex, byte distanceType, Vector retrievedSteps ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 110, 642 );
            sink.writeByte( stepIndex );
            sink.writeByte( distanceType );
            int steps = retrievedSteps.size();
            for (int i = 0; i < 20; i++ ) {
                sink.writeStringWithLength( i < steps ? (String)retrievedSteps.elementAt( i ) : "", TAG_LIMIT );
            }
            flushRecord( );
        } catch (Exception e) {
            reportError( "logGuidanceRetrieved > " + e.getMessage() );
        }
    }
    /**
     * Record 205 has the same field order and size (666) as record 208; only the ID differs.
     */
    public static synchronized void logGuidanceRetrievedAt( byte stepIndex, byte distanceType, Vector retrievedSteps, double offset, double offsetFromNavZone, double currentSpeed) {
            if (!enabled) return;
            try {
                beginRecord( (short) 205, 666 );
                sink.writeByte( stepIndex );
                sink.writeByte( distanceType );
                sink.writeDouble( offset ) ;
                sink.writeDouble( offsetFromNavZone );
                sink.writeDouble( currentSpeed );
                int steps = retrievedSteps.size();
                for (int i = 0; i < 20; i++ ) {
                    sink.writeStringWithLength( i < steps ? (String)retrievedSteps.elementAt( i ) : "", TAG_LIMIT );
                }
                flushRecord( );
            } catch (Exception e) {
                reportError( "logGuidanceRetrieved > " + e.getMessage() );
            }
        }


    /**
     * Record 161 is six doubles written in parameter order, 6 × 8 = 48.
     */
    public static synchronized void logProjectedPositions( double timeForRerouteDetection, double projectionTime, double trafficProjectionTime, double projectedCPPosition, double expectedTimeToCPMinutes, double expectedTimeToCPMins) {
        if (!enabled) return;
        try {
            beginRecord( (short) 161, 48 );
            sink.writeDouble( timeForRerouteDetection ) ;
            sink.writeDouble( projectionTime ) ;
            sink.writeDouble( trafficProjectionTime ) ;
            sink.writeDouble( projectedCPPosition ) ;
            sink.writeDouble( expectedTimeToCPMinutes );
            sink.writeDouble( expectedTimeToCPMins );
            flushRecord( );
        } catch (Exception e) {
            reportError( "logProjectedPositions > " + e.getMessage() );
        }
    }

   /**
    * Record 213 is sixteen doubles and two flag bytes, 16 × 8 + 2 = 130. The flags sit between the
    * eighth and ninth doubles, so any reader must expect them at that position.
    */
   public static synchronized void logTrafficState( double speedReductionPercentage,  double pathTraffic,  double cpPathTraffic,
                                                     double averageTraffic,  double averageCpPathTraffic,  double averageCumulativeTraffic,
                                                     double cumulativeTrafficFiciency,  double traficLevel, boolean bCondensed,  boolean bBC,
                                                     double stdDev,  double averageTrafficLevel,  double lastMCapTraffic,  double totalTrafficTime, double estimatedReduction,  double totalReductionPrct,  double easedTreshold, double estimatedSpeedReduction ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 213, 130 );
            sink.writeDouble( speedReductionPercentage ) ;
            sink.writeDouble( pathTraffic ) ;
            sink.writeDouble( cpPathTraffic ) ;
            sink.writeDouble( averageTraffic ) ;
            sink.writeDouble( averageCpPathTraffic ) ;
            sink.writeDouble( averageCumulativeTraffic ) ;
            sink.writeDouble( cumulativeTrafficFiciency ) ;
            sink.writeDouble( traficLevel ) ;
            // Each boolean becomes one byte, 1 for true and 0 for false.
            sink.writeByte( (byte) (bCondensed ? 1 : 0 ) ) ;
            sink.writeByte( (byte) (bBC ? 1 : 0 ) );
            sink.writeDouble( stdDev ) ;
            sink.writeDouble( averageTrafficLevel ) ;
            sink.writeDouble( lastMCapTraffic ) ;
            sink.writeDouble( totalTrafficTime ) ;
            sink.writeDouble( estimatedReduction ) ;
            sink.writeDouble( totalReductionPrct ) ;
            sink.writeDouble( easedTreshold ) ;
            sink.writeDouble( estimatedSpeedReduction );
            flushRecord( );
        } catch (Exception e) {
            reportError( "logTrafficState > " + e.getMessage() );
        }
    }

    /**
     * Record 206 is a timestamp double followed by the twenty-slot list, 8 + 640 = 648.
     */
    public static synchronized void logGuidanceRetrievedList( double timeStamp, Vector retrievedSteps ) {
        if (!enabled) return;
        try {
            // A null or empty list writes no record at all. The other step-list methods, given an
            // empty vector, still emit twenty empty slots.
            if ( retrievedSteps == null || retrievedSteps.isEmpty()) {
                return;
            }
            beginRecord( (short) 206, 648 );
            sink.writeDouble( timeStamp );
            int steps = retrievedSteps.size();
            for (int i = 0; i < 20; i++ ) {
                sink.writeStringWithLength( i < steps ? (String)retrievedSteps.elementAt( i ) : "", TAG_LIMIT );
            }
            flushRecord( );
        } catch (Exception e) {
            reportError( "logGuidanceRetrieved > " + e.getMessage() );
        }
    }


    /**
     * Record 223 is an int index plus two doubles, 4 + 16 = 20.
     */
    public static synchronized void logRoutePolyline( int polylineIndex, double latitude, double longitude) {
            if (!enabled) return;
            try {
                beginRecord( (short) 223, 20);
                sink.writeInt( polylineIndex );
                sink.writeDouble( latitude ) ;
                sink.writeDouble( longitude );
                flushRecord( );
            } catch (Exception e) {
                reportError( "logRoutePolyline > " + e.getMessage() );
            }
        }


    /**
     * Record 137 is 4 + 8 + 8 + 16 = 36, with the name capped at SHORT_TEXT_LIMIT.
     */
    public static synchronized void logTrafficRegion( int trafficRegionIndex, double latitude, double longitude, String trafficName) {
            if (!enabled) return;
            try {
                beginRecord( (short) 137, 36);
                sink.writeInt( trafficRegionIndex );
                sink.writeDouble( latitude ) ;
                sink.writeDouble( longitude );
                sink.writeStringWithLength( trafficName, SHORT_TEXT_LIMIT );
                flushRecord( );
            } catch (Exception e) {
                reportError( "logTrafficRegion > " + e.getMessage() );
            }
        }


    /**
     * Record 136 interleaves ints and doubles as int, double, int, int, double: 4 + 8 + 4 + 4 + 8
     * = 28.
     */
    public static synchronized void logTrafficStateCounts( int trafficEvents, double averageCumulativeTraffic, int percLightTraffic, int percHeavyTraffic, double averageCpPathTraffic) {
        if (!enabled) return;
        try {
            beginRecord( (short) 136, 28 );
            sink.writeInt( trafficEvents );
            sink.writeDouble( averageCumulativeTraffic ) ;
            sink.writeInt( percLightTraffic );
            sink.writeInt( percHeavyTraffic );
            sink.writeDouble( averageCpPathTraffic );
            flushRecord( );
        } catch (Exception e) {
            reportError( "logTrafficState > " + e.getMessage() );
        }
    }


    public static final int MAX_GUIDANCE_ITEMS    =      50;
    public static final int MAX_TRAFFIC_ITEMS     =      50;
    public static final byte TYPE_GUIDANCE          =      0;
    public static final byte TYPE_OFF_ROUTE         =      1;
    public static final byte TYPE_PLAYED            =      2;
    public static final byte TYPE_RETRIEVED         =      3;
    public static final byte TYPE_CANCELLED         =      4;
    public static final byte STATE_IDLE             =      0;
    public static final byte STATE_ACTIVE           =      1;
    public static final byte STATE_PAUSED           =      2;
    public static final byte STATE_DONE             =      3;
    public static final byte STATE_ERROR            =      4;
    public static final int TYPE_WIDTH              =      8;
    /**
     * This is the gate every record method checks first. startLogging sets it and close clears it.
     */
    protected static boolean enabled = false;
    /**
     * These limits are passed to writeStringWithLength and counted into each record's declared
     * size, so changing one changes the layout of every record that uses it.
     */
    public static final int SHORT_TEXT_LIMIT    =           16;
    public static final int MAX_RECORD_SIZE = 400;
    public static final int NO_FLAGS = 0;
    public static final int TEXT_LIMIT = 64;
    public static final int URL_LIMIT = 64;
    public static final int NAME_LIMIT = 64;
    public static final int CODE_LIMIT = 32;
    public static final int TAG_LIMIT = 32;
    public static final int FIELD_WIDTH = 11;
    public static final int SHORT_FIELD_WIDTH = 10 ;
    /**
     * This starts as a NullDataWriter, so getInputStream and getSize, which skip the enabled
     * check, have a writer to call before startLogging.
     */
    protected static BinaryWriter sink = new NullDataWriter();


    /**
     * This is the channel reportError writes its warnings to.
     */
    private static Logger2 debug = Log2.createEntry(1048576L);


    /**
     * Writes the common tail of the error and network records: two TEXT_LIMIT strings and an int,
     * 64 + 64 + 4 = 132 of the declared size.
     */
    private static synchronized void writeStrings( BinaryWriter sink, String vendorCode, String errorCode, int errorNumber ) {
        sink.writeStringWithLength( vendorCode, TEXT_LIMIT );
        sink.writeStringWithLength( errorCode, TEXT_LIMIT );
        sink.writeInt( errorNumber );
    }

    /**
     * Opens a segment and writes an 8-wide header: the GPS-second timestamp as an int, then the
     * record ID and the declared payload size as shorts. The size is written as given, not
     * measured, so it must match the fields that follow. Each caller must then write its payload
     * and call flushRecord.
     */
    public static synchronized void beginRecord( short Analytics_ID, int recordSize ){

        if (!enabled)
            return;
        // beginSegment() opens the record (QALogWriter holds the flush); flushRecord sends it.
        sink.beginSegment();
        // The long from gpsTimestamp is narrowed to int here.
        sink.writeInt( (int)gpsTimestamp() );
        sink.writeShort( Analytics_ID );
        sink.writeShort( (short)recordSize );
    }

    /**
     * Builds the compact fix record shared by IDs 3 and 35, 31 wide: four ints, three shorts, two
     * padding bytes, a short, three bytes and a padding short. Coordinates, heading and speed are
     * divided by fixed steps and truncated toward zero, so any part smaller than one step is lost.
     */
    private static synchronized void logGpsFixInternal( short Analytics_ID, GpsLocation location ) {
        if (!enabled)
            return;
        try {
            beginRecord( Analytics_ID, 31 );
            sink.writeInt( (int)location.getTime() );
            sink.writeInt( (int)location.getStatus() );
            // The int cast clamps results beyond the int range instead of wrapping them.
            sink.writeInt( (int)(location.getLatitude() / 5.36441803e-06 ) );
            sink.writeInt( (int)(location.getLongitude() / 5.36441803e-06 ) );
            sink.writeShort( (short)location.getAltitude() );
            // A heading of 90.0 gives 90 / 0.3515625 = 256, and a speed of 10.0 gives 10 / 0.25 =
            // 40. The short casts keep only the low 16 bits of the truncated int.
            sink.writeShort( (short)(location.getHeading() / 0.3515625) );
            sink.writeShort( (short)(location.getSpeed() / 0.25 ) );
            sink.writeByte( (byte)0 ); // placeholder
            sink.writeByte( (byte)0 ); // placeholder
            sink.writeShort( (short)location.getValid() );
            // ScaleUtils maps the uncertainty value to a level, which is stored in one byte.
            sink.writeByte( (byte)ScaleUtils.getLevelForScale( location.getUncertaintyAxis() ) );
            double verticalAccuracy = location.getUncertaintyAngle();
            // A negative angle stores 255, which reads back as -1 as a signed byte. Otherwise an
            // angle of 45.0 gives 45 / 5.625 = 8.
            sink.writeByte( (byte)(verticalAccuracy < 0
                                    ? 255
                                    : (verticalAccuracy / 5.625)) );
            sink.writeByte( (byte)ScaleUtils.getLevelForScale( location.getUncertaintyVertical() ) );
            sink.writeShort( (short)0 ); // placeholder
            flushRecord();
        } catch (Exception e) {
            reportError( "logGpsFixInternal : " + e.getMessage() );
        }
    }

    /**
     * Record 31 is two bytes. The flag byte always has bit value 1 set and adds 2 for internal
     * requests, so an internal request writes 3 and any other writes 1; a padding byte follows.
     */
    public static synchronized void logGpsFixRequest( boolean bInternal )  {
        if (!enabled)
            return;
        byte flags = (byte) (1 + (bInternal ? 2 : 0));
        try {
            beginRecord( (short) 31, 2 );
            sink.writeByte(  flags );
            sink.writeByte(  (byte)0 ); // placeholder
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logGpsFixRequest : " + e.getMessage() );
        }
    }


    /**
     * Record 9 is the only record whose size depends on its input: the declared size is the array
     * length, so a 16-byte ID declares 16. A null array throws and is reported.
     */
    public static synchronized void logRouteID( byte routeID[ ] )  {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 9, routeID.length );
            sink.writeBytes( routeID );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logRouteID : " + e.getMessage() );
        }
    }

    /**
     * Record 14 writes a null state as an empty string instead of failing.
     */
    public static synchronized void logAppState( String state )  {
        if (!enabled)
            return;
        try {
            if ( state == null ) {
                state = "";
            }
            beginRecord( (short) 14, 32 );
            sink.writeStringWithLength( state, TAG_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logAppState : " + e.getMessage() );
        }
    }

    /**
     * Records 19, 20 and 44 follow the pattern of record 14: one 32-wide string, with null mapped
     * to an empty string.
     */
    public static synchronized void logQCPBase( String qcpBase )  {
        if (!enabled)
            return;
        try {
            if ( qcpBase == null ) {
                qcpBase = "";
            }
            beginRecord( (short) 19, 32 );
            sink.writeStringWithLength( qcpBase , TAG_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logQCPBase : " + e.getMessage() );
        }
    }

    public static synchronized void logQCPPronoun( String qcpPronoun )  {
        if (!enabled)
            return;
        try {
            if ( qcpPronoun == null ) {
                qcpPronoun = "";
            }
            beginRecord( (short) 20, 32 );
            sink.writeStringWithLength( qcpPronoun, TAG_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logQCPPronoun : " + e.getMessage() );
        }
    }

    public static synchronized void logQCPCacheLookup( String qcpCacheLookup )  {
        if (!enabled)
            return;
        try {
            if ( qcpCacheLookup == null ) {
                qcpCacheLookup = "";
            }
            beginRecord( (short) 44, 32 );
            sink.writeStringWithLength( qcpCacheLookup, TAG_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logQCPCacheLookup : " + e.getMessage() );
        }
    }

    /**
     * Record 43 is one 64-wide string. Unlike the methods above, it passes null to the writer
     * unchanged.
     */
    public static synchronized void logGpsError( String gpsDeviceName )  {
        if (!enabled)    return;
        try {
            beginRecord( (short) 43, 64 );
            sink.writeStringWithLength( gpsDeviceName, TEXT_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logGpsError : " + e.getMessage() );
        }
    }

    /**
     * Writes record 14, the same record as logAppState, so a message and an app state look
     * identical in the log.
     */
    public static synchronized void logMessage( String message )  {
        logAppState( message );
    }


    /**
     * Records 41 and 42, like record 32 below, carry only a header, with declared size 0.
     */
    public static synchronized void logStartGpsTracking( )  {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 41, 0 );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logStartGpsTracking : " + e.getMessage() );
        }
    }

    public static synchronized void logEndGpsTracking( )  {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 42, 0 );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logEndGPSTracking : " + e.getMessage() );
        }
    }


    /**
     * Record 78 is three ints and two bytes, 12 + 2 = 14.
     */
    public static synchronized void logRecord( int state, int distance, int autoRepeatDistance, byte voiceLanguageCode, byte TTSOn)  {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 78, 14 );
            sink.writeInt( state );
            sink.writeInt( distance );
            sink.writeInt( autoRepeatDistance );
            sink.writeByte( voiceLanguageCode );
            sink.writeByte( TTSOn );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logRecord : " + e.getMessage() );
        }
    }

    /**
     * Record 86 is five ints, 5 × 4 = 20.
     */
    public static synchronized void traceCache( int freeRamBefore, int freeRamAfter, int freeCacheBefore, int freeCacheAfter, int numTilesRetrieved ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 86, 20 );
            sink.writeInt( freeRamBefore );
            sink.writeInt( freeRamAfter );
            sink.writeInt( freeCacheBefore );
            sink.writeInt( freeCacheAfter );
            sink.writeInt( numTilesRetrieved );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "traceCache > " + e.getMessage() );
        }
    }


    /**
     * Record 10 is three ints followed by the 132-wide string tail, 12 + 132 = 144.
     */
    public static synchronized void logNavError( int handle, int errors, int errorCode, String text, String detail,  int extendedErrorCode) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 10, 144 );
            sink.writeInt( handle );
            sink.writeInt( errors );
            sink.writeInt( errorCode );
            writeStrings( sink, text, detail, extendedErrorCode );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNavError : " + e.getMessage() );
        }
    }

    /**
     * Record 11 drops errorCode, giving 8 + 132 = 140.
     */
    public static synchronized void logNetError( int handle, int errors, String text, String detail, int extendedErrorCode) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 11, 140 );
            sink.writeInt( handle );
            sink.writeInt( errors );
            writeStrings( sink, text, detail, extendedErrorCode );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetError : " + e.getMessage() );
        }
    }

    /**
     * Record 12 is one int plus the tail, 4 + 132 = 136.
     */
    public static synchronized void logFatalError( int handle, String text, String detail, int extendedErrorCode) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 12, 136 );
            sink.writeInt( handle );
            writeStrings( sink, text, detail, extendedErrorCode );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logFatalError : " + e.getMessage() );
        }
    }

    /**
     * Record 91 is the 64-wide network string, then noConn, dataErr and conErr: 64 + 12 = 76.
     */
    public static synchronized void logEvent( String network, int noConn, int dataErr, int conErr)  {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 91, 76 );
            sink.writeStringWithLength( network, URL_LIMIT );
            sink.writeInt( noConn );
            sink.writeInt( dataErr );
            sink.writeInt( conErr );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetError : " + e.getMessage() );
        }
    }

    /**
     * Record 69 is 64 + 4 + 132 = 200: the network string, the connection time, then the shared
     * tail.
     */
    public static synchronized void logNetEvent( String network, int connectionTime, String vendorCode, String errorCode, int reason) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 69, 200 );
            sink.writeStringWithLength( network, URL_LIMIT );
            sink.writeInt( connectionTime );
            writeStrings( sink, vendorCode, errorCode, reason );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetEvent : " + e.getMessage() );
        }
    }

    /**
     * Record 88, 76 bytes. The counts go in the order dataErr, noConn, conErr, not the order used
     * by logEvent.
     */
    public static synchronized void logSend( String network, int dataErr, int noConn, int conErr ) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 88, 76 );
            sink.writeStringWithLength( network, URL_LIMIT );
            sink.writeInt( dataErr );
            sink.writeInt( noConn );
            sink.writeInt( conErr );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetEvent : " + e.getMessage() );
        }
    }

    /**
     * Record 89 keeps the 76 width, with connectionTime, dataErr and noConn in that order.
     */
    public static synchronized void logResult( String network, int connectionTime, int dataErr, int noConn ) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 89, 76 );
            sink.writeStringWithLength( network, URL_LIMIT );
            sink.writeInt( connectionTime );
            sink.writeInt( dataErr );
            sink.writeInt( noConn );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetEvent : " + e.getMessage() );
        }
    }

    /**
     * Same fields and size as record 69, tagged as record 70.
     */
    public static synchronized void logNetEventDetail( String network, int connectionTime, String vendorCode, String errorCode, int reason) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 70, 200 );
            sink.writeStringWithLength( network, URL_LIMIT );
            sink.writeInt( connectionTime );
            writeStrings( sink, vendorCode, errorCode, reason );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetEvent : " + e.getMessage() );
        }
    }

    /**
     * Record 39 is the network string followed by the 132-wide tail, 196.
     */
    public static synchronized void trace( String network, String error, String error2, int reason) {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 39, 196 );
            sink.writeStringWithLength( network, URL_LIMIT );
            writeStrings( sink, error, error2, reason );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logNetEvent : " + e.getMessage() );
        }
    }

    /**
     * Record 142 is one int. startLogging and clear write it right after the sink is created or
     * reset.
     */
    public static synchronized void logClientSessionId( int millis ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 142, 4 );
            sink.writeInt( millis );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logClientSessionId > " + e.getMessage() );
        }
    }

    /**
     * Records 50 and 53 each hold one string up to 200 wide, which fills the whole declared size.
     */
    public static synchronized void logSMS( String text ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 50, 200 );
            sink.writeStringWithLength( text, 200 );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logSMS > " + e.getMessage() );
        }
    }


    /**
     * Record 108 is one TAG_LIMIT string.
     */
    public static synchronized void logPronunDownload( String text ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 108, 32 );
            sink.writeStringWithLength( text, TAG_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logPronunDownload > " + e.getMessage() );
        }
    }

    public static synchronized void logTrafficSession( String text ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 53, 200 );
            sink.writeStringWithLength( text, 200 );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logTrafficSession > " + e.getMessage() );
        }
    }

    /**
     * Record 138 is 16 + 10 + 1 + 8 + 8 = 43. The char keeps only its low 8 bits, so 'G' is stored
     * as 71.
     */
    public static synchronized void logTrafficFlow2( String originInfo, String destinationUri, char httpMethod,  double totalBytesToSend, double totalBytesSent ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 138, 43 );
            sink.writeStringWithLength( originInfo, SHORT_TEXT_LIMIT );
            sink.writeStringWithLength( destinationUri, SHORT_FIELD_WIDTH );
            sink.writeByte( (byte) httpMethod );
            sink.writeDouble( totalBytesToSend ) ;
            sink.writeDouble( totalBytesSent );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logTrafficFlow2 > " + e.getMessage() );
        }
    }

    /**
     * Record 56 is three ints, 12.
     */
    public static synchronized void logTrafficUpdate( int startTime, int endTime, int currentTime ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 56, 12 );
            sink.writeInt( startTime );
            sink.writeInt( endTime );
            sink.writeInt( currentTime );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logTrafficUpdate > " + e.getMessage() );
        }
    }

    /**
     * Record 222 is 64 + 64 + 4 + 32 = 164, with the int rssi between the second string and the
     * carrier name.
     */
    public static synchronized void logSession( String connType, String connSSID, int rssi, String carrierName ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 222, 164 );
            sink.writeStringWithLength( connType, TEXT_LIMIT );
            sink.writeStringWithLength( connSSID, TEXT_LIMIT );
            sink.writeInt( rssi );
            sink.writeStringWithLength( carrierName, TAG_LIMIT );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logSession > " + e.getMessage() );
        }
     }






    /**
     * Record 32 carries only a header.
     */
    public static synchronized void logAppExit()  {
        if (!enabled)
            return;
        try {
            beginRecord( (short) 32, 0 );
            flushRecord( );
        } catch (Exception e ) {
            reportError( "logAppExit : " + e.getMessage() );
        }
    }

    /**
     * Writes the compact fix as record 3. logGpsFixAlt writes the same layout as record 35.
     */
    public static synchronized void logGpsFix( GpsLocation Location ) {
        logGpsFixInternal( (short) 3, Location );
    }

    public static synchronized void logGpsFixAlt( GpsLocation Location ) {
        logGpsFixInternal( (short) 35, Location );
    }

    /**
     * Record 38 stores full-precision doubles instead of scaled values: an int status, a short
     * valid flag, an int time, then nine doubles, 4 + 2 + 4 + 72 = 82. Unlike the compact record,
     * it also includes UncertaintyMagnitude.
     */
    public static synchronized void logGpsFixDetail( GpsLocation Location ) {
        if (!enabled) return;
        try {
            beginRecord( (short) 38, 82 );
        sink.writeInt( (int) Location.getStatus() );
        sink.writeShort((short) Location.getValid() );

        sink.writeInt( (int)Location.getTime() );
        sink.writeDouble( Location.getLatitude() );
        sink.writeDouble(  Location.getLongitude() );
        sink.writeDouble( Location.getHeading() );
        sink.writeDouble( Location.getSpeed() );
        sink.writeDouble( Location.getAltitude( ) );
        sink.writeDouble( Location.getUncertaintyAxis() );
        sink.writeDouble( Location.getUncertaintyAngle() );
        sink.writeDouble( Location.getUncertaintyMagnitude() );
        sink.writeDouble( Location.getUncertaintyVertical() );
        flushRecord( );
        } catch (Exception e ) {
                reportError( "logGpsFixInternal > " + e.getMessage() );
        }
    }

    /**
     * Acts only while logging is disabled, so a repeat call keeps the existing writer and
     * settings. It throws IllegalStateException when NavCore has no instance, or when
     * non-performance logging has no record store factory. Otherwise it enables logging, replaces
     * the sink and writes the session record.
     */
    public static synchronized void startLogging( String userName, String deviceName, long timeStamp, String esn, boolean bPerformance, int maxFileSize  ) {
        if ( enabled == false ) {
            NavCore nbContext = NavCore.getInstance();
            if ( nbContext == null ) {
                throw new IllegalStateException( "NBContext not yet initialized" );
            }
            if ( bPerformance == false && nbContext.getAppConfig().getRecordStoreFactory() == null ) {
                throw new IllegalStateException( "PAL Store required to store non memory logging" );
            }
            // enabled must be set before logClientSessionId runs, because that method returns
            // early while logging is disabled.
            enabled = true;
            sink = new QALogWriter( userName, deviceName, timeStamp, esn, bPerformance, maxFileSize );
            logClientSessionId( (int)NavCore.GPS_TIME_BASE );
        }
    }

    /**
     * Not synchronized; it only forwards the text as a warning.
     */
    protected static void reportError( String errorString ) {
           debug.logWarning(  errorString );
    }

    /**
     * Discards buffered records with reset, then writes the session record again, so a cleared log
     * starts the same way as a fresh one.
     */
    public static synchronized void clear( ) {
        if (!enabled)
            return;
        try {
            sink.reset();
            logClientSessionId( (int)NavCore.GPS_TIME_BASE );
        } catch (Exception e) {
            reportError( "clear " + e.getMessage() );
        }
    }


    /**
     * Flushes the sink, then disables logging even if the flush failed. The writer is not
     * replaced, so getInputStream and getSize still query it afterwards.
     */
    public static synchronized void close( ) {
        if (!enabled)
            return;
        try {
            sink.flush();
        } catch (Exception e) {
            reportError( "close " + e.getMessage() );
        }
        enabled = false;
    }


    /**
     * Skips the enabled check: before startLogging it reads from the NullDataWriter, and after
     * close it reads from the last QALogWriter.
     */
    public static synchronized InputStream getInputStream() {

        return sink.toInputStream();
    }

    /**
     * @return  long: GPS time since 6 Jan 1980
     */
    public static final long gpsTimestamp() {
        // Integer division drops the milliseconds before the fixed offset in seconds is
        // subtracted.
        return System.currentTimeMillis()/1000 - 315964800L;
    }


    /**
     * Also ungated and unsynchronized; it returns whatever size the current writer reports.
     */
    public static int getSize()  {
        return sink.size();
    }



    /**
     * Pairs with beginRecord: each record method calls it once, after writing its last field.
     */
    protected static void flushRecord( ) {
            sink.finish();
    }




}
