/*
 * Update-dialog state read by CommonAlertClickListener cases 0 and 1.
 */
package com.altenor.apps.utils

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

class VersionCheckHolder(val indicator: Int?, val newMarketUrl: Ref.ObjectRef<String>, val context: FragmentActivity)
