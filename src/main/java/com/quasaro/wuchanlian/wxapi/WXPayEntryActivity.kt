/*
 * Like the sign-in entry, it passes each reply intent to WxConfig.api and closes itself in onResp.
 * Responses of a type other than payment are dropped, and a payment's errCode goes unchanged to
 * the callback held in the companion, if one is set at that moment.
 */
package com.quasaro.wuchanlian.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.config.WxConfig
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat answers a payment here; mPayCallBack gets its errCode (0 paid, -1 error, -2 cancelled).
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        var mPayCallBack: ((Int) -> Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxConfig.api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent would still return the first reply.
        setIntent(intent)
        WxConfig.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            mPayCallBack?.invoke(resp.errCode)
        }
        finish()
    }
}
