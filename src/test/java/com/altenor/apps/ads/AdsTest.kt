/*
 * Checks the About tab and the ad behaviour under Robolectric, with every ad network answering
 * with no fill. Each test begins from StandIn.start() in setUp. It launches activities through
 * StandIn.launch, lets posted work run with StandIn.run, and reads the intents that were started
 * from StandIn.nextStarted, which returns null once none are left. Several values are shared
 * between the app code and the assertions: Global.instance(), XFpangle.instance,
 * IronInterstitialUtils.instance and the static ConfigEntity.isDisableAds. For that reason, every
 * test that turns isDisableAds on restores it in a finally block. The private helpers at the end
 * tap a view and then run the looper, read the message of the latest alert, and flatten a view
 * tree.
 */
package com.altenor.apps.ads

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.AppExtend
import com.altenor.apps.StandIn
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.apps.xuefeng.pangle.XFpangle
import com.altenor.freemusic.R
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The About tab and the ads (every ad network answers with no fill). */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A getter, so each access asks Robolectric for the application of the running test instead of
     * keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The tests write NoOfPlayedVideo and FirstRunDate here with commit(), so the values are
     * stored before the code under test reads them.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() = StandIn.start()

    /** Splash of a user who played videos: the ads find no fill, MainActivity still opens, a tap still plays. */
    @Test
    fun splashAndTapGoOnWithNoFill() {
        // Three played videos: the splash must copy this count into
        // Global.instance().NoOfPlayedVideo, which is checked after the wait.
        prefs.edit().putInt(Common.NoOfPlayedVideo, 3).commit()
        // The intent is limited to this package and names no class, so Robolectric resolves it to
        // whatever the app declares as its launcher.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        StandIn.launch<Activity>(launcher)
        // 7000 ms lets the splash timer and the ad loads finish; with no fill, no open ad is kept
        // and the next started intent is MainActivity.
        StandIn.run(7000)
        assertEquals(3, Global.instance().NoOfPlayedVideo)
        assertNull(XFpangle.instance(app).openAd)
        val toMain = StandIn.nextStarted()!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        // The intent produced by the splash is launched as it is, so MainActivity receives the
        // same extras the splash put on it.
        val main = StandIn.launch<MainActivity>(toMain).get()
        StandIn.run(3000)
        assertEquals(View.GONE, main.binding.llAds.visibility)
        var strip: RecyclerView? = null
        // Polls up to 100 times in 100 ms steps, about 10 s of looper time, for a shown video
        // strip holding at least two items, because strips fill only after their feed answers. If
        // none appears, strip stays null and the !! below fails the test.
        for (wait in 1..100) {
            strip = views(main.window.decorView).filterIsInstance<RecyclerView>()
                .firstOrNull { it.id == R.id.rcv_video_container && it.isShown && it.childCount > 1 }
            if (strip != null) break
            StandIn.run(100)
        }
        // Item 1 is used rather than 0, so the position check proves the tapped index reaches the
        // player instead of a default of 0.
        val title = strip!!.getChildAt(1).findViewById<TextView>(R.id.itemTitleView).text
        strip.getChildAt(1).performClick()
        StandIn.run(500)
        val play = StandIn.nextStarted()!!
        assertEquals(1, play.getIntExtra("position", -1))
        val related = play.getSerializableExtra("relatedList") as ArrayList<*>
        assertEquals(title, (related[1] as FeedBean).title)
        assertTrue(play.getStringExtra("url")!!.endsWith((related[1] as FeedBean).id))
    }

    @Test
    fun aboutTabTaps() {
        val main = StandIn.launch<MainActivity>(Intent(app, MainActivity::class.java)).get()
        StandIn.run(1000)
        tap(main, R.id.nav_about)
        // Drains everything started while opening MainActivity and the About tab, so the list
        // built below holds only the intents from its own taps.
        while (StandIn.nextStarted() != null) continue
        assertEquals("Version: 1(1.0)", main.findViewById<TextView>(R.id.tv_version_code).text)

        // Each tap must start an intent, otherwise the !! fails. The results stay in tap order:
        // rate, related apps, share, policy.
        val started = listOf(R.id.tv_rate_us_about, R.id.tv_relate_app, R.id.tv_share_about, R.id.tv_policy_about)
            .map { tap(main, it); StandIn.nextStarted()!! }
        // Rate opens the market details of this package, and related apps searches the market by
        // publisher.
        assertEquals("market://details?id=${app.packageName}", started[0].dataString)
        assertEquals("market://search?q=pub:Sample Studio", started[1].dataString)
        assertEquals(Intent.ACTION_SEND, started[2].action)
        assertTrue(started[2].getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${app.packageName}"))
        MarketUtils.gotoShareApp(null) // the application context shares too
        assertEquals(Intent.ACTION_SEND, StandIn.nextStarted()!!.action)
        assertEquals(Intent.ACTION_VIEW, started[3].action)
        assertTrue(started[3].dataString!!.endsWith("/PrivacyPolicy/PrivacyPolicy.html"))
        // Feedback shows the about message alone. The about entry adds the current server and the
        // ironSource key, each on its own line.
        val aboutMsg = app.getString(R.string.text_AboutUsMsg)
        tap(main, R.id.tv_send_feedback)
        assertEquals(aboutMsg, latestAlert())
        tap(main, R.id.tv_about_about)
        assertEquals("$aboutMsg\n${Global.instance().curServer}\nIS:${ConfigEntity.ironSourceKey}", latestAlert())

        // A MolinCache directory containing a file, plus a sibling file. Tapping the version label
        // must toast "Rested" and delete only the MolinCache tree.
        val cache = File(app.cacheDir, "MolinCache").apply { mkdirs(); File(this, "journal").writeText("x") }
        val other = File(app.cacheDir, "other").apply { writeText("x") }
        tap(main, R.id.tv_version_code)
        assertEquals("Rested", ShadowToast.getTextOfLatestToast())
        assertFalse(cache.exists())
        assertTrue(other.exists())

        // FirstRunDate is set to 1000 ms after the epoch. Tapping the feature image must reset the
        // play count to 0 and FirstRunDate to the current time, checked with a 60 s tolerance.
        prefs.edit().putInt(Common.NoOfPlayedVideo, 4).putLong("FirstRunDate", 1000L).commit()
        tap(main, R.id.iv_feature)
        assertEquals(0, prefs.getInt(Common.NoOfPlayedVideo, -1))
        assertTrue(Date().time - prefs.getLong("FirstRunDate", 0) < 60_000)

        // In shouldLoadAdsRule, -1 makes shouldLoadAds return false. Leaving the tab and coming
        // back redraws About, which must now hide rate and related apps.
        Global.instance().NoOfPlayedVideo = -1
        tap(main, R.id.nav_home)
        tap(main, R.id.nav_about)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_rate_us_about).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_relate_app).visibility)
    }

    /** The open ad when the app comes to the foreground (AppExtend.onStart, called as ProcessLifecycleOwner calls it). */
    @Test
    fun openAdOnStart() {
        // Gives the app a current activity, which is where the open ad is expected to show.
        val main = StandIn.launch<MainActivity>(Intent(app, MainActivity::class.java)).get()
        val shown = mutableListOf<Activity>()
        var listener: PAGAppOpenAdInteractionListener? = null
        val pangle = XFpangle.instance(app)
        // A PAGAppOpenAd subclass that records the listener it is given and every activity passed
        // to show, so nothing real is displayed.
        pangle.openAd = object : PAGAppOpenAd() {
            override fun setAdInteractionListener(l: PAGAppOpenAdInteractionListener) { listener = l }
            override fun show(activity: Activity) { shown += activity }
        }
        val owner = ProcessLifecycleOwner.get()
        try {
            // With ads disabled, onStart shows nothing; once they are enabled again, the ad is
            // shown exactly once, on main.
            ConfigEntity.isDisableAds = true
            (app as AppExtend).onStart(owner)
            assertEquals(emptyList<Activity>(), shown)
            ConfigEntity.isDisableAds = false
            (app as AppExtend).onStart(owner)
            assertEquals(listOf<Activity>(main), shown)
        } finally {
            ConfigEntity.isDisableAds = false
        }
        // listener!! requires onStart to have registered a listener; after the dismissal and 200
        // ms of looper time, openAd must be cleared.
        listener!!.onAdDismissed()
        StandIn.run(200)
        assertNull(pangle.openAd)
    }

    @Test
    fun shouldLoadAdsRule() {
        val helper = Helper(app)
        try {
            // In the starting state shouldLoadAds is true and it records FirstRunDate. A play
            // count of -1 makes it false, and so does a count of 0 with isDisableAds set.
            assertTrue(helper.shouldLoadAds())
            assertTrue(prefs.getLong("FirstRunDate", 0) > 0)
            Global.instance().NoOfPlayedVideo = -1
            assertFalse(helper.shouldLoadAds())
            Global.instance().NoOfPlayedVideo = 0
            ConfigEntity.isDisableAds = true
            assertFalse(helper.shouldLoadAds())
        } finally {
            ConfigEntity.isDisableAds = false
        }
    }

    /** A ready interstitial is kept for an hour, then loaded again; with none ready the caller goes on. */
    @Test
    fun interstitialOneHourRule() {
        // The singleton, so the fields set here are the ones loadIronInterAds reads.
        val ads = IronInterstitialUtils.instance
        val minute = 60_000L
        ads.interstitialAd = null
        // Ready and loaded 59 minutes ago: the ad counts as still fresh, no load happens and
        // interstitialAd stays null. At 61 minutes the hour has passed and a load creates the ad.
        ads.readyToShow = true
        ads.loadTime = Date().time - 59 * minute
        ads.loadIronInterAds()
        assertNull(ads.interstitialAd)
        ads.loadTime = Date().time - 61 * minute
        ads.loadIronInterAds()
        assertNotNull(ads.interstitialAd)

        // Records the order of the listener callbacks.
        val events = mutableListOf<String>()
        val caller = object : IronInterstitialUtils.InterAdsListener {
            override fun onAdClosed() { events += "closed" }
            override fun onShowing() { events += "showing" }
        }
        // A ready ad produces showing and then closed, and afterwards readyToShow is false.
        ads.readyToShow = true
        ads.showInterstitialAd(Robolectric.buildActivity(Activity::class.java).setup().get(), caller)
        assertEquals(listOf("showing", "closed"), events)
        assertFalse(ads.readyToShow)
        try {
            // With ads disabled and no ad, the caller still gets showing and closed so it can go
            // on, and no ad object is created.
            ConfigEntity.isDisableAds = true
            ads.interstitialAd = null
            ads.showInterstitialAd(Robolectric.buildActivity(Activity::class.java).setup().get(), caller)
            assertEquals(listOf("showing", "closed", "showing", "closed"), events)
            assertNull(ads.interstitialAd)
        } finally {
            ConfigEntity.isDisableAds = false
        }
    }

    @Test
    fun versionCode() {
        // The app and a null context both give version code 1; a package name that is not
        // installed gives 0.
        assertEquals(1, MarketUtils.getVersionCode(app))
        assertEquals(1, MarketUtils.getVersionCode(null))
        val absent = object : ContextWrapper(app) {
            override fun getPackageName() = "com.example.absent"
        }
        assertEquals(0, MarketUtils.getVersionCode(absent))
    }

    /**
     * Clicks the view, then runs 300 ms of looper time so the work the click posted can finish.
     */
    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        StandIn.run(300)
    }

    private fun latestAlert(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /**
     * Depth first, with each parent before its children, including the root passed in.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
