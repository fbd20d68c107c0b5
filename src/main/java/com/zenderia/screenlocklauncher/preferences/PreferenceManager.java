/*
 * Lazily opens one private SharedPreferences file and caches it with a single editor in static
 * fields, so all callers share the same preferences and the same editor.
 */
package com.zenderia.screenlocklauncher.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static String TAG = "MyPreferenceManager";
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;
    private static Context mContext;
    private PreferenceManager(Context context) {
    }
    public static SharedPreferences getInstance(Context context) {
        // Only the first caller's context is kept; later calls ignore their context and return the
        // cached instance.
        if (mSharedPreferences == null) {
            mContext = context;
            mSharedPreferences = mContext.getSharedPreferences(PreferenceConstants.PREF_NAME, Context.MODE_PRIVATE);
            mEditor = mSharedPreferences.edit();

        }
       return mSharedPreferences;
    }

    /**
     * Returns null until getInstance has run at least once.
     */
    public static SharedPreferences.Editor getEditor(){
        return mEditor;
    }

    public SharedPreferences getSharedPreferences(){
        return mSharedPreferences;
    }

}
