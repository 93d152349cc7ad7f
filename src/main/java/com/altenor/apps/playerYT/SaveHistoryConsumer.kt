/*
 * Consumer that accepts an Int and does nothing with it.
 */
package com.altenor.apps.playerYT

import io.reactivex.rxjava3.functions.Consumer

internal object SaveHistoryConsumer : Consumer<Int> {
    override fun accept(t: Int) {
    }
}
