/*
 * Serializable holder for one playlist's id, description, thumbnail, title and count, all as
 * nullable strings.
 */
package com.altenor.apps.recommend.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ChannelPlayListData : Serializable {
    var id: String? = null
    var description: String? = null
    var thumbnail: String? = null
    var title: String? = null
    var listCount: String? = null
}
