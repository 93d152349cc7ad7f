package com.altenor.apps.search

import android.content.Intent
import com.altenor.apps.StandIn
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.ServerDetector
import com.altenor.apps.xuefeng.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.YouTubeSite

/** Related videos and the Data API's region check, on MainActivity (started as the splash starts it). */
@RunWith(RobolectricTestRunner::class)
class RelatedTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        StandIn.start()
        Global.regionCode = "DE"
        main = StandIn.launch<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).get()
        StandIn.run(1500)
    }

    @Test
    fun relatedFromTheExtractorThenTheDataApiThenTheQuotaMessage() {
        // MainActivity's own probe of the extractor worked: no failure counted.
        assertEquals(0, Global.instance().extractorFailedCount)
        val answers = ArrayList<Any>()
        val listener = object : YoutubeFeed.RelatedVideoListener {
            override fun onGotRelated(result: YoutubeFeed) { answers.add(result.items.map { it.id }) }
            override fun onFailedRelated(err: String) { answers.add(err) }
        }
        val feed = YoutubeFeed()
        fun related(): Any {
            feed.getRelated("M4a2aOHHHVT", main, listener)
            StandIn.run(1500)
            return answers.removeAt(0)
        }
        // Extractor: the ids come from the related items' thumbnails.
        val fromSite = related() as List<*>
        assertEquals(10, fromSite.size)
        assertEquals(listOf("aVrl8o1biry", "SpGoOzF-xL3"), fromSite.take(2))
        assertTrue("F_fpEPl0Z9Z" in fromSite)

        YouTubeSite.siteCaptcha = true
        assertTrue((related() as String).contains("reCaptcha"))
        assertEquals(1, Global.instance().extractorFailedCount)

        // After a failure: the Data API, which leaves out what can't play in the region (DE).
        assertEquals(fromSite - "F_fpEPl0Z9Z", related())

        YouTubeSite.dataApiQuota = 0
        assertTrue((related() as String).contains("/youtube/v3/search?"))

        Global.instance().reachedQuota = true
        assertEquals("Quota reached and extractor failed!", related())
    }

    @Test
    fun videoDetailsKeepWhatPlaysInTheRegion() {
        val beans = ArrayList(listOf("M4a2aOHHHVT", "F_fpEPl0Z9Z", "O_gRFuKBmsJ", "zxDTI6snLh9", "nosuchvideo").map { id ->
            FeedBean().also { it.id = id; it.title = "title of $id" }
        })
        val kept = HashMap<String, List<FeedBean>>()
        for (region in listOf("DE", "US", "JP")) {
            Global.regionCode = region
            ServerDetector.detectInfo(main, beans).subscribe { list -> kept[region] = list }
            StandIn.run(800)
        }
        // blocked: F_fp… in DE, zxDT… in US; O_gR… is allowed in JP only; an unknown id is left out.
        assertEquals(listOf("M4a2aOHHHVT", "zxDTI6snLh9"), kept["DE"]!!.map { it.id })
        assertEquals(listOf("M4a2aOHHHVT", "F_fpEPl0Z9Z"), kept["US"]!!.map { it.id })
        assertEquals(listOf("M4a2aOHHHVT", "F_fpEPl0Z9Z", "O_gRFuKBmsJ", "zxDTI6snLh9"), kept["JP"]!!.map { it.id })
        assertEquals("title of O_gRFuKBmsJ", kept["JP"]!![2].title)
    }
}
