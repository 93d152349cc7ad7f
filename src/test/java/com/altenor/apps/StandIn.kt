package com.altenor.apps

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.util.LruCache
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.PlayListItems
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import standin.YouTubeSite
import java.time.Duration

/**
 * For tests: the server stand-in (once per JVM), a fresh app state for each test, the providers the
 * manifest declares, and a clock that lets the app's background work land.
 */
object StandIn {
    /** Singletons of the app that Robolectric keeps from one test to the next in its sandbox. */
    private val singletons = listOf(
        "com.altenor.apps.xuefeng.Global" to "priv_instance",
        "com.altenor.apps.apis.DefaultHttpJsonManager" to "instance",
        "com.altenor.apps.apis.YouTubeHttpManager" to "instance",
        "com.altenor.apps.utils.ServerDetector" to "instance",
        "com.altenor.apps.xuefeng.pangle.XFpangle" to "priv_instance",
    )

    fun start() {
        if (System.getProperty("altenor.server") == null) StandInServer.start()
        for ((cls, field) in singletons) {
            Class.forName(cls).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Global.regionCode = ""
        (ExtractorHelper::class.java.getDeclaredField("cache").apply { isAccessible = true }
            .get(ExtractorHelper) as LruCache<*, *>).evictAll()
        YouTubeSite.siteCaptcha = false
        YouTubeSite.dataApiQuota = -1
        PlayListItems.selectedData = null
        PlayListItems.adClosed = false
        startProviders()
    }

    /** Starts the content providers that the manifest declares, as Android does before onCreate. */
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (p in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority)
        }
    }

    /** Runs the main looper for [ms] of app time, in steps, waiting for network replies too. */
    fun run(ms: Long, step: Long = 100) {
        var left = ms
        while (left > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The errors that RxJava reports as undeliverable while [block] runs: where a late callback's crash surfaces. */
    fun rxErrorsDuring(block: () -> Unit): List<Throwable> {
        val errors = ArrayList<Throwable>()
        val handler = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            block()
        } finally {
            RxJavaPlugins.setErrorHandler(handler)
        }
        return errors
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Starts the activity that [intent] names (explicit, or resolved as Android resolves it). */
    fun <T : Activity> launch(intent: Intent): ActivityController<T> {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<T>, intent).setup()
    }
}
