/*
 * Robolectric tests that drive YtPlayerActivity from the intent NavigationHelper.gotoUGCPlayer
 * builds. A dynamic proxy takes the place of the IFrame YouTubePlayer and records each loadVideo
 * or cueVideo call as an (id, start second) pair, so checks on what plays read the last entry of
 * loaded. The ready, state, duration and second callbacks are called by hand on
 * YtPlayerYouTubeListener, and app time only moves inside until. Other tests read back what
 * Historyservice wrote for favourites, history and guesses, and check LocalNotify's reminder
 * choice, fullscreen, the channel page and the comments screen.
 */
package com.altenor.apps.player

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.StandIn
import com.altenor.apps.model.FeedBean
import com.altenor.apps.playerYT.YtPlayerActivity
import com.altenor.apps.playerYT.YtPlayerFullscreenListener
import com.altenor.apps.playerYT.YtPlayerYouTubeListener
import com.altenor.apps.ugc.CommentActivity
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.LocalNotify
import com.altenor.freemusic.R
import com.google.gson.Gson
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.YouTubeSite
import java.lang.reflect.Proxy
import java.time.Duration

/** The YouTube player as a tap in a list opens it, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class YtPlayerTest {
    /**
     * A getter, so it is looked up again each time it is read rather than once when the class is
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIn.start()

    /** The IFrame player's place: what the host would do is done by the test; loads are recorded. */
    private val loaded = ArrayList<Pair<String, Float>>()
    /**
     * The proxy implements every YouTubePlayer method in one handler. Only loadVideo and cueVideo
     * are recorded, with argument 0 read as the video id and argument 1 as the start second, so
     * loading "e40_Ec14f2b" at 90 adds ("e40_Ec14f2b", 90f).
     */
    private val yt = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YouTubePlayer::class.java)) { _, m, a ->
        if (m.name == "loadVideo" || m.name == "cueVideo") loaded.add(a[0] as String to a[1] as Float)
        // Every other call returns a default: false for a primitive boolean, 0 for a primitive
        // int, and null for the rest, including void methods.
        when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
    } as YouTubePlayer

    /**
     * Each FeedBean gets only its id. An id may carry a "&t=N" suffix, which the player reads as
     * the start second.
     */
    private fun feed(vararg ids: String) = ArrayList(ids.map { FeedBean().apply { id = it } })

    /** A tap on row [i] of [list]: NavigationHelper.gotoUGCPlayer's intent, launched; the player gets ready. */
    private fun open(list: ArrayList<FeedBean>, i: Int): Pair<ActivityController<YtPlayerActivity>, YtPlayerYouTubeListener> {
        // The host is fully set up so gotoUGCPlayer has a running activity to start from. The
        // intent it starts is captured by StandIn.nextStarted rather than delivered.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NavigationHelper.gotoUGCPlayer(i, host, list)
        // The !! fails the test at once if gotoUGCPlayer started nothing.
        val c = StandIn.launch<YtPlayerActivity>(StandIn.nextStarted()!!)
        // The listener is built by hand and handed the proxy through onReady, as the IFrame host
        // would. From here the player's loads reach loaded.
        val listener = YtPlayerYouTubeListener(c.get())
        listener.onReady(yt)
        // The wait also ends on an extractor failure, so opening a video that can't be read does
        // not run out the 60 s deadline.
        until { c.get().currentInfo != null || Global.instance().extractorFailedCount > 0 }
        return c to listener
    }

    /**
     * Reads the named list again on every call and returns its ids in stored order, newest first
     * as the history tests show.
     */
    private fun stored(name: String) = Historyservice(app, name).readFile().items.map { it.id }

    /** Runs the app in 100 ms steps until [done] holds (at most 60 s of real time). */
    private fun until(done: () -> Boolean) {
        // The deadline is in wall-clock time. If done never holds, the loop just stops and the
        // next assertion fails.
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) StandIn.run(100)
    }

    /**
     * Subscribes, runs the app until the first value arrives, then disposes. Only that first value
     * is returned, and null stands for "nothing yet", hence T : Any.
     */
    private fun <T : Any> Observable<T>.await(): T {
        var r: T? = null
        val d = subscribe { r = it }
        until { r != null }
        d.dispose()
        return r!!
    }

    @Test
    fun playsTheTappedVideoNextRelatedRecommendedAndNewIntent() {
        // Index 1 taps the second row, and its id has no "&t", so the first load is at second 0.
        val (c, listener) = open(feed("M4a2aOHHHVT", "e40_Ec14f2b", "wcGZUq84DKE"), 1)
        val act = c.get()
        assertEquals("e40_Ec14f2b" to 0f, loaded.last())
        assertEquals("Harbor Piano", act.binding.tvAuthorName.text.toString())
        assertEquals("Easy Piano Tutorial for Beginners", act.binding.tvVideoName.text.toString())
        assertTrue(act.binding.llRecomContainer.childCount > 0)
        // The author image and the guess-like list arrive separately, so the wait needs both
        // before checking that every recommended id was stored.
        until { act.binding.civAuthorImage.drawable != null && stored(Common.localGuessLike).size == act.recomStreamVideos!!.size }
        assertNotNull(act.binding.civAuthorImage.drawable)
        assertEquals(act.recomStreamVideos!!.map { it.id }.sorted(), stored(Common.localGuessLike).sorted())

        // From index 1 this plays index 2, the last row.
        act.playNextVideoButton.performClick()
        until { act.currentInfo != null }
        assertEquals("wcGZUq84DKE", loaded.last().first)
        assertEquals("Lofi Lantern", act.binding.tvAuthorName.text.toString())
        assertEquals("Lofi Hip Hop Beats to Study To", act.binding.tvVideoName.text.toString())
        // the end of the last video plays the first one
        listener.onStateChange(yt, PlayerState.ENDED)
        until { act.currentInfo != null }
        assertEquals("M4a2aOHHHVT", loaded.last().first)
        assertEquals("Relaxing Piano Music for Sleep", act.binding.tvVideoName.text.toString())
        assertEquals(1, Helper(app).loadIntData(Common.NoOfPlayedVideo))

        // a row of the related strip
        val strip = act.binding.rcvRelateContainer
        // Without a measure and layout the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        strip.measure(0, 0); strip.layout(0, 0, 1000, 400)
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until { act.currentInfo != null }
        assertEquals("e40_Ec14f2b", loaded.last().first)
        assertEquals("Easy Piano Tutorial for Beginners", act.binding.tvVideoName.text.toString())
        // a recommended row (the interstitial has no fill and closes at once)
        act.binding.llRecomContainer.getChildAt(0).performClick()
        until { act.currentInfo != null }
        assertEquals(act.recomStreamVideos!![0].id, loaded.last().first)
        assertEquals(act.recomStreamVideos!![0].id, act.currentInfo!!.id)

        // a new intent to the running player
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // c.newIntent delivers to the same activity instance, so act still points at the running
        // player.
        NavigationHelper.gotoUGCPlayer(0, host, feed("dXAGo7n44yS"))
        c.newIntent(StandIn.nextStarted()!!)
        until { act.currentInfo != null }
        assertEquals("dXAGo7n44yS", loaded.last().first)
        assertEquals("Guitar Workshop Live", act.binding.tvAuthorName.text.toString())
    }

    @Test
    fun fullscreenAndTheChannelPage() {
        // .first keeps the controller and drops the listener this test doesn't use.
        val act = open(feed("M4a2aOHHHVT", "e40_Ec14f2b"), 0).first.get()
        val full = YtPlayerFullscreenListener(act)
        val fullView = View(act)
        // The exit callback is empty because the test calls onExitFullscreen itself.
        full.onEnterFullscreen(fullView) {}
        assertEquals(View.GONE, act.playerUiContainer.visibility)
        assertEquals(fullView, act.fullscreenViewContainer.getChildAt(0))
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.requestedOrientation)
        full.onExitFullscreen()
        assertEquals(View.VISIBLE, act.playerUiContainer.visibility)
        assertEquals(0, act.fullscreenViewContainer.childCount)

        // the channel link opens the author page; the video chosen there plays
        act.binding.civAuthorImage.performClick()
        val toAuthor = StandIn.nextStarted()!!
        // The author page is reached only through its intent, so it is launched as a plain
        // Activity.
        val author = StandIn.launch<Activity>(Intent(toAuthor)).get()
        // Picking item 2 needs at least three rows, hence the wait for more than two.
        until { author.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_video_container).adapter!!.itemCount > 2 }
        (author as com.altenor.apps.recommend.ListItemClickListener).onItemClickListener(2)
        val back = shadowOf(author)
        assertEquals(Activity.RESULT_OK, back.resultCode)
        // receiveResult hands the author page's result to the player as its activity result, which
        // makes it load that id.
        shadowOf(act).receiveResult(toAuthor, back.resultCode, back.resultIntent)
        until { act.currentInfo != null }
        val chosen = back.resultIntent.getStringExtra("VideoId")!!
        assertEquals(chosen, loaded.last().first)
        assertEquals(chosen, act.currentInfo!!.id)
    }

    @Test
    fun favouritesAddAndRemove() {
        val act = open(feed("M4a2aOHHHVT"), 0).first.get()
        assertEquals(app.getString(R.string.text_AddTo), act.binding.tvAddTo.text.toString())
        act.binding.tvAddTo.performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.text_favsuccess), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.text_cancel), act.binding.tvAddTo.text.toString())
        assertEquals(listOf("M4a2aOHHHVT"), stored(Common.localFavorite))

        act.binding.tvAddTo.performClick()
        // A second tap on a saved video asks first instead of removing it at once.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.text_cancelfavorite), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // hasSave changes only once the asynchronous removal is done.
        until { !act.hasSave }
        assertEquals(app.getString(R.string.text_AddTo), act.binding.tvAddTo.text.toString())
        assertEquals(emptyList<String>(), stored(Common.localFavorite))
    }

    @Test
    fun historyKeepsTheResumePointForContinueWatching() {
        val (c, listener) = open(feed("M4a2aOHHHVT", "e40_Ec14f2b"), 0)
        // With a duration of 3600 s and the current second at 100, history stores the point 3 s
        // earlier: 100 − 3 = 97, kept as "&t=97".
        listener.onVideoDuration(yt, 3600f)
        listener.onCurrentSecond(yt, 100f)
        // Back saves the history entry asynchronously, so the next line waits for the file.
        c.get().onBackPressedDispatcher.onBackPressed()
        until { stored(Common.localHistory).isNotEmpty() }
        assertTrue(c.get().isFinishing)
        assertEquals(listOf("M4a2aOHHHVT&t=97"), stored(Common.localHistory))

        // the next start reads it into the continue-watching row; from there it resumes at 97 s
        val splash = StandIn.launch<Activity>(Intent(Intent.ACTION_MAIN).setPackage(app.packageName)
            .addCategory(Intent.CATEGORY_LAUNCHER))
        until { Global.instance().histories != null }
        val histories = Global.instance().histories!!
        assertEquals(listOf("M4a2aOHHHVT&t=97"), histories.map { it.id })
        // The entry screen is torn down so it starts nothing more while the player is opened
        // again.
        splash.pause().stop().destroy()
        // Cleared so that first() is the resume load of the history entry.
        loaded.clear()
        open(histories, 0)
        assertEquals("M4a2aOHHHVT" to 97f, loaded.first())
    }

    @Test
    fun commentsOfThePlayingVideo() {
        // The comment count comes from statisticsNoShow.commentCount and is shown as text on
        // tvComments.
        val bean = Gson().fromJson("{\"id\":\"F_fpEPl0Z9Z\",\"statisticsNoShow\":{\"commentCount\":5}}", FeedBean::class.java)
        val act = open(arrayListOf(bean), 0).first.get()
        assertEquals("5", act.binding.tvComments.text.toString())
        act.binding.tvComments.performClick()
        val toComments = StandIn.nextStarted()!!
        // left while loading: the load goes with the screen (no late image load on a destroyed one)
        val errors = StandIn.rxErrorsDuring {
            Robolectric.buildActivity(CommentActivity::class.java, toComments).create().destroy()
            StandIn.run(1500)
        }
        // Only errors caused by an IOException are allowed, since those come from the cancelled
        // request itself.
        assertEquals(emptyList<Throwable>(), errors.filter { it.cause !is java.io.IOException }) // the cancelled request's own
        val comments = StandIn.launch<CommentActivity>(toComments).get()
        val list = comments.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_comments)
        until { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(5, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Emma L.", row.findViewById<TextView>(R.id.itemTitleView).text.toString())
        assertEquals("Could you share the sheet music?", row.findViewById<TextView>(R.id.itemDesc).text.toString())
        assertEquals("138", row.findViewById<TextView>(R.id.detail_thumbs_up_count_view).text.toString())
        assertEquals(View.GONE, comments.findViewById<View>(R.id.lottieAnimation).visibility)
        // the comments can't be read: the spinner stops and the user is told
        YouTubeSite.siteCaptcha = true
        val failed = StandIn.launch<CommentActivity>(toComments).get()
        until { failed.findViewById<View>(R.id.lottieAnimation).visibility == View.GONE }
        assertEquals(app.getString(R.string.text_loading_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun pausedTwoMinutesRemindsOfAGuessAndTheTapPlaysIt() {
        // The guesses are set before the player opens, so the reminder has something to pick.
        Global.instance().guessULikes = feed("wcGZUq84DKE", "K6wanxd_zMJ")
        val (c, _) = open(feed("M4a2aOHHHVT"), 0)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 60 s paused, then a resume and 121 s more, gives no notification, so the 2-minute timer
        // runs only while paused. A fresh pause of 121 s then gives exactly one, and its id is
        // recorded under "videoIds".
        c.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        c.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        assertEquals(0, shadowOf(nm).allNotifications.size)
        c.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        val n = shadowOf(nm).allNotifications.single()
        assertEquals("wcGZUq84DKE", Helper(app).loadStringData("videoIds"))

        // savedIntent is what the notification's PendingIntent would start. Launching it makes
        // that screen start the player with the guessed video as its only row.
        val tap = shadowOf(n.contentIntent).savedIntent
        StandIn.launch<Activity>(tap)
        val play = StandIn.nextStarted()!!
        assertEquals("ytplayer", play.data!!.host)
        assertEquals("wcGZUq84DKE", (play.getSerializableExtra("relatedList") as ArrayList<*>).map { (it as FeedBean).id }.single())
    }

    @Test
    fun historyserviceAddsFirstOnceCapsRemovesAndReadsBadJson() {
        val hs = Historyservice(app, Common.localHistory)
        // saveItemToJson emits 0 on success. A second of 42 adds "&t=42", while -3 adds no suffix,
        // and the newest entry comes first.
        assertEquals(0, hs.saveItemToJson(feed("M4a2aOHHHVT")[0], 42, null).await())
        assertEquals(0, hs.saveItemToJson(feed("e40_Ec14f2b")[0], -3, null).await())
        assertEquals(listOf("e40_Ec14f2b", "M4a2aOHHHVT&t=42"), stored(Common.localHistory))
        // already there (by its first 11 characters): nothing saved, still success
        assertEquals(0, hs.saveItemToJson(feed("M4a2aOHHHVT")[0], 90, null).await())
        assertEquals(2, stored(Common.localHistory).size)
        // saves at once lose none; the cap without data is 60, the oldest goes
        val many = (0 until 70).map { FeedBean().apply { id = "v%010d".format(it) } }
        Observable.merge(many.map { hs.saveItemToJson(it, 0, null) }).buffer(70).await()
        val ids = stored(Common.localHistory)
        assertEquals(60, ids.size)
        assertFalse(ids.contains("M4a2aOHHHVT&t=42"))

        val fav = Historyservice(app, Common.localFavorite)
        fav.saveItemToJson(feed("M4a2aOHHHVT")[0], 0, null).await()
        // removeItem emits false when the id isn't stored and true when it removed it.
        assertFalse(fav.removeItem("e40_Ec14f2b").await())
        assertTrue(fav.removeItem("M4a2aOHHHVT").await())
        assertTrue(fav.readFile().items.isEmpty())

        // Truncated JSON reads back as an empty list rather than an exception.
        Helper(app).saveStringData(Common.localFavorite, "{\"items\":[{\"id\":")
        assertTrue(fav.readFile().items.isEmpty())
    }

    @Test
    fun nextIdWrapsAndTheStartSecondIsReadFromTheId() {
        // Row 1's "&t=90" is cut off the id and becomes a start of 90f.
        val act = open(feed("M4a2aOHHHVT", "e40_Ec14f2b&t=90", "wcGZUq84DKE"), 1).first.get()
        assertEquals("e40_Ec14f2b" to 90f, loaded.first())
        // getNextID(i) returns the id after index i and moves indexInRelated to it, wrapping from
        // the last index (2) to 0.
        act.indexInRelated = 1
        assertEquals("wcGZUq84DKE", act.getNextID(1))
        assertEquals(2, act.indexInRelated)
        assertEquals("M4a2aOHHHVT", act.getNextID(2))
        assertEquals(0, act.indexInRelated)
        // playYouTubeVideo splits "&t=15" into curVideoId without the suffix and curTimePos 15. An
        // id with no suffix resets the position to 0.
        act.playYouTubeVideo(feed("M4a2aOHHHVT&t=15"), 0, false)
        assertEquals("M4a2aOHHHVT", act.curVideoId)
        assertEquals(15f, act.curTimePos)
        act.playYouTubeVideo(feed("wcGZUq84DKE"), 0, false)
        assertEquals(0f, act.curTimePos)
        // With no related videos there is no next id, and an empty string comes back.
        act.relatedVideos = ArrayList()
        assertEquals("", act.getNextID(0))
        // a video the extractor can't read is counted and its comments button hidden
        act.playYouTubeVideo(feed("Xq0000000no"), 0, true)
        until { Global.instance().extractorFailedCount > 0 }
        assertEquals(1, Global.instance().extractorFailedCount)
        assertEquals(View.GONE, act.binding.tvComments.visibility)
    }

    @Test
    fun saveToHistoryKeepsOnlyPositionsFrom30sTo120sBeforeTheEnd() {
        val act = open(feed("M4a2aOHHHVT"), 0).first.get()
        // With a 600 s video, under 30 s is stored bare (29 → "a"), and 30 s to 480 s (600 − 120)
        // keeps the point minus 3 s (30 → 27, 480 → 477). 481 s is stored bare, and so is any
        // point when the duration is 0. The list reads newest first.
        act.videoDuration = 600f
        val cases = listOf(29f to "a", 30f to "b", 480f to "c", 481f to "d", 200f to "e")
        for ((n, case) in cases.withIndex()) {
            act.curFeedBean = FeedBean().apply { id = "${case.second}0000000000" }
            if (case.second == "e") act.videoDuration = 0f
            act.curTimePos = case.first
            act.saveToHistory()
            // Each save is asynchronous, so waiting for entry n + 1 keeps the saves in order.
            until { stored(Common.localHistory).size > n }
        }
        assertEquals(listOf("e0000000000", "d0000000000", "c0000000000&t=477", "b0000000000&t=27", "a0000000000"),
            stored(Common.localHistory))
    }

    @Test
    fun localNotifyPicksTheFirstGuessNotShownAndGivesUpAfter15() {
        // Sixteen guesses with 11-character ids, "g0000000000" to "g0000000015".
        val guesses = ArrayList((0 until 16).map { FeedBean().apply { id = "g%010d".format(it); title = "guess $it" } })
        Global.instance().guessULikes = guesses
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // "videoIds" holds the ids already shown, run together. With the first 14 marked shown,
        // the next pick is index 14, and its id is appended.
        Helper(app).saveStringData("videoIds", guesses.take(14).joinToString("") { it.id })
        LocalNotify().sendLocalNotify(host)
        assertEquals("g0000000014", shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent.getStringExtra("VideoId"))
        assertTrue(Helper(app).loadStringData("videoIds")!!.endsWith("g0000000014"))
        // now 15 shown before the 16th: nothing more
        LocalNotify().sendLocalNotify(host)
        assertEquals(1, shadowOf(nm).allNotifications.size)
        // one guess alone is not enough
        Helper(app).saveStringData("videoIds", "")
        Global.instance().guessULikes = ArrayList(guesses.take(1))
        LocalNotify().sendLocalNotify(host)
        assertEquals(1, shadowOf(nm).allNotifications.size)
    }
}
