/*
 * Shared constants and helpers: a gate that decides whether something should be shown based on
 * play count, install age, region and language; analytics logging that URL-decodes and trims
 * values before sending them through the shared FirebaseAnalytics instance; a one-hour age check;
 * and plain OK alert dialogs. mFirebaseAnalytics must be assigned before logging, because the safe
 * call quietly drops events while it is null. logJsonError also appends each reported URL to
 * Global's invalidUrls list.
 */
package com.altenor.apps.utils

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.google.firebase.analytics.FirebaseAnalytics
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.decryptName
import com.altenor.freemusic.R
import java.net.URLDecoder
import java.util.Date

class Common {
    companion object {

        val idkey: String = "".decryptName()
        val titlekey: String = "".decryptName()
        /**
         * The '#' is a placeholder that is replaced by a video id.
         */
        val youtubeVideoURL = "https://www.youtube.com/watch?v=#"
        val youtubeImgURL = ""
        val NoOfPlayedVideo = "NoOfPlayedVideo"
        val rootfolder: String = "".decryptName()
        val localHistory = "History.json"
        val localFavorite = "Fav.json"
        val localGuessLike = "Guess.json"
        val releaseDate = "2020/10/16"
        var cacheTime = 60 * 24L

        /**
         * Returns false as soon as any rule fails, and a null or empty list skips its rule. For
         * example, wanted=3 with 5 played videos but 2 installed days gives false. An allow-list
         * needs a match, and a block-list rejects on a match. Regions are compared with the static
         * Global.regionCode, and languages with the instance's lang.
         */
        fun shouldShow(
            allowedRegions: List<String>?,
            blockedRegions: List<String>?,
            wanted: Int,
            allowedLangs: List<String>?,
            blockedLangs: List<String>?
        ): Boolean {
            val global = Global.instance()
            if (wanted > 0 && (global.NoOfPlayedVideo < wanted || global.installedDays < wanted)) {
                return false
            }
            // set by the region allow-list, then afresh by the language allow-list
            var found = false
            if (allowedRegions != null && allowedRegions.isNotEmpty()) {
                for (i in allowedRegions.indices) {
                    if (allowedRegions[i] == Global.regionCode) {
                        found = true
                    }
                }
                if (!found) {
                    return false
                }
            }
            if (blockedRegions != null && blockedRegions.isNotEmpty()) {
                for (i in blockedRegions.indices) {
                    if (blockedRegions[i] == Global.regionCode) {
                        return false
                    }
                }
            }
            if (allowedLangs != null && allowedLangs.isNotEmpty()) {
                // Reset here so that a region match cannot satisfy the language allow-list.
                found = false
                for (i in allowedLangs.indices) {
                    if (allowedLangs[i] == global.lang) {
                        found = true
                    }
                }
                if (!found) {
                    return false
                }
            }
            if (blockedLangs != null && blockedLangs.isNotEmpty()) {
                for (i in blockedLangs.indices) {
                    if (blockedLangs[i] == global.lang) {
                        return false
                    }
                }
            }
            return true
        }

        var notifyHandler: Handler? = null
        val cellShapeRecent = "Recent"
        val cellShapeBig = "Big"
        val cellShapeSearch = "Search"
        val cellShapeNormal = "Normal"
        val cellShapeArtist = "Circle"
        val cellShapeHistory = "History"
        val cellShapeGussYouLike = "GussYouLike"
        val appsflyer = ""
        var mFirebaseAnalytics: FirebaseAnalytics? = null
        /**
         * If decoding throws, the raw value is logged unchanged.
         */
        fun logEvent(name: String, key: String = "", p: String = "") {
            var p = p
            try {
                p = URLDecoder.decode(p, "UTF-8")
            } catch (e: Exception) {
            }
            // substring(0, 79) keeps 79 characters, so a 100-character value is logged as 79,
            // while an 80-character value stays 80.
            if (p.length > 80) {
                p = p.substring(0, 79)
            }
            val bd = Bundle()
            bd.putString(key, p)
            mFirebaseAnalytics?.logEvent(name, bd)
        }

        fun logJsonError(name: String, p0: String) {
            val bd = Bundle()
            var p = p0
            if (p.contains("http")) {
                try {
                    p = URLDecoder.decode(p, "UTF-8")
                    try {
                        p = p.substring(8, p.length)
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }
            }
            if (p.length > 80) {
                p = p.substring(0, 79)
            }
            bd.putString("JsonUrl", p)
            mFirebaseAnalytics?.logEvent("JsonError_$name", bd)
            // The trimmed value is stored with two trailing newlines.
            Global.instance().invalidUrls.add(p + "\n\n")
        }

        /**
         * timestamp is epoch milliseconds. A timestamp in the future gives a negative difference
         * and so returns true.
         */
        fun wasLoadTimeLessThanAnHourAgo(timestamp: Long): Boolean {
            val now = Date().time
            val cacheExpiration = 3600 * 1000.toDouble() // one hour in milliseconds
            return now - timestamp < cacheExpiration
        }

        /**
         * This overload takes a string resource id for the message, and the one below takes
         * literal text. The OK button's empty listener only lets the dialog close.
         */
        fun showOkAlert(stringId: Int, context: Context) {
            AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.text_hint))
                    .setMessage(stringId)
                    .setPositiveButton("OK") { dialog, which -> }
                    .show()
        }

        fun showOkAlert(context: Context, msg: String) {
            AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.text_hint))
                    .setMessage(msg)
                    .setPositiveButton("OK") { dialog, which -> }
                    .show()
        }
    }
}
