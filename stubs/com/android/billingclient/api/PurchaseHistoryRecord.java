/*
 * Stand-in for the Play Billing Library 3.x (com.android.billingclient:billing), which no registry
 * here serves: PurchaseHistoryRecord, one entry of the purchase history, kept as the store's JSON.
 */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String originalJson;

    public PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
