package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.ShopData
import org.xutils.http.HttpMethod

class AddShopModel : BaseModel () {

    var mShopData = ShopData(0,0,0,"","","",1,"","",
        "","","",0,1,0,"","",
        "","000000","","","",0,"",
        "","",0,"","","","","",0f,""
    )

    fun onAddOrUpdateShop(activity: Activity, callBack:(String) -> Unit){
        // Sends mShopData as a JSON body (isJsonBody = true); only the server message reaches the
        // caller, and only when the response code is 0.
        requestNetworkBody(activity,"admart/apply",mShopData,HttpMethod.POST,{_,msg -> callBack(msg)}, isJsonBody =  true)
    }
}
