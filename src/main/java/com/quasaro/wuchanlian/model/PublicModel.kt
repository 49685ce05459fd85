/*
 * Wraps the app's server endpoints behind one shared object that inherits from BaseModel. Each
 * method builds a parameter map, sends it through BaseModel's requestNetworkBody or through
 * NetworkRequest, and reads the JSON reply with JsonHelper into data classes. Results are never
 * returned; they reach the caller only through the supplied callbacks, so callers must react
 * inside those lambdas. Balance data is also written to CacheShared before it is delivered. The
 * two payment methods take a tradeNo, fetch server-prepared order data, and hand it to the WeChat
 * SDK or to MyZfb.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import common.json.util.JsonHelper
import app.dialog.TitleDialog
import app.core.config.WxConfig
import com.quasaro.wuchanlian.config.EnumClass
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.BalanceInfoData
import com.quasaro.wuchanlian.dataclass.BankCardData
import com.quasaro.wuchanlian.dataclass.Classification
import com.quasaro.wuchanlian.dataclass.ClassificationChild
import com.quasaro.wuchanlian.dataclass.ClassificationSeoMsg
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.network.NetworkRequest
import com.quasaro.wuchanlian.tools.MyPublicFun
import com.quasaro.wuchanlian.tools.MyZfb
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONObject
import org.xutils.http.HttpMethod

object PublicModel:BaseModel() {

    private var mVerifyKey="" //验证码校验key

    //获取短信验证码
    fun getSmsVerificationCode(
        activity: Activity,
        verifyType:EnumClass.VerifyType,
        phone:String,
        callBack: (()->Unit)?=null,
        errorCallBack: ((String)->Unit)?=null){

        // Only the server message is used on success: it is shown in a TitleDialog and then the
        // optional callBack runs. The reply json is ignored, and errorCallBack is passed through
        // unchanged.
        NetworkRequest.getSmsVerificationCode(activity, hashMapOf<String,Any>(
            Pair("phone",phone),
            Pair("verifyType",verifyType.value),
        ),{ json, msg ->
            TitleDialog.show(activity, message = msg)
            callBack?.invoke()
        },errorCallBack)
    }

    //获取收款账号信息
    fun getAccountInfo(activity:Activity,callBack: (BankCardData)->Unit,errorCallBack: ((String)->Unit)?=null){
        // No request parameters are sent; the map is left empty and goes out as a POST body.
        val data=HashMap<String,Any>()
        requestNetworkBody(activity,"user/account",data, HttpMethod.POST,{ json, msg ->
            val data1=json.getJSONObject("data")
            val id =JsonHelper.getInt(data1,"id")
            val accountNo =JsonHelper.getString(data1,"accountNo")
            val totalAmount =JsonHelper.getFloat(data1,"totalAmount")
            val userId =JsonHelper.getInt(data1,"userId")
            val bankUserName =JsonHelper.getString(data1,"bankUserName")
            val bankShortName =JsonHelper.getString(data1,"bankShortName")
            val bankAccount =JsonHelper.getString(data1,"bankAccount")
            val bankName =JsonHelper.getString(data1,"bankName")
            val bankAddress =JsonHelper.getString(data1,"bankAddress")
            val payPassword =JsonHelper.getString(data1,"payPassword")
            val status =JsonHelper.getInt(data1,"status")
            val createTime =JsonHelper.getString(data1,"createTime")
            val createBy =JsonHelper.getString(data1,"createBy")
            val updateBy =JsonHelper.getString(data1,"updateBy")
            val updateTime =JsonHelper.getString(data1,"updateTime")
            val delFlag =JsonHelper.getInt(data1,"delFlag")
            val version =JsonHelper.getInt(data1,"version")
            // Arguments are passed by position, so their order must match BankCardData's
            // constructor. Several neighbouring fields are Strings, so a reordering there compiles
            // but silently swaps values.
            callBack.invoke(BankCardData(id, accountNo, totalAmount, userId, bankUserName, bankShortName, bankAccount, bankName, bankAddress, payPassword, status, createTime, createBy, updateBy, updateTime, delFlag, version))
        },errorCallBack)
    }

    //获取余额信息
    fun getBalanceInfo(activity: Activity,callBack: (BalanceInfoData)->Unit){
        //没有token不做查询
        val token=CacheShared.INSTANCE.getTokenFromSharedCache()
        // With no token the method returns before any request, and callBack is never invoked, so
        // callers must not wait on it in that case.
        if (token==null||token.isBlank()) return

        NetworkRequest.getBalanceInfo(activity,null,{ json, msg ->
            val data=json.getJSONObject("data")
            // This endpoint uses snake_case keys, unlike the camelCase keys read elsewhere in this
            // object.
            val shareAmount =JsonHelper.getFloat(data,"share_amount")
            val shareShopAmount =JsonHelper.getFloat(data,"share_shop_amount")
            val totalAmount =JsonHelper.getFloat(data,"total_amount")
            val balanceInfo=BalanceInfoData(shareAmount, shareShopAmount, totalAmount)
            // The cache is written before callBack runs, so code in the callback that reads
            // CacheShared already sees the new balance.
            CacheShared.INSTANCE.saveBalanceInfoDataToSharedCache(balanceInfo)
            callBack.invoke(balanceInfo)
        })
    }

    //获取分类列表
    fun getClassificationList(activity: Activity,channelId:Int,callBack: (List<Classification>)->Unit){
        val data=HashMap<String,Any>()
        data["channelId"]=channelId
        requestNetworkBody(activity,"category/list", data=data, HttpMethod.POST,{ json, msg ->
            val tzClassificationList= ArrayList<Classification>()
            // Each element is an object holding a "firstCategory" object and a "secondCategory"
            // array, and becomes one Classification.
            val array= JsonHelper.getJSONArray(json,"data")
            val length=array.length()
            // The guard is needed because do-while runs its body at least once. Without it, an
            // empty array would call getJSONObject(0) and throw.
            if (length> 0) {
                var i =0
                do {
                    // Postfix i++ reads index i and then advances. For length 3 the loop reads 0,
                    // 1 and 2 and stops when i reaches 3.
                    val item=array.getJSONObject(i++)
                    val listChildren= arrayListOf<ClassificationChild>()
                    val childArray=JsonHelper.getJSONArray(item,"secondCategory")
                    val childLength=childArray.length()
                    // Same guard for the children: a first-level entry with no "secondCategory"
                    // items keeps an empty list rather than being skipped.
                    if (childLength> 0) {
                        var j =0
                        do {
                            val childItem=childArray.getJSONObject(j++)
                            val childSeoMsg: JSONObject =JsonHelper.getJSON(childItem,"seoMsg")
                            listChildren.add(ClassificationChild(categoryId = JsonHelper.getInt(childItem,"categoryId"), icon = JsonHelper.getString(childItem,"icon"), categoryName = JsonHelper.getString(childItem,"categoryName"), seoMsg = ClassificationSeoMsg(title = JsonHelper.getString(childSeoMsg,"title"),
                                keyword = JsonHelper.getString(childSeoMsg,"keyword"),
                                description =JsonHelper.getString(childSeoMsg,"description") )))
                        } while (j< childLength)
                    }
                    // id, icon and name come from the "firstCategory" object, and its nested
                    // "seoMsg" supplies the SEO fields.
                    val firstCategory: JSONObject = JsonHelper.getJSON(item,"firstCategory")
                    val firstCategorySeoMsg: JSONObject = JsonHelper.getJSON(firstCategory,"seoMsg")
                    tzClassificationList.add(Classification(categoryId = JsonHelper.getInt(firstCategory,"categoryId"), icon =JsonHelper.getString(firstCategory,"icon"), categoryName = JsonHelper.getString(firstCategory,"categoryName"), seoMsg = ClassificationSeoMsg(title = JsonHelper.getString(firstCategorySeoMsg,"title"), keyword = JsonHelper.getString(firstCategorySeoMsg,"keyword"), description = JsonHelper.getString(firstCategorySeoMsg,"description")),  list = listChildren))
                } while (i< length)
            }
            // When "data" is empty, an empty list is still delivered, so callers always get a
            // callback on success.
            callBack.invoke(tzClassificationList)
        })
    }

    //商品列表
    fun getGoodsList(activity: Activity,curPage:Int, categoryId: Int?, martId:Int?, search:String?, orderBy:String?, callBack:(List<GoodsData>)->Unit, callBackFinish: ()->Unit){
        // The page size is fixed at 10 and curPage selects the page. Null filters are left out of
        // the map rather than sent as null. For example, curPage=2, martId=5 and orderBy="x" with
        // the other filters null sends only limit=10, page=2, martId=5 and orderBy="x".
        val data=HashMap<String,Any>()
        data["limit"]=10//每页显示数量
        data["page"]=curPage//当前页
        if (categoryId!=null) data["categoryId"]=categoryId//分类Id
        if (martId!=null) data["martId"]=martId// 商家ID
        if (search!=null) data["search"]=search//检索关键词
        if (orderBy!=null) data["orderBy"]=orderBy//排序

        // The reply nests the goods array under data.list. Parsing into GoodsData is delegated to
        // MyPublicFun.onJieXiShangPinList, and callBackFinish is forwarded to requestNetworkBody.
        requestNetworkBody(activity,"good/page", data= data, httpMethod = HttpMethod.POST, callBack = { json, msg ->
            val data1=JsonHelper.getJSON(json,"data")
            val jsonArray=JsonHelper.getJSONArray(data1,"list")
            callBack.invoke(MyPublicFun.INSTANCE.onJieXiShangPinList(jsonArray))
        }, callBackFinish =callBackFinish)
    }

    //搜索商品列表
    fun getSearchGoodsList(activity: Activity,curPage:Int, categoryId:Int?, martId:Int?, search:String?, orderBy:String?, callBack:(List<GoodsData>)->Unit, callBackFinish: ()->Unit){
        // The parameters are built exactly as in getGoodsList. Only the endpoint and the reply
        // shape differ.
        val data=HashMap<String,Any>()
        data["limit"]=10//每页显示数量
        data["page"]=curPage//当前页
        if (categoryId!=null) data["categoryId"]=categoryId//分类Id
        if (martId!=null) data["martId"]=martId// 商家ID
        if (search!=null) data["search"]=search//检索关键词
        if (orderBy!=null) data["orderBy"]=orderBy//排序

        // Here "data" is itself the goods array, with no "list" wrapper, so it is passed straight
        // to the shared parser.
        requestNetworkBody(activity,"good/list/search", data= data, httpMethod = HttpMethod.POST, callBack = { json, msg ->
            callBack.invoke(MyPublicFun.INSTANCE.onJieXiShangPinList(JsonHelper.getJSONArray(json,"data")))
        }, callBackFinish =callBackFinish)
    }

    //商品列表
    fun getShopGoodsList(activity: Activity,curPage:Int, categoryId: Int?, martId:Int?, search:String?, orderBy:String?, callBack:(List<GoodsData>)->Unit, callBackFinish: ()->Unit){
        // The request matches getGoodsList, sent to "good/goodpage", and the reply is read the
        // same way through data.list.
        val data=HashMap<String,Any>()
        data["limit"]=10//每页显示数量
        data["page"]=curPage//当前页
        if (categoryId!=null) data["categoryId"]=categoryId//分类Id
        if (martId!=null) data["martId"]=martId// 商家ID
        if (search!=null) data["search"]=search//检索关键词
        if (orderBy!=null) data["orderBy"]=orderBy//排序

        requestNetworkBody(activity,"good/goodpage", data= data, httpMethod = HttpMethod.POST, callBack = { json, msg ->
            val data1=JsonHelper.getJSON(json,"data")
            val jsonArray=JsonHelper.getJSONArray(data1,"list")
            callBack.invoke(MyPublicFun.INSTANCE.onJieXiShangPinList(jsonArray))
        }, callBackFinish =callBackFinish)
    }

    //获取商家信息
    fun getShopInfo(activity: Activity,shopId:Int,callBack: (ShopData)->Unit){
        // The shop id travels in the URL path, and the POST body is an empty map.
        requestNetworkBody(activity,"admart/info/$shopId",data=HashMap<String,Any>(), HttpMethod.POST,{ json, msg ->
            val data1=JsonHelper.getJSON(json,"data")
            // The JSON key "martType" fills shopTypeTitle and "log" fills log. lat and lon are
            // read as strings, distance as a float, and totalAssets as an int. The field list is
            // the same as in getUserShopInfo, so a change to ShopData must be made in both places.
            callBack.invoke(ShopData(martId = JsonHelper.getInt(data1,"martId"), channelId = JsonHelper.getInt(data1,"channelId"), categoryId = JsonHelper.getInt(data1,"categoryId"), keyword = JsonHelper.getString(data1,"keyword"), log = JsonHelper.getString(data1,"log"), martName = JsonHelper.getString(data1,"martName"), self = JsonHelper.getInt(data1,"self"), auditNote = JsonHelper.getString(data1,"auditNote"), createTime = JsonHelper.getString(data1,"createTime"), createBy = JsonHelper.getString(data1,"createBy"), updateBy = JsonHelper.getString(data1,"updateBy"), updateTime = JsonHelper.getString(data1,"updateTime"), userId = JsonHelper.getInt(data1,"userId"), type = JsonHelper.getInt(data1,"type"), status = JsonHelper.getInt(data1,"status"), realName = JsonHelper.getString(data1,"realName"), idCardImg = JsonHelper.getString(data1,"idCardImg"), idCardImg2 = JsonHelper.getString(data1,"idCardImg2"), licenseNo = JsonHelper.getString(data1,"licenseNo"), licenseImg = JsonHelper.getString(data1,"licenseImg"), contact = JsonHelper.getString(data1,"contact"), industry = JsonHelper.getString(data1,"industry"), enabled = JsonHelper.getInt(data1,"enabled"), address = JsonHelper.getString(data1,"address"), lat = JsonHelper.getString(data1,"lat"), lon = JsonHelper.getString(data1,"lon"), totalAssets = JsonHelper.getInt(data1,"totalAssets"), province = JsonHelper.getString(data1,"province"), city = JsonHelper.getString(data1,"city"), area = JsonHelper.getString(data1,"area"), centerFlag = JsonHelper.getString(data1,"centerFlag"), topFlag = JsonHelper.getString(data1,"topFlag"), distance = JsonHelper.getFloat(data1,"distance"), shopTypeTitle = JsonHelper.getString(data1,"martType")))
        })
    }

    //获取自己商家信息
    fun getUserShopInfo(activity: Activity,callBack: (ShopData?)->Unit,errorCallBack: ((String) ->Unit)?=null){
        // The shop object is read from the top-level "admart" key rather than "data".
        // isShowErrorMsg is set to false and failures go to errorCallBack.
        requestNetworkBody(activity,"admart/my/info", data=HashMap<String,Any>(), HttpMethod.POST,{ json, msg ->
            if (json.isNull("admart")) callBack.invoke(null)
            else {
                val data1=JsonHelper.getJSON(json,"admart")
                callBack.invoke(ShopData(martId = JsonHelper.getInt(data1,"martId"), channelId = JsonHelper.getInt(data1,"channelId"), categoryId = JsonHelper.getInt(data1,"categoryId"), keyword = JsonHelper.getString(data1,"keyword"), log = JsonHelper.getString(data1,"log"), martName = JsonHelper.getString(data1,"martName"), self = JsonHelper.getInt(data1,"self"), auditNote = JsonHelper.getString(data1,"auditNote"), createTime = JsonHelper.getString(data1,"createTime"), createBy = JsonHelper.getString(data1,"createBy"), updateBy = JsonHelper.getString(data1,"updateBy"), updateTime = JsonHelper.getString(data1,"updateTime"), userId = JsonHelper.getInt(data1,"userId"), type = JsonHelper.getInt(data1,"type"), status = JsonHelper.getInt(data1,"status"), realName = JsonHelper.getString(data1,"realName"), idCardImg = JsonHelper.getString(data1,"idCardImg"), idCardImg2 = JsonHelper.getString(data1,"idCardImg2"), licenseNo = JsonHelper.getString(data1,"licenseNo"), licenseImg = JsonHelper.getString(data1,"licenseImg"), contact = JsonHelper.getString(data1,"contact"), industry = JsonHelper.getString(data1,"industry"), enabled = JsonHelper.getInt(data1,"enabled"), address = JsonHelper.getString(data1,"address"), lat = JsonHelper.getString(data1,"lat"), lon = JsonHelper.getString(data1,"lon"), totalAssets = JsonHelper.getInt(data1,"totalAssets"), province = JsonHelper.getString(data1,"province"), city = JsonHelper.getString(data1,"city"), area = JsonHelper.getString(data1,"area"), centerFlag = JsonHelper.getString(data1,"centerFlag"), topFlag = JsonHelper.getString(data1,"topFlag"), distance = JsonHelper.getFloat(data1,"distance"), shopTypeTitle = JsonHelper.getString(data1,"martType")))
            }
        },errorCallBack, isShowErrorMsg = false)
    }

    //获取支付宝授权信息
    fun getZfbData(activity: Activity,callBack: (String)->Unit){
        // No body is sent, and the "data" string from the reply is passed through unparsed.
        requestNetworkBody(activity,"ytg-pay/pay/ali/auth", null, HttpMethod.POST,{ json, msg ->
            callBack.invoke(JsonHelper.getString(json,"data"))
        })
    }


    //商品收藏
    fun onCollectGoods(activity: Activity,goodId: Int,callBack: (String)->Unit){
        // The server's reply message, not the JSON, is what reaches the callback. The shop variant
        // below works the same way but sends the key "admartId".
        val data=HashMap<String,Any>()
        data["goodId"]=goodId
        requestNetworkBody(activity,"goodhouse/add", data, HttpMethod.POST,{ json, msg ->
            callBack.invoke(msg)
        })
    }


    //商家收藏
    fun onCollectShop(activity: Activity,shopId:Int,callBack: (String)->Unit){
        val data=HashMap<String,Any>()
        data["admartId"]=shopId
        requestNetworkBody(activity,"admarthouse/add", data, HttpMethod.POST,{ json, msg ->
            callBack.invoke(msg)
        })
    }


    //上传图片
    fun onUpPic(activity: Activity,path:String,callBack: (String)->Unit){
        // The only upload entry is the field "file", holding the single local path. It goes
        // through uploadFileData while the ordinary data argument is null, and the reply's
        // top-level "url" is returned.
        val data=HashMap<String,List<String>>()
        data["file"]= listOf(path)

        requestNetworkBody(activity, "api/oss/upload", null, HttpMethod.POST,{ json, msg ->
            callBack.invoke(JsonHelper.getString(json,"url"))
        }, uploadFileData = data)
    }

    //微信支付
    fun onWxPay(activity: Activity,tradeNo:String,callBack: ()->Unit){

        val data=HashMap<String,Any>()
        data["tradeNo"]=tradeNo

        // The server turns tradeNo into a prepaid WeChat order, and the reply's "data" carries the
        // fields that PayReq needs.
        requestNetworkBody(activity, "weixin/pay/appOrder", data, HttpMethod.POST,{ json, msg ->

            val data1=JsonHelper.getJSON(json,"data")

            val getorderNoncestr=JsonHelper.getString(data1,"noncestr")
            val getorderPackage=JsonHelper.getString(data1,"package")
            // The appId is taken from WxConfig, not from the response.
            val getorderPartnerId=JsonHelper.getString(data1,"partnerid")
            val getorderPrepayId=JsonHelper.getString(data1,"prepayid")
            val getorderTimestamp=JsonHelper.getString(data1,"timestamp")
            val getorderSign=JsonHelper.getString(data1,"sign")

            // The server's sign covers these values, appId included, so each must be copied
            // unchanged and WxConfig.appId must be the app the server signed for.
            val req = PayReq()
            req.appId = WxConfig.appId
            req.nonceStr = getorderNoncestr
            req.packageValue = getorderPackage
            req.partnerId = getorderPartnerId
            req.prepayId = getorderPrepayId
            req.timeStamp = getorderTimestamp
            req.sign = getorderSign
            // callBack runs right after the request is handed to the WeChat SDK. It marks that the
            // request was dispatched, not that payment completed.
            WxConfig.api.sendReq(req)

            callBack.invoke()
        })
    }

    //支付宝支付
    fun onZfbPay(activity: Activity,tradeNo:String,callBack: ()->Unit){
        val data=HashMap<String,Any>()
        data["tradeNo"]=tradeNo

        // The reply's "data" string is handed to MyZfb.onPay along with callBack, so callBack is
        // not called here but only when MyZfb invokes it.
        requestNetworkBody(activity, "aliPay/order", data = data, httpMethod = HttpMethod.POST,{ json, msg ->
            MyZfb.INSTANCE.onPay(activity,JsonHelper.getString(json,"data"),callBack)
        })
    }
}
