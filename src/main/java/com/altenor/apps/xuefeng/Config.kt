/*
 * Startup setup that writes into the Global singleton and the LevelPlay ad SDK. appInit fills
 * Global from the package name, stored preferences, the install date, the time zone and the
 * locale; menuConfig parses a JSON menu list into Global; menuSuffix maps the package name to a
 * suffix. initIronAdsSDK starts LevelPlay at most once per process and loads an interstitial once
 * init succeeds. These four are instance methods, while the init flag lives in the companion and
 * is shared by every instance.
 */
package com.altenor.apps.xuefeng

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.altenor.apps.apis.MenuEntity
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.freemusic.R
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Config() {
    companion object {

        @Volatile
        var isLevelPlayInitialized = false
    }

        fun appInit(context: AppCompatActivity) {
            Global.instance().apply {
                val app: String = context.packageName
                // Only the test package appends a sub-folder to the app path: the one saved in
                // preferences, or "AlteNorYingShi" when none is saved, followed by "/".
                if (app == "com.altenor.testing") {
                    val subFolder = Helper(context).loadStringData("SubFolder")
                    ConfigEntity.app += if (subFolder == "") "AlteNorYingShi" else subFolder
                    ConfigEntity.app += "/"
                }

                Common.idkey
                Common.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)

                adSource = "iron"  // 默认使用IronSource

                val helper = Helper(context)
                // Restores the played-video count from stored preferences.
                NoOfPlayedVideo = helper.loadIntData(Common.NoOfPlayedVideo)

                val sdf = SimpleDateFormat("yyyy/MM/dd")
                var lastDate: Date? = Date()
                try {
                    lastDate = sdf.parse(Common.releaseDate)
                } catch (e: ParseException) {
                }
                val today = Date()
                if (today != null && lastDate != null) {
                    val diff = today.time - lastDate!!.time
                }
                val savedFirstRunDate = helper.readFirstRunDate()
                var diff = Date().time - savedFirstRunDate.time
                // Whole days since first run, truncated: 1.5 days of milliseconds divided by
                // 86,400,000 gives 1.
                var days = (diff / (1000 * 60 * 60 * 24)).toInt()
                installedDays = days
                // 按当前时区匹配地区代码，条目格式为 "时区:地区代码"
                val zone = TimeZone.getDefault()
                val codes = context.getResources()
                    .getStringArray(R.array.timezone_countrycode)
                // The first entry containing the zone id wins, and the part after ":" becomes the
                // region code; if no entry matches, regionCode keeps its previous value.
                for (datum in codes) {
                    if (datum.contains(zone.id)) {
                        val code = datum.split("\\:".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        Global.regionCode = code[1]
                        break
                    }
                }
                val langTag = Locale.getDefault().toLanguageTag()
                // && binds tighter than ||, so this reads (starts with zh and contains TR) or
                // contains Hant: "zh-Hant-TW" gives "zh_TR", while "zh-CN" falls through to "zh".
                if (langTag.startsWith("zh") && langTag.contains("TR") || langTag.contains("Hant")) {
                    lang = "zh_TR"
                } else {
                    lang = Locale.getDefault().language
                }

                // Every appInit resets the stored MaxShowedCount to 0.
                Helper(context).saveIntData(0, "MaxShowedCount")
            }
        }

        fun menuConfig(menuConfigStr: String) {
            try {
                // A TypeToken carries the generic element type, which Gson cannot get from a plain
                // class.
                val listType: Type = object : TypeToken<ArrayList<MenuEntity?>?>() {}.type

                val gson = Gson()

                Global.instance().menuConfig = gson.fromJson<ArrayList<MenuEntity>>(menuConfigStr, listType)
                Log.i("Config", "解析到Menu")
            } catch (e: Exception) {
                // On malformed JSON, menuConfig keeps its previous value and only a log line is
                // written.
                Log.i("Config", "解析Menu失败")
            }
        }

        fun menuSuffix(context: Activity): String {
            val app: String = context.packageName
            // Only the drama package gets a suffix; every other package, the test one included,
            // gets an empty string.
            if (app == "com.altenor.chinesedrama") return "_ZhuiJu"
            if (app == "com.altenor.testing") return ""
            return ""
        }


        /**
         * 初始化LevelPlay SDK
         */
        fun initIronAdsSDK(activity: AppCompatActivity) {
            // Any call after the first returns here, even if that first init failed.
            if (isLevelPlayInitialized) {
                Log.d("Config", "LevelPlay SDK already initialized, skipping...")
                return
            }
            
            val iToken = ConfigEntity.Companion.ironSourceKey
            val initRequest = LevelPlayInitRequest.Builder(iToken)
                .build()

            Log.d("Config", "Initializing LevelPlay SDK with app key: $iToken")
            
            // once per process: a second init after a failed one would reach the SDK's server
            // without an app key
            isLevelPlayInitialized = true
            LevelPlay.init(activity, initRequest, object: LevelPlayInitListener {
                override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                    Log.d("Config", "LevelPlay SDK init success")
                    isLevelPlayInitialized = true
                    
                    // SDK初始化成功后立即加载IronSource插屏广告
                    IronInterstitialUtils.instance.loadIronInterAds()
                }

                // Failure is only logged; the flag stays true, so later calls never retry.
                override fun onInitFailed(error: LevelPlayInitError) {
                    Log.e("Config", "LevelPlay SDK init failed: ${error.errorMessage}")
                }
            })
        }

}
