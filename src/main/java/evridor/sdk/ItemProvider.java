/*
 * Counted source of ResultSource items that is also a BinaryPayload.
 */
package evridor.sdk;

public interface ItemProvider
    extends BinaryPayload
{
    int getCount();
    ResultSource getItem(int version);

}
