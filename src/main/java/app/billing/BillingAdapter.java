package app.billing;

import d.b.a.a.g_2;
import d.b.a.a.h_2;

import java.util.List;

public final class BillingAdapter implements h_2 {
    public final BillingManager billingManager;

    public BillingAdapter(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void b(g_2 billingResult, List list) {
        this.billingManager.b(billingResult, list);
    }
}
