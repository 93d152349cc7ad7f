/*
 * Plays a YouTube video chosen from a list of FeedBean items passed in the intent, shows the rest
 * of that list as a horizontal related strip, and saves watch history when paused. handleIntent
 * and the result, click and next-id paths all end in playYouTubeVideo. When the player exists,
 * that method loads the video and calls onVideoLoaded, which fetches StreamInfo through an RxJava
 * Single whose result goes to YtPlayerDisplayInfoConsumer. relatedVideos, indexInRelated,
 * curFeedBean, currentInfo and currentWorker are shared by all these paths. relatedVideos must be
 * set before any of them run.
 */
package com.altenor.apps.playerYT

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.components.extroctor.RelatedStreamInfo
import com.altenor.apps.databinding.FragmentsPlayerBinding
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.RelatedItemClickListener
import com.altenor.apps.ugc.RelatedListAdapter
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.DoubleClickUtil
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.pangle.XFpangle
import com.altenor.freemusic.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Lint's CheckResult warning is suppressed because Rx subscribe results, such as the one in
 * saveToHistory, are dropped.
 */
@SuppressLint("CheckResult")
class YtPlayerActivity : AppCompatActivity(), RelatedItemClickListener {
    var mRecomStream: RelatedStreamInfo? = null
    /**
     * Counts onResume calls and is lowered by gotoAuthorPage. onResume shows an interstitial only
     * when it reads exactly 3 here.
     */
    var resumeCount = 0
    /**
     * Set by favButtonStatus to match the state shown on the add-to button.
     */
    var hasSave = false

    lateinit var youTubePlayerView: YouTubePlayerView
    /**
     * Stays null until the player is ready. handleIntent reads null as "not ready" and then only
     * prepares state.
     */
    var youTubePlayer: YouTubePlayer? = null

    /**
     * Each service is opened on a different Common key. Only historySrv is written in this class.
     */
    var historySrv: Historyservice? = null
    var myFavService: Historyservice? = null
    var myGuessService: Historyservice? = null
    lateinit var myHelper: Helper

    lateinit var binding: FragmentsPlayerBinding

    /**
     * Upper bound for the resume position in saveToHistory. While it is 0, the range 30..-120 is
     * empty, so no position is kept.
     */
    var videoDuration = 0f

    lateinit var mIntent:Intent
    lateinit var playNextVideoButton: Button


    lateinit var fullscreenViewContainer: ViewGroup
    lateinit var playerUiContainer: View
    /**
     * Cleared whenever a new id is fetched. gotoAuthorPage does nothing while it is null.
     */
    var currentInfo: StreamInfo? = null

    /**
     * Holds the in-flight StreamInfo fetch so it can be disposed before a new fetch or on destroy,
     * and a stale result is not delivered.
     */
    var currentWorker: ConsumerSingleObserver<StreamInfo>? = null
    /**
     * Index of the playing item in relatedVideos. It is updated by handleIntent, getNextID,
     * clicks, onActivityResult and onVideoLoaded.
     */
    var indexInRelated = 0

    var mNextId = "GHux_fZGp-M"
    lateinit var relatedVideos: ArrayList<FeedBean>
    /**
     * Compared by content with relatedVideos in playYouTubeVideo. When they are equal, the related
     * strip is hidden.
     */
    var recomStreamVideos: ArrayList<FeedBean>? = null

    /**
     * Bare ids of the current list with any "&t=" suffix removed, rebuilt on each playYouTubeVideo
     * call.
     */
    var videoList: ArrayList<String> = ArrayList()
    /**
     * Start offset in seconds taken from an "&t=" suffix. saveToHistory reads it as the current
     * position.
     */
    var curTimePos = 0f
    var curVideoId = ""
    var curFeedBean: FeedBean? = null

    val myGlobal: Global = Global.instance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentsPlayerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        myHelper = Helper(applicationContext)

        historySrv = Historyservice(this, Common.localHistory)

        myFavService = Historyservice(this, Common.localFavorite)
        myGuessService = Historyservice(this, Common.localGuessLike)

        youTubePlayerView = findViewById(R.id.youtube_player_view)
        mIntent = this.intent
        // handleIntent runs while youTubePlayer is still null, so it only sets the current item
        // and the related strip.
        handleIntent()

        fullscreenViewContainer = findViewById(R.id.full_screen_view_container)
        playerUiContainer = findViewById(R.id.player_ui_container)
        playNextVideoButton = findViewById(R.id.next_video_button)

        // Lets the player view follow the activity lifecycle.
        lifecycle.addObserver(youTubePlayerView)

        val fullscreenListener = YtPlayerFullscreenListener(this)
        youTubePlayerView.addFullscreenListener(fullscreenListener)


        val mYouTubePlayerListener = YtPlayerYouTubeListener(this)

        // The IFrame options turn on the player controls and its fullscreen button.
        val options: IFramePlayerOptions = IFramePlayerOptions.Builder()
            .controls(1)
            .fullscreen(1)
            .build()

        /** 设置youtube视图不自动加载**/
        youTubePlayerView.enableAutomaticInitialization = false/**以手动方式初始化玩家*/
        // Automatic initialization is off, so the player is started here with this activity's
        // listener and options.
        youTubePlayerView.initialize(mYouTubePlayerListener, options)

        // The number picks which action YtPlayerClickListener performs. Codes 0 to 5 are each
        // given to a different view in this method.
        findViewById<View>(R.id.tv_share_app).setOnClickListener(
            YtPlayerClickListener(
                this,
                1
            )
        )


        binding.tvAddTo.setOnClickListener(
            YtPlayerClickListener(
                this,
                0
            )
        )
        // The author avatar and name are clickable, and the name underlined, only when ads are not
        // disabled.
        if (!ConfigEntity.isDisableAds) {
            binding.civAuthorImage.setOnClickListener(
                YtPlayerClickListener(
                    this,
                    2
                )
            )
            binding.tvAuthorName.setOnClickListener(
                YtPlayerClickListener(
                    this,
                    3
                )
            )
            binding.tvAuthorName.paintFlags =
                binding.tvAuthorName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        val histories = myGlobal.histories
        // Hides the comments button when the global history has 0 or 1 entries. If the history is
        // null, the button stays visible.
        if (histories != null && histories.size < 2) {
            binding.tvComments.visibility = View.GONE
        }
        binding.tvComments.setOnClickListener(
            YtPlayerClickListener(
                this,
                4
            )
        )

        val tvZan = findViewById<TextView>(R.id.tv_zan)
        tvZan.setOnClickListener(YtPlayerClickListener(this, 5))

        if (Helper(this).shouldLoadAds()) {
            tvZan.visibility = View.VISIBLE
        } else {
            tvZan.visibility = View.GONE
        }
        supportActionBar?.hide()
        // Starts the one-hour interval that onResume measures from this moment.
        DoubleClickUtil.mLastTime = System.currentTimeMillis()

        onBackPressedDispatcher.addCallback(this, onBackPressed = YtPlayerBackPressedLambda(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared IronBannerUtils banner is destroyed and cleared so it does not outlive this
        // activity. The pending fetch is disposed too.
        currentInfo = null
        val bannerUtils = IronBannerUtils.getInstance()
        val banner = bannerUtils.banner
        if (banner != null) {
            banner.destroy()
            bannerUtils.banner = null
        }
        val llAds = bannerUtils.llAds
        if (llAds != null) {
            llAds.removeAllViews()
        }
        if (currentWorker != null) {
            DisposableHelper.dispose(currentWorker)
        }
        binding.llRecomContainer.removeAllViews()
        binding.llRelated.removeAllViews()
    }

    /**
     * The existing instance is reused. The player is usually ready by now, so handleIntent loads
     * the video at once.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mIntent = intent
        handleIntent()
    }

    fun handleIntent() {
        val srelatedVideos = mIntent.getSerializableExtra("relatedList")
        if (srelatedVideos != null) {
            relatedVideos = srelatedVideos as ArrayList<FeedBean>
        }
        // A missing "position" extra makes this cast throw. A first intent without "relatedList"
        // leaves relatedVideos uninitialised, so the call below throws. A later intent without it
        // keeps the previous list. Before the player is ready, onReady loads the chosen video;
        // after it (onNewIntent), the video is loaded now.
        indexInRelated = mIntent.getSerializableExtra("position") as Int
        playYouTubeVideo(relatedVideos, indexInRelated, youTubePlayer != null)
    }

    /**
     * Saves history, then replaces the shared Common.notifyHandler so that only one
     * YtPlayerHistoryRunnable is pending, 120000 ms (two minutes) later. onResume removes it, so
     * it runs only after a pause of at least two minutes. The pause time is stored in
     * milliseconds.
     */
    override fun onPause() {
        super.onPause()
        Global.instance().isPlaying = false
        saveToHistory()
        if (Common.notifyHandler != null) {
            Common.notifyHandler!!.removeCallbacksAndMessages(null)
        }
        Common.notifyHandler = Handler(Looper.getMainLooper())
        Common.notifyHandler!!.postDelayed(YtPlayerHistoryRunnable(this), 120000)
        val curTime = Date().time
        myHelper.saveLongData("pauseTimeAt", curTime)
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to the
     * minimum size first. The tint is applied only in the favourite state.
     */
    fun favButtonStatus(isInFav: Boolean) {
        if (isInFav) {
            hasSave = true
            val drawableLeft = getDrawable(R.mipmap.ic_selection)
            drawableLeft?.setBounds(
                0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight
            )
            binding.tvAddTo.setCompoundDrawables(null, drawableLeft, null, null)
            binding.tvAddTo.text = getString(R.string.text_cancel)
            Helper.setTextViewDrawableColor(binding.tvAddTo, this)
        } else {
            hasSave = false
            val drawableLeft =
                getDrawable(R.mipmap.ic_add_love)
            drawableLeft?.setBounds(
                0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight
            )
            binding.tvAddTo.setCompoundDrawables(null, drawableLeft, null, null)
            binding.tvAddTo.text = getString(R.string.text_AddTo)
        }
    }

    /**
     * Opens the author page with an implicit VIEW intent carrying the uploader URL, using request
     * code 100. Lowering resumeCount offsets the resume on return, so the trip does not count
     * toward the ad check.
     */
    fun gotoAuthorPage() {
        if (currentInfo == null) {
            return
        }
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(applicationContext.packageName + "altenor://author")
        )
        intent.putExtra("mUploaderUrl", currentInfo!!.uploaderUrl)
        startActivityForResult(intent, 100)
        resumeCount--
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data for request 100 replaces the list. The video at
        // "position" (default 0) is then played at once.
        if (requestCode == 100 && data != null && resultCode == Activity.RESULT_OK) {
            val srelatedVideos = data.getSerializableExtra("relatedList")
            relatedVideos = srelatedVideos as ArrayList<FeedBean>
            indexInRelated = data.getIntExtra("position", 0)
            playYouTubeVideo(relatedVideos, indexInRelated, true)
        }
    }

    /**
     * Moves indexInRelated forward and wraps at the end. For size 3, index 1 moves to 2, while
     * index 2 wraps to 0 and returns the first id. An empty list returns "" and changes nothing.
     */
    fun getNextID(index: Int): String {
        if (relatedVideos.isEmpty()) {
            return ""
        }
        if (index < relatedVideos.size - 1) {
            indexInRelated++
            mNextId = relatedVideos.elementAt(indexInRelated).id
        } else {  /**最后一个视频时，播放第一个视频，并定位到第一个。**/
            mNextId = relatedVideos.elementAt(0).id
            indexInRelated = 0
        }
        return mNextId
    }

    /**
     * Plays the clicked item at once from the same list.
     */
    override fun onRItemClickListener(position: Int, feedBean: FeedBean) {
        /** 当点击相关 recycle视图之中的一项时**/
        indexInRelated = position
        playYouTubeVideo(relatedVideos, indexInRelated, true)
    }

    override fun onResume() {
        super.onResume()
        myHelper.loadlongData("pauseTimeAt")
        Global.instance().isPlaying = true
        // Cancels the history runnable scheduled by onPause.
        if (Common.notifyHandler != null) {
            Common.notifyHandler!!.removeCallbacksAndMessages(null)
        }
        val m = IronInterstitialUtils.instance
        /**接替主页做依次登录**/
        if (Global.regionCode  == "") {
            Config().appInit(this)
            Config().initIronAdsSDK(this)
        } else {
            m.loadIronInterAds()
        }

        /** 超过间隔时间且第3次恢复时，尝试显示插屏广告 **/
        val currentTimeMillis = System.currentTimeMillis()
        // The check is true only if more than 3600000 ms (one hour) has passed since the last
        // resume or since onCreate. mLastTime is reset on every resume, so a 61-minute pause gives
        // true.
        val canShowAd = currentTimeMillis - DoubleClickUtil.mLastTime > 3600000L
        DoubleClickUtil.mLastTime = currentTimeMillis
        Log.d(
            "ZKAliPhoneProtocol",
            "flag--->:" + canShowAd + " INTERVAL_TIME:0"
        )
        // On a fresh instance, resumeCount is 3 on the fourth onResume, minus any author-page
        // trips. The interstitial is skipped while a Pangle open ad is held.
        if (canShowAd && resumeCount == 3) {
            if(XFpangle.instance(this).openAd == null){
                m.showInterstitialAd(this, YtPlayerInterAdsListener())
            }
        }
        resumeCount++
    }

    /**
     * Matches with contains because stored ids may carry "&t=". The first match gets its id
     * replaced by the bare id, which drops the offset, and its index is recorded. A placeholder
     * item is made only when curFeedBean is still null.
     */
    fun onVideoLoaded(videoId: String) {
        var index = 0
        for (feedBean in relatedVideos) {
            if (feedBean.id.contains(videoId)) {
                curFeedBean = feedBean
                curFeedBean!!.id = videoId
                indexInRelated = index
                break
            }
            index++
        }
        if (curFeedBean == null) {
            curFeedBean = FeedBean()
            curFeedBean!!.id = videoId
            curFeedBean!!.title = "_whynotitle"
        }
        /** 在标题中显示播放视频的标题**/
        if (currentInfo == null || !currentInfo!!.id.equals(videoId)) {
            if (curFeedBean != null) {
                binding.tvVideoName.text = curFeedBean!!.title
                binding.tvVideoName.maxLines = 2
                binding.tvAuthorName.visibility = View.GONE
            } else {
                binding.tvVideoName.maxLines = 1
                binding.tvAuthorName.visibility = View.VISIBLE
            }
            currentInfo = null
            val url = "https://www.youtube.com/watch?v=$videoId"
            mNextId = ""
            if (currentWorker != null) {
                DisposableHelper.dispose(currentWorker)
            }
            // Fetches on the io scheduler and delivers on the main thread to the display consumer
            // or the error consumer. The observer is kept so it can be disposed later.
            val single = ExtractorHelper.getStreamInfo(0, url, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val observer = ConsumerSingleObserver<StreamInfo>(YtPlayerDisplayInfoConsumer(this), YtPlayerDisplayInfoErrorConsumer(this))
            single.subscribe(observer)
            currentWorker = observer
        }
    }

    /**
     * Scrolls the strip to the item after the current one. For example, index 2 of 5 scrolls to
     * position 3. Nothing scrolls at the last item.
     */
    fun onVideoStarted() {
        if (indexInRelated < relatedVideos.size - 1) {
            val nextPos = indexInRelated + 1
            binding.rcvRelateContainer.scrollToPosition(nextPos)
        }
    }

    /**
     * pos must be a valid index into list. An id "abc&t=45" gives curVideoId "abc" and curTimePos
     * 45f, and a suffix that is not a number makes toFloat throw.
     */
    fun playYouTubeVideo(list: ArrayList<FeedBean>, pos: Int, loadNow: Boolean) {
        videoList = ArrayList()
        curFeedBean = list[pos]
        val strs = list[pos].id.split("&t=")
        curTimePos = 0f
        if (strs.size > 1) {
            curTimePos = strs[1].toFloat()
        }
        curVideoId = strs[0]
        for (feedBean in list) {
            val singleId = feedBean.id.split("&t=")[0]
            videoList.add(singleId)
        }

        // The adapter is built from relatedVideos, not from list. The scroll goes to one item
        // before the current one: index 5 scrolls to 4, and indexes 0 and 1 do not scroll.
        if (list.isNotEmpty() && relatedVideos != recomStreamVideos) {
            binding.tvRelateTitle.visibility = View.VISIBLE
            binding.rcvRelateContainer.visibility = View.VISIBLE
            val rgManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding.rcvRelateContainer.layoutManager = rgManager
            val adapter = RelatedListAdapter(this, relatedVideos, this)
            binding.rcvRelateContainer.adapter = adapter
            if (indexInRelated > 1) {
                binding.rcvRelateContainer.scrollToPosition(indexInRelated - 1)
            }
        } else {
            binding.tvRelateTitle.visibility = View.GONE
            binding.rcvRelateContainer.visibility = View.GONE
        }

        if (loadNow) {
            // The library's loadOrCueVideo loads the video when the lifecycle is resumed and only
            // cues it otherwise. The start offset is kept.
            youTubePlayer?.loadOrCueVideo(lifecycle, curVideoId, curTimePos)
            onVideoLoaded(curVideoId)
            onVideoStarted()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        val m = IronBannerUtils.getInstance()
        // Reloads the shared banner into the recommendation area each time fragments resume.
        m.loadBanner(this, binding.llAdsRecom, true)
    }

    fun saveToHistory() {
        val currentTime = curTimePos

        // Nothing is saved until the player exists.
        youTubePlayer ?: return

        if (currentTime > 120) {
            if (curFeedBean != null) myHelper.saveStringData("lastPlayedVideoId", curFeedBean!!.id)
        }

        // A position is kept only between 30 s and 120 s before the end. With a 600 s duration,
        // 200 is kept and saved as 197, three seconds earlier, while 500 is above 480 and becomes
        // 0.
        val newPos = if (currentTime in 30f..videoDuration - 120) {
            currentTime
        } else {
            0f
        }

        if (curFeedBean != null) {
            // statisticsNoShow is cleared before the item is written to history.
            curFeedBean?.statisticsNoShow = null

            val myPosition = newPos - 3 // 提前3秒钟
            historySrv?.let { hs ->
                hs.saveItemToJson(curFeedBean!!, myPosition.toLong(), null)
                    .subscribe { }
            }
            myHelper.saveStringData("lastPlayedVideoId", curFeedBean!!.id)
        }
    }
}
