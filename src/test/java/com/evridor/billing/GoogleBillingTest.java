/*
 * Builds the purchase screen from a server message held in ClientStoredInfo and checks the price
 * list that screen shows. The static store message and BillingConfig are filled before the
 * controller is built. The screen is hosted in a frame layout of a plain activity, and the main
 * looper is idled so that posted UI work finishes before the list is read.
 */
package com.evridor.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.billing.google.internal.BillingControllerImpl;

import evridor.sdk.AbstractRequest;
import evridor.sdk.BundleOptionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleBillingTest {

    @Test
    public void unpaidStoreLeadsToThePriceList() {
        BundleOptionList offer = new BundleOptionList();
        BundleOptionList.BundleOption bundle =
                new BundleOptionList.BundleOption("Navigation", "Turn by turn", "NAV");
        bundle.addPrice(new BundleOptionList.PriceOption("9.99 a month", 0, "nav.monthly"));
        offer.addBundle(bundle);
        // This request accepts any path as valid and serves only to carry the offer as its
        // metadata.
        AbstractRequest message = new AbstractRequest() {
            public boolean isValid(String path) {
                return true;
            }
        };
        message.setMetadata(offer);
        ClientStoredInfo.setClientStoreMessage(new ServerMessage(message));
        BillingConfig.setUseGoogleBilling(true);
        BillingConfig.setAppLicenseKey("a2V5");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container's id is the same value passed to BillingControllerImpl below.
        container.setId(0x100);
        activity.setContentView(container);
        // The connector ignores its binding, so no activity result is delivered back in this test.
        new BillingControllerImpl(null, activity, 0x100, new OnActivityResultConnector() {
            public void bindOnActivityResult(Activity host, OnActivityResultListener listener) {
            }
        }).showPurchaseScreen(false);
        shadowOf(Looper.getMainLooper()).idle();

        // The store holds no purchase, so the offer is listed: its price and "no thanks".
        ListView prices = (ListView) activity.findViewById(R.id.com_evridor_billing_price_list);
        // One bundle with one price gives one price row plus the decline row, which makes 2.
        assertEquals(2, prices.getAdapter().getCount());
    }
}
