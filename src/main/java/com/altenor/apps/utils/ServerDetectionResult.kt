/*
 * Outcome of probing one server. responseTime defaults to -1, and statusCode and errorMessage
 * default to null.
 */
package com.altenor.apps.utils

data class ServerDetectionResult(
    val serverUrl: String,
    val isAvailable: Boolean,
    val responseTime: Long = -1L,
    val statusCode: Int? = null,
    val errorMessage: String? = null
)
