/*
 * Registration and phone-binding screen, driven by the thirdKey extra. When thirdKey is blank,
 * onInit titles it for registration and shows the password field; otherwise it titles it for
 * binding and hides the password. The OK button routes to onRegister or onBindingPhone with the
 * matching callback.
 */
package com.quasaro.wuchanlian.view.activity.welcome

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dialog.TitleDialog
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.config.EnumClass
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.RegisterModel
import com.quasaro.wuchanlian.view.layout.MyNavigation

/**
 * A blank thirdKey registers a new account; otherwise the phone is bound to the third-party id.
 */
class RegisterActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity, thirdKey: String, unionId: String, requestCode: Int) {
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra("thirdKey", thirdKey)
            intent.putExtra("unionId", unionId)
            // Always started for a result under the caller's requestCode. LoginActivity uses 0 for
            // it.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val mModel = RegisterModel()
    private var mThirdKey = ""
    private var mUnionId = ""

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun onInit() {
        // A missing thirdKey extra becomes blank, which selects plain registration.
        mThirdKey = intent.getStringExtra("thirdKey") ?: ""
        mUnionId = intent.getStringExtra("unionId") ?: ""
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle(if (mThirdKey.isBlank()) "注册" else "绑定手机号")
        // Hidden when binding because onBindingPhone takes no password.
        findViewById<View>(R.id.act_register_edt_password).visibility = if (mThirdKey.isBlank()) View.VISIBLE else View.GONE
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_register_tv_get_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.act_register_edt_phone).text.toString()
            if (phone.isBlank()) {
                TitleDialog.show(this, message = "请输入手机号")
                return@setOnClickListener
            }
            // Binding a phone checks the code as a login code, registering as a register code.
            PublicModel.getSmsVerificationCode(this, if (mThirdKey.isBlank()) EnumClass.VerifyType.REGISTER else EnumClass.VerifyType.LOGIN, phone)
        }
        findViewById<MaterialButton>(R.id.act_register_btn_ok).setOnClickListener {
            val phone = findViewById<EditText>(R.id.act_register_edt_phone).text.toString()
            val code = findViewById<EditText>(R.id.act_register_edt_code).text.toString()
            val password = findViewById<EditText>(R.id.act_register_edt_password).text.toString()
            // The thirdKey branch comes before the password check, so in binding mode the hidden,
            // blank password never blocks submission. In register mode, a filled phone and code
            // with a blank password still shows the password prompt.
            when {
                phone.isBlank() -> TitleDialog.show(this, message = "请输入手机号")
                code.isBlank() -> TitleDialog.show(this, message = "请输入验证码")
                mThirdKey.isNotBlank() -> mModel.onBindingPhone(this, phone, code, mThirdKey, mUnionId, RegisterMsgDialogCallbackSecond(this) as (String) -> Unit)
                password.isBlank() -> TitleDialog.show(this, message = "请输入密码")
                else -> mModel.onRegister(this, phone, code, password, RegisterMsgDialogCallback(this) as (String) -> Unit)
            }
        }
    }
}
