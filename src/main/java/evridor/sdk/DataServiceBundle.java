package evridor.sdk;

/**
 * A data service together with the forwarder it reports through.
 */
public class DataServiceBundle {

    public final DataService dataService;

    public final RequestEventForwarder forwarder;

    public DataServiceBundle(DataService dataService, RequestEventForwarder forwarder) {
        this.dataService = dataService;
        this.forwarder = forwarder;
    }
}
