// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd (the Pangle
// SDK is not served), as an ad network with no fill: every load reports an error to its listener on
// the main looper.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.os.Handler;
import android.os.Looper;

public abstract class PAGInterstitialAd {
    public static final int ERROR_NO_FILL = 20001;

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ERROR_NO_FILL, "no ad for placement " + placementId));
    }
}
