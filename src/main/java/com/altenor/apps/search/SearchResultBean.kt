/*
 * One page of search results: the feed items plus page info, both nullable and serializable.
 */
package com.altenor.apps.search

import androidx.annotation.Keep

import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.PageInfoBean

import java.io.Serializable

@Keep
class SearchResultBean : Serializable {
    var items: ArrayList<FeedBean>? = null
    var pageInfo: PageInfoBean? = null
}
