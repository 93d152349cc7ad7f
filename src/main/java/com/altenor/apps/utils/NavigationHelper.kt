package com.altenor.apps.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.UgcActivity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import kotlin.math.max
import kotlin.math.min

object NavigationHelper {

    /**
     * UGC 영상 재생 시 인터스티셜 광고를 표시하고 플레이어를 엽니다.
     */
    fun gotoUGCPlayer(i: Int, context: FragmentActivity, list: ArrayList<FeedBean>) {
        val ins = IronInterstitialUtils.instance
        android.util.Log.d("NavigationHelper", "gotoUGCPlayer - readyToShow: ${ins.readyToShow}")

        if (ins.readyToShow) {
            android.util.Log.d("NavigationHelper", "✅ Attempting to show interstitial ad")
            ins.showInterstitialAd(context, object : IronInterstitialUtils.InterAdsListener {
                override fun onAdClosed() {
                    android.util.Log.d("NavigationHelper", "onAdClosed - opening player")
                    openPlayer(context, list, i)
                }

                override fun onShowing() {
                    // 광고 표시 시작 시 추가 동작이 필요할 경우 구현
                }
            })
        } else {
            android.util.Log.d("NavigationHelper", "❌ Ad not ready, opening player directly")
            // If it's not ready, we just open the player.
            openPlayer(context, list, i)
        }
    }

    /**
     * The player the menu/category config chose (Global.ytPlayer): the YouTube player, or the
     * ExoPlayer-based UgcActivity with the same extras.
     */
    private fun openPlayer(context: FragmentActivity, list: ArrayList<FeedBean>, i: Int) {
        if (Global.instance().ytPlayer) {
            openYTPlayerWithId(context, list[i].id, list, i)
        } else {
            openYTPlayerWithId(context, list[i].id, list, i, Intent(context, UgcActivity::class.java))
        }
    }

    /** Opens the player screen (the YouTube player unless another intent is given) on item i. */
    fun openYTPlayerWithId(context: Context, videoId: String, relatedList: ArrayList<FeedBean>, i: Int,
                           intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.packageName + "altenor://ytplayer"))) {
        var link = "https://www.youtube.com/watch?v=#"
        link = link.replace("#", videoId)
        intent.putExtra("url", link)

        var clickedItem = relatedList[i]
        var truncatedList = relatedList
        var clickedIndex = i

        if (relatedList.size > 30) {
            val rangeStart = max(i - 10, 0)
            val rangeEnd = min(i + 10, relatedList.size)
            truncatedList = ArrayList()
            truncatedList.addAll(relatedList.subList(rangeStart, rangeEnd))
            clickedIndex = truncatedList.indexOf(clickedItem)
        }

        intent.putExtra("relatedList", truncatedList)
        intent.putExtra("position", clickedIndex)
        context.startActivity(intent)
    }
}
