/*
 * Application subclass that runs once at process start. It publishes itself through instance,
 * creates the location helper, initialises MyBuglyMag, registers with WeChat and reloads the
 * cached logged-in user from CacheShared into mPublicData. Screens read that field as the current
 * user.
 */
package com.quasaro.wuchanlian.base

import app.base.BaseApplication
import app.core.config.WxConfig
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.LoginUserData
import com.quasaro.wuchanlian.tools.MyBuglyMag
import com.quasaro.wuchanlian.tools.MyLocation
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MyApplication : BaseApplication() {

    companion object {
        /**
         * Reading it before onCreate assigns it throws, because a lateinit property has no value
         * until then.
         */
        lateinit var instance: MyApplication
    }

    //定位
    lateinit var mMyLocation: MyLocation

    //全局数据
    val mPublicData = PublicData()

    override fun onCreate() {
        super.onCreate()
        instance = this
        mMyLocation = MyLocation(this)
        MyBuglyMag.INSTANCE.onInit(this)
        //注册微信
        WxConfig.api = WXAPIFactory.createWXAPI(this, WxConfig.appId, true)
        WxConfig.api.registerApp(WxConfig.appId)
        //恢复已登录的用户
        mPublicData.mLoginUserData = CacheShared.INSTANCE.getUserInfoFromSharedCache()
    }

    class PublicData {
        var mLoginUserData: LoginUserData? = null
    }
}
