/*
 * When clicked, removes the current feed item by id through myFavService and passes the Boolean
 * result to UnAddDialogConsumer.
 */
package com.altenor.apps.playerYT

import android.content.DialogInterface

class UnAddDialogClickListener(private val activity: YtPlayerActivity) : DialogInterface.OnClickListener {
    override fun onClick (di: DialogInterface?, i: Int) {
        activity.myFavService!!.removeItem(activity.curFeedBean!!.id).subscribe(UnAddDialogConsumer(activity))
    }
}
