package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;

import d.b.a.a.b0;
import d.b.a.a.c0;
import d.b.a.a.d0;
import d.b.a.a.e_2;
import d.b.a.a.g_2;
import d.b.a.a.h0;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class BillingManager implements d.b.a.a.i, d.b.a.a.h_2 {


    public d.b.a.a.c_2 billingClient;

    public Context context;

    public static BillingManager instance;

    public AdManager.Callback purchaseCallback;

    public BillingManager(Context context) {
        try {
            this.context = context;
            if (!AppPreferences.isPremium(context)) {
                Context clientContext = this.context;
                d.b.a.a.i purchasesListener = this::a;
                if (clientContext == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                d.b.a.a.d_2 client = new d.b.a.a.d_2(true, clientContext, purchasesListener);
                this.billingClient = client;
                e_2 listener = new e_2() {
                    public void a(g_2 billingResult) {
                        if (billingResult.a == 0) {
                            // Check the purchase history for an earlier in-app purchase
                            BillingManager manager = BillingManager.this;
                            BillingAdapter historyListener = new BillingAdapter(manager);
                            d.b.a.a.d_2 currentClient = (d.b.a.a.d_2) manager.billingClient;
                            g_2 historyResult;
                            if (!currentClient.a()) {
                                historyResult = d.b.a.a.t.n;
                            } else {
                                Future future = currentClient.c(new b0(currentClient, "inapp", historyListener), 30000L, new d0(historyListener));
                                if (future != null) {
                                    return;
                                }
                                historyResult = currentClient.e();
                            }
                            historyListener.b(historyResult, null);
                        }

                    }
                };
                g_2 setupResult;
                if (client.a()) {
                    d.f.b.b.e.f.a.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                    setupResult = d.b.a.a.t.m;
                } else {
                    int connectionState = client.a_4;
                    if (connectionState == 1) {
                        d.f.b.b.e.f.a.f("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        setupResult = d.b.a.a.t.d_4;
                    } else if (connectionState == 3) {
                        d.f.b.b.e.f.a.f("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        setupResult = d.b.a.a.t.n;
                    } else {
                        client.a_4 = 1;
                        d.b.a.a.w broadcastManager = client.d_4;
                        d.b.a.a.x broadcastReceiver = broadcastManager.b;
                        Context receiverContext = broadcastManager.a;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        if (!broadcastReceiver.b) {
                            receiverContext.registerReceiver(broadcastReceiver.c.b, filter);
                            broadcastReceiver.b = true;
                        }
                        d.f.b.b.e.f.a.c("BillingClient", "Starting in-app billing setup.");
                        client.h = client.new a(listener, null);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                String message;
                                if ("com.android.vending".equals(packageName) && name != null) {
                                    ComponentName component = new ComponentName(packageName, name);
                                    Intent bindIntent = new Intent(intent);
                                    bindIntent.setComponent(component);
                                    bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                    if (client.f.bindService(bindIntent, client.h, 1)) {
                                        d.f.b.b.e.f.a.c("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }
                                    message = "Connection to Billing service is blocked.";
                                } else {
                                    message = "The device doesn't have valid Play Store.";
                                }
                                d.f.b.b.e.f.a.f("BillingClient", message);
                            }
                        }
                        client.a_4 = 0;
                        d.f.b.b.e.f.a.c("BillingClient", "Billing service unavailable on device.");
                        setupResult = d.b.a.a.t.c;
                    }
                }
                listener.a(setupResult);
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }

    }

    @Override
    public void a(g_2 billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.a;
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Acknowledge purchased (not pending) items that are not acknowledged yet
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
                        && !purchase.c.optBoolean("acknowledged", true)) {
                    PremiumPurchaseListener acknowledgePurchaseResponseListener = new PremiumPurchaseListener(this);
                    JSONObject jO = purchase.c;
                    String purchaseToken = jO.optString("token", jO.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    d.b.a.a.a params = new d.b.a.a.a(null);
                    params.a = purchaseToken;
                    d.b.a.a.d_2 client = (d.b.a.a.d_2) this.billingClient;
                    g_2 billingResult1;
                    if (!client.a()) {
                        billingResult1 = d.b.a.a.t.n;
                    } else if (TextUtils.isEmpty(params.a)) {
                        d.f.b.b.e.f.a.f("BillingClient", "Please provide a valid purchase token.");
                        billingResult1 = d.b.a.a.t.k;
                    } else if (!client.m) {
                        billingResult1 = d.b.a.a.t.b;
                    } else {
                        Future future = client.c(new c0(client, params, acknowledgePurchaseResponseListener), 30000L, new h0(acknowledgePurchaseResponseListener));
                        if (future != null) {
                            continue;
                        }
                        billingResult1 = client.e();
                    }
                    acknowledgePurchaseResponseListener.a(billingResult1);
                }
            }
        } else if (responseCode == 7) {
            AppPreferences.setBooleanPreference(this.context, "IsPremium", true);
            c.i.b.b_2.U0(this.context, R.string.alert_buy_success);
            AdManager adController = AdManager.getInstance(this.context);
            adController.destroyAll();
            this.purchaseCallback.onAdClosed();
        }

    }

    @Override
    public void b(g_2 billingResult, List<PurchaseHistoryRecord> purchases) {
        try {
            if (billingResult.a == 0 && purchases.size() > 0) {
                String originalJson = purchases.get(0).a;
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
        if (instance == null) {
            instance = new BillingManager(context);
        }

        return instance;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
