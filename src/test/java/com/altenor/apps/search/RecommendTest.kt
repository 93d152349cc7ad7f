/*
 * Robolectric tests of the Recommend tab. openRecommend starts the launcher intent, runs the
 * splash, and launches the activity that the splash started as MainActivity with Global.regionCode
 * set to DE, then clicks nav_recommend. Tapping a feed row either navigates to nav_child_video
 * with a result list or a path argument, or, with Global's reachedQuota set, starts a player
 * intent that carries the whole feed and the tapped position. Other checks cover the toast and
 * extractorFailedCount when YouTubeSite.siteCaptcha is on, and the feed that a Turkish locale
 * gets. mainController is kept so that a test can pause, stop and destroy the activity while a
 * request is open.
 */
package com.altenor.apps.search

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.StandIn
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.xuefeng.Global
import com.altenor.freemusic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.YouTubeSite

/** The Recommend tab of MainActivity, reached from the launcher, with both stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RecommendTest {
    /**
     * Set only by openRecommend; because it is lateinit, reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    @Before
    fun setUp() {
        StandIn.start()
    }

    @Test
    fun recommendTabOpensListsAndVideos() {
        val main = openRecommend()
        val list = main.findViewById<RecyclerView>(R.id.items_list)
        assertEquals(View.VISIBLE, list.visibility)
        // Five feed entries; the tests tap positions 0, 2 and 3.
        assertEquals(5, list.adapter!!.itemCount)

        // A video: it and its related videos (the extractor's) open as a list.
        tap(list, 2)
        StandIn.run(1500)
        val nav = navHost(main).navController
        // Row 2 is a video, so the tap stays in the nav graph at nav_child_video instead of
        // starting an activity.
        assertEquals(R.id.nav_child_video, nav.currentDestination!!.id)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val result = nav.currentBackStackEntry!!.arguments!!.getSerializable("result") as ArrayList<FeedBean>
        // The tapped video comes first in the result, and its related ids follow from index 1.
        assertEquals("M4a2aOHHHVT", result[0].id)
        assertEquals(listOf("aVrl8o1biry", "SpGoOzF-xL3"), result.drop(1).take(2).map { it.id })
        assertTrue(result.all { it.id.length == 11 })

        // An entry with a child path opens that list by path.
        nav.navigateUp()
        StandIn.run(500)
        tap(main.findViewById(R.id.items_list), 0)
        StandIn.run(500)
        assertEquals(R.id.nav_child_video, nav.currentDestination!!.id)
        // Row 0 carries a child path, so the destination gets a path string argument instead of a
        // result list, and no activity is started.
        assertEquals("Recommand_EN", nav.currentBackStackEntry!!.arguments!!.getString("path"))
        assertNull(StandIn.nextStarted())

        // A video tapped, then the app closed before its info came: the request goes with the tab.
        nav.navigateUp()
        StandIn.run(500)
        // The block taps row 3, then pauses, stops and destroys the activity before
        // StandIn.run(1500), so the video request is still open when the tab goes away.
        val errors = StandIn.rxErrorsDuring {
            tap(main.findViewById(R.id.items_list), 3)
            mainController.pause().stop().destroy()
            StandIn.run(1500)
        }
        // Errors whose cause is an IOException are allowed; any other error left after the filter
        // fails the test.
        assertEquals(emptyList<Throwable>(), errors.filter { it.cause !is java.io.IOException }) // the cancelled request's own
    }

    @Test
    fun videoTapWhenTheExtractorFailsOrTheQuotaIsReached() {
        val main = openRecommend()
        // With siteCaptcha on, the row-3 lookup fails and ends in the "video not available" toast.
        YouTubeSite.siteCaptcha = true
        tap(main.findViewById(R.id.items_list), 3)
        StandIn.run(1500)
        assertEquals("video not available", ShadowToast.getTextOfLatestToast())
        // A failed lookup for a single tapped video leaves extractorFailedCount at 0, and the tab
        // stays on nav_recommend.
        assertEquals(0, Global.instance().extractorFailedCount)
        assertEquals(R.id.nav_recommend, navHost(main).navController.currentDestination!!.id)

        // Quota reached: the feed list itself goes to the player, at the tapped video.
        Global.instance().reachedQuota = true
        tap(main.findViewById(R.id.items_list), 3)
        // The player intent is already started right after the tap, with no StandIn.run in
        // between.
        val player = StandIn.nextStarted()!!
        assertEquals("com.altenor.freemusicaltenor://ytplayer", player.dataString)
        assertEquals(3, player.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertEquals("wcGZUq84DKE", (player.getSerializableExtra("relatedList") as ArrayList<FeedBean>)[3].id)
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    fun turkishDeviceGetsTheFeedForNonChineseLanguages() {
        val main = openRecommend()
        // The tr-rTR qualifier sets the device locale, which Global reports as lang "tr".
        assertEquals("tr", Global.instance().lang)
        val list = main.findViewById<RecyclerView>(R.id.items_list)
        // Row 0 is the "Editor's picks" entry, the feed that a non-Chinese language gets.
        assertEquals("Editor's picks", ((list.adapter as SearchResultAdapter).data[0] as FeedBean).title)
    }

    /** Launcher → splash → MainActivity → a tap on the Recommend tab. */
    private fun openRecommend(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        StandIn.launch<android.app.Activity>(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        // The splash gets StandIn.run(10_000) before nextStarted() is read for the intent it
        // started.
        StandIn.run(10_000)
        Global.regionCode = "DE"
        mainController = StandIn.launch(StandIn.nextStarted()!!)
        val main = mainController.get()
        StandIn.run(2000)
        main.findViewById<View>(R.id.nav_recommend).performClick()
        StandIn.run(1500)
        return main
    }

    private fun navHost(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment

    /**
     * scrollToPosition plus a short run lays the row out; for an off-screen row
     * findViewHolderForAdapterPosition returns null and the !! would throw.
     */
    private fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        StandIn.run(100)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
