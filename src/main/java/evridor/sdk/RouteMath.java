/*
 * Provides constant-acceleration kinematics and position prediction along route polylines.
 * distanceTravelled and speedAfter are the usual formulas, clamped where motion would reverse.
 * pointAtDistance walks forward within a single step's polyline, while
 * pointAtDistanceAcrossSegments carries on into later steps of the route. isBeyondLimit checks a
 * projected speed, which may only fall, against a limit. The four one-element arrays act as
 * reusable out-parameters for Polyline.getPoint, so every call on one instance writes into the
 * same storage.
 */
package evridor.sdk;

import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.data.Polyline;

public class RouteMath {
	private final double[] endX = new double[1];
	private final double[] endY = new double[1];
	private final double[] segmentLength = new double[1];
	private final double[] segmentHeading = new double[1];

	/**
	 * Computes v*t + a*t*t/2. When decelerating, time is capped at the stop time -v/a so the
	 * distance never shrinks. For example, v=10, a=-2, t=8 caps t at 5 and gives 50-25=25. With
	 * a=0 the cap is skipped.
	 */
	public double distanceTravelled(double speed, double acceleration, double time)
	{
		if (acceleration < 0.0D)
		{
			double stopTime = -1.0D * (speed / acceleration);
			if (time > stopTime)
				time = stopTime;
		}
		return speed * time + acceleration * time * time * 0.5D;
	}

	/**
	 * The start point's x and y come from getClimbRate and getAccuracy. The first stretch is
	 * measured from that point to the end of its segment, and later ones use each point's stored
	 * segment length. The walk stops at the segment that holds the remaining distance, and null is
	 * returned if the polyline ends first. The segment argument is stored as the maneuver of the
	 * result.
	 */
	public MatchedPosition pointAtDistance(MatchedPosition start, double distance, RouteInfo2 route, int segment)
	{
		// -999 marks that the end of the polyline was reached before the distance
		double x = -999.0D;
		double y = -999.0D;

		int i = route.getPolyline().getPointCount() - 1;
		Polyline polyline = route.getPolyline();
		int j = start.getSegment();
		double tempX = start.getClimbRate();
		double tempY = start.getAccuracy();
		double heading = start.getHeading();
		double segmentDistance = 0.0D;
		boolean firstSegment = true;

		while (j < i)
		{
			// Null out-parameters skip values that are not needed; here only length and heading
			// are read.
			polyline.getPoint(j, null, null, this.segmentLength, this.segmentHeading);
			polyline.getPoint(j + 1, this.endX, this.endY, null, null);

			if (firstSegment){
				segmentDistance = GeoMath.calculateDistance(tempX, tempY, this.endX[0], this.endY[0], null);
				firstSegment = false;
			}
			else{
				segmentDistance = this.segmentLength[0];
			}

			// Using >= means a distance landing exactly on a segment end gives fraction 1, the end
			// point itself.
			if (segmentDistance >= distance){
				x = this.endX[0];
				y = this.endY[0];
				heading = this.segmentHeading[0];
				break;
			}
			distance -= segmentDistance;
			tempX = this.endX[0];
			tempY = this.endY[0];
			j++;
		}

		if ((x != -999.0D) && (y != -999.0D))
		{
			// Linear interpolation inside the segment. For example, from x=0 to x=10 with
			// segmentDistance 10 and 4 remaining, fraction is 0.4 and x becomes 4.
			double fraction = distance / segmentDistance;
			MatchedPosition position = new MatchedPosition(tempX + fraction * (x - tempX), tempY + fraction * (y - tempY));
			position.setManeuver(segment);
			position.setSegment(j);
			position.setHeading(heading);
			position.setOnRoute(true);
			position.setPredicted(true);
			return position;
		}
		return null;
	}

	/**
	 * Works like pointAtDistance but starts at the maneuver and segment of start. At the last
	 * point of a step it continues from that step into the first point of the next step. It
	 * returns null only after the final step's last point is reached.
	 */
	public MatchedPosition pointAtDistanceAcrossSegments(MatchedPosition start, double distance, RouteInfo4 route){
		// -999 marks that the end of the route was reached before the distance
		double x = -999.0D;
		double y = -999.0D;

		int j = start.getManeuver();
		RouteInfo2 step = route.getStep(j);
		Polyline polyline = step.getPolyline();
		int k = start.getSegment();
		double tempX = start.getClimbRate();
		double tempY = start.getAccuracy();
		double heading = start.getHeading();
		double segmentDistance = 0.0D;
		boolean firstSegment = true;
		while (true)
		{
			polyline.getPoint(k, null, null, this.segmentLength, this.segmentHeading);
			if (k == polyline.getPointCount() - 1) {
				if (j != route.getSegmentCount() - 1){
					j++;
					polyline = route.getStep(j).getPolyline();
					polyline.getPoint(0, this.endX, this.endY, null, null);
					// Set to -1 so that the k++ below resumes at point 0 of the new step.
					k = -1;
				}
				else {
					x = -999.0D;
					y = -999.0D;
					break;
				}
			}else {
				polyline.getPoint(k + 1, this.endX, this.endY, null, null);
			}

			if (firstSegment){
				segmentDistance = GeoMath.calculateDistance(tempX, tempY, this.endX[0], this.endY[0], null);
				firstSegment = false;
			}
			else
				segmentDistance = this.segmentLength[0];

			if (segmentDistance >= distance) {
				x = this.endX[0];
				y = this.endY[0];
				heading = this.segmentHeading[0];
				break;
			}
			distance -= segmentDistance;
			tempX = this.endX[0];
			tempY = this.endY[0];
			k++;
		}

		if ((x != -999.0D) && (y != -999.0D))
		{
			double fraction = distance / segmentDistance;
			MatchedPosition position = new MatchedPosition(tempX + fraction * (x - tempX), tempY + fraction * (y - tempY));
			position.setManeuver(j);
			position.setSegment(k);
			position.setHeading(heading);
			position.setOnRoute(true);
			position.setPredicted(true);
			return position;
		}
		return null;
	}

	/**
	 * Speed is projected time milliseconds ahead but never above the current speed, so only
	 * deceleration changes it. For example, speed 20, acceleration 1, 2000 ms gives 22, which is
	 * held at 20; against a limit of 21 the result is false. An uninitialized model always gives
	 * false.
	 */
	public boolean isBeyondLimit(boolean isInitialized, SpeedSample model, double limit, long time)
	{
		if (isInitialized) {
			double projectedSpeed = model.getSpeed() + model.getAcceleration() * (time / 1000.0D);
			if (!(projectedSpeed < model.getSpeed()))
				projectedSpeed = model.getSpeed();
			if (projectedSpeed <= limit)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Computes v + a*t floored at 0. For example, 10 + (-3)*5 = -5 becomes 0. Because the test is
	 * written as !(d >= 0), NaN also becomes 0.
	 */
	public double speedAfter(double speed, double acceleration, double time){
		double d = speed + acceleration * time;
		if (!(d >= 0.0D))
			d = 0.0D;
		return d;
	}
}
