package com.altenor.apps

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.altenor.apps.xuefeng.Global
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** The server stand-in, once per JVM, and a clock that lets the app's background work land. */
object StandIn {
    fun start() {
        if (System.getProperty("altenor.server") == null) StandInServer.start()
        // each test starts with a fresh app state (Robolectric keeps statics within a sandbox)
        Global.priv_instance = null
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
}
