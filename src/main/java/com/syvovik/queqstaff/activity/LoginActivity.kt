/*
 * Lets a staff user sign in, pick a display language and, by long-pressing the logo, choose a
 * server, then opens QueueActivity. onCreate skips the form when SharedPref already holds a
 * non-empty user token; otherwise init sets up the labels and listeners. The login request and the
 * language-list request both go through a ServiceListener. Its onTaskProcess returns the service
 * response, its onTaskComplete handles that response, and connect(null) is called only after the
 * listener is set. A successful login stores the user token, the pincode that was sent and the
 * whole response in SharedPref before startMain, so the next launch goes straight past this
 * screen.
 */
package com.syvovik.queqstaff.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.connect.service.CheckResult
import com.syvovik.helper.MyServiceListener as ServiceListener
import com.connect.service.TokenException
import com.google.gson.Gson
import com.syvovik.customui.ButtonCustomRSU
import com.syvovik.customui.EditTextCustomRSU
import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.datamodel.Language
import com.syvovik.datamodel.M_Login
import com.syvovik.datamodel.MasterLanguageList
import com.syvovik.dialog.DialogSetServer
import com.syvovik.customui.BottomSheetFragment
import com.syvovik.helper.ConfixResult
import com.syvovik.helper.Service
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class LoginActivity : QueQActivity(), View.OnClickListener {
    var dialogSetServer: DialogSetServer? = null
    private val TAG: String = "LoginActivity"
    private val etUsername: EditTextCustomRSU by lazy { findViewById(R.id.etUsername) }
    private val etPassword: EditTextCustomRSU by lazy { findViewById(R.id.etPassword) }
    private val etPincode: EditTextCustomRSU by lazy { findViewById(R.id.etPincode) }
    private val btLogin: ButtonCustomRSU by lazy { findViewById(R.id.btLogin) }
    internal val tvVersion: TextViewCustomRSU by lazy { findViewById(R.id.tvVersion) }
    internal val txtLanguageList: TextViewCustomRSU by lazy { findViewById(R.id.txtLanguageList) }
    private val ivLogoQueue: ImageView by lazy { findViewById<ImageView>(R.id.ivLogoQueue)}


    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Any stored non-empty token counts as logged in. The layout is still inflated first, but
        // init never runs on this path, so no listeners are attached before finish.
        if (!SharedPref.userToken.isNullOrEmpty()) {
            startMain()
        } else {
            init()
        }

    }

    @Override
    override fun init() {
        super.init()
        // The version label combines the server number kept in SharedPref with version text from
        // Service.getServerAndVersion.
        tvVersion.text = Service.getServerAndVersion(this, SharedPref.server)
        setDefaultLanguageCode(SharedPref.languageCode)
        txtLanguageList.text = SharedPref.languageName
        setText()
        btLogin.setOnClickListener(this)
        txtLanguageList.setOnClickListener(this)
        // A long press on the logo is the only way to open server selection here. On dismiss, the
        // chosen server number refreshes the version label and the dialog reference is cleared, so
        // the next long press builds a fresh dialog. Returning false leaves the long click
        // unconsumed.
        ivLogoQueue.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                dialogSetServer = DialogSetServer(this@LoginActivity)
                dialogSetServer!!.show()
                dialogSetServer!!.setDialogDismissListener { server: Int ->
                    tvVersion.text = Service.getServerAndVersion(this@LoginActivity, server)
                    dialogSetServer = null
                }
                return false
            }
        })
    }

    /**
     * Runs the login request for the given name, password and pincode. The result decides between
     * storing the session and showing an alert; a null response does neither.
     */
    private fun reaLogin(login_name: String, password: String, board_token: String) {
        val mLoginService = ServiceListener<M_Login>(this)
        mLoginService.setTaskListener(object : ServiceListener.OnTaskExecute<M_Login> {
            override fun onTaskStart() {

            }

            override fun onTaskProcess(): M_Login? {
                return Service.reqLogin(this@LoginActivity, login_name, password, board_token)
            }

            override fun onTaskComplete(m_login: M_Login?) {
                if (m_login != null) {
                    try {
                        // Credentials are stored only when CheckResult.checkSusscess accepts the
                        // result code. Otherwise the progress dialog is turned off and an alert is
                        // shown.
                        if (CheckResult.checkSusscess(m_login.result)) {
                            val user_token = m_login.user_token
                            SharedPref.userToken = user_token
                            // The pincode sent with the request, whatever the field holds now.
                            SharedPref.boardToken = board_token
                            // The whole M_Login is kept in dataLogin as a Gson JSON string, not
                            // just the token.
                            SharedPref.dataLogin = Gson().toJson(m_login)
                            startMain()

                        } else {
                            mLoginService.setDialog(false)
                            mLoginService.showAlert("\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e43\u0e19\u0e01\u0e32\u0e23\u0e25\u0e47\u0e2d\u0e04\u0e2d\u0e34\u0e19\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01 username \u0e2b\u0e23\u0e37\u0e2d password \u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07")
                        }
                    } catch (e: TokenException) {
                        e.printStackTrace()
                        // A TokenException gets the same handling as a rejected result: the dialog
                        // is turned off and the same alert is shown.
                        mLoginService.setDialog(false)
                        mLoginService.showAlert("\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e43\u0e19\u0e01\u0e32\u0e23\u0e25\u0e47\u0e2d\u0e04\u0e2d\u0e34\u0e19\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01 username \u0e2b\u0e23\u0e37\u0e2d password \u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07")
                    }
                }
            }
        })
        mLoginService.connect(null)
    }

    override fun onClick(v: View) {
        // Views are compared by identity against the lazily found fields; clicks from any other
        // view are ignored.
        if (v == btLogin) {
            val login_name = etUsername.text.toString()
            val password = etPassword.text.toString()
            reaLogin(login_name, password, etPincode.text.toString())
        } else if (v == txtLanguageList) {
            loadLanguageMasterList()
        }
    }

    private fun loadLanguageMasterList() {
        val mMasterLanguageList = ServiceListener<MasterLanguageList>(this)
        mMasterLanguageList.setTaskListener(object : ServiceListener.OnTaskExecute<MasterLanguageList> {
            override fun onTaskStart() {

            }

            override fun onTaskProcess() = Service.masterLanguageList(this@LoginActivity)
            override fun onTaskComplete(mMasterLanguage: MasterLanguageList?) {
                gc()
                // Nothing is shown when the response is null, the list is null or empty, or the
                // return code fails.
                if (mMasterLanguage != null) {
                    try {
                        val lstLanguage = mMasterLanguage.lstLanguage
                        if (lstLanguage != null && !lstLanguage.isEmpty()) {
                            if (CheckResult.checkSusscess(mMasterLanguage.return_code)) {
                                val languageCode:ArrayList<Language> = arrayListOf()
                                val arrLang : Array<out String> = resources.getStringArray(R.array.language_code_list)
                                // Keeps only the server's languages whose code is listed in
                                // R.array.language_code_list, in the server's order. For example,
                                // if the server returns codes A, B, C and the array holds C and A,
                                // the sheet lists A and then C. A code repeated in the array adds
                                // that language twice.
                                for (language in mMasterLanguage.lstLanguage){
                                    for (language_code in arrLang)
                                        if (language.language_code.equals(language_code)){
                                            languageCode.add(language)
                                        }
                                }
                                val fragment = BottomSheetFragment.newInstance(languageCode)
                                fragment.show(supportFragmentManager, "BottomSheetLogin")
                                // Picking a language stores its code through
                                // setDefaultLanguageCode and its name in SharedPref and on the
                                // label, then setText refreshes the hints.
                                fragment.setLanguageListener { language: Language ->
                                    setDefaultLanguageCode(language.language_code)
                                    SharedPref.languageName = language.language_name
                                    txtLanguageList.text = language.language_name
                                    setText()
                                }

                            }
                        }
                    } catch (e: TokenException) {
                        e.printStackTrace()
                    }
                }
            }
        })
        mMasterLanguageList.connect(null)
    }

    private fun startMain() {
        val intent = Intent(this, QueueActivity::class.java)
        // The activity is finished right after launching, so going back does not return to the
        // login form.
        bottomActivity(intent, ConfixResult.REQUESTCODE_MAIN)
        finish()
    }

    /**
     * Called at start and after each language change, so the hints and the button label are read
     * from resources again.
     */
    internal fun setText() {
        etUsername.setHint(resources.getString(R.string.text_username))
        etPassword.setHint(resources.getString(R.string.text_password))
        etPincode.setHint(resources.getString(R.string.text_pincode))
        btLogin.setText(resources.getString(R.string.text_login))
    }
}
