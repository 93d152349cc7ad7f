/*
 * Retrofit callback that completes a Single for the favourites request. It converts the untyped
 * response body into ResultMessage<YoutubeFeed>. It signals an error, with the request URL as its
 * message, on failure or on an unsuccessful response. If the weakly held context has been
 * collected, it returns without signalling anything, so the subscriber receives neither success
 * nor error.
 */
package com.altenor.apps.apis

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.YoutubeFeed

import io.reactivex.rxjava3.core.SingleEmitter

import java.lang.ref.WeakReference

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavCallback(
    private val weakContext: WeakReference<Context>,
    private val emitter: SingleEmitter<ResultMessage<YoutubeFeed>>
) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        if (weakContext.get() == null) return else {
            val excep = Throwable(call.request().url.toUrl().toString())
            emitter.onError(excep)
        }
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (weakContext.get() == null) return
        val rawResponse = response.raw()
        // Success needs both a 2xx status and a non-null body. Anything else goes to the error
        // branch.
        if (rawResponse.isSuccessful && response.body() != null) {
            val json1 = Gson()
            // The body arrives as an untyped Gson structure, so it is serialized back to JSON and
            // then parsed with a TypeToken. This recovers the generic ResultMessage<YoutubeFeed>
            // type.
            val jsonString = json1.toJson(response.body(), LinkedHashMap::class.java)
            val json2 = Gson()
            val type = object : TypeToken<ResultMessage<YoutubeFeed>>() {}.type
            val ret = json2.fromJson<ResultMessage<YoutubeFeed>>(jsonString, type)
            emitter.onSuccess(ret)
        } else {
            val excep = Throwable(call.request().url.toUrl().toString())
            emitter.onError(excep)
                System.out.print(rawResponse.message)

        }
    }
}
