/*
 * Turns a fetched PlaylistInfo into at most 50 FeedBean items and decides how they reach the
 * search fragment. With region detection off, or after more than one extractor failure, the list
 * is stored and delivered here. Once the quota flag is set, only the first item is kept. Otherwise
 * ServerDetector checks the list, and ListLoadedConsumer or QuotaErrorConsumer finishes the job.
 * Each path delivers only if the ad has already closed, which pairs with
 * ListIdAdListener.onAdClosed.
 */
package com.altenor.apps.xuefeng

import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.utils.ServerDetector
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import java.util.ArrayList
import org.schabi.newpipe.extractor.playlist.PlaylistInfo

object PlaylistInfoConsumer : io.reactivex.rxjava3.functions.Consumer<Any> {
    override fun accept(o: Any) {
        val playlistInfo = o as PlaylistInfo
        val feedList = ArrayList<FeedBean>()
        for (streamInfo in playlistInfo.relatedItems) {
            if (streamInfo != null) {
                val feedBean = FeedBean()
                // The id is the text after the last "v=", so ".../watch?v=abc" gives "abc". A url
                // without "v=" keeps the whole url.
                val split = streamInfo.url.split("v=")
                feedBean.id = split.last()
                feedBean.title = streamInfo.name
                val statisticsNoShow = StatisticsNoShow()
                statisticsNoShow.viewCount = streamInfo.viewCount.toDouble()
                // The division is done on whole numbers before the conversion, so 185 seconds
                // gives 3.0 minutes.
                statisticsNoShow.duration = (streamInfo.duration / 60).toDouble()
                feedBean.statisticsNoShow = statisticsNoShow
                feedList.add(feedBean)
            }

            // Checked after each item, so the loop stops once 50 entries are kept.
            if (feedList.size == 50) break
        }

        if (PlayListItems.regionDetect) {
            if (Global.instance().extractorFailedCount > 1) {
                PlayListItems.selectedData = feedList
                if (PlayListItems.adClosed) PlayListItems.listener?.onGotItems(feedList)
                return
            }
            if (Global.instance().reachedQuota) {
                // Once quota is reached, only the first new item is kept as the selection. An
                // empty feedList selects nothing, and nothing is handed on.
                val data = ArrayList<FeedBean>()
                data.addAll(feedList.take(1))
                PlayListItems.selectedData = data
                if (PlayListItems.adClosed && data.isNotEmpty()) PlayListItems.listener?.onGotItems(PlayListItems.selectedData!!)
                return
            }
            // Disposing the previous detection stops an older result from overwriting the
            // selection of a newer request.
            PlayListItems.dataDisposable?.dispose()
            val observer = ConsumerSingleObserver(ListLoadedConsumer, QuotaErrorConsumer(feedList))
            ServerDetector
                .detectInfo(PlayListItems.aty!!, feedList)
                .subscribe(observer)
            // Kept so that the next playlist load can dispose it.
            PlayListItems.dataDisposable = observer
        } else {
            PlayListItems.selectedData = feedList
            if (PlayListItems.adClosed) PlayListItems.listener?.onGotItems(feedList)
        }
    }
}
