package com.altenor.apps.apis

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import io.reactivex.rxjava3.core.SingleEmitter
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Builds FeedBeans from a video details response and keeps only those Common.shouldShow accepts.
 * beans holds the earlier results, whose titles are copied over by id.
 */
class FeedCallback(private val weakApp: Ref.ObjectRef<WeakReference<Context>>, private val emitter: SingleEmitter<ArrayList<FeedBean>>, private val beans: ArrayList<FeedBean>) : Callback<Any> {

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
        @Suppress("UNCHECKED_CAST")
        val resultMap = response.body() as LinkedTreeMap<String, Any>
        // Nothing here catches a missing items list or a wrongly typed field, so either one throws
        // out of onResponse instead of emitting.
        @Suppress("UNCHECKED_CAST")
        val items = resultMap["items"] as ArrayList<LinkedTreeMap<String, Any>>
        val feedBeans = ArrayList<FeedBean>()
        for (i in items) {
            @Suppress("UNCHECKED_CAST")
            val contentDetails = i["contentDetails"] as LinkedTreeMap<String, Any>
            val bean = FeedBean()
            bean.id = i["id"] as String
            // regionRestriction is optional, and blocked and allowed are set only when present.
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
                // If several earlier beans share this id, the last one's title wins. With no match
                // the title is left unset.
                if (v.id == bean.id) {
                    bean.title = v.title
                }
            }
            // Visibility depends only on the allowed and blocked lists, since the remaining
            // arguments are fixed.
            val shouldShow = Common.shouldShow(bean.allowed, bean.blocked, 0, null, null)
            if (shouldShow)
                feedBeans.add(bean)
        }
        // An empty result still completes as a success.
        emitter.onSuccess(feedBeans)
    }
}
