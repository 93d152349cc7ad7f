// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (served only as
// 5.8.0, whose AdSettings lacks setDataProcessingOptions, so both classes are stood in): init of a
// network with no fill; it records that the app context initialised it.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private static volatile Context initializedContext;

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        initializedContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.d("AudienceNetworkAds", "initialized");
    }
}
