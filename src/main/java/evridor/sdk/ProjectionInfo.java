/*
 * Holds map projection parameters: a name, origin latitude and longitude, scale factor, false
 * easting and northing, a z offset and a datum. It is built either from explicit values or from a
 * Node's attributes, and is exposed through the ProjectionParameters getters. equals compares all
 * eight fields exactly, and hashCode is derived from the same fields, so equal instances produce
 * equal hashes.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.ProjectionParameters;

public class ProjectionInfo implements ProjectionParameters {
	private String name;
	private double originLatitude;
	private double originLongitude;
	private double scaleFactor;
	private double falseEasting;
	private double falseNorthing;
	private double zOffset;
	private String datum;

	public ProjectionInfo(String name, double originLatitude, double originLongitude,  double scaleFactor ,
			double falseEasting , double falseNorthing , double zOffset ,
			String datum) {
		this.name = name;
		this.originLatitude = originLatitude;
		this.originLongitude = originLongitude;
		this.scaleFactor = scaleFactor;		
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		this.zOffset = zOffset;
		this.datum = datum;
		
	}

	/**
	 * The name passes through StringUtil2.nullToEmpty and datum comes from getStringOrEmpty. The
	 * six doubles are read without a presence check.
	 */
	public ProjectionInfo(String name, Node comp) {
		this.name = StringUtil2.nullToEmpty(name);
		this.originLatitude = DoubleAttributes.getDouble(comp, "origin-latitude");
		this.originLongitude =DoubleAttributes.getDouble(comp, "origin-longitude");
		this.scaleFactor = DoubleAttributes.getDouble(comp, "scale-factor");
		this.falseEasting = DoubleAttributes.getDouble(comp, "false-easting");
		this.falseNorthing= DoubleAttributes.getDouble(comp, "false-northing");
		this.zOffset = DoubleAttributes.getDouble(comp, "z-offset");
		this.datum= StringAttributes.getStringOrEmpty(comp, "datum");
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;

		if (o instanceof ProjectionInfo) {
			ProjectionInfo other = (ProjectionInfo) o;
			// Doubles are compared with ==, so 0.0 and -0.0 count as equal, while a NaN field
			// never equals itself.
			if (this.name.equals(other.name) && 
					this.originLatitude == other.originLatitude &&
					this.originLongitude == other.originLongitude &&
					this.scaleFactor == other.scaleFactor &&
					this.falseEasting == other.falseEasting &&
					this.falseNorthing == other.falseNorthing &&
					this.zOffset == other.zOffset &&
					this.datum.equals(other.datum)
					){
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Sums the six doubles, truncates toward zero, then adds the string hashes. For example,
		// origins 10.2 and 20.5, scale 1.0 and the rest 0 sum to 31.7, which casts to 31, giving
		// 56 before the name and datum hashes.
		return 25 + (int) (originLatitude + originLongitude + scaleFactor + falseEasting + falseNorthing +
				zOffset ) + ((name == null) ? 0 : name.hashCode()) + ((datum != null) ? datum.hashCode() : 0);
	}

	@Override
	public String toString() {
		return new StringBuffer().append(this.name)
		.append(" originLat=").append(this.originLatitude)
		.append(" originLon=").append(this.originLongitude)
		.append(" scaleFactor=").append(this.scaleFactor)
		.append(" falseEasting=").append(this.falseEasting)
		.append(" falseNorthing=").append(this.falseNorthing)
		.append(" zOffset=").append(this.zOffset)
		.append(" datum=").append(this.datum)
		.toString();
	}


	@Override
	public String getProjectionName() {
		return name;
	}

	@Override
	public double getCentralMeridian() {
		return originLatitude;
	}

	@Override
	public double getOriginLatitude() {
		return originLongitude;
	}

	@Override
	public double getFalseEasting() {
		return scaleFactor;
	}

	@Override
	public double getFalseNorthing() {
		return falseNorthing;
	}

	@Override
	public double getScaleFactor() {
		return falseEasting;
	}

	@Override
	public double getStandardParallel() {
		return zOffset;
	}

	@Override
	public String getDatum() {
		return datum;
	}
}
