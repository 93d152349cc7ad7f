package com.altenor.apps.xuefeng

import com.altenor.apps.utils.Common
import com.altenor.apps.utils.coder.AESEncodeAndDecode

/**
 * A null text returns the literal text "null" rather than null.
 */
fun decrypt(text: String?): String {
    return AESEncodeAndDecode.decrypt(
        text?:return "null", kotlin.run {
        Common.idkey
        Common.titlekey
    }
    )
}

fun String?.decryptName(): String {
    return AESEncodeAndDecode.decrypt(this, "AES_KEY_16_BYTES")
}

fun decryptID(id: String?): String {
    // A null id yields the text "null", which is not 11 long, so it is returned as is.
    return (id?:return "null").let {
        // 长度为11的ID为明文，无需解密
        if (it.length!=11)
            AESEncodeAndDecode.decrypt(it, Common.idkey)
        else
            it
    }
}
