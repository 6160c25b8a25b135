/*
 * Stand-in for the Play Billing Library 3.x (com.android.billingclient:billing), which no registry
 * here serves: PurchaseHistoryResponseListener, the listener of
 * BillingClient.queryPurchaseHistoryAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
