package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.welravio.oncallsmsforall.R;

import d.b.a.a.j0;
import d.b.a.a.k0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the SKU details lookup result and starts the purchase screen for the first returned
 * item; on response code 6 or 2 it only shows an error toast.
 */
public class PurchaseLauncher implements d.b.a.a.j {

    public final PurchaseFlow flow;

    public PurchaseLauncher(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public void a(d.b.a.a.g_2 billingResult, List<SkuDetails> purchases) {
        // Code 0 with a non-null list starts a purchase; a zero result with a null list does
        // nothing at all, not even the error toast.
        if (billingResult.a == 0 && purchases != null) {
            // Only the first item is bought, so later entries in the list are ignored.
            if (purchases.size() > 0) {
                SkuDetails skuDetails = purchases.get(0);

                ArrayList skuDetailsSet = new ArrayList();
                skuDetailsSet.add(skuDetails);

                // The set always holds exactly one entry here, so this check and the multi-item
                // checks below never fire; they keep the same rules the flow params require.
                if (skuDetailsSet.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                for (Object obj : skuDetailsSet) {

                    if (((SkuDetails) obj) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                // Every item in a multi-item purchase must share the type and package name of the
                // first, otherwise the request is refused before any call is made.
                if (skuDetailsSet.size() > 1) {

                    SkuDetails skuDetails2 = (SkuDetails) skuDetailsSet.get(0);
                    String type = skuDetails2.b();
                    Iterator it = skuDetailsSet.iterator();
                    while (it.hasNext()) {
                        if (!type.equals(((SkuDetails) it.next()).b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String oldSkuPackageName = skuDetails2.c();
                    Iterator it2 = skuDetailsSet.iterator();
                    while (it2.hasNext()) {
                        if (!oldSkuPackageName.equals(((SkuDetails) it2.next()).c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }

                d.b.a.a.f_2 params = new d.b.a.a.f_2(null);

                // A non-empty SKU package name marks the request as needing extra params, which
                // later requires a client that supports them.
                params.a = !((SkuDetails) skuDetailsSet.get(0)).c().isEmpty();
                params.b = null;
                params.e = null;
                params.c = null;
                params.d = null;
                params.f = 0;
                params.g = skuDetailsSet;
                params.h = false;

                // Assumes the billing client is the concrete d_2 implementation; any other
                // implementation fails with a ClassCastException here.
                d.b.a.a.c_2 billingClient = flow.owner.billingClient;

                Activity activity = flow.activity;

                d.b.a.a.d_2 clientImpl = (d.b.a.a.d_2) billingClient;
                // Stays as the result reported at the end unless a branch below replaces it or
                // returns early.
                d.b.a.a.g_2 returnResult = d.b.a.a.t.n;
                // All the capability checks below are skipped when this returns false, and the
                // starting result is reported unchanged.
                if (clientImpl.a()) {

                    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(params.g);

                    SkuDetails skuDetails3 = skuDetailsList.get(0);
                    String skuType = skuDetails3.b();

                    if (skuType.equals("subs") && !clientImpl.i) {
                        d.f.b.b.e.f.a.f("BillingClient", "Current client doesn't support subscriptions.");
                        returnResult = d.b.a.a.t.p;

                    } else {

                        // An upgrade or downgrade is signalled only by a non-null SKU to replace;
                        // it is always null here, so this branch never runs.
                        boolean isSubscriptionUpgradeDowngradeRequest = params.c != null;

                        if (!isSubscriptionUpgradeDowngradeRequest || clientImpl.j) {
                            // Any of these fields being set needs a client that accepts the extras
                            // bundle; when the client does not, the result becomes t.h.
                            boolean isExtraParamsBitSet = (!params.h && params.b == null && params.e == null && params.f == 0 && !params.a) ? false : true;
                            if (!isExtraParamsBitSet || clientImpl.l) {
                                if (skuDetailsList.size() > 1 && !clientImpl.p) {
                                    d.f.b.b.e.f.a.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                    returnResult = d.b.a.a.t.r;

                                } else {

                                    // Builds a comma-separated list used only in log messages,
                                    // e.g. two items give "A, B".
                                    String str = "";
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        String valueOf = String.valueOf(str);
                                        String valueOf2 = String.valueOf(skuDetailsList.get(i));
                                        str = d.b.b.a.a.w(valueOf2.length() + valueOf.length(), valueOf, valueOf2);
                                        if (i < skuDetailsList.size() - 1) {
                                            str = String.valueOf(str).concat(", ");
                                        }
                                    }
                                    d.f.b.b.e.f.a.c("BillingClient", new StringBuilder(skuType.length() + d.b.b.a.a.m(str, 41))
                                            .append("Constructing buy intent for ").append(str)
                                            .append(", item type: ").append(skuType).toString());

                                    Future future;
                                    // Clients that accept extras get a bundle built from the
                                    // params; older clients fall back to simpler requests with no
                                    // bundle.
                                    if (clientImpl.l) {
                                        final boolean isSubscriptionUpgradeDowngradeEnabled = clientImpl.m;
                                        boolean enablePendingPurchases = clientImpl.q;
                                        String paramName = clientImpl.b;
                                        Bundle buyIntentExtraParams = new Bundle();
                                        buyIntentExtraParams.putString("playBillingLibraryVersion", paramName);
                                        int i2 = params.f;
                                        if (i2 != 0) {
                                            buyIntentExtraParams.putInt("prorationMode", i2);
                                        }
                                        if (!TextUtils.isEmpty(params.b)) {
                                            buyIntentExtraParams.putString("accountId", params.b);
                                        }
                                        if (!TextUtils.isEmpty(params.e)) {
                                            buyIntentExtraParams.putString("obfuscatedProfileId", params.e);
                                        }
                                        if (params.h) {
                                            buyIntentExtraParams.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(params.c)) {
                                            buyIntentExtraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(params.c)));
                                        }
                                        if (!TextUtils.isEmpty(params.d)) {

                                            buyIntentExtraParams.putString("oldSkuPurchaseToken", params.d);
                                        }
                                        // Pending purchases are only announced when both client
                                        // flags m and q are set.
                                        if (isSubscriptionUpgradeDowngradeEnabled && enablePendingPurchases) {
                                            buyIntentExtraParams.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (!skuDetails3.d().isEmpty()) {
                                            buyIntentExtraParams.putString("skuDetailsToken", skuDetails3.d());
                                        }
                                        ArrayList<String> skuDetailsTokenList = new ArrayList<>();
                                        ArrayList<String> offerTokenList = new ArrayList<>();

                                        boolean isOfferPersonalized = false;
                                        int lastSkuDetailsIndex = skuDetailsList.size();
                                        // Each item adds one entry to offerTokenList, empty when
                                        // it has none, so that list lines up index for index with
                                        // the item list.
                                        for (int i3 = 0; i3 < lastSkuDetailsIndex; i3++) {
                                            SkuDetails details = skuDetailsList.get(i3);
                                            if (!details.d().isEmpty()) {
                                                skuDetailsTokenList.add(details.d());
                                            }
                                            String offerToken = "";
                                            try {
                                                // Details JSON that cannot be parsed leaves the
                                                // offer token empty, so that item is treated as not
                                                // personalized.
                                                offerToken = new JSONObject(details.a).optString("offer_id_token");
                                            } catch (JSONException e) {
                                                // unparsable details keep an empty offer token
                                            }
                                            offerTokenList.add(offerToken);
                                            isOfferPersonalized |= !TextUtils.isEmpty(offerToken);
                                        }

                                        if (!skuDetailsTokenList.isEmpty()) {
                                            buyIntentExtraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokenList);
                                        }

                                        if (isOfferPersonalized) {
                                            // Personalized offer tokens need multi-item support;
                                            // without it the flow stops and reports t.i.
                                            if (!clientImpl.p) {
                                                returnResult = d.b.a.a.t.i;
                                                clientImpl.b(returnResult);
                                                return;
                                            } else {

                                                buyIntentExtraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokenList);
                                            }
                                        }

                                        if (!TextUtils.isEmpty(skuDetails3.c())) {
                                            buyIntentExtraParams.putString("skuPackageName", skuDetails3.c());
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            buyIntentExtraParams.putString("accountName", null);
                                        }
                                        // The first item goes through as the main SKU, and only
                                        // the second and later items are sent as JSON in
                                        // additionalSkus.
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> extraSkusJson = new ArrayList<>(skuDetailsList.size() - 1);

                                            for (int i4 = 1; i4 < skuDetailsList.size(); i4++) {
                                                extraSkusJson.add(skuDetailsList.get(i4).a());
                                            }
                                            buyIntentExtraParams.putStringArrayList("additionalSkus", extraSkusJson);
                                        }
                                        // A proxy package passed in the calling activity's intent
                                        // is forwarded along with its version name, or a
                                        // placeholder when that package is not installed.
                                        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackageName = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                            buyIntentExtraParams.putString("proxyPackage", proxyPackageName);
                                            try {
                                                buyIntentExtraParams.putString("proxyPackageVersion", clientImpl.e.getPackageManager().getPackageInfo(proxyPackageName, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                buyIntentExtraParams.putString("proxyPackageVersion", "package not found");
                                            }
                                        }

                                        // The API level is 9 when m is set, otherwise 7 when h is
                                        // set, otherwise 6.
                                        int apiVersion = clientImpl.m ? 9 : params.h ? 7 : 6;

                                        future = clientImpl.c(new k0(clientImpl, apiVersion, skuDetails3, skuType, params, buyIntentExtraParams), 5000L, null);
                                    } else {

                                        future = clientImpl.c(isSubscriptionUpgradeDowngradeRequest
                                                ? new j0(clientImpl, params, skuDetails3)
                                                : new d.b.a.a.l(clientImpl, skuDetails3, skuType), 5000L, null);
                                    }

                                    try {
                                        // Waits at most 5000 ms, which matches the timeout given
                                        // when the request was submitted.
                                        Bundle bundle2 = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = d.f.b.b.e.f.a.a(bundle2, "BillingClient");
                                        String debugMessage = d.f.b.b.e.f.a.e(bundle2, "BillingClient");
                                        if (responseCode != 0) {
                                            d.f.b.b.e.f.a.f("BillingClient", new StringBuilder(52)
                                                    .append("Unable to buy item, Error response code: ").append(responseCode).toString());
                                            d.b.a.a.g_2.a c2 = d.b.a.a.g_2.a();
                                            c2.a = responseCode;
                                            c2.b = debugMessage;
                                            d.b.a.a.g_2 errorResult = c2.a();
                                            // Failures from the buy request go straight to the
                                            // purchases listener and return, so the final
                                            // clientImpl.b call is skipped.
                                            clientImpl.d_4.b.a_4.a(errorResult, null);
                                            return;
                                        } else {

                                            // The buy PendingIntent is launched through
                                            // ProxyBillingActivity and not started directly.
                                            Intent intent = new Intent(activity, ProxyBillingActivity.class);

                                            intent.putExtra("BUY_INTENT", (PendingIntent) bundle2.getParcelable("BUY_INTENT"));
                                            activity.startActivity(intent);
                                            return;
                                        }
                                    } catch (TimeoutException | CancellationException unused) {
                                        // Timeouts and cancellations report t.o; any other
                                        // exception is only logged and falls through to report the
                                        // starting result.
                                        d.f.b.b.e.f.a.f("BillingClient", new StringBuilder(d.b.b.a.a.m(str, 68))
                                                .append("Time out while launching billing flow: ; for sku: ").append(str)
                                                .append("; try to reconnect").toString());

                                        returnResult = d.b.a.a.t.o;
                                        clientImpl.b(returnResult);
                                        return;
                                    } catch (Exception e2) {
                                        d.f.b.b.e.f.a.f("BillingClient", new StringBuilder(d.b.b.a.a.m(str, 69))
                                                .append("Exception while launching billing flow: ; for sku: ").append(str)
                                                .append("; try to reconnect").toString());
                                    }
                                }

                            } else {
                                d.f.b.b.e.f.a.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                returnResult = d.b.a.a.t.h;
                            }

                        } else {

                            d.f.b.b.e.f.a.f("BillingClient", "Current client doesn't support subscriptions update.");
                            returnResult = d.b.a.a.t.q;
                        }

                    }
                }
                clientImpl.b(returnResult);
            }
        } else if (billingResult.a == 6 || billingResult.a == 2) {
            c.i.b.b_2.U0(flow.owner.context, R.string.alert_buy_error);
        }

    }
}
