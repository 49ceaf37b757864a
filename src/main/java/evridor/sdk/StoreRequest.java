package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;

public class StoreRequest extends CouponRequestHandler {
    IterAttributes store;

    /**
     * The store is kept here as well as passed up, because fillQuery reads its attributes,
     * filter and slice options.
     */
    public StoreRequest(IterAttributes store, RequestListener3 listener) {
        super(store, listener);
        this.store = store;
    }

    @Override
    public void fillQuery(ElementWrapper queryElement) {
        // The element is attached before it is filled. Children follow the call order:
        // preferences, search filter, enforce-slice-size marker, slice params.
        ElementWrapper sri = new ElementWrapper("store-request");
        queryElement.addChild(sri);
        RequestParamBuilder.addPreferences(sri, this.store.getAttributes());
        RequestParamBuilder.addSearchFilter(sri, this.store.getFilter());
        RequestParamBuilder.addEnforceSliceSize(sri, this.store);
        RequestParamBuilder.addSliceParams(sri, this.store);
    }
}
