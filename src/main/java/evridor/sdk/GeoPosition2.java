/*
 * Holds a geographic position whose latitude, longitude, time and accuracy are each optional, with
 * null meaning absent. fromPosition builds one from a binary Node, and toNavElement and toXml turn
 * it back into an element or an XML string. Each conversion writes only the fields that are set
 * and skips the rest.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;

public class GeoPosition2 {
	
	public GeoPosition2() {
	}

	private static final int PRIMARY_CODE = 0x29;
	private static final int SECONDARY_CODE = 0x0F;

	private Double latitude;
	private Double longitude;
	private Double time;
	private Long accuracy;

	/**
	 * Returns null for a null node. Any attribute the node lacks leaves its field null. Accuracy
	 * is read as a little-endian long, and the other three fields are read as doubles.
	 */
	public static GeoPosition2 fromPosition(Node position) {

		if (position == null) {
			return null;
		}
		
		GeoPosition2 res = new GeoPosition2();

		if (position.hasAttribute("accuracy")){
            res.setAccuracy(new Long(LittleEndianLongAttributes.getLittleEndianLong(position, "accuracy")));
		}
        
		if (position.hasAttribute("lat")){
			res.setLatitude(new Double(DoubleAttributes.getDouble(position, "lat")));
		}

		if (position.hasAttribute("lon")){
			res.setLongitude(new Double(DoubleAttributes.getDouble(position, "lon")));
		}

		if (position.hasAttribute("time")){
			res.setTime(new Double(DoubleAttributes.getDouble(position, "time")));
		}
		return res;
	}

	public Long getAccuracy() {
		return accuracy;

	}

	public void setLatitude(Double lat) {
		this.latitude = lat;
	}

	public void setAccuracy(Long accuracy) {
		this.accuracy = accuracy;
	}

	public Double getLatitude() {
		return this.latitude;
	}

	public void setLongitude(Double lon) {
		this.longitude = lon;
	}

	public Double getLongitude() {
		return this.longitude;
	}

	public void setTime(Double time) {
		this.time = time;
	}

	public Double getTime() {
		return this.time;
	}

	/**
	 * Writes the set fields as attributes of a "geographic-position" element. It uses the same
	 * attribute names and helper encodings that fromPosition reads, so a position survives a round
	 * trip through Node.
	 */
	public ElementWrapper toNavElement() {
		ElementWrapper myWrapper = new ElementWrapper("geographic-position");

		if (accuracy != null) {
            LittleEndianLongAttributes.setLittleEndianLong(myWrapper, "accuracy", accuracy.longValue());
		}

		if (latitude != null) {
			DoubleAttributes.setDouble(myWrapper, "lat", latitude.doubleValue());
		}

		if (longitude != null) {
			DoubleAttributes.setDouble(myWrapper, "lon", longitude.doubleValue());
		}

		if (time != null) {
			DoubleAttributes.setDouble(myWrapper, "time", time.doubleValue());
		}

		return myWrapper;

	}

	/**
	 * Builds the XML by hand, in the order accuracy, lat, lon, time. Example: with only latitude
	 * 12.5 set, the result is <geographic-position attribute="false"><lat attribute="true"
	 * type="double">12.5</lat></geographic-position>.
	 */
	public String toXml() {

		StringBuffer xmlBuf = new StringBuffer();
		xmlBuf.append("<geographic-position attribute=\"false\">");

		if (accuracy != null) {
			xmlBuf.append("<accuracy attribute=\"true\" type=\"uint32\">");
			xmlBuf.append(accuracy.longValue());
			xmlBuf.append("</accuracy>");
		}

		if (latitude != null) {
			xmlBuf.append("<lat attribute=\"true\" type=\"double\">");
			xmlBuf.append(latitude.doubleValue());
			xmlBuf.append("</lat>");
		}

		if (longitude != null) {
			xmlBuf.append("<lon attribute=\"true\" type=\"double\">");
			xmlBuf.append(longitude.doubleValue());
			xmlBuf.append("</lon>");
		}

		if (time != null) {
			xmlBuf.append("<time attribute=\"true\" type=\"double\">");
			xmlBuf.append(time.doubleValue());
			xmlBuf.append("</time>");
		}

		xmlBuf.append("</geographic-position>");
		return xmlBuf.toString();

	}

}
