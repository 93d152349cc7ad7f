package com.altenor.apps.apis

import com.altenor.apps.model.YoutubeFeed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Favourites of an account on the app's own server: the local list is posted, the merged list
 * comes back as {"code":0,"result":{"items":[…]}}.
 */
interface FavService {
    @POST("getFavs")
    fun getFavs(@Query("email") email: String, @Body feed: YoutubeFeed): Call<Any>
}
