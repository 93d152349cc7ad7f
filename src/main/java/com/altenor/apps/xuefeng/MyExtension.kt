package com.altenor.apps.xuefeng

import com.altenor.apps.utils.Common
import com.altenor.apps.utils.coder.AESEncodeAndDecode

/**
 * A null receiver returns the literal text "null" rather than null.
 */
fun String?.decrypt(): String {
    return AESEncodeAndDecode.decrypt(
        this?:return "null", kotlin.run {
        Common.idkey
        Common.titlekey
    }
    )
}

fun String?.decryptName(): String {
    return AESEncodeAndDecode.decrypt(this, "AES_KEY_16_BYTES")
}

fun String?.decryptID(): String {
    // A null receiver yields the text "null", which is not 11 long, so it is returned as is.
    return (this?:return "null").let {
        // 长度为11的ID为明文，无需解密
        if (it.length!=11)
            AESEncodeAndDecode.decrypt(it, Common.idkey)
        else
            it
    }
}
