/*
 * Probes a list of server base URLs in parallel with HEAD requests and picks the fastest one that
 * answered successfully, delivering it on the main thread. findBestServer wraps
 * testServerAvailability in one Single per server on the io scheduler, zips them so it waits for
 * every probe, then filters and chooses. Separately, getRetrofit reads Global.curServer on each
 * call and rebuilds its cached Retrofit only when that value differs from the last one used. One
 * shared instance comes from getInstance, so all probes share the same client.
 */
package com.altenor.apps.utils

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.apis.Apis
import com.altenor.apps.apis.DefaultHttpJsonManager
import com.altenor.apps.apis.VideoDetailsCallback
import com.altenor.apps.apis.YouTubeHttpManager
import com.altenor.apps.model.FeedBean
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ServerDetector {

    /**
     * Each phase times out after 5 s; a probe that times out throws and counts as unavailable.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5000, TimeUnit.MILLISECONDS)
        .readTimeout(5000, TimeUnit.MILLISECONDS)
        .writeTimeout(5000, TimeUnit.MILLISECONDS)
        .build()

    private var retrofit: Retrofit? = null
    /**
     * Server the cached retrofit was built for, compared against curServer on each call.
     */
    private var retrofitServer = ""

    /**
     * Retrofit of the detected server (Global.curServer), built again when the server changes.
     */
    fun getRetrofit(): Retrofit {
        val server = Global.instance().curServer
        // For example, after curServer switches from server one to server two, the next call
        // builds a new Retrofit and records server two.
        if (retrofit == null || retrofitServer != server) {
            retrofit = DefaultHttpJsonManager.getInstance(server)!!.mRetrofit
            retrofitServer = server
        }
        return retrofit!!
    }

    /**
     * 测试单个服务器的可用性
     */
    private fun testServerAvailability(serverUrl: String, checkPath: String): ServerDetectionResult {
        val startTime = System.currentTimeMillis()

        return try {
            // 构建测试URL
            val testUrl = if (serverUrl.endsWith("/")) {
                "${serverUrl}${checkPath}"
            } else {
                "$serverUrl/${checkPath}"
            }

            val request = Request.Builder()
                .url(testUrl)
                .head()
                .build()

            val response = client.newCall(request).execute()
            response.close() // only the status is read
            val endTime = System.currentTimeMillis()
            // Time covers connection setup plus the round trip, so it is the value used for
            // ranking.
            val responseTime = endTime - startTime

            ServerDetectionResult(
                serverUrl = serverUrl,
                isAvailable = response.isSuccessful,
                responseTime = responseTime,
                statusCode = response.code,
                errorMessage = null
            )
        } catch (e: Exception) {
            val endTime = System.currentTimeMillis()
            val responseTime = endTime - startTime

            // Any exception marks the server unavailable with no status code; its time is logged
            // but never ranked.
            ServerDetectionResult(
                serverUrl = serverUrl,
                isAvailable = false,
                responseTime = responseTime,
                statusCode = null,
                errorMessage = e.message
            )
        }
    }

    /**
     * 检测所有服务器并返回最快的可用服务器地址
     */
    fun findBestServer(checkPath: String, servers: List<String>): Single<String> {

        // 创建所有服务器的测试Single
        val serverTests = servers.map { serverUrl ->
            Single.create<ServerDetectionResult> { emitter ->
                emitter.onSuccess(testServerAvailability(serverUrl, checkPath))
            }.subscribeOn(Schedulers.io())
        }

        // 使用zip并行执行所有测试
        return Single.zip(serverTests) { results ->
            results.map { it as ServerDetectionResult }
        }.map { results ->
            // 过滤出可用的服务器，取响应时间最短的
            val bestServer = results
                .filter { it.isAvailable }
                .minByOrNull { it.responseTime }

            // 记录所有检测结果
            Log.i(TAG, "Detection results:")
            // Every result is logged, including failures and their messages.
            results.forEach { result ->
                Log.i(TAG, "  - Server: ${result.serverUrl}, Available: ${result.isAvailable}, " +
                          "Time: ${result.responseTime}ms, Error: ${result.errorMessage}")
            }

            // minByOrNull keeps the first of equal times, so ties go to the earlier server in the
            // list; with 120 ms and 80 ms both available, 80 ms wins. If none answered
            // successfully, the Single fails with this exception.
            bestServer?.serverUrl
                ?: throw Exception("No available servers found")
        }.observeOn(AndroidSchedulers.mainThread()) // callers touch views, toasts and dialogs
    }
    companion object {
        private const val TAG = "ServerDetector"

        /**
         * Region check of a list through the Data API's video details: emits the beans that may
         * play in this region, titles taken from the given list.
         */
        fun detectInfo(aty: FragmentActivity, beans: ArrayList<FeedBean>): Single<ArrayList<FeedBean>> {
            // The activity is passed to the callback only through a WeakReference.
            val weakApp = Ref.ObjectRef<WeakReference<Context>>()
            weakApp.element = WeakReference<Context>(aty)
            val map = HashMap<String, Any>()
            map["part"] = "contentDetails"
            // All ids go in one request, comma-joined, e.g. "a,b,c".
            map["id"] = beans.joinToString(",") { it.id }
            map["key"] = ConfigEntity.apiKey
            // The request is sent only when the Single is subscribed; the callback receives the
            // emitter and the original beans.
            return Single.create { emitter ->
                YouTubeHttpManager.getInstance()!!.getRetrofit().create(Apis::class.java)
                    .getVideoDetails(map)
                    .enqueue(VideoDetailsCallback(weakApp, emitter, beans))
            }
        }

        @Volatile
        private var instance: ServerDetector? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, then checked again
         * inside it so only one instance is created.
         */
        fun getInstance(): ServerDetector {
            return instance ?: synchronized(this) {
                instance ?: ServerDetector().also { instance = it }
            }
        }
    }
}
