/*
 * Shows a login screen that checks an email and password, sends them through UserApi.updateUser as
 * a "login" action, and on success stores the email and returns RESULT_OK to its caller. The
 * stored email is read into userName at start, and the login button later overwrites it with the
 * typed value. Registration is started for a result, and a RESULT_OK from it is passed straight
 * back up, so the caller sees success from either screen.
 */
package com.altenor.apps.member

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.altenor.apps.apis.UserApi
import com.altenor.apps.databinding.ActivityLoginBinding
import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.User
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.md5
import com.altenor.freemusic.R

class LoginActivity : AppCompatActivity() {
    var edt_name: EditText?=null
    var edt_password:EditText?=null
    lateinit var binding: ActivityLoginBinding
    var myHelper: Helper?=null;

    var userName=""

    val mPermissionHelpers: ArrayList<PermissionHelper> = arrayListOf<PermissionHelper>()
    val myGlobal=Global.instance()
    var progressDialog:ProgressDialog?=null
    /**
     * Passes the result to every helper in the list, in list order, whatever the request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        for (helper in mPermissionHelpers) {
            helper.onRequestPermissionsResult(requestCode, grantResults)
        }
    }
    /**
     * Only the result code is checked, so any child that returns RESULT_OK, such as the register
     * screen, closes this screen with success.
     */
    override fun onActivityResult(requestCode:Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode==RESULT_OK) {
            setResult(RESULT_OK,null)
            finish()
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         binding = ActivityLoginBinding.inflate(layoutInflater)

        setContentView(binding.root)
        myHelper=Helper(this)

        // The !! means a null from loadStringData makes onCreate throw here.
        userName=myHelper!!.loadStringData("Email")!!

        edt_name=findViewById<EditText>(R.id.edt_name)
        edt_password=findViewById<EditText>(R.id.edt_password)

        findViewById<Button>(R.id.btn_to_register).setOnClickListener {
            val intent= Intent()

            // Whatever is typed in the email field is handed to registration.
            intent.putExtra("email",edt_name?.text.toString())
            intent.setClass(this,RegisterActivity::class.java)
            startActivityForResult(intent,0)
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            userName=edt_name!!.text.toString()
            val pwd=edt_password!!.text.toString()

            //验证参数的有效性
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(userName).matches()){
                Toast.makeText(this, getText(R.string.msg_invalidemail), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Five characters pass and four are rejected.
            if (pwd.length < 5){
                Toast.makeText(this, getText(R.string.msg_passwordtoosimple), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // One dialog is created and then reused on later taps.
            if (progressDialog==null) {
                progressDialog = ProgressDialog(this)
            }
            // Because it cannot be cancelled, it stays up until one of the two callbacks below
            // dismisses it.
            progressDialog!!.setCancelable(false)
            progressDialog!!.setMessage("Login...")
            progressDialog!!.show()

            val user= User()
            user.action="login"
            user.name=userName.split("@")[0]
            user.email=userName
            // The password is sent as its md5() digest, not as typed.
            user.password=pwd.md5()
            UserApi.updateUser(user,this)
                .subscribe(
                    { res:ResultMessage<User>->
                        print(user.name)
                        progressDialog?.dismiss()
                        // Any non-zero code counts as a failed login and leaves the screen open.
                        if (res.code!=0){
                            Common.showOkAlert(this,getString(R.string.loginfailed))
                        }else{
                            // The email saved here is what onCreate reads back on the next launch.
                            myHelper?.saveStringData("Email",userName)
                            setResult(RESULT_OK,null)
                            finish()
                        }
                    },
                    {
                        // If the error has no message, no alert appears, but the dialog is still
                        // dismissed.
                        it.message?.let { Common.showOkAlert(this, it) }
                        progressDialog?.dismiss()
                    }
                )

        }



        // userName still holds the stored email here because the click handler has not run yet, so
        // a saved value shorter than 5 characters shows the prompt.
        if (userName.length<5){
            val dialog=AlertDialog.Builder(this).also {
                it.setTitle(null).setMessage(R.string.text_autofillinemail).setPositiveButton(getString(R.string.alert_agree_button), DialogInterface.OnClickListener { _, _ ->
                })
                // Declining closes the login screen without setting a result.
                it.setNegativeButton(getString(R.string.alert_decline_button),DialogInterface.OnClickListener{dialog, _ ->
                    dialog.dismiss()
                    finish()
                })
            }
            dialog.create().show()

        }


        binding.ivBack.setOnClickListener {
            finish()
        }

        val actionBar=supportActionBar
        if (actionBar != null) {
            actionBar.hide()
        }

    }
}
