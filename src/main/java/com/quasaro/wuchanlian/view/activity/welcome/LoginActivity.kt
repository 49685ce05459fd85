/*
 * Login screen with a password mode and an SMS-code mode sharing one phone field.
 * onChangeLoginType switches the visible inputs and sets mIsPasswordLogin, which the login button
 * reads. onInit restores the last phone and the agreement state from CacheShared. Login and the
 * two third-party buttons first require the agreement through isAgree, and phone checks go through
 * getPhone. onActivityResult reloads user info after RegisterActivity succeeds.
 */
package com.quasaro.wuchanlian.view.activity.welcome

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.config.WxConfig
import app.dialog.TitleDialog
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.config.EnumClass
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.model.LoginModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.view.activity.mine.set.UpdateLoginPasswordActivity
import com.quasaro.wuchanlian.view.activity.web.WebActivity
import com.quasaro.wuchanlian.view.layout.MyNavigation
import com.quasaro.wuchanlian.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginActivity : MyActivity() {

    companion object {
        /**
         * With a fragment, the result goes to that fragment's onActivityResult instead of the
         * activity's. requestCode is passed through unchanged.
         */
        fun onStart(activity: Activity, fragment: Fragment?, requestCode: Int) {
            val intent = Intent(activity, LoginActivity::class.java)
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    @JvmField
    val mModel = LoginModel()

    //true 密码登录，false 验证码登录
    private var mIsPasswordLogin = true

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onInit() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("登录")
        findViewById<EditText>(R.id.act_login_edt_phone).setText(CacheShared.INSTANCE.getLoginPhoneAccount())
        findViewById<CheckBox>(R.id.act_login_cb_agreement).isChecked = CacheShared.INSTANCE.getLoginPrivacyAgreement()
        // Always opens in password mode, whatever mode was used last time.
        onChangeLoginType(true)
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_login_tv_change_type).setOnClickListener {
            onChangeLoginType(!mIsPasswordLogin)
        }
        // Saves every change immediately, so the next onInit restores the last choice.
        findViewById<CheckBox>(R.id.act_login_cb_agreement).setOnCheckedChangeListener { _, isChecked ->
            CacheShared.INSTANCE.saveLoginPrivacyAgreement(isChecked)
        }
        findViewById<TextView>(R.id.act_login_tv_agreement).setOnClickListener {
            WebActivity.Companion.onStart(this, "隐私协议", "https://www.trade-platform.example/zc.html")
        }
        findViewById<TextView>(R.id.act_login_tv_get_code).setOnClickListener {
            // Needs only a phone, not the agreement. A blank phone ends the click after getPhone's
            // prompt.
            val phone = getPhone() ?: return@setOnClickListener
            PublicModel.getSmsVerificationCode(this, EnumClass.VerifyType.LOGIN, phone)
        }
        findViewById<MaterialButton>(R.id.act_login_btn_login).setOnClickListener {
            // The agreement is checked before the phone, so when both are missing only the
            // agreement prompt shows.
            if (!isAgree()) return@setOnClickListener
            val phone = getPhone() ?: return@setOnClickListener
            if (mIsPasswordLogin) {
                val password = findViewById<EditText>(R.id.act_login_edt_password).text.toString()
                if (password.isBlank()) {
                    TitleDialog.show(this, message = "请输入密码")
                    return@setOnClickListener
                }
                mModel.passwordLogin(this, phone, password, LoginUserInfoAction(this) as () -> Unit)
            } else {
                val code = findViewById<EditText>(R.id.act_login_edt_code).text.toString()
                if (code.isBlank()) {
                    TitleDialog.show(this, message = "请输入验证码")
                    return@setOnClickListener
                }
                mModel.verificationCodeLogin(this, phone, code, LoginUserInfoRetryAction(this) as () -> Unit)
            }
        }
        findViewById<TextView>(R.id.act_login_tv_wx).setOnClickListener {
            if (!isAgree()) return@setOnClickListener
            // The answer comes back through WXEntryActivity, so the callback is set before the request.
            WXEntryActivity.mWxLoginCallBack = OtherLoginCallback(this) as (String, String) -> Unit
            val req = SendAuth.Req()
            // scope requests user info. state is the package name plus a suffix, and WeChat hands
            // it back unchanged in its response.
            req.scope = "snsapi_userinfo"
            req.state = packageName + "_weixin"
            // Without WeChat on the phone the request is not sent, and nothing would answer.
            if (!WxConfig.api.sendReq(req)) TitleDialog.show(this, message = "授权失败")
        }
        findViewById<TextView>(R.id.act_login_tv_zfb).setOnClickListener {
            if (!isAgree()) return@setOnClickListener
            PublicModel.getZfbData(this, AlipayAuthCallback(this) as (String) -> Unit)
        }
        findViewById<TextView>(R.id.act_login_tv_register).setOnClickListener {
            // Blank thirdKey and unionId mean plain registration. Request code 0 lets
            // onActivityResult pick up the result.
            RegisterActivity.onStart(this, "", "", 0)
        }
        findViewById<TextView>(R.id.act_login_tv_forget_password).setOnClickListener {
            // Passes whatever phone is typed, possibly blank, to the reset screen, where it stays
            // editable.
            UpdateLoginPasswordActivity.onStart(this, false, findViewById<EditText>(R.id.act_login_edt_phone).text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 0 is RegisterActivity (new account or bound phone); its token is already cached.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Any other request code, or a cancelled result, is ignored.
            mModel.getLoginUserInfo(this)
        }
    }

    private fun onChangeLoginType(isPassword: Boolean) {
        mIsPasswordLogin = isPassword
        // Exactly one of the password field and the code layout is visible, and GONE also removes
        // the hidden one from the layout.
        findViewById<View>(R.id.act_login_edt_password).visibility = if (isPassword) View.VISIBLE else View.GONE
        findViewById<View>(R.id.act_login_layout_code).visibility = if (isPassword) View.GONE else View.VISIBLE
        // The label names the other mode, the one a tap switches to.
        findViewById<TextView>(R.id.act_login_tv_change_type).text = if (isPassword) "验证码登录" else "密码登录"
    }

    /**
     * Returns the text as typed, untrimmed. A whitespace-only entry such as "  " counts as blank,
     * shows the prompt and yields null.
     */
    private fun getPhone(): String? {
        val phone = findViewById<EditText>(R.id.act_login_edt_phone).text.toString()
        if (phone.isBlank()) {
            TitleDialog.show(this, message = "请输入手机号")
            return null
        }
        return phone
    }

    /**
     * Returns false after showing the prompt, so callers only need to return.
     */
    private fun isAgree(): Boolean {
        if (!findViewById<CheckBox>(R.id.act_login_cb_agreement).isChecked) {
            TitleDialog.show(this, message = "请阅读并同意隐私协议")
            return false
        }
        return true
    }
}
