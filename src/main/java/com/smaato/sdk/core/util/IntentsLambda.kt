/*
 * Bundles many small deferred actions into one Runnable. Each instance holds an integer id and two
 * untyped values. run() switches on the id and casts the two values to the types that branch
 * expects. It then either hands them to a static helper on another class or does the work inline.
 * Callers must pair each id with values of the matching types in the matching order, because a
 * mismatch only shows up when run() executes, as a ClassCastException or a null-cast exception.
 */
package com.smaato.sdk.core.util

import android.content.Context
import android.content.Intent
import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.mediationsdk.testSuite.a_2
import com.ironsource.mediationsdk.testSuite.e.b
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.banner.widget.BannerView
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.linkhandler.IntentLauncher
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter
import com.unity3d.mediation.BannerAdView
import com.unity3d.mediation.anrmonitor.AnrMonitor
import com.unity3d.mediation.anrmonitor.`AnrMonitor$$ExternalSyntheticLambda0`
import com.unity3d.mediation.errors.LoadError
import com.unity3d.mediation.`g$$ExternalSyntheticLambda0`
import com.unity3d.mediation.tracking.c

/**
 * Runnable that performs one of several deferred actions, selected by [classId],
 * on the two captured values [first] and [second].
 */
class IntentsLambda(
    val classId: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Stores the context as first and the initializer as second under id 4, the reverse of the
     * argument order. Branch 4 casts them back in that swapped order.
     */
    constructor(initializer: ProfileInstallerInitializer, context: Context) : this(4, context, initializer)

    /**
     * Runs exactly one branch per call. Every id not matched below, such as 2, 29 or a negative
     * number, falls through to the final else branch and is treated as the monitor case.
     */
    override fun run() {
        when (classId) {
            // Branches that are a single call only cast and forward, and the work itself lives in
            // the named class. A null or wrongly typed value throws here, before the helper is
            // reached.
            0 -> Intents.`$r8$lambda$c2RDh_biLAYCMkIT_tgUMOP3cWU`(first as Context, second as Intent)
            1 -> ResourcesCompat.FontCallback.`$r8$lambda$ogWJ7e4UAkgZnU7fNvmJ6umiBig`(first as ResourcesCompat.FontCallback, second as Typeface)
            3 -> {
                val name = first as String
                val violation = second as Violation
                // Logs the fragment name with the violation attached and then rethrows it. This
                // branch never returns normally, and the exception escapes to whichever thread or
                // handler is running this Runnable.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                throw violation
            }
            // Casts second to the initializer and first to the context, matching the swapped
            // storage from the secondary constructor.
            4 -> ProfileInstallerInitializer.`$r8$lambda$QGpANLTF0YGY0pXfe2eje4OKwkc`(second as ProfileInstallerInitializer, first as Context)
            5 -> JobInfoSchedulerService.`$r8$lambda$MBMYT9uu455LIfCaheMtioLXMio`(first as JobInfoSchedulerService, second as JobParameters)
            6 -> AudioRendererEventListener.EventDispatcher.`$r8$lambda$3B122_IDOrbk9OMXtpVI2PTvhNA`(first as AudioRendererEventListener.EventDispatcher, second as Format)
            7 -> SphericalGLSurfaceView.`$r8$lambda$kENgMZ53hNyQ32Ch_rjX0aGRoQg`(first as SphericalGLSurfaceView, second as SurfaceTexture)
            8 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$05e0co9JH0Zk3WjiY6L0QcYlWpk`(first as VideoRendererEventListener.EventDispatcher, second as Format)
            9 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$c5XbtqPlisiwZ6nSji956XxdaHo`(first as VideoRendererEventListener.EventDispatcher, second as Surface)
            10 -> RemovalListeners.`$r8$lambda$oU_c933hGNbwXhCVoOFlGI5KiWU`(first as RemovalListener<*, *>, second as RemovalNotification<*, *>)
            11 -> {
                val ad = first as LevelPlayNativeAd
                val error = second as IronSourceError
                // The listener is nullable. When field c holds null, the load failure is dropped
                // without any notice.
                val listener: LevelPlayNativeAdListener? = ad.c
                listener?.onAdLoadFailed(ad, error)
            }
            12 -> {
                val testSuiteLayout = first as a_2
                val activity = second as TestSuiteActivity
                // Fills the container held in c with d before attaching c to the activity's
                // container. If c is null, the safe call skips the first step.
                val container: ViewGroup? = testSuiteLayout.c
                container?.addView(testSuiteLayout.d)
                activity.getContainer().addView(testSuiteLayout.c)
            }
            13 -> {
                val webViewHolder = first as b
                val script = second as String
                // Prefixes the script with the javascript: scheme, so a script of play() reaches
                // loadUrl as javascript:play().
                webViewHolder.c.loadUrl("javascript:$script")
            }
            14 -> {
                val bridge = first as YouTubePlayerBridge
                val playbackQuality = second as PlaybackQuality
                val youTubePlayerOwner = bridge.youTubePlayerOwner
                // Calls each listener in the order getListeners returns them, passing the owner's
                // instance and the new quality. Branches 15 to 18 repeat this same loop for the
                // video id, playback rate, state and error.
                for (listener: YouTubePlayerListener in youTubePlayerOwner.getListeners()) {
                    listener.onPlaybackQualityChange(youTubePlayerOwner.getInstance(), playbackQuality)
                }
            }
            15 -> {
                val bridge = first as YouTubePlayerBridge
                val videoId = second as String
                val youTubePlayerOwner = bridge.youTubePlayerOwner
                for (listener: YouTubePlayerListener in youTubePlayerOwner.getListeners()) {
                    // Every listener receives the same owner instance, read again for each call,
                    // together with the unchanged video id string.
                    listener.onVideoId(youTubePlayerOwner.getInstance(), videoId)
                }
            }
            16 -> {
                val bridge = first as YouTubePlayerBridge
                val playbackRate = second as PlaybackRate
                val youTubePlayerOwner = bridge.youTubePlayerOwner
                for (listener: YouTubePlayerListener in youTubePlayerOwner.getListeners()) {
                    listener.onPlaybackRateChange(youTubePlayerOwner.getInstance(), playbackRate)
                }
            }
            17 -> {
                val bridge = first as YouTubePlayerBridge
                val state = second as PlayerState
                val youTubePlayerOwner = bridge.youTubePlayerOwner
                for (listener: YouTubePlayerListener in youTubePlayerOwner.getListeners()) {
                    listener.onStateChange(youTubePlayerOwner.getInstance(), state)
                }
            }
            18 -> {
                val bridge = first as YouTubePlayerBridge
                val error = second as PlayerError
                val youTubePlayerOwner = bridge.youTubePlayerOwner
                for (listener: YouTubePlayerListener in youTubePlayerOwner.getListeners()) {
                    listener.onError(youTubePlayerOwner.getInstance(), error)
                }
            }
            // Branches 19 to 28 again only cast and forward. Branch 24 takes the Consumer first
            // and the Throwable second, while its neighbours 23 and 25 take the repository first.
            19 -> BannerViewModel.`$r8$lambda$a5IQtTO0vEsEhnS7fVT6IPcTiUM`(first as Consumer<*>, second as BannerView)
            20 -> AppBackgroundAwareHandler.`$r8$lambda$6aqiQce_sQ9YzPKMLLPFCNSPREc`(first as AppBackgroundAwareHandler, second as Runnable)
            21 -> IntentLauncher.`$r8$lambda$2diIjYpbhK2_ych_fQyBhHzgIqI`(first as IntentLauncher, second as Intent)
            22 -> LinkHandler.`$r8$lambda$lq8LaeSOg_ea8XwMGapprEj_sUI`(first as LinkHandler, second as List<*>)
            23 -> SmaatoSdkRepository.`$r8$lambda$9B4_N2jZvMKJ1M26jqkdUKrZzHY`(first as SmaatoSdkRepository, second as Consumer<*>)
            // The failure is handed over together with the consumer and no repository, so this
            // path reads no repository state.
            24 -> SmaatoSdkRepository.`$r8$lambda$OqVAo3yz1vG6z7SwvplfKqZLXJ4`(first as Consumer<*>, second as Throwable)
            25 -> SmaatoSdkRepository.`$r8$lambda$0nA9gbBJhqsS2NwnylrDDRMLuN8`(first as SmaatoSdkRepository, second as List<*>)
            26 -> AdQualityViolationReporter.`$r8$lambda$ifBk13ewDurR9FTi74UBJZYf8WU`(first as AdQualityViolationReporter, second as String)
            27 -> BannerAdView.`$r8$lambda$S6P1VNgLfmy_EtCghoKiLJCbe3Q`(first as BannerAdView, second as LoadError)
            28 -> BannerAdView.`$r8$lambda$W1IBuFiG4_398YNgFnqeJ4bZFgU`(first as BannerAdView, second as c.a)
            else -> {
                // Reaching this branch requires first to be the monitor and second a no-argument
                // function. Any other id that fell through with different values throws on these
                // casts.
                val monitor = first as AnrMonitor
                val function = second as Function0<*>
                // Counts every request in f, whether or not a new post follows.
                monitor.f.incrementAndGet()
                // Only the call that flips h from false to true posts the monitor lambda. With h
                // false, two back-to-back runs raise f by 2 but post only once. Later runs only
                // count while h stays true.
                if (monitor.h.compareAndSet(false, true)) {
                    val lambda = `AnrMonitor$$ExternalSyntheticLambda0`(monitor, 2)
                    // The post goes through the handler held by the wrapper in b_3, which is
                    // separate from handler e used below.
                    val handlerWrapper = monitor.b_3 as com.unity3d.mediation.anrmonitor.c.a
                    handlerWrapper.a.post(lambda)
                }
                val handler: Handler? = monitor.e
                // Separately from the post above, wraps the given function and posts it on handler
                // e after the delay read from a_5.c. When e is null, the function is never
                // scheduled.
                handler?.postDelayed(`g$$ExternalSyntheticLambda0`(function, 23), monitor.a_5.c)
            }
        }
    }
}
