/*
 * Exposes app settings as properties backed by the Hawk key-value store. Each getter reads its key
 * with a default, and each setter writes the new value straight to the store. No copy is kept in
 * memory, so every read reflects the latest write. Hawk has to be initialised before any property
 * is used.
 */
package com.syvovik.helper

import com.orhanobut.hawk.Hawk

object SharedPref {


    /**
     * Reads back as an empty String until a value has been stored.
     */
    var userToken: String
        get() = Hawk.get("PREF_USER_TOKEN", "")
        set(userToken) { Hawk.put("PREF_USER_TOKEN", userToken) }

    var dataLogin: String
        get() = Hawk.get("PREF_DATA_LOGIN", "")
        set(dataLogin) { Hawk.put("PREF_DATA_LOGIN", dataLogin) }

    var boardToken: String
        get() = Hawk.get("PREF_BOARD_TOKEN", "")
        set(boardToken) { Hawk.put("PREF_BOARD_TOKEN", boardToken) }

    /**
     * Falls back to ConfixResult.SERVER_PRODUCTION when nothing has been saved.
     * Service.getServerAndVersion labels any value other than SERVER_DEMO as production.
     */
    var server: Int
        get() = Hawk.get("PREF_SERVER", ConfixResult.SERVER_PRODUCTION)
        set(server) { Hawk.put("PREF_SERVER", server) }

    var versionUpdate: String
        get() = Hawk.get("PREF_VERSION_UPDATE", "")
        set(versionUpdate) { Hawk.put("PREF_VERSION_UPDATE", versionUpdate) }

    var connectPrinter: Boolean
        get() = Hawk.get("PREF_ISCONNECT_PRINT", false)
        set(isConnectPrinter) { Hawk.put("PREF_ISCONNECT_PRINT", isConnectPrinter) }
    /**
     * languageCode, languageName and languageList are stored under separate keys without the PREF_
     * prefix. Nothing here keeps them in step, so setting one leaves the others unchanged.
     */
    var languageCode: String
        get() = Hawk.get("LANGUAGE_CODE", "th")
        set(languageCode) { Hawk.put("LANGUAGE_CODE", languageCode) }

    var languageList: Int
        get() = Hawk.get("LANGUAGE_LIST", 0)
        set(languageList) { Hawk.put("LANGUAGE_LIST", languageList) }

    var toggleIsCheck: Boolean
        get() = Hawk.get("PREF_TOGGLE_IS_CHECK", false)
        set(toggleIsCheck) { Hawk.put("PREF_TOGGLE_IS_CHECK", toggleIsCheck) }

    var languageName: String
        get() = Hawk.get("LANGUAGE_NAME", "ไทย")
        set(languageName) { Hawk.put("LANGUAGE_NAME", languageName) }
}
