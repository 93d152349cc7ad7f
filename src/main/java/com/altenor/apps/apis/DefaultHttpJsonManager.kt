/*
 * Builds a Retrofit client for the app's JSON API. The base URL is the given or current server,
 * followed by Common.rootfolder and ConfigEntity.app. Requests go through OkHttp with a disk
 * cache, and the server's cache policy is overridden to Common.cacheTime minutes. Callbacks are
 * delivered on the main thread and bodies are converted with Gson. getInstance shares one instance
 * for an empty URL and builds a new one for any other URL.
 */
package com.altenor.apps.apis

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.altenor.apps.AppExtend
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.ncornette.cache.OkCacheControl

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DefaultHttpJsonManager(url: String) {
    val mRetrofit: Retrofit

    init {
        var serverUrl = url
        // An empty url means the server currently held by Global.
        if(url.length == 0){
             serverUrl = Global.instance().curServer
        }
        // Retrofit rejects a base URL whose path does not end in '/', so the joined result must
        // end that way.
        serverUrl = serverUrl + Common.rootfolder + ConfigEntity.app
        val context = AppExtend.context
        val baseDir: File = context.cacheDir
        val cacheDir: File = File(baseDir, "MolinCache")
        // 100 × 1024 × 1024 = 104,857,600 bytes of disk cache.
        val cacheSize = 100L * 1024L * 1024L
        val cache = Cache(cacheDir, cacheSize)
        val baseClientBuilder = OkHttpClient.Builder()
        val cacheControl = OkCacheControl.on(baseClientBuilder)
            .overrideServerCachePolicy(
                Common.cacheTime.toLong(),
                TimeUnit.MINUTES
            )
            .forceCacheWhenOffline {
                // Reports whether the active network is connected. A missing network counts as not
                // connected.
                val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivity.activeNetworkInfo?.isConnected == true
            }
            .apply()
        val okHttpClient = cacheControl.cache(cache)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()

        val builder = Retrofit.Builder()
            .baseUrl(serverUrl) //设置网络请求
            .callFactory(okHttpClient)
            .callbackExecutor(ContextCompat.getMainExecutor(context)) // answers on the main thread, as on Android
            .addConverterFactory(
                GsonConverterFactory.create(Gson()))
        mRetrofit = builder.build()
    }

    companion object{
        @Volatile // 避免线程读取指令重排
        private var instance: DefaultHttpJsonManager? = null
        /**
         * Synchronized, so concurrent first calls with an empty url create only one shared
         * instance. A non-empty url is never cached and builds a fresh client on each call.
         */
        @Synchronized
        fun getInstance(url: String):DefaultHttpJsonManager? {
            if (url.length==0){
                if (instance == null) {
                    instance = DefaultHttpJsonManager("")
                }
                return instance
            } else {
                return DefaultHttpJsonManager(url)
            }
        }
    }
}
