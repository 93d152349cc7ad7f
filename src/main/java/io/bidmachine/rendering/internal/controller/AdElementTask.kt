/*
 * Runs an AdElement's execute call as a cancelable task, logging anything it throws.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ErrorLogger
import io.bidmachine.rendering.internal.adform.AdElement
import io.bidmachine.rendering.utils.taskmanager.CancelableTask

class AdElementTask(val adElement: AdElement) : CancelableTask() {

    override fun runTask() {
        try {
            adElement.execute()
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }
    }

}
