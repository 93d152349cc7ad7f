package com.altenor.apps.apis

import com.altenor.apps.model.User
import com.altenor.apps.model.YoutubeFeed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Requests of the app's own server (base: Global.curServer + Common.rootfolder + ConfigEntity.app)
 * and of the YouTube Data API (base of YouTubeHttpManager).
 */
interface Apis {
    /** Menu: an object keyed "path|title", each value an array of one config. */
    @GET("menu{suffix}.json")
    fun getMenu(@Path("suffix") suffix: String): Call<Any>

    /** Categories of a menu path: an object keyed "path|title", as the menu. */
    @GET("{path}.json")
    fun getCategory(@Path(value = "path", encoded = true) path: String): Call<Any>

    /** Feed of a category path: items and pageInfo. */
    @GET("{path}.json")
    fun getFeed(@Path(value = "path", encoded = true) path: String): Call<YoutubeFeed>

    /** Register (action "reg") or log in (action "login"). */
    @POST("updateUser")
    fun updateUser(@Body user: User): Call<Any>

    /** Data API keyword search. */
    @GET("search")
    fun doSearch(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<Any>

    /** Data API search with relatedToVideoId. */
    @GET("search")
    fun getRelatedFromApi(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<Any>

    /** Data API video details (part=contentDetails: region restrictions). */
    @GET("videos")
    fun getVideoDetails(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<Any>
}
