package com.altenor.apps.components.extroctor

import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListInfo
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * The related items of a video as a list of their own. Items of every type are kept; callers pick
 * the StreamInfoItem ones.
 */
class RelatedStreamInfo(serviceId: Int, id: String, url: String, originalUrl: String, name: String) :
    ListInfo<InfoItem>(serviceId, id, url, originalUrl, name) {

    companion object {
        @JvmStatic
        fun getInfo(info: StreamInfo): RelatedStreamInfo {
            val relatedStreamInfo = RelatedStreamInfo(info.serviceId, info.id, info.url, info.originalUrl, info.name)
            relatedStreamInfo.relatedItems = ArrayList(info.relatedItems)
            return relatedStreamInfo
        }
    }
}
