/*
 * A language name and value pair. toString returns langName and throws if it is null.
 */
package com.altenor.apps.model

class SubBean {
    var langName: String? = null
    var langValue: String? = null
    override fun toString(): String {
        return langName!!
    }
}
