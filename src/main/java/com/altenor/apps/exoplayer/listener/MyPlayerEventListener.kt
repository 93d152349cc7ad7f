package com.altenor.apps.exoplayer.listener

import android.os.Handler

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.altenor.apps.exoplayer.MyExoPlayer

/**
 * Follows the player: every state change updates the views through myExoPlayer; the end of a
 * video and a playback error go to the activity's handler as MSG_ENDED and MSG_ERROR.
 */
class MyPlayerEventListener : Player.EventListener {
    var myExoPlayer: MyExoPlayer? = null
    var handler: Handler? = null

    override fun onPlaybackStateChanged(state: Int) {
        myExoPlayer?.updateViews()
        if (state == Player.STATE_ENDED) handler?.sendEmptyMessage(MSG_ENDED)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        myExoPlayer?.updateViews()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        myExoPlayer?.updateViews()
        handler?.sendEmptyMessage(MSG_ERROR)
    }

    companion object {
        const val MSG_ENDED = 1
        const val MSG_ERROR = 2
    }
}
