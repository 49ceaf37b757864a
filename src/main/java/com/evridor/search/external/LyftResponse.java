package com.evridor.search.external;

import java.util.List;
import java.util.Locale;

/**
 * What the ride service answered: cost estimates, pickup ETAs and ride types, each list filled
 * by its own request and left null otherwise.
 */
public class LyftResponse {

    private List<Cost> costs;
    private List<ETA> etas;
    private List<RideType> rideTypes;

    public List<Cost> getCosts() {
        return costs;
    }

    public void setCosts(List<Cost> costs) {
        this.costs = costs;
    }

    public List<ETA> getETAs() {
        return etas;
    }

    public void setETAs(List<ETA> etas) {
        this.etas = etas;
    }

    public List<RideType> getRideTypes() {
        return rideTypes;
    }

    public void setRideTypes(List<RideType> rideTypes) {
        this.rideTypes = rideTypes;
    }

    /**
     * The cost estimate of the ride type, or null when none was given for it.
     */
    public Cost getCostByRideType(String rideType) {
        if (costs != null) {
            for (Cost cost : costs) {
                if (cost.rideType.equals(rideType)) {
                    return cost;
                }
            }
        }
        return null;
    }

    /**
     * The pickup ETA of the ride type, or null when none was given for it.
     */
    public ETA getETAByRideType(String rideType) {
        if (etas != null) {
            for (ETA eta : etas) {
                if (eta.rideType.equals(rideType)) {
                    return eta;
                }
            }
        }
        return null;
    }

    public static class RideType {
        private final String rideType;
        private final String displayName;
        private final String imageUrl;

        public RideType(String rideType, String displayName, String imageUrl) {
            this.rideType = rideType;
            this.displayName = displayName;
            this.imageUrl = imageUrl;
        }

        public String getRideType() {
            return rideType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class Cost {
        private final String rideType;
        private final int minCents;
        private final int maxCents;

        public Cost(String rideType, int minCents, int maxCents) {
            this.rideType = rideType;
            this.minCents = minCents;
            this.maxCents = maxCents;
        }

        /**
         * The range in whole dollars, e.g. 1250 and 1625 cents give "$12-16".
         */
        public String getEstimatedCost() {
            return String.format(Locale.US, "$%d-%d", minCents / 100, maxCents / 100);
        }
    }

    public static class ETA {
        private final String rideType;
        private final long seconds;

        public ETA(String rideType, long seconds) {
            this.rideType = rideType;
            this.seconds = seconds;
        }

        public long getEstimatedPickupETASeconds() {
            return seconds;
        }
    }
}
