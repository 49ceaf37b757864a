/*
 * Single-method callback that receives an EntryProvider result.
 */
package evridor.sdk;

public interface ResultCallback4
{
   void onResult(EntryProvider entryProvider);
}
