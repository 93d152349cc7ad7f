/*
 * Switches the player between its normal layout and a fullscreen container, and adjusts screen
 * orientation to match. On entry it hides playerUiContainer, shows fullscreenViewContainer and
 * adds the view supplied by the player library to it. On exit it reverses this and clears the
 * container, so entry and exit calls must alternate.
 */
package com.altenor.apps.playerYT

import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
import android.view.View

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener

class YtPlayerFullscreenListener(private val activity: YtPlayerActivity) : FullscreenListener {

    override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
        activity.playerUiContainer.visibility = View.GONE
        activity.fullscreenViewContainer.visibility = View.VISIBLE
        activity.fullscreenViewContainer.addView(fullscreenView)
        // A request that is already fixed landscape is left alone; any other request becomes
        // sensor landscape.
        if (activity.requestedOrientation != SCREEN_ORIENTATION_LANDSCAPE)
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onExitFullscreen() {
        activity.playerUiContainer.visibility = View.VISIBLE
        activity.fullscreenViewContainer.visibility = View.GONE
        activity.fullscreenViewContainer.removeAllViews()
        // Skipped when the sensor already controls rotation, so nothing changes in that case.
        if(activity.requestedOrientation != SCREEN_ORIENTATION_SENSOR) {
            // Force portrait first, then hand rotation back to the sensor
            activity.requestedOrientation = SCREEN_ORIENTATION_USER_PORTRAIT
            activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR
        }
    }
}
