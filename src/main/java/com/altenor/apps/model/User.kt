/*
 * A serializable account payload. RegisterActivity fills name, email, action and the md5() form of
 * the password.
 */
package com.altenor.apps.model

import java.io.Serializable

class User :Serializable{
    private var id: Int=0
    var name: String =""
    var password: String =""
    var action: String = ""
    var email: String =""
}
