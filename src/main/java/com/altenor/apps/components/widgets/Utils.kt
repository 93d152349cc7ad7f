/*
 * Converts a dp value to whole pixels by scaling with display density and rounding to nearest.
 */
package com.altenor.apps.components.widgets

import android.content.Context

class Utils {
    companion object{
        @JvmStatic
        fun dp2px(context: Context, dp: Int): Int {
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }
    }
}
