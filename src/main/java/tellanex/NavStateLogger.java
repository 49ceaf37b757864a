package tellanex;

import evridor.sdk.*;
import com.jalnetec.nb.data.LocationState;
import com.jalnetec.nb.internal.data.TrafficRegion;
import com.jalnetec.nb.navigation.internal.NavigationState;

/**
 * The QA records of SegmentLogger that read the navigation state, the traffic info of the route and
 * the analytics counters. They were written against another version of NavigationState,
 * LocationState, ServiceRegistry3 and AnalyticsRecord than the tree holds, and wait out of the build
 * until those are brought to it.
 */
public class NavStateLogger extends AnalyticsLogger {

    public static void logNavPos( LocationState locationState1out, short short2out, short short3out, String s4out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                // 130 is the sum of the widths of the 21 fields that follow, including both 0.0
                // filler doubles.
                beginRecord( (short) 170, 130 );
                sink.writeInt( locationState1out.getFixStatus() );
                sink.writeInt( locationState1out.getGpsTime() );
                sink.writeDouble( locationState1out.getFixLatitude() );
                sink.writeDouble( locationState1out.getFixLongitude() );
                sink.writeDouble( locationState1out.getFixHeading() );
                sink.writeDouble( locationState1out.getHorizontalVelocity() );
                sink.writeDouble( locationState1out.getAltitude() );
                sink.writeDouble( locationState1out.getVerticalVelocity() );
                // The valid flag is stored as one byte, 1 or 0.
                sink.writeByte( (byte) ( locationState1out.isFixValid() ? 1 : 0 ) );
                sink.writeDouble( locationState1out.getUncertaintyAngle() );
                sink.writeDouble( locationState1out.getUncertaintyAlongAxis() );
                sink.writeDouble( locationState1out.getUncertaintyPerpendicular() );
                sink.writeDouble( locationState1out.getVerticalUncertainty() );
                // Long times are cast to int here, which keeps only the low 32 bits.
                sink.writeInt( (int) locationState1out.getStateTime() );
                sink.writeByte( (byte) locationState1out.getStateCode() );
                // The 0.0 doubles here and below are fixed fillers in the layout.
                sink.writeDouble( 0.0 );
                // Both shorts are narrowed to a byte, so values outside -128..127 wrap. For
                // example, 200 becomes -56.
                sink.writeByte( (byte) short2out );
                sink.writeByte( (byte) short3out );
                // The text field is clipped to 10 bytes.
                sink.writeStringWithLength( s4out, 10 );
                sink.writeDouble( 0.0 );
                // milliseconds since the GPS epoch, wrapped to nine decimal digits
                sink.writeInt( (int) ( ( System.currentTimeMillis() - 315964800000L ) % 1000000000L ) );
                sink.writeInt( (int) locationState1out.getTime() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavPos : " + e.getMessage() );
            }
        }
    }

    public static void logNavState( NavigationState navigationState1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                String s2 = navigationState1out.getCurrentStreet();
                // A null street or destination text becomes an empty string. getCurrentCommand and
                // getNextCommand are written as returned.
                if ( s2 == null ) {
                    s2 = "";
                }
                String s3 = null;
                if ( navigationState1out.getDestination() != null ) {
                    s3 = navigationState1out.getDestination().getDisplayText();
                }
                if ( s3 == null ) {
                    s3 = "";
                }
                // 224 = 100 for the two names + 1 + 24 for the three commands + 24 for three
                // doubles + 4 + 8 + 8 + 4 + 32 for four doubles + 3 bytes + 16 for the tag.
                beginRecord( (short) 190, 224 );
                sink.writeStringWithLength( s2, 50 );
                sink.writeStringWithLength( s3, 50 );
                sink.writeByte( (byte) navigationState1out.getNavigationStatus() );
                sink.writeStringWithLength( navigationState1out.getCurrentCommand(), 8 );
                sink.writeStringWithLength( navigationState1out.getNextCommand(), 8 );
                // The third command slot is always written empty.
                sink.writeStringWithLength( "", 8 );
                sink.writeDouble( navigationState1out.getRouteLatitude() );
                sink.writeDouble( navigationState1out.getRouteLongitude() );
                // getLastFix() must not be null. Otherwise the record ends in the catch.
                sink.writeDouble( navigationState1out.getLastFix().getUncertaintyAlongAxis() );
                sink.writeInt( (int) navigationState1out.getElapsedTime() );
                // A fixed 0.0 filler sits between elapsed time and remaining distance.
                sink.writeDouble( 0.0 );
                sink.writeDouble( navigationState1out.getRemainingDistance() );
                sink.writeInt( (int) navigationState1out.getRemainingTime() );
                sink.writeDouble( navigationState1out.getHeading() );
                sink.writeDouble( navigationState1out.getSpeed() );
                sink.writeDouble( navigationState1out.getMatchedLatitude() );
                sink.writeDouble( navigationState1out.getMatchedLongitude() );
                // Maneuver count, segment index and route state are each narrowed to a byte and
                // wrap above 127.
                sink.writeByte( (byte) navigationState1out.getRemainingManeuvers() );
                sink.writeByte( (byte) navigationState1out.getSegmentIndex() );
                sink.writeByte( (byte) navigationState1out.getRouteState() );
                // A null tag leaves the 16-byte tag field empty.
                NavigationTag navigationTag = navigationState1out.getNavigationTag();
                String s4 = "";
                if ( navigationTag != null ) {
                    s4 = navigationTag.getText();
                }
                sink.writeStringWithLength( s4, 16 );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logNavState : " + e.getMessage() );
            }
        }
    }

    /**
     * Takes everything from the registry's route, navigation state and traffic info. A null in any
     * of these is caught and reported.
     */
    public static void logTrafficInfo( ServiceRegistry3 serviceRegistry3out, int int2out, int int3out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                // All three branches below write 568 bytes after the 274 written before them.
                beginRecord( (short) 187, 846 );
                // Distance already travelled along the route, used as the lookup key for both
                // congestion and incident below. For example, a total distance of 12000 and a
                // remaining distance of 4500 give 7500.
                double double4 = serviceRegistry3out.getRoute().getTotalDistance() - serviceRegistry3out.getNavigationState().getRemainingDistance();
                // The event code is written first, so readers can tell which block follows.
                sink.writeInt( int2out );
                // The second caller int follows the event code.
                sink.writeInt( int3out );
                String s6 = "";
                String s7 = "";
                String s8 = "";
                // getCongestionAt and getIncidentAt are called again for every field instead of
                // being held in a local. Each field therefore reflects whatever the lookup returns
                // at the moment it is written.
                if ( serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ) != null ) {
                    s6 = ( (TrafficRegion) serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ) ).getLocation();
                }
                // Road names default to an empty string when the road or its name is null.
                if ( serviceRegistry3out.getNavigationState().getCurrentManeuver().getCurrentRoad() != null &&
                        serviceRegistry3out.getNavigationState().getCurrentManeuver().getCurrentRoad().getRoadName() != null ) {
                    s7 = serviceRegistry3out.getNavigationState().getCurrentManeuver().getCurrentRoad().getRoadName();
                }
                if ( serviceRegistry3out.getNavigationState().getCurrentManeuver().getNextRoad() != null &&
                        serviceRegistry3out.getNavigationState().getCurrentManeuver().getNextRoad().getRoadName() != null ) {
                    s8 = serviceRegistry3out.getNavigationState().getCurrentManeuver().getNextRoad().getRoadName();
                }
                // The congestion location text is written before the distances.
                sink.writeStringWithLength( s6, 51 );
                // This always writes the distance of maneuver 0, whatever the current maneuver is.
                sink.writeDouble( serviceRegistry3out.getRoute().getManeuverDistance( 0 ) );
                // The remaining distance is read again here rather than reused from the
                // subtraction.
                sink.writeDouble( serviceRegistry3out.getNavigationState().getRemainingDistance() );
                // The current and next road names follow the remaining distance.
                sink.writeStringWithLength( s7, 51 );
                sink.writeStringWithLength( s8, 51 );
                // Heading and time come from the last location.
                sink.writeDouble( serviceRegistry3out.getNavigationState().getLastLocation().getHeading() );
                // The speed is written as text with a unit suffix, not as a number. For example,
                // 13.5 becomes "13.5m/s" in a 64-byte field.
                sink.writeStringWithLength( String.valueOf( String.valueOf( serviceRegistry3out.getNavigationState().getLastLocation().getSpeed() ) ) + "m/s", 64 );
                // Times are widened to double here, while the traffic event records store them as
                // ints.
                sink.writeDouble( (double) serviceRegistry3out.getNavigationState().getLastLocation().getTime() );
                // The distance to the next maneuver is written as a double.
                sink.writeDouble( serviceRegistry3out.getNavigationState().getDistanceToManeuver() );
                // The total delay comes from the current maneuver.
                sink.writeInt( serviceRegistry3out.getNavigationState().getCurrentManeuver().getTotalDelay() );
                // The traffic colour field is one byte wide, so only its first character can fit.
                sink.writeStringWithLength( serviceRegistry3out.getNavigationState().getCurrentManeuver().getTrafficColor(), 1 );
                // The traffic state is written as a full int.
                sink.writeInt( serviceRegistry3out.getNavigationState().getTrafficState() );
                // The event code decides which block is written: 0 or 1 needs a congestion at the
                // travelled distance, and 2 or 3 needs an incident there. These codes match
                // TRAFFIC_INFO_CONGESTION_ENTER/EXIT and TRAFFIC_INFO_INCIDENT_ENTER/EXIT. If the
                // code and the lookup disagree, for example code 2 with only a congestion present,
                // the filler block is written instead. All three blocks write the same 568 bytes
                // (4+51+4+8+8+8+64+4+8+8+401), so the record length never depends on the branch
                // taken.
                if ( serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ) != null &&
                        ( int2out == 0 || int2out == 1 ) ) {
                    // The congestion level is cast to int.
                    sink.writeInt( (int) serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ).getCongestionLevel() );
                    // The road name is taken from the route maneuver that the congestion points
                    // to, not from the current maneuver.
                    sink.writeStringWithLength( serviceRegistry3out.getRoute().getManeuver( serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 )
                            .getManeuverNumber() ).getCurrentRoad().getRoadName(), 51 );
                    // The maneuver number is written as an int.
                    sink.writeInt( serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ).getManeuverNumber() );
                    // The start distance and update time are read through a cast to TrafficRegion,
                    // the same as the location text above.
                    sink.writeDouble( ( (TrafficRegion) serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ) ).getStartDistance() );
                    // The update time is widened to double.
                    sink.writeDouble( (double) ( (TrafficRegion) serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ) ).getUpdateTime() );
                    // The length is written as a double.
                    sink.writeDouble( serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ).getLength() );
                    // The congestion speed is written as text with the "m/s" suffix.
                    sink.writeStringWithLength( String.valueOf( String.valueOf( serviceRegistry3out.getTrafficInfo().getCongestionAt( double4 ).getSpeed() ) ) + "m/s", 64 );
                    // Congestion has no type code, so -1 is written in the incident type code slot.
                    sink.writeInt( -1 );
                    // Congestion has no point location, so -999.0 fills both coordinates.
                    sink.writeDouble( -999.0 );
                    sink.writeDouble( -999.0 );
                    sink.writeStringWithLength( "", 401 );
                }
                else if ( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ) != null &&
                        ( int2out == 2 || int2out == 3 ) ) {
                    // The incident severity takes the first slot.
                    sink.writeInt( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getSeverity() );
                    // The incident road is written as returned, with no placeholder for null here.
                    sink.writeStringWithLength( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getRoad(), 51 );
                    // The incident maneuver number is stored as an int in the slot that the congestion
                    // block uses for the maneuver number.
                    sink.writeInt( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getManeuverNumber() );
                    // The incident start distance fills the slot that congestion uses for start
                    // distance.
                    sink.writeDouble( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getDistanceFromStart() );
                    // The last update time is widened to double.
                    sink.writeDouble( (double) serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getLastUpdateTime() );
                    // There is no incident value for this slot, so -1.0 keeps the incident block
                    // aligned with the congestion block.
                    sink.writeDouble( -1.0 );
                    // There is no incident speed text, so an empty 64-byte field stands in.
                    sink.writeStringWithLength( "", 64 );
                    // The type code is written as an int.
                    sink.writeInt( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getTypeCode() );
                    // The incident coordinates come from its location, written as latitude then
                    // longitude.
                    sink.writeDouble( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getLocation().getLatitude() );
                    // The longitude follows the latitude.
                    sink.writeDouble( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getLocation().getLongitude() );
                    // The incident description fills the 401-byte field, the same width as in the
                    // filler block.
                    sink.writeStringWithLength( serviceRegistry3out.getTrafficInfo().getIncidentAt( double4 ).getDescription(), 401 );
                }
                else {
                    // The filler uses -1 in the first slot, where the real blocks put the level or
                    // severity.
                    sink.writeInt( -1 );
                    sink.writeStringWithLength( "", 51 );
                    // The filler writes zeros for the maneuver or lane slot and its distances.
                    sink.writeInt( 0 );
                    sink.writeDouble( 0.0 );
                    sink.writeDouble( 0.0 );
                    // The three filler distances are all 0.0.
                    sink.writeDouble( 0.0 );
                    // The filler writes an empty speed text of the same width as the real blocks.
                    sink.writeStringWithLength( "", 64 );
                    sink.writeInt( 0 );
                    // Both filler coordinates are -999.0.
                    sink.writeDouble( -999.0 );
                    sink.writeDouble( -999.0 );
                    // The filler description is empty.
                    sink.writeStringWithLength( "", 401 );
                }
                // Flushed once, whichever branch ran.
                flushRecord();
            }
            catch ( Exception e ) {
                // Reported with its own label.
                reportError( "logTrafficInfo: " + e.getMessage() );
            }
        }
    }

    /**
     * 20 = three ints (12) + four narrowed bytes (4) + one int (4).
     */
    public static void logGpsFixInternal( AnalyticsRecord analyticsRecord1out ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                // Type 79 carries the summary counts.
                beginRecord( (short) 79, 20 );
                sink.writeInt( analyticsRecord1out.getSessionCount() );
                sink.writeInt( analyticsRecord1out.getPageViews() );
                sink.writeInt( analyticsRecord1out.getEventCount() );
                // These four counts are narrowed to a byte and wrap above 127. For example, 200 is
                // stored as -56.
                sink.writeByte( (byte) analyticsRecord1out.getMapTileCount() );
                // Route, search and geocode counts are narrowed the same way as the map tile
                // count.
                sink.writeByte( (byte) analyticsRecord1out.getRouteCount() );
                sink.writeByte( (byte) analyticsRecord1out.getSearchCount() );
                sink.writeByte( (byte) analyticsRecord1out.getGeocodeCount() );
                // The point-of-interest count is the only count written as a full int after the
                // four bytes.
                sink.writeInt( analyticsRecord1out.getPoiCount() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logGpsFixInternal : " + e.getMessage() );
            }
        }
        // The detail record is written after the lock above has been released and is then taken
        // again. A record from another thread can therefore land between record 79 and record 143.
        logGpsFixInternalDetail( analyticsRecord1out );
    }

    /**
     * Also called directly, not only through logGpsFixInternal.
     */
    public static void logGpsFixInternalDetail( AnalyticsRecord analyticsRecord1in ) {
        synchronized ( AnalyticsLogger.class ) {
            if ( !enabled ) return;
            try {
                // 17 = one narrowed byte for the nav count plus four ints.
                beginRecord( (short) 143, 17 );
                sink.writeByte( (byte) analyticsRecord1in.getNavCount() );
                // The cache counts are written as full ints.
                sink.writeInt( analyticsRecord1in.getCacheMissCount() );
                sink.writeInt( analyticsRecord1in.getCacheHitCount() );
                sink.writeInt( analyticsRecord1in.getApiCallCount() );
                sink.writeInt( analyticsRecord1in.getUploadCount() );
                flushRecord();
            }
            catch ( Exception e ) {
                reportError( "logGpsFixInternal : " + e.getMessage() );
            }
        }
    }
}
