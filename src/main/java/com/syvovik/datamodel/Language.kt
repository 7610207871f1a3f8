/*
 * Serializable language entry with a code, a display name and an ordering number.
 */
package com.syvovik.datamodel

import java.io.Serializable

class Language constructor
    (
    var language_code: String = "",
    var language_name: String = "",
    var order_no: Int = 0
):Serializable {}
