/*
 * Animation callback that refreshes its AdSession target each time it is run.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdSession
import io.bidmachine.rendering.internal.AnimationCallback

class ViewUpdateRunnable(private val target: AdSession) :
    AnimationCallback {

    override fun onRun() { target.refresh() }
}
