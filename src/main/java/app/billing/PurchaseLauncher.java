/*
 * Receives the product details queried for a PurchaseFlow and opens the purchase screen on that
 * flow's activity for the first product returned.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welravio.oncallsmsforall.R;

import java.util.List;

public class PurchaseLauncher implements SkuDetailsResponseListener {

    public final PurchaseFlow flow;

    public PurchaseLauncher(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            if (purchases.size() > 0) {
                // Only the first entry is bought and any further entries are ignored; an empty
                // list ends here without feedback.
                SkuDetails skuDetails = purchases.get(0);

                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                Activity activity = flow.activity;
                // A result other than OK is also sent to the purchases listener by the client.
                flow.owner.billingClient.launchBillingFlow(activity, params);
            }
        } else if (billingResult.getResponseCode() == 6 || billingResult.getResponseCode() == 2) {
            c.i.b.AppUtils.showToast(flow.owner.context, R.string.alert_buy_error);
        }

    }
}
