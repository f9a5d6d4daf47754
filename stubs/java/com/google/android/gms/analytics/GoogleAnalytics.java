// Stand-in for Google Play services analytics (com.google.android.gms.analytics), not served by
// any registry: one instance per process; it makes Trackers that keep their hits in memory and
// sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * Nothing is dispatched: hits stay in their Tracker.
     */
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
