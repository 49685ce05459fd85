/*
 * Submits the real name, ID number and two ID image URLs for verification. On success it writes
 * the name into both the in-memory login user and the cached user info, then passes the server's
 * message to the caller.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.data.CacheShared
import org.xutils.http.HttpMethod
import java.util.HashMap

class RealNameAuthenticationModel : BaseModel() {
    //实名认证接口
    fun onRealNameAuthentication(activity: Activity, name:String,
                                 idCard:String,url1:String,url2:String,callBack:(message:String)->Unit){
        val params = HashMap<String, Any>()
        params["realName"] = name //真实姓名
        params["idCard"] = idCard //身份证号
        params["idCardFrontImg"] = url1  //身份证正面
        params["idCardBackImg"] = url2 //身份证反面
        // The two URL arguments are sent as given. Uploading the ID images is not done here.
        requestNetworkBody(activity, "user/realNameAuth", params, HttpMethod.POST, { _, message ->
            MyApplication.instance.mPublicData.mLoginUserData?.realName = name
            // The cached copy is updated as well as the in-memory user, so the real name is also
            // present wherever user info is read from the cache.
            val userInfo = CacheShared.INSTANCE.getUserInfoFromSharedCache()
            userInfo?.realName = name
            // The cache is saved only when a cached user already exists. Otherwise nothing is
            // written.
            userInfo?.let { CacheShared.INSTANCE.saveUserInfoToSharedCache(it) }

            callBack(message)
        })
    }

}
