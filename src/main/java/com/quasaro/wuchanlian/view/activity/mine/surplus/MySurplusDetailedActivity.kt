/*
 * Shows a paged list of surplus detail records filtered by a type tab ("" for all, "1", "2"),
 * loaded through MySurplusModel and shown by AdpSurplusDetailed. onInit attaches the adapter and
 * selects the all tab, which starts the first load. Tab clicks, pull-to-refresh and load-more all
 * go through getSurplusDetailedList with a mode code. mIndex, mList and mType are shared between
 * those paths and the model callbacks, which read and update them.
 */
package com.quasaro.wuchanlian.view.activity.mine.surplus

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.SurplusDetailedData
import com.quasaro.wuchanlian.model.MySurplusModel
import com.quasaro.wuchanlian.view.adapter.AdpSurplusDetailed

/**
 * 明细页
 */
class MySurplusDetailedActivity : MyActivity(){


    private val mModel = MySurplusModel()
    /**
     * Starts at "-1", which matches no tab, so the onChoiceType("") call in onInit passes its
     * early return and does the first load.
     */
    private var mType = "-1"

    /**
     * Next page to request, counted from 1; modes 0 and 1 reset it to 1.
     */
    var mIndex = 1
    val mList = ArrayList<SurplusDetailedData>()
    val mAdapter = AdpSurplusDetailed(this, R.layout.list_surplus_detailed_item)

    override fun onSetClick() {

        findViewById<TextView>(R.id.act_my_surplus_detailed_tv_all).setOnClickListener {
            onChoiceType("")
        }
        findViewById<TextView>(R.id.act_my_surplus_detailed_tv_out).setOnClickListener {
            onChoiceType("1")
        }
        findViewById<TextView>(R.id.act_my_surplus_detailed_tv_in).setOnClickListener {
            onChoiceType("2")
        }

        findViewById<BaseRefreshLayout>(R.id.act_my_surplus_detailed_refresh_layout).run {
            onRefresh = {
                getSurplusDetailedList(1)
            }
            onLoad = {
                getSurplusDetailedList(2)
            }
        }

    }

    /**
     * refresh is a mode. 0 (tab switch) clears the list and adapter at once. 1 (pull-to-refresh)
     * restarts at page 1 but keeps the old rows on screen until the callback replaces them. 2
     * (load more) keeps mIndex and appends. Any other value behaves like 2.
     */
    private fun getSurplusDetailedList(refresh: Int){
        when(refresh){
            0 -> {
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList)
            }
            1 -> {
                mIndex = 1
            }
        }
        // mIndex only advances when a page arrives, so a failed load retries the same page next
        // time. Example: after pages 1 and 2 load, mIndex is 3. A page of a tab the user has left
        // meanwhile is dropped.
        val type = mType
        // callBackFinish is separate from callBack. It stops the refresh layout's indicator and
        // shows the empty view based on whatever mList holds, including when a stale page was
        // dropped.
        mModel.getSurplusDetailedList(this, mIndex, type,
                callBack = {
                    if (type != mType) return@getSurplusDetailedList
                    if (refresh == 1) mList.clear()
                    mList.addAll(it)
                    mAdapter.setDataAndUpDate(mList)
                    mIndex += 1
                },
                callBackFinish = {
                    findViewById<BaseRefreshLayout>(R.id.act_my_surplus_detailed_refresh_layout)
                            .finish()
                    showNoDataView(mList.isEmpty())
                }
        )
    }



    private fun onChoiceType(type : String){
        // Tapping the active tab again does nothing, so there is neither a reload nor a recolor.
        if(type==mType)return
        mType = type
        // All three tabs are reset to the title color first, and then only the chosen one gets
        // main_color.
        findViewById<TextView>(R.id.act_my_surplus_detailed_tv_all).setTextColor(ContextCompat.getColor(this,R.color.tv_title_color))
        findViewById<TextView>(R.id.act_my_surplus_detailed_tv_out).setTextColor(ContextCompat.getColor(this,R.color.tv_title_color))
        findViewById<TextView>(R.id.act_my_surplus_detailed_tv_in).setTextColor(ContextCompat.getColor(this,R.color.tv_title_color))
        when(type){
            "" ->    findViewById<TextView>(R.id.act_my_surplus_detailed_tv_all).setTextColor(ContextCompat.getColor(this,R.color.main_color))
            "1" -> findViewById<TextView>(R.id.act_my_surplus_detailed_tv_out).setTextColor(ContextCompat.getColor(this,R.color.main_color))
            "2" -> findViewById<TextView>(R.id.act_my_surplus_detailed_tv_in).setTextColor(ContextCompat.getColor(this,R.color.main_color))
        }
        // Mode 0 empties the list before the request, so the previous tab's rows disappear
        // immediately.
        getSurplusDetailedList(0)
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_my_surplus_detailed
    }

    override fun onInit() {
        // The empty view stays hidden until the first load finishes, because mList is empty before
        // any request.
        showNoDataView(false)
        findViewById<BaseRefreshLayout>(R.id.act_my_surplus_detailed_refresh_layout)
                .listView.run {
                    setSelector(R.color.transparent)
                    adapter = mAdapter
                }
        // This call both highlights the all tab and requests page 1. It relies on mAdapter being
        // attached just above.
        onChoiceType("")
    }


    companion object {

        /**
         * The activity reads no extras, so callers only need to pass an Activity.
         */
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, MySurplusDetailedActivity::class.java))
        }


    }

}
