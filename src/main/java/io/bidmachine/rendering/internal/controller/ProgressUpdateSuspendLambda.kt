/*
 * Pushes progress to the element found under viewId through UiUtils.onUiThread when it passes the
 * targetClass check; otherwise reports a missing or mistyped element.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ProgressReceiver
import io.bidmachine.rendering.utils.UiUtils

internal suspend fun AdController.updateProgress(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
    timeInterval: Long,
    intCount: Long,
    percentage: Float,
) {
    when (val takenItem = findItem(viewId)) {
        null -> reportMissing(tag, viewId)
        else -> {
            if (targetClass.isInstance(takenItem)) {
                // Argument order changes here: percentage comes first, then timeInterval and
                // intCount.
                UiUtils.onUiThread {
                    (takenItem as ProgressReceiver)
                        .updateProgress(percentage, timeInterval, intCount)
                }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
