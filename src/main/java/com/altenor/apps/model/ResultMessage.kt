/*
 * A generic serializable reply carrying a code, an optional result and a message, all with private
 * setters.
 */
package com.altenor.apps.model

import java.io.Serializable

class ResultMessage<T>: Serializable {
    var code: Int = 0
        private set
    var result : T? = null
        private set
    var message : String? = ""
        private set

}
