/*
 * Lists, unshelves and deletes the goods a shop has published, through the goodPublish endpoints.
 * getShopGoodsList asks for one page at a time and passes data.list to
 * MyPublicFun.INSTANCE.onJieXiShangPinList, which does the parsing. The unshelve call puts the
 * goods id in the URL path. The delete call sends the id in a JSON array body instead.
 * getShopGoodsInfo sends the id both in the path and in the body.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import common.json.util.JsonHelper
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.tools.MyPublicFun
import org.xutils.http.HttpMethod

class ShopGoodsModel : BaseModel() {

    //获取店铺发布的商品信息列表
    fun getShopGoodsList(activity: Activity, mPage: Int, shopId: Int, showInShelve: Int, callBack: (List<GoodsData>) -> Unit, callBackFinish: () -> Unit) {
        val params = HashMap<String, Any>()
        params["page"] = mPage
        // The page size is fixed at 10, so each step of mPage covers the next ten items.
        params["limit"] = 10
        params["martId"] = shopId
        // showInShelve is passed through unchanged as the shelf-state filter.
        params["showInShelve"] = showInShelve
        // callBackFinish runs whatever the request outcome, so loading indicators can be reset.
        requestNetworkBody(activity, "goodPublish/page", params, HttpMethod.POST, callBack = { json, msg ->
            val data = JsonHelper.getJsonObject(json, "data")
            val listJson = JsonHelper.getJsonArray(data, "list")
            callBack(MyPublicFun.INSTANCE.onJieXiShangPinList(listJson))
        }, callBackFinish = callBackFinish)
    }

    //下架
    fun onShopGoodsDown(activity: Activity, goodsId: Int, callBack: (String) -> Unit) {
        // The map is empty because the goods id travels in the path.
        val params = HashMap<String, Any>()
        requestNetworkBody(activity, "goodPublish/unShelve/$goodsId", params, HttpMethod.POST, callBack = { json, msg ->
            callBack(msg)
        })
    }

    //删除已发布的商品信息
    fun onShopGoodsDelete(activity: Activity, goodsId: Int, callBack: (String) -> Unit) {
        // The id goes out as a one-element JSON array, for example [42] for id 42.
        requestNetworkBody(activity, "goodPublish/delete", arrayListOf(goodsId), HttpMethod.POST, callBack = { json, msg ->
            callBack(msg)
        }, isJsonBody = true)
    }

    //编辑提交前，获取商品组装数据以及结构
    fun getShopGoodsInfo(activity: Activity, goodsId: Int, callBack: (String) -> Unit){
        val list = arrayListOf(goodsId)
        requestNetworkBody(activity, "goodPublish/info/$goodsId", list, HttpMethod.POST, callBack = { json, msg ->

        }, isJsonBody = true)
    }

}
