/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, two per byte.
 */
package com.altenor.apps.xuefeng

import java.security.MessageDigest

fun String.md5():String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(this.toByteArray())
    var ret = ""
    for (i in 0..digest.size -1) {
        ret += String.format("%02x", digest[i])
    }
    return ret
}
