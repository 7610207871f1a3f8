/*
 * Collects integer request codes, result and status codes, and the two server codes. Values in
 * different groups can repeat, such as 1001, so compare a code only against its own group.
 */
package com.syvovik.helper

object ConfixResult {

    val REQUESTCODE = 0

    val REQUESTCODE_MAIN: Int
        get() = 1001

    val REQUESTCODE_SETTING: Int
        get() = 1002

    val REQUESTCODE_COUNTER: Int
        get() = 1003

    val REQUESTCODE_SETTING_SERVICE: Int
        get() = 1004

    val REQUESTCODE_LOGOT: Int
        get() = 1005

    val RESULT_REFRESH_MAIN_PAGE: Int
        get() = 1006

    val STATUS_SOCKET_ERROR: Int
        get() = 1000

    val STATUS_SHOW_QUEUES: Int
        get() = 1001

    /**
     * These match the positions of itemsServer in DialogSetServer and are the values stored in
     * SharedPref.server.
     */
    val SERVER_DEMO = 0

    val SERVER_PRODUCTION = 1
}
