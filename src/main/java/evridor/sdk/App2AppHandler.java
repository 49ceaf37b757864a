/*
 * Receives an app-to-app URL, has App2AppParser turn it into a SearchOptions2, and calls the
 * single listener callback that the parsed commands value selects. handle owns the error path.
 * Parse failures, unknown commands and exceptions thrown inside listener callbacks are all logged
 * and passed to listener.onException instead of propagating. Each call builds a new parser with
 * the stored header.
 */
package evridor.sdk;

public class App2AppHandler extends TextRequest {
    protected SearchResultListener listener;
    private String header;

    /**
     * Fails fast on a null listener, since dispatch and handle call it without further checks. The
     * header may be null; the parser then keeps its default.
     */
    public App2AppHandler(SearchResultListener listener, String header) {
        if (listener == null) {
            throw new IllegalArgumentException("App2appListener is null!");
        }
        this.listener = listener;
        this.header = header;
    }

    /**
     * Chooses the callback from getFlags, which holds the commands pair. For the navigation
     * command it also looks at getSortOrder, which holds the navsubtype pair. An unknown command
     * throws, and handle turns that into onException.
     */
    private void dispatch(SearchOptions2 option) {
        String command = option.getFlags();
        if (command.equalsIgnoreCase("")) {
            this.listener.onFacebookResult(option.hasFlag(), option.getStartRoute(), option.getVendor());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onFavoriteResult(option.hasFlag(), option.getStartRoute(), option.getStartPlace());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onLocalSearchResult(option.hasFlag(), option.getStartRoute(), option.getQuery(), option.getLanguage());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onMapResult(option.hasFlag(), option.getStartRoute());
        } else if (command.equalsIgnoreCase("")) {
            String subType = option.getSortOrder();
            // A missing or empty sub type means a plain navigation request, which needs the full
            // route pair, show mask, route mode and traffic value. Every other sub type passes at
            // most one extra value.
            if (subType == null || subType.equals("")) {
                this.listener.onNavigationResult(option.hasFlag(), option.getStartRoute(), option.getEndRoute(), option.getShow(), option.getMode().getVehicleType(), option.getMode().getRouteType(), option.getMode().getAvoidFlags(), option.getMaxResults());
            } else if (subType.equalsIgnoreCase("")) {
                this.listener.onDetourResult();
            } else if (subType.equalsIgnoreCase("")) {
                // this sub type needs no callback
            } else {
                // Sub types not matched in this chain get no callback and raise no exception,
                // unlike unknown commands.
                if (subType.equalsIgnoreCase("")) {
                    this.listener.onTrafficListResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onTripSummaryResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onTripMapResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onAnnouncementResult(option.getRadius());
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onNextTurnMapResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onDestinationTurnMapResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onSingleSearchPOIInNav(option.getLanguage());
                }
            }
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onPlaceMessageResult(option.hasFlag(), option.getStartRoute(), option.getVendor());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onRecentResult(option.hasFlag(), option.getStartRoute(), option.getStartPlace());
        } else {
            DebugLog.logSessionError("Invalid command = " + command);
            throw new IllegalArgumentException("Not support such kind of command = " + command);
        }
    }

    @Override
    public void handle(String url) {
        // The URL is logged only when the feature flag is set, and before parsing, so malformed
        // URLs are logged too.
        if (FeatureFlags.flagFour) {
            ApiLogger.logApp2AppCommand(url);
        }
        // Catching Exception also catches runtime errors thrown from the listener's own callbacks,
        // and those then reach onException as well.
        try {
            dispatch(new App2AppParser(this.header).parse(url));
        } catch (Exception e) {
            DebugLog.logSessionError(e);
            this.listener.onException(e);
        }
    }
}
