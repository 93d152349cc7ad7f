/*
 * A serializable, comparable feed item whose equality, hash, ordering and derived links all depend
 * on the first 11 characters of id. imgurl and url ignore their stored values and fill those
 * characters into templates from Common.
 */
package com.altenor.apps.model

import androidx.annotation.Keep
import com.altenor.apps.utils.Common
import java.io.Serializable

@Keep
class FeedBean : Serializable,Comparable<FeedBean>{
        var blocked: List<String>? = null
        var allowed: List<String>? = null
        var childPath: String? = null
        var description: String? = null
        var title: String? = null
        var playlistId: String? = null
        var imgurl: String? = null
                get() {
                        return realUrl(Common.youtubeImgURL,id)
                }
        var search: Boolean=false
        var statisticsNoShow: StatisticsNoShow? = null
        var id: String = "2E3elgwEmzA"
        var url: String? = null
            get() {
                        return realUrl(Common.youtubeVideoURL,id)
                }

    // fills the first 11 characters of the id into the "#" placeholder of the template
    private fun realUrl(youtubeVideoURL: String, videoID: String): String
    {
        if(videoID.length < 11){ return "invalid url"}
        // With a template containing "#" and the id "2E3elgwEmzAxyz", only "2E3elgwEmzA" is
        // inserted.
        return youtubeVideoURL.replace("#", videoID.substring(0,11), true);
    }

    override fun equals(other: Any?): Boolean {
        // Ids shorter than 11 characters are never equal, hash to 0, and make compareTo return 0.
        return if (other is FeedBean && id.length >= 11 && other.id.length >= 11) {
            id.substring(0, 11) == other.id.substring(0, 11)
        } else false
    }

    override fun hashCode(): Int {
        return if (id.length < 11)  0 else id.substring(0, 11).hashCode()
    }

    override fun compareTo(other: FeedBean): Int {
        if (id.length < 11 || other.id.length < 11)return 0
        return  id.substring(0, 11).compareTo(other.id.substring(0, 11))
    }
}
