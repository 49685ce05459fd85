package app.core.config

import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * WeChat settings and the one API object, which the application creates and registers at start.
 * The app id and secret of the WeChat open platform are not part of the source and stay empty.
 */
object WxConfig {
    val appId: String = ""
    val appSecret: String = ""
    /**
     * Reading api before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var api: IWXAPI
}
