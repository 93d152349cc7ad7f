package com.altenor.apps.exoplayer.listener

import android.view.View
import android.view.animation.Animation

import com.google.android.exoplayer2.ui.PlayerControlView

/**
 * Shows the title bar (view) with animationEnter when the controller appears, and plays
 * animationExit on it when the controller hides.
 */
class MyPlayerControlViewEvent : PlayerControlView.VisibilityListener {
    var view: View? = null
    var animationEnter: Animation? = null
    var animationExit: Animation? = null

    override fun onVisibilityChange(visibility: Int) {
        val title = view ?: return
        if (visibility == View.VISIBLE) {
            title.visibility = View.VISIBLE
            if (animationEnter != null) title.startAnimation(animationEnter)
        } else {
            if (animationExit != null) title.startAnimation(animationExit)
        }
    }
}
