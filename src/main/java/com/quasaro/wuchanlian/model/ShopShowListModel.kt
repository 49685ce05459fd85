/*
 * Lists a category's shops one page at a time by handing the call on to
 * NetworkPackage.getShopByClassificationIdList.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.network.NetworkPackage

class ShopShowListModel: BaseModel() {

    //获取shop 列表目录
    fun getShopByClassificationIdList(activity: Activity,
                                      page:Int,
                                      categoryId:Int,
                                      callBack:(ArrayList<ShopData>) -> Unit,
                                      callBackFinish:(()->Unit)? = null){
        // The result list is passed on as it arrives, and callBackFinish is forwarded even when it
        // is null.
        NetworkPackage.getShopByClassificationIdList(activity,page,categoryId,{list->
            callBack(list)
        },callBackFinish)
    }
}
