package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ResultListener

class BooleanCallbackListener(private val controller: AdController) :
    ResultListener {

    override fun onExecute(value: Any) {
        // Only Boolean results are accepted; the value itself is not used.
        value as Boolean
        // When progressHandler is null, nothing happens after the Boolean check.
        controller.progressHandler?.notifyChanged()
    }
}
