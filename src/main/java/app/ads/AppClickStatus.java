package app.ads;

import android.os.RemoteException;

import com.welravio.oncallsmsforall.broadcast.AppController;

import app.billing.AppPreferences;
import d.f.b.b.b.k;
import d.f.b.b.b.n.m;
import d.f.b.b.e.a.ck2;
import d.f.b.b.e.a.gk2;
import d.f.b.b.e.a.kf2;
import d.f.b.b.e.a.lj2;
import d.f.b.b.e.a.nj2;
import d.f.b.b.e.a.om2;
import d.f.b.b.e.a.pm2;
import d.f.b.b.e.a.sj2;
import d.f.b.b.e.a.ua;
import d.f.b.b.e.a.xj2;
import d.f.b.b.e.a.xk2;

import java.util.Date;

public class AppClickStatus {

    /**
     * "nothing" means no unit is set, and loadAd then sends no request.
     */
    public String adUnitId = "nothing";
    public d.f.b.b.a.v.a interstitialAd = null;
    public long loadTime = 0;
    public d.f.b.b.a.v.a.a_2 adLoadCallback;
    public static boolean adLoading = false;
    public final AppController app;

    public AppClickStatus(AppController app){
        this.app = app;
    }

    public interface AdListener {

    }


    public void loadAd() {

        // An ad loaded less than four hours ago is kept, and no new request is sent.
        if(isAdFresh()){
            return;
        }

        adLoadCallback = new d.f.b.b.a.v.a.a_2() {

        };

        // Premium users never trigger a request.
        if(!adUnitId.equalsIgnoreCase("nothing") && !AppPreferences.isPremium(app.getApplicationContext())){

            // request with the test device registered, then load the interstitial
            om2 requestBuilder = new om2();
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            pm2 request = new pm2(requestBuilder);
            AppController context = this.app;
            String unitId = adUnitId;
            d.f.b.b.a.v.a.a_2 callback = this.adLoadCallback;
            m.i(context, "Context cannot be null.");
            m.i(unitId, "adUnitId cannot be null.");
            ua adapterCreator = new ua();
            try {
                // This never runs. It keeps the RemoteException catch legal in Java even when no
                // call below declares that exception.
                if (false) {
                    throw (RemoteException) null;
                }
                nj2 size = nj2.w();
                xj2 factory = gk2.j.b;
                xk2 manager = (xk2) new ck2(factory, context, size, unitId, adapterCreator).b(context, false);
                manager.v3(new sj2(1));
                manager.o3(new kf2(callback, unitId));
                manager.E2(lj2.a(context, request));
            } catch (RemoteException e) {
                k.O2("#007 Could not call remote method.", e);
            }

        }


    }

    // a loaded ad stays usable for four hours
    public boolean isAdFresh(){
        if(interstitialAd == null){
            return false;
        } else {
            long now = (new Date()).getTime();
            long diff = now - loadTime;
            // 3600000 ms is one hour, so the limit is 14400000 ms. With no ad held, this is never
            // fresh.
            return diff < 3600000 * 4;
        }

    }
}
