/*
 * Animation callback that, when run, casts its element to AdElementHost and refreshes it.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AdElementHost
import io.bidmachine.rendering.internal.AnimationCallback

class ControllerCallRunnable(
    private val item: AdElement,
) : AnimationCallback {
    /**
     * Throws ClassCastException if item is not an AdElementHost.
     */
    override fun onRun() {
        (item as AdElementHost).refresh()
    }
}
