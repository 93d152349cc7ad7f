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

class FeedCallback(
    private val weakAty: Ref.ObjectRef<WeakReference<Activity>>,
    private val aty: FragmentActivity,
    private val it: SingleEmitter<YoutubeFeed>
): Callback<YoutubeFeed> {

    override fun onResponse(call: Call<YoutubeFeed>, response: Response<YoutubeFeed>) {
        // If the activity has been collected or is finishing, the response is dropped and the
        // subscriber receives no signal.
        if (weakAty.element?.get() == null || aty.isFinishing) {
            return
        }

        if (!response.raw().isSuccessful || response.body() == null) {
            // Subscriber errors carry a fixed message. The request URL goes only to logJsonError
            // and the log.
            it.onError(Throwable("No feed data "))

            Common.logJsonError("YoutubeFeed", call.request().url.url().toString())

            Log.i("NetUtils", "No feed data " + call.request().url.url().toString())
        } else {
            it.onSuccess(response.body()!!)
        }
    }

    override fun onFailure(call: Call<YoutubeFeed>, t: Throwable) {
        if (weakAty.element?.get() == null || aty.isFinishing) {
            return
        }
        it.onError(Throwable("Get feed data error"))
        Common.logJsonError("YoutubeFeed", call.request().url.url().toString())
    }

}
