/*
 * A launch screen that picks a content server, loads the home menu and local feed lists into the
 * shared Global object, and then opens MainActivity. onCreate starts everything at once: a Remote
 * Config fetch, app and ad SDK setup, a process-wide RxJava error handler, server detection that
 * leads into fetchConfig, and a chain of two local feed reads. The menuDisposable and
 * dataDisposable fields each hold only the newest subscription, and every new request disposes the
 * old one first. Delayed tasks run on one Handler, so onDestroy can cancel them together with both
 * subscriptions.
 */
package com.altenor.apps.framework

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.ServerDetector
import com.altenor.apps.utils.ToastHelper
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.apps.xuefeng.pangle.XFpangle
import com.altenor.freemusic.R

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins

import java.io.IOException
import java.net.SocketException

/**
 * The YoutubeFeed listener methods are empty; all of this screen's work starts in onCreate.
 */
class FirstActivity : AppCompatActivity(), YoutubeFeed.RelatedVideoListener {
    /**
     * Shared object that the callbacks below write into: current server, menu, ad settings,
     * guess-like and history lists.
     */
    val myGlobal = Global.instance()
    /**
     * Created in onCreate on that thread's looper; it holds the 10-second, 6-second and nested
     * 3-second tasks, so one removeCallbacksAndMessages(null) in onDestroy drops them all.
     */
    var handler: Handler? = null
    var tvEnter: TextView? = null
    /**
     * Set by the 6-second task so its body runs only once; onDestroy resets it.
     */
    var entering = false
    /**
     * One slot shared by server detection and the menu request, so a later call replaces and
     * disposes an earlier one.
     */
    var menuDisposable: Disposable? = null
    var dataDisposable: Disposable? = null
    /**
     * Counts detection retries after failed menu fetches. Because of the post-increment test, the
     * values 0, 1 and 2 pass, and the fourth failure falls to the error toast. Nothing in this
     * class resets it.
     */
    var failedCount = 0
    val TAG = "FirstActivity"
    // Remote Config values of this start
    var menuJsonStr = ""
    /**
     * Both strings stay empty when the Remote Config fetch fails or has not finished yet.
     */
    var appStartStatus = ""

    /**
     * Called first with the detected server. The detection error path also calls it, with an empty
     * string. The built-in menu is written before the request, so a failed request leaves that
     * menu in place.
     */
    private fun fetchConfig(server: String) {
        // The retry branch builds its test URL with the same suffix, so detection probes the same
        // menu file that failed.
        val menuSuffix = Config().menuSuffix(this@FirstActivity)

        // 按包名写入内置菜单
        if (packageName.contains("altenor.yinshi")) {
            // Package names are checked in this order, so a name containing both substrings gets
            // this menu; other packages get no built-in menu here.
            Config().menuConfig("[{\"path\":\"Home EN\",\"title\":\"English\\nHome\"},{\"path\":\"Home\",\"title\":\"\u7cbe\u9009\"},{\"path\":\"/ProgramTV_NoTencent\",\"title\":\"\u7535\u89c6\u5267\"},{\"path\":\"HotTopic_EN\",\"title\":\"Headline\"},{\"path\":\"Movies_EN\",\"title\":\"Movies\"},{\"path\":\"Zong Yi_EN\",\"title\":\"TV Show\"},{\"path\":\"Fast Movies\",\"title\":\"\u96fb\u5f71\u89e3\u8aaa\"},{\"path\":\"Zong Yi\",\"title\":\"\u7d9c\u85dd\u7bc0\u76ee\"},{\"path\":\"Documentary\",\"title\":\"\u7eaa\u5f55\u7247\"},{\"path\":\"Life\",\"title\":\"\u5e78\u798f\u7684\u751f\u6d3b\"},{\"path\":\"Female\",\"title\":\"\u5973\u6027\u9891\u9053\"},{\"path\":\"Travel\",\"title\":\"\u65c5\u6e38\"},{\"path\":\"ShortVideo\",\"title\":\"\u77ed\u89c6\u9891\"},{\"path\":\"Caijing\",\"title\":\"\u4eca\u65e5\u8d22\u7ecf\"},{\"path\":\"History\",\"title\":\"\u5386\u53f2\"},{\"path\":\"Sports\",\"title\":\"\u4f53\u80b2\"},{\"path\":\"Army\",\"title\":\"\u519b\u4e8b\"}]")
        } else if (packageName.contains("altenor.chinesedrama")) {
            Config().menuConfig("[{\"path\":\"ZhuiJu/DramaEng\",\"title\":\"Drama\\nEng Sub\"},{\"path\":\"ZhuiJu/Years/\",\"title\":\"\u5e74\u4efd\u71b1\u64ad\"},{\"path\":\"ZhuiJu/DramaChn\",\"title\":\"\u7535\u89c6\u5267\"},{\"path\":\"ZhuiJu/MovieEng\",\"title\":\"Movies\"},{\"path\":\"MolinClassTV\",\"title\":\"\u7ecf\u5178\u5267\"},{\"path\":\"TaiWanTV\",\"title\":\"\u53f0\u6e7e\u5267\"}]")
        }

        // Disposing first cancels any detection or menu request still running from an earlier
        // call.
        menuDisposable?.let {
            if (!menuDisposable!!.isDisposed) {
                menuDisposable!!.dispose()
            }
        }

        // A failed menu fetch runs server detection again and then calls this method with the
        // new result, at most three times; then the failure message is shown.
        menuDisposable =
            NetUtils.getHomeConfig(this@FirstActivity, server, menuSuffix)
                .subscribe({ menuList ->
                    if (menuList.size > 0) {
                        Log.i(TAG, "获取到menu")
                        // Only a non-empty list replaces myGlobal.menuConfig; an empty one keeps
                        // whatever was there, such as the built-in menu above.
                        myGlobal.menuConfig = menuList
                    }
                }, { t ->
                    Common.logJsonError("menu", t.message.toString())
                    ToastHelper.showToast(this@FirstActivity, "changing server")

                    Log.i(
                        TAG,
                        "changing server "
                    )

                    // 检测可用服务器
                    if (myGlobal.serverList.size > 0 && failedCount++ < 3) {
                        // The && short-circuits, so an empty serverList skips detection and leaves
                        // failedCount unchanged. Otherwise the same probe URL as in onCreate is
                        // tested again, and the winner is fed back into fetchConfig.
                        val testUrl =
                            Common.rootfolder + ConfigEntity.app + "menu" + Config().menuSuffix(
                                this@FirstActivity
                            ) + ".json"

                        // The failed menu subscription is disposed before the field takes the
                        // detection subscription.
                        menuDisposable?.let {
                            if (!menuDisposable!!.isDisposed) {
                                menuDisposable!!.dispose()
                            }
                        }

                        ToastHelper.showToast(this@FirstActivity, "switching server...")

                        // A success starts a new menu request that can fail and come back to this
                        // branch; only failedCount bounds the loop.
                        menuDisposable = ServerDetector.getInstance()
                            .findBestServer(testUrl, myGlobal.serverList)
                            .subscribe({ bestServer ->
                                Log.i(TAG, "切换到检测到的最快线路: $bestServer")
                                myGlobal.curServer = bestServer
                                fetchConfig(bestServer)
                            }, { e ->
                                Log.e(TAG, "所有线路检测失败: ${e.message}")
                                // A detection failure ends the chain with this toast and schedules
                                // no further retry.
                                ToastHelper.showToast(
                                    this@FirstActivity,
                                    "connect to server failed, Re-open the app, if still failed please email to developer, thanks!"
                                )
                            })
                    } else {
                        // Reached when serverList is empty or after three retries have been used.
                        ToastHelper.showToast(this@FirstActivity, "connect to server failed, Re-open the app, if still failed please email to developer, thanks!")
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark, theme)
        setContentView(R.layout.activity_enter)
        Log.i(TAG, "App Menu启动")

        // Any package name containing "test" gets Common.cacheTime 1. This is set before any
        // network request in this method.
        if(this.packageName.contains("test")){
            Common.cacheTime = 1
        }
        tvEnter = findViewById<TextView>( R.id.tv_enter)

        // With a 300-second minimum interval, a fetch within 300 seconds of the last successful
        // one returns the cached values instead of contacting the server.
        FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(300)
                    .build()
            )
            // The result arrives asynchronously on the main thread, with no fixed order against
            // server detection or appInit. The activity-scoped listener is dropped when the
            // activity stops.
            fetchAndActivate().addOnCompleteListener(this@FirstActivity) { task ->
                if (task.isSuccessful) {
                    //Get data From config
                    menuJsonStr = getString("menueConfig").apply { Log.i("firebase config menuJson", this) }
                    appStartStatus = getString("appStartStatus").apply { Log.i("firebase config appStartStatus", this) }
                    // Keys use the package name without dots, e.g. "comaltenorfreemusic_AdSource".
                    val pkg = packageName.replace(".", "")
                    // DisableAds and HideYTLogo keys end in the version code, so each app version
                    // is switched separately. AdSource and CapFactor keys carry only the package.
                    val versionCode = MarketUtils.getVersionCode(this@FirstActivity)
                    // A missing key reads as false, an empty string or 0. The checks below rely on
                    // this to keep current values.
                    ConfigEntity.isDisableAds = getBoolean("${pkg}_DisableAds_${versionCode}")
                    val adSource = getString("${pkg}_AdSource")
                    if (adSource.isNotEmpty()) myGlobal.adSource = adSource
                    myGlobal.regionDetect = getBoolean("RegionDetect")
                    myGlobal.hideYTLogo = getBoolean("${pkg}_HideYTLogo_${versionCode}")
                    // Zero or a negative value keeps the current cap factor.
                    val capFactor = getLong("${pkg}_CapFactor")
                    if (capFactor > 0) myGlobal.capFactor = capFactor.toInt()
                    Log.i("Firebase remote config","success")
                } else {
                    Log.e("Firebase remote config","failed")
                }
            }
        }

        // Runs without waiting for the Remote Config result.
        Config().appInit(this@FirstActivity)

        // 处理无法送达的 RxJava 异常
        RxJavaPlugins.setErrorHandler { e ->
            var actualError: Throwable? = e
            // RxJava wraps errors it cannot deliver, for example from a disposed subscription, so
            // the cause is unwrapped before the type checks. The handler is process-wide and
            // replaces any earlier one.
            if (e is UndeliverableException) {
                actualError = e.cause // 获取真实的异常
            }
            // Network failures of requests disposed in onDestroy land here and are dropped.
            if (actualError is IOException ||
                actualError is SocketException ||
                actualError is InterruptedException
            ) {
                // 网络IO异常、线程中断直接忽略
            } else if (actualError is NullPointerException || actualError is IllegalArgumentException
            ) {
                // 空指针或非法参数交给线程的异常处理器
                val currentThread = Thread.currentThread()
                // This returns the thread's own handler or its ThreadGroup, which passes the error
                // to the default handler, so these errors act like an uncaught crash. It is null
                // only for a terminated thread.
                val uncaughtExceptionHandler = currentThread.uncaughtExceptionHandler
                uncaughtExceptionHandler?.uncaughtException(
                    currentThread,
                    actualError
                )
            } else if (actualError is IllegalStateException) {
                // 状态异常同样交给线程的异常处理器
                val currentThread = Thread.currentThread()
                // Same forwarding as for NullPointerException and IllegalArgumentException.
                val uncaughtExceptionHandler = currentThread.uncaughtExceptionHandler
                uncaughtExceptionHandler?.uncaughtException(
                    currentThread,
                    actualError
                )
            } else {
                // 其他异常只记录日志
                if (actualError != null) {
                    // An UndeliverableException without a cause gives a null actualError and is
                    // neither logged nor rethrown.
                    Log.e("RxJavaPlugins", "Undeliverable exception: " + actualError.message, actualError)
                }
            }
        }

        Log.i(TAG, "初始化Iron, Menu")
        // Ad SDK setup also starts without waiting for Remote Config values such as adSource.
        Config().initIronAdsSDK(this)

        Log.i(TAG, "开始调用线路检测并获取Menu")

        val testUrl =
            Common.rootfolder + ConfigEntity.app + "menu" + Config().menuSuffix(this@FirstActivity) + ".json"

        menuDisposable?.let {
            if (!menuDisposable!!.isDisposed) {
                menuDisposable!!.dispose()
            }
        }

        // On success curServer is set before the menu request. On failure fetchConfig still runs,
        // so the built-in menu is written and the menu retry path can run detection again.
        menuDisposable = ServerDetector.getInstance()
            .findBestServer(testUrl, myGlobal.serverList)
            .subscribe({ bestServer ->
                Log.i(TAG, "检测到最快线路: $bestServer")
                myGlobal.curServer = bestServer
                fetchConfig(bestServer)
            }, { t ->
                Log.e(TAG, "所有线路检测失败, 尝试默认线路: ${t.message}")
                fetchConfig("")
            })

        //Enter应用入口
        val looper = Looper.myLooper()
        // Looper.myLooper() is the main looper inside onCreate, so the !! holds.
        handler = Handler(looper!!)
        // After 10 seconds the enter text appears, as a visible way in if automatic entry has not
        // happened.
        handler?.postDelayed(Runnable { // 创建一个 Runnable 对象
            tvEnter?.visibility = View.VISIBLE
        }, 10000)

        // A tap goes straight to toMainPage without setting entering, so the 6-second task still
        // runs later unless the activity is destroyed first.
        findViewById<RelativeLayout>(R.id.llEnter).setOnClickListener {
            toMainPage()
        }

        Log.i(TAG, "开始获取推荐Menu")
        dataDisposable?.let {
            if (!dataDisposable!!.isDisposed) {
                dataDisposable!!.dispose()
            }
        }

        // The history read starts only after the guess-like read emits. It then takes the same
        // field, so onDestroy disposes whichever of the two is current.
        dataDisposable =
            Historyservice(applicationContext, Common.localGuessLike).history.subscribe { ytFeed ->
                if (!ytFeed.items.isEmpty()) myGlobal.guessULikes = ytFeed.items as ArrayList<FeedBean>
                // An empty guess-like feed leaves myGlobal.guessULikes unchanged. The field still
                // holds the guess-like subscription here, and it is disposed before the history
                // subscription replaces it.
                dataDisposable?.let {
                    if (!dataDisposable!!.isDisposed) {
                        dataDisposable!!.dispose()
                    }
                }
                dataDisposable = Historyservice(applicationContext, Common.localHistory).history.
                subscribe { historyFeed ->
                    if (historyFeed.items.size > 50) {
                        // The list is capped at 50 entries: a feed of 73 items gives a new list
                        // holding items 0 to 49, copied out of the subList view. A feed of 50 or
                        // fewer is stored as is.
                        myGlobal.histories =
                            ArrayList<FeedBean>()
                        myGlobal.histories!!.addAll(historyFeed.items.subList(0, 50))
                    } else myGlobal.histories = historyFeed.items as ArrayList<FeedBean>
                }
            }

        //6秒后开始进入MainActivity; on handler, so onDestroy cancels it
        handler?.postDelayed(Runnable {
            if(!entering) {
                entering = true
                // Users with at least one played video see an ad first. Otherwise a further
                // 3-second delay gives entry about 9 seconds after onCreate.
                if (myGlobal.NoOfPlayedVideo > 0) {
                    // A Pangle open ad is shown if one is loaded. If not, the Iron interstitial is
                    // used, and it enters the main page only when closed.
                    val ad = XFpangle.instance(this@FirstActivity).openAd

                    if (ad != null) {
                        ad.show(this@FirstActivity)
                    } else {
                        IronInterstitialUtils.instance
                            .showInterstitialAd(this@FirstActivity, object: IronInterstitialUtils.InterAdsListener {
                                override fun onShowing() {}

                                // onAdClosed is the only call in this interstitial path that leads
                                // into MainActivity.
                                override fun onAdClosed() {
                                    toMainPage()
                                }
                            })
                    }
                } else {
                    // Posted on the same handler, so onDestroy can still cancel it.
                    handler?.postDelayed(Runnable {
                        toMainPage()
                    }, 3000)
                }
            }
        }, 6000)
        supportActionBar?.hide()
    }

    fun toMainPage() {
        // Hiding the enter text prevents it from reappearing as an option once entry has started.
        tvEnter?.visibility = View.GONE
        // The launch extras (a notification's video, a market link) go on to MainActivity.
        val main = Intent(this@FirstActivity, MainActivity::class.java)
        // Only extras that are present are copied; missing keys are skipped rather than passed on
        // as null.
        for (key in arrayOf("VideoId", "Title", "NewMarketUrl")) {
            intent.getStringExtra(key)?.let { main.putExtra(key, it) }
        }
        startActivity(main)
        return
    }

    /**
     * The order is not critical: both subscriptions are disposed and every pending delayed task is
     * removed, so no ad or MainActivity launch fires after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        dataDisposable?.let {
            if (!dataDisposable!!.isDisposed) {
                dataDisposable!!.dispose()
            }
        }

        menuDisposable?.let {
            if (!menuDisposable!!.isDisposed) {
                menuDisposable!!.dispose()
            }
        }

        handler?.removeCallbacksAndMessages(null)
        handler = null
        entering = false
    }

    /**
     * 获取到关联视频
     *
     * @param ytFeed
     */
    override fun onGotRelated(ytFeed: YoutubeFeed) {
    }

    /**
     * 获取不到关联视频
     *
     * @param error
     */
    override fun onFailedRelated(error: String) {
    }
}
