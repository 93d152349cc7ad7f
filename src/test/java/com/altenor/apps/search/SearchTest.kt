/*
 * Robolectric tests of search. openSearch goes from the launcher through the splash to
 * MainActivity, clicks the title of Home cell 0 to reach SearchFragment, and optionally searches a
 * keyword. Tests drive the fragment through its fields (mInput, mSearch, mAdapter, listAdapter,
 * rv_items, rv_playlist) and check video and playlist results, paging, the player intent, and the
 * fallback to the Data API when YouTubeSite.siteCaptcha is set or dataApiQuota is 0. The playlist
 * tests rely on static state in PlayListItems (selectedData, adClosed, aty, listener) and in
 * Global (reachedQuota, extractorFailedCount), so each step sets what it depends on before it
 * taps. The last two tests call YouTubeUtils.searchAll and SearchResultAdapter directly.
 */
package com.altenor.apps.search

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.StandIn
import com.altenor.apps.apis.YouTubeUtils
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.recommend.model.RecomData
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.ListIdAdListener
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.apps.xuefeng.PlaylistInfoConsumer
import com.altenor.freemusic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import standin.YouTubeSite
import java.util.concurrent.Executors

/** Search and found playlists, from the launcher, with both stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Item ids of the found piano playlist in order. DE results expect it without F_fpEPl0Z9Z (six
     * ids), and the quota-exceeded case expects all seven.
     */
    private val piano = listOf("M4a2aOHHHVT", "SpGoOzF-xL3", "F_fpEPl0Z9Z", "aVrl8o1biry", "8zxbAbUBgOy", "AnPO_9Jf0lt", "hCfUMaEoKPi")

    @Before
    fun setUp() {
        StandIn.start()
    }

    @Test
    fun searchFromTheHomeCell() {
        val (main, search) = openSearch("")
        click(search.mSearch)
        // Empty input only gives this toast; no search is made.
        assertEquals("Please enter keywords", ShadowToast.getTextOfLatestToast())

        search.mInput.setText("piano")
        click(search.mSearch)
        StandIn.run(1500)
        assertEquals(listOf("Sleep Sounds: Rain and Piano", "Relaxing Piano Favourites"),
            search.listAdapter.data.map { (it as RecomData).name })
        // The first page holds six videos, all FeedBean, and the content filter is narrowed to
        // videos.
        assertEquals(6, search.mAdapter.data.size)
        assertTrue(search.mAdapter.data.all { it is FeedBean })
        assertEquals(listOf("videos"), search.contentFilter)

        // Scrolling far past the end loads the next page: 6 items become 8, nextPageUrl becomes
        // null, and the playlist list stays at 2.
        search.rv_items!!.scrollBy(0, 10_000)
        StandIn.run(1500)
        assertEquals(8, search.mAdapter.data.size)
        assertNull(search.nextPageUrl)
        assertEquals(2, search.listAdapter.itemCount)

        search.rv_items!!.scrollToPosition(7)
        StandIn.run(100)
        // Row 7 is off screen until the scroll above; the player gets the whole mAdapter list as
        // relatedList and 7 as position.
        item(search.rv_items!!, 7).performClick()
        val player = StandIn.nextStarted()!!
        assertEquals("com.altenor.freemusicaltenor://ytplayer", player.dataString)
        assertEquals(7, player.getIntExtra("position", -1))
        assertEquals((search.mAdapter.data.map { (it as FeedBean).id }), ids(player))

        // A new keyword with no playlists: both lists start anew.
        search.mInput.setText("ocean")
        click(search.mSearch)
        StandIn.run(1500)
        assertEquals(listOf("Ocean Waves Relaxation"), search.mAdapter.data.map { (it as FeedBean).title })
        // The playlist list goes from 2 to 0, so playlists from the previous keyword are not kept.
        assertEquals(0, search.listAdapter.itemCount)

        // The title bar's back view returns navigation to nav_home.
        click(main.findViewById(R.id.iv_title_back))
        StandIn.run(300)
        assertEquals(R.id.nav_home, navHost(main).navController.currentDestination!!.id)
    }

    @Test
    fun foundPlaylistPlaysItsItemsForTheRegion() {
        val (_, search) = openSearch("piano", region = "DE")
        (search.listBeans[1] as RecomData).thumbnailUrl = null // a playlist with no thumbnails plays too
        // Right after the click, adClosed is already true and selectedData is empty. The player
        // starts only after StandIn.run(2000) lets the list arrive.
        item(search.rv_playlist!!, 1).performClick()
        // No ad fill: the ad closed at once, before the list came, which counts as an extractor miss.
        assertTrue(PlayListItems.adClosed)
        assertEquals(0, PlayListItems.selectedData!!.size)
        assertEquals(1, Global.instance().extractorFailedCount)
        assertNull(StandIn.nextStarted())

        StandIn.run(2000)
        val player = StandIn.nextStarted()!!
        // In DE the region check drops F_fpEPl0Z9Z, leaving six ids, and play starts at position
        // 0.
        assertEquals(piano - "F_fpEPl0Z9Z", ids(player))
        assertEquals(0, player.getIntExtra("position", -1))
        assertEquals(ids(player), PlayListItems.selectedData!!.map { it.id })
        assertTrue(!PlayListItems.adClosed)
    }

    @Test
    fun playlistStateAcrossAdAndListOrdersAndQuota() {
        val (main, search) = openSearch("piano", region = "DE")
        val url = (search.listBeans[1] as RecomData).url!!

        // An ad that shows: the list lands first and waits in selectedData until the ad closes.
        PlayListItems.selectedData = ArrayList()
        PlayListItems.aty = main
        PlayListItems.listener = search
        val ad = ListIdAdListener(url, search)
        ad.onShowing()
        StandIn.run(2000)
        assertEquals(piano - "F_fpEPl0Z9Z", PlayListItems.selectedData!!.map { it.id })
        assertNull(StandIn.nextStarted())
        ad.onAdClosed()
        assertEquals(piano - "F_fpEPl0Z9Z", ids(StandIn.nextStarted()!!))
        // An ad that did show counts no extractor miss, unlike the no-fill case in the test above,
        // where the count went to 1.
        assertEquals(0, Global.instance().extractorFailedCount)

        // Quota already reached: the first item (the playlist's cover) still plays.
        Global.instance().reachedQuota = true
        // With reachedQuota true, the player gets only the first item, M4a2aOHHHVT.
        item(search.rv_playlist!!, 1).performClick()
        StandIn.run(2000)
        assertEquals(listOf("M4a2aOHHHVT"), ids(StandIn.nextStarted()!!))
        PlayListItems.adClosed = true // a playlist with no items: nothing is selected, nothing plays
        // Called directly on PlaylistInfoConsumer with a PlaylistInfo of zero items, so only its
        // handling of an empty list is checked.
        PlaylistInfoConsumer.accept(PlaylistInfo(0, "PLempty", url, url, "Empty"))
        assertTrue(PlayListItems.selectedData!!.isEmpty())
        assertNull(StandIn.nextStarted())

        // The Data API says quota exceeded: the unfiltered list plays and the quota is noted.
        Global.instance().reachedQuota = false
        Global.instance().extractorFailedCount = 0
        // A Data API quota of 0 makes the region check fail. The unfiltered seven ids play,
        // reachedQuota becomes true and the "Reached Quota" toast shows.
        YouTubeSite.dataApiQuota = 0
        item(search.rv_playlist!!, 1).performClick()
        StandIn.run(2000)
        assertEquals(piano, ids(StandIn.nextStarted()!!))
        assertTrue(Global.instance().reachedQuota)
        assertEquals("Reached Quota", ShadowToast.getTextOfLatestToast())

        // The site refuses: the fetch error is counted too (after the ad's miss), and nothing plays.
        YouTubeSite.siteCaptcha = true
        Global.instance().extractorFailedCount = 0
        item(search.rv_playlist!!, 1).performClick()
        StandIn.run(2000)
        // The count was reset to 0, then one miss comes from the ad closing with no fill and one
        // from the refused playlist fetch, giving 2.
        assertEquals(2, Global.instance().extractorFailedCount)
        assertNull(StandIn.nextStarted())
        assertTrue(PlayListItems.adClosed && PlayListItems.selectedData!!.isEmpty())
    }

    @Test
    fun searchFallsBackToTheDataApi() {
        val (_, search) = openSearch("", region = "US")
        YouTubeSite.siteCaptcha = true
        search.mInput.setText("jazz")
        click(search.mSearch)
        StandIn.run(2000)
        // The extractor's captcha error is counted; the Data API answers, for the region (US).
        assertEquals(1, Global.instance().extractorFailedCount)
        // The Data API gives five ids for US, F_fpEPl0Z9Z among them.
        assertEquals(listOf("hCfUMaEoKPi", "zzok40BgX6u", "c9ITeImQGUy", "VvUWTp-rhAV", "F_fpEPl0Z9Z"),
            search.mAdapter.data.map { (it as FeedBean).id })

        YouTubeSite.dataApiQuota = 0
        search.mInput.setText("piano")
        click(search.mSearch)
        StandIn.run(2000)
        // The second search's captcha is counted again, so 1 becomes 2, and with the Data API also
        // out the adapter ends empty.
        assertEquals(2, Global.instance().extractorFailedCount)
        assertEquals(0, search.mAdapter.data.size)
        // Both out: the failed request is shown.
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(alert.message.toString().contains("/youtube/v3/search?"))
    }

    @Test
    fun dataApiSearchKeepsItsVideosAmongPlaylistResults() {
        val aty = Robolectric.buildActivity(Activity::class.java).setup().get()
        // with no type the answer holds a playlist (no videoId) first, then the one video
        val params = hashMapOf("part" to "snippet", "maxResults" to "50", "q" to "rain piano")
        // searchAll runs on its own single-thread executor while the test thread loops on
        // StandIn.run(100) until the Future is done, so StandIn keeps running while searchAll
        // waits.
        val found = Executors.newSingleThreadExecutor().submit<List<String>> { YouTubeUtils.searchAll(aty, params).map { it.id } }
        while (!found.isDone) StandIn.run(100)
        // Only the entry that has a videoId is returned; the playlist entry is dropped.
        assertEquals(listOf("SpGoOzF-xL3"), found.get())
    }

    @Test
    fun aRecycledRowForAnItemWithoutAThumbnailDropsTheOldOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Item 0 has no id and item 1 has id "abc"; one holder is bound to both in turn, as a
        // recycled row would be.
        val adapter = SearchResultAdapter(host, arrayListOf(FeedBean(), FeedBean().apply { id = "abc" }),
            object : ListItemClickListener { override fun onItemClickListener(position: Int) {} })
        val row = adapter.onCreateViewHolder(FrameLayout(host), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        val picture = row.itemView.findViewById<ImageView>(R.id.itemThumbnailView)
        picture.setImageDrawable(ColorDrawable(0)) // the first item's thumbnail, loaded
        // Rebinding must replace the drawable, so the ColorDrawable from item 0 does not stay on
        // the row.
        adapter.onBindViewHolder(row, 1)
        assertFalse(picture.drawable is ColorDrawable)
    }

    /** Launcher → splash → MainActivity → the search cell of the Home tab; then [keyword] searched. */
    private fun openSearch(keyword: String, region: String = "DE"): Pair<MainActivity, SearchFragment> {
        val app = RuntimeEnvironment.getApplication()
        StandIn.launch<android.app.Activity>(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        StandIn.run(10_000)
        Global.regionCode = region
        val main = StandIn.launch<MainActivity>(StandIn.nextStarted()!!).get()
        StandIn.run(3000)
        // Clicking the title of Home cell 0 navigates to the search destination.
        item(main.findViewById(R.id.fl_movie_home_container), 0).findViewById<View>(R.id.itemTitleView).performClick()
        StandIn.run(300)
        // primaryNavigationFragment of the NavHost's child manager is the current destination,
        // cast to SearchFragment.
        val search = navHost(main).childFragmentManager.primaryNavigationFragment as SearchFragment
        // An empty keyword skips the search, so a test can check the empty-input toast or set a
        // site failure first.
        if (keyword.isNotEmpty()) {
            search.mRootView.findViewById<EditText>(R.id.et_title_input).setText(keyword)
            click(search.mSearch)
            StandIn.run(1500)
        }
        return main to search
    }

    private fun navHost(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment

    /**
     * For a row that is not laid out the !! throws, so callers scroll first when the row may be
     * off screen, as with row 7.
     */
    private fun item(list: RecyclerView, position: Int): View =
        list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Each click is followed by StandIn.run(100) before the caller's checks.
     */
    private fun click(view: View) {
        view.performClick()
        StandIn.run(100)
    }

    /**
     * Returns the relatedList ids in order; the cast from the deprecated, untyped
     * getSerializableExtra is unchecked.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun ids(player: Intent) = (player.getSerializableExtra("relatedList") as ArrayList<FeedBean>).map { it.id }
}
