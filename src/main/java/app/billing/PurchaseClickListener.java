package app.billing;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import d.b.a.a.y;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Future;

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
            flow.owner.purchaseCallback = flow.store;
            ArrayList skuList = new ArrayList();
            skuList.add("com.welravio.oncallsmsforallvip");
            ArrayList skus = new ArrayList(skuList);
            d.b.a.a.c_2 billingClient = flow.owner.billingClient;
            if (billingClient != null) {
                PurchaseLauncher billingCallback = new PurchaseLauncher(flow);
                d.b.a.a.d_2 client = (d.b.a.a.d_2)billingClient;
                if (!client.a()) {
                    billingCallback.a(d.b.a.a.t.n, null);
                } else if (TextUtils.isEmpty("inapp")) {
                    d.f.b.b.e.f.a.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    billingCallback.a(d.b.a.a.t.g, null);
                } else {
                    ArrayList skuDetailList = new ArrayList();
                    Iterator iterator = skus.iterator();

                    while(iterator.hasNext()) {
                        String sku = (String)iterator.next();
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }

                        skuDetailList.add(new d.b.a.a.u(sku, null));
                    }

                    Future future = client.c(new d.b.a.a.n(client, "inapp", skuDetailList, null, billingCallback), 30000L, new y(billingCallback));
                    if (future == null) {
                        billingCallback.a(client.e(), null);
                    }
                }
            }
        }

    }

    public PurchaseClickListener(Dialog dialog, Target callback) {
        super();

        this.dialog = dialog;
        this.callback = callback;
    }
}
