/*
 * Shows the element found under viewId by having providedController animate it to visible inside
 * UiUtils.onUiThread; lookup failures and targetClass mismatches are reported instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AnimationCallback
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.rendering.utils.VisibilityChanger

internal suspend fun AdController.showVisibility(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
    providedController: AdController,
    timeInterval: Int?,
) {
    // The lookup uses the receiver controller, while the animation runs on providedController,
    // which may be a different instance.
    when (val takenItem = findItem(viewId)) {
        null -> reportMissing(tag, viewId)
        else -> {
            if (targetClass.isInstance(takenItem)) {
                UiUtils.onUiThread {
                    val visibilityChanger = takenItem as VisibilityChanger
                    // Only the nullness of timeInterval matters: null passes isAnimated = false,
                    // any value, even 0, passes true; the number itself is not forwarded.
                    providedController.animateVisibility(
                        visibilityReceiver = visibilityChanger,
                        isVisible = true,
                        isAnimated = timeInterval != null,
                        endRunnable = object : AnimationCallback {
                            // The end callback applies the final visible state through
                            // setVisibility(true).
                            override fun onRun() {
                                visibilityChanger.setVisibility(true)
                            }
                        }
                    )
                }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
