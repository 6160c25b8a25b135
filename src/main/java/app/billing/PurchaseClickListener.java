/*
 * Starts a purchase from a dialog button: after dismissing the dialog, it stores the flow's
 * callback on the billing manager and asks the billing client for details of a single in-app
 * product, handing the answer to PurchaseLauncher.
 */
package app.billing;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

public final class PurchaseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public final Target callback;


    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Target callback = this.callback;
        dialog.dismiss();
        if (callback != null) {
            PurchaseFlow flow = (PurchaseFlow)callback;
            // Stored before the query so BillingManager can call it when a purchase update reports
            // code 7.
            flow.owner.purchaseCallback = flow.store;
            ArrayList skuList = new ArrayList();
            skuList.add("com.welravio.oncallsmsforallvip");
            ArrayList skus = new ArrayList(skuList);
            BillingClient billingClient = flow.owner.billingClient;
            // Null when the manager was built for a premium user; nothing is queried then.
            if (billingClient != null) {
                PurchaseLauncher billingCallback = new PurchaseLauncher(flow);
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType("inapp").build();
                billingClient.querySkuDetailsAsync(params, billingCallback);
            }
        }

    }

    public PurchaseClickListener(Dialog dialog, Target callback) {
        super();

        this.dialog = dialog;
        this.callback = callback;
    }
}
