package com.altenor.apps.xuefeng

import androidx.fragment.app.FragmentActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.search.SearchFragment
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import java.util.ArrayList

/**
 * Shared state between the ad listener and the list consumers. adClosed and selectedData together
 * decide which side calls onGotItems.
 */
object PlayListItems {
    @JvmField
    var selectedData: ArrayList<FeedBean>? = null
    @JvmField
    var adClosed = false
    @JvmField
    var aty: FragmentActivity? = null
    @JvmField
    var listener: SearchFragment? = null
    @JvmField
    var dataDisposable: ConsumerSingleObserver<*>? = null
    @JvmField
    var regionDetect = true
}
