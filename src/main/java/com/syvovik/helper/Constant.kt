/*
 * Holds the string constants the app uses as preference and data keys, together with the language
 * codes it supports. Most keys are identical to their constant names, so a stored entry can be
 * traced back to its constant directly.
 */
package com.syvovik.helper

object Constant {

    const val prefName = "QUEQ_STAFF"
    const val PREF_SERVER = "PREF_SERVER"
    const val SHOP = "SHOP"
    const val BOARD_DETAIL ="BOARD_DETAIL"
    const val SERVICELIST ="SERVICELIST"

    /**
     * These keys start with PREF_ like the others, but they hold state for printer connection and
     * a toggle.
     */
    const val PREF_ISCONNECT_PRINT ="PREF_ISCONNECT_PRINT"
    const val PREF_TOGGLE_IS_CHECK ="PREF_TOGGLE_IS_CHECK"


    const val COUPON_BARCODE ="COUPON_BARCODE"
    const val PREF_DATA_LOGIN ="PREF_DATA_LOGIN"
    const val PREF_BOARD_TOKEN ="PREF_BOARD_TOKEN"
    const val PREF_VERSION_UPDATE ="PREF_VERSION_UPDATE"
    const val PREF_USER_TOKEN ="PREF_USER_TOKEN"

    const val LANGUAGE_LIST ="LANGUAGE_LIST"
    const val LANGUAGE_CODE ="LANGUAGE_CODE"
    const val LANGUAGE_NAME ="LANGUAGE_NAME"

    const val MASTER_LANGUAGE ="MASTER_LANGUAGE"
    /**
     * ISO 639-1 codes for English, Thai, Lao and Japanese.
     */
    const val ENGLISH ="en"
    const val THAI ="th"
    const val LAO ="lo"
    const val JAPANESE ="ja"
}
