package evridor.sdk;

public class App2AppHandler extends TextRequest {
    protected SearchResultListener listener;
    private String header;

    public App2AppHandler(SearchResultListener listener, String header) {
        if (listener == null) {
            throw new IllegalArgumentException("App2appListener is null!");
        }
        this.listener = listener;
        this.header = header;
    }

    private void dispatch(SearchOptions2 option) {
        String command = option.getAction();
        if (command.equalsIgnoreCase("")) {
            this.listener.onFacebookResult(option.getCallerId(), option.getPlace1(), option.getExtra());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onFavoriteResult(option.getCallerId(), option.getPlace1(), option.getCategory1());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onLocalSearchResult(option.getCallerId(), option.getPlace1(), option.getSearchWhat(), option.getSearchCatCode());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onMapResult(option.getCallerId(), option.getPlace1());
        } else if (command.equalsIgnoreCase("")) {
            String subType = option.getNavSubType();
            if (subType == null || subType.equals("")) {
                this.listener.onNavigationResult(option.getCallerId(), option.getPlace1(), option.getPlace2(), option.getNavOptions().getShow(), option.getNavOptions().getVehicleType(), option.getNavOptions().getRouteType(), option.getNavOptions().getAvoid(), option.getTraffic());
            } else if (subType.equalsIgnoreCase("")) {
                this.listener.onDetourResult();
            } else if (subType.equalsIgnoreCase("")) {
                // this sub type needs no callback
            } else {
                if (subType.equalsIgnoreCase("")) {
                    this.listener.onTrafficListResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onTripSummaryResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onTripMapResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onAnnouncementResult(option.getAnnouncement());
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onNextTurnMapResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onDestinationTurnMapResult();
                } else if (subType.equalsIgnoreCase("")) {
                    this.listener.onSingleSearchPOIInNav(option.getSearchCatCode());
                }
            }
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onPlaceMessageResult(option.getCallerId(), option.getPlace1(), option.getExtra());
        } else if (command.equalsIgnoreCase("")) {
            this.listener.onRecentResult(option.getCallerId(), option.getPlace1(), option.getCategory1());
        } else {
            DebugLog.logSessionError("Invalid command = " + command);
            throw new IllegalArgumentException("Not support such kind of command = " + command);
        }
    }

    @Override
    public void handle(String url) {
        if (FeatureFlags.flagFour) {
            ApiLogger.logApp2AppCommand(url);
        }
        try {
            dispatch(new App2AppParser(this.header).parse(url));
        } catch (Exception e) {
            DebugLog.logSessionError(e);
            this.listener.onException(e);
        }
    }
}
