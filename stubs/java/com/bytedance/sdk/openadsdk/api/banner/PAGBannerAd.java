// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd (the Pangle SDK is not
// served), as an ad network with no fill: every load reports an error to its listener on the main
// looper, so no banner view is ever handed out.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class PAGBannerAd {
    public static final int ERROR_NO_FILL = 20001;

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        String size = request == null || request.getSize() == null ? "" : " (" + request.getSize() + ")";
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ERROR_NO_FILL, "no ad for placement " + placementId + size));
    }

    public abstract View getBannerView();
}
