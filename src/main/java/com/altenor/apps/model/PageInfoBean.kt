/*
 * A serializable holder of paging tokens and counts together with several settings values, most of
 * which default to zero, null or simple values.
 */
package com.altenor.apps.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PageInfoBean : Serializable {
    var totalResults: Int? = 0
    var resultsPerPage: Int? = 0
    var nextPageToken: String? = null
    var prePageToken: String? = null

    var subtitleLanguage: String? = null
    var recAppIds: String? = null
    var randomTake = 0
    var newMarketUrl: String? = ""
    var versionCode: Int? = 0
    var columns: Int? = 1
    var imageQuality: String? = "hq"
        get() {
            if (field == null) field = "hq"
            return field
        }

}
