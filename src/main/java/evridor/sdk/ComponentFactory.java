/*
 * Supplies a DataProvider, a new GeoGridCalculator on each call.
 */
package evridor.sdk;

public class ComponentFactory {
    public static DataProvider create() {
        return new GeoGridCalculator();
    }
}
