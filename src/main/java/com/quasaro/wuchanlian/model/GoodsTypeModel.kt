/*
 * Fetches the goods category list by posting to "channel/list" through the inherited
 * requestNetworkBody, then turns the response's "data" array into GoodsTypeData objects and hands
 * them to the caller's callback.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.GoodsType2Data
import com.quasaro.wuchanlian.dataclass.GoodsTypeData
import common.json.util.JsonHelper
import org.json.JSONArray
import org.xutils.http.HttpMethod

class GoodsTypeModel: BaseModel(){
     /**
      * Builds one GoodsTypeData per array element, in array order, from its channelId, name, model
      * and icon fields.
      */
     private fun onJieXiGoodsTypeJsonArray( dataArray:JSONArray):ArrayList<GoodsTypeData>
    {
        val pListReturn= ArrayList< GoodsTypeData>();

        val length = dataArray.length();
        // The do-while body runs before any index check, so this guard keeps an empty array from
        // reaching getJSONObject(0), which org.json rejects with a JSONException.
        if(length > 0) {
            var k = 0;
            do
            {
                val jsonObject= dataArray.getJSONObject(k);
                val pChannelId=JsonHelper.getInt(jsonObject,"channelId");
                val pName=JsonHelper.getString(jsonObject,"name");
                val pModel=JsonHelper.getInt(jsonObject,"model");
                val pIcon=JsonHelper.getString(jsonObject,"icon");
                // Each category starts with an empty sub-list, and this parser never adds to it.
                val pList=ArrayList< GoodsType2Data>();

                val pt=GoodsTypeData(pChannelId,pName,pModel,pIcon,pList);
                pListReturn.add(pt);

                k++;
            }while (k < length);
        }
        return  pListReturn;
    }

    /**
     * 获取商品分类列表
     */
     fun getGoodsTypeList(activity: Activity, callBack: (ArrayList<GoodsTypeData>) -> Unit,  ) {
        requestNetworkBody(activity,"channel/list",null,HttpMethod.POST,  { json, msg ->
             val dataArray=JsonHelper.getJSONArray(json,"data");

             callBack.invoke(onJieXiGoodsTypeJsonArray(dataArray))
        },  )
    }

}
