/*
 * Routes clicks for several player buttons through one listener type, where the viewId fixed at
 * construction picks the action. The favorite case either asks before removing or saves the
 * current feed bean and lets YtPlayerAddCollectConsumer update the button. The comment case shows
 * an interstitial whose close handler opens the comment screen.
 */
package com.altenor.apps.playerYT

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.freemusic.R

/**
 * YtPlayerActivity 通用点击监听器实现
 * 
 * 功能说明：
 * 1. 统一管理多个按钮的点击事件
 * 2. 通过 viewId 参数区分不同按钮，执行相应的操作
 * 3. 处理收藏、评论、分享、作者页面跳转等功能
 * 
 * 使用场景：
 * - ID 0: 收藏按钮 - 处理收藏/取消收藏操作
 * - ID 1: 分享
 * - ID 2、3: 跳转到作者页面
 * - ID 4: 评论按钮 - 显示广告并跳转到评论页面
 * - 其他ID: 跳转到应用商店
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 * @param viewId 按钮的ID，用于区分不同按钮的点击事件
 */
class YtPlayerClickListener(
    private val activity: YtPlayerActivity,
    private val viewId: Int
): View.OnClickListener {
    override fun onClick(view: View) {
        when (viewId) {
            0 -> {
                // 收藏按钮点击事件
                if (activity.hasSave) {
                    // Nothing happens when no feed bean is loaded; otherwise a Yes/No dialog asks
                    // first, and the removal itself is left to UnAddDialogClickListener.
                    if (activity.curFeedBean != null) {
                        val mb = AlertDialog.Builder(activity)
                        mb.setTitle("Warning")
                        mb.setMessage(activity.getString(R.string.text_cancelfavorite))
                        mb.setPositiveButton("Yes", UnAddDialogClickListener(activity))
                        mb.setNegativeButton(activity.getString(R.string.text_no), UnAddDialogCancelListener())
                        mb.create().show()
                    }
                } else {
                    if (activity.curFeedBean != null) {
                        // A save result of 0 makes YtPlayerAddCollectConsumer show the success
                        // toast and mark the button saved; any other value shows the cancelled
                        // toast. The !! throws if myFavService is still null.
                        activity.myFavService!!.saveItemToJson(activity.curFeedBean!!, 0, null).subscribe(
                            YtPlayerAddCollectConsumer(activity)
                        )
                    }
                }
            }

            1 -> {
                // 分享功能，减少恢复次数后打开分享
                activity.resumeCount -= 1
                MarketUtils.gotoShareApp(activity)
            }

            2 -> {
                // 打开作者页面
                activity.gotoAuthorPage()
            }

            3 -> {
                // 打开作者页面
                activity.gotoAuthorPage()
            }

            4 -> {
                // 评论按钮点击事件
                if (activity.currentInfo != null) {
                    // With currentInfo present, this decrement and the increment below cancel out,
                    // so resumeCount ends unchanged; with currentInfo null only the increment runs
                    // and the count rises by one.
                    activity.resumeCount -= 1
                    // 显示插页广告，广告关闭后跳转到评论页面
                    IronInterstitialUtils.instance.showInterstitialAd(
                        activity,
                        YtPlayerCommentPageAdsListener(activity)
                    )
                }
                activity.resumeCount += 1
            }

            else -> {
                // 默认跳转到应用商店
                MarketUtils.openApplicationMarket(activity)
            }
        }
    }
}
