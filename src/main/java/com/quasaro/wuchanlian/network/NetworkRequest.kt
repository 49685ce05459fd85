/*
 * Maps backend endpoints onto one-line methods of a singleton. Each method forwards to the
 * inherited requestNetworkBody with a fixed relative path, the caller's params, an HTTP method and
 * the caller's callbacks. Callers pass the current Activity and a success callback that receives
 * the response JSONObject and a message, and some methods also accept a finish or failure callback
 * that is passed on by name. None of the methods returns a value, so results reach the caller only
 * through those callbacks. The object keeps no state of its own, and no method here depends on
 * another being called first.
 */
package com.quasaro.wuchanlian.network

import android.app.Activity
import org.json.JSONObject
import org.xutils.http.HttpMethod

/**
 * Singleton with no fields. The wrappers differ only in path, HTTP method and which named options
 * they set, and every option they leave out keeps the default declared on requestNetworkBody in
 * NetworkBase.
 */
object NetworkRequest : NetworkBase() {

    /**
     * 图片上传并返回url
     */
    fun uploadPic(activity: Activity, picPath: String, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The only call here that uses multiParams. params is null and the single file path is
        // wrapped in a one-element list under the key "file", so a path "a.jpg" is sent as
        // {"file": ["a.jpg"]}. The caller cannot supply a finish or failure callback.
        requestNetworkBody(activity, "api/oss/upload", null, HttpMethod.POST, callBackOk, multiParams = hashMapOf("file" to listOf(picPath)))
    }

    /**
     * 添加一个新的收货地址（登录）
     */
    fun addReceivingGoodsAddress(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // POST with every optional argument at its default; callBackOk is the caller's only hook,
        // since no finish callback is offered.
        requestNetworkBody(activity, "address/api/save", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 创建支付订单
     */
    fun createPayOrder(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // callBackFinish defaults to null in this signature and is forwarded by name, so a caller
        // that omits it passes null through to requestNetworkBody.
        requestNetworkBody(activity, "app/pay/makeOrder", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 通过id删除收货地址（登录）
     */
    fun deleteReceivingGoodsAddress(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The id list is sent as a JSON body.
        requestNetworkBody(activity, "address/api/delete", params, HttpMethod.POST, callBackOk, isJsonBody = true)
    }

    /**
     * 获取账户信息
     */
    fun getAccountInfo(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // params is typed Any? and forwarded unchanged, so it may be null; the method is POST and
        // all other options are left at their defaults.
        requestNetworkBody(activity, "user/account", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 获取余额信息
     */
    fun getBalanceInfo(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The only wrapper that sets isShowFailToast to false. Every other call leaves that flag
        // at the base default, so failure handling for this endpoint differs from the rest.
        requestNetworkBody(activity, "useraccountrecord/info/account", params, HttpMethod.POST, callBackOk, isShowFailToast = false)
    }

    /**
     * 获取精品店铺
     */
    fun getFeaturedShop(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Follows the list pattern used by most shop and home calls: POST, the caller's params,
        // and an optional finish callback forwarded by name.
        requestNetworkBody(activity, "admart/excellent/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取反馈意见列表
     */
    fun getFeedBackList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The list and count endpoints share the stackorder path prefix and differ only in the
        // last segment, page versus count.
        requestNetworkBody(activity, "stackorder/page", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取反馈意见记录列表
     */
    fun getFeedBackRecording(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // A separate stackorderrecord prefix, with the same POST and finish-callback handling as
        // the stackorder list call.
        requestNetworkBody(activity, "stackorderrecord/page", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取意见反馈数量统计
     */
    fun getFeedBackStatisticsNumber(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Same prefix as getFeedBackList, with count as the last segment; the arguments are
        // otherwise identical.
        requestNetworkBody(activity, "stackorder/count", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取商品基本信息
     */
    fun getGoodsBaseInfo(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Base info, detail and specifications come from three distinct paths with identical
        // arguments, and none of these three wrappers offers a finish callback.
        requestNetworkBody(activity, "good/detail/fetch", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 获取商品详情
     */
    fun getGoodsDetails(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The path differs from getGoodsBaseInfo only in its first segment, gooddetail versus
        // good.
        requestNetworkBody(activity, "gooddetail/detail/fetch", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 获取商品规格
     */
    fun getGoodsSpecifications(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The path is four segments deep; the caller's params are forwarded as they are, with POST
        // and default options.
        requestNetworkBody(activity, "goodspecprice/list/goodId/fetch", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 首页分类列表
     */
    fun getGoodsTypeList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Home-page channel list; the finish callback is optional and passed by name, null when
        // omitted.
        requestNetworkBody(activity, "channel/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 首页商品列表
     */
    fun getHomePageGoodsList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Same shape as the channel list call, but on the good/main/search path.
        requestNetworkBody(activity, "good/main/search", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取首页顶部广告列表
     */
    fun getHomeTopAdvertisementList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Advert list, with the same optional finish callback as the other home-page calls.
        requestNetworkBody(activity, "advertsdetail/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取登录用户信息
     */
    fun getLoginUserInfo(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // POST with no finish or failure callback; callBackOk is the caller's only hook.
        requestNetworkBody(activity, "user/info", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 获取我的邀请码
     */
    fun getMyInvitationCode(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Same shape as getLoginUserInfo, under the user/recommend path.
        requestNetworkBody(activity, "user/recommend/code", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 获取附近店铺
     */
    fun getNearByShop(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Shop list filtered on the server side under admart/near; the optional finish callback is
        // forwarded by name.
        requestNetworkBody(activity, "admart/near/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取收货地址列表（登录）
     */
    fun getReceivingGoodsAddressList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: () -> Unit) {
        // The only signature where callBackFinish is non-nullable and has no default, so every
        // caller must pass one.
        requestNetworkBody(activity, "address/api/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 红包列表
     */
    fun getRedPackageList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The path ends in page; the optional finish callback is forwarded as in the other list
        // calls.
        requestNetworkBody(activity, "redpackconfig/page", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 根据分类ID获取店铺
     */
    fun getShopByClassificationId(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // admart/page and admart/channel/list are two different endpoints that take the same
        // argument shape.
        requestNetworkBody(activity, "admart/page", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 根据分类ID获取店铺列表
     */
    fun getShopByClassificationIdList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The channel/list variant of the classification lookup; its arguments match
        // getShopByClassificationId.
        requestNetworkBody(activity, "admart/channel/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取商家分类列表
     */
    fun getShopClassificationList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The prefix here is admartchannel, one word, unlike the admart/channel path used just
        // above.
        requestNetworkBody(activity, "admartchannel/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 通过店铺ID获取店铺详情
     */
    fun getShopInfoByShopId(activity: Activity, shopId: Int, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // shopId is interpolated into the path and params is null, so shopId 42 produces
        // "admart/info/42" with no other arguments.
        requestNetworkBody(activity, "admart/info/${shopId}", null, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取店铺二级分类
     */
    fun getShopLevelTwoClassificationList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Second-level categories come from the admartcategory prefix; the arguments follow the
        // usual list pattern.
        requestNetworkBody(activity, "admartcategory/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取店铺列表
     */
    fun getShopList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Plain admart/list; the arguments are identical to the other shop list calls.
        requestNetworkBody(activity, "admart/list", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取短信验证码
     */
    fun getSmsVerificationCode(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFail: ((msg: String) -> Unit)? = null) {
        // The only wrapper that forwards callBackFail. It is passed by name and defaults to null
        // when the caller omits it.
        requestNetworkBody(activity, "login/sendCode", params, HttpMethod.POST, callBackOk, callBackFail = callBackFail)
    }

    /**
     * 获取支付宝信息
     */
    fun getZfbData(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The path starts with a ytg-pay segment, while zfbPay further down uses aliPay/order.
        requestNetworkBody(activity, "ytg-pay/pay/ali/auth", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 其他方式登录
     */
    fun otherLogin(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // POST with every optional argument at its default, so isJsonBody keeps the base default
        // here.
        requestNetworkBody(activity, "login/thirdLogin", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 通过密码登录
     */
    fun passwordLogin(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Password login sends its params as a JSON body; the other login calls here send a query.
        requestNetworkBody(activity, "login/sign", params, HttpMethod.POST, callBackOk, isJsonBody = true)
    }

    /**
     * 审核登录
     */
    fun reviewLogin(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // Login under the sys prefix, separate from the login/... paths, and this is the only
        // login wrapper with a finish callback.
        requestNetworkBody(activity, "sys/login", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 审核提现
     */
    fun reviewMoneyCommit(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // POST save of a withdrawal audit entry; the optional finish callback is forwarded by
        // name.
        requestNetworkBody(activity, "finance/withdrawalauditlog/save", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 审核提现列表
     */
    fun reviewMoneyList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // One of six wrappers here that use GET; the caller's params are still passed as the
        // params argument.
        requestNetworkBody(activity, "finance/withdrawalapply/page", params, HttpMethod.GET, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 向余额中转账
     */
    fun reviewMoneyTransfer(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The params go as a JSON body; callBackFinish lets the caller clean up after the transfer
        // whatever the result.
        requestNetworkBody(activity, "finance/withdrawalapply/transfer", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish, isJsonBody = true)
    }

    /**
     * 向余额中转账检查
     */
    fun reviewMoneyTransferCheck(activity: Activity, userId: Int, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The user id is placed in the path and params is null, so the check carries no other
        // arguments.
        requestNetworkBody(activity, "user/user/info/$userId", null, HttpMethod.GET, callBackOk, callBackFinish = callBackFinish, isJsonBody = true)
    }

    /**
     * 审核提交店铺
     */
    fun reviewShopCommit(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // POST save for shop audits, mirroring reviewMoneyCommit under the admart prefix.
        requestNetworkBody(activity, "admart/admartauditlog/save", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 审核店铺列表
     */
    fun reviewShopList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // GET, like reviewMoneyList; the path repeats admart as both its first and second segment.
        requestNetworkBody(activity, "admart/admart/page", params, HttpMethod.GET, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 设置默认的收货地址（登录）
     */
    fun setDefaultReceivingGoodsAddress(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // POST with defaults; no finish callback is offered.
        requestNetworkBody(activity, "address/api/default/update", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 店铺流水统计
     */
    fun shopMoneyStatistics(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The three stat calls all use GET and the stat prefix, and differ only in the middle
        // segment: turn, order or date.
        requestNetworkBody(activity, "stat/turn/count", params, HttpMethod.GET, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 店铺订单统计
     */
    fun shopOrderStatistics(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The order-count variant of the stat calls; its arguments are identical to
        // shopMoneyStatistics.
        requestNetworkBody(activity, "stat/order/count", params, HttpMethod.GET, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 获取店铺发送的红包列表
     */
    fun shopSendRedPackageList(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The path inserts myredpack before page, while getRedPackageList uses redpackconfig/page.
        requestNetworkBody(activity, "redpackconfig/myredpack/page", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 店铺今日统计
     */
    fun shopSumOfBusiness(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The date variant of the stat GET calls; the optional finish callback is forwarded by
        // name.
        requestNetworkBody(activity, "stat/date/count", params, HttpMethod.GET, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 修改登录密码（登录验证码）
     */
    fun updateLoginPassword(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Password change is a POST with defaults, under the user prefix rather than the login
        // prefix.
        requestNetworkBody(activity, "user/resetPass", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 修改登录用户生日（登录）
     */
    fun updateLoginUserDataBirth(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // The user profile setters share one shape: POST, the caller's params, and no finish
        // callback. Only the path selects which field changes.
        requestNetworkBody(activity, "user/setBirth", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 修改登录用户头像（登录）
     */
    fun updateLoginUserDataHeadPath(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Same shape as the other setters, on the setHeadPortrait path.
        requestNetworkBody(activity, "user/setHeadPortrait", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 修改登录用户昵称（登录）
     */
    fun updateLoginUserDataNickName(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Same shape as the other setters, on the setNickName path.
        requestNetworkBody(activity, "user/setNickName", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 修改登录用户姓名（登录）
     */
    fun updateLoginUserDataRealName(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Same shape as the other setters, on the setRealName path.
        requestNetworkBody(activity, "user/setRealName", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 修改登录用户性别（登录）
     */
    fun updateLoginUserDataSex(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Same shape as the other setters, on the setSex path.
        requestNetworkBody(activity, "user/setSex", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 短信验证码登录
     */
    fun verificationCodeLogin(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // Unlike passwordLogin, this call leaves isJsonBody at its default.
        requestNetworkBody(activity, "login/speedLogin", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 微信支付
     */
    fun wxPay(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // POST with defaults and no finish callback, unlike the balance payments below.
        requestNetworkBody(activity, "weixin/pay/appOrder", params, HttpMethod.POST, callBackOk)
    }

    /**
     * 余额支付
     */
    fun yEPay(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The balance payments share the app/pay prefix with createPayOrder and differ in the last
        // segment: apppay, redpackpay or qrpay.
        requestNetworkBody(activity, "app/pay/apppay", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 余额支付 红包
     */
    fun yESendRedPackage(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The redpackpay variant, with the same optional finish callback as yEPay.
        requestNetworkBody(activity, "app/pay/redpackpay", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 余额支付 转账
     */
    fun yETransfer(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit, callBackFinish: (() -> Unit)? = null) {
        // The qrpay variant; its arguments are identical to the other balance payments.
        requestNetworkBody(activity, "app/pay/qrpay", params, HttpMethod.POST, callBackOk, callBackFinish = callBackFinish)
    }

    /**
     * 支付宝支付
     */
    fun zfbPay(activity: Activity, params: Any?, callBackOk: (data: JSONObject, msg: String) -> Unit) {
        // POST with defaults and only a success callback, matching wxPay.
        requestNetworkBody(activity, "aliPay/order", params, HttpMethod.POST, callBackOk)
    }
}
