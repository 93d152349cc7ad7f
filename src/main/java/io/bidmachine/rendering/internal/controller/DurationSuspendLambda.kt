/*
 * Finds the element for viewId and, when it matches targetClass, seeks it to timeInterval as a
 * PlayerRenderer via UiUtils.onUiThread; misses and type mismatches go to the report helpers.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.PlayerRenderer
import io.bidmachine.rendering.utils.UiUtils

internal suspend fun AdController.updateDuration(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
    timeInterval: Long,
) {
    when (val takenItem = findItem(viewId)) {
        null -> reportMissing(tag, viewId)
        else -> {
            // The cast assumes targetClass is PlayerRenderer or a subtype.
            if (targetClass.isInstance(takenItem)) {
                UiUtils.onUiThread {
                    (takenItem as PlayerRenderer)
                        .seekTo(timeInterval)
                }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
