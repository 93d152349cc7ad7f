package com.altenor.apps.playerYT

import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.LocalNotify

/**
 * YtPlayerActivity 历史记录延迟任务 Runnable 实现
 * 
 * 功能说明：
 * 1. 发送本地通知提醒用户返回应用
 * 2. 检查应用状态，避免在不必要的情况下发送通知
 * 
 * 通知条件：
 * - 存在最后播放的视频ID（历史记录存在）
 * - Activity 未被销毁
 * - 当前没有视频正在播放
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
class YtPlayerHistoryRunnable(
    private val activity: YtPlayerActivity
) : Runnable {
    /**
     * A notification is sent only when a last played video id is stored, the activity is not
     * destroyed and nothing is playing; otherwise the run does nothing.
     */
    override fun run() {
        // 检查历史记录是否存在
        val historyExists = activity.myHelper.loadStringData("lastPlayedVideoId") != null
        
        if (historyExists) {
            // 进一步检查：Activity 是否仍然活跃
            if (!activity.isDestroyed) {
                // 检查：当前是否有视频正在播放
                if (!Global.instance().isPlaying) {
                    // 发送本地通知，提醒用户返回应用继续播放
                    LocalNotify().sendLocalNotify(activity)
                }
            }
        }
    }
}
