/*
 * Request status strings: success, pending, expired and inactive, implicitly public static final.
 */
package evridor.sdk;

public interface RequestStatus3 {

	String SUCCESS = "success";

	String PENDING = "pending";

	String EXPIRED = "expired";

	String INACTIVE = "inactive";	

}
