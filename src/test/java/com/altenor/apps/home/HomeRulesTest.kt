/*
 * Tests the rules behind the splash and the Home tab: the filters in Common.shouldShow, parsing of
 * the menu and category JSON, server choice in ServerDetector, and how the splash and MainActivity
 * react when servers fail or answer late. Answers come from real com.sun HttpServer instances on
 * loopback ports, created by serve. serve records each server in servers, and tearDown stops them
 * all. closedServer returns a URL on a port that was free a moment earlier. Results delivered as
 * RxJava Singles are collected by await, which keeps the main looper running until one arrives.
 * Global.instance() and the static Global.regionCode are set before each call, because the code
 * under test reads them.
 */
package com.altenor.apps.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.StandIn
import com.altenor.apps.apis.Apis
import com.altenor.apps.apis.DefaultHttpJsonManager
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.apis.MovieConfigCallback
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.framework.FirstActivity
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.ServerDetector
import com.altenor.apps.xuefeng.Global
import com.altenor.freemusic.R
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/** The rules the splash and the Home tab rest on: filters, menu and category parsing, server detection and its error paths. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    /**
     * Every server started by serve, kept so tearDown can stop them after each test.
     */
    private val servers = ArrayList<HttpServer>()

    @Before
    fun setUp() = StandIn.start()

    @After
    fun tearDown() = servers.forEach { it.stop(0) }

    @Test
    fun shouldShowAppliesRegionLanguageAndDays() {
        // The region is KR and the language ko. Allowed lists must contain the value and blocked
        // lists must not; the region and the language must both pass.
        val g = Global.instance()
        Global.regionCode = "KR"
        g.lang = "ko"
        assertTrue(Common.shouldShow(null, null, 0, null, null))
        assertTrue(Common.shouldShow(listOf("JP", "KR"), listOf("DE"), 0, null, null))
        assertFalse(Common.shouldShow(listOf("JP"), null, 0, null, null))
        assertFalse(Common.shouldShow(null, listOf("KR"), 0, null, null))
        assertTrue(Common.shouldShow(null, null, 0, listOf("ko"), listOf("fr")))
        assertFalse(Common.shouldShow(null, null, 0, listOf("fr"), null))
        assertFalse(Common.shouldShow(listOf("KR"), null, 0, listOf("fr"), null)) // region allowed, language not
        assertFalse(Common.shouldShow(null, null, 0, null, listOf("ko")))
        // A minimum of 3 days fails with installedDays 2 and passes with 3, so equal to the
        // minimum is enough.
        g.NoOfPlayedVideo = 5
        g.installedDays = 2
        assertFalse(Common.shouldShow(null, null, 3, null, null))
        g.installedDays = 3
        assertTrue(Common.shouldShow(null, null, 3, null, null))
    }

    @Test
    fun menuParsingTakesPathAndTitleAndRejectsBadMenus() {
        Global.regionCode = "KR"
        // The answer is chosen by request path; base ends with "/".
        val base = serve { ex ->
            when (ex.requestURI.path) {
                "/menu_ok.json" -> 200 to """{"Home|Home":[{"ytPlayer":false,"cellShape":"Big"}],"Lofi|":[],"Asia|Asia":[{"allowed":["JP"]}]}"""
                "/menu_nobar.json" -> 200 to """{"Home|Home":[],"Lofi":[]}"""
                else -> 404 to "{}"
            }
        }
        val aty = activity()
        // The suffix goes before ".json", so "_ok" requests menu_ok.json. Keys are "path|title":
        // "Lofi|" takes its path as the title, and "Asia|Asia" allows only JP, so it is dropped
        // for KR. The first entry's options set ytPlayer and cellShape in Global.
        val ok = await(NetUtils.getHomeConfig(aty, base, "_ok")).getOrThrow()
        assertEquals(listOf("Home" to "Home", "Lofi" to "Lofi"), ok.map { it.path to it.title })
        assertFalse(Global.instance().ytPlayer)
        assertEquals(Common.cellShapeBig, Global.instance().cellShape)
        // A key without "|" rejects the whole menu, and so does a 404; in both cases the error
        // message is the requested URL.
        assertEquals("${base}menu_nobar.json", await(NetUtils.getHomeConfig(aty, base, "_nobar")).exceptionOrNull()!!.message)
        assertEquals("${base}menu_gone.json", await(NetUtils.getHomeConfig(aty, base, "_gone")).exceptionOrNull()!!.message)
    }

    @Test
    fun categoryParsingFillsDefaultsAndFilters() {
        Global.regionCode = "KR"
        val base = serve { ex ->
            if (ex.requestURI.path == "/Cats.json") {
                // Category keys also use "path|title". "a|" gets the title "a", the normal shape
                // and 1 column; "b" takes Big and 3; "c" is blocked in KR and dropped. Key order
                // is kept.
                200 to """{"a|":[],"b|Bee":[{"cellShape":"Big","columns":3}],"c|Sea":[{"blocked":["KR"]}]}"""
            } else 500 to "{}"
        }
        val aty = activity()
        val api = DefaultHttpJsonManager.getInstance(base)!!.mRetrofit.create(Apis::class.java)
        // MovieConfigCallback takes a Kotlin ObjectRef that holds a weak reference to the
        // activity.
        val weak = Ref.ObjectRef<WeakReference<Activity>>().apply { element = WeakReference(aty) }
        // Wraps the enqueue in Single.create, so await can run the looper until the callback
        // emits.
        fun categories(path: String) = await(Single.create<HashMap<String, MovieConfig>> {
            api.getCategory(path).enqueue(MovieConfigCallback(weak, aty, it))
        }).getOrThrow()
        val map = categories("Cats")
        assertEquals(listOf("a", "b"), map.keys.toList())
        assertEquals(listOf(Common.cellShapeNormal, "a", "a", 1), map["a"]!!.let { listOf(it.type, it.title, it.path, it.columns) })
        assertEquals(listOf(Common.cellShapeBig, "Bee", "b", 3), map["b"]!!.let { listOf(it.type, it.title, it.path, it.columns) })
        assertTrue(categories("Broken").isEmpty()) // not 200: no categories, no error
    }

    @Test
    fun detectionPicksTheFastestAvailableServerAndFailsWhenNoneAnswers() {
        // The current server at the start, which the first assertion expects to win.
        val standIn = Global.instance().curServer
        // slow answers 200 after 1 s, missing answers 404, and a closed server refuses the
        // connection. A 404 is not counted as available, while a slow 200 still is, and the
        // fastest available server wins.
        val slow = serve { Thread.sleep(1000); 200 to "{}" }
        val missing = serve { 404 to "{}" }
        val detector = ServerDetector.getInstance()
        assertEquals(standIn, await(detector.findBestServer("menu.json", listOf(closedServer(), slow, missing, standIn))).getOrThrow())
        assertEquals(slow, await(detector.findBestServer("menu.json", listOf(missing, slow))).getOrThrow())
        assertEquals("No available servers found",
            await(detector.findBestServer("menu.json", listOf(closedServer(), missing))).exceptionOrNull()!!.message)
    }

    @Test
    fun splashSwitchesServerWhenTheMenuRequestFails() {
        val g = Global.instance()
        val standIn = g.curServer
        var healthy = true
        // answers the detection, then fails the menu and drops out; the stand-in joins the list
        val failing = serve { ex ->
            if (ex.requestMethod == "HEAD") (if (healthy) 200 else 503) to ""
            else {
                healthy = false
                g.serverList.add(standIn)
                500 to "{}"
            }
        }
        // Cleared first, so the failing server is the only candidate at the start.
        g.serverList.clear()
        g.serverList.add(failing)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        StandIn.launch<FirstActivity>(launch)
        StandIn.run(3000)
        assertTrue(ShadowToast.showedToast("changing server"))
        assertEquals(standIn, g.curServer)
        assertEquals(listOf("Home", "Lofi", "Nature"), g.menuConfig!!.map { it.path })
    }

    @Test
    fun homeWithoutMenuShowsFailedConnectWhenNoServerAnswers() {
        val g = Global.instance()
        // The only listed server and the current one refuse connections, so MainActivity, having
        // no menu, detects again, finds nothing and shows error_failedconnect.
        val closed = closedServer()
        g.serverList.clear()
        g.serverList.add(closed)
        g.curServer = closed
        val main = StandIn.launch<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).get()
        StandIn.run(3000)
        assertEquals(main.getString(R.string.error_failedconnect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun answersThatArriveAfterLeavingHomeAreDropped() {
        val g = Global.instance()
        val standIn = g.curServer
        lateinit var main: MainActivity
        // The test expects no RxJava errors: answers that land after their fragment or tab has
        // gone must be dropped without throwing.
        val errors = StandIn.rxErrorsDuring {
            // a category page removed before its categories arrive
            val aty = activity()
            // A MovieFragment for the Home path is added and removed at once, so its category
            // answer arrives after the fragment is gone.
            val page = MovieFragment().apply { arguments = Bundle().apply { putString("path", "Home") } }
            aty.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            aty.supportFragmentManager.beginTransaction().remove(page).commitNow()
            StandIn.run(1000)
            // another tab chosen while Home's server detection still runs; back on Home it runs again
            g.serverList.clear()
            // The latch holds back the only server's answer until after the switch to the
            // recommend tab; countDown releases it.
            val answer = CountDownLatch(1)
            g.serverList.add(serve { answer.await(); 200 to "{}" })
            main = StandIn.launch<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).get()
            main.findViewById<View>(R.id.nav_recommend).performClick()
            StandIn.run(500)
            answer.countDown()
            StandIn.run(1000)
        }
        assertEquals(emptyList<Throwable>(), errors)
        // standIn goes back at index 0; returning to Home must run detection again and load the
        // menu.
        g.serverList[0] = standIn
        main.findViewById<View>(R.id.nav_home).performClick()
        StandIn.run(2000)
        assertEquals(listOf("Home", "Lofi", "Nature"), g.menuConfig!!.map { it.path })
    }

    private fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Binds a socket to a loopback port chosen by the system and closes it at once, so connections
     * to the returned URL are refused unless that port is taken again.
     */
    private fun closedServer() = "http://127.0.0.1:${ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }}/"

    /** A second tiny server on a free loopback port; [answer] gives the status and body. */
    private fun serve(answer: (HttpExchange) -> Pair<Int, String>): String {
        // Port 0 lets the system choose a free port; a backlog of 0 leaves the backlog to the
        // system default.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { ex ->
            val (code, body) = answer(ex)
            val bytes = body.toByteArray()
            // For HEAD or an empty body, a length of -1 tells HttpServer to send no body;
            // otherwise the exact byte count is sent.
            val none = ex.requestMethod == "HEAD" || bytes.isEmpty()
            ex.responseHeaders.set("Content-Type", "application/json")
            ex.sendResponseHeaders(code, if (none) -1 else bytes.size.toLong())
            if (!none) ex.responseBody.use { it.write(bytes) }
            ex.close()
        }
        http.start()
        servers.add(http)
        // The trailing slash lets callers append file names directly.
        return "http://127.0.0.1:${http.address.port}/"
    }

    /** Subscribes and runs the main looper until the Single answers. */
    private fun <T : Any> await(single: Single<T>): Result<T> {
        // Set by whichever callback fires first, success or failure.
        var result: Result<T>? = null
        single.subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        // At most 100 steps of 100 ms, about 10 s, with no further running once a result is set;
        // if nothing arrives, result!! throws.
        repeat(100) { if (result == null) StandIn.run(100) }
        return result!!
    }
}
