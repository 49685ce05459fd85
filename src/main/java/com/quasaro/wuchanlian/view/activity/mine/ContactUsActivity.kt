/*
 * Static screen launched by onStart. onInit only sets the navigation title, everything else shown
 * comes from activity_contact_us, and no click handlers are registered.
 */
package com.quasaro.wuchanlian.view.activity.mine

import android.app.Activity
import android.content.Intent
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.view.layout.MyNavigation

class ContactUsActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, ContactUsActivity::class.java))
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    override fun onInit() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("联系我们")
    }

    override fun onSetClick() {
    }
}
