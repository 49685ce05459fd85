/*
 * Loads the two levels of the shop category tree from the server. getShopTypeList fetches the top
 * channels, and getShopTypeChildList fetches the categories of one channel, given its channelId.
 * Each category entry pairs a firstCategory object with a secondCategory array. Both levels carry
 * an id, an icon, a name and a nested seoMsg block, which is read the same way for each. Results
 * keep the server's order and reach the caller through a single callback.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.SeoMsgData
import com.quasaro.wuchanlian.dataclass.ShopTypeChildData
import com.quasaro.wuchanlian.dataclass.ShopTypeChildItemData
import com.quasaro.wuchanlian.dataclass.ShopTypeData
import json.util.ext.intValue
import json.util.ext.jsonArrayValue
import json.util.ext.jsonObjectValue
import json.util.ext.stringValue
import org.xutils.http.HttpMethod

class ShopTypeChoiceModel: BaseModel() {

    //根据channelId获取shop目录二级列表
    fun getShopTypeChildList(activity: Activity,
                             channelId:Int,
                             callBack:(ArrayList<ShopTypeChildData>) -> Unit){
        // The channel id is the only request field and picks which channel's categories are
        // returned.
        val param = hashMapOf<String,Any>()
        param["channelId"] = channelId
        // msg is unused here; only the parsed "data" array feeds the result.
        this.requestNetworkBody(activity,"admartcategory/list",param, HttpMethod.POST,callBack = {json,msg->
            val list = arrayListOf<ShopTypeChildData>()
            val array = json.jsonArrayValue("data")
            if (array.length() > 0) {
                // Each array entry yields one ShopTypeChildData, whose sub list is built first.
                for (index1 in 0..(array.length() - 1)) {
                    val item = array.getJSONObject(index1)

                    val subList = arrayListOf<ShopTypeChildItemData>()
                    // The second-level categories are read before the first-level fields, because
                    // the finished subList is passed into the parent's constructor.
                    val subArray = item.jsonArrayValue("secondCategory")
                    if (subArray.length() > 0 ){
                        for (index2 in 0..(subArray.length() - 1)){
                            val subItem = subArray.getJSONObject(index2)

                            val categoryId = subItem.intValue("categoryId")
                            val icon = subItem.stringValue("icon")
                            val categoryName = subItem.stringValue("categoryName")
                            // Every second-level entry has its own seoMsg object, split into
                            // title, description and keyword for a SeoMsgData.
                            val seoMsg = subItem.jsonObjectValue("seoMsg")
                            val seoMsgTitle = seoMsg.stringValue("title")
                            val seoMsgDescription = seoMsg.stringValue("description")
                            val seoMsgKeyword = seoMsg.stringValue("keyword")
                            subList.add(ShopTypeChildItemData(
                                categoryId,
                                icon,
                                categoryName,
                                SeoMsgData(
                                    seoMsgTitle,
                                    seoMsgDescription,
                                    seoMsgKeyword
                                )
                            ))
                        }
                    }


                    // The parent's fields come from the nested firstCategory object, not from the
                    // array entry itself.
                    val firstCategory = item.jsonObjectValue("firstCategory")
                    val categoryId = firstCategory.intValue("categoryId")
                    val icon = firstCategory.stringValue("icon")
                    val categoryName = firstCategory.stringValue("categoryName")
                    val seoMsg = firstCategory.jsonObjectValue("seoMsg")
                    val seoMsgTitle = seoMsg.stringValue("title")
                    val seoMsgDescription = seoMsg.stringValue("description")
                    val seoMsgKeyword = seoMsg.stringValue("keyword")
                    // The parent is built only after its whole subList is ready, so each child
                    // list is complete when the caller receives it.
                    list.add(ShopTypeChildData(
                        categoryId,
                        icon,
                        categoryName,
                        SeoMsgData(
                            seoMsgTitle,
                            seoMsgDescription,
                            seoMsgKeyword
                        ),
                        subList
                    ))

                }
            }
            callBack(list)
        })
    }

    //获取shop类别管理一级类别列表
    fun getShopTypeList(activity: Activity,
                        callBack:(ArrayList<ShopTypeData>) -> Unit){
        // The request body is an empty map, so the server gets no filter.
        val param = hashMapOf<String,Any>()
        this.requestNetworkBody(activity,"admartchannel/list",param, HttpMethod.POST,callBack = {json,msg->
            val list = arrayListOf<ShopTypeData>()
            val array = json.jsonArrayValue("data")
            if (array.length() > 0) {
                for (index1 in 0..(array.length() - 1)) {
                    val item = array.getJSONObject(index1)

                    // Each channel's fields are read from the array entry itself.
                    val channelId = item.intValue("channelId")
                    val name = item.stringValue("name")
                    val model = item.intValue("model")
                    val icon = item.stringValue("icon")
                    // Every channel starts with a new empty child list, and this method adds
                    // nothing to it.
                    val childData = arrayListOf<ShopTypeChildData>()
                    list.add(ShopTypeData(channelId,name, model ,icon,childData))
                }
            }
            callBack(list)
        })
    }
}
