package com.altenor.apps.playerYT

import io.reactivex.rxjava3.functions.Consumer

/**
 * YtPlayerActivity 推荐视频整数值消费者实现（全部保存）
 * 
 * 功能说明：
 * 1. 处理保存推荐视频到猜测列表后的回调（无操作）
 * 
 * 使用场景：
 * - 当猜测列表为空时，保存推荐视频后的回调
 */
object YtPlayerGuessSaveAllConsumer : Consumer<Int> {
    /**
     * The save result is not used; this consumer only completes the subscribe call.
     */
    override fun accept(value: Int) {
        // 空操作，不需要处理
    }
}
