// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest (the Pangle SDK is
// not served): the request of a banner load, with its size.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {
    private final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }

    PAGBannerSize getSize() {
        return size;
    }
}
