package com.altenor.apps.utils.coder

/**
 * Decoding of the app's hidden strings. This build holds no keys and no decoder: every text is
 * handed back as it is, so the plain values that the server stand-in publishes show unchanged.
 */
object AESEncodeAndDecode {
    fun decrypt(text: String?, key: String): String = text ?: ""
}
