/*
 * Sets the index of the element found under viewId via UiUtils.onUiThread after checking it
 * against targetClass; otherwise reports it missing or of the wrong type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.IndexReceiver
import io.bidmachine.rendering.utils.UiUtils

internal suspend fun AdController.updateIndex(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
    value: Int?,
) {
    when (val takenItem = findItem(viewId)) {
        null -> reportMissing(tag, viewId)
        else -> {
            if (targetClass.isInstance(takenItem)) {
                // value may be null and reaches setIndex unchanged.
                UiUtils.onUiThread { (takenItem as IndexReceiver).setIndex(value) }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
