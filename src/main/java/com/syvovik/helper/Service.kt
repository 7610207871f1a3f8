/*
 * Wraps each backend call as a function that builds its request, sends it through HttpRequest and
 * waits for the reply before returning. The URL is URLRequest's base address for the given Context
 * plus a path constant, and Gson parses the reply into a model object. Every network method
 * returns null when there is no reply or when parsing throws, so callers check for null rather
 * than catching exceptions. The early methods post form parameters together with
 * URLRequest.PUBLIC_KEY, while the version and language methods post a JSON body and put a token
 * in a header instead. The object keeps no state of its own, so the calls can run in any order,
 * and each call takes the tokens it needs from the caller.
 */
package com.syvovik.helper

import android.content.Context
import android.content.pm.PackageManager
import com.connect.service.HttpHeader
import com.connect.service.HttpParameter
import com.connect.service.HttpRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvovik.datamodel.MSubmitQueue
import com.syvovik.datamodel.M_Appname
import com.syvovik.datamodel.M_BoardDetail
import com.syvovik.datamodel.M_Login
import com.syvovik.datamodel.M_Result
import com.syvovik.datamodel.M_Return
import com.syvovik.datamodel.M_Update
import com.syvovik.datamodel.MasterLanguageList
import com.syvovik.datamodel.RequestEmpty
import com.syvovik.datapackage.P_Counter
import com.syvovik.datapackage.P_CurrentVersion
import com.syvovik.datapackage.P_Service

object Service {


    /**
     * Posts the login name, password and board token. A parse failure is only logged and leaves
     * data null, so a null result covers both a missing reply and a malformed one.
     */
    fun reqLogin(context: Context, login_name: String, password: String, board_token: String): M_Login? {
        var data: M_Login? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("login_name", login_name)
        httpParameter.setParam("password", password)
        httpParameter.setParam("board_token", board_token)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_REQLOGIN,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, M_Login::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return data
    }

    /**
     * Fetches the three service lists. For every entry in each list, it decodes the
     * service_name_alt string as a JSON map of String to String and stores it in
     * service_name_alt_list.
     */
    fun reqServiceList(context: Context, user_token: String): P_Service? {
        var data: P_Service? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("user_token", user_token)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_REQSERVICELIST,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                val pService = Gson().fromJson(value, P_Service::class.java)

                // The anonymous TypeToken subclass keeps the generic Map<String, String> type at
                // runtime, which gives Gson both the key type and the value type.
                val typeToken = object : TypeToken<Map<String, String>>() {

                }.type

                // The !! throws if Gson returned null, for example on an empty body, and the catch
                // below turns that into a null result. If any single service_name_alt is not valid
                // JSON, the whole call returns null rather than a partly decoded list.
                for (i in pService!!.service_list.indices) {
                    val m = pService.service_list[i]
                    m.service_name_alt_list = Gson().fromJson(m.service_name_alt, typeToken)
                }
                for (i in pService.service_standard_list.indices) {
                    val m = pService.service_standard_list[i]
                    m.service_name_alt_list = Gson().fromJson(m.service_name_alt, typeToken)
                }
                for (i in pService.service_vip_list.indices) {
                    val m = pService.service_vip_list[i]
                    m.service_name_alt_list = Gson().fromJson(m.service_name_alt, typeToken)
                }

                // Assigned only after all three lists are decoded, so a caller never receives a
                // half-filled P_Service.
                data = pService

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return data
    }


    /**
     * service_list is sent as the caller passed it, so the caller must already have put it in the
     * form the endpoint expects.
     */
    fun submitQueueByService(context: Context, user_token: String, service_list: String): MSubmitQueue? {
        var data: MSubmitQueue? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("user_token", user_token)
        httpParameter.setParam("service_list", service_list)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_SUBMITQUEUEBYSERVICE,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, MSubmitQueue::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return data
    }

    /**
     * Takes the same parameters and parses the reply the same way as submitQueueByService; only
     * the endpoint path differs.
     */
    fun submitQueueVIP(context: Context, user_token: String, service_list: String): MSubmitQueue? {
        var data: MSubmitQueue? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("user_token", user_token)
        httpParameter.setParam("service_list", service_list)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_SUBMITQUEUEVIP,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, MSubmitQueue::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return data
    }

    /**
     * Sends the caller's version string along with the user token and parses the reply into
     * M_BoardDetail.
     */
    fun reqBoardDetail(context: Context, user_token: String, version: String): M_BoardDetail? {
        var data: M_BoardDetail? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("user_token", user_token)
        httpParameter.setParam("version", version)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_REQBOARDDETAIL,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, M_BoardDetail::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return data
    }

    /**
     * Sends public_flag as an Int parameter and parses the reply into M_Result.
     */
    fun setPublicFlag(context: Context, user_token: String, public_flag: Int): M_Result? {
        var data: M_Result? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("user_token", user_token)
        httpParameter.setParam("public_flag", public_flag)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_SETPUBLICFLAG,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, M_Result::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return data
    }

    /**
     * Fetches the counters, decodes the alternate names of each counter's services in the same way
     * as reqServiceList, and then sorts the counters by counter_no.
     */
    fun reqCounterList(context: Context, user_token: String): P_Counter? {
        var data: P_Counter? = null

        val httpParameter = HttpParameter()
        httpParameter.setParam("user_token", user_token)

        val value = HttpRequest.Request(
            URLRequest.getEndPoint(context) + URLRequest.URL_REQCOUNTERLIST,
            httpParameter, HttpRequest.POST, URLRequest.PUBLIC_KEY
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, P_Counter::class.java)

                val typeToken = object : TypeToken<Map<String, String>>() {

                }.type

                for (i in data!!.counter_list.indices) {
                    val m = data.counter_list[i]
                    for (k in m.service_list.indices) {
                        val m2 = m.service_list[k]
                        m2.service_name_alt_list = Gson().fromJson(m2.service_name_alt, typeToken)
                    }
                }

                // The comparator returns -1, 1 or 0 by counter_no, so counters 3, 1, 2 end up as
                // 1, 2, 3. sortWith is stable on a mutable list, so counters with equal numbers
                // keep the order the server sent.
                data.counter_list.sortWith(Comparator { lhs, rhs ->
                    if (lhs.counter_no < rhs.counter_no) {
                        -1
                    } else if (lhs.counter_no > rhs.counter_no) {
                        1
                    } else {
                        0
                    }
                })

            } catch (e: Exception) {
                // Unlike reqServiceList, this method assigns data before decoding, so it is reset
                // here to stop a partly processed object from being returned.
                data = null
                e.printStackTrace()
            }

        }


        return data
    }

    /**
     * Builds a label such as "DEMO 1.2" or "PRODUCTION 1.2" from the server flag and this app's
     * versionName. Any value other than ConfixResult.SERVER_DEMO counts as production, and the
     * result is the empty string if the package lookup fails.
     */
    fun getServerAndVersion(context: Context, server: Int): String {
        var result = ""
        try {

            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = pInfo.versionName

            if (server == ConfixResult.SERVER_DEMO) {
                result = "DEMO $version"
            } else {
                result = "PRODUCTION $version"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Sends a JSON body that holds only app_name to the update-version endpoint. user_token
     * travels in the staff-token header instead of as a form parameter.
     */
    fun reqCurrentVersion(context: Context, user_token: String, app_names:String): P_CurrentVersion? {
        var data: P_CurrentVersion? = null
        val httpHeader = HttpHeader()
        httpHeader.add(HeaderRequest.X_QUEQSUPPORT_STAFFTOKEN, user_token)

        val app_name = M_Appname()
        app_name.app_name = app_names
        val value = HttpRequest.httpsQueryFormatJson(
            URLRequest.getEndpointUpdateVersion(context) + URLRequest.URL_REQCURRENTVERSION,
            Gson().toJson(app_name), httpHeader
        )

        if (value != null) {
            try {
                data = Gson().fromJson(value, P_CurrentVersion::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return data
    }
    /**
     * Posts the whole M_Update object as JSON to the update endpoint, using the same staff-token
     * header as reqCurrentVersion.
     */
    fun updateVersionInfo(context: Context,user_token: String, m_update: M_Update): M_Return? {
        var mr: M_Return? = null
        val httpHeader = HttpHeader()
        httpHeader.add(HeaderRequest.X_QUEQSUPPORT_STAFFTOKEN, user_token)
        val value = HttpRequest.httpsQueryFormatJson(
            URLRequest.getEndpointUpdateVersion(context) + URLRequest.URL_UPDATEVERSIONINFO,
            Gson().toJson(m_update), httpHeader
        )

        if (value != null) {
            try {
                mr = Gson().fromJson(value, P_CurrentVersion::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return mr
    }

    /**
     * Posts an empty JSON request with a system-token header to the language endpoint.
     */
    fun masterLanguageList(context: Context): MasterLanguageList? {
        var data: MasterLanguageList? = null
        val httpHeader = HttpHeader()
        httpHeader.add(HeaderRequest.X_QUEQ_PORTAL_SYSTEMTOKEN, "YOUR_SYSTEM_TOKEN")
        val requestEmpty = RequestEmpty()

        val value = HttpRequest.httpsQueryFormatJson(
            URLRequest.getEndpointLanguage(context) + URLRequest.END_POINT_LANGUAGE,
            Gson().toJson(requestEmpty), httpHeader
        )

        // An empty reply is skipped as well as a null one, because Gson maps empty input to null
        // without throwing.
        if(value != null && !value.isEmpty()) {
            try {

                data = Gson().fromJson(value, MasterLanguageList::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return data
    }
}
