/*
 * Fetches the videos related to one video id and hands them back as a new YoutubeFeed through a
 * RelatedVideoListener. getRelated stores the listener and then picks a source: the stream
 * extractor while Global's extractor failure count is below one, otherwise a keyed API request via
 * YouTubeSingleSubscriber, unless Global reports the quota reached, in which case it fails at
 * once. Both sources turn their results into FeedBean items and call onGotRelated or
 * onFailedRelated. An extractor failure raises the shared count, so later calls in the process go
 * to the API.
 */
package com.altenor.apps.model

import android.app.Activity

import androidx.annotation.Keep

import com.altenor.apps.apis.YouTubeSingleSubscriber
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.components.extroctor.RelatedStreamInfo
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.internal.Ref

import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

@Keep
class YoutubeFeed : Serializable {
    var items: MutableList<FeedBean> = ArrayList()
    var pageInfo: PageInfoBean? = null

    /**
     * Holds the running extractor subscription, so a new extractor request can cancel the previous
     * one.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Set only by getRelated; a later call replaces it, so a still-running earlier request reports
     * to the newer listener.
     */
    private var listener: RelatedVideoListener? = null

    interface RelatedVideoListener {
        fun onGotRelated(result: YoutubeFeed)
        fun onFailedRelated(err: String)
    }
    private fun getRelatedByApi(videoId: String, aty: Activity) {
        val bodyParams: HashMap<String, String> = HashMap<String, String>()
        bodyParams["part"] = "snippet"
        bodyParams["key"] = ConfigEntity.apiKey
        bodyParams["maxResults"] = "25"
        bodyParams["type"] = "video"
        bodyParams["videoEmbeddable"] = "true"
        bodyParams["relatedToVideoId"] = videoId
        bodyParams["regionCode"] = Global.regionCode
        // Only a weak reference to the activity is handed on, so the request does not keep the
        // activity alive.
        val actWref = Ref.ObjectRef<WeakReference<Activity?>>()
        actWref.element = WeakReference(aty)
        val single: Single<ArrayList<FeedBean>> = Single.create(
            YouTubeSingleSubscriber(bodyParams, actWref, 1)
        )
        single.subscribe(
            { v ->
                val feed = YoutubeFeed()
                feed.items = v
                listener?.onGotRelated(feed)
            },
            { e ->
                listener?.onFailedRelated(e.message ?: e.toString())
            }
        )
    }
    private fun getRelatedByExtractor(videoId: String) {
        if(searchDisposable != null){
            searchDisposable!!.dispose()
        }
        searchDisposable = ExtractorHelper.getStreamInfo(
            0,  "https://www.youtube.com/watch?v="+videoId,true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: StreamInfo ->
                val feed = YoutubeFeed()
                val relatedStreamsInfo = RelatedStreamInfo.getInfo(result)
                val list = ArrayList<FeedBean>()
                for(info in relatedStreamsInfo!!.relatedItems){
                    // Only StreamInfoItem entries become feed items; other kinds of related items
                    // are skipped.
                    if(info !is StreamInfoItem)continue
                    val feedBean = FeedBean()
                    if(info.thumbnails.size>0) {
                        val thumb = info.thumbnails[0].url
                        // the video id follows the thumbnail host prefix in the url
                        val id = thumb.substring(23,34)
                        feedBean.id = id
                    }
                    feedBean.title = info.name
                    list.add(feedBean)
                }
                feed.items = list
                listener?.onGotRelated(feed)
                // The subscription has finished, so it is disposed to release it.
                if(searchDisposable != null){
                    searchDisposable!!.dispose()
                }
            }, { e: Throwable ->
                Global.instance().extractorFailedCount++
                searchDisposable?.dispose()
                listener?.onFailedRelated(e.message ?: e.toString())
            })
    }
    fun getRelated(videoId: String, context: Activity, myListener: RelatedVideoListener) {
        listener = myListener
        // the extractor is tried first, the api only after it has failed
        if(Global.instance().extractorFailedCount<1) {
            getRelatedByExtractor(videoId)
        }else{
            if(!Global.instance().reachedQuota) {
                getRelatedByApi(videoId,context)
            }else{
                listener?.onFailedRelated("Quota reached and extractor failed!")
            }
        }
    }
}
