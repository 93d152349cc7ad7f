/*
 * Plays one video at a time in ExoPlayer from stream info fetched through ExtractorHelper, and
 * shows its uploader, title, comment count, subtitle choices and a horizontal grid of the list it
 * was opened with. loadStreamInfo is the central path: it reads the "url", "relatedList" and
 * "position" extras, fetches StreamInfo off the main thread, prepares the player, fills the views,
 * builds the subtitle spinner and, two seconds later, the recommended list. playNext, grid clicks,
 * returning list screens and stream errors all lead back to loadStreamInfo with a new id, and
 * onStreamError hands the list to the other player after repeated failures. The intent also
 * carries playback state: onPause writes the position, pause flag and list index into it, and
 * dealWithIntents reads them back on resume or on a new intent. onCreate must run first, since it
 * creates the player and binds the views that the other methods dereference with !!.
 */
package com.altenor.apps.ugc

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.components.extroctor.RelatedStreamInfo
import com.altenor.apps.exoplayer.BasePlayerActivity
import com.altenor.apps.exoplayer.MyExoPlayer
import com.altenor.apps.exoplayer.listener.MyPlayerControlViewEvent
import com.altenor.apps.exoplayer.listener.MyPlayerEventListener
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.model.SubBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.LocalNotify
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.freemusic.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Implements RelatedItemClickListener so the grid adapter built in loadStreamInfo can report
 * clicks back here; player, currentInfo, mediaSource, currentWorker, curBean, langList, myGlobal
 * and both bindings are inherited rather than declared here.
 */
class UgcActivity : BasePlayerActivity(), RelatedItemClickListener {
    /**
     * Number of consecutive failures handled by onStreamError; set to 0 in onCreate and after the
     * fallback, and not reset by a successful load.
     */
    var retryCount = 0
    var mVideoName: TextView? = null
    var mAuthorName: TextView? = null
    var mAuthorImageView: ImageView? = null
    var mRecomContainer: LinearLayout? = null
    var mRelateContainer: RecyclerView? = null
    /**
     * Cleared to "" by every load; playNext sets it to the id of the item it moves to.
     */
    var mNextId: String? = null
    /**
     * Built from currentInfo by the delayed task only while it is null, so later loads reuse the
     * related items of the first video that reached that task.
     */
    var mRecomStream: RelatedStreamInfo? = null
    /**
     * Rebuilt by the delayed task from stream items only; tvList1 opens it, and tvList3 falls back
     * to it when the global list is empty.
     */
    var recomStreamVideos: java.util.ArrayList<FeedBean>? = null
    /**
     * The list from the "relatedList" extra, re-read from the current intent on each load;
     * playNext walks it and the grid displays it.
     */
    var relatedVideos: ArrayList<FeedBean>? = null
    /**
     * Index of the current video within relatedVideos, set from the "position" extra, from grid
     * clicks and by playNext.
     */
    var indexInRelated = 0
    var myHelper: Helper? = null
    var statePanel: View? = null
    var lottieAnimationView: LottieAnimationView? = null
    var emptyView: View? = null
    var retryView: View? = null
    var mRecomLine: View? = null
    var mRecomTitle: View? = null
    var mRelateLine: View? = null
    var mRelateTitle: View? = null
    var spLang: android.widget.Spinner? = null
    /**
     * Wall-clock milliseconds of the last onPause, also persisted under "pauseTimeAt" so onResume
     * can measure time spent away.
     */
    var pauseTimeAt: Long? = null
    /**
     * Mirrors whether the current video is in favourites; only favButtonStatus sets it, and the
     * mAddTo click uses it to choose between removing and adding.
     */
    var hasSave = false
    var myFavService: Historyservice? = null
    var myGuessService: Historyservice? = null
    /**
     * The favourite, recommended and history services each wrap a different store from Common.
     */
    var myHistoryservice: Historyservice? = null
    var mAddTo: TextView? = null
    /**
     * Spinner position to preselect: 0 is the "no subtitle" entry and subtitle i sits at i + 1; it
     * stays -1 when no subtitle matches the saved language.
     */
    var subIndex = -1

    /**
     * Applies the "POSITION" (milliseconds), "position" (list index) and "VIDEO_PLAYER_PAUSE"
     * extras written by onPause, playNext or loadStreamInfo; called from onResume and onNewIntent,
     * and needs the player and view from onCreate.
     */
    fun dealWithIntents() {
        val startAt = intent.getIntExtra("POSITION", 0)
        indexInRelated = intent.getIntExtra("position", 0)
        val wasPaused = intent.getBooleanExtra("VIDEO_PLAYER_PAUSE", false)
        // A paused flag calls playerWork(false) and keeps playback stopped; otherwise the
        // controller is shown and playback starts. Both branches seek, so a "POSITION" of 90000
        // resumes at 90 s either way.
        if (wasPaused) {
            playerWork(!wasPaused)
            player!!.seekTo(startAt.toLong())
        } else {
            mPlayerView!!.useController = true
            mPlayerView!!.showController()
            player!!.playWhenReady = true
            player!!.seekTo(startAt.toLong())
        }
    }

    /**
     * true shows the saved state (selected icon, cancel text, tinted by Helper) and false shows
     * the add state; only the saved branch recolours the drawable.
     */
    @SuppressLint("SetTextI18n")
    fun favButtonStatus(it: Boolean) {
        if (it) {
            hasSave = true
            val icon = this@UgcActivity.getDrawable(R.mipmap.ic_selection)
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds must
            // be set before the icon is attached.
            icon?.setBounds(
                0,
                0,
                icon.minimumWidth,
                icon.minimumHeight
            ) //设置图片宽高
            mAddTo!!.setCompoundDrawables(null, icon, null, null)
            mAddTo!!.setText(this@UgcActivity.getString(R.string.text_cancel))
            Helper.setTextViewDrawableColor(
                mAddTo!!,
                this@UgcActivity
            )
        } else {
            hasSave = false
            val icon =
                this@UgcActivity.getDrawable(R.mipmap.ic_add_love)
            icon?.setBounds(
                0,
                0,
                icon.minimumWidth,
                icon.minimumHeight
            ) //设置图片宽高
            mAddTo!!.setCompoundDrawables(null, icon, null, null)
            mAddTo!!.setText(this@UgcActivity.getString(R.string.text_AddTo))
        }
    }

    /**
     * Opens the in-app author screen through an ACTION_VIEW URI prefixed with the package name,
     * passing the uploader URL; a video picked there comes back through onActivityResult as
     * request 100.
     */
    fun gotoAuthorPage() {
        if (currentInfo == null) return
        val intent1 =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(applicationContext.packageName + "altenor://author")
            )
        if (currentInfo != null) intent1.putExtra(
            "mUploaderUrl",
            currentInfo!!.uploaderUrl.replace("=s48", "=s200")
        )
        startActivityForResult(intent1, 100)
    }

    /**
     * Disposing the previous fetch first keeps a slow earlier result from overwriting this load. A
     * null or empty id means the "url" extra is used as is; relatedVideos is reset from the intent
     * on every call, so playNext and grid clicks keep indexing the list the current intent
     * carries.
     */
    fun loadStreamInfo(id: String?) {
        currentInfo = null
        mNextId = ""
        currentWorker?.dispose()
        val relatedList = intent.getSerializableExtra("relatedList") as? ArrayList<FeedBean>
        var webUrl = intent.getStringExtra("url")
        relatedVideos = relatedList
        if (!(id == null || id.isEmpty())) {
            webUrl = "https://www.youtube.com/watch?v=$id"
        }
        if (webUrl != null && webUrl.contains("&t=")) {
            // The part after "&t=" becomes the "POSITION" extra that dealWithIntents seeks to. For
            // example, "…watch?v=abc&t=90" (or "&t=90s", or more parameters after it) loads
            // "…watch?v=abc" and stores 90 s as 90000 ms; a time it can't read starts at 0.
            val arr = webUrl.split("&t=").toTypedArray()
            webUrl = arr[0]
            val startPosition = arr[1].split("&")[0].removeSuffix("s").toIntOrNull() ?: 0
            intent.putExtra("POSITION", startPosition * 1000)
        }
        showLoading(true)
        // The fetch runs on the io scheduler and delivers on the main thread, so the callbacks
        // below may touch views; any error goes to onStreamError.
        currentWorker = ExtractorHelper.getStreamInfo(0, webUrl, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: StreamInfo ->
                showLoading(false)
                currentInfo = result
                // prepare with resetPosition and resetState both true starts the new source from
                // the beginning; the saved "POSITION" is applied later by dealWithIntents.
                mediaSource = sourceOf(currentInfo!!)
                if (mediaSource != null)
                    player!!.prepare(mediaSource!!, true, true)
                if (currentInfo != null) {
                    // Only the first avatar is loaded, after its size suffix in the URL is
                    // rewritten; with no avatars the previous image stays.
                    if (currentInfo!!.uploaderAvatars.size > 0) {
                        Glide.with(this@UgcActivity)
                            .load(currentInfo!!.uploaderAvatars[0].url.replace("=s48", "=s160"))
                            .into(mAuthorImageView!!)
                    }
                    mAuthorName!!.text = currentInfo!!.uploaderName
                    mVideoName!!.text = currentInfo!!.name
                    tvVideoTitle?.text = currentInfo!!.name
                    // The event label joins id and title, so id "abc" titled "Song" logs
                    // "abc_Song".
                    Common.logEvent(
                        "PlayedVideos",
                        "Video",
                        currentInfo!!.id + "_" + currentInfo!!.name
                    )
                    Log.d("VideoId", currentInfo!!.id)

                    //check is in fav list
                    myFavService!!.getItem(currentInfo!!.id)
                        .subscribe { feedBean ->
                            favButtonStatus(
                                !(feedBean.title == null || feedBean.title!!.isEmpty())
                            )
                        }

                    // The list entry at indexInRelated supplies the title and comment count shown
                    // under the player; with no list these views keep their earlier text.
                    val bean = relatedVideos?.get(indexInRelated)
                    if (bean != null) {
                        if (bean.title != null) binding?.tvVideoName!!.text = bean.title
                        else binding?.tvVideoName!!.text = currentInfo!!.name
                        val statistics = bean.statisticsNoShow
                        if (statistics != null) {
                            // A count above 2 is shown as a whole number, so 15.0 shows "15"; 2 or
                            // fewer, or missing statistics, show the generic comments label.
                            if (statistics.commentCount > 2)
                                binding?.tvComments?.text = statistics.commentCount.toInt().toString()
                            else binding?.tvComments?.text = getString(R.string.comments)
                        } else binding?.tvComments?.text = getString(R.string.comments)
                    }
                }
                // Starts playback once the source is prepared and the views are filled.
                playerWork(true)
                // A video opened from a notification clears the stored notification bean once its
                // stream has loaded.
                if (Global.instance().openAppFromNotify) {
                    Global.instance().notifyBean = null
                }
                // A two-span horizontal GridLayoutManager lays the list out in two rows that
                // scroll sideways; the adapter gets this activity as its click listener, and the
                // grid scrolls to the current item.
                if (relatedList != null) {
                    relatedVideos = relatedList
                    mRelateLine!!.visibility = View.VISIBLE
                    mRelateContainer!!.visibility = View.VISIBLE
                    GridLayoutManager(this@UgcActivity, 2, RecyclerView.HORIZONTAL, false)
                        .apply {
                            mRelateContainer!!.layoutManager = this
                        }
                    mRelateContainer!!.adapter = (RelatedListAdapter(
                        this@UgcActivity,
                        relatedVideos!!,
                        this
                    ))
                    mRelateContainer!!.scrollToPosition(indexInRelated)
                }
                // The subtitle list is rebuilt on each load with the "nosub" entry first, which is
                // why subtitle indices shift by one in the spinner.
                if (currentInfo != null) {
                    langList = ArrayList()
                    subIndex = -1
                    val subBean = SubBean()
                    subBean.langValue = "nosub"
                    subBean.langName = getString(R.string.option_nosubtitle)
                    langList.add(subBean)
                    // Handler() binds to the main looper here because this callback runs on the
                    // main thread; the two-second delay puts building the recommended list after
                    // the player has started.
                    Handler().postDelayed({
                        if (currentInfo != null && myGuessService != null) {
                            if (mRecomStream == null)
                                mRecomStream =
                                    RelatedStreamInfo.getInfo(
                                        currentInfo!!
                                    )
                            recomStreamVideos = ArrayList()
                            // counts only stream items
                            var streamIndex = 0
                            // Only StreamInfoItem entries become beans, and the id is the text
                            // after the first "=" of the URL, so ".../watch?v=abc" gives "abc".
                            for (item in mRecomStream!!.getRelatedItems()) {
                                val bean = FeedBean()
                                val videoArr =
                                    item.url.split("=").toTypedArray()
                                if (item is StreamInfoItem) {
                                    bean.id = videoArr[1]
                                    bean.title = item.name
                                    recomStreamVideos!!.add(bean)
                                    val noshow = StatisticsNoShow()
                                    noshow.viewCount = item.viewCount.toDouble()
                                    // Long division turns seconds into whole minutes, so 125 s is
                                    // stored as 2.0.
                                    noshow.duration = (item.duration / 60).toDouble()
                                    bean.statisticsNoShow = noshow
                                    //save to db
                                    if (Global.instance().guessULikes == null || Global.instance().guessULikes!!.size == 0) {
                                       // With no global recommended list yet, every stream item is
                                       // saved; once that list has entries, only the first stream
                                       // item is saved, so 20 items produce one save.
                                       myGuessService!!.saveItemToJson(bean, 0L, null).subscribe {
                                       }
                                    } else {
                                        // streamIndex counts stream items only, so the first
                                        // stream item is still saved when non-stream items come
                                        // before it.
                                        if (streamIndex == 0)
                                            myGuessService!!.saveItemToJson(bean, 0L, null).subscribe {
                                            }

                                    }
                                    streamIndex++
                                }
                            }
                        }
                    }, 2 * 1000L)
                    // Each subtitle adds an entry; a language equal to myGlobal.lang sets subIndex
                    // to i + 1, so with subtitles [en, fr] and language "fr" it becomes 2, and
                    // with several matches the last wins.
                    for (i in currentInfo!!.subtitles.indices) {
                        val subtitlesStream = currentInfo!!.subtitles[i]
                        val subBean1 = SubBean()
                        subBean1.langName = subtitlesStream.displayLanguageName
                        subBean1.langValue = subtitlesStream.locale.language
                        if (subBean1.langValue == myGlobal.lang)
                            subIndex = i + 1
                        langList.add(subBean1)
                    }
                    // A size of 1 means only the "no subtitle" entry exists, so the spinner is
                    // hidden and the share-app button takes its place.
                    if (langList.size == 1) {
                        spLang!!.visibility = View.GONE
                        binding?.tvShareApp?.visibility = View.VISIBLE
                    } else {
                        spLang!!.visibility = View.VISIBLE
                        binding?.tvShareApp?.visibility = View.GONE
                        // ArrayAdapter renders each SubBean with its toString().
                        val adapter = ArrayAdapter(
                            this,
                            R.layout.optionitem,
                            langList
                        )
                        spLang!!.adapter = adapter
                        // A choice stores its langValue globally and rebuilds the media source;
                        // prepare with both reset flags false keeps the position and play state,
                        // so playback continues with the new subtitle track.
                        spLang!!.onItemSelectedListener = object :
                            AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                if (currentInfo != null && player != null) {
                                    // 保持播放器的状态
                                    val langBean = langList[position]
                                    Global.instance().lang = langBean.langValue!!
                                    mediaSource = sourceOf(currentInfo!!)
                                    if (mediaSource != null)
                                        player!!.prepare(mediaSource!!, false, false)
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                        // Preselects the entry that matches the saved language.
                        spLang!!.setSelection(subIndex)
                    }
                }
            }, { throwable: Throwable -> onStreamError() })
    }

    /**
     * The stream info or the stream itself failed: the next item, twice, then the same list in the
     * YouTube player.
     */
    override fun onStreamError() {
        // Each of the first two failures counts in retryCount and myGlobal.extractorFailedCount
        // and skips to the next item; the third consecutive failure opens the other player
        // instead.
        if (retryCount < 2) {
            retryCount++
            myGlobal.extractorFailedCount++
            playNext()
        } else {
            retryCount = 0
            // Opened from a plain URL without a list, the list is that URL's video alone.
            val related = relatedVideos
                ?: arrayListOf(FeedBean().apply { id = intent.getStringExtra("url").toString().split("v=").last().split("&")[0] })
            // For example, with url "…watch?v=abc&t=90" and no list, the one-item list holds id
            // "abc", and the current index is passed so the other player starts from the same
            // item.
            NavigationHelper.openYTPlayerWithId(
                this@UgcActivity,
                related[indexInRelated].id,
                related,
                indexInRelated
            )
            finish()
        }
    }

    /**
     * Requests 100 to 104 are the author screen and the four list screens launched from this
     * activity. A result that is OK and carries data replaces the intent, so loadStreamInfo then
     * reads "relatedList" and "url" from the returned intent rather than the original one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100, 101, 102, 103, 104 -> if (data != null && resultCode == RESULT_OK) {
                setIntent(data)
                val videoid = intent.getStringExtra("VideoId")
                indexInRelated = intent.getIntExtra("position", 0)
                // The returned intent has to carry "VideoId", which the !! requires.
                loadStreamInfo(videoid!!)
            }
        }
    }

    /**
     * Binds views and listeners, then creates the player and wires it to the view and event
     * listeners, and only then starts the first load, because loadStreamInfo prepares the player
     * and fills the views bound here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myHelper = Helper(applicationContext)
        myFavService = Historyservice(this, Common.localFavorite)
        myGuessService = Historyservice(this, Common.localGuessLike)
        myHistoryservice = Historyservice(this, Common.localHistory)
        mImageBtnPlay = findViewById(R.id.image_btn_play)
        mRLPlayerTitle = findViewById(R.id.rl_title)
        findViewById<ImageView>(R.id.image_btn_zoom)
            .setOnClickListener {
                zoomScreen()
            }
        tvVideoTitle = findViewById(R.id.text_title)
        mPlayerView = findViewById(R.id.player_view)
        // The share, logo and pause buttons go to the inherited onClick.
        playback_binding?.shareVideo!!.setOnClickListener(this)
        mImageBtnPlay!!.setOnClickListener { playerWork(true) }
        playback_binding?.youtubelogo!!.setOnClickListener(this)
        playback_binding?.exoPause!!.setOnClickListener(this)
        val color = ContextCompat.getColor(this, R.color.color_white)
        playback_binding?.shareVideo!!.setColorFilter(color)
        if (myGlobal.hideYTLogo) playback_binding?.youtubelogo!!.visibility = View.GONE
        spLang = findViewById(R.id.spSub)
        statePanel = findViewById(R.id.fl_main_loading)
        lottieAnimationView = findViewById(R.id.lottieAnimation)
        // showLoading starts and stops this animation.
        lottieAnimationView!!.setAnimation(R.raw.loading)
        emptyView = findViewById(R.id.ll_message_panel)
        retryView = findViewById(R.id.error_button_retry)
        // The retry button closes the screen rather than loading again.
        retryView!!.setOnClickListener {
            finish()
        }

        mRecomContainer = findViewById(R.id.ll_recom_container)
        mRelateContainer = findViewById(R.id.rcv_relate_container)
        mAuthorImageView = findViewById(R.id.civ_author_image)
        mAuthorName = findViewById(R.id.tv_author_name)
        mVideoName = findViewById(R.id.tv_video_name)
        mRecomLine = findViewById(R.id.view_recom_line)
        mRecomTitle = findViewById(R.id.tv_recom_title)
        mRelateLine = findViewById(R.id.view_relate_line)
        mRelateTitle = findViewById(R.id.tv_relate_title)
        findViewById<View>(R.id.tv_share_app).setOnClickListener {
            MarketUtils.gotoShareApp(this)
            Common.logEvent(
                "ButtonClicked",
                "Action",
                "ShareApp"
            )
        }
        mAddTo = findViewById<TextView>(R.id.tv_add_to)
        // Removing a saved video goes through a confirm dialog; adding saves curBean straight
        // away.
        mAddTo!!.setOnClickListener { v: View? ->
            //check is in fav list
            if (hasSave) {
                //remove it from fav
                if (currentInfo != null) {
                    val dialogBuilder =
                        AlertDialog.Builder(this@UgcActivity)
                    dialogBuilder.setTitle("Warning")
                    dialogBuilder.setMessage(getString(R.string.text_cancelfavorite))
                    dialogBuilder.setPositiveButton(
                        "Yes"
                    ) { dialog, whichButton ->
                        myFavService!!.removeItem(currentInfo!!.id)
                            .subscribe {
                                // removeItem emits true once the item is gone, which switches the
                                // button to the add state.
                                favButtonStatus(!it)
                            }
                    }
                    dialogBuilder.setNegativeButton(
                        getString(R.string.text_no)
                    ) { dialog, whichButton ->
                    }
                    dialogBuilder.create().show()
                }
            } else {
                //add to fav
                if (currentInfo != null) {
                    // Nothing is saved while the inherited curBean is null.
                    val curBean = this.curBean
                    if (curBean != null) {
                        myFavService!!.saveItemToJson(curBean, 0L, null)
                            .subscribe { result: Int ->
                                if (result == 0) {
                                    Toast.makeText(
                                        this@UgcActivity,
                                        getString(R.string.text_favsuccess),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        this@UgcActivity,
                                        getString(R.string.text_favcancelled),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                // A result of 0 counts as saved; any other value shows the
                                // cancelled toast and the add state.
                                favButtonStatus(result == 0)
                            }
                    }
                }
            }
        }
        // The author links, underlined to look clickable, are set only while ads are not disabled.
        if (!ConfigEntity.isDisableAds) {
            mAuthorImageView!!.setOnClickListener { gotoAuthorPage() }
            mAuthorName!!.setOnClickListener { gotoAuthorPage() }
            mAuthorName!!.paintFlags = mAuthorName!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // The comments screen receives the video id and title of the loaded stream.
        binding?.tvComments?.setOnClickListener {
            if (currentInfo != null) {
                val intent1 =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(applicationContext.packageName + "altenor://comment")
                    )
                if (currentInfo != null) {
                    intent1.putExtra("videoId", currentInfo!!.id)
                    intent1.putExtra("title", currentInfo?.name)
                }
                startActivity(intent1)
            }
        }
        //gone comments button for first 2 times
        if (myGlobal.histories != null && myGlobal.histories!!.size < 2) {
            // Hidden while history holds fewer than 2 entries; when history is null the button
            // stays visible.
            binding?.tvComments?.visibility = View.GONE
        }
        val btnZan = findViewById<TextView>(R.id.tv_zan)
        btnZan.setOnClickListener { MarketUtils.openApplicationMarket(this) }
        val helper = Helper(this)
        // The rating button is shown only when Helper reports that ads should load.
        if (!helper.shouldLoadAds()) {
            btnZan.visibility = View.GONE
        } else {
            btnZan.visibility = View.VISIBLE
        }

        retryCount = 0
        // Matches the back key in onKeyDown. History is saved before the player is released
        // because saveToHistory reads the player position and returns early without a player.
        playback_binding?.ivBack?.setOnClickListener {
            if (fullscreen) {
                playback_binding!!.imageBtnZoom.performClick()
            } else {
                // 是竖屏,退出
                saveToHistory()
                if (player != null) {
                    player!!.stop()
                    player!!.release()
                    player = null
                }
                onBackPressed()
                finish()
            }
        }

        // Opens the recommended list as request 101; it stays empty until the delayed task in
        // loadStreamInfo has run.
        binding?.tvList1?.setOnClickListener {
            if (recomStreamVideos == null || recomStreamVideos!!.isEmpty()) {
                Common.showOkAlert(R.string.text_listisempty, this)
            } else {
                if (recomStreamVideos == null || recomStreamVideos!!.size == 0) {
                    Common.showOkAlert(R.string.text_listisempty, this@UgcActivity)
                }
                val intent1 =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(applicationContext.packageName + "altenor://videolist")
                    )
                intent1.putExtra("relatedList", recomStreamVideos)
                intent1.putExtra("PageTitle", getString(R.string.text_relatedvideo))
                startActivityForResult(intent1, 101)
            }
        }
        binding?.tvHistorylist?.setOnClickListener {
            if (myGlobal.histories == null || myGlobal.histories!!.size == 0) {
                Common.showOkAlert(R.string.text_listisempty, this@UgcActivity)
            } else {
                val intent1 =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(applicationContext.packageName + "altenor://videolist")
                    )
                val list = java.util.ArrayList<FeedBean>()
                // A history longer than 50 is cut to its first 50 both in the global list and in
                // what is sent, so 80 entries become 50.
                if (myGlobal.histories!!.size > 50) {
                    list.addAll(
                        myGlobal.histories!!.subList(0, 50)
                    )
                    myGlobal.histories = list
                }
                intent1.putExtra("relatedList", myGlobal.histories)
                intent1.putExtra("PageTitle", getString(R.string.text_history))
                startActivityForResult(intent1, 102)
            }
        }
        binding?.tvFavlist?.setOnClickListener {
            val intent1 =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(applicationContext.packageName + "altenor://videolist")
                )
            // Favourites are read from the store on each click; an empty store shows an alert
            // instead of opening the list.
            myFavService!!
                .history
                .subscribe { youtubeFeed: YoutubeFeed ->
                    val items =
                        youtubeFeed.items as java.util.ArrayList<FeedBean>
                    if (items.size == 0) {
                        Common.showOkAlert(R.string.text_favIsEmpty, this@UgcActivity)
                    } else {
                        intent1.putExtra("relatedList", items)
                        intent1.putExtra("PageTitle", getString(R.string.text_savedlist))
                        startActivityForResult(intent1, 103)
                    }
                }
        }
        binding?.tvList3?.setOnClickListener {
            // An empty or null global recommended list is replaced by recomStreamVideos, then cut
            // to 50 entries like history before opening as request 104.
            if (myGlobal.guessULikes == null || myGlobal.guessULikes!!.size == 0) myGlobal.guessULikes = recomStreamVideos
            if (myGlobal.guessULikes == null || myGlobal.guessULikes!!.size == 0) {
                Common.showOkAlert(R.string.text_listisempty, this@UgcActivity)
            } else {
                val list = java.util.ArrayList<FeedBean>()
                if (myGlobal.guessULikes!!.size > 50) {
                    list.addAll(
                        myGlobal.guessULikes!!.subList(0, 50)
                    )
                    myGlobal.guessULikes = list
                }
                val intent1 =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(applicationContext.packageName + "altenor://videolist")
                    )
                intent1.putExtra("PageTitle", this.getString(R.string.text_recommandList))
                intent1.putExtra("relatedList", myGlobal.guessULikes)
                startActivityForResult(intent1, 104)
            }
        }

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(
            this, DefaultRenderersFactory(this),
            DefaultTrackSelector(), DefaultLoadControl()
        )

        // Bind the player to the view.
        if (player != null) {
            // The player is bound to the view only when the title view exists; subtitle cues from
            // the player's text output are pushed to the view's subtitle layer at a fixed pixel
            // size from resources.
            if (tvVideoTitle!= null) {
                tvVideoTitle!!.text= ""
                mPlayerView!!.player = player
                // The controller hides after 3000 ms without interaction.
                mPlayerView!!.controllerShowTimeoutMs = 3000
                val subtitleView = mPlayerView!!.subtitleView
                subtitleView!!.setFixedTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.resources.getDimension(R.dimen.subtitlesize)
                )
                player!!.addTextOutput {
                    subtitleView.setCues(
                        it
                    )
                }
            }
        }
        // 动画
        animationEnter = AnimationUtils.loadAnimation(this, R.anim.enter_top)
        animationExit = AnimationUtils.loadAnimation(this, R.anim.exit_bottom)
        if (player != null) {
            // MyExoPlayer wraps the player, view and play button for the event listener, which
            // also gets mHandler; the controller visibility listener runs the enter and exit
            // animations on the title bar.
            val myExoPlayer = MyExoPlayer(
                player!!, mPlayerView!!, mImageBtnPlay!!
            )
            val playerEventListener = MyPlayerEventListener()
            playerEventListener.myExoPlayer = myExoPlayer
            playerEventListener.handler = mHandler
            player!!.addListener(playerEventListener)
            val controlViewEvent = MyPlayerControlViewEvent()
            controlViewEvent.view = mRLPlayerTitle
            controlViewEvent.animationEnter = animationEnter
            controlViewEvent.animationExit = animationExit
            mPlayerView!!.setControllerVisibilityListener(controlViewEvent)
        }
        // An empty id makes the first load use the "url" extra.
        loadStreamInfo("")
        val actionBar = supportActionBar
        actionBar?.hide()
    }

    /**
     * The index refers to relatedVideos, which loadStreamInfo keeps taken from the same intent, so
     * it stays valid for the next load.
     */
    override fun onRItemClickListener(pos: Int, item: FeedBean) {
        indexInRelated = pos
        loadStreamInfo(item.id)
    }

    /**
     * Back leaves fullscreen first and otherwise saves, releases and exits; volume keys are passed
     * to onKeyUp, and every other key is consumed by returning true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (fullscreen) { // 是全屏情况
                    //全屏切换至正常状态
                    playback_binding!!.imageBtnZoom.performClick()
                } else { // 是竖屏,退出
                    saveToHistory()
                    if (player != null) {
                        player!!.stop()
                        player!!.release()
                        player = null
                    }
                    onBackPressed()
                    finish()
                }
            }
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> return onKeyUp(
                keyCode, event
            )
        }
        return true
    }

    /**
     * Applies the new intent's position, pause flag and index without fetching a new stream.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        dealWithIntents()
    }

    /**
     * Writes the position, pause flag and index into the intent for dealWithIntents, pauses, and
     * saves history. It then schedules a local notification for 2 * 60 * 1000 = 120000 ms later,
     * replacing any pending one, which onResume cancels if the user comes back first.
     */
    override fun onPause() {
        super.onPause()
        Global.instance().isPlaying = false
        if (player != null) {
            getIntent().putExtra("POSITION", player!!.currentPosition.toInt())
            // The flag is true when the player was not playing at pause time, so resuming keeps it
            // paused.
            getIntent().putExtra("VIDEO_PLAYER_PAUSE", !player!!.isPlaying)
            getIntent().putExtra("position", indexInRelated)
            player!!.playWhenReady = false
            //save history
            saveToHistory()
            //Send local push if user didn't open this app again after the time window
            Common.notifyHandler?.removeCallbacksAndMessages(null)
            Common.notifyHandler = Handler()
            Common.notifyHandler?.postDelayed({
                // The notification is sent only if a stream had loaded.
                if (currentInfo != null)
                    LocalNotify().sendLocalNotify(this@UgcActivity)
            }, 2 * 60 * 1000.toLong())
        }
        pauseTimeAt = System.currentTimeMillis()
        myHelper?.saveLongData("pauseTimeAt", pauseTimeAt!!)
    }

    /**
     * When the stored pause time is more than an hour old by Common's check, the main screen is
     * opened with CLEAR_TOP and the usual resume steps are skipped; super.onResume() is still
     * called on that path because Android requires it.
     */
    override fun onResume() {
        pauseTimeAt = myHelper?.loadlongData("pauseTimeAt")
        if (pauseTimeAt != null && pauseTimeAt!! > 0L) {
            if (!Common.wasLoadTimeLessThanAnHourAgo(pauseTimeAt!!)) {
                // Storing 0 keeps the next resume from redirecting again until onPause records a
                // new time.
                myHelper?.saveLongData("pauseTimeAt", 0L)
                val intent1 = Intent(Intent.ACTION_VIEW)
                intent1.data = Uri.parse(applicationContext.packageName + "altenor://main")
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent1)
                super.onResume()
                return
            }
        }
        Global.instance().isPlaying = true
        dealWithIntents()
        Common.notifyHandler?.removeCallbacksAndMessages(null)
        // An empty region code runs the app and ad SDK setup; otherwise only the interstitial is
        // loaded.
        if (Global.regionCode == "")
        {
            Config().appInit(this)
            Config().initIronAdsSDK(this)
        }else
            IronInterstitialUtils.instance.loadIronInterAds()
        super.onResume()
    }

    /**
     * Counts the play, resets "POSITION" to 0 so the next video starts from its beginning, and
     * moves to the next list item; with a null or empty list the id stays "" and loadStreamInfo
     * reloads the "url" extra.
     */
    override fun playNext() {
        var position: Int
        var id = ""
        val helper = Helper(this)
        // The stored count goes up by one per call, for example 7 to 8.
        val count = helper.loadIntData(Common.NoOfPlayedVideo) + 1
        helper.saveIntData(count, Common.NoOfPlayedVideo)
        intent.putExtra("POSITION", 0)
        position = indexInRelated
        if (relatedVideos != null && !relatedVideos!!.isEmpty()) {
            // The list wraps to index 0 after its last item. With 5 items, indices 0 to 3 advance
            // by one, and index 4 goes back to 0.
            if (position < relatedVideos!!.size-1) {
                position++
                mNextId = relatedVideos!![position].id
            } else {
                mNextId = relatedVideos!![0].id
                position = 0
            }
            indexInRelated = position
            id = mNextId!!
        }
        loadStreamInfo(id)
    }

    /**
     * Stores lastPlayedVideoId once more than 120 s have played. A resume point is kept only from
     * 30 s on and not within the last 120 s, and is saved 3 s earlier: at 300 s of a 600 s video
     * it saves 297, while at 20 s or at 550 s minPosition stays 0 and -3 is saved.
     */
    fun saveToHistory() {
        var minPosition = 0L
        if (myHistoryservice == null) return
        if (player != null && currentInfo != null) {
            // Milliseconds become whole seconds by truncation, so 95500 ms gives 95.
            val playPosition = (player!!.currentPosition * 0.001).toLong()
            if (playPosition > 2 * 60)
                if (currentInfo != null)
                    myHelper?.saveStringData("lastPlayedVideoId", currentInfo!!.id)
            if (playPosition >= 30) {
                //not stopped at last 2 minutes
                if (playPosition <= player!!.duration * 0.001 - 2 * 60)
                    minPosition = playPosition
            }
            val curBean = this.curBean
            if (curBean != null) {
                // Statistics are cleared from curBean before it goes into history.
                curBean.statisticsNoShow = null
                myHistoryservice!!.saveItemToJson(
                    curBean, minPosition - 3, null
                ).subscribe {
                }
            }
        }
    }

    /**
     * true hides the empty panel and plays the animation; false stops and hides the animation but
     * leaves the empty panel hidden.
     */
    fun showLoading(state: Boolean) {
        if (state) {
            emptyView!!.visibility = View.GONE
            lottieAnimationView!!.visibility = View.VISIBLE
            lottieAnimationView!!.playAnimation()
        } else {
            lottieAnimationView!!.cancelAnimation()
            lottieAnimationView!!.visibility = View.GONE
        }
    }

    /**
     * Clearing currentInfo and disposing the fetch keep a pending result from touching views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentInfo = null
        currentWorker?.dispose()
        mRelateContainer!!.removeAllViews()
        mRecomContainer!!.removeAllViews()
        if (currentWorker != null) {
            currentWorker!!.dispose()
        }
    }
}
