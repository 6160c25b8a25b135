/*
 * Connects one Play Billing client per process, unless the user is already stored as premium, and
 * turns billing results into the stored IsPremium flag. Once setup succeeds, the in-app purchase
 * history is queried through BillingAdapter; a first record with non-empty JSON sets the flag and
 * destroys all ads. Purchase updates with code 0 acknowledge new purchases, while code 7 sets the
 * flag, shows a toast, destroys ads and calls the purchaseCallback that PurchaseClickListener
 * stores before a purchase. If the user was premium at construction, billingClient stays null, so
 * callers must check it.
 */
package app.billing;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, PurchaseHistoryResponseListener {


    /**
     * Null when the user was premium at construction; PurchaseClickListener checks this before
     * querying.
     */
    public BillingClient billingClient;

    public Context context;

    public static BillingManager instance;

    /**
     * Set by PurchaseClickListener and called back only from the code 7 branch of
     * onPurchasesUpdated.
     */
    public AdManager.Callback purchaseCallback;

    public BillingManager(Context context) {
        try {
            this.context = context;
            if (!AppPreferences.isPremium(context)) {
                Context clientContext = this.context;
                PurchasesUpdatedListener purchasesListener = this::onPurchasesUpdated;
                // Checked after the premium test; the exception is passed out unchanged by the
                // catch below.
                if (clientContext == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                BillingClient client = BillingClient.newBuilder(clientContext).enablePendingPurchases().setListener(purchasesListener).build();
                this.billingClient = client;
                BillingClientStateListener listener = new BillingClientStateListener() {
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Any other setup result, or a later disconnect, leaves the purchase
                        // history unqueried.
                        if (billingResult.getResponseCode() == 0) {
                            // Check the purchase history for an earlier in-app purchase
                            BillingManager manager = BillingManager.this;
                            BillingAdapter historyListener = new BillingAdapter(manager);
                            manager.billingClient.queryPurchaseHistoryAsync("inapp", historyListener);
                        }

                    }

                    public void onBillingServiceDisconnected() {
                    }
                };
                client.startConnection(listener);
            }
        } catch (Throwable thrown) {
            // sneakyRethrow always throws, so this throw never runs; it only lets the compiler
            // accept the rethrow of a checked Throwable.
            throw sneakyRethrow(thrown);
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // A null list with code 0 does nothing. Example: one pending purchase plus one purchased
        // but already acknowledged purchase lead to no acknowledgement at all.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Acknowledge purchased (not pending) items that are not acknowledged yet
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && !purchase.isAcknowledged()) {
                    PremiumPurchaseListener acknowledgePurchaseResponseListener = new PremiumPurchaseListener(this);
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    this.billingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);
                }
            }
        } else if (responseCode == 7) {
            AppPreferences.setBooleanPreference(this.context, "IsPremium", true);
            c.i.b.AppUtils.showToast(this.context, R.string.alert_buy_success);
            AdManager adController = AdManager.getInstance(this.context);
            adController.destroyAll();
            if (this.purchaseCallback != null) {
                this.purchaseCallback.onAdClosed();
            }
        }

    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases) {
        try {
            // Only the first history record is examined. A null list throws inside the try and,
            // like any exception here, is swallowed without changing the flag.
            if (billingResult.getResponseCode() == 0 && purchases.size() > 0) {
                String originalJson = purchases.get(0).getOriginalJson();
                if (!(originalJson == null || originalJson.trim().isEmpty())) {
                    AppPreferences.setBooleanPreference(this.context, "IsPremium", true);
                    AdManager adController = AdManager.getInstance(this.context);
                    adController.destroyAll();
                }
            }
        } catch (Exception e) {
        }

    }

    public static BillingManager getInstance(Context context) {
        // The first caller's context is kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new BillingManager(context);
        }

        return instance;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and the original throwable
        // leaves as it is.
        throw (T) thrown;
    }
}
