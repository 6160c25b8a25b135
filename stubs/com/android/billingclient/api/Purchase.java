/*
 * Stand-in for the Play Billing Library 3.x (com.android.billingclient:billing), which no registry
 * here serves: Purchase, an in-app purchase read from the JSON the store returns.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    /** The state a purchase is in; the store writes 4 for a pending one. */
    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1) != 4 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }
}
