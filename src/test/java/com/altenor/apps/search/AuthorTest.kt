/*
 * Robolectric tests of AuthorActivity. The open helper builds an ACTION_VIEW intent with the
 * channel link in the mUploaderUrl extra, launches it through StandIn and calls StandIn.run before
 * returning it, so callers read the page as it is after that run. The first test checks the title,
 * the subscriber text, the six-row video list, and that a tapped row finishes the page with
 * RESULT_OK and an intent holding the tapped id, its position and the whole list. The second test
 * destroys the page right after create and checks that the title stays empty.
 */
package com.altenor.apps.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.StandIn
import com.altenor.apps.author.AuthorActivity
import com.altenor.apps.model.FeedBean
import com.altenor.freemusic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The channel page, opened with the intent the players build, on the extractor stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthorTest {
    @Before
    fun setUp() {
        // Runs before each test method, so both tests begin right after a fresh StandIn.start
        // call.
        StandIn.start()
    }

    @Test
    fun channelPageShowsTheChannelAndReturnsATappedVideo() {
        val author = open("UCemNy9TLICzlHcujWNhbDhi")
        assertEquals("Harbor Piano", author.findViewById<TextView>(R.id.channel_title_view).text.toString())
        val subscribers = author.findViewById<TextView>(R.id.channel_subscriber_view)
        assertEquals("184,000 subscribers", subscribers.text.toString())
        assertEquals(View.VISIBLE, subscribers.visibility)
        assertEquals(View.GONE, author.binding.lottieAnimation.visibility)
        val videos = author.findViewById<RecyclerView>(R.id.rcv_video_container)
        // Six rows are shown, and the result intent below must carry all six in the same order.
        assertEquals(6, videos.adapter!!.itemCount)

        // Row 1 is tapped, so the result must hold position 1 and the second id of the list,
        // SpGoOzF-xL3.
        videos.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.itemRoot).performClick()
        assertTrue(author.isFinishing)
        val result = shadowOf(author).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(author).resultCode)
        assertEquals("SpGoOzF-xL3", result.getStringExtra("VideoId"))
        assertEquals(1, result.getIntExtra("position", -1))
        // getSerializableExtra(String) is deprecated on newer API levels and returns Serializable,
        // so the cast to ArrayList<FeedBean> is unchecked.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val list = result.getSerializableExtra("relatedList") as ArrayList<FeedBean>
        assertEquals(listOf("aVrl8o1biry", "SpGoOzF-xL3", "e40_Ec14f2b", "F_fpEPl0Z9Z", "M4a2aOHHHVT", "8zxbAbUBgOy"),
            list.map { it.id })
        assertEquals("Rainy Day Piano", list[1].title)

        // A channel nobody follows says so instead of "0 subscribers".
        val quiet = open("UCkpT0JlY4lRgwUqBuF6Vuul")
        assertEquals("No subscribers", quiet.findViewById<TextView>(R.id.channel_subscriber_view).text.toString())
    }

    @Test
    fun closedWhileLoadingTheChannelIsLeftAlone() {
        val app = RuntimeEnvironment.getApplication()
        // destroy() follows create() with no StandIn.run between them, so anything the page queued
        // in create can only run after the activity is destroyed.
        val c = Robolectric.buildActivity(AuthorActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(app.packageName + "altenor://author"))
            .putExtra("mUploaderUrl", "https://www.youtube.com/channel/UCemNy9TLICzlHcujWNhbDhi")).create().destroy()
        StandIn.run(1500)
        // An empty title shows that no channel data was put on the destroyed page during that run.
        assertEquals("", c.get().findViewById<TextView>(R.id.channel_title_view).text.toString())
    }

    /** The player's gotoAuthorPage intent for a channel of the YouTube stand-in. */
    private fun open(channel: String): AuthorActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.packageName + "altenor://author"))
            .putExtra("mUploaderUrl", "https://www.youtube.com/channel/$channel")
        // launch(...).get() yields the activity, and the run that follows means the first test
        // reads the channel page without running anything itself.
        val author = StandIn.launch<AuthorActivity>(intent).get()
        StandIn.run(1500)
        return author
    }
}
