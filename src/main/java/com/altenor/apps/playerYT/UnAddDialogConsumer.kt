/*
 * Passes the negated removal result to favButtonStatus, so a true result gives false.
 */
package com.altenor.apps.playerYT

import io.reactivex.rxjava3.functions.Consumer

internal class UnAddDialogConsumer(private val activity: YtPlayerActivity) : Consumer<Boolean> {
    override fun accept (result: Boolean) {
        activity.favButtonStatus(!result)
    }
}
