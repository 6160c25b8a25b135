package com.android.billingclient.api;

/** Test helper: gives the Play Billing stand-in a paying store (or takes it away). */
public final class TestStore {

    private TestStore() {
    }

    /** A store selling the sku; with owned, the user already bought it. */
    public static void install(String packageName, String sku, boolean owned) {
        BillingClient.store = new PlayStore(packageName, sku);
        if (owned) {
            BillingClient.store.buy(sku);
        }
    }

    /** A result with the given response code, as the library hands it to the app. */
    public static BillingResult result(int responseCode) {
        return new BillingResult(responseCode);
    }

    public static void remove() {
        BillingClient.store = null;
    }

    /** Whether every purchase in the store has been acknowledged. */
    public static boolean allAcknowledged() {
        for (String json : BillingClient.store.purchases) {
            if (!json.contains("\"acknowledged\":true")) {
                return false;
            }
        }
        return !BillingClient.store.purchases.isEmpty();
    }
}
