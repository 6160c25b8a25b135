/*
 * Part of the stand-in for the Play Billing Library 3.x (com.android.billingclient:billing), which
 * no registry here serves. Not a library class: the test seam of the stand-in. It plays the Play
 * Store for tests: the in-app SKUs it sells and the purchases the user owns.
 *
 * A phone has this store only when a test sets BillingClient.store (package-private; no
 * production code sets it). By default BillingClient.store is null: a phone without a store,
 * which answers BILLING_UNAVAILABLE, no SKU details and no purchases, so nothing is ever paid.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PlayStore {

    /** The in-app SKUs on sale. */
    final List<String> skus;

    /** The original JSON of every purchase the user owns, oldest first. */
    final List<String> purchases = new ArrayList<>();

    private final String packageName;

    PlayStore(String packageName, String... skus) {
        this.packageName = packageName;
        this.skus = new ArrayList<>(Arrays.asList(skus));
    }

    /** The JSON of the user's purchase of the SKU, or null when the user does not own it. */
    String ownedPurchase(String sku) {
        for (String json : purchases) {
            try {
                if (sku.equals(new JSONObject(json).optString("productId"))) {
                    return json;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** Sells the SKU: a purchased, not yet acknowledged purchase, whose JSON is returned. */
    String buy(String sku) {
        try {
            long now = System.currentTimeMillis();
            String json = new JSONObject()
                    .put("orderId", "GPA.stand-in-" + (purchases.size() + 1))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", now)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + sku + "-" + now)
                    .put("acknowledged", false)
                    .toString();
            purchases.add(json);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the purchase with the token as acknowledged. */
    void acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            try {
                JSONObject purchase = new JSONObject(purchases.get(i));
                if (purchaseToken.equals(purchase.optString("purchaseToken"))) {
                    purchases.set(i, purchase.put("acknowledged", true).toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
