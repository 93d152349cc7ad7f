/*
 * Waits for the interstitial started by the comment button to close, then starts a view intent
 * built from the package name joined to the comment text, carrying the current video's id and
 * title.
 */
package com.altenor.apps.playerYT

import android.content.Intent
import android.net.Uri

import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils

/**
 * YtPlayerActivity 评论页面插页广告监听器实现
 * 
 * 功能说明：
 * 1. 监听评论按钮点击后的插页广告事件
 * 2. 广告关闭后跳转到评论页面
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
class YtPlayerCommentPageAdsListener(private val activity: YtPlayerActivity) :
    IronInterstitialUtils.InterAdsListener {
    override fun onShowing() {
        // 跳转在广告关闭后进行
    }

    override fun onAdClosed() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(activity.applicationContext.getPackageName() + "altenor://comment")
        )
        // Without currentInfo the intent is started with no extras.
        if (activity.currentInfo != null) {
            intent.putExtra("videoId", activity.currentInfo!!.id)
            intent.putExtra("title", activity.currentInfo?.name)
        }
        activity.startActivity(intent)
    }
}
