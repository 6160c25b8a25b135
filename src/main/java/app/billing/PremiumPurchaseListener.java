/*
 * Handles the billing client's reply to a purchase acknowledgement for a BillingManager; on
 * success it marks the user premium and destroys all ads.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;

public class PremiumPurchaseListener implements AcknowledgePurchaseResponseListener {

    public final BillingManager host;

    public PremiumPurchaseListener(BillingManager host) {
        this.host = host;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Any code other than 0 does nothing, so the premium flag stays unset and the callback
        // does not run.
        if (billingResult.getResponseCode() == 0) {
            AppPreferences.setBooleanPreference(host.context, "IsPremium", true);
            c.i.b.AppUtils.showToast(host.context, R.string.alert_buy_success);
            AdManager.getInstance(host.context).destroyAll();

            // The callback is optional and is skipped when null.
            if (host.purchaseCallback != null) {
                host.purchaseCallback.onAdClosed();
            }
        }
    }


}
