/*
 * Marks the element found under viewId as shown via UiUtils.onUiThread if it is a targetClass
 * instance; a missing or mismatched element is reported instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.utils.UiUtils

internal suspend fun AdController.markShown(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
) {
    when (val takenItem = findItem(viewId)) {
        // Reporting runs in the calling context; only the successful call goes through onUiThread.
        null -> reportMissing(tag, viewId)
        else -> {
            if (targetClass.isInstance(takenItem)) {
                UiUtils.onUiThread { (takenItem as AdElement).markShown() }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
