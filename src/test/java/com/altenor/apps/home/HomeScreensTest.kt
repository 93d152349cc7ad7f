/*
 * UI tests for the splash, the MainActivity shell, the Home tabs with their rows and strips, the
 * drill-down video lists, the update prompts and the back-to-exit behaviour. The screen qualifier
 * makes RecyclerViews lay out every row and strip item, because the helpers can only read view
 * holders that are on screen. The helpers walk the fragment tree in this order: the nav host, then
 * the single HomeFragment, then the page whose "path" argument matches, then its rows
 * RecyclerView. The rows' data is MainListAdapter.data, read as MovieConfig, and each row holds a
 * strip, rcv_video_container. beans builds FeedBean lists with predictable ids and titles, and
 * courses and guitar hold the titles expected from the Courses row and its child list. Each test
 * sets the Global fields it depends on before calling startMain.
 */
package com.altenor.apps.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.altenor.apps.StandIn
import com.altenor.apps.apis.MenuEntity
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.framework.FirstActivity
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.freemusic.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket

/** Splash, main shell, categories, strips, video lists, update prompt, exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h2400dp") // a screen that lays out every row and strip item
class HomeScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIn.start()

    @Test
    fun splashDetectsServerLoadsStateAndEnters() {
        // 60 history beans and 4 guess-like beans are stored as JSON through Helper. The splash
        // must load both into Global and keep only the first 50 history entries.
        Helper(app).saveStringData(Common.localHistory, Gson().toJson(YoutubeFeed().apply { items = beans("h", 60) }))
        Helper(app).saveStringData(Common.localGuessLike, Gson().toJson(YoutubeFeed().apply { items = beans("g", 4) }))
        val g = Global.instance()
        val standIn = g.curServer
        // A refusing server placed first in the list and set as current, so the splash has to move
        // past it during detection.
        g.serverList.add(0, closedServer()) // a server that does not answer comes first
        g.curServer = closedServer()
        // Set to true so the assertion below can show that the splash reset them.
        g.regionDetect = true
        g.hideYTLogo = true
        // Both extras must arrive unchanged on the MainActivity intent.
        val splash = StandIn.launch<FirstActivity>(launcher().putExtra("VideoId", "M4a2aOHHHVT").putExtra("Title", "Piano"))
        StandIn.run(3000)
        assertEquals(standIn, g.curServer)
        assertEquals(listOf("Home", "Lofi", "Nature"), g.menuConfig!!.map { it.path })
        assertEquals("Nature sounds", g.menuConfig!![2].title)
        assertEquals(beans("h", 50).map { it.id }, g.histories!!.map { it.id }) // capped at 50
        assertEquals(4, g.guessULikes!!.size)
        assertFalse(g.regionDetect || g.hideYTLogo) // Remote Config flags (no parameters) applied
        // Nothing has started after 3 s; MainActivity starts only after the further 7.5 s, and by
        // then tv_enter is visible.
        assertNull(StandIn.nextStarted())
        StandIn.run(7500)
        val main = StandIn.nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("M4a2aOHHHVT", main.getStringExtra("VideoId"))
        assertEquals("Piano", main.getStringExtra("Title"))
        assertEquals(View.VISIBLE, splash.get().findViewById<View>(R.id.tv_enter).visibility)
    }

    @Test
    fun splashClosedWithinItsTimerOpensNothing() {
        val splash = StandIn.launch<FirstActivity>(launcher())
        StandIn.run(1000)
        // Destroying the splash 1 s in must cancel its timer: even 10 s later, nothing has been
        // started.
        splash.pause().stop().destroy()
        StandIn.run(10_000)
        assertNull(StandIn.nextStarted())
    }

    @Test
    fun mainShellOpensLaunchExtrasHidesLoadingAndSwitchesTabs() {
        val market = "https://play.google.com/store/apps/details?id=com.example.newplayer"
        val splash = StandIn.launch<FirstActivity>(launcher().putExtra("VideoId", "M4a2aOHHHVT")
            .putExtra("Title", "Relaxing Piano Music for Sleep").putExtra("NewMarketUrl", market))
        // Tapping enter starts MainActivity at once, without waiting for the timer.
        splash.get().findViewById<View>(R.id.llEnter).performClick()
        val main = StandIn.launch<MainActivity>(StandIn.nextStarted()!!).get()
        // Drains every intent started while MainActivity opens; exactly one must view the
        // NewMarketUrl and exactly one must open the player.
        val started = generateSequence { StandIn.nextStarted() }.toList()
        assertEquals(market, started.single { it.dataString == market }.dataString)
        val player = started.single { it.dataString == "${app.packageName}altenor://ytplayer" }
        assertEquals("https://www.youtube.com/watch?v=M4a2aOHHHVT", player.getStringExtra("url"))
        assertEquals(0, player.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertEquals("Relaxing Piano Music for Sleep", (player.getSerializableExtra("relatedList") as ArrayList<FeedBean>).single().title)
        // Loading is shown at first and hidden after 5.5 s.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.progress_bar).visibility)
        StandIn.run(5500)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_loading).visibility)
        // Each bottom nav tap must make the destination with the same id current.
        for (tab in listOf(R.id.nav_recommend, R.id.nav_about, R.id.nav_home)) {
            main.findViewById<View>(tab).performClick()
            StandIn.run(500)
            assertEquals(tab, main.navController.currentDestination!!.id)
        }
    }

    @Test
    fun homeLoadsTheMenuItselfAndBuildsEachTabsRows() {
        Global.regionCode = "KR" // has the search cell and the Korea-only category
        // Three histories and four guesses, so the Continue watching and Guess you like rows are
        // built.
        Global.instance().histories = beans("h", 3)
        Global.instance().guessULikes = beans("g", 4)
        val main = startMain()
        // The first child of the tab strip holds one TextView per menu entry, in menu order.
        val strip = main.findViewById<ViewGroup>(R.id.stl_home_tab).getChildAt(0) as ViewGroup
        assertEquals(listOf("Home", "Lofi", "Nature sounds"), (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() })
        val home = rows(tab(main, "Home"))
        assertEquals(listOf("Search videos", "Recently added", "Continue watching", "Guess you like",
            "Relaxing piano", "Courses", "Jazz nights", "Picks for Korea"), home.map { it.title })
        // The Guess you like row uses its own shape with 2 columns; Jazz nights is big, and its
        // path is Jazz.
        assertEquals(listOf(Common.cellShapeGussYouLike, 2), home[3].let { listOf(it.type, it.columns) })
        assertEquals(listOf(Common.cellShapeBig, "Jazz"), home[6].let { listOf(it.type, it.path) })
        val lofi = rows(tab(main, "Lofi"))
        assertEquals(listOf("Search videos", "Recently added", "Study beats", "Chill mixes"), lofi.map { it.title })
        assertEquals(2, lofi[2].columns)
        // Tapping the title of row 0, Search videos, navigates to the search destination.
        tab(main, "Home").findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemTitleView).performClick()
        StandIn.run(500)
        assertEquals(R.id.nav_search, main.navController.currentDestination!!.id)
    }

    @Test
    fun stripsLoadFilterCollapseOnFailureAndOpenPlayerOrChildList() {
        Global.regionCode = "DE" // "Piano Cover: Autumn Leaves" is blocked there
        Global.instance().histories = beans("h", 3)
        // A menu with a path whose feed fails, used for the collapse check.
        Global.instance().menuConfig = arrayListOf(MenuEntity("Home", "Home"), MenuEntity("Broken", "Broken"))
        val main = startMain()
        val home = tab(main, "Home")
        val piano = listOf("Relaxing Piano Music for Sleep", "Rainy Day Piano", "Morning Piano Coffee Music", "Classical Piano Favourites")
        // Only the four piano items remain, because the blocked one is filtered out for DE.
        assertEquals(piano, titles(strip(home, "Relaxing piano")))
        assertEquals(beans("h", 3).map { it.title }, titles(strip(home, "Continue watching")))
        assertNotNull(strip(home, "Jazz nights").getChildAt(0).findViewById(R.id.itemDesc)) // big cells
        assertNull(strip(home, "Relaxing piano").getChildAt(0).findViewById(R.id.itemDesc))
        val broken = tab(main, "Broken")
        // A failed feed toasts and hides its row.
        assertTrue(ShadowToast.showedToast("No feed data "))
        assertEquals(View.GONE, row(broken, "Gone away").visibility)

        // Tapping item 1 gives the player position 1 and the strip's filtered list as relatedList.
        strip(home, "Relaxing piano").getChildAt(1).performClick()
        val player = StandIn.nextStarted()!!
        assertEquals("${app.packageName}altenor://ytplayer", player.dataString)
        assertEquals(1, player.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertEquals(piano, (player.getSerializableExtra("relatedList") as ArrayList<FeedBean>).map { it.title })

        strip(home, "Courses").getChildAt(0).performClick() // "Guitar for beginners" has a childPath
        StandIn.run(1500)
        assertEquals(R.id.nav_child_video, main.navController.currentDestination!!.id)
        // An item with a childPath opens the child video list loaded from that path.
        assertEquals(guitar, listTitles(videoList(main)))
    }

    @Test
    fun aFeedAnswerReachesOnlyTheRowItWasAskedFor() {
        Global.regionCode = "DE"
        val main = startMain()
        val home = tab(main, "Home")
        val adapter = home.adapter as MainListAdapter
        val piano = rows(home).indexOfFirst { it.title == "Relaxing piano" }
        val holder = home.findViewHolderForAdapterPosition(piano)!!
        // Dropping the cached entry of the row after piano makes that row be fetched again.
        adapter.cateData.remove(piano + 1) // "Courses" is fetched again
        // An appended row whose fetch fails.
        adapter.data.add(MovieConfig(Common.cellShapeNormal, "Gone away", "Gone", 1)) // a row whose fetch fails
        // For a row that loads and for a row that fails, the piano holder is bound to that row and
        // straight back to piano. When the other row's answer arrives, the holder must stay
        // visible and still show piano titles, because an answer applies only to the row it was
        // requested for.
        for (other in listOf(piano + 1, adapter.data.size - 1)) {
            adapter.onBindViewHolder(holder, other) // the holder shows another row while it loads,
            adapter.onBindViewHolder(holder, piano) // then its own again, from the cache
            StandIn.run(1000)
            assertEquals(View.VISIBLE, holder.itemView.visibility)
            assertEquals(listOf("Relaxing Piano Music for Sleep", "Rainy Day Piano"), titles(strip(home, "Relaxing piano")).take(2))
        }
    }

    @Test
    fun seeAllDrillsDownGoesBackAndPlaysTheTappedItem() {
        val main = startMain()
        row(tab(main, "Home"), "Courses").findViewById<View>(R.id.tv_see_all_movie_home).performClick()
        StandIn.run(500)
        assertEquals(R.id.nav_child_video, main.navController.currentDestination!!.id)
        val list = videoList(main)
        assertEquals(courses, listTitles(list))
        val title = (list.parent as View).findViewById<TextView>(R.id.tv_title_name)
        val seeAll = title.text.toString()
        // Counts onChanged calls, so the test can tell whether the adapter announced that it was
        // cleared.
        var told = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told++ }
        })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // has a childPath
        assertEquals(listOf(0, 1), listOf(list.adapter!!.itemCount, told)) // cleared, and the adapter told
        StandIn.run(1500)
        assertEquals(guitar, listTitles(list))
        // The first back press returns to the parent list and title; the second returns to Home.
        main.onBackPressedDispatcher.onBackPressed()
        StandIn.run(500)
        assertEquals(courses, listTitles(list))
        assertEquals(seeAll, title.text.toString()) // the parent's title again
        // Item 2 has no childPath, so it plays, with position 2 and the whole courses list.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val player = StandIn.nextStarted()!!
        assertEquals(2, player.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertEquals(courses, (player.getSerializableExtra("relatedList") as ArrayList<FeedBean>).map { it.title })
        main.onBackPressedDispatcher.onBackPressed()
        StandIn.run(500)
        assertEquals(R.id.nav_home, main.navController.currentDestination!!.id)
    }

    @Test
    fun updatePromptShowsOnceAndItsButtonsGoToTheMarketOrDismiss() {
        // Emptied so the assertion below can show that the menu load filled it.
        ConfigEntity.tuijianApps = arrayOf()
        // Entries under the Update/ path open prompts: Dated and NewApp. Two dialogs are expected
        // once the tabs load.
        Global.instance().menuConfig = arrayListOf(MenuEntity("Nature", "Nature"),
            MenuEntity("Update/Dated", "Dated"), MenuEntity("Update/NewApp", "New app"))
        val main = startMain()
        val update = prompt(main, R.string.newversionfound)
        val dated = prompt(main, R.string.datedversion)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        // The dated prompt offers no visible Cancel.
        assertNull(dated.getButton(DialogInterface.BUTTON_NEGATIVE).takeIf { it.visibility == View.VISIBLE })
        dated.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // no newMarketUrl: the store
        StandIn.run(300)
        assertEquals("market://details?id=${app.packageName}", StandIn.nextStarted()!!.dataString)
        assertFalse(Global.instance().updateAlertShowed) // an outdated version is asked again
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // Cancel: dismiss only
        StandIn.run(300)
        assertFalse(update.isShowing)
        assertNull(StandIn.nextStarted())
        assertTrue(Global.instance().updateAlertShowed)
        assertEquals(listOf("com.musicplayer.calmmusic", "com.minyue.erhumingqu"), ConfigEntity.tuijianApps.toList())
        // Moving the pager loads the tab again. updateAlertShowed is still true after Cancel, so
        // no third dialog appears.
        val pager = main.findViewById<ViewPager>(R.id.vp_home_page)
        pager.currentItem = 1 // the tab loads again and the third one opens: answered, no prompt
        StandIn.run(1500)
        assertEquals(2, ShadowDialog.getShownDialogs().size)

        // With the flag cleared, the new-app page prompts, and its positive button opens the
        // newMarketUrl from the menu.
        Global.instance().updateAlertShowed = false
        pager.currentItem = 2
        StandIn.run(1500)
        val newApp = prompt(main, R.string.newAppAvailabe)
        newApp.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.run(300)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newplayer", StandIn.nextStarted()!!.dataString)
    }

    @Test
    fun backOnHomeAsksFirstAndFinishesOnASecondPressWithinTheWait() {
        val main = startMain()
        // The first press only toasts. After 2.5 s the wait has expired, so the next press asks
        // again, and only a second press within the wait finishes.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("Exit, please press again!", ShadowToast.getTextOfLatestToast())
        StandIn.run(2500) // the wait runs out: the next press asks again
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * Titles of the Courses row; the first one has a childPath.
     */
    private val courses = listOf("Guitar for beginners", "Piano basics", "Fingerstyle Guitar for Beginners", "Acoustic Guitar Songs Playlist")
    private val guitar = listOf("Guitar Lesson 1: Holding the Guitar", "Guitar Lesson 2: First Chords", "Guitar Lesson 3: Strumming Patterns")

    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)

    /** MainActivity as the splash opens it. */
    private fun startMain(): MainActivity =
        StandIn.launch<MainActivity>(Intent(app, MainActivity::class.java)).get().also { StandIn.run(3000) }

    /**
     * Ids are the prefix followed by the index padded to 10 digits, so beans("h", 2) gives
     * h0000000000 and h0000000001, titled "h 0" and "h 1".
     */
    private fun beans(prefix: String, n: Int): ArrayList<FeedBean> =
        ArrayList((0 until n).map { i -> FeedBean().apply { id = prefix + "%010d".format(i); title = "$prefix $i" } })

    /**
     * The same refusing-port URL as in the rules tests: the port is bound, read and closed again.
     */
    private fun closedServer() = "http://127.0.0.1:${ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }}/"

    /** The rows list of the Home tab whose menu path is [path]. */
    private fun tab(main: MainActivity, path: String): RecyclerView {
        // single throws unless exactly one HomeFragment is present, and the same applies to the
        // page matching path.
        val home = main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
            .childFragmentManager.fragments.single { it is HomeFragment }
        val page = home.childFragmentManager.fragments.single { it.arguments?.getString("path") == path }
        return page.requireView().findViewById(R.id.fl_movie_home_container)
    }

    private fun rows(tab: RecyclerView) = (tab.adapter as MainListAdapter).data.map { it as MovieConfig }

    /**
     * Needs the row's holder to be laid out; an unknown title gives index -1 and the !! fails.
     */
    private fun row(tab: RecyclerView, title: String): View =
        tab.findViewHolderForAdapterPosition(rows(tab).indexOfFirst { it.title == title })!!.itemView

    private fun strip(tab: RecyclerView, title: String): RecyclerView = row(tab, title).findViewById(R.id.rcv_video_container)

    /**
     * Reads only the strip's attached children, not the whole adapter data.
     */
    private fun titles(strip: RecyclerView) =
        (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.itemTitleView).text.toString() }

    /**
     * The current destination is the nav host's primary navigation fragment, and the list is its
     * items_list.
     */
    private fun videoList(main: MainActivity): RecyclerView =
        main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.items_list)

    /**
     * Reads the adapter data, so the titles include items that are not on screen.
     */
    private fun listTitles(list: RecyclerView) = (list.adapter as SearchResultAdapter).data.map { (it as FeedBean).title }

    /**
     * The single shown AlertDialog whose message equals the given string resource; none or several
     * throws.
     */
    private fun prompt(main: MainActivity, message: Int): AlertDialog =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .single { shadowOf(it).message.toString() == main.getString(message) }
}
