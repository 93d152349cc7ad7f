/*
 * Looks up viewId and, when the found element passes the targetClass check, closes it via
 * UiUtils.onUiThread; a null lookup or failed check is reported instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.CloseReceiver
import io.bidmachine.rendering.utils.UiUtils

internal suspend fun AdController.closeView(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
) {
    when (val takenItem = findItem(viewId)) {
        null -> reportMissing(tag, viewId)
        else -> {
            // The cast below assumes targetClass is CloseReceiver or a subtype.
            if (targetClass.isInstance(takenItem)) {
                UiUtils.onUiThread {
                    (takenItem as CloseReceiver)
                        .close()
                }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
