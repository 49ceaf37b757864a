/*
 * Chooses which matched position to report to the listener for a trip and damps small changes. The
 * trip's points keep the last reported end position, a via marker and a counter. A new position
 * replaces the reported one at once when isSignificantChange says so. Otherwise it replaces it
 * only after the counter reaches the threshold over consecutive calls with the same previous end.
 * The chosen position is stored back as the end and sent to the listener.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.data.TripPoints;

public class NavUpdateTask extends PositionCallbackTask
{
    private ServiceRegistry3 trip;
    private ItemListener listener;
    private MatchedPosition destination;
    private int threshold;
    
    /**
     * Only the trip and the listener are checked for null; the destination is stored as given.
     */
    public NavUpdateTask(final ServiceRegistry3 trip, final ItemListener listener, final MatchedPosition destination) {
        if (trip == null) {
            throw new IllegalArgumentException("Trip is null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("NavListener is null.");
        }
        this.trip = trip;
        this.listener = listener;
        this.destination = destination;
    }
    
    /**
     * The threshold defaults to 0. In that case the first increment already reaches it, so every
     * new position is reported at once.
     */
    public void setThreshold(final int threshold) {
        this.threshold = threshold;
    }
    
    @Override
    public void run() {
        final MatchedPosition matchedPosition = this.destination;
        final TripPoints tripPoints = this.trip.getTripPoints();
        // via is the end that was reported on the previous run.
        final MatchedPosition via = tripPoints.getEnd();
        MatchedPosition matchedPosition2 = matchedPosition;
        if (isSignificantChange(matchedPosition, via)) {
            tripPoints.reset();
        }
        else {
            // If the stored via differs, the end has changed since counting began, so the count
            // restarts before this call is counted.
            if (tripPoints.getVia() != via) {
                tripPoints.reset();
            }
            tripPoints.increment();
            // Example with threshold 3: the first two calls with an unchanged end give counts 1
            // and 2 and report the old end again. The third call gives count 3, resets the counter
            // and reports the new position.
            if (tripPoints.getCount() >= this.threshold) {
                tripPoints.reset();
                if (FeatureFlags.flagFive) {
                    SegmentLogger.logTrigerBackward(matchedPosition.getClimbRate(), matchedPosition.getAccuracy());
                }
            }
            else {
                // below the threshold the previously reported position is kept
                matchedPosition2 = tripPoints.getEnd();
            }
            tripPoints.setVia(via);
        }
        if (this.isEnabled()) {
            this.logDebug("UpdateNavUpdateComplete Postiont to APP:" + matchedPosition2);
        }
        if (FeatureFlags.flagFive) {
            SegmentLogger.logNavUpdatePos(matchedPosition2);
        }
        // The chosen position becomes the end that the next run compares against.
        tripPoints.setEnd(matchedPosition2);
        this.listener.onItemError(this.trip, matchedPosition2);
    }
}
