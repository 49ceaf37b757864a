/*
 * Binary payload that exposes one key and one value as strings.
 */
package evridor.sdk;

public interface ServiceInfo extends BinaryPayload
{

   String getKey();
   String getValue();

}
