/*
 * Shows the red packets a shop has sent, with a header logo and title read from the intent extras
 * that onStart sets. Pages come from shopSendRedPackageList, keyed by mIndex: a refresh resets to
 * page 1 and replaces mList on success, while a load appends. Every item is marked received = 1
 * before it reaches the adapter, and the adapter's tap callback here has an empty body.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.google.android.material.imageview.ShapeableImageView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.view.adapter.AdpRedEnvelopes

class RedPackageSendListActivity :MyActivity() {

    companion object{
        /**
         * Puts martId, title and logo into the intent as extras. onInit reads back title and logo,
         * falling back to an empty string when either is absent.
         */
        fun onStart(activity: Activity,martId:Int,title:String,logo:String){
            val intent = Intent(activity,RedPackageSendListActivity::class.java)
            intent.putExtra("martId",martId)
            intent.putExtra("title",title)
            intent.putExtra("logo",logo)
            activity.startActivity(intent)
        }
    }
    /**
     * Next page number. A refresh sets it to 1, and it is incremented after each successful page.
     */
    internal var mIndex = 1
    internal val mList = ArrayList<SendRedEnvelopesItemData>()
    internal val mAdapter = AdpRedEnvelopes(this,R.layout.list_red_envelopes_item){

    }

    override fun onInit() {
        showNoDataView(false)
        findViewById<ShapeableImageView>(R.id.act_red_package_send_img_logo).apply {
            org.xutils.x.image().bind(this,intent.getStringExtra("logo")?:"",
                ImageLoader.buildOptions(ImageView.ScaleType.CENTER_CROP, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage))
        }
        findViewById<TextView>(R.id.act_red_package_send_tv_title).apply {
            text = intent.getStringExtra("title")?:""
        }
        findViewById<BaseRefreshLayout>(R.id.act_red_package_send_lis_refresh_layout).apply {
            getListView().setSelector(R.color.transparent)
            listView.adapter = mAdapter
        }
        getDataList(true)
    }

    override fun onSetClick() {
        findViewById<BaseRefreshLayout>(R.id.act_red_package_send_lis_refresh_layout).apply {
            onRefresh = {
                getDataList(true)
            }
            onLoad = {
                getDataList(false)
            }
        }
    }

    /**
     * When true, the request starts from page 1 and the list is cleared only once the new page
     * arrives. When false, it requests page mIndex and appends the result.
     */
    private fun getDataList(isRefresh:Boolean){
        if (isRefresh){
            mIndex = 1
        }
        NetworkPackage.shopSendRedPackageList(this,mIndex,{
            if (isRefresh) {
                mList.clear()
            }
            // Sets received = 1 on every item before it joins mList, so the shared adapter
            // receives every row with received equal to 1.
            it.forEach {
                item ->
                item.received = 1
            }
            mList += it
            mAdapter.setDataAndUpDate(mList)
            mIndex++
        },{
            // Stops the refresh/load spinner and shows the empty view when mList is empty.
            findViewById<BaseRefreshLayout>(R.id.act_red_package_send_lis_refresh_layout).finish()
            showNoDataView(mList.isEmpty())
        })
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_red_package_send_list
    }
}
