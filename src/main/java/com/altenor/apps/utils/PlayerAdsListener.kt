/*
 * After an interstitial ad closes, opens the default player on position with the full list.
 * Nothing happens when the ad starts showing.
 */
package com.altenor.apps.utils

import androidx.fragment.app.FragmentActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils

class PlayerAdsListener(val position: Int, val context: FragmentActivity, val list: ArrayList<FeedBean>) : IronInterstitialUtils.InterAdsListener{
    override fun onAdClosed() {
        /* Iron Interstitial enter next page code*/
        NavigationHelper.openYTPlayerWithId(context, list[position].id, list, position)
    }

    override fun onShowing() {
    }

}
