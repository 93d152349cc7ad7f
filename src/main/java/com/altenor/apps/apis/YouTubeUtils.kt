package com.altenor.apps.apis

import android.app.Activity
import android.content.Context

import com.altenor.apps.model.FeedBean

import io.reactivex.rxjava3.core.Single

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

class YouTubeUtils {
    companion object {
        /**
         * Runs a YouTube Data API search with the given query parameters and waits for its videos,
         * so it must be called off the main thread. A failed request (quota, network) is thrown.
         * With no activity, or once it is gone, nothing is searched and the list is empty.
         */
        @JvmStatic
        fun searchAll(activity: Activity?, params: HashMap<String, String>): ArrayList<FeedBean> {
            if (activity == null) return ArrayList()
            val weakApp = Ref.ObjectRef<WeakReference<Context>>()
            weakApp.element = WeakReference(activity)
            // SearchCallback never completes once the activity is collected: the timeout ends the
            // wait then.
            return Single.create(YouTubeSingleSubscriber(params, weakApp, 0))
                .timeout(60, TimeUnit.SECONDS)
                .onErrorResumeNext { e -> if (weakApp.element.get() == null) Single.just(ArrayList<FeedBean>()) else Single.error(e) }
                .blockingGet()
        }
    }
}
