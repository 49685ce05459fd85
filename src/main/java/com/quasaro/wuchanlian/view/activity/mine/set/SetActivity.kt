/*
 * Settings screen that shows the model's fixed row list, with a logout button added as the list
 * footer. Tapping a row opens a sub-screen chosen by its position. Row 4 reacts only through its
 * switch, which the adapter reports to the model. The screen is always started for a result, from
 * a fragment when one is given and from the activity otherwise. Logout returns RESULT_OK with a
 * "flag" extra of 0.
 */
package com.quasaro.wuchanlian.view.activity.mine.set

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.model.SetModel
import com.quasaro.wuchanlian.view.adapter.AdpSet

class SetActivity : MyActivity() {
    companion object {
        fun onStart(activity: Activity, fragment: Fragment?, requestCode: Int) {
            // Launching through the fragment sends the result to that fragment's onActivityResult,
            // while the activity path sends it to the activity.
            if (fragment != null) {
                fragment.startActivityForResult(
                    Intent(
                        activity,
                        SetActivity::class.java
                    ), requestCode
                )
            } else {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        SetActivity::class.java
                    ), requestCode
                )
            }
        }
    }

    private val mModel = SetModel()
    /**
     * Position 4 is the row that the item-click handler skips, so that row works through its
     * switch, not a tap.
     */
    private val mAdapter = AdpSet(this, R.layout.list_set_item) { position, isChecked ->
        // Item 4 toggles the payment arrival voice announcement
        if (position == 4) {
            // The adapter reports the switch state untyped, and the cast throws ClassCastException
            // if anything other than a Boolean arrives.
            mModel.onUpdateDaoZhangYuYinBoBao(isChecked as Boolean)
        }
    }


    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun onInit() {
        findViewById<ListView>(R.id.act_set_list_view).adapter = mAdapter
        // The row order in the model's list is what the position numbers in the click handler
        // refer to.
        mAdapter.setDataAndUpDate(mModel.mList)

        findViewById<ListView>(R.id.act_set_list_view).addFooterView(
            layoutInflater.inflate(
                R.layout.layout_exit_btn,
                null
            ).apply {
                findViewById<MaterialButton>(R.id.layout_exit_btn_exit_login)
                    .setOnClickListener {
                        // The result is set only after the model's logout calls back, and finish
                        // then delivers flag 0 to whoever started this screen.
                        mModel.onLogout(this@SetActivity) {
                            setResult(
                                RESULT_OK,
                                Intent().apply {
                                    putExtra("flag", 0)
                                })
                            finish()
                        }
                    }
            }
        )
    }

    override fun onSetClick() {


        findViewById<ListView>(R.id.act_set_list_view).setOnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> ReceivingGoodsAddressListActivity.onStart(this)
                1 -> BindingAccountActivity.Companion.onStart(this)
                2 -> BankCardListActivity.onStart(this)
                3 -> UpdateLoginPasswordActivity.onStart(this, true, "")
                5 -> UpdatePayPasswordActivity.onStart(this)
                6 -> AboutMeActivity.Companion.onStart(this)
            }
        }
    }
}
