/*
 * Retrofit callbacks that finish RxJava Single emitters. FeedCallback passes a feed body through
 * unchanged, while VideoDetailsCallback turns a loosely typed map of video items into a FeedBean
 * list filtered by Common.shouldShow. Both callbacks first check a weak reference to the screen or
 * context. When it is gone they return without calling the emitter, so that Single is left with no
 * result.
 */
package com.altenor.apps.apis

import android.app.Activity
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common

import io.reactivex.rxjava3.core.SingleEmitter

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.altenor.apps.model.FeedBean
import java.util.ArrayList

class FeedCallback(
    private val weakAty: Ref.ObjectRef<WeakReference<Activity>>,
    private val aty: FragmentActivity,
    private val emitter: SingleEmitter<YoutubeFeed>
): Callback<YoutubeFeed> {

    override fun onResponse(call: Call<YoutubeFeed>, response: Response<YoutubeFeed>) {
        // Both checks are needed because an activity can still be reachable while it is finishing;
        // in either case the result is dropped.
        if (weakAty.element?.get() == null || aty.isFinishing) {
            return
        }

        // isSuccessful accepts any 2xx code, and a 2xx response with no parsed body is treated the
        // same as an HTTP error.
        if (!response.raw().isSuccessful || response.body() == null) {
            emitter.onError(Throwable("No feed data "))

            Common.logJsonError("YoutubeFeed", call.request().url.toUrl().toString())

            Log.i("NetUtils", "No feed data " + call.request().url.toUrl().toString())
        } else {
            emitter.onSuccess(response.body()!!)
        }
    }

    override fun onFailure(call: Call<YoutubeFeed>, t: Throwable) {
        if (weakAty.element?.get() == null || aty.isFinishing) {
            return
        }
        // The transport throwable t is not passed on, so subscribers only see this fixed message.
        emitter.onError(Throwable("Get feed data error"))
        Common.logJsonError("YoutubeFeed", call.request().url.toUrl().toString())
    }

}

class VideoDetailsCallback(private val weakApp: Ref.ObjectRef<WeakReference<Context>>, private val emitter: SingleEmitter<ArrayList<FeedBean>>, private val beans: ArrayList<FeedBean>) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        if (weakApp.element.get() == null)
            return
        emitter.onError(Throwable(call.request().url.toUrl().toString()))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (weakApp.element.get() == null)
            return
        if (!response.raw().isSuccessful || response.body() == null) {
            emitter.onError(Throwable(call.request().url.toUrl().toString()))
            return
        }
        // The untyped body is cast as Gson LinkedTreeMaps, so each nested object and array is
        // reached by key and cast again.
        @Suppress("UNCHECKED_CAST")
        val resultMap = response.body() as LinkedTreeMap<String, Any>
        @Suppress("UNCHECKED_CAST")
        val items = resultMap["items"] as ArrayList<LinkedTreeMap<String, Any>>
        val feedBeans = ArrayList<FeedBean>()
        for (i in items) {
            @Suppress("UNCHECKED_CAST")
            val contentDetails = i["contentDetails"] as LinkedTreeMap<String, Any>
            val bean = FeedBean()
            bean.id = i["id"] as String
            if (contentDetails["regionRestriction"] != null) {
                @Suppress("UNCHECKED_CAST")
                val regionRestriction = contentDetails["regionRestriction"] as LinkedTreeMap<String, Any>
                @Suppress("UNCHECKED_CAST")
                if (regionRestriction["blocked"] != null)
                    bean.blocked = regionRestriction["blocked"] as ArrayList<String>?
                @Suppress("UNCHECKED_CAST")
                if (regionRestriction["allowed"] != null)
                    bean.allowed = regionRestriction["allowed"] as ArrayList<String>?
            }
            // take the title from the matching bean of the earlier request
            for (v in beans) {
                // Every bean in the earlier list is checked, so if that list repeats an id the
                // last match's title wins. An id with no match keeps FeedBean's default title.
                if (v.id == bean.id) {
                    bean.title = v.title
                }
            }
            // Only the region lists vary here. showInDays is 0 and both language lists are null,
            // the same values MovieConfigCallback uses when a config omits them.
            val shouldShow = Common.shouldShow(bean.allowed, bean.blocked, 0, null, null)
            if (shouldShow)
                feedBeans.add(bean)
        }
        emitter.onSuccess(feedBeans)
    }
}
