/*
 * Wraps the favourites request in an RxJava Single. Subscribing enqueues the call on the shared
 * Retrofit client, and FavCallback turns the response into the Single's success or error.
 */
package com.altenor.apps.apis

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.YoutubeFeed

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.lang.ref.WeakReference

class FavApi {
    companion object {
        @JvmStatic
        fun getFavs(
           ytFeed: YoutubeFeed,
            aty: FragmentActivity,
            email: String
        ): Single<ResultMessage<YoutubeFeed>> {
            // A weak reference lets the pending request avoid keeping the activity alive.
            val weakReference = WeakReference<Context>(aty)
            // The request is sent only when the Single is subscribed, and again on each new
            // subscription.
            return Single.create { emitter: SingleEmitter<ResultMessage<YoutubeFeed>> ->
                DefaultHttpJsonManager.getInstance("")!!.mRetrofit
                    .create(FavService::class.java)
                    .getFavs(email, ytFeed)
                    .enqueue(FavCallback(weakReference, emitter))
            }
        }
    }
}
