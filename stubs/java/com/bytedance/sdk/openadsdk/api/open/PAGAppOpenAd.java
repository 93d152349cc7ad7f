// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd (the Pangle SDK is not
// served), as an ad network with no fill: every load reports an error to its listener on the main
// looper, so no app-open ad object is ever handed out.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class PAGAppOpenAd {
    public static final int ERROR_NO_FILL = 20001;

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ERROR_NO_FILL, "no ad for placement " + placementId));
    }

    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);
}
