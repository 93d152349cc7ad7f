package com.altenor.apps.playerYT

import io.reactivex.rxjava3.functions.Consumer

/**
 * YtPlayerActivity 推荐视频整数值消费者实现（只存首个）
 * 
 * 功能说明：
 * 1. 处理保存推荐视频到猜测列表后的回调（无操作）
 * 
 * 使用场景：
 * - 当猜测列表不为空时，保存推荐视频后的回调
 * - 只在第一个推荐视频（index == 0）时保存
 * 
 * 与 YtPlayerGuessSaveAllConsumer 的区别：
 * - 本类用于列表不为空的情况
 * - 另一个用于列表为空的情况
 */
internal object YtPlayerGuessSaveFirstConsumer : Consumer<Int> {
    /**
     * Like its twin, it ignores the result; it is used for the single save made when the guess list
     * already has items.
     */
    override fun accept(value: Int) {
        // 空操作，不需要处理
    }
}
