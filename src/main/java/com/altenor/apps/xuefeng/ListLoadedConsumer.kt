/*
 * Receives the list checked by ServerDetector. A non-empty list becomes the selection and is
 * delivered if the ad has already closed; an empty list only shows an alert.
 */
package com.altenor.apps.xuefeng

import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import java.util.ArrayList

internal object ListLoadedConsumer : io.reactivex.rxjava3.functions.Consumer<Any> {

    override fun accept(o: Any) {
        val result = o as ArrayList<FeedBean>
        if (result.size > 0) {
            PlayListItems.selectedData = result
            if (PlayListItems.adClosed) PlayListItems.listener?.onGotItems(result)
        } else Common.showOkAlert(PlayListItems.aty!!, "List is empty")
    }
}
