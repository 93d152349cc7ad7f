/*
 * Shows a short toast with the given text through a companion function.
 */
package com.altenor.apps.utils

import android.content.Context
import android.widget.Toast

class ToastHelper {
    companion object {
        fun showToast(context: Context, info: String) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
        }
    }
}
