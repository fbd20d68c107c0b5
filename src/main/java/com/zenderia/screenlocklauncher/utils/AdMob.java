package com.zenderia.screenlocklauncher.utils;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMob {

    /**
     * Puts a new banner into the given layout and requests an ad for it.
     */
    public static void loadAdmodAd(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
