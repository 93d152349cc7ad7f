/*
 * A single dialog click listener whose action is chosen by classId. Case 0 opens a store page for
 * an update, case 1 only records that the update prompt was handled, and any other value opens the
 * current player item's URL through MarketUtils. captured must be a VersionCheckHolder for cases 0
 * and 1 and an OpenOnYouTubeHolder otherwise, or the cast throws ClassCastException.
 */
package com.altenor.apps.utils

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.exoplayer.BasePlayerActivity
import com.altenor.apps.exoplayer.OpenOnYouTubeHolder
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.MarketUtils
import kotlin.jvm.internal.Ref

class CommonAlertClickListener(val captured: Any, val classId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (classId) {
            0 -> {
                var vers: VersionCheckHolder = captured as VersionCheckHolder
                var newMarketUrl: Ref.ObjectRef<String> = vers.newMarketUrl
                var context: FragmentActivity = vers.context
                // A URL containing "http" is opened directly. A null or other value falls back to
                // the generic market page.
                if (newMarketUrl.element?.contains("http") == true) {
                    Log.d("newMarketUrl", newMarketUrl.element)
                    MarketUtils.gotoMarketPage(context, newMarketUrl.element)
                } else {
                    MarketUtils.openApplicationMarket(context)
                }
                // An indicator of -2 leaves updateAlertShowed untouched, while null or any other
                // value sets it.
                if (vers.indicator == null || vers.indicator != -2)
                    Global.instance().updateAlertShowed = true

            }
            1 -> {
                var vers: VersionCheckHolder = captured as VersionCheckHolder
                // Both -2 and 3 skip marking the alert as shown.
                if (vers.indicator == null || vers.indicator != -2)
                    if (vers.indicator == null || vers.indicator != 3)
                        Global.instance().updateAlertShowed = true
            }
            else -> {
                val activity: BasePlayerActivity = (captured as OpenOnYouTubeHolder).activity
                // Throws if the activity has no currentInfo.
                MarketUtils.gotoMarketPage(activity, activity.currentInfo!!.url)
            }
        }
    }

}
