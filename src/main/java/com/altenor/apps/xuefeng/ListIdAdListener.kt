/*
 * Ties loading a playlist to an interstitial ad. When the ad starts showing, the YouTube playlist
 * is fetched on the io scheduler and its result is passed to PlaylistInfoConsumer on the main
 * thread, and every failure is counted. When the ad closes, items that have already arrived are
 * handed to the search fragment at once; otherwise adClosed is set, so the consumer that fills the
 * list later delivers it itself.
 */
package com.altenor.apps.xuefeng

import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.search.SearchFragment
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.exceptions.ExtractionException

class ListIdAdListener(
    private val listUrl: String,
    private val listener: SearchFragment
) : IronInterstitialUtils.InterAdsListener {

    override fun onAdClosed() {
        // selectedData is set to an empty list before the ad is shown, so it is non-null here even
        // when nothing has arrived yet.
        if (PlayListItems.selectedData!!.size > 0) {
            listener.onGotItems(PlayListItems.selectedData!!)
        } else {
            PlayListItems.adClosed = true
            Global.instance().extractorFailedCount++
        }
    }

    override fun onShowing() {
        //start fetching data
        try {
            // Errors raised while the fetch runs go to ErrorConsumer, and the catch blocks count
            // those thrown while the call is being set up.
            ExtractorHelper.getPlaylistInfo(
                ServiceList.YouTube.serviceId,
                listUrl,
                true
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlaylistInfoConsumer, ErrorConsumer)
        } catch (e: ExtractionException) {
            Global.instance().extractorFailedCount++
        } catch (e: IOException) {
            Global.instance().extractorFailedCount++
        }
    }
}
