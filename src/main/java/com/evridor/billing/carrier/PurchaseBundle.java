package com.evridor.billing.carrier;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.billing.carrier.util.Purchase;

/**
 * The bundle and price the user chose, with the store purchase when there is one.
 */
public class PurchaseBundle {

    private final PurchaseOption.Bundle bundle;
    private final PurchaseOption.Price price;
    private final Purchase purchase;

    public PurchaseBundle(PurchaseOption.Bundle bundle, PurchaseOption.Price price, Purchase purchase) {
        this.bundle = bundle;
        this.price = price;
        this.purchase = purchase;
    }

    public PurchaseOption.Bundle getBundle() {
        return bundle;
    }

    public PurchaseOption.Price getPrice() {
        return price;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
