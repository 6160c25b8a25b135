/*
 * Stand-in for the Play Billing Library 3.x (com.android.billingclient:billing), which no registry
 * here serves: BillingClientStateListener, the listener of BillingClient.startConnection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
