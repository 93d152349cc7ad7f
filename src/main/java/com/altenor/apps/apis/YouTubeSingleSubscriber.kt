/*
 * Starts one YouTube request each time the Single is subscribed, choosing the Apis call by classId
 * and passing map to it. The call is enqueued on the shared YouTubeHttpManager Retrofit client.
 * The matching callback later completes the emitter, so subscribe returns before any result
 * arrives.
 */
package com.altenor.apps.apis

import android.content.Context
import com.altenor.apps.model.FeedBean
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class YouTubeSingleSubscriber constructor(private var map: HashMap<String, String>, private var weakApp: Ref.ObjectRef<*>, private var classId: Int) : SingleOnSubscribe<ArrayList<FeedBean>> {

    override fun subscribe(emitter: SingleEmitter<ArrayList<FeedBean>>) {
        // 0 runs a keyword search, anything else loads related videos
        when (classId) {
            0 -> {
                val call = YouTubeHttpManager.getInstance()!!.getRetrofit().create(Apis::class.java).doSearch(map)
                // The cast is unchecked, so weakApp must hold a WeakReference to a Context.
                // Otherwise the callback fails only when it reads element.
                @Suppress("UNCHECKED_CAST")
                call.enqueue(SearchCallback(weakApp as Ref.ObjectRef<WeakReference<Context>>, emitter))
            }
            else -> {
                val call  = YouTubeHttpManager.getInstance()!!.getRetrofit().create(Apis::class.java).getRelatedFromApi(map)
                @Suppress("UNCHECKED_CAST")
                call.enqueue(RelatedVideosCallback(weakApp as Ref.ObjectRef<WeakReference<Context>>, emitter))
            }
        }
    }
}
