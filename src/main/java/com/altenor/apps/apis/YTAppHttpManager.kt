/*
 * Holds one lazily built Retrofit client with a Gson converter for the app's own API base URL.
 * getInstance builds the shared instance on its first call under the companion lock and returns
 * that same instance afterwards. As a result, mRetrofit is already set when a caller first
 * receives it.
 */
package com.altenor.apps.apis

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class YTAppHttpManager {

    @JvmField
    var mRetrofit: Retrofit? = null

    companion object {
        @Volatile
        @JvmField
        var instance: YTAppHttpManager? = null

        fun getInstance(): YTAppHttpManager? {
            synchronized(this) {
                if (instance == null) {
                    instance = YTAppHttpManager().apply {
                        mRetrofit = Retrofit.Builder()
                            .baseUrl("https://api.example/YTApp_Api/api/")
                            .addConverterFactory(GsonConverterFactory.create(Gson()))
                            .build()
                    }
                }
                return instance
            }
        }
    }
}
