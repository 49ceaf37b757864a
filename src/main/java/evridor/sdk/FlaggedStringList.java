/*
 * Pairs an availability flag with an array of feature names and hands both out through FeatureSet;
 * the array is stored and returned by reference.
 */
package evridor.sdk;

class FlaggedStringList implements FeatureSet {
    String[] featureNames;
    boolean available;

    FlaggedStringList(boolean available, String[] names) {
        this.featureNames = names;
        this.available = available;
    }

    @Override
    public boolean isAvailable() {
        return this.available;
    }

    @Override
    public String[] getFeatureNames() {
        return this.featureNames;
    }
}
