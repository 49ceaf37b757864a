/*
 * Reports the names of a group of features and whether that group is available.
 */
package evridor.sdk;

public interface FeatureSet {
    
    public String[] getFeatureNames();

    public boolean isAvailable();
}
