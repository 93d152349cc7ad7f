/*
 * Falls back to the unchecked playlist when server detection fails. The list becomes the selection
 * and is delivered if the ad has closed. The global quota flag is also set, so later loads keep
 * only the first item, and the event is shown in a toast and logged.
 */
package com.altenor.apps.xuefeng

import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.ToastHelper
import java.util.ArrayList

internal class QuotaErrorConsumer(private val feedList: ArrayList<FeedBean>) :
    io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        PlayListItems.selectedData = feedList
        Global.instance().reachedQuota = true
        if (PlayListItems.adClosed) PlayListItems.listener?.onGotItems(feedList)
        ToastHelper.showToast(PlayListItems.aty!!, "Reached Quota")
        Common.logEvent("Api_ReachedQuota", "apiKey", ConfigEntity.apiKey)
    }
}
