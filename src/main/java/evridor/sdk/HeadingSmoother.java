package evridor.sdk;

import java.util.Vector;

/**
 * Low-pass filters the position and the heading of GPS fixes.
 *
 */
public class HeadingSmoother{

	private static final int HISTORY_SIZE = 10;

	private static final double MAX_POINT_DISTANCE = 500; 		/* The maximum distance between two consecutive points. */

	private boolean enabled;

	private Vector recentPoints = new Vector(HISTORY_SIZE);
    private double[] tmpResult = new double[1];

    private LowPassFilter latXFilter;
    private LowPassFilter latYFilter;
    private LowPassFilter lonXFilter;
    private LowPassFilter lonYFilter;

    private double minSpeed;
    private int timeWindow;

    /**
     * 
     * @param latGain, filter parameter for the position
     * @param lonGain, filter parameter for the heading
     * @param minSpeed, speed from which the position is no longer smoothed
     * @param timeWindow, time window in which stored fixes are used for the heading
     * @param enabled, whether the heading is smoothed
     */
    public HeadingSmoother(double latGain, double lonGain, double minSpeed, int timeWindow, boolean enabled){
    	latXFilter = new LowPassFilter(latGain);
    	latYFilter = new LowPassFilter(latGain);
    	lonXFilter = new LowPassFilter(lonGain);
    	lonYFilter = new LowPassFilter(lonGain);	
    	this.minSpeed = minSpeed;
    	this.timeWindow = timeWindow;
    	this.enabled = enabled;
    }
    
    /**
     * Works on a copy, so the caller's fix is never changed. The history stores these smoothed
     * copies.
     */
    public GpsLocation smooth(GpsLocation location) {
      GpsLocation smoothedLocation = location.copy(); 
      if (!(smoothedLocation.hasSpeed() && smoothedLocation.getSpeed() >= minSpeed)) {  
    	/* Smooth the position when the speed is unknown or too low */
        smoothedLocation.setLatitude(latXFilter.filter(smoothedLocation.getLatitude()));
        smoothedLocation.setLongitude(latYFilter.filter(smoothedLocation.getLongitude())); 
      } else {
         /* Reset the position filters when moving fast enough */
         latXFilter.reset();
         latYFilter.reset();
      }

      if (enabled) { 
    	/* -999.0 marks an invalid heading */
        smoothedLocation.setHeading(-999.0);
        /* Find the oldest stored fix within the time window */
        GpsLocation oldLocation = null;
        // History is ordered newest first, so the last match in this loop is the oldest fix still
        // inside the window.
        for (int i = 0; i < recentPoints.size(); ++i) {
          if (((GpsLocation)recentPoints.elementAt(i)).getTime() + timeWindow > smoothedLocation.getTime()) {
            oldLocation = (GpsLocation)recentPoints.elementAt(i);
          }
        }
        if (oldLocation == null && !recentPoints.isEmpty()) {
          /* If there were no recent measurements, fall back to the oldest stored one */
          oldLocation = (GpsLocation)recentPoints.lastElement();
        }

        if (oldLocation != null) {
          // tmpResult[0] is read as the bearing from the stored, already smoothed fix to the raw
          // current fix.
          double distance = GeoMath.calculateDistance(oldLocation.getLatitude(), oldLocation.getLongitude(), location.getLatitude(), location.getLongitude(), tmpResult);
          // Beyond MAX_POINT_DISTANCE the heading stays -999.0, and smoothFilter then resets the
          // heading filters.
          if (distance <= MAX_POINT_DISTANCE) {
            smoothedLocation.setHeading(tmpResult[0]);
          }

          smoothFilter(smoothedLocation);
        }

        /* Save the new observation with filtered heading value */
        while (recentPoints.size() >= HISTORY_SIZE) {
          recentPoints.removeElementAt(recentPoints.size() - 1);
        }
        recentPoints.insertElementAt(smoothedLocation, 0);
      }

      return smoothedLocation;
    }

    /**
     * Only the filters are cleared; the fix history is kept.
     */
    public void reset(){
    	latXFilter.reset();
    	latYFilter.reset();
    	lonXFilter.reset();
    	lonYFilter.reset();
    }
    
   
    private void smoothFilter(GpsLocation smoothedLocation){
    	if (smoothedLocation.getHeading() != -999.0) {
	        /* Heading is valid */
	        double heading = lonXFilter.filter(Math.sin(Math.toRadians(tmpResult[0])));
	        double headingComponent2 = lonYFilter.filter(Math.cos(Math.toRadians(tmpResult[0])));
	
	        /* Convert from sin/cos components back to bearing */
	        double bearing = Math.toDegrees(BinaryUtil.atan2(heading, headingComponent2));
	        // Brings the bearing into 0..360. A value of exactly 360 is kept.
	        while (bearing < 0) {
	          bearing += 360;
	        }
	
	        while (bearing > 360) {
	          bearing -= 360;
	        }
	        smoothedLocation.setHeading(bearing);
	      } else {
	        /* Heading isn't valid: reset the heading filters */
	       lonXFilter.reset();
	       lonYFilter.reset();
	      }
    }
    
    /**
     * Normalized exponential average in which each call weights older inputs by one more factor of
     * gain. With gain 0.5, inputs 10 then 20 give 10, then (20 + 5) / 1.5 = 16.7.
     */
    private static final class LowPassFilter {
    	private double velocity;

    	private double position;  
 
    	private double gain;

    	public LowPassFilter(double gain) {
    		this.gain = gain;
    		this.reset();
    	}

    	public double filter(double u) {
    		this.velocity = 1.0 + this.gain * this.velocity;
    		this.position = u + this.gain * this.position;
    		return this.position / this.velocity;
    	}

    	/**
    	 * After a reset, the next output equals its input exactly.
    	 */
    	public void reset() {
    		this.velocity = 0.0D;
    		this.position = 0.0D;
    	}
    }
}
