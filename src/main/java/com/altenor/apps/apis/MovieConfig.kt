/*
 * Serializable holder of a type, title, path and column count, all fixed at construction.
 */
package com.altenor.apps.apis

import java.io.Serializable

 class MovieConfig(pType: String, pTitle :String, pPath: String, columns: Int) :
    Serializable {
    val type = pType
    val title = pTitle
    val path = pPath
    val columns = columns
}
