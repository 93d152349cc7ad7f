/*
 * Application subclass that sets up shared services when the process starts and shows an app-open
 * ad when the app returns to the foreground. onCreate stores the application context in the
 * companion and initialises the NewPipe extractor with an OkHttp downloader and the language and
 * country from default preferences. It then registers for activity callbacks and process lifecycle
 * events and starts the ad and attribution SDKs. The activity callbacks keep curActivity set to
 * the last activity created, started or resumed. onStart reads that field to decide whether to
 * show a loaded ad or load a new one.
 */
package com.altenor.apps

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.appsflyer.AppsFlyerLib
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.pangle.XFpangle
import com.altenor.freemusic.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization

class AppExtend : Application(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Never cleared on stop or destroy, so it can refer to an activity that is no longer visible.
     */
    var curActivity: Activity? = null
    override fun onCreate() {
        super<Application>.onCreate()
        // Must be set before XFpangle.instance and AudienceNetworkAds use it below; the ad
        // listener in onStart also reads it.
        context = applicationContext
        val downloader = DownloaderImpl(OkHttpClient.Builder())
        // Parses the saved language code, or the default string resource when none is saved, into
        // an Optional; get() throws if no Localization could be made.
        val localization = Localization.fromLocalizationCode(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.content_language_key), getString(R.string.default_language_value))
        ).get()
        val country = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.content_country_key), getString(R.string.default_country_value))
        // A known region code overrides the country from the preferences
        val regionCode = if (Global.regionCode.isNotEmpty()) Global.regionCode else country
        NewPipe.init(downloader, localization, ContentCountry(regionCode))
        registerActivityLifecycleCallbacks(this)
        // Makes onStart below run when the whole process comes to the foreground, not once per
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        CoroutineScope(Dispatchers.IO).launch { }
        val adsdk = XFpangle.instance(context)
        adsdk.initSDK()


        //脸书广告
        AdSettings.setDataProcessingOptions(arrayOf())
        AudienceNetworkAds.initialize(context)

        // Initialises attribution with the key from Common and no conversion listener, then starts
        // tracking.
        AppsFlyerLib.getInstance().init(Common.appsflyer, null, this)
        AppsFlyerLib.getInstance().start(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // If an ad is already loaded, attach a listener and maybe show it; otherwise request a new
        // one.
        if (XFpangle.instance(this).openAd != null) {
            XFpangle.instance(this).openAd?.setAdInteractionListener(object : PAGAppOpenAdInteractionListener {
                override fun onAdClicked() {

                }

                override fun onAdDismissed() {
                    // Drops the dismissed ad and requests another, so the next foreground start
                    // finds either a fresh ad or none.
                    XFpangle.instance(context).openAd = null
                    XFpangle.instance(context).loadOpenAds()
                }

                override fun onAdShowed() {
                    Log.i("AppExtend", "onAdShowed")
                }

            })

            // The listener is attached even when ads are disabled; only the showing step is
            // skipped.
            if (ConfigEntity.isDisableAds) return
            // On MainActivity the ad always shows. On YtPlayerActivity it shows only with more
            // than two history entries, so 3 entries show it and 2 do not.
            if (curActivity != null && curActivity!!.localClassName != null && curActivity!!.localClassName.contains("MainActivity")) {
                XFpangle.instance(this).openAd?.show(curActivity)
            } else if ((Global.instance().histories?.size ?: 0) > 2 && curActivity?.localClassName != null && curActivity?.localClassName?.contains("YtPlayerActivity") == true) {
                XFpangle.instance(this).openAd?.show(curActivity)
            }
        } else {
            // Loading is skipped while FirstActivity is current, and also when no activity has
            // been recorded yet.
            if (curActivity != null && curActivity!!.localClassName != null && !curActivity!!.localClassName.contains("FirstActivity")) {
                XFpangle.instance(this).loadOpenAds()
            }
        }

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        curActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        curActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        curActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        lateinit var context: Context
    }
}
