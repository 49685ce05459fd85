/*
 * Changes or resets the login password. onInit fills the phone field, either from the logged-in
 * user or from the launching intent, and locks it only in update mode. The code button asks
 * PublicModel for an SMS code for the typed phone. The OK button requires a non-blank phone, code
 * and new password, then hands all four entries to UpdateLoginPasswordModel with
 * LoginPasswordUpdatedCallback.
 */
package com.quasaro.wuchanlian.view.activity.mine.set

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.dialog.TitleDialog
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.config.EnumClass
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.UpdateLoginPasswordModel
import com.quasaro.wuchanlian.view.layout.MyNavigation

/**
 * isUpdate: the logged-in user changes the password of his own phone; otherwise a forgotten
 * password is reset for the phone typed in.
 */
class UpdateLoginPasswordActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity, isUpdate: Boolean, phone: String) {
            val intent = Intent(activity, UpdateLoginPasswordActivity::class.java)
            intent.putExtra("isUpdate", isUpdate)
            intent.putExtra("phone", phone)
            activity.startActivity(intent)
        }
    }

    private val mModel = UpdateLoginPasswordModel()

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_update_login_password
    }

    override fun onInit() {
        // A missing extra reads as false, so a launch without it behaves as a forgotten-password
        // reset.
        val isUpdate = intent.getBooleanExtra("isUpdate", false)
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle(if (isUpdate) "修改登录密码" else "忘记密码")
        findViewById<EditText>(R.id.act_update_login_password_edt_phone).apply {
            // Both branches end in a non-null string. In update mode, a missing login user or
            // phone leaves the field empty.
            setText(if (isUpdate) MyApplication.instance.mPublicData.mLoginUserData?.phone ?: "" else intent.getStringExtra("phone") ?: "")
            // Disabled in update mode, so the request targets the logged-in user's phone. In reset
            // mode the number passed from the login screen can still be edited.
            isEnabled = !isUpdate
        }
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_update_login_password_tv_get_code).setOnClickListener {
            // Read at tap time, so an edited number is used rather than the one filled in by
            // onInit.
            val phone = findViewById<EditText>(R.id.act_update_login_password_edt_phone).text.toString()
            if (phone.isBlank()) {
                TitleDialog.show(this, message = "请输入手机号")
                return@setOnClickListener
            }
            PublicModel.getSmsVerificationCode(this, EnumClass.VerifyType.LOGIN, phone)
        }
        findViewById<MaterialButton>(R.id.act_update_login_password_btn_ok).setOnClickListener {
            val phone = findViewById<EditText>(R.id.act_update_login_password_edt_phone).text.toString()
            val code = findViewById<EditText>(R.id.act_update_login_password_edt_code).text.toString()
            val password = findViewById<EditText>(R.id.act_update_login_password_edt_password).text.toString()
            val passwordAgain = findViewById<EditText>(R.id.act_update_login_password_edt_password_again).text.toString()
            // Shows only the first failing check per tap, in the order phone, code, new password.
            when {
                phone.isBlank() -> TitleDialog.show(this, message = "请输入手机号")
                code.isBlank() -> TitleDialog.show(this, message = "请输入验证码")
                password.isBlank() -> TitleDialog.show(this, message = "请输入新密码")
                // The server compares the two entries.
                else -> mModel.onUpdateLoginPassword(this, EnumClass.VerifyType.LOGIN, phone, code, password, passwordAgain, LoginPasswordUpdatedCallback(this) as (String) -> Unit)
            }
        }
    }
}
