/*
 * Declares a callable suspend contract for opening an ad's URL, optionally with a fallback, intent
 * action, headers and external launch.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject

interface HandleOpenUrl {
    suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        fallbackUrl: String?,
        action: String? = "android.intent.action.VIEW",
        headers: Map<String, Any>? = null,
        launchExternal: Boolean = false
    )
}
