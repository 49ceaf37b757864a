/*
 * Indexed access to a count of DataRecord items and their ListingResult source.
 */
package evridor.sdk;

public interface ResultSource
{
   int getCount();

   ListingResult getSource();

   DataRecord getItem(int index);
}
