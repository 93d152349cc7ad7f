/*
 * Runs the app's entry screen: it starts the IronSource SDK, fetches the menu config and Firebase
 * Remote Config into the shared Global object, and loads two cached feed lists one after the
 * other. Several timed paths and a tap can all lead to the main screen, and the entering flag
 * makes each timed path do nothing once any path has entered. All timers are posted on one
 * Handler, so gotoMainPage and onDestroy can cancel them together. The menu fetch retries itself
 * on other servers when it fails, and failedCount bounds how many times.
 */
package com.altenor.apps.framework

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.databinding.ActivityEnterBinding
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.NotifyBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.freemusic.R

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class EnterActivity : AppCompatActivity(), YoutubeFeed.RelatedVideoListener {
    lateinit var binding: ActivityEnterBinding

    var handler :Handler? = null
    val myGlobal = Global.instance()
    var dataDisposable: Disposable? = null
    var menuDisposable: Disposable? = null
    /**
     * Set to true just before entering. Each timed callback checks it first, so only the first of
     * them to fire opens the main page. The tap handler sets it without checking.
     */
    var entering: Boolean = false
    /**
     * Counts menu-fetch failures. It is read and incremented only in fetchConfig's error callback.
     */
    var failedCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEnterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Builds whose package name contains "test" get a cacheTime of 1.
        if (packageName.contains("test")) Common.cacheTime = 1L

        val device = ArrayList<String>()
        Config.appInit(this)

        val xs = ArrayList<String>()
        IronSource.init(this, ConfigEntity.ironSourceKey, InitializationListener { })

        // The first attempt passes an empty server. Later attempts pass Global's curServer.
        fetchConfig("")

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60  * 5)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        val task = firebaseRemoteConfig.fetchAndActivate()
        task.addOnCompleteListener(this) {
            if (it.isSuccessful) {
                // Keys use the package name with dots removed. For example, "com.altenor.freemusic"
                // becomes "comlinlifreemusic_AdSource".
                val pkg = packageName.replace(".", "")
                //1.disableAds
                val disableAds = firebaseRemoteConfig.getBoolean("${pkg}_DisableAds_${MarketUtils.getVersionCode(this)}")
                ConfigEntity.isDisableAds = disableAds

                //2.find AdSource
                val adSource: String = firebaseRemoteConfig.getString("${pkg}_AdSource")
                // An empty string leaves Global's existing adSource unchanged.
                if (adSource.isNotEmpty()) {
                    myGlobal.adSource = adSource
                }

                //3.region detect
                val regionDetect = firebaseRemoteConfig.getBoolean("RegionDetect")
                myGlobal.regionDetect = regionDetect

                //4.hide Yt logo
                val hideYTLogo = firebaseRemoteConfig.getBoolean("${pkg}_HideYTLogo_${MarketUtils.getVersionCode(this)}")
                myGlobal.hideYTLogo = hideYTLogo

                //5.set cap factor
                val capFactor = firebaseRemoteConfig.getLong("${pkg}_CapFactor")
                // A value of 0 or less leaves Global's capFactor unchanged.
                if (capFactor > 0) {
                    myGlobal.capFactor = capFactor.toInt()
                }
            }
        }

        // This uses the current thread's looper. The !! throws if the thread has none. The handler
        // must exist before the history callback below posts to it.
        handler =  Handler(Looper.myLooper()!!)
        // After 10 s, shows the tvEnter view if no path has entered yet.
        handler!!.postDelayed({
            if (!entering) {
                binding.tvEnter.visibility = View.VISIBLE
            }
        }, 10000)

        findViewById<RelativeLayout>(R.id.llEnter).setOnClickListener {
            entering = true
            gotoMainPage()
        }

        val cached = Common.localGuessLike
        val sw = Historyservice(applicationContext, cached)
        dataDisposable?.dispose()
        // Loads the two lists in sequence: the guessLike feed first, then the history feed from
        // inside its callback. The inner subscription replaces dataDisposable, so onDestroy
        // disposes whichever one is current.
        dataDisposable = sw.history.subscribe { feed: YoutubeFeed ->
            if (feed.items.isNotEmpty()) {
                // An empty feed leaves Global's guessULikes unchanged.
                myGlobal.guessULikes = (feed.items as ArrayList<FeedBean>)
            }

            val rel = Historyservice(applicationContext, Common.localHistory)
            dataDisposable?.dispose()
            dataDisposable = rel.history.subscribe { data2: YoutubeFeed ->
                if (data2.items.isNotEmpty()) {
                    myGlobal.setHistory(data2.items as ArrayList<FeedBean>)
                }
                // on the field handler, so onDestroy cancels it
                handler?.postDelayed( {
                    if (!entering) {
                        entering = true
                        // An interstitial is shown only if at least one video has been played. In
                        // that case gotoMainPage runs from the ad's callback.
                        if (myGlobal.NoOfPlayedVideo > 0) {
                            IronInterstitialUtils.instance.showInterstitialAd {
                                gotoMainPage()
                            }
                        } else {
                            gotoMainPage()
                        }
                    }
                }, 2000)
            }
        }

        // Fallback that enters after 7 s even if the history loads never emit; onDestroy cancels it.
        handler!!.postDelayed( {
            //show ad
            if (!entering) {
                // This is the same entry logic as the 2 s history timer. Whichever timer fires
                // first wins through the entering flag.
                entering = true
                if (myGlobal.NoOfPlayedVideo > 0) {
                    IronInterstitialUtils.instance.showInterstitialAd {
                        gotoMainPage()
                    }
                } else {
                    gotoMainPage()
                }
            }
        }, 7000)

        supportActionBar?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()

        dataDisposable?.dispose()
        menuDisposable?.dispose()

        // Removes every pending runnable: the 10 s prompt, the 7 s fallback and any 2 s history
        // timer.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        entering = false
    }

    override fun onFailedRelated(reason: String) {
    }

    override fun onGotRelated(feed: YoutubeFeed?) {
        //do nothing
    }

    fun fetchConfig(bakServer: String) {
        val device = ArrayList<String>()

        // Only the package "com.altenor.chinesedrama" requests the "_ZhuiJu" variant of the menu
        // config.
        val suffix = if (packageName.equals("com.altenor.chinesedrama")) "_ZhuiJu" else ""

        // Disposes the previous subscription, so a retry replaces it.
        menuDisposable?.dispose()
        val menuObservable = NetUtils.getMenuConfig(bakServer, suffix, this)
        menuDisposable = menuObservable.subscribe({
            //get menu config
            if (it.isNotEmpty()) {
                myGlobal.menuConfig = it
            }
        }
            , {
                Common.logJsonError("menu", it!!.message.toString())

                Toast.makeText(this@EnterActivity, "changing server", Toast.LENGTH_SHORT).show()

                // Worked trace: the 1st failure switches to bakServer and the 2nd to thirdServer.
                // The 3rd failure (count 2) retries curServer unchanged, and the 4th (count 3)
                // only shows the final toast. That makes four attempts in all.
                if (failedCount < 3) {
                    if (failedCount == 0) {
                        myGlobal.setCurServer(myGlobal.bakServer)
                    } else if (failedCount == 1) {
                        myGlobal.setCurServer(myGlobal.thirdServer)
                    }

                    ++failedCount
                    fetchConfig(myGlobal.curServer)
                } else {
                    Toast.makeText(this, "connect to server failed, Re-open the app, if still failed pls email to developer, thanks!", Toast.LENGTH_SHORT).show()
                }
            })
    }

    fun gotoMainPage() {
        binding.tvEnter.visibility = View.GONE

        val newMarketUrl = intent.getStringExtra("NewMarketUrl")

        val extras = intent.extras
        val nbean = NotifyBean()
        // Global.notifyBean is set whenever the intent has any extras, even when neither key is
        // present.
        if (extras != null) {
            if (extras.containsKey("VideoId")) nbean.setId(extras.getString("VideoId"))
            // The !! throws if "Title" is present but maps to null.
            if (extras.containsKey("Title")) nbean.title = extras.getString("Title")!!
            Global.instance().notifyBean = nbean
        }

        val web = Intent(Intent.ACTION_VIEW)
        // Opens the main screen through an implicit VIEW intent whose URI starts with the package
        // name. This activity does not finish itself.
        web.data = Uri.parse(applicationContext.packageName + "altenor://main")
        newMarketUrl?.let {
            web.putExtra("NewMarketUrl", newMarketUrl)
        }
        startActivity(web)

        // Cancels the remaining timers, so a later timer cannot launch the main page a second
        // time.
        handler?.removeCallbacksAndMessages(null)
    }
}
