/*
 * Marker type that extends the storage record comparator without adding members.
 */
package evridor.sdk;

public interface RecordOrder extends com.jalnetec.pal.storage.RecordComparator {
}
