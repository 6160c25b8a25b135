package app.billing;

import android.app.Activity;

import app.ads.AdManager;

/**
 * Holds the billing manager, callback and activity of a purchase flow.
 */
public class PurchaseFlow implements Target {

    public final AdManager.Callback store;

    public final BillingManager owner;

    public final Activity activity;


    public PurchaseFlow(
            BillingManager owner,
            AdManager.Callback store,
            Activity activity
    ) {
        this.owner = owner;
        this.store = store;

        this.activity = activity;
    }

}
