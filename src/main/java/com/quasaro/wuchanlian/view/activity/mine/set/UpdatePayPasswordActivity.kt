/*
 * Changes the pay password. onInit stores the logged-in user's phone in mPhone and shows it
 * read-only in a TextView. The code button requests an SMS code for mPhone. The OK button requires
 * a non-blank code and a six-character password before UpdatePayPasswordModel sends the password
 * and code with PayPasswordUpdatedCallback.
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
import com.quasaro.wuchanlian.model.UpdatePayPasswordModel
import com.quasaro.wuchanlian.view.layout.MyNavigation

/**
 * The code goes to the logged-in user's phone; the server checks it against that phone.
 */
class UpdatePayPasswordActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, UpdatePayPasswordActivity::class.java))
        }
    }

    private val mModel = UpdatePayPasswordModel()
    /**
     * Set only in onInit. It stays empty when no user is logged in, and the code request then goes
     * out with that empty phone.
     */
    private var mPhone = ""

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_update_pay_password
    }

    override fun onInit() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("修改支付密码")
        mPhone = MyApplication.instance.mPublicData.mLoginUserData?.phone ?: ""
        findViewById<TextView>(R.id.act_update_pay_password_tv_phone).text = mPhone
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_update_pay_password_tv_get_code).setOnClickListener {
            PublicModel.getSmsVerificationCode(this, EnumClass.VerifyType.LOGIN, mPhone)
        }
        findViewById<MaterialButton>(R.id.act_update_pay_password_btn_ok).setOnClickListener {
            val code = findViewById<EditText>(R.id.act_update_pay_password_edt_code).text.toString()
            val password = findViewById<EditText>(R.id.act_update_pay_password_edt_password).text.toString()
            // Checks run in order, so with code blank and password "12345" only the code prompt
            // appears.
            when {
                code.isBlank() -> TitleDialog.show(this, message = "请输入验证码")
                // The pay password is six digits, like the pay-password dialog's six boxes.
                password.length != 6 -> TitleDialog.show(this, message = "请输入6位数字支付密码")
                else -> mModel.onUpdatePayPassword(this, password, code, PayPasswordUpdatedCallback(this) as (String) -> Unit)
            }
        }
    }
}
