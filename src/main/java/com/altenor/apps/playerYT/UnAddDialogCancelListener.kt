/*
 * Dialog button listener that takes no action when clicked.
 */
package com.altenor.apps.playerYT

import android.content.DialogInterface

class UnAddDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {}
}
