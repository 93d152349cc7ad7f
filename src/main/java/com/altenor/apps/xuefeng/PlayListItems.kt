package com.altenor.apps.xuefeng

import androidx.fragment.app.FragmentActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.search.SearchFragment
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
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

    /**
     * Starts loading the playlist at url: the state is reset, then the interstitial is shown with
     * ListIdAdListener, which fetches the items while the ad shows and hands them on after it.
     */
    fun getDataByListID(url: String, activity: FragmentActivity, title: String, listener: SearchFragment) {
        selectedData = ArrayList()
        adClosed = false
        aty = activity
        this.listener = listener
        Common.logEvent("PlayList", "title", title)
        IronInterstitialUtils.instance.showInterstitialAd(activity, ListIdAdListener(url, listener))
    }
}
