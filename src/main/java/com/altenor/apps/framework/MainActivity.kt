/*
 * Hosts the bottom-navigation shell and turns notification intents into a video player launch.
 * onCreate wires the NavHostFragment's controller to the bottom bar and action bar, loads a banner
 * and times the loading indicators. Both onNewIntent and a fresh onCreate run getParamFromNotify
 * then handleNotify, in that order. These two methods share Global.instance().notifyBean: the
 * first writes it, the second opens the player from it and clears it.
 */
package com.altenor.apps.framework

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.altenor.apps.databinding.ActivityMainBinding
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.NotifyBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.freemusic.R
import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavHostController
    /**
     * Copies the optional VideoId and Title extras into a new NotifyBean and, if NewMarketUrl
     * contains "http", opens that market page; an intent with no extras changes nothing.
     */
    fun getParamFromNotify(intent: Intent) {
        val extras = intent.extras
        val vb = NotifyBean()
        if (extras != null) {
            if (extras.containsKey("VideoId")) {
                vb.id = extras.getString("VideoId")
            }
            if (extras.containsKey("Title")) {
                vb.title = extras.getString("Title")
            }
            // The bean is replaced whenever extras exist, even without VideoId. handleNotify clears
            // it once it has opened it, so a later intent without extras opens nothing.
            Global.instance().notifyBean = vb
            val url = intent.getStringExtra("NewMarketUrl")
            if (url != null && url.contains("http")) {
                url.let { MarketUtils.gotoMarketPage(this, it) }
            }
        }
    }

    /**
     * Opens the player only when a waiting bean has a non-null id, wrapping the video in a
     * one-item FeedBean list so the player starts at index 0.
     */
    fun handleNotify() {
        if (Global.instance().notifyBean != null) {
            if (Global.instance().notifyBean?.id != null) {
                val vb = FeedBean()
                vb.id = Global.instance().notifyBean?.id!!
                vb.title = Global.instance().notifyBean?.title
                val list = ArrayList<FeedBean>()
                list.add(vb)
                NavigationHelper.openYTPlayerWithId(this, list[0].id, list, 0)
                // Clearing after opening keeps a later intent from replaying the same video; a
                // bean without an id is left in place but never opens anything.
                Global.instance().notifyBean = null
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.statusBarColor =
            ContextCompat.getColor(this, R.color.colorPrimaryDark)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val host =
            supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
        navController = host.navController as NavHostController
        val navView: BottomNavigationView = findViewById(R.id.bottom_nav)
        navView.setupWithNavController(navController)
        // These four destinations count as top level, so the action bar shows no Up arrow on them.
        val topLevelDestinations = setOf(
            R.id.nav_home,
            R.id.nav_recommend,
            R.id.nav_collect,
            R.id.nav_about,
        )
        appBarConfiguration = AppBarConfiguration(topLevelDestinations)
        setupActionBarWithNavController(navController, appBarConfiguration)
        supportActionBar?.hide()
        val utils = IronBannerUtils()
        utils.loadBanner(this, binding.llAds, false)

        // Example: with NoOfPlayedVideo at 0 the progress bar hides after 5000 ms, and with any
        // positive count after 3000 ms. The count read here is whatever Global already holds,
        // because onResume reloads it only after onCreate returns.
        var delay = 5000L
        if (Global.instance().NoOfPlayedVideo > 0) {
            delay = 3000L
        }
        binding.progressBar.show()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.progressBar.hide()
        }, delay)

        // The loading text hides after 5000 ms whatever the played-video count is.
        Handler(Looper.getMainLooper()).postDelayed(
            { binding.tvLoading.visibility = View.GONE },
            5000L
        )

        if (savedInstanceState == null) { // a recreated activity has handled its intent already
            getParamFromNotify(intent)
            handleNotify()
        }
        val ytFeeder = YoutubeFeed()
        ytFeeder.getRelated("C0DPdy98e4c", this, object : YoutubeFeed.RelatedVideoListener {
            override fun onFailedRelated(s: String) {}
            override fun onGotRelated(list: YoutubeFeed) {}
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getParamFromNotify(intent)
        handleNotify()
    }

    override fun onResume() {
        super.onResume()
        // This initialization repeats on every resume for as long as Global.regionCode stays
        // empty.
        if (Global.regionCode == "") {
            Config().appInit(this)
            Config().initIronAdsSDK(this)
        }
        // Each resume resets the stored pause timestamp to 0 and refreshes the in-memory
        // played-video count from Helper storage.
        Helper(this).saveLongData("pauseTimeAt", 0L)
        Global.instance().NoOfPlayedVideo = Helper(this).loadIntData(Common.NoOfPlayedVideo)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Tries the nav controller's own up navigation first; when that returns false, defers to the
     * fallback listener, or reports false if none is set.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) {
            return true
        }
        val fallbackOnNavigateUpListener = appBarConfiguration.fallbackOnNavigateUpListener
        return if (fallbackOnNavigateUpListener != null) {
            fallbackOnNavigateUpListener.onNavigateUp()
        } else false
    }
}
