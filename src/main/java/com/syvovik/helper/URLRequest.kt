/*
 * Picks base URLs for the demo or production backend from the server saved in SharedPref, and
 * holds the relative service names that go after those bases. Each getter compares
 * SharedPref.server with ConfixResult.SERVER_DEMO every time it is called. A changed setting
 * therefore applies on the next call, with nothing cached here.
 */
package com.syvovik.helper

import android.content.Context

object URLRequest {

    var PUBLIC_KEY = ""

    private val ENDPOINT_WSS_DEMO: String = "wss://demo.backend.example/Broadcast/wsSubscribe.ashx?channel_name=staff_bank_v01&board_token="
    private val ENDPOINT_WSS_PRODUCTION: String = "wss://prod.backend.example/Broadcast/wsSubscribe.ashx?channel_name=staff_bank_v01&board_token="

    private val ENDPOINT_DEMO: String = "https://demo.backend.example/Service_v3/Bank_v1/"
    private val ENDPOINT_PRODUCTION: String = "https://prod.backend.example/Service/Bank_v1/"

    private val ENDPOINT_VERSION_DEMO: String = "https://demo.backend.example/DeviceTracking/App/"
    private val ENDPOINT_VERSION_PRODUCTION: String = "https://prod.backend.example/DeviceTracking/App/"

    private val URL_LANGUAGE_DEMO: String = "https://demo.backend.example/Portal/Master/"
    private val URL_LANGUAGE_PRODUCTION: String = "https://portal.backend.example/Portal/Master/"

    /**
     * Holds only a relative name. None of the getters below append it, and the service names that
     * follow are relative in the same way.
     */
    var END_POINT_LANGUAGE: String = "ReqLanguage"

    /**********SERVICE */
    var URL_REQLOGIN: String = "reqLogin.ashx"
    var URL_REQSERVICELIST: String = "reqServiceList.ashx"
    var URL_SUBMITQUEUEBYSERVICE: String = "submitQueueByService.ashx"
    var URL_SUBMITQUEUEVIP: String = "submitQueueVIP.ashx"
    var URL_REQBOARDDETAIL: String = "reqBoardDetail.ashx"
    var URL_SETPUBLICFLAG: String = "setPublicFlag.ashx"
    var URL_REQCOUNTERLIST: String = "reqCounterList.ashx"
    var URL_REQCURRENTVERSION: String = "reqCurrentVersion"
    var URL_UPDATEVERSIONINFO: String = "updateVersionInfo"

    /**
     * Builds the socket address by adding the board token and then the user token as query values.
     * For example, board token B and user token U give the chosen base followed by B&user_token=U.
     * Any server value other than SERVER_DEMO, including an unset one, selects production.
     */
    fun getEndPointWSS(context: Context): String {
        return if (SharedPref.server == ConfixResult.SERVER_DEMO) {
            ENDPOINT_WSS_DEMO + SharedPref.boardToken + "&user_token=" + SharedPref.userToken
        } else {
            ENDPOINT_WSS_PRODUCTION + SharedPref.boardToken + "&user_token=" + SharedPref.userToken
        }
    }

    /**
     * Returns only the base, which ends in a slash, so a relative name such as URL_REQLOGIN can be
     * added to it directly.
     */
    fun getEndPoint(context: Context): String {
        return if (SharedPref.server == ConfixResult.SERVER_DEMO) {
            ENDPOINT_DEMO
        } else {
            ENDPOINT_PRODUCTION
        }

    }

    fun getEndpointUpdateVersion(context: Context): String {
        return if (SharedPref.server == ConfixResult.SERVER_DEMO) {
            ENDPOINT_VERSION_DEMO
        } else {
            ENDPOINT_VERSION_PRODUCTION
        }

    }

    fun getEndpointLanguage(context: Context): String{
        return if (SharedPref.server == ConfixResult.SERVER_DEMO) {
            URL_LANGUAGE_DEMO
        }else{
            URL_LANGUAGE_PRODUCTION
        }
    }
}
