/*
 * Receives the result of a Pangle banner load: a failure is only logged, while a loaded banner's
 * view replaces the container's contents and the container is made visible.
 */
package com.altenor.apps.xuefeng.pangle

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener

class BannerAdLoadListener(private val fpangle: XFpangle, private val container: LinearLayout) : PAGBannerAdLoadListener {
    override fun onError(code: Int, message: String?) {
        Log.d(XFpangle.TAG, "PAGBannerAd loadAd failed {" + code.toString() + ", " + message + "}")
    }

    override fun onAdLoaded(ad: PAGBannerAd?) {
        Log.d(XFpangle.TAG, "PAGBannerAd loadAd success")

        // Clearing first keeps a single banner in the container when loads repeat.
        container.removeAllViews()
        container.addView(ad!!.bannerView)
        container.visibility = View.VISIBLE
    }
}
