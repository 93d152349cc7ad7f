package com.altenor.apps.playerYT

import android.view.View

import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils

/**
 * YtPlayerActivity 推荐视频插页广告监听器实现
 * 
 * 功能说明：
 * 1. 监听推荐视频点击后的插页广告事件
 * 2. 广告关闭后播放选中的推荐视频
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 * @param item 被点击的推荐视频的 View 引用，其 tag 为视频在推荐列表中的序号
 */
class YtPlayerRecomAdsListener(
    private val activity: YtPlayerActivity,
    private val item: View
) : IronInterstitialUtils.InterAdsListener {
    override fun onShowing() {
        // 播放在广告关闭后进行
    }

    /**
     * The tag holds the row's index in recomStreamVideos, so playback starts at that position in
     * the recommended list.
     */
    override  fun onAdClosed() {
        // 广告关闭后，播放选中的推荐视频
        activity.playYouTubeVideo(
            activity.recomStreamVideos!!,
            item.tag as Int, true
        )
    }
}
