/*
 * Locks or unlocks visibility, per isLock, on the element found under viewId once it passes the
 * targetClass check, through UiUtils.onUiThread; failures go to the report helpers.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.rendering.utils.VisibilityChanger

internal suspend fun AdController.lockVisibility(
    tag: String,
    viewId: String,
    targetClass: Class<*>,
    targetClassKey: String,
    isLock: Boolean,
) {
    when (val takenItem = findItem(viewId)) {
        null -> reportMissing(tag, viewId)
        else -> {
            // The cast assumes targetClass is VisibilityChanger or a subtype.
            if (targetClass.isInstance(takenItem)) {
                UiUtils.onUiThread {
                    (takenItem as VisibilityChanger).lockVisibility(isLock)
                }
            } else {
                reportWrongType(tag, viewId, targetClassKey)
            }
        }
    }
}
