package evridor.sdk;

/**
 * Marker interface extending GeoPosition.
 */
public interface ResponseListener extends GeoPosition
{
}
