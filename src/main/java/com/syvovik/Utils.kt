package com.syvovik

/**
 * Picks the localized name for [language] out of [nameAlt] (comma-separated
 * "language":"name" pairs), falling back to [name].
 */
fun checkNameLocation(nameAlt: String, name: String, language: String): String {


    var namePlace = name

    if(nameAlt!="") {
        var trimNameAltLoc = nameAlt.trim().split(",")


        if(trimNameAltLoc.size>0) {
            // Takes the first pair whose quoted key is [language]; the name is not searched.
            val position = trimNameAltLoc.indexOfFirst { it.substringBefore(":").contains("\"$language\"") }
            if (position != -1) {
                var namePos = trimNameAltLoc.get(position)
                // For example, the pair "th":"Cha"} gives Cha, while a blank value keeps [name].
                var value = namePos.substringAfter(":").replace("\"","").replace("}","")
                if(value.trim()!="") namePlace = value.trim()
            }
        }
    }
    return namePlace
}
