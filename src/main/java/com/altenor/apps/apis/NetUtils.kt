/*
 * Builds cold RxJava Singles for two network reads: the feed for a path, and the home menu fetched
 * from a backup server. Each Single puts a weak reference to its activity inside a Ref.ObjectRef
 * holder. On every subscription it creates a fresh Retrofit call and enqueues it, so subscribing
 * twice sends two requests. FeedCallback handles the feed result. The menu is parsed inline into
 * MenuEntity items with the same key and config rules MovieConfigCallback applies, keeping only
 * path and title. Callbacks that find the activity gone or finishing return without ending the
 * Single.
 */
package com.altenor.apps.apis

import android.app.Activity
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.ServerDetector
import com.altenor.apps.xuefeng.Global

import io.reactivex.rxjava3.internal.operators.single.SingleCreate

import java.lang.ref.WeakReference
import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetUtils {
    companion object {
        fun getFeed(aty: FragmentActivity, path: String): SingleCreate<YoutubeFeed> {
            // The holder is created once per getFeed call and is shared by every subscription of
            // the returned Single.
            var weakAty = Ref.ObjectRef<WeakReference<Activity>>()
            weakAty.element = WeakReference<Activity>(aty)
            // This lambda runs on each subscribe, not when getFeed is called, and it receives that
            // subscriber's emitter.
            return SingleCreate { it ->
                var videoCall = ServerDetector.getInstance().getRetrofit().create(Apis::class.java).getFeed(path)
                // FeedCallback receives both the holder and the activity, and it terminates this
                // subscriber's emitter.
                videoCall.enqueue(FeedCallback(weakAty, aty, it))
            }
        }

        fun getHomeConfig(aty: FragmentActivity, bakServer: String, menuSuffix: String): SingleCreate<ArrayList<MenuEntity>> {
            var weakAty = Ref.ObjectRef<WeakReference<Activity>>()
            weakAty.element = WeakReference<Activity>(aty)
            return SingleCreate { it ->
                var menuCall = DefaultHttpJsonManager.getInstance(bakServer)!!.mRetrofit!!.create(Apis::class.java).getMenu(menuSuffix)
                menuCall.enqueue(object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        if (weakAty.element?.get() == null || aty.isFinishing) {
                            return
                        }
                        // The error message is only the request URL; the cause t is not forwarded.
                        it.onError(Throwable(call.request().url.toUrl().toString()))
                    }

                    override fun onResponse(
                        call: Call<Any>,
                        response: Response<Any>
                    ) {
                        if (weakAty.element?.get() == null || aty.isFinishing) {
                            return
                        }
                        // The list starts empty, so a response with no keys still succeeds with an
                        // empty list.
                        var menuList = ArrayList<MenuEntity>()
                        if (response.raw().isSuccessful && response.body() != null) {
                            // There are two checks. A non-2xx code or an empty body goes to the
                            // outer else, and a 2xx code other than 200 reaches the inner else;
                            // both end in onError.
                            if (response.raw().code == 200) {
                                try {
                                    Log.e("NetUtils", "获取到menu, 准备解析")
                                    // The untyped body is turned back into JSON and parsed, so
                                    // each top-level key can be read as a JsonArray.
                                    val jsonObj: JsonObject = JsonParser().parse(
                                        Gson().toJson(
                                            response.body()
                                        )
                                    ).asJsonObject
                                    if (jsonObj != null) {
                                        // Entries are added in key order, and duplicate paths are
                                        // not merged, so two keys with the same path give two menu
                                        // items.
                                        for (key in jsonObj.keySet()) {
                                            var allowed: List<String>? = null
                                            var blocked: List<String>? = null
                                            var blockedLang: List<String>? = null
                                            var allowedLang: List<String>? = null
                                            var showInDays = 0
                                            // With an empty array, every filter stays null and
                                            // showInDays stays 0.
                                            if (jsonObj.getAsJsonArray(key).size() > 0) {
                                                val listType: Type = object : TypeToken<ArrayList<String>>() {}.getType()
                                                val google = Gson()
                                                val config: JsonElement =
                                                    jsonObj.getAsJsonArray(key).get(0)
                                                if (config.asJsonObject.has("allowed")) {
                                                    allowed = google.fromJson<List<String>>(
                                                        google.toJson(
                                                            config.asJsonObject.get("allowed")
                                                        ), listType
                                                    )
                                                }
                                                if (config.asJsonObject.has("blocked")) {
                                                    blocked = google.fromJson<List<String>>(
                                                        google.toJson(
                                                            config.asJsonObject.get("blocked")
                                                        ), listType
                                                    )
                                                }
                                                if (config.asJsonObject.has("blockedLang")) {
                                                    blockedLang = google.fromJson<List<String>>(
                                                        google.toJson(
                                                            config.asJsonObject.get("blockedLang")
                                                        ), listType
                                                    )
                                                }
                                                if (config.asJsonObject.has("allowedLang")) {
                                                    allowedLang = google.fromJson<List<String>>(
                                                        google.toJson(
                                                            config.asJsonObject.get("allowedLang")
                                                        ), listType
                                                    )
                                                }
                                                if (config.asJsonObject.has("showInDays")) {
                                                    showInDays =
                                                        config.asJsonObject.get("showInDays").asInt
                                                }
                                                // ytPlayer and cellShape are stored on
                                                // Global.instance(), not on the menu item. Each key
                                                // that carries them overwrites the previous value,
                                                // whether or not that entry is shown.
                                                if (config.asJsonObject.has("ytPlayer")) {
                                                    Global.instance().ytPlayer =
                                                        config.asJsonObject.get("ytPlayer").asBoolean
                                                }
                                                if (config.asJsonObject.has("cellShape")) {
                                                    Global.instance().cellShape =
                                                        config.asJsonObject.get("cellShape").asString
                                                }
                                            }
                                            // key format: path|title, title falls back to path when empty
                                            val keys = key!!.split("|")
                                            val path = keys[0]
                                            // A key with no "|" splits into one part, so keys[1]
                                            // throws and the whole menu rejects through the catch.
                                            // For example, "news|Headlines" gives path "news" and
                                            // title "Headlines", and "a|b|c" ignores "c".
                                            val title = if (keys[1].isNotEmpty()) keys[1] else keys[0]

                                            // shouldShow gets the five parsed values; any setting
                                            // missing from the config is passed as null or 0.
                                            if (Common.shouldShow(allowed, blocked, showInDays, allowedLang, blockedLang)) {
                                                val item = MenuEntity(path, title)
                                                menuList.add(item)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // After this onError, execution continues to the onSuccess
                                    // below. The emitter delivers only its first terminal signal,
                                    // so subscribers see the error.
                                    it.onError(Throwable(call.request().url.toUrl().toString()))
                                }

                                Log.e("NetUtils", "获取到menu, 解析完成")
                                // This is reached both after a full parse and after the catch. In
                                // the normal case it emits every entry that passed shouldShow,
                                // which may be an empty list.
                                it.onSuccess(menuList)
                            } else {
                                it.onError(Throwable(call.request().url.toUrl().toString()))
                            }
                        } else {
                            it.onError(Throwable(call.request().url.toUrl().toString()))
                            // A second Throwable is built only to print its string form, which is
                            // the class name followed by the URL.
                            Log.i("NetUtils", "No menu data " + Throwable(call.request().url.toUrl().toString()))
                        }
                    }
                })
            }

        }
    }
}
