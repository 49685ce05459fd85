/*
 * Each reply intent, whether it comes at creation or to a running instance, goes to the shared
 * WxConfig.api, which calls onReq or onResp here. Only a successful SendAuth response goes
 * further: WxEntryModel exchanges its code for the union and open ids, which reach whatever
 * callback the companion holds when that exchange reports back.
 */
package com.quasaro.wuchanlian.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.config.WxConfig
import com.quasaro.wuchanlian.model.WxEntryModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat answers sign-in and share requests here; a granted sign-in goes on to mWxLoginCallBack.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        var mWxLoginCallBack: ((unionId: String, openId: String) -> Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxConfig.api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WxConfig.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxEntryModel().getTokenAndOpenId(resp.code) { unionId, openId ->
                mWxLoginCallBack?.invoke(unionId, openId)
            }
        }
        // finish is called for each reply, granted or not, so the activity closes after every
        // response.
        finish()
    }
}
