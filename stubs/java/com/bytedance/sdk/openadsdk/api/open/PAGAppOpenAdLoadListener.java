// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener (the Pangle
// SDK is not served): the outcome of an app-open ad load.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGAppOpenAd ad);
}
