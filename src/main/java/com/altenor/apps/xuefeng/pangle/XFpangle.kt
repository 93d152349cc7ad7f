/*
 * Holds the process-wide Pangle state: one shared instance carries the context and SDK config used
 * for init, plus the latest loaded app-open ad. Callers get it through instance(context) and then
 * call initSDK. On success, PangleInitCallback calls back into loadOpenAds, whose listener stores
 * the ad in openAd. Banner loads do not depend on that chain and only need a container.
 */
package com.altenor.apps.xuefeng.pangle

import android.content.Context
import android.util.Log
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.freemusic.R

class XFpangle {

    /**
     * Built once in instance(); it stays null if the object is created directly, and initSDK
     * passes it on as it is.
     */
    var pAGInitConfig: PAGConfig? = null
    /**
     * Set only by a successful app-open load; a later success overwrites it, and nothing here
     * clears it.
     */
    var openAd: PAGAppOpenAd? = null
    var myContext: Context? = null

    // PangleInitCallback starts the app-open and interstitial loads once init succeeds.
    fun initSDK() {
        PAGSdk.init(myContext, pAGInitConfig, PangleInitCallback(this))
    }

    // IronBannerUtils' fallback when the LevelPlay banner fails; BannerAdLoadListener adds the
    // banner to the container.
    fun loadPangleBanner(container: LinearLayout) {
        PAGBannerAd.loadAd(ConfigEntity.pangleBanner, PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), BannerAdLoadListener(this, container))
    }

    fun loadOpenAds() {
        val request = PAGAppOpenRequest()
        PAGAppOpenAd.loadAd(ConfigEntity.pangleOpenAd, request, object : PAGAppOpenAdLoadListener {
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "PAGAppOpenAd loadAd failed {$code, $message}")
            }

            override fun onAdLoaded(ad: PAGAppOpenAd) {
                Log.i(TAG, "PAGAppOpenAd loadAd success")
                openAd = ad
            }

        } )
    }

    companion object {
        @Volatile
        private var priv_instance: XFpangle? = null

        /**
         * Synchronized so that concurrent first calls create a single instance; the context from
         * the first call is kept and contexts from later calls are ignored.
         */
        @Synchronized
        fun instance(context: Context): XFpangle {
            if (priv_instance == null) {
                priv_instance = XFpangle()
                priv_instance!!.myContext = context
                priv_instance!!.pAGInitConfig = PAGConfig.Builder().appId(ConfigEntity.pangleAppId).appIcon(R.mipmap.ic_launcher).debugLog(true).build()
            }

            return priv_instance!!
        }

        const val TAG = "XFpangle"


    }
}
