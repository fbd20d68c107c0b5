// Stand-in for the Appnext ad SDK, which no registry here serves: no network, no ads. showBubble
// only shows a short toast where the SDK would show its bubble of suggested apps.
package com.appnext.appnextsdk;

import android.content.Context;
import android.widget.Toast;

public class Appnext {

    private final Context context;
    private String appId;

    public Appnext(Context context) {
        this.context = context;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void showBubble() {
        Toast.makeText(context, "Appnext bubble (stand-in) for " + appId, Toast.LENGTH_SHORT).show();
    }
}
