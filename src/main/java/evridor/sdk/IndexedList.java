/*
 * Exposes a binary payload as a sized list of DataRecord items read by index.
 */
package evridor.sdk;

public interface IndexedList extends BinaryPayload {
  int size();

  DataRecord getItem(int index);
}
