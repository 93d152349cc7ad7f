package com.altenor.apps.exoplayer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.altenor.apps.databinding.ActivityUgcBinding
import com.altenor.apps.databinding.ExoPlaybackControlViewBinding
import com.altenor.apps.exoplayer.listener.MyPlayerEventListener
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.SubBean
import com.altenor.apps.utils.CommonAlertClickListener
import com.altenor.apps.xuefeng.Global
import com.altenor.freemusic.R

import io.reactivex.rxjava3.disposables.Disposable

import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * The ExoPlayer screen that UgcActivity builds on: it shows activity_ugc, whose player view carries
 * the exo_playback_control_view controller, and holds the player, the loaded StreamInfo and the
 * player-side actions (play/pause, fullscreen, share, open on YouTube).
 */
open class BasePlayerActivity : AppCompatActivity(), View.OnClickListener {
    var binding: ActivityUgcBinding? = null
    var playback_binding: ExoPlaybackControlViewBinding? = null
    var player: SimpleExoPlayer? = null
    var mPlayerView: PlayerView? = null
    var mImageBtnPlay: ImageView? = null
    var mRLPlayerTitle: View? = null
    var tvVideoTitle: TextView? = null
    var animationEnter: Animation? = null
    var animationExit: Animation? = null
    var currentInfo: StreamInfo? = null
    var currentWorker: Disposable? = null
    var mediaSource: MediaSource? = null
    var langList: ArrayList<SubBean> = ArrayList()
    var fullscreen = false
    val myGlobal: Global = Global.instance()
    private var normalPlayerHeight = 0

    /** The loaded video as a list entry, for favourites and history. */
    val curBean: FeedBean?
        get() {
            val info = currentInfo ?: return null
            val bean = FeedBean()
            bean.id = info.id
            bean.title = info.name
            return bean
        }

    /**
     * Receives what MyPlayerEventListener reports: the end of a video plays the next one; a stream
     * that can't be played is told and handed to onStreamError.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MyPlayerEventListener.MSG_ENDED -> playNext()
                MyPlayerEventListener.MSG_ERROR -> {
                    Toast.makeText(this@BasePlayerActivity, getString(R.string.player_error), Toast.LENGTH_SHORT).show()
                    onStreamError()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUgcBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // The player view puts the inflated exo_playback_control_view into its controller.
        val controller = findViewById<ViewGroup>(R.id.exo_controller)
        playback_binding = ExoPlaybackControlViewBinding.bind(controller.getChildAt(0))
    }

    /** Plays the next video; UgcActivity chooses it from its list. */
    open fun playNext() {}

    /** A stream that can't be loaded or played; UgcActivity tries others, then another player. */
    open fun onStreamError() {}

    /**
     * The stream to play: the first video stream of the info, merged with the subtitles in the
     * chosen language (Global.lang) when the video has them.
     */
    fun sourceOf(info: StreamInfo): MediaSource? {
        if (info.videoStreams.isEmpty()) return null
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
        val video = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(info.videoStreams[0].url))
        val subtitles = info.subtitles.firstOrNull { it.locale.language == myGlobal.lang } ?: return video
        val subtitle = MediaItem.Subtitle(
            Uri.parse(subtitles.url),
            subtitles.format?.mimeType ?: MimeTypes.TEXT_VTT,
            subtitles.locale.language,
            C.SELECTION_FLAG_DEFAULT
        )
        val subtitleSource = SingleSampleMediaSource.Factory(dataSourceFactory)
            .createMediaSource(subtitle, C.TIME_UNSET)
        return MergingMediaSource(video, subtitleSource)
    }

    /** Starts (true) or pauses (false) playback; the big play button shows while paused. */
    fun playerWork(play: Boolean) {
        if (player == null) return
        player!!.playWhenReady = play
        mImageBtnPlay?.visibility = if (play) View.GONE else View.VISIBLE
        mPlayerView?.keepScreenOn = play
    }

    /** Switches between the page and the player filling the screen in landscape. */
    fun zoomScreen() {
        val playerRoot = binding!!.exoPlayer.root
        val params = playerRoot.layoutParams
        fullscreen = !fullscreen
        if (fullscreen) {
            normalPlayerHeight = params.height
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            params.height = normalPlayerHeight
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        playerRoot.layoutParams = params
        val root = binding!!.root
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child !== playerRoot) child.visibility = if (fullscreen) View.GONE else View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share_video -> {
                val info = currentInfo ?: return
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, info.name)
                shareIntent.putExtra(Intent.EXTRA_TEXT, info.name + " " + info.url)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.player_share)))
            }
            R.id.youtubelogo -> {
                if (currentInfo == null) return
                // asks first; its OK opens the video's page (CommonAlertClickListener's third branch)
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.player_open_youtube))
                    .setPositiveButton(getString(R.string.alert_ok_button),
                        CommonAlertClickListener(OpenOnYouTubeHolder(this), 2))
                    .setNegativeButton(getString(R.string.text_no), null)
                    .create().show()
            }
            R.id.exo_pause -> playerWork(false)
        }
    }
}
