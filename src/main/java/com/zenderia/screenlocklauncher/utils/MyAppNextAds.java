/*
 * Builds a fresh ad SDK object on each call and sets its app ID before returning it.
 */
package com.zenderia.screenlocklauncher.utils;

import android.content.Context;

import com.appnext.appnextsdk.Appnext;

public class MyAppNextAds {

    public static Appnext getIntance(Context c) {
        Appnext mAppnext = new Appnext(c);
        mAppnext.setAppID("YOUR_APPNEXT_APP_ID");
        return mAppnext;
    }
}
