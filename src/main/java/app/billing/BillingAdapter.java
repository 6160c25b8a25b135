/*
 * Passes purchase history results straight on to BillingManager.onPurchaseHistoryResponse, so a
 * separate listener object can be handed to the history query.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

public final class BillingAdapter implements PurchaseHistoryResponseListener {
    public final BillingManager billingManager;

    public BillingAdapter(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List list) {
        this.billingManager.onPurchaseHistoryResponse(billingResult, list);
    }
}
