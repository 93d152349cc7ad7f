/*
 * Holds app-wide values in a companion: the decoded app path and API key, ad network identifiers,
 * an ads-off switch and a list of recommended package names. The app path is a var because
 * Config.appInit appends a sub-folder to it.
 */
package com.altenor.apps.xuefeng

class ConfigEntity {
    companion object {
        var app: String = "".decryptName()

        val apiKey: String = "".decryptName()

        val ironSourceKey = "YOUR_IRONSOURCE_APP_KEY"
        //穿山甲
        val pangleAppId = "YOUR_PANGLE_APP_ID"
        val pangleOpenAd = "YOUR_PANGLE_OPEN_AD_ID"
        val pangleInterstitial = "YOUR_PANGLE_INTERSTITIAL_ID"
        val pangleBanner = "YOUR_PANGLE_BANNER_ID"
        //禁广告
        var isDisableAds = false

        // 推荐的应用包名
        var tuijianApps:Array<String> = arrayOf("com.altenor.chinesedrama", "com.minyue.geminggequ", "com.musicplayer.calmmusic", "com.spire.wallpapergallery", "com.minyue.erhumingqu")
    }
}
