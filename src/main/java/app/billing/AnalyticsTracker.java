/*
 * Holds one shared tracker and one FirebaseAnalytics handle in static fields, both created by the
 * first getInstance call; later calls ignore the context they pass.
 */
package app.billing;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    public static FirebaseAnalytics analytics;
    public static AnalyticsTracker instance;

    public void logEvent(String eventName) {
        // Until getInstance has run, events are silently dropped.
        if (analytics != null) {
            analytics.logEvent(eventName, null);
        }
    }

    public AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }

        return instance;
    }
}
