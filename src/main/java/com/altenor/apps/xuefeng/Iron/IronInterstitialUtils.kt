/*
 * Keeps one process-wide LevelPlay interstitial, reached through instance, and tracks whether it
 * can be shown. loadIronInterAds builds the ad object on first use, attaching a listener that sets
 * readyToShow and loadTime on load and clears the flag on display, failure or close. Before
 * showing, showInterstitialAd checks the flag, the SDK's isAdReady and the age test. If any check
 * fails, it reports a close at once and starts a reload. The listener field holds the most recent
 * caller's callbacks, which the SDK callbacks forward to.
 */
package com.altenor.apps.xuefeng.Iron

import android.app.Activity
import android.util.Log

import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

class IronInterstitialUtils {

    /**
     * onShowing is called at the start of every showInterstitialAd; onAdClosed is called when ads
     * are disabled, when the ad cannot be shown, when display fails, or when the shown ad closes.
     */
    interface InterAdsListener {
        fun onAdClosed()
        fun onShowing()
    }

    var interstitialAd: LevelPlayInterstitialAd? = null
    /**
     * True only between a successful load and the next display, failure or close.
     */
    var readyToShow: Boolean = false
    /**
     * Epoch milliseconds of the last successful load; stays 0 until the first one.
     */
    var loadTime: Long = 0L
    var listener: InterAdsListener? = null

    companion object {
        // 全局插屏广告实例
        @JvmField
        val instance = IronInterstitialUtils()
    }

    // 加载 LevelPlay 插屏广告
    fun loadIronInterAds() {
        if (ConfigEntity.isDisableAds) {
            return
        }
        // Skip reloading while a loaded ad is still ready and within the age window checked by
        // Common.wasLoadTimeLessThanAnHourAgo, so a usable ad is not replaced.
        if (readyToShow && Common.wasLoadTimeLessThanAnHourAgo(loadTime)) {
            return
        }
        // The ad object and its listener are created once and reused; later calls only request a
        // new load on it.
        if (interstitialAd == null) {
            val adListener = object : LevelPlayInterstitialAdListener {
                override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                    Log.d("IronInter", "Interstitial loaded: $adInfo")
                    readyToShow = true
                    loadTime = System.currentTimeMillis()
                }
                override fun onAdLoadFailed(error: LevelPlayAdError) {
                    Log.e("IronInter", "Interstitial load failed: ${error.getErrorMessage()}")
                    readyToShow = false
                }
                override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                    Log.d("IronInter", "Interstitial displayed: $adInfo")
                    // Clearing the flag on display means the next loadIronInterAds call is not
                    // skipped by the readiness check.
                    readyToShow = false
                }
                override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
                    Log.e("IronInter", "Interstitial display failed: ${error.getErrorMessage()}, adInfo: $adInfo")
                    readyToShow = false
                    // A display failure is reported to the caller as a close, so code waiting on
                    // onAdClosed still continues.
                    listener?.onAdClosed()
                }
                override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                    Log.d("IronInter", "Interstitial clicked: $adInfo")
                }
                override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                    Log.d("IronInter", "Interstitial closed: $adInfo")
                    readyToShow = false
                    listener?.onAdClosed()
                }
                override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
                    Log.d("IronInter", "Interstitial ad info changed: $adInfo")
                }
            }
            interstitialAd = LevelPlayInterstitialAd("YOUR_LEVELPLAY_INTERSTITIAL_AD_UNIT_ID").apply {
                setListener(adListener)
            }
        }
        Log.i("IronInter", "loadIronInterAds")
        interstitialAd?.loadAd()
    }

    // 展示LevelPlay插屏广告（需Activity）
    fun showInterstitialAd(activity: Activity, adCloseListener: InterAdsListener) {
        // Each call replaces the stored listener, so SDK callbacks go to the most recent caller.
        this.listener = adCloseListener
        // onShowing fires before the disabled check, so even with ads disabled the caller sees
        // onShowing followed by onAdClosed.
        adCloseListener.onShowing()
        Log.d("IronInter", "showInterstitialAd called (with Activity):")
        if (ConfigEntity.isDisableAds) {
            Log.d("IronInter", "showInterstitialAd: Ads disabled")
            adCloseListener.onAdClosed()
            return
        }
        Log.d("IronInter", "  - readyToShow: $readyToShow")
        Log.d("IronInter", "  - interstitialAd: ${interstitialAd != null}")
        Log.d("IronInter", "  - isAdReady: ${interstitialAd?.isAdReady()}")
        Log.d("IronInter", "  - activity: ${activity.javaClass.simpleName}")
        // All four checks must pass. For example, an ad loaded and flagged ready but rejected by
        // the age check on loadTime goes to the else branch instead of showAd.
        if (readyToShow && interstitialAd != null && interstitialAd?.isAdReady() == true && Common.wasLoadTimeLessThanAnHourAgo(loadTime)) {
            Log.d("IronInter", "✅ Showing interstitial ad now...")
            interstitialAd?.showAd(activity)
        } else {
            // The branches are tested in order, so only the first failing condition is logged.
            val reason = when {
                !readyToShow -> "Ad not ready (readyToShow = false)"
                interstitialAd == null -> "interstitialAd is null"
                interstitialAd?.isAdReady() != true -> "isAdReady() returned false"
                !Common.wasLoadTimeLessThanAnHourAgo(loadTime) -> "Ad expired (> 1 hour old)"
                else -> "Unknown reason"
            }
            Log.e("IronInter", "❌ Cannot show ad: $reason")
            // Resetting the flag before calling loadIronInterAds ensures its early-return
            // readiness check cannot skip the reload.
            readyToShow = false
            adCloseListener.onAdClosed()
            loadIronInterAds()
        }
    }
}
