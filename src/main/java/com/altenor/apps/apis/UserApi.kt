/*
 * Wraps the update-user call in a cold Single that enqueues a new request on every subscription
 * and lets UpdateUserCallback finish it.
 */
package com.altenor.apps.apis

import android.app.Activity
import android.content.Context

import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.User
import com.altenor.apps.utils.ServerDetector

import io.reactivex.rxjava3.internal.operators.single.SingleCreate

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

class UserApi {
    companion object {
         fun updateUser(user: User, aty: Activity): SingleCreate<ResultMessage<User>> {
            var weakApp = Ref.ObjectRef<WeakReference<Context>>()
            // Only a weak reference to the activity reaches the callback, which drops the result
            // once that reference is cleared.
            weakApp.element = WeakReference<Context>(aty)
            return SingleCreate { it ->
                val userCall = ServerDetector.getInstance().getRetrofit().create(Apis::class.java).updateUser(user)
                userCall.enqueue(UpdateUserCallback(weakApp, it))
            }

        }
    }
}
