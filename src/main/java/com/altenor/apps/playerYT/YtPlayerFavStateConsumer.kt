package com.altenor.apps.playerYT

import com.altenor.apps.model.FeedBean

import io.reactivex.rxjava3.functions.Consumer

/**
 * YtPlayerActivity 收藏状态消费者实现
 * 
 * 功能说明：
 * 1. 根据从收藏数据库中查询到的记录判断视频是否已收藏
 * 2. 根据收藏状态更新UI
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
internal class YtPlayerFavStateConsumer(
    private val activity: YtPlayerActivity
) : Consumer<FeedBean> {
    /**
     * A stored record with a non-empty title counts as favorited; a null or empty title counts as
     * not saved.
     */
    override fun accept(info: FeedBean) {
        val tv = info.title
        // 根据标题是否为空来判断视频是否已收藏
        val hasCollected = !(tv == null || tv!!.isEmpty())
        // 更新收藏按钮的UI状态
        activity.favButtonStatus(hasCollected)
    }
}
