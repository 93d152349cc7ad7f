/*
 * Parses a Gson map response of related videos into FeedBean items and completes an RxJava Single
 * with them. Both callbacks first check the weak Context held in the shared reference holder. Once
 * that Context has been collected, they return without emitting. A failed call, a non-2xx status
 * or a null body ends the Single with an error whose message is the request URL.
 */
package com.altenor.apps.apis

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.altenor.apps.model.FeedBean
import io.reactivex.rxjava3.core.SingleEmitter
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.util.ArrayList

class RelatedVideosCallback(private val weakApp: Ref.ObjectRef<WeakReference<Context>>, private val emitter: SingleEmitter<ArrayList<FeedBean>>) : Callback<Any> {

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
        val beans = ArrayList<FeedBean>()
        // Each element of items must hold a snippet map with a String title and an id map with a
        // String videoId. A missing or differently typed field throws and is caught below.
        try {
            @Suppress("UNCHECKED_CAST")
            for (map in resultMap["items"] as ArrayList<LinkedTreeMap<String, Any>>) {
                @Suppress("UNCHECKED_CAST")
                val snippet  = map["snippet"] as LinkedTreeMap<String, Any>
                val bean = FeedBean()
                bean.title = snippet["title"] as String
                @Suppress("UNCHECKED_CAST")
                val id = map["id"] as LinkedTreeMap<String, Any>
                bean.id = id["videoId"] as String
                // Items whose title contains private or deleted are dropped. So five items with
                // one such title emit a list of four.
                if (!bean.title!!.contains("private") && !bean.title!!.contains("deleted"))
                    beans.add(bean)
            }
        } catch (e: Exception) {
            // An item that fails to parse fails the request instead of a cut list passing as success.
            emitter.onError(Throwable(e.message))
            return
        }
        emitter.onSuccess(beans)
    }
}
