/*
 * Connects the YouTube player's events to YtPlayerActivity state. onReady stores the player, loads
 * or cues the current video from the saved position and wires up the next button. onCurrentSecond
 * and onVideoDuration keep curTimePos and videoDuration up to date for the activity. When playback
 * ends, the played counter and history are updated and the next related video loads by the same
 * path the next button takes.
 */
package com.altenor.apps.playerYT

import com.altenor.apps.utils.Common
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo

class YtPlayerYouTubeListener(private val activity: YtPlayerActivity) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        activity.youTubePlayer=youTubePlayer
        // Only an 11-character id is loaded; with any other id, no video loads and the next button
        // gets no listener.
        if (activity.curVideoId.length==11) {
            youTubePlayer.loadOrCueVideo(
                activity.lifecycle,
                activity.curVideoId,
                activity.curTimePos
            )
            // The saved position is used only once; later loads start at 0, and onCurrentSecond
            // refills curTimePos.
            activity.curTimePos=0f
            activity.onVideoLoaded(activity.curVideoId)
            // onVideoStarted runs only here, not when the next button or an ended video loads
            // another one.
            activity.onVideoStarted()

            activity.playNextVideoButton.setOnClickListener {
                // The next id becomes the current one, so the title, info, favourite state and
                // history follow the new video.
                activity.curVideoId = activity.getNextID(activity.indexInRelated).split("&t=")[0]
                youTubePlayer.loadOrCueVideo(
                    activity.lifecycle,
                    activity.curVideoId,
                    0f,
                )
                activity.onVideoLoaded(activity.curVideoId)
            }
        }
    }
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        super.onCurrentSecond(youTubePlayer, second)
        activity.curTimePos=second
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        super.onVideoDuration(youTubePlayer, duration)
        activity.videoDuration=duration
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        if (state==PlayerConstants.PlayerState.ENDED) {
            // Each finished video adds one to the stored NoOfPlayedVideo count.
            val curVideoCount=activity.myHelper.loadIntData(Common.NoOfPlayedVideo)
            activity.myHelper.saveIntData(curVideoCount+1, Common.NoOfPlayedVideo)
            if (activity.curFeedBean!=null) {
                activity.historySrv?.saveItemToJson(activity.curFeedBean!!, 0, null)?.subscribe(VideoEndedConsumer)
            }
            // split("&t=")[0] drops any time suffix from the next id, so "xyz&t=42" becomes "xyz"
            // and playback starts at 0.
            activity.curVideoId = activity.getNextID(activity.indexInRelated).split("&t=")[0]
            youTubePlayer.loadOrCueVideo(
                activity.lifecycle,
                activity.curVideoId,
                0f,
            )
            activity.onVideoLoaded(activity.curVideoId)
        }
    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {}
}
