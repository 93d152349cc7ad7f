package com.altenor.apps.exoplayer

import android.view.View
import android.widget.ImageView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Keeps the player's views in step with its state: the big play button shows while paused or at
 * the end, the screen stays on while playing, and the controller shows at the end.
 */
class MyExoPlayer(val player: SimpleExoPlayer, val playerView: PlayerView, val playButton: ImageView) {

    fun updateViews() {
        val ended = player.playbackState == Player.STATE_ENDED
        val playing = player.playWhenReady && !ended
        playButton.visibility = if (playing) View.GONE else View.VISIBLE
        playerView.keepScreenOn = playing
        if (ended) playerView.showController()
    }
}
