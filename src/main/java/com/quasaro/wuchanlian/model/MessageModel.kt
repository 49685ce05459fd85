/*
 * Loads the message centre list. getMessageList posts a start value, a fixed count of 10 and the
 * message type to "ytg-pay/message/center/getList" through requestNetworkBody, adding the
 * logged-in user's id as targetId when there is one. The response's "data" object holds a "list"
 * array, and its elements become MessageData objects delivered to the caller in array order.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.dataclass.MessageData
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

/**
 * 消息中心
 */
class MessageModel: BaseModel(){
    /**
     * 获取消息列表
     */
    fun getMessageList(activity: Activity,start: Int,messageType: Int,
                       callBack: (List<MessageData>) -> Unit,
                       callBackFinish:(() -> Unit)
    ) {
        val map = HashMap<String,Any>()
        // Paging here uses start plus a fixed count of 10 rather than a page number, unlike the
        // page/limit body in InviteListModel.
        map.put("start", start)
        map.put("count", 10)
        map.put("messageType", messageType)
        val mLoginUserData = MyApplication.instance.mPublicData.mLoginUserData
        // Without a logged-in user the request is still sent, only without targetId.
        if(mLoginUserData != null)
         map.put("targetId", mLoginUserData.userId)

        requestNetworkBody(activity,"ytg-pay/message/center/getList",map,HttpMethod.POST,  { json, msg ->
            var list = ArrayList<MessageData>()
             val dataJson=JsonHelper.getJSONObject(json,"data")
             val dataArray=JsonHelper.getJSONArray(dataJson,"list")

            var length=dataArray.length()
            // The length check keeps the do-while from calling getJSONObject(0) on an empty list.
            if(length > 0)
            {
                var k=0
                do{
                    var jd= dataArray.getJSONObject(k)

                    val pId=JsonHelper.getInt(jd,"id")
                    val pMessageTitle=JsonHelper.getString(jd,"messageTitle")
                    val pMessageType=JsonHelper.getInt(jd,"messageType")
                    val pMessageContent=JsonHelper.getString(jd,"messageContent")
                    // messageTime and importTime are read as Long, while updateTime and deleteTime
                    // stay strings.
                    val pMessageTime=JsonHelper.getLong(jd,"messageTime")
                    val pTargetId=JsonHelper.getInt(jd,"targetId")
                    val pImportTime=JsonHelper.getLong(jd,"importTime")
                    val pImportUser=JsonHelper.getString(jd,"importUser")
                    val pUpdateTime=JsonHelper.getString(jd,"updateTime")
                    val pUpdateUser=JsonHelper.getString(jd,"updateUser")
                    val pDeleteTime=JsonHelper.getString(jd,"deleteTime")
                    val pDeleteUser=JsonHelper.getString(jd,"deleteUser")
                    val pIsDelete=JsonHelper.getInt(jd,"isDelete")
                    val pExtraInfo=JsonHelper.getString(jd,"extraInfo")
                    val pDescription=JsonHelper.getString(jd,"description")
                    // Positional arguments must follow MessageData's constructor order.
                    val p= MessageData( pId,
                        pMessageTitle,
                        pMessageType,
                        pMessageContent,
                        pMessageTime,
                        pTargetId,
                        pImportTime,
                        pImportUser,
                        pUpdateTime,
                        pUpdateUser,
                        pDeleteTime,
                        pDeleteUser,
                        pIsDelete,
                        pExtraInfo,
                        pDescription)
                    list.add(p)

                    k++
                }while (k < length)
            }
            callBack.invoke(list)
        },null,null,null,callBackFinish,true)

    }
}
