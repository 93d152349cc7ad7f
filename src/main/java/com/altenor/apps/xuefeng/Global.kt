package com.altenor.apps.xuefeng

import com.altenor.apps.apis.MenuEntity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.NotifyBean

class Global {

    // The setting altenor.server (a JVM system property; a device has none) points the app at
    // one server of this machine instead of the list below.
    var curServer = System.getProperty("altenor.server") ?: "https://www.server-one.example/"

    val serverList = System.getProperty("altenor.server")?.let { arrayListOf(it) } ?: arrayListOf<String>(
        "https://www.server-one.example/",
        "https://www.server-two.example/",
        "https://www.server-three.example/",
        "http://server-four.example/",
        "http://192.168.0.7:8082/",
        "http://www.server-five.example/"
    )

    var NoOfPlayedVideo = 0

    var lang = ""

    val invalidUrls = ArrayList<String>()
    var menuConfig: ArrayList<MenuEntity>? = null
    var cellShape: String = ""

    var isPlaying = false
    var notifyBean: NotifyBean? = null
    var openAppFromNotify = false
    var histories: ArrayList<FeedBean>? = null
    var guessULikes: ArrayList<FeedBean>? = null
    var updateAlertShowed = false
    // market page of the update prompt (a feed's pageInfo.newMarketUrl)
    var marketUrl = ""
    // player choice from the menu/category config's ytPlayer
    var ytPlayer = true
    // first back press on the Home tab seen, waiting for the second
    var isFragmentBack = false
    var regionDetect = false
    var reachedQuota = false
    var extractorFailedCount: Int = 0
    var exitBoxShowed = false

    var capFactor = 2
    var installedDays = 0


    companion object {
        var regionCode: String = ""

        @Volatile
        var priv_instance: Global? = null

        @Synchronized
        fun instance(): Global {
            if (priv_instance == null) {
                priv_instance = Global()
            }
            return priv_instance!!
        }
    }

    var adSource: String = "iron"
    var hideYTLogo = false

    @Throws(CloneNotSupportedException::class)
    protected fun clone(): Any {
        throw CloneNotSupportedException("Clone is not allowed.")
    }
}
