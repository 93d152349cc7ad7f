// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener (the Pangle
// SDK is not served): the outcome of a banner load.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGBannerAd ad);
}
