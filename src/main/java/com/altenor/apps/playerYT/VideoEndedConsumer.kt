/*
 * Discards the Int emitted by the history save made when a video ends.
 */
package com.altenor.apps.playerYT

import io.reactivex.rxjava3.functions.Consumer

internal object VideoEndedConsumer : Consumer<Int> {
    override fun accept(t: Int) {
    }
}
