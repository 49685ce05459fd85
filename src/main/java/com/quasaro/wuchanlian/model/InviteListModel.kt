/*
 * Loads invitation records through the inherited requestNetworkBody. getInviteList posts a page
 * number with a fixed limit of 10 to "user/recommend/page" and parses every element of the
 * response's "data" array into an InviteListData. getMyInvitePeople posts to
 * "user/recommend/me/fetch" and takes three fields from the "data" object. Both methods pass
 * callBackFinish on to requestNetworkBody, so when that hook runs is decided there, not in this
 * class.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.InviteListData
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

class InviteListModel: BaseModel(){
    /**
     * 获取邀请人记录列表
     */
    fun getInviteList(activity: Activity,page:Int,
                      callBack: (List<InviteListData>) -> Unit,
                      callBackFinish:(() -> Unit)
    ) {
        // Request body: page comes from the caller, while limit is fixed at 10 for every call.
        val map = HashMap<String,Any>()
        map.put("page",page)
        map.put("limit",10)

        requestNetworkBody(activity,"user/recommend/page",map,HttpMethod.POST,  { json, msg ->
            var list = ArrayList<InviteListData>()

             val dataArray=JsonHelper.getJSONArray(json,"data");

            var length=dataArray.length()
            // The guard is needed because the do-while body runs before the first index check, and
            // without it an empty array would make getJSONObject(0) throw.
            if(length > 0)
            {
                var k=0
                do{
                    var jd= dataArray.getJSONObject(k)

                    // Each JSON key is read into a local of matching name. userId, age, status and
                    // recommendId are read as ints and the rest as strings, amount included.
                    val pUserId=JsonHelper.getInt(jd,"userId")
                    val pIdCard=JsonHelper.getString(jd,"idCard")
                    val pUserNumber=JsonHelper.getString(jd,"userNumber")
                    val pPhone=JsonHelper.getString(jd,"phone")
                    val pPassword=JsonHelper.getString(jd,"password")
                    val pSalt=JsonHelper.getString(jd,"salt")
                    val pUserName=JsonHelper.getString(jd,"userName")
                    val pRealName=JsonHelper.getString(jd,"realName")
                    val pSex=JsonHelper.getString(jd,"sex")
                    val pBirth=JsonHelper.getString(jd,"birth")
                    val pAge=JsonHelper.getInt(jd,"age")
                    val pPicImg=JsonHelper.getString(jd,"picImg")
                    val pStatus=JsonHelper.getInt(jd,"status")
                    val pAmount=JsonHelper.getString(jd,"amount")
                    val pUserType=JsonHelper.getString(jd,"userType")
                    val pRegeistTime=JsonHelper.getString(jd,"regeistTime")
                    val pCreateBy=JsonHelper.getString(jd,"createBy")
                    val pUpdateTime=JsonHelper.getString(jd,"updateTime")
                    val pUpdateBy=JsonHelper.getString(jd,"updateBy")
                    val pIdcardFrontImg=JsonHelper.getString(jd,"idcardFrontImg")
                    val pIdcardBackImg=JsonHelper.getString(jd,"idcardBackImg")
                    val pRecommendId=JsonHelper.getInt(jd,"recommendId")
                    val pWx=JsonHelper.getString(jd,"wx")
                    val pOpenid=JsonHelper.getString(jd,"openid")
                    val pUnionid=JsonHelper.getString(jd,"unionid")
                    val pOpenidApp=JsonHelper.getString(jd,"openidApp")
                    val pZfb=JsonHelper.getString(jd,"zfb")
                    val pRecommendNumber=JsonHelper.getString(jd,"recommendNumber")

                    // Arguments are positional, so their order must match InviteListData's
                    // constructor, and swapping two string fields would compile but mislabel the
                    // data.
                    val p= InviteListData( pUserId,
                        pIdCard,
                        pUserNumber,
                        pPhone,
                        pPassword,
                        pSalt,
                        pUserName,
                        pRealName,
                        pSex,
                        pBirth,
                        pAge,
                        pPicImg,
                        pStatus,
                        pAmount,
                        pUserType,
                        pRegeistTime,
                        pCreateBy,
                        pUpdateTime,
                        pUpdateBy,
                        pIdcardFrontImg,
                        pIdcardBackImg,
                        pRecommendId,
                        pWx,
                        pOpenid,
                        pUnionid,
                        pOpenidApp,
                        pZfb,
                        pRecommendNumber)
                    list.add(p)

                    k++
                }while (k < length)
            }
            // The callback gets the whole list built above, which is empty when the array has no
            // elements.
            callBack.invoke(list)
        },null,null,null,callBackFinish)
    }

    /**
     * 获取我的邀请人
     */
    fun getMyInvitePeople(activity: Activity,
                      callBack: (picImg:String,userName:String,regeistTime:String) -> Unit,
                      callBackFinish:(() -> Unit)
    ) {
        // An empty map is sent as the body because no parameters are added for this request.
        val map = HashMap<String,Any>()


        requestNetworkBody(activity,"user/recommend/me/fetch",map,HttpMethod.POST,  { json, msg ->
             val dataObj= JsonHelper.getJSONObject(json,"data");
            val pPicImg=JsonHelper.getString(dataObj,"picImg");
            val pUserName=JsonHelper.getString(dataObj,"userName");
            val pRegeistTime=JsonHelper.getString(dataObj,"regeistTime");
             callBack.invoke(pPicImg,pUserName,pRegeistTime)
        },null,null,null,callBackFinish)
    }
}
