/*
 * Holds a menu title and path. The no-argument constructor leaves both unset.
 */
package com.altenor.apps.apis

class MenuEntity() {
    /**
     * Reading either property before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var title : String
    lateinit var path : String

    constructor(path: String, title: String) : this() {
        this.path = path
        this.title = title
    }
}
