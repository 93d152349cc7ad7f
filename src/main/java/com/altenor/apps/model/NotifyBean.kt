/*
 * Holds a nullable id, menu and title, each marked @Keep.
 */
package com.altenor.apps.model

import androidx.annotation.Keep

@Keep
class NotifyBean {
    @Keep
    var id: String? = null
    @Keep
    var menu: String? = null
    @Keep
    var title: String? = null
}
