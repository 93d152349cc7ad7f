package io.bidmachine.analytics.internal.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Base64
import java.io.Closeable
import java.io.Flushable
import org.json.JSONArray
import org.json.JSONObject

internal object DataUtils {

    /**
     * Any exception from close() is caught and held in the returned Result rather than propagated
     * to the caller.
     */
    fun closeSafely(closeable: Closeable) = runCatching { closeable.close() }

    /**
     * Works the same as xorWithKeyText: the text's UTF-8 bytes become the repeating key.
     */
    fun xorWithText(bytes: ByteArray, text: String): ByteArray = xorBytes(bytes, text.toByteArray(Charsets.UTF_8))

    fun base64Encode(s: String): String {
        return Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    // Reverses the part before the first '=', leaving any Base64 padding at the end.
    fun reverseKeyPart(s: String): String {
        if (s.isEmpty()) return s
        val idx = s.indexOf("=")
        return if (idx == -1) {
            s.reversed()
        } else {
            // For "cba==" the index is 3, so the result is "abc" + "==" = "abc==".
            s.substring(0, idx).reversed() + s.substring(idx)
        }
    }

    fun xorWithKeyText(bytes: ByteArray, key: String): ByteArray {
        return xorBytes(bytes, key.toByteArray(Charsets.UTF_8))
    }

    /**
     * The output has the input's length and the key repeats by index % key.size, so byte 5 with a
     * 3-byte key uses key[2]. Applying it twice with the same key returns the original bytes.
     */
    private fun xorBytes(bytes: ByteArray, key: ByteArray): ByteArray {
        return ByteArray(bytes.size) { index ->
            (bytes[index].toInt() xor key[index % key.size].toInt()).toByte()
        }
    }

    fun deobfuscate(s: String): String = base64Decode(reverseKeyPart(s))

    fun base64Decode(s: String): String {
        // Invalid Base64 input makes Base64.decode throw, and nothing in this method catches it.
        val bytes = Base64.decode(s, Base64.NO_WRAP)
        return bytes.toString(Charsets.UTF_8)
    }

    fun flushSafely(flushable: Flushable) = runCatching { flushable.flush() }

    /**
     * Nested lists and maps are converted recursively. Every other item, null included, is passed
     * to put unchanged, so positions match the source list.
     */
    fun toJsonArray(list: List<Any?>): JSONArray {
        val jsonArray = JSONArray()
        list.forEach { item ->
            jsonArray.put(
                when (item) {
                    is List<*> -> {
                        toJsonArray(item)
                    }

                    is Map<*, *> -> {
                        toJsonObject(item)
                    }

                    else -> {
                        item
                    }
                }
            )
        }
        return jsonArray
    }

    /**
     * Unlike toJsonArray, this skips entries with a null value or an empty key string. A null key
     * becomes "null" through toString(). An exception while putting one entry, such as JSONObject
     * rejecting a NaN Double, drops only that entry.
     */
    fun toJsonObject(map: Map<*, *>): JSONObject {
        return JSONObject().apply {
            map.forEach { (key, value) ->
                runCatching {
                    val safeKey = key.toString()
                    // return@runCatching ends only this entry's block, so forEach continues with
                    // the next entry.
                    if (safeKey.isEmpty()) return@runCatching
                    if (value == null) return@runCatching
                    val safeValue = when (value) {
                        is List<*> -> toJsonArray(value)
                        is Map<*, *> -> toJsonObject(value)
                        else -> value
                    }
                    put(safeKey, safeValue)
                }
            }
        }
    }

    /**
     * JSONObject.NULL values are left out, so the map holds only non-null values. Nested objects
     * become maps and nested arrays become lists.
     */
    fun toMap(jsonObject: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        jsonObject.keys().asSequence().forEach { key ->
            val value = jsonObject.get(key)
            val safeValue = when (value) {
                JSONObject.NULL -> null
                is JSONObject -> toMap(value)
                is JSONArray -> toList(value)
                else -> value
            }
            if (safeValue != null) {
                map[key] = safeValue
            }
        }
        return map
    }

    /**
     * Dropping JSONObject.NULL shifts later elements down, so [1, null, 2] becomes [1, 2].
     */
    fun toList(jsonArray: JSONArray): List<Any> {
        val list = mutableListOf<Any>()
        for (i in 0 until jsonArray.length()) {
            val value = jsonArray.get(i)
            val safeValue = when (value) {
                JSONObject.NULL -> null
                is JSONObject -> toMap(value)
                is JSONArray -> toList(value)
                else -> value
            }
            if (safeValue != null) {
                list.add(safeValue)
            }
        }
        return list
    }

    /**
     * Listed primitives pass through and Byte and Short widen to Int. Nested Bundles recurse, and
     * any other value, such as an array, is stored as its toString(). Null values are omitted.
     */
    fun bundleToMap(bundle: Bundle): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            val converted = when (value) {
                is String, is Int, is Long, is Boolean, is Float, is Double, is Char -> value
                is Byte -> value.toInt()
                is Short -> value.toInt()
                is Bundle -> bundleToMap(value)
                is CharSequence -> value.toString()
                null -> null
                else -> value.toString()
            }
            if (converted != null) {
                result[key] = converted
            }
        }
        return result
    }

    fun Context.isDebuggable(): Boolean {
        // True only when the application's flags include FLAG_DEBUGGABLE.
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Yields "java.lang.IllegalStateException: boom" when a message exists, otherwise just the
     * class name.
     */
    val Throwable.errorString get() = message?.let { "${this::class.java.name}: $it" } ?: this::class.java.name

}
