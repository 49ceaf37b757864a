/*
 * Adds indexed access to ListingResult items on top of a BinaryPayload.
 */
package evridor.sdk;

public interface ItemProvider2 extends BinaryPayload {
	int getCount();

	ListingResult getItem(int index);
}
