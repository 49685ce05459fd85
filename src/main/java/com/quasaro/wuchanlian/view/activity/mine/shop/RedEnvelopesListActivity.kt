/*
 * Lists red envelopes the user can claim, across three tabs (the tv_shop, tv_pingtai and tv_birth
 * labels), and sends each tab's type code with every page request. A tab click restyles all three
 * labels, sets mtype and reloads with mode 0; pull-down refresh and pull-up load call getListData
 * with modes 1 and 2. mIndex, mList and mAdapter are shared state: each successful page is
 * appended to mList and advances mIndex, and the adapter's tap callback claims an envelope through
 * mModel and drops it from mList. onInit attaches the adapter, then makes the first load.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import app.dialog.TitleDialog
import app.util.DrawableHelper
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData
import com.quasaro.wuchanlian.model.RedEnvelopesMagModel
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.view.adapter.AdpRedEnvelopes

/**
 * 红包列表
 */
class RedEnvelopesListActivity :MyActivity() {

    companion object{
        fun onStart(activity: Activity){
            val intent = Intent(activity,RedEnvelopesListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private val  mModel = RedEnvelopesMagModel()
    /**
     * Type code sent with each list request: 1 for the tv_shop tab, 3 for tv_pingtai and 2 for
     * tv_birth. It starts at 1, so the first load from onInit uses the tv_shop code.
     */
    private var mtype = 1

    override fun onSetClick() {
        // Each tab listener sets mtype, turns its own label green and the other two grey, swaps in
        // the matching select/normal icons, then reloads from page 1. mtype must be set before
        // getListData(0), because the request reads it.
        findViewById<TextView>(R.id.act_red_envelopes_list_tv_shop).setOnClickListener{
            mtype = 1
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_shop).setTextColor(Color.parseColor("#33B26C"))
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_pingtai).setTextColor(Color.parseColor("#3B3939"))
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_birth).setTextColor(Color.parseColor("#3B3939"))
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_shop),
                R.mipmap.red_package_shop_select, 1)
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_pingtai),
                R.mipmap.red_package_app_normal, 1)
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_birth),
                R.mipmap.red_package_birthday_normal, 1)
            getListData(0)
        }
        findViewById<TextView>(R.id.act_red_envelopes_list_tv_pingtai).setOnClickListener{
            mtype = 3
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_shop).setTextColor(Color.parseColor("#3B3939"))
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_pingtai).setTextColor(Color.parseColor("#33B26C"))
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_birth).setTextColor(Color.parseColor("#3B3939"))
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_shop),
                R.mipmap.red_package_shop_normal, 1)
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_pingtai),
                R.mipmap.red_package_app_select, 1)
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_birth),
                R.mipmap.red_package_birthday_normal, 1)
            getListData(0)
        }
        findViewById<TextView>(R.id.act_red_envelopes_list_tv_birth).setOnClickListener{
            mtype = 2
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_shop).setTextColor(Color.parseColor("#3B3939"))
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_pingtai).setTextColor(Color.parseColor("#3B3939"))
            findViewById<TextView>(R.id.act_red_envelopes_list_tv_birth).setTextColor(Color.parseColor("#33B26C"))
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_shop),
                R.mipmap.red_package_shop_normal, 1)
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_pingtai),
                R.mipmap.red_package_app_normal, 1)
            DrawableHelper.setCompoundDrawable(this,
                findViewById(R.id.act_red_envelopes_list_tv_birth),
                R.mipmap.red_package_birthday_select, 1)
            getListData(0)
        }

        // Pull-down reloads page 1 and replaces the list when it succeeds (mode 1). Pull-up
        // requests whatever page mIndex points to and appends the result (mode 2).
        findViewById<BaseRefreshLayout>(R.id.act_red_envelopes_refresh_layout).apply {
            onRefresh = {
                getListData(1)
            }
            onLoad = {
                getListData(2)
            }
        }
    }

    /**
     * Next page to request. Only the success callback increments it, so after page 1 loads it
     * holds 2, and the next load-more asks for page 2.
     */
    internal var mIndex = 1
    /**
     * Items gathered across pages for the current tab. The tap handler removes claimed items from
     * it, and the empty-view check reads its size.
     */
    internal val mList = ArrayList<SendRedEnvelopesItemData>()
    internal val mAdapter = AdpRedEnvelopes(this,R.layout.list_red_envelopes_item){
        // it is the row's position at tap time; on success that envelope is removed locally instead
        // of reloading, so page numbering is not reset.
        val item = mList[it]
        // The removal uses the item object captured at tap time rather than the index, so it still
        // removes the right row if mList has changed in the meantime.
        mModel.onGetRedEnvelopes(this,item.id){
            amount ->
            mList.remove(item)
            onUpdateView()
            TitleDialog.show(this, message = "恭喜你，领取 "+amount+"元 红包")
        }

    }
    /**
     * 1刷新，2加载
     */
    private fun getListData(mode:Int){
        // mode 0 is a tab switch or first load: it resets to page 1 and clears the list at once, so
        // the old tab's items never show while the new request runs.
        when(mode){
            0 ->{
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList)
            }
            1 ->{
                mIndex = 1
            }
            2 ->{

            }
        }
        // Mode 1 clears the list only inside the success callback, so the old rows stay visible
        // until the new page arrives; mode 2 never clears. Example: after page 1 returns 10 rows,
        // a load-more appends page 2's 10 rows for a total of 20, and mIndex moves to 3.
        NetworkPackage.getRedPackageList(this,mIndex,mtype,{
            if (mode == 1) {
                mList.clear()
            }
            mList += it
            mAdapter.setDataAndUpDate(mList)
            mIndex++
        },{
            // The second callback stops the refresh/load spinner and shows the empty view when
            // mList holds nothing, for example after switching to a tab that has no envelopes.
            findViewById<BaseRefreshLayout>(R.id.act_red_envelopes_refresh_layout).finish()
            showNoDataView(mList.isEmpty())
        })
    }

    /**
     * Redraws the adapter from mList; the claim callback calls it after removing an item.
     */
    internal fun onUpdateView(){
        mAdapter.setDataAndUpDate(mList)
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_red_envelopes_list
    }

    /**
     * Hides the empty view, makes the list selector transparent and attaches the adapter before
     * the first mode-0 load, which uses the starting mtype of 1.
     */
    override fun onInit() {
        showNoDataView(false)
        findViewById<BaseRefreshLayout>(R.id.act_red_envelopes_refresh_layout).apply {
            getListView().setSelector(R.color.transparent)
            listView.adapter = mAdapter
        }
        getListData(0)
    }
}
