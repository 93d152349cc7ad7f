package com.altenor.apps.playerYT

import android.view.View

import io.reactivex.rxjava3.functions.Consumer

/**
 * YtPlayerActivity 视频信息加载错误消费者实现
 * 
 * 功能说明：
 * 1. 处理视频信息加载失败的情况
 * 2. 更新提取器失败计数
 * 3. 隐藏评论区域（因为无法获取视频信息）
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
internal class YtPlayerDisplayInfoErrorConsumer(
    private val activity: YtPlayerActivity
) : Consumer<Throwable> {
    /**
     * Only the failure count and the comments view change; the loading animation and the other
     * views stay as they were.
     */
    override fun accept(throwable: Throwable) {
        // 增加提取器失败计数
        activity.myGlobal.extractorFailedCount++
        // 隐藏评论区域，因为无法获取视频信息
        activity.binding.tvComments.visibility = View.GONE
    }
}
