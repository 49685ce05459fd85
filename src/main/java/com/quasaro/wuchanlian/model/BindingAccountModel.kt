/*
 * Links and unlinks the logged-in user's WeChat and zfb identifiers through POST requests made
 * with requestNetworkBody, and holds the one-entry option list a screen shows for the WeChat row.
 * Each request callback first writes the new values into the in-memory login user and then into
 * the cached user info. Only after that does it call the caller's callback with the message, so
 * the caller is notified after both copies are updated.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.PayData
import org.xutils.http.HttpMethod

class BindingAccountModel : BaseModel() {
    // The action label depends on whether the WeChat account is already linked
    val mAryPay= arrayOf(
        PayData(
            R.mipmap.ic_weixin,"微信",
            if(MyApplication.instance.mPublicData.mLoginUserData!!.openIdApp.isNotBlank()) "解除授权" else "关联账户",
            false)
    )

    fun onWxBinding(
        activity: Activity,
        unionId:String,
        openId:String,
        callBack:(msg:String)->Unit){
        val param=HashMap<String,Any>()
        param["unionid"]=unionId
        param["openidApp"]=openId
        // The cached copy is read, changed and written back; if no cached user exists nothing is
        // saved, and only the in-memory user changes.
        requestNetworkBody(activity,"user/wx/bind",param, HttpMethod.POST,callBack = { json, msg->
            MyApplication.instance.mPublicData.mLoginUserData?.apply {
                this.unionId=unionId
                this.openIdApp=openId
            }
            CacheShared.INSTANCE.getUserInfoFromSharedCache()?.apply { this.unionId=unionId
            this.openIdApp=openId}?.let {
                CacheShared.INSTANCE.saveUserInfoToSharedCache(it)

            }
            callBack(msg)
        })
    }
    fun onWxUnBinding(
        activity: Activity,
        callBack:(msg:String)->Unit){
        // Unbinding sends an empty body and clears both ids to empty strings, which the isNotBlank
        // check on openIdApp treats as not linked.
        requestNetworkBody(activity,"user/wx/unbind",HashMap<String,Any>(),
            HttpMethod.POST,callBack = { json, msg->
                MyApplication.instance.mPublicData.mLoginUserData?.apply {
                    this.unionId=""
                    this.openIdApp=""
                }
                CacheShared.INSTANCE.getUserInfoFromSharedCache()?.apply { this.unionId=""
                    this.openIdApp=""}?.let{
                    CacheShared.INSTANCE.saveUserInfoToSharedCache(it)
                }
                callBack(msg)
            })
    }
    /**
     * The zfb pair follows the WeChat pair but sets the single field zfb instead of unionId and
     * openIdApp.
     */
    fun onZfbBinding(
        activity: Activity,
        userId:String,
        callBack:(msg:String)->Unit){
        val param=HashMap<String,Any>()
        param["zfb"]=userId
        requestNetworkBody(activity,"user/zfb/bind",param, HttpMethod.POST,callBack = { json, msg->
            MyApplication.instance.mPublicData.mLoginUserData?.apply {
              zfb=userId
            }
            CacheShared.INSTANCE.getUserInfoFromSharedCache()?.apply { zfb=userId}?.let { CacheShared.INSTANCE.saveUserInfoToSharedCache(it)}
            callBack(msg)
        })
    }
    fun onZfbunBinding(
        activity:Activity,
        callBack:(msg:String)->Unit){
        requestNetworkBody(activity,"user/zfb/unbind",HashMap<String,Any>(),
            HttpMethod.POST,callBack = { json, msg->
                MyApplication.instance.mPublicData.mLoginUserData?.apply {
                    zfb=""
                }
                CacheShared.INSTANCE.getUserInfoFromSharedCache()?.apply { zfb=""}?.let{CacheShared.INSTANCE.saveUserInfoToSharedCache(it)}
                callBack(msg)
            })
    }


}
