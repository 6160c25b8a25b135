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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /**
     * Test seam: the Play Store of this phone. Package-private and set by no production code;
     * null, the default, is a phone without a store.
     */
    static PlayStore store;

    /** The broadcast that brings the result of a purchase back to the app's own receiver. */
    static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    static final String EXTRA_RESPONSE_CODE = "RESPONSE_CODE";
    static final String EXTRA_DEBUG_MESSAGE = "DEBUG_MESSAGE";
    static final String EXTRA_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BroadcastReceiver purchasesReceiver;
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return connected && store != null;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        if (purchasesReceiver == null) {
            purchasesReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onPurchasesBroadcast(intent);
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_PURCHASES_UPDATED);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(purchasesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(purchasesReceiver, filter);
            }
        }
        if (store == null) {
            listener.onBillingSetupFinished(
                    result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        connected = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onSkuDetailsResponse(notReady(), null);
            return;
        }
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        if (SkuType.INAPP.equals(params.skuType)) {
            for (String sku : params.skusList) {
                if (store.skus.contains(sku)) {
                    try {
                        skuDetailsList.add(new SkuDetails(new JSONObject()
                                .put("productId", sku).put("type", SkuType.INAPP).toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), skuDetailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult billingResult;
        String sku = params.skuDetails.getSku();
        if (!isReady()) {
            billingResult = notReady();
        } else if (!store.skus.contains(sku)) {
            billingResult = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
        } else if (store.ownedPurchase(sku) != null) {
            billingResult = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else {
            // The store's buy screen is not shown: the sale goes through at once and comes back,
            // as from the library's proxy activity, through this app's own purchases receiver.
            Intent update = new Intent(ACTION_PURCHASES_UPDATED).setPackage(context.getPackageName());
            update.putExtra(EXTRA_RESPONSE_CODE, BillingResponseCode.OK);
            update.putStringArrayListExtra(EXTRA_PURCHASE_DATA_LIST,
                    new ArrayList<>(Collections.singletonList(store.buy(sku))));
            context.sendBroadcast(update);
            return result(BillingResponseCode.OK, "");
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
        if (SkuType.INAPP.equals(skuType)) {
            for (String json : store.purchases) {
                try {
                    records.add(new PurchaseHistoryRecord(json, ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(notReady());
        } else if (TextUtils.isEmpty(params.purchaseToken)) {
            listener.onAcknowledgePurchaseResponse(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid purchase token."));
        } else if (!store.acknowledge(params.purchaseToken)) {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."));
        } else {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
        }
    }

    private void onPurchasesBroadcast(Intent intent) {
        List<Purchase> purchases = null;
        ArrayList<String> purchaseData = intent.getStringArrayListExtra(EXTRA_PURCHASE_DATA_LIST);
        if (purchaseData != null) {
            purchases = new ArrayList<>();
            for (String json : purchaseData) {
                try {
                    purchases.add(new Purchase(json, ""));
                } catch (JSONException e) {
                    // a purchase the store sent unreadable is left out, as the library does
                }
            }
        }
        int responseCode = intent.getIntExtra(EXTRA_RESPONSE_CODE, BillingResponseCode.ERROR);
        String debugMessage = intent.getStringExtra(EXTRA_DEBUG_MESSAGE);
        purchasesUpdatedListener.onPurchasesUpdated(result(responseCode, debugMessage == null ? "" : debugMessage), purchases);
    }

    private static BillingResult notReady() {
        return store == null
                ? result(BillingResponseCode.SERVICE_UNAVAILABLE, "Play Store is not installed on this device.")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected.");
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
