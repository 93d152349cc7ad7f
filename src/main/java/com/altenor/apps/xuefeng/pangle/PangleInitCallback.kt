/*
 * Reacts to the end of the Pangle SDK initialisation that XFpangle.initSDK starts: failure is
 * logged and success starts ad loads. The app-open load goes back through the shared XFpangle, and
 * the interstitial load reports to an InterstitialAdLoadListener.
 */
package com.altenor.apps.xuefeng.pangle

import android.util.Log

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global

class PangleInitCallback(private val fpangle: XFpangle) : PAGSdk.PAGInitCallback {
    override fun fail(code: Int, message: String?) {
        Log.d(XFpangle.TAG, "PAGSdk init failed {$code, $message}")
    }

    override fun success() {
        Log.d(XFpangle.TAG, "PAGSdk init success")

        // The app-open ad is only preloaded once a video has been played
        if(Global.instance().NoOfPlayedVideo > 0)
            fpangle.loadOpenAds()

        // A default request, with the placement id coming from ConfigEntity.
        val request = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(ConfigEntity.pangleInterstitial, request, InterstitialAdLoadListener(fpangle) )


    }

}
