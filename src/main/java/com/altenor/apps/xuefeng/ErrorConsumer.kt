/*
 * Prints a failed extraction's stack trace and increments the shared extractor failure count.
 */
package com.altenor.apps.xuefeng

internal object ErrorConsumer : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        Global.instance().extractorFailedCount++
    }
}
