/*
 * Turns a category-config response into an ordered map from path to MovieConfig and passes it to
 * the Single emitter. The body is re-serialized with Gson and parsed into a JsonObject whose keys
 * have the form path|title and whose values are arrays. Only the first element of each array is
 * read, for the region and language lists, showInDays, cellShape and columns. Common.shouldShow
 * decides which entries are kept. Only a transport failure ends in onError; a bad HTTP status or a
 * parse error still ends in onSuccess, with an empty or partly filled map.
 */
package com.altenor.apps.apis

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global

import io.reactivex.rxjava3.core.SingleEmitter

import java.lang.ref.WeakReference
import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MovieConfigCallback(
    private val weakAty: Ref.ObjectRef<WeakReference<Activity>>,
    private val aty: FragmentActivity,
    private val emitter: SingleEmitter<HashMap<String, MovieConfig>>
) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {

        if (weakAty.element?.get() == null || aty.isFinishing) {
            return
        }

        // LinkedHashMap keeps the JSON key order. If two keys share a path, the later one replaces
        // the value, but the entry stays in the first key's position.
        val map = LinkedHashMap<String, MovieConfig>()
        // Only exactly 200 counts here, so any other 2xx code is logged and answered with an empty
        // map.
        if (response.raw().code == 200 && response.body() != null) {
            try {
                val jsonObj = JsonParser().parse(Gson().toJson(
                    response.body()
                )).asJsonObject
                if (jsonObj != null) {
                    for (key in jsonObj.keySet()) {
                        var allowed: List<String>? = null
                        var blocked: List<String>? = null
                        var blockedLang: List<String>? = null
                        var allowedLang: List<String>? = null
                        var showInDays = 0
                        var cellShape = Common.cellShapeNormal
                        var columns = 1
                        // An empty array leaves every setting at its default: no lists, showInDays
                        // 0, the normal cell shape and one column.
                        if (jsonObj.getAsJsonArray(key).size() > 0) {
                            val listType: Type =
                                object : TypeToken<ArrayList<String>>() {}.type
                            val google = Gson()
                            val config = jsonObj.getAsJsonArray(key)[0]
                            if (config.asJsonObject.has("allowed")) {
                                allowed = google.fromJson(
                                    google.toJson(config.asJsonObject["allowed"]),
                                    listType
                                )
                            }
                            if (config.asJsonObject.has("blocked")) {
                                blocked = google.fromJson(
                                    google.toJson(config.asJsonObject["blocked"]),
                                    listType
                                )
                            }
                            if (config.asJsonObject.has("cellShape")) {
                                cellShape = config.asJsonObject["cellShape"].asString
                            }
                            if (config.asJsonObject.has("columns")) {
                                columns = config.asJsonObject["columns"].asInt
                            }
                            if (config.asJsonObject.has("blockedLang")) {
                                blockedLang = google.fromJson(
                                    google.toJson(config.asJsonObject["blockedLang"]),
                                    listType
                                )
                            }
                            if (config.asJsonObject.has("allowedLang")) {
                                allowedLang = google.fromJson(
                                    google.toJson(config.asJsonObject["allowedLang"]),
                                    listType
                                )
                            }
                            if (config.asJsonObject.has("showInDays")) {
                                showInDays = config.asJsonObject["showInDays"].asInt
                            }
                            if (config.asJsonObject.has("ytPlayer")) {
                                // This is written to global state while scanning, before the entry
                                // is filtered, so the last key that carries ytPlayer sets the
                                // value even if its category is hidden.
                                Global.instance().ytPlayer = config.asJsonObject["ytPlayer"].asBoolean
                            }
                        }

                        // key format: path|title, title falls back to path when empty
                        val keys = key!!.split("|")
                        // A key with no "|" throws here; the catch logs it, and the map filled by
                        // earlier keys is still emitted. For example, "movies|" gives "movies" as
                        // both path and title.
                        val title = if (keys[1].isNotEmpty()) keys[1] else keys[0]
                        val path = keys[0]
                        val menuCategory = MovieConfig(cellShape, title, path, columns)
                        if (Common.shouldShow(allowed, blocked, showInDays, allowedLang, blockedLang)) {
                            map[path] = menuCategory
                        }
                    }
                }
            } catch (e: Exception) {
                // This also catches a value that is not an array, or a field of the wrong type,
                // which stops the loop at that key.
                Common.logJsonError("Category", call.request().url.toUrl().toString())
            }
        } else {
            Common.logJsonError("Category", call.request().url.toUrl().toString())
        }
        emitter.onSuccess(map)
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        if (weakAty.element?.get() == null || aty.isFinishing) {
            return
        }
        emitter.onError(Throwable("Get Category data error"))
        Common.logJsonError("Category", call.request().url.toUrl().toString())
    }

}
