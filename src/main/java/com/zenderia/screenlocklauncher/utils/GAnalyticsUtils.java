/*
 * Holds one lazily created analytics singleton: loadAnalytics sets verbose logging, builds a
 * tracker from an XML config and sends one app-view hit, while pause and resume report activity
 * stop and start to that singleton.
 */
package com.zenderia.screenlocklauncher.utils;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.zenderia.screenlocklauncher.R;

public class GAnalyticsUtils {
    private static GoogleAnalytics gAnalyzer;
    private GAnalyticsUtils() {

    }
    /**
     * Built from the first activity passed in; later activities reuse it.
     */
    public static GoogleAnalytics getInstance(Activity activity) {
        if (gAnalyzer == null)
            gAnalyzer = GoogleAnalytics.getInstance(activity);

        return gAnalyzer;
    }




    public static void loadAnalytics(Activity activity) {
        if (gAnalyzer == null)
            gAnalyzer = getInstance(activity);

        gAnalyzer.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        // Each call builds a new tracker and sends another app-view hit.
        Tracker tracker = gAnalyzer.newTracker(R.xml.analytics_config);
        tracker.enableAutoActivityTracking(true);
        // A rate of 100 percent sends every hit rather than a sample.
        tracker.setSampleRate(100.0);
        //Send a screen hit
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }
    /**
     * Needs getInstance or loadAnalytics first, or gAnalyzer is null and this throws
     * NullPointerException.
     */
    public static void pauseAnalytics(Activity activity){
        gAnalyzer.reportActivityStop(activity);
    }
    public static void resumeAnalytics(Activity activity){
        gAnalyzer.reportActivityStart(activity);
    }

}
