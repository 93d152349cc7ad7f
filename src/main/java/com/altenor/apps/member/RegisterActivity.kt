/*
 * Collects an e-mail address and a password typed twice, checks them locally and sends a
 * registration request through UserApi.updateUser. onCreate wires the views and buttons and reads
 * an optional "email" extra into userName. When that extra is missing or shorter than five
 * characters, it shows a dialog whose decline button closes the screen. A success reply stores the
 * entered e-mail through Helper, sets RESULT_OK and finishes; other replies and errors appear in
 * an alert. The pending subscription is kept in createDisposable so that onDestroy can dispose it.
 */
package com.altenor.apps.member

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.altenor.apps.apis.UserApi
import com.altenor.apps.model.User
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.md5
import com.altenor.freemusic.R
import io.reactivex.rxjava3.disposables.Disposable

class RegisterActivity : AppCompatActivity() {

    lateinit var edt_name: EditText
    lateinit var edt_password: EditText
    lateinit var edt_re_password: EditText
    var progressDialog: ProgressDialog? = null
    var myHelper: Helper? = null
    /**
     * Set from the "email" intent extra. onResume and the check after the listeners read it; the
     * click handler uses its own local copy instead.
     */
    var userName: String? = ""
    var password: String = ""
    val mPermissionHelpers= ArrayList<PermissionHelper>()
    val myGlobal= Global.instance()
    var createDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        edt_name = findViewById(R.id.edt_name)
        edt_password = findViewById(R.id.edt_password)
        edt_re_password = findViewById(R.id.edt_re_password)
        myHelper = Helper(this)
        userName = intent.getStringExtra("email")
        findViewById<View>(R.id.btn_login).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_register).setOnClickListener {
            // This local hides the field, so the request and the saved e-mail always use the typed
            // text, not the intent extra.
            val userName = edt_name.text.toString()
            password = edt_password.text.toString()
            val rePassword = edt_re_password.text.toString()
            val user= User().apply {
                action="reg"
                name=userName.split("@")[0]
                email=userName
                password= this@RegisterActivity.password.md5()
            }

            when {
                !Patterns.EMAIL_ADDRESS.matcher(userName).matches() -> Toast.makeText(this@RegisterActivity,
                        getText(R.string.msg_invalidemail), Toast.LENGTH_LONG).show()
                // Passwords must be at least five characters, so "abcd" is rejected and "abcde"
                // passes.
                this@RegisterActivity.password.length < 5 -> Toast.makeText(this@RegisterActivity,
                        getText(R.string.msg_passwordtoosimple), Toast.LENGTH_LONG).show()
                this@RegisterActivity.password != rePassword -> Toast.makeText(this@RegisterActivity,
                        getText(R.string.msg_twopasswordnotmatch), Toast.LENGTH_LONG).show()
                else -> {
                    // The dialog is created once and reused on later taps. It is not cancelable,
                    // so it stays up until the reply or the error handler dismisses it.
                    if (progressDialog == null)
                        progressDialog = ProgressDialog(this@RegisterActivity)
                    progressDialog!!.apply {
                        setCancelable(false)
                        setMessage("Regsiter...")
                        show()
                    }
                    // The subscription is stored so that onDestroy can dispose it if the screen
                    // closes while the request is pending.
                    createDisposable = UserApi.updateUser(user, this)
                            .subscribe({
                                print(user.name)
                                progressDialog?.dismiss()
                                // Code 1007 means the user already exists and 1010 means success.
                                // Any other code shows the server's message.
                                if (it.code == 1007) {
                                    Common.showOkAlert(this@RegisterActivity, getString(R.string.msg_userexists))
                                } else if (it.code != 1010) {
                                    Common.showOkAlert(this@RegisterActivity, it.message!!)
                                } else {
                                    // registration succeeded: remember the e-mail and return to the caller
                                    myHelper?.saveStringData("Email", userName)
                                    setResult(RESULT_OK, null)
                                    finish()
                                }
                            }) { err: Throwable ->
                                if (err.message != null)
                                    Common.showOkAlert(this@RegisterActivity, err.message!!)
                                progressDialog?.dismiss()
                            }
                }

            }
        }
        // A missing extra, or one shorter than five characters, triggers this prompt. Agreeing
        // keeps the screen open, while declining finishes it.
        if (userName == null || userName!!.length < 5) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(null).setMessage(R.string.text_autofillinemail)
                    .setPositiveButton(getString(R.string.alert_agree_button))
                    { _, _ ->
                        // agreeing only closes the dialog
                    }
                    .setNegativeButton(getString(R.string.alert_decline_button)) { dialogs, _ ->
                        dialogs.dismiss()
                        finish()
                    }
            builder.create().show()
        }
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Every registered helper receives each result and can check requestCode itself.
        for(permissionHelper in mPermissionHelpers){
            permissionHelper.onRequestPermissionsResult(requestCode,grantResults)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        createDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (userName != null && userName!!.length > 5)
            edt_name.setText(userName)
    }

}
