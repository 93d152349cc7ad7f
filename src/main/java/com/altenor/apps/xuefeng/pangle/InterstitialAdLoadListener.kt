/*
 * Handles the result of the interstitial load that PangleInitCallback starts once the SDK is
 * ready; the error code and message, or success, are only written to the debug log.
 */
package com.altenor.apps.xuefeng.pangle

import android.util.Log

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener

class InterstitialAdLoadListener(private val fpangle: XFpangle) : PAGInterstitialAdLoadListener {
    override fun onError(code: Int, message: String?) {
        Log.d(XFpangle.TAG, "PAGInterstitialAd loadAd failed {$code, $message}")
    }

    override fun onAdLoaded(ad: PAGInterstitialAd?) {
        Log.d(XFpangle.TAG, "PAGInterstitialAd loadAd success")
    }

}
