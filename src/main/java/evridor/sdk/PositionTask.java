/*
 * Applies one matched position to the route's trip points. When the inherited significance test
 * finds it far enough from the current end, it becomes the new end and is passed to the listener's
 * onError. Otherwise it is only logged, and only when isEnabled is true.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.data.TripPoints;

public class PositionTask extends PositionCallbackTask {
   private ServiceRegistry3 route;
   private ItemListener callback;
   private MatchedPosition position;

   public PositionTask(ServiceRegistry3 route, ItemListener cb, MatchedPosition position) {
      this.route = route;
      this.callback = cb;
      this.position = position;
   }

   @Override
   public void run() {
      TripPoints tp = this.route.getTripPoints();
      if(this.position != null) {
         // The position is compared with the previous end point. A skipped position leaves the end
         // unchanged, so the next position is measured against that same point.
         if(this.isSignificantChange(this.position, tp.getEnd())) {
            tp.setEnd(this.position);
            if(FeatureFlags.flagFive) {
               SegmentLogger.logNavUpdatePos(this.position);
            }

            this.callback.onError(this.position);
         } else if(this.isEnabled()) {
            this.logDebug("Skip Position:" + this.position);
         }

      }
   }
}
