/*
 * Holds the receiving-address list in mList and keeps the adapter and the CacheShared copies in
 * step with it after each server call. getReceivingGoodsAddressList fills the list, first from
 * cache when asked and then from the network, whose result replaces it. Edit, delete and
 * set-default change mList at a given position only after their request succeeds, then push the
 * same list to the adapter and the cache. Positions index mList directly, so they must match the
 * adapter's current rows.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.data.JsonAnalysis
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData
import com.quasaro.wuchanlian.network.NetworkRequest
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressAddOrUpdateActivity
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressListActivity
import com.quasaro.wuchanlian.view.adapter.AdpReceivingGoodsAddress
import app.dialog.TitleDialog
import common.json.util.JsonHelper
import org.json.JSONArray
import org.json.JSONObject

class ReceivingGoodsAddressListModel{

    val mList: ArrayList<ReceivingGoodsAddressData> = ArrayList() //接收商品地址列表

    //跳转至收货地址添加或修改界面
    fun skipToReceivingGoodsAddressAddOrUpdate(
        activity: Activity,
        position: Int,
        adapter: AdpReceivingGoodsAddress,
        refreshLayout: BaseRefreshLayout
    ){
        // A position of 0 or more opens the screen on that existing entry; a negative position
        // opens it with null, for a new address.
        ReceivingGoodsAddressAddOrUpdateActivity.onStart(activity, if (position>= 0) mList[position] else null) {
            // A non-null result replaces the entry at position in place; a null result reloads the
            // whole list from the network, without showing the cache first.
            it?.also { d ->
                if (d.isDefault == 1) {   //1：默认地址
                    // Clears the flag on every entry before storing d, so at most one entry keeps
                    // isDefault 1.
                    mList.forEach { f -> f.isDefault = 0 }
                }
                mList[position] = d
                adapter.setDataAndUpDate(mList)
                CacheShared.INSTANCE.saveReceivingGoodsAddressListToSharedCache(mList)
            } ?: getReceivingGoodsAddressList(activity, false, adapter, refreshLayout)
        }
    }

    //删除收货地址数据
    fun deleteReceivingGoodsAddressData(activity: Activity, position: Int, adapter: AdpReceivingGoodsAddress){
        // The delete request is sent only when the user confirms the dialog.
        TitleDialog.show(activity, message = "确认删除地址", showCancel = true, onConfirm = {
            NetworkRequest.deleteReceivingGoodsAddress(activity, listOf(mList[position].id)) { _: JSONObject, _: String ->
                if (mList[position].isDefault == 1){   //1：默认地址
                    // The default check runs before removeAt, because after removal position
                    // points at a different entry or past the end.
                    CacheShared.INSTANCE.clearDefaultReceivingGoodsAddressData()
                }
                mList.removeAt(position)
                adapter.setDataAndUpDate(mList)
                CacheShared.INSTANCE.saveReceivingGoodsAddressListToSharedCache(mList)
            }
        })
    }

    //设置默认接收商品地址
    fun setDefaultReceivingGoodsAddress(
        activity: Activity,
        position: Int,
        adapter: AdpReceivingGoodsAddress
    ){
        // The id is read before the request and is sent as addressId even when it is null.
        val id: Int? = mList[position].id
        NetworkRequest.setDefaultReceivingGoodsAddress(activity, hashMapOf("addressId" to id)) { _: JSONObject, _: String ->
            mList.forEach { it.isDefault = 0 }
            mList[position].isDefault = 1
            adapter.setDataAndUpDate(mList)
            CacheShared.INSTANCE.saveDefaultReceivingGoodsAddressDataToSharedCache(mList[position])
            CacheShared.INSTANCE.saveReceivingGoodsAddressListToSharedCache(mList)
        }
    }

    //获取接收商品地址列表
    fun getReceivingGoodsAddressList(
        activity: Activity,
        isGetCache: Boolean,
        adapter: AdpReceivingGoodsAddress,
        refreshLayout: BaseRefreshLayout
    ){
        if (isGetCache) {
            // Cached data is shown at once, but the network request below still runs and replaces
            // it.
            val listData: List<ReceivingGoodsAddressData>? = CacheShared.INSTANCE.getReceivingGoodsAddressListFromSharedCache()
            if (listData != null) {
                mList.clear()
                mList.addAll(listData)
                adapter.setDataAndUpDate(mList)
            }
        }
        NetworkRequest.getReceivingGoodsAddressList(activity, null, { it: JSONObject, _: String ->
            val array: JSONArray = JsonHelper.getJsonArray(it, "data")
            mList.clear()
            // The cached default is cleared first, so if no server entry is marked default, none
            // stays cached.
            CacheShared.INSTANCE.clearDefaultReceivingGoodsAddressData()
            (0 until array.length()).forEach { p ->
                val data: ReceivingGoodsAddressData? = JsonAnalysis.INSTANCE.getReceivingGoodsAddressData(array.getJSONObject(p))
                // Entries that JsonAnalysis cannot parse into data are skipped, not added.
                if (data != null) {
                    if (data.isDefault == 1) { //1：默认地址
                        CacheShared.INSTANCE.saveDefaultReceivingGoodsAddressDataToSharedCache(data)
                    }
                    mList.add(data)
                }
            }
            adapter.setDataAndUpDate(mList)
            CacheShared.INSTANCE.saveReceivingGoodsAddressListToSharedCache(mList)
        }, {
            // This second lambda stops the refresh and shows the no-data view when mList is empty.
            // Its cast requires the caller to be a ReceivingGoodsAddressListActivity.
            refreshLayout.finish()
            (activity as ReceivingGoodsAddressListActivity).showNoDataView(mList.isEmpty())
        })
    }
}
