package com.altenor.apps.playerYT

import android.util.Log

import androidx.activity.OnBackPressedCallback

import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.pangle.XFpangle

/**
 * YtPlayerActivity 返回键回调的 Lambda 实现
 * 
 * 功能说明：
 * 1. 处理用户按下返回键的事件
 * 2. 保存当前视频到历史记录
 * 3. 记录调试日志，输出插页广告展示条件的检查结果
 * 4. 关闭当前 Activity，返回上一页
 * 
 * 插页广告控制说明：
 * - IronInterstitialUtils.instance.readyToShow: 插页广告准备就绪状态
 * - XFpangle.instance(this).openAd: Pangle开屏广告对象
 * - Global.NoOfPlayedVideo: 已播放视频数量
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
class YtPlayerBackPressedLambda(
    private val activity: YtPlayerActivity
) : Function1<OnBackPressedCallback, Unit> {

    /**
     * History is saved before finish(), and every back press ends the activity this way; the
     * callback argument is never used.
     */
    override fun invoke(callback: OnBackPressedCallback) {
        // 保存当前视频到历史记录
        activity.saveToHistory()

        // 获取已播放视频数量，用于插页广告展示条件判断
        val noPlayedCount = Global.instance().NoOfPlayedVideo

        // 检查 Pangle 开屏广告对象是否可用
        val hasPangleAd = XFpangle.instance(activity).openAd != null

        // 输出插页广告展示条件的检查结果到 Logcat
        Log.d("YtPlayerActivity", "BackPressed - Checking interstitial conditions:")
        // The "need" hints are only log text; nothing here compares these values or shows an
        // interstitial.
        Log.d("YtPlayerActivity", "  - NoOfPlayedVideo: $noPlayedCount (need > 1)")
        Log.d("YtPlayerActivity", "  - Pangle openAd exists: $hasPangleAd (need false)")
        Log.d("YtPlayerActivity", "  - readyToShow: ${IronInterstitialUtils.instance.readyToShow}")

        // 关闭当前 Activity
        activity.finish()
    }
}
