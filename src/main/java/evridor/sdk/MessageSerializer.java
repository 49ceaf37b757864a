/*
 * Packs a GpsLocation into bytes by delegating to ScaleUtils.packLocation.
 */
package evridor.sdk;

public class MessageSerializer {
	public static byte[] serialize(GpsLocation _this) {
		return ScaleUtils.packLocation(_this);
	}
}
