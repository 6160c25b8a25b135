/*
 * Stand-in for the Play Billing Library 3.x (com.android.billingclient:billing), which no registry
 * here serves: BillingClient and its Builder, with only the calls the app makes.
 *
 * It answers as a phone without the Play Store: startConnection reports BILLING_UNAVAILABLE, and
 * every query on the unconnected client reports SERVICE_UNAVAILABLE with no SKU details and no
 * purchases, so nothing is ever bought. Only a test can give the phone a store, through the
 * package-private field store (see PlayStore); then the client connects, sells the store's SKUs,
 * and reports the purchases. No production code sets it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /**
     * Test seam: the Play Store of this phone. Package-private and set by no production code;
     * null, the default, is a phone without a store.
     */
    static PlayStore store;

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private boolean isReady() {
        return connected && store != null;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            return;
        }
        if (store == null) {
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE));
            return;
        }
        connected = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onSkuDetailsResponse(notReady(), null);
            return;
        }
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.skusList) {
            if (store.skus.contains(sku)) {
                skuDetailsList.add(new SkuDetails(sku));
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult billingResult;
        String sku = params.skuDetails.sku;
        if (!isReady()) {
            billingResult = notReady();
        } else if (store.ownedPurchase(sku) != null) {
            billingResult = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        } else {
            // The store's buy screen is not shown: the sale goes through at once and comes back
            // later on the main thread, as from the library's proxy activity.
            final String purchaseJson = store.buy(sku);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                                Collections.singletonList(new Purchase(purchaseJson, "")));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            return new BillingResult(BillingResponseCode.OK);
        }
        purchasesUpdatedListener.onPurchasesUpdated(billingResult, null);
        return billingResult;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!isReady()) {
            listener.onPurchaseHistoryResponse(notReady(), null);
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String json : store.purchases) {
            records.add(new PurchaseHistoryRecord(json, ""));
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(notReady());
        } else {
            store.acknowledge(params.purchaseToken);
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
        }
    }

    private static BillingResult notReady() {
        return store == null
                ? new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE)
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
    }
}
