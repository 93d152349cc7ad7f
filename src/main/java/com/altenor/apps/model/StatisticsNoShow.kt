/*
 * A serializable set of numeric statistics. likeCount and score are private read-only values
 * initialised to 0.0.
 */
package com.altenor.apps.model

import java.io.Serializable

class StatisticsNoShow :Serializable{
    var viewCount: Double = 0.0
    private val likeCount: Double = 0.0
    private val score: Double=0.0
    val commentCount: Double =0.0
    var duration : Double =0.0
}
