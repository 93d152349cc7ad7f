/*
 * Interstitial ad listener whose showing and closed callbacks both do nothing.
 */
package com.altenor.apps.playerYT

import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils

class YtPlayerInterAdsListener : IronInterstitialUtils.InterAdsListener  {
    override fun onShowing() {
    }

    override fun onAdClosed() {
    }
}
