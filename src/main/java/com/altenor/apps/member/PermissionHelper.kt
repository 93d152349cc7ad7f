package com.altenor.apps.member

import android.content.pm.PackageManager

/**
 * One runtime-permission request: when the answer to its request code arrives, onGranted runs if
 * every permission was granted, else onDenied.
 */
class PermissionHelper(
    private val requestCode: Int,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit = {}
) {
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != this.requestCode) {
            return
        }
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            onDenied()
        }
    }
}
