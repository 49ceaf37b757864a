package com.evridor.appsupport.auth;

import com.evridor.common.data.FormattedTextBlock;

import java.util.Iterator;
import java.util.Vector;

import evridor.sdk.BundleOptionList;

/**
 * the Class PurchaseOption.
 */
public class PurchaseOption {
    /**
     * The wrappers are built once in the constructor, so later changes to the source list are not
     * reflected here.
     */
    private Vector<Bundle> bundles;
    private BundleOptionList optionData;

    /**
     * Instantiates a new purchase option.
     *
     * @param bundles the list of items indicates the bundle object
     */
    public PurchaseOption(BundleOptionList bundles) {
        this.bundles = new Vector<Bundle>();
        this.optionData = bundles;
        // A null list, or one with no bundles, leaves the vector empty rather than null.
        if (bundles != null && bundles.getBundles() != null) {
            Iterator iter = bundles.getBundles().iterator();
            while (iter.hasNext()) {
                // Each element must be a BundleOption, or the cast throws ClassCastException.
                this.bundles.addElement(new Bundle((BundleOptionList.BundleOption) iter.next()));
            }
        }
    }

    /**
     * Gets the bundles.
     *
     * @return the bundles
     */
    public Vector<Bundle> getBundles() {
        // This returns the live vector, so changes made by the caller alter what later calls see.
        return bundles;
    }

    /**
     * Gets the token index.
     *
     * @return the token index
     */
    public int getTokenIndex() {
        // This reads the wrapped list directly, so a null list given to the constructor makes it
        // throw NullPointerException.
        return optionData.getMaxToken();
    }


    /**
     * PriceOption contains the information on a pricing option.
     */
    public static class Price {

        private BundleOptionList.PriceOption priceData;

        /**
         * Instantiates a new price option.
         *
         * @param bundles the price option data
         */
        public Price(BundleOptionList.PriceOption bundles) {
            this.priceData = bundles;
        }

        /**
         * Gets the price data.
         *
         * @return the data
         */
        public String getData() {
            return priceData.getData();
        }


        /**
         * Gets the end date for an application to show the pricing.
         *
         * @return end of pricing
         */
        public int getEndDate() {
            return priceData.getEndDate();
        }

        /**
         * Gets the formatted text.
         *
         * @return the formatted text block
         */
        public FormattedTextBlock getFormattedTextBlock() {
            // A new FormattedTextBlock is built on each call.
            return new FormattedTextBlock(priceData.getFormattedText());
        }

        /**
         * Gets the type of pricing.
         *
         * @return the type of pricing
         */
        public String getType() {
            return priceData.getType();
        }

        /**
         * Checks for recommended pricing.
         *
         * @return <code>true</code> if the it has recommended pricing
         *          <br><code>false</code> otherwise.
         */
        public boolean isRecommended() {
            return priceData.isRecommended();
        }
    }

    /**
     * the Class Bundle.
     */
    public static class Bundle {

        private Vector<Price> priceOptions;
        private BundleOptionList.BundleOption bundleData;

        /**
         * Instantiates a new bundle.
         *
         * @param b the b
         */
        public Bundle(BundleOptionList.BundleOption b) {
            priceOptions = new Vector<Price>();
            this.bundleData = b;
            // As with the outer list, null or absent prices give an empty vector. Getters that
            // read bundleData still need a non-null b.
            if (b != null && b.getPrices() != null) {
                Iterator iter = b.getPrices().iterator();
                while (iter.hasNext()) {
                    // Each element must be a PriceOption, or the cast throws ClassCastException.
                    priceOptions.addElement(new Price((BundleOptionList.PriceOption) iter.next()));
                }
            }
        }

        /**
         * Gets the description.
         *
         * @return the description
         */
        public String getDescription() {
            return bundleData.getDescription();
        }

        /**
         * Gets the feature codes.
         *
         * @return the feature codes
         */
        public String[] getFeatureCodes() {
            return bundleData.getFeatureCodes();
        }

        /**
         * Gets the feature codes in string type.
         *
         * @return the feature codes string
         */
        public String getFeatureCodesString() {
            return bundleData.getFeatureCodesRaw();
        }

        /**
         * Gets the name of this option for use within an application.
         *
         * @return the name
         */
        public String getName() {
            return bundleData.getName();
        }

        /**
         * Gets the price options for purchase of the feature(s).
         *
         * @return the price options
         */
        public Vector<Price> getPriceOptions() {
            // This returns the live vector, which is shared with the caller.
            return priceOptions;
        }

        /**
         * Gets the region.
         *
         * @return the region
         */
        public String[] getRegion() {
            return bundleData.getRegions();
        }

        /**
         * Gets the region string.
         *
         * @return the region string
         */
        public String getRegionString() {
            return bundleData.getRegionsRaw();
        }

        /**
         * Gets the title of this option for use with an application.
         *
         * @return the title
         */
        public String getTitle() {
            return bundleData.getTitle();
        }

        /**
         * Gets the token index for this option.
         *
         * @return the token
         */
        public int getToken() {
            return bundleData.getToken();
        }

        /**
         * Checks for the specified feature .
         *
         * @param feature the feature
         * @return <code>true</code> if the Feature is in this option
         *          <br><code>false</code> otherwise.
         */
        public boolean hasFeatureCode(String feature) {
            return bundleData.hasFeature(feature);
        }

        /**
         * Checks for the specified region in this option.
         *
         * @param region the region
         * @return <code>true</code> if the region is in this option
         *          <br><code>false</code> otherwise.
         */
        public boolean hasRegion(String region) {
            return bundleData.supportsRegion(region);
        }
    }
}
