package com.altenor.apps.player

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.StandIn
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.UgcActivity
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.freemusic.R
import com.google.android.exoplayer2.source.MergingMediaSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The ExoPlayer page as a tap in a list opens it when the config chose it (ytPlayer false). */
@RunWith(RobolectricTestRunner::class)
class UgcPlayerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIn.start()

    private fun feed(vararg ids: String) = ArrayList(ids.map { FeedBean().apply { id = it } })

    private fun open(list: ArrayList<FeedBean>, i: Int): ActivityController<UgcActivity> {
        Global.instance().ytPlayer = false
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NavigationHelper.gotoUGCPlayer(i, host, list)
        val c = StandIn.launch<UgcActivity>(StandIn.nextStarted()!!)
        until { c.get().currentInfo != null }
        return c
    }

    private fun stored(name: String) = Historyservice(app, name).readFile().items.map { it.id }

    /**
     * Runs the app in [step] ms steps until [done] holds (at most 60 s of real time). Small steps
     * keep app time behind real time, so replies land before the stream's error (~3 s of app time).
     */
    private fun until(step: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) StandIn.run(step, step)
    }

    private fun started(): Intent {
        var next: Intent? = null
        until { StandIn.nextStarted()?.also { next = it } != null }
        return next!!
    }

    // The media itself can't be fetched here (the stand-in has no media files), so each video
    // fails to play after ~3 s of app time; the page is checked before that.
    @Test
    fun pageShowsTheVideoSubtitlesRelatedFavouritesListsAndBackSavesHistory() {
        val act = open(feed("dXAGo7n44yS", "gurR3KSWkvZ", "e40_Ec14f2b", "M4a2aOHHHVT"), 0).get()
        val b = act.binding!!
        assertEquals("Guitar Lesson 1: Holding the Guitar", b.tvVideoName.text.toString())
        assertEquals("Guitar Lesson 1: Holding the Guitar", act.tvVideoTitle!!.text.toString())
        assertEquals("Guitar Workshop Live", act.mAuthorName!!.text.toString())
        until { act.mAuthorImageView!!.drawable != null }
        assertNotNull(act.mAuthorImageView!!.drawable)
        // subtitles: none, English, Spanish; choosing one prepares the stream again with it
        val sp = act.spLang!!
        assertEquals(View.VISIBLE, sp.visibility)
        assertEquals(listOf("nosub", "en", "es"), act.langList.map { it.langValue })
        sp.setSelection(1)
        until { Global.instance().lang == "en" }
        assertEquals("en", Global.instance().lang)
        assertTrue(act.mediaSource is MergingMediaSource)
        // the related grid plays a tapped item
        val grid = act.mRelateContainer!!
        grid.measure(0, 0); grid.layout(0, 0, 1000, 600)
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        until { act.currentInfo != null }
        assertEquals("M4a2aOHHHVT", act.currentInfo!!.id)
        assertEquals("Relaxing Piano Music for Sleep", b.tvVideoName.text.toString())
        assertEquals("Harbor Piano", act.mAuthorName!!.text.toString())
        assertEquals(View.GONE, sp.visibility)

        // favourites toggle
        act.mAddTo!!.performClick()
        until { act.hasSave }
        assertEquals(app.getString(R.string.text_favsuccess), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("M4a2aOHHHVT"), stored(Common.localFavorite))
        // the saved list opens with it; history is empty, so its button only tells so
        b.tvFavlist.performClick()
        val toList = started()
        assertEquals("videolist", toList.data!!.host)
        assertEquals(listOf("M4a2aOHHHVT"), (toList.getSerializableExtra("relatedList") as ArrayList<*>).map { (it as FeedBean).id })
        b.tvHistorylist.performClick()
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.text_listisempty), alert.findViewById<TextView>(android.R.id.message).text.toString())
        alert.dismiss()
        act.mAddTo!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { !act.hasSave }
        assertEquals(emptyList<String>(), stored(Common.localFavorite))
        assertEquals(app.getString(R.string.text_AddTo), act.mAddTo!!.text.toString())

        // the YouTube logo asks, then opens the video's page
        act.playback_binding!!.youtubelogo.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("https://www.youtube.com/watch?v=M4a2aOHHHVT", started().data.toString())

        // back saves the video to history
        act.playback_binding!!.ivBack.performClick()
        until { stored(Common.localHistory).isNotEmpty() }
        assertTrue(act.isFinishing)
        assertEquals(listOf("M4a2aOHHHVT"), stored(Common.localHistory))
    }

    @Test
    fun aStreamThatFailsTriesTheNextTwiceThenOpensTheYouTubePlayer() {
        val c = open(feed("dXAGo7n44yS", "gurR3KSWkvZ", "e40_Ec14f2b"), 1)
        val act = c.get()
        val shown = LinkedHashSet<String>()
        until(100) {
            act.currentInfo?.let { shown.add(it.id) }
            act.isFinishing
        }
        assertTrue(act.isFinishing)
        // the last item is reached, then the list wraps
        assertEquals(listOf("gurR3KSWkvZ", "e40_Ec14f2b", "dXAGo7n44yS"), shown.toList())
        assertEquals(app.getString(R.string.player_error), ShadowToast.getTextOfLatestToast())
        val yt = started()
        assertEquals("ytplayer", yt.data!!.host)
        assertEquals("https://www.youtube.com/watch?v=dXAGo7n44yS", yt.getStringExtra("url"))
        assertEquals(0, yt.getIntExtra("position", -1))
        assertEquals(3, (yt.getSerializableExtra("relatedList") as ArrayList<*>).size)
    }

    @Test
    fun aPlainUrlWithATimeInSecondsThatFailsOpensItInTheYouTubePlayer() {
        val c = StandIn.launch<UgcActivity>(Intent(app, UgcActivity::class.java)
            .putExtra("url", "https://www.youtube.com/watch?v=Xq0000000no&t=90s"))
        assertEquals(90_000, c.get().intent.getIntExtra("POSITION", -1))
        val yt = started()
        assertEquals("ytplayer", yt.data!!.host)
        assertEquals(listOf("Xq0000000no"), (yt.getSerializableExtra("relatedList") as ArrayList<*>).map { (it as FeedBean).id })
    }
}
