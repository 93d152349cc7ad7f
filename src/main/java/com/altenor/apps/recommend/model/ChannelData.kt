/*
 * Plain mutable holder for one channel's identity, avatar, description, service id, subscriber
 * count and URL.
 */
package com.altenor.apps.recommend.model

import androidx.annotation.Keep

@Keep
class ChannelData {
    var id: String? = null

    var avatarUrl: String? = null

    var description: String? = null

    var name: String? = null

    var serviceId: Int = 0

    var subscriberCount: Long = 0

    var url: String? = null
}
