package app.ads;

import d.f.b.b.a.m;

/**
 * Pairs the manager with its listener; both are fixed at construction.
 */
public class AdRequest extends m {

    public final AppClickStatus manager;
    public final AppClickStatus.AdListener callback;

    public AdRequest(AppClickStatus manager, AppClickStatus.AdListener callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
