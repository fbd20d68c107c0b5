// Stand-in for Google Analytics (play-services-analytics), which no registry here serves.
package com.google.android.gms.analytics;

public class Logger {

    public interface LogLevel {
        int VERBOSE = 0;
    }

    /** The stand-in logs everything at Log.v, whatever the level. */
    public void setLogLevel(int logLevel) {
    }
}
