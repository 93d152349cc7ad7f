/*
 * classId 0 handles the exit dialog's button. It dismisses the dialog, opens related apps for the
 * first entry in list, marks exitBoxShowed and logs Exit_GoToSee with that entry. Any other
 * classId passes the click on to TrackSelectionDialogBuilder's handler with the given builder and
 * view.
 */
package com.altenor.apps.utils

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.MarketUtils

class CommonExitDialogListener(val classId: Int, val activity: Any, val list: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (classId) {
            0 -> {
                dialog.dismiss()
                // An unchecked cast, so list must be a non-empty List<String>. An empty list
                // throws on index 0.
                val devModelList = list as List<String>
                MarketUtils.gotoRelatedApps(activity as FragmentActivity, devModelList[0])
                Global.instance().exitBoxShowed = true
                val bd = Bundle()
                bd.putString("developer", devModelList[0])
                Common.mFirebaseAnalytics?.logEvent("Exit_GoToSee", bd)
            }
            else -> {
                TrackSelectionDialogBuilder.`$r8$lambda$YefmcpuzI7JjGoKkGl2sPSTlmz0`(
                    activity as TrackSelectionDialogBuilder,
                    list as TrackSelectionView,
                    dialog,
                    which
                )
            }
        }
    }
}
