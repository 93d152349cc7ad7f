/*
 * Holds one process-wide Long timestamp, mLastTime, starting at zero.
 */
package com.altenor.apps.xuefeng

class DoubleClickUtil {
    companion object{
        var mLastTime: Long = 0
    }
}
