/*
 * Shows the tracking details of one shipment. onStart puts the express number into the intent, and
 * onInit binds the adapter to the list view and asks LogisticsModel for the data. The model's
 * callback then fills three things: the navigation title from the numeric status, the number text
 * view and the adapter rows. The adapter is built when the field is initialised, with this
 * activity as its context, so it exists before any callback can reach it.
 */
package com.quasaro.wuchanlian.view.activity.mine.order

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView

import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.model.LogisticsModel
import com.quasaro.wuchanlian.view.adapter.AdpLogistics
import com.quasaro.wuchanlian.view.layout.MyNavigation

class LogisticsActivity : MyActivity() {

    private val mModel = LogisticsModel()
    /**
     * Each row of the logistics list is inflated from list_logistics_item.
     */
    private val mAdapter = AdpLogistics(this, R.layout.list_logistics_item)

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_logistics
    }

    override fun onInit() {
        // The adapter is attached before the request starts, so the callback only has to hand over
        // the rows.
        findViewById<ListView>(R.id.act_logistics_list_view).adapter = mAdapter
        getLogisticsList()
    }

    override fun onSetClick() {

    }

    private fun getLogisticsList() {
        // A missing extra becomes an empty string instead of null, so the model always receives a
        // non-null number.
        mModel.getLogisticsList(this, intent.getStringExtra("expressNumber") ?: "") { number, status, logisticsList ->
            onSetTitle(status)
            findViewById<TextView>(R.id.act_logistics_tv_number).text = number
            mAdapter.setDataAndUpDate(logisticsList)
        }
    }

    private fun onSetTitle(status: Int) {
        // Codes 8 and 9, negative values and anything above 12 all fall through to the last label.
        when (status) {
            0 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("在途")
            1 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("揽收")
            2 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("疑难")
            3 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("签收")
            4 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("退签")
            5 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("派件")
            6 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("退回")
            7 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("转单")
            10 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("待清关")
            11 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("清关中")
            12 -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("已清关")
            else -> findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("清关异常")
        }
    }

    companion object {
        /**
         * The caller's activity starts this screen and supplies the number under the same key that
         * getLogisticsList reads back.
         */
        fun onStart(activity: Activity, expressNumber: String) {
            val intent = Intent(activity, LogisticsActivity::class.java)
            intent.putExtra("expressNumber", expressNumber)
            activity.startActivity(intent)
        }
    }

}
