/*
 * Serializable M_Return subclass carrying a language list that is empty by default.
 */
package com.syvovik.datamodel

import java.io.Serializable

class MasterLanguageList : M_Return(), Serializable {

    var lstLanguage = ArrayList<Language>()
}
