/*
 * Plain mutable holder for one recommended stream: id, name, service id, stream count, thumbnail,
 * uploader and URL.
 */
package com.altenor.apps.recommend.model

import androidx.annotation.Keep

@Keep
class RecomData {
    var id: String? = null

    var name: String? = null

    var serviceId: Int = 0

    var streamCount: Long = 0

    var thumbnailUrl: String? = null

    var uploader: String? = null

    var url: String? = null
}
