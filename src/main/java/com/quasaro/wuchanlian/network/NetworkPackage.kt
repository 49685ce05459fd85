/*
 * Wraps the app's server calls so that screens pass typed values and get typed results back. Each
 * method turns its arguments into the key names the server expects, and some add values read from
 * the shared application instance at call time: the current location, or the logged-in user's
 * userId. A few methods pass a bare id or null instead of a map, and createPayOrder parses its
 * reply inline rather than through a callback class. The object holds no state of its own, so
 * calls can be made in any order. Callers that omit errorCallBack get null, and some methods take
 * no error handler at all.
 */
package com.quasaro.wuchanlian.network

import android.app.Activity
import common.json.util.JsonHelper
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.dataclass.AdvertisementData
import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.dataclass.GoodsTypeData
import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.dataclass.ShopTypeData
import com.quasaro.wuchanlian.dataclass.ShopVolumeOfBusiness
import com.quasaro.wuchanlian.model.FeedBackModel
import com.quasaro.wuchanlian.model.ReviewShopModel

/**
 * Every method here builds a parameter map, calls the matching NetworkRequest method, and hands
 * the response to its parser (the *Callback classes), which calls callBack with
 * typed objects. Paged lists always ask for 10 items per page.
 */
object NetworkPackage {
    /** 获取首页商品列表 */
    fun getHomePageGoodsList(
        activity: Activity,
        callBack: (goodsList: ArrayList<GoodsData>) -> Unit,
        errorCallBack: (() -> Unit)? = null
    ) {
        // No paging or other filter is sent. isShow is always 1, so this one call returns the
        // whole list.
        val params: HashMap<String, Any?> = hashMapOf("isShow" to 1)
        NetworkRequest.getHomePageGoodsList(activity, params, HomePageGoodsListCallback(callBack), errorCallBack)
    }

    /** 获取首页顶部广告 */
    fun getHomePageTopAdvertisement(activity: Activity, advertsId: Int, callBack: (advertisementList: ArrayList<AdvertisementData>)-> Unit, errorCallBack: (() -> Unit)? = null) {
        // advertsId is sent unchanged, and it selects which advertisement slot is fetched.
        val params: HashMap<String, Any?> = hashMapOf("advertsId" to advertsId)
        NetworkRequest.getHomeTopAdvertisementList(activity, params, HomePageTopAdvertisementCallback(callBack), errorCallBack)
    }

    /** 创建支付订单 */
    fun createPayOrder(activity: Activity, martId: Int, amount: Float, callBack: (orderNo: String) -> Unit) {
        // amount is sent as a Float, with no rounding or range check done here.
        val params: HashMap<String, Any?> = hashMapOf(
            "martId" to martId,
            "amount" to amount
        )
        // Parsing is inline. It takes the "data" object from the reply and passes its "orderNo"
        // string to callBack. No error handler is passed, and this method offers none to its
        // caller.
        NetworkRequest.createPayOrder(activity, params, { json, msg ->
            val data = JsonHelper.getJSONObject(json, "data")
            callBack(JsonHelper.getString(data, "orderNo"))
        })
    }

    /** 获取精品商家 */
    fun getFeaturedShop(activity: Activity, page: Int, callBack: (featuredShopList: ArrayList<ShopData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Latitude and longitude are read from the shared location object when the call is made.
        // If that object has not been updated, whatever values it holds are sent.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10,
            "lat" to MyApplication.instance.mMyLocation.mLatitude,
            "lon" to MyApplication.instance.mMyLocation.mLongitude)
        NetworkRequest.getFeaturedShop(activity, params, FeaturedShopCallback(callBack), errorCallBack)
    }

    /** 获取反馈列表，status 为 4 时查询全部用户状态为 2 的反馈 */
    fun getFeedBackList(activity: Activity, page: Int, status: Int, callBack: (feedBackList: List<GongPaiAdpListData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Status 4 is never sent as itself; it is rewritten to 2. For example, status 1 sends
        // status=1 plus userId, while status 4 sends status=2 with no userId. The list is sorted
        // by create_time, with order fixed to 1.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10,
            "status" to if (status != 4) status else 2,
            "sidx" to "create_time",
            "order" to 1)
        // The block runs only when logged-in user data exists. With no logged-in user, no userId
        // is sent even when status is not 4.
        MyApplication.instance.mPublicData.mLoginUserData?.run {
            if (status != 4) {
                params["userId"] = userId
            }
        }
        // The parser gets the caller's status, not the rewritten one. Because of this, it can
        // still tell the status-4 query apart from an ordinary status-2 query.
        NetworkRequest.getFeedBackList(activity, params, FeedBackListCallback(callBack, status), errorCallBack)
    }

    /** 获取反馈记录 */
    fun getFeedBackRecording(activity: Activity, page: Int, callBack: (feedBackList: List<GongPaiAdpListData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Unlike getFeedBackList, this sends no status and no userId, only paging and the
        // create_time sort.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10,
            "sidx" to "create_time",
            "order" to 1
        )
        NetworkRequest.getFeedBackRecording(activity, params, FeedBackRecordingCallback(callBack), errorCallBack)
    }

    /** 获取反馈统计数量 */
    fun getFeedBackStatisticsNumber(activity: Activity, callBack: (countStatusList: List<FeedBackModel.CountStatus>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // The map starts empty and gets userId only when a user is logged in. Otherwise an empty
        // map is sent.
        val params: HashMap<String, Any?> = hashMapOf()
        MyApplication.instance.mPublicData.mLoginUserData?.run {
            params["userId"] = userId
        }
        NetworkRequest.getFeedBackStatisticsNumber(activity, params, FeedBackStatisticsNumberCallback(callBack), errorCallBack)
    }

    /** 获取商品类型列表 */
    fun getGoodsTypeList(activity: Activity, callBack: (typeList: ArrayList<GoodsTypeData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Null is passed instead of a map, so the request carries no parameters.
        NetworkRequest.getGoodsTypeList(activity, null, GoodsTypeListCallback(callBack), errorCallBack)
    }

    /** 获取附近商家 */
    fun getNearShop(activity: Activity, page: Int, callBack: (nearShopList: ArrayList<ShopData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // These are the same parameters as getFeaturedShop, sent to the nearby-shop request
        // instead.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10,
            "lat" to MyApplication.instance.mMyLocation.mLatitude,
            "lon" to MyApplication.instance.mMyLocation.mLongitude)
        NetworkRequest.getNearByShop(activity, params, NearShopCallback(callBack), errorCallBack)
    }

    /** 获取红包列表 */
    fun getRedPackageList(
        activity: Activity,
        page: Int,
        redpackType: Int,
        callBack: (sendRedEnvelopesItemDataList: List<SendRedEnvelopesItemData>) -> Unit,
        errorCallBack: (() -> Unit)? = null
    ) {
        // redpackType is sent unchanged next to the paging fields. Its values are not checked
        // here.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10,
            "redpackType" to redpackType
        )
        NetworkRequest.getRedPackageList(activity, params, RedPackageListCallback(callBack), errorCallBack)
    }

    /** 根据分类id获取商家列表 */
    fun getShopByClassificationIdList(activity: Activity, page: Int, channelId: Int, callBack: (nearShopList: ArrayList<ShopData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // channelId narrows the list to one classification, and location is read at call time as
        // in getFeaturedShop.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10,
            "channelId" to channelId,
            "lat" to MyApplication.instance.mMyLocation.mLatitude,
            "lon" to MyApplication.instance.mMyLocation.mLongitude)
        NetworkRequest.getShopByClassificationIdList(activity, params, ShopByClassificationCallback(callBack), errorCallBack)
    }

    /** 获取商家类型 */
    fun getShopClassification(activity: Activity, callBack: (typeList: ArrayList<ShopTypeData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // No parameters are sent, as with getGoodsTypeList.
        NetworkRequest.getShopClassificationList(activity, null, ShopClassificationCallback(callBack), errorCallBack)
    }

    /** 根据shopId获取商家信息 */
    fun getShopInfoByShopId(activity: Activity, shopId: Int, callBack: (shopInfo: ShopData?) -> Unit) {
        // shopId goes to NetworkRequest directly rather than in a parameter map.
        NetworkRequest.getShopInfoByShopId(activity, shopId, ShopInfoCallback(callBack))
    }

    /**
     * 获取商家列表
     * @param flag 0:topFlag 1:centerFlag
     * */
    fun getShopList(activity: Activity, flag: Int, callBack: (shopList: ArrayList<ShopData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // flag picks which marker key is set to 1. Flag 0 sends topFlag=1 and flag 1 sends
        // centerFlag=1. Any other value, such as 2, leaves the map empty.
        val params: HashMap<String, Any?> = hashMapOf()
        if (flag == 0) {
            params["topFlag"] = 1
        } else if (flag == 1) {
            params["centerFlag"] = 1
        }
        NetworkRequest.getShopList(activity, params, ShopListCallback(callBack), errorCallBack)
    }

    /** 审核登录 */
    fun reviewLogin(activity: Activity, account: String, checkCode: String, password: String, verifyKey: String, callBack: () -> Unit) {
        // The caller's names are mapped to server keys: account becomes username and checkCode
        // becomes captcha. verifyKey is sent alongside them. No error handler can be given.
        val params: HashMap<String, Any?> = hashMapOf(
            "username" to account,
            "captcha" to checkCode,
            "password" to password,
            "verifyKey" to verifyKey
        )
        NetworkRequest.reviewLogin(activity, params, ReviewLoginCallback(callBack))
    }

    /** 提交金额审核 */
    fun reviewMoneyCommit(activity: Activity, withdrawalId: Int, name: String, status: Int, remark: String, callBack: () -> Unit, errorCallBack: (() -> Unit)? = null) {
        // name is sent as "title" and remark as "note".
        val params: HashMap<String, Any?> = hashMapOf(
            "withdrawalId" to withdrawalId,
            "title" to name,
            "status" to status,
            "note" to remark
        )
        NetworkRequest.reviewMoneyCommit(activity, params, ReviewMoneyCommitCallback(callBack), errorCallBack)
    }

    /** 获取金额审核列表 */
    fun reviewMoneyList(activity: Activity, page: Int, callBack: (reviewDataList: ArrayList<ReviewShopModel.ReviewData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // The filter is fixed: "params" is an empty string and "status" is the string "0", not an
        // Int. Only the page changes between calls.
        val params: HashMap<String, Any?> = hashMapOf(
            "params" to "",
            "status" to "0",
            "page" to page,
            "limit" to 10
        )
        NetworkRequest.reviewMoneyList(activity, params, ReviewMoneyListCallback(callBack), errorCallBack)
    }

    /** 转账审核 */
    fun reviewMoneyTransfer(activity: Activity, id: Int, callBack: () -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Only the record id is sent.
        val params: HashMap<String, Any?> = hashMapOf("id" to id)
        NetworkRequest.reviewMoneyTransfer(activity, params, ReviewMoneyTransferCallback(callBack), errorCallBack)
    }

    /** 转账审核检查 */
    fun reviewMoneyTransferCheck(activity: Activity, id: Int, callBack: (status: Int) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // The callback gets the account's user.status from the response.
        NetworkRequest.reviewMoneyTransferCheck(activity, id, ReviewMoneyTransferCheckCallback(callBack), errorCallBack)
    }

    /** 提交商家审核 */
    fun reviewShopCommit(activity: Activity, admartId: Int, name: String, status: Int, remark: String, callBack: () -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Unlike reviewMoneyCommit, name is sent as "martName" here, while remark again goes as
        // "note".
        val params: HashMap<String, Any?> = hashMapOf(
            "admartId" to admartId,
            "martName" to name,
            "status" to status,
            "note" to remark)
        NetworkRequest.reviewShopCommit(activity, params, ReviewShopCommitCallback(callBack), errorCallBack)
    }

    /** 获取商家审核列表 */
    fun reviewShopList(activity: Activity, page: Int, callBack: (reviewDataList: ArrayList<ReviewShopModel.ReviewData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // This uses the same fixed filter as reviewMoneyList, including the string status "0".
        val params: HashMap<String, Any?> = hashMapOf(
            "params" to "",
            "status" to "0",
            "page" to page,
            "limit" to 10)
        NetworkRequest.reviewShopList(activity, params, ReviewShopListCallback(callBack), errorCallBack)
    }

    /** 获取商家收益 */
    fun shopMoneyStatistics(activity: Activity, callBack: (onlineTurnover: Int, offlineTurnover: Int) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // No parameters are sent. The parser supplies two Int totals, online first and offline
        // second.
        NetworkRequest.shopMoneyStatistics(activity, null, ShopMoneyStatisticsCallback(callBack), errorCallBack)
    }

    /** 获取商家订单统计 */
    fun shopOrderStatistics(activity: Activity, callBack: (onlineOrder: Int, offlineOrder: Int) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // No parameters are sent. The callback gets online and offline order counts in that order.
        NetworkRequest.shopOrderStatistics(activity, null, ShopOrderStatisticsCallback(callBack), errorCallBack)
    }

    /** 获取商家发放红包列表 */
    fun shopSendRedPackageList(activity: Activity, page: Int, callBack: (sendRedEnvelopesItemDataList: List<SendRedEnvelopesItemData>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // Only paging is sent, with no redpackType, unlike getRedPackageList.
        val params: HashMap<String, Any?> = hashMapOf(
            "page" to page,
            "limit" to 10
        )
        NetworkRequest.shopSendRedPackageList(activity, params, ShopSendRedPackageListCallback(callBack), errorCallBack)
    }

    /** 获取店铺营业额 */
    fun shopSumOfBusiness(activity: Activity, martId: Int, year: Int, month: Int, date: Int, callBack: (allOrderCount: Int, allTurnover: Int, chartList: ArrayList<ShopVolumeOfBusiness>) -> Unit, errorCallBack: (() -> Unit)? = null) {
        // martId and year are always sent. month and date are added only when they are above zero.
        val params: HashMap<String, Any?> = hashMapOf(
            "martId" to martId,
            "year" to year
        )
        // A value of zero or less drops the key. For example, month 3 with date 0 sends martId,
        // year and month=3 but no date.
        if (month > 0) {
            params["month"] = month
        }
        if (date > 0) {
            params["date"] = date
        }
        NetworkRequest.shopSumOfBusiness(activity, params, ShopSumOfBusinessCallback(callBack), errorCallBack)
    }

    /** 余额支付 */
    fun yEPay(activity: Activity, password: String, orderNo: String, callBack: () -> Unit) {
        // The order number goes under "outOrderNo". No error handler can be given for this call.
        val params: HashMap<String, Any?> = hashMapOf(
            "password" to password,
            "outOrderNo" to orderNo
        )
        NetworkRequest.yEPay(activity, params, YEPayCallback(callBack))
    }

    /** 余额支付发红包 */
    fun yESendRedPackage(activity: Activity, orderNo: String, password: String, callBack: () -> Unit, errorCallBack: (() -> Unit)? = null) {
        // These are the same keys as yEPay, but this method also accepts an error handler.
        val params: HashMap<String, Any?> = hashMapOf(
            "outOrderNo" to orderNo,
            "password" to password
        )
        NetworkRequest.yESendRedPackage(activity, params, YESendRedPackageCallback(callBack), errorCallBack)
    }

    /** 余额转账 */
    fun yETransfer(activity: Activity, password: String, orderNo: String, callBack: () -> Unit) {
        // Unlike the two other balance calls, the order number is sent under "orderNo", not
        // "outOrderNo".
        val params: HashMap<String, Any?> = hashMapOf(
            "password" to password,
            "orderNo" to orderNo
        )
        NetworkRequest.yETransfer(activity, params, YETransferCallback(callBack))
    }
}
