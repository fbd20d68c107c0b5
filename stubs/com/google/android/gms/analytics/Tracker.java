// Stand-in for Google Analytics (play-services-analytics), which no registry here serves:
// a hit is written to the log, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private double sampleRate = 100.0;

    /** Activity starts and stops are logged by GoogleAnalytics whatever this says. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void send(Map<String, String> hit) {
        Log.v(GoogleAnalytics.TAG, "hit " + hit + " at sample rate " + sampleRate);
    }
}
