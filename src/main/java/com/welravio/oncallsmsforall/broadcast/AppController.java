package com.welravio.oncallsmsforall.broadcast;

import android.app.Application;

import app.ads.AppClickStatus;

/**
 * The application: holds the app-open ad state that the screens share.
 */
public class AppController extends Application {
    public static AppClickStatus adClickStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        adClickStatus = new AppClickStatus(this);
    }
}
