package com.altenor.apps.model

import java.io.Serializable

/**
 * One comment row of CommentActivity: author, avatar, text and likes.
 */
class CommentBean : Serializable {
    var authorName: String? = null
    var authorThumbnail: String? = null
    var commentText: String? = null
    var likeCount: Int = 0
}
