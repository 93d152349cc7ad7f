// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize (the Pangle SDK is not
// served): the size, in dp, a banner is requested in.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);

    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
