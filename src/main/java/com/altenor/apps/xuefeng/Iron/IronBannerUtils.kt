/*
 * Shows a LevelPlay banner inside a LinearLayout that the caller supplies, and hands that same
 * container to a Pangle banner if the LevelPlay load fails. The app shares one object through
 * getInstance. Each loadBanner call stores the activity and container, destroys the previous
 * banner, picks a size, builds the view and attaches a listener. It then empties the container,
 * adds the new view and starts the load. The listener callbacks only toggle the container's
 * visibility or start the fallback, and they read the fields that loadBanner set.
 */
package com.altenor.apps.xuefeng.Iron

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.pangle.XFpangle
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

class IronBannerUtils {
    /**
     * The single live banner view; each loadBanner call destroys and replaces it.
     */
    var banner: LevelPlayBannerAdView? = null
    /**
     * Assigned only in loadBanner and read later by the listener callbacks, so reading it before
     * the first loadBanner call throws UninitializedPropertyAccessException.
     */
    lateinit var context: AppCompatActivity
    lateinit var llAds: LinearLayout

    companion object {
        @JvmField
        var INSTANCE: IronBannerUtils? = null

        @JvmStatic
        fun getInstance(): IronBannerUtils {
            // Lazily creates the shared object on first use; every later call returns that same
            // object.
            if (INSTANCE == null) {
                INSTANCE = IronBannerUtils()
            }
            return INSTANCE as IronBannerUtils
        }
    }

    fun loadBanner(
        context: AppCompatActivity,
        llAds: LinearLayout,
        isHome: Boolean
    ) {
        this.context = context
        this.llAds = llAds
        // When ads are disabled, this returns before the old banner is touched, so an earlier
        // banner stays attached but hidden.
        if (ConfigEntity.isDisableAds) {
            llAds.visibility = View.GONE
            return
        }

        // 销毁之前的 banner 实例
        if (banner != null) {
            banner!!.destroy()
            banner = null
        }

        // 设置广告尺寸：首页用 MEDIUM_RECTANGLE，否则用自适应尺寸（失败时回退到 BANNER）
        val adSize = if (isHome) {
            LevelPlayAdSize.MEDIUM_RECTANGLE
        } else {
            // createAdaptiveAdSize can yield null, and the elvis falls back to the fixed BANNER
            // size so adSize is never null.
            LevelPlayAdSize.createAdaptiveAdSize(this.context) ?: LevelPlayAdSize.BANNER
        }

        // Banner 配置
        val config = LevelPlayBannerAdView.Config.Builder()
            .setAdSize(adSize)
            .build()

        banner = LevelPlayBannerAdView(this.context, "YOUR_LEVELPLAY_BANNER_AD_UNIT_ID", config)

        // The listener is attached before loadAd runs at the end of this method, so the first load
        // result is delivered to it.
        banner!!.setBannerListener(object : LevelPlayBannerAdViewListener {
            override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                Log.d("Iron", "Banner loaded: $adInfo")
                // 在这里你可以替换广告区域、显示 banner 视图等
                this@IronBannerUtils.context.runOnUiThread {
                    this@IronBannerUtils.llAds.visibility = View.VISIBLE
                }
            }

            override fun onAdLoadFailed(error: LevelPlayAdError) {
                Log.d(
                    "Iron",
                    "Banner failed: ${error.getErrorMessage()} error code: ${error.getErrorCode()}"
                )
                this@IronBannerUtils.context.runOnUiThread {
                    this@IronBannerUtils.llAds.visibility = View.GONE
                    // Clearing the container removes the failed LevelPlay view before the Pangle
                    // fallback reuses the same layout.
                    this@IronBannerUtils.llAds.removeAllViews()
                }
                // 加载失败后尝试加载 Pangle Banner
                XFpangle.instance(context).loadPangleBanner(llAds)
            }

            override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                Log.d("Iron", "Banner displayed: $adInfo")
            }

            override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
                Log.d("Iron", "Banner display failed: ${error.getErrorMessage()}")
            }

            override fun onAdClicked(adInfo: LevelPlayAdInfo) {
                Log.d("Iron", "Banner clicked: $adInfo")
            }

            override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
                // 你可以在这里处理折叠动画结束后的回调
            }

            override fun onAdExpanded(adInfo: LevelPlayAdInfo) {}

            override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {}
        })

        // 添加之前清空
        llAds.removeAllViews()

        // 添加 SDK 提供的 BannerAdView
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        llAds.addView(banner, params)

        // 加载广告
        banner!!.loadAd()

    }
}
