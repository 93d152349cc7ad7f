/*
 * Callback receiving a tapped related item's position and feed data.
 */
package com.altenor.apps.ugc

import com.altenor.apps.model.FeedBean

interface RelatedItemClickListener {
    fun onRItemClickListener(index: Int, data: FeedBean)

}
