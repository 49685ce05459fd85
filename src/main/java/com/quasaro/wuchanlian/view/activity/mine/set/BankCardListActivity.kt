/*
 * Lists the user's bank cards in a pull-to-refresh list. Tapping the menu opens
 * BankCardAddOrUpdateActivity to add a card with code 0. Tapping a row opens it to edit that card
 * with code 1. getBankCardInfo is the only reload path: onInit, pull-to-refresh and a RESULT_OK
 * return for code 0 or 1 all call it.
 */
package com.quasaro.wuchanlian.view.activity.mine.set

import android.app.Activity
import android.content.Intent

import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.BankCardData
import com.quasaro.wuchanlian.model.BankCardModel
import com.quasaro.wuchanlian.view.adapter.AdpBankCard
import com.quasaro.wuchanlian.view.layout.MyNavigation

class BankCardListActivity : MyActivity() {
    private val mModel = BankCardModel()
    private val mAdapter = AdpBankCard(this, R.layout.list_bank_card_item)

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_bank_card_list
    }

    override fun onInit() {
        // The empty view stays hidden until the first load's callback decides whether any card
        // exists.
        showNoDataView(false)
        findViewById<BaseRefreshLayout>(R.id.act_bank_card_refresh_layout).apply {
            enableRefresh = true
            // Only pull-to-refresh is on; loading more is disabled because the full card list
            // comes from one request.
            enableLoad = false
            listView.setSelector(R.color.transparent)
            listView.adapter = mAdapter
        }
        getBankCardInfo()
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("新增") {
            BankCardAddOrUpdateActivity.Companion.onStart(this, null, 0)
        }
        findViewById<BaseRefreshLayout>(R.id.act_bank_card_refresh_layout).listView.setOnItemClickListener { parent, _, position, _ ->
            BankCardAddOrUpdateActivity.Companion.onStart(this, parent.getItemAtPosition(position) as BankCardData, 1)
        }
        findViewById<BaseRefreshLayout>(R.id.act_bank_card_refresh_layout).setCallbacks({
            getBankCardInfo()
        })
    }

    private fun getBankCardInfo() {
        mModel.getBankCard(this, {
            mAdapter.setDataAndUpDate(it)
        }, {
            // The second callback stops the refresh spinner and shows the empty view when the
            // adapter's list holds no cards.
            findViewById<BaseRefreshLayout>(R.id.act_bank_card_refresh_layout).finish()
            showNoDataView(mAdapter.mListT.isEmpty())
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only the add and edit codes trigger a reload, and only when the result is RESULT_OK,
            // so a cancelled edit leaves the list unchanged.
            if (requestCode == 0 || requestCode == 1) {
                getBankCardInfo()
            }
        }
    }

    companion object {
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, BankCardListActivity::class.java))
        }
    }
}
