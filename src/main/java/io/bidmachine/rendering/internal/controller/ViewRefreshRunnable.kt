/*
 * Animation callback that renders its AdRenderer target each time it is run.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdRenderer
import io.bidmachine.rendering.internal.AnimationCallback

class ViewRefreshRunnable(private val target: AdRenderer) :
    AnimationCallback {

    override fun onRun() { target.render() }
}
