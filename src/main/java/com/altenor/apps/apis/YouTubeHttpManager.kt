package com.altenor.apps.apis

import androidx.core.content.ContextCompat
import com.altenor.apps.AppExtend
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class YouTubeHttpManager {
    @JvmField
    var mRetrofit: Retrofit? = null

    /**
     * Falls back to the singleton's Retrofit when this instance has none, and throws if that is
     * null too.
     */
    fun getRetrofit(): Retrofit {
        if (this.mRetrofit == null) {
            this.mRetrofit = getInstance()!!.mRetrofit
        }
        return this.mRetrofit!!
    }

    companion object {
        @Volatile
        @JvmField
        var instance: YouTubeHttpManager? = null

        /**
         * Creates a single instance lazily under the companion lock, pointed at the YouTube Data
         * API v3 base URL (under the setting youtube.base when it is set).
         */
        fun getInstance(): YouTubeHttpManager? {
            synchronized(this) {
                if (instance == null) {
                    instance = YouTubeHttpManager().apply {
                        mRetrofit = Retrofit.Builder()
                            .baseUrl(System.getProperty("youtube.base")?.let { "$it/youtube/v3/" } ?: "https://www.googleapis.com/youtube/v3/")
                            .addConverterFactory(GsonConverterFactory.create(Gson()))
                            .callbackExecutor(ContextCompat.getMainExecutor(AppExtend.context)) // answers on the main thread, as on Android
                            .build()
                    }
                }
                return instance
            }
        }
    }

}
