// Stand-in for Firebase Analytics (firebase-analytics), which no registry here serves.
// FirebaseAnalytics: nothing is sent anywhere; each event is written to the log (tag
// "FirebaseAnalytics") and its name kept in LOGGED_EVENTS, in order, so tests can read it back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    /** Names of the events logged through any instance, oldest first. */
    public static final List<String> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "Logging event: " + name + (params != null ? " " + params : ""));
        LOGGED_EVENTS.add(name);
    }
}
