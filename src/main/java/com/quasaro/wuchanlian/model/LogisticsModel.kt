/*
 * Queries a parcel's tracking history. getLogisticsList posts the express number and the logged-in
 * user's phone to "kuaidi100/queryTrack" and reads the nested "data" object. It then passes that
 * object's tracking number, its state code and its list of track entries to the callback.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.dataclass.LogisticsData
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

class LogisticsModel: BaseModel(){
    /**
     * 获取物流记录
     */
    fun getLogisticsList(
        activity: Activity, expressNumber:String, callBack: (resultTitle:String,resultExpressStatus:Int,res:List<LogisticsData>) -> Unit
    ) {
        val map = HashMap<String,Any?>()
        map.put("num",expressNumber)
        // The !! throws NullPointerException when no user is logged in, before any request is
        // made.
        map.put("phone", MyApplication.instance.mPublicData.mLoginUserData!!.phone)

        requestNetworkBody(activity,"kuaidi100/queryTrack",map,HttpMethod.POST,  { json, msg ->
            var resultData= JsonHelper.getJSONObject(json,"data")

            var list=ArrayList<LogisticsData>()
             // Track entries sit one level deeper, in a "data" array inside the outer "data"
             // object.
             var dataArr= JsonHelper.getJSONArray(resultData,"data")

            var length=dataArr.length()

            var resultTitle=""
            var resultExpressStatus=0

            // This guards the do-while so an empty track list skips getJSONObject(0), and the
            // title and state are still read below.
            if(length > 0)
            {
                var k=0
                do{
                    var jd= dataArr.getJSONObject(k)

                    val pTime=JsonHelper.getString(jd,"time")
                    val pContext=JsonHelper.getString(jd,"context")
                    val pFtime=JsonHelper.getString(jd,"ftime")
                    val pAreaCode=JsonHelper.getString(jd,"areaCode")
                    val pAreaName=JsonHelper.getString(jd,"areaName")
                    val pStatus=JsonHelper.getString(jd,"status")

                    val p= LogisticsData( pTime, pContext, pFtime, pAreaCode, pAreaName, pStatus)
                    list.add(p)

                    k++
                }while (k < length)


            }

            resultTitle=JsonHelper.getString(resultData,"nu")
            resultExpressStatus=JsonHelper.getInt(resultData,"state")


            callBack.invoke(resultTitle,resultExpressStatus,list)
        })

    }

}
