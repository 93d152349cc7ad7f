/*
 * Animation callback that runs one element action chosen by kind.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AnimationCallback

class ElementRunnable(
    private val element: AdElement,
    private val kind: Int,
) : AnimationCallback {
    override fun onRun() {
        // kind 0 starts, 1 shows, and any other value, such as 2 or -1, hides.
        when (kind) {
            0 -> element.onStart()
            1 -> element.show()
            else -> element.hide()
        }
    }
}
