/*
 * Retrofit callback that turns an update-user response into a ResultMessage<User> for an RxJava
 * Single, or fails the Single with the request URL as the message. Nothing is emitted once the
 * weak context reference is empty.
 */
package com.altenor.apps.apis

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.User

import io.reactivex.rxjava3.core.SingleEmitter

import java.lang.ref.WeakReference
import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateUserCallback(
    private val weakApp: Ref.ObjectRef<WeakReference<Context>>,
    private val emitter: SingleEmitter<ResultMessage<User>>
) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        if (weakApp.element?.get() == null) {
            return
        }
        emitter.onError(
            Throwable(
                call.request().url.toUrl().toString()
            )
        )
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (weakApp.element?.get() == null) {
            return
        }
        if (!response.raw().isSuccessful || response.body() == null) {
            emitter.onError(
                Throwable(
                    call.request().url.toUrl().toString()
                )
            )

            // This writes the HTTP reason phrase to standard output, not to the Android log.
            print(response.raw().message)
        } else {
            val jsonProfile =  Gson().toJson(response.body(), LinkedHashMap::class.java)
            // The anonymous TypeToken keeps the User type argument, so Gson builds the nested
            // payload as a User rather than as a map.
            val listType: Type = object : TypeToken<ResultMessage<User>?>() {}.type
            val profile = Gson().fromJson<ResultMessage<User>>(jsonProfile, listType)
            emitter.onSuccess(profile)
        }
    }

}
