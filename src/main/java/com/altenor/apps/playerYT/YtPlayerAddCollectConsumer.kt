package com.altenor.apps.playerYT

import android.widget.Toast

import com.altenor.freemusic.R

import io.reactivex.rxjava3.functions.Consumer

/**
 * YtPlayerActivity 收藏操作返回结果消费者实现
 * 
 * 功能说明：
 * 1. 处理收藏/取消收藏操作的返回结果
 * 2. 根据返回码显示相应的提示信息
 * 3. 更新收藏按钮的状态（已收藏/未收藏）
 * 
 * 返回结果说明：
 * - 0: 收藏成功
 * - 其他值: 收藏已取消
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
internal class YtPlayerAddCollectConsumer(
    private val activity: YtPlayerActivity
) : Consumer<Int> {
    /**
     * Only 0 counts as saved; any other code shows the cancelled toast and marks the button
     * unsaved, so the toast and the button always agree.
     */
    override fun accept(integer: Int) {
        // 根据返回码显示相应的提示信息
        if (integer == 0) {
            // 返回码为 0，表示收藏成功
            Toast.makeText(activity, activity.getString(R.string.text_favsuccess), Toast.LENGTH_SHORT).show()
        } else {
            // 其他返回码，表示收藏已取消
            Toast.makeText(activity, activity.getString(R.string.text_favcancelled), Toast.LENGTH_SHORT).show()
        }
        // 更新收藏按钮的状态
        // integer == 0 表示已收藏，integer != 0 表示未收藏
        activity.favButtonStatus(integer == 0)
    }
}
