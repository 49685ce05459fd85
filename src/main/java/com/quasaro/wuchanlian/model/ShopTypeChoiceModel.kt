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
        val param = hashMapOf<String,Any>()
        param["channelId"] = channelId
        // Builds a two-level tree: each entry's firstCategory becomes the parent and its
        // secondCategory array becomes the children.
        this.requestNetworkBody(activity,"admartcategory/list",param, HttpMethod.POST,callBack = {json,msg->
            val list = arrayListOf<ShopTypeChildData>()
            val array = json.jsonArrayValue("data")
            if (array.length() > 0) {
                for (index1 in 0..(array.length() - 1)) {
                    val item1 = array.getJSONObject(index1)

                    val subList = arrayListOf<ShopTypeChildItemData>()
                    val subArray = item1.jsonArrayValue("secondCategory")
                    // An entry with no secondCategory still produces a parent, with an empty child
                    // list.
                    if (subArray.length() > 0 ){
                        for (index2 in 0..(subArray.length() - 1)){
                            val item2 = subArray.getJSONObject(index2)

                            val categoryId1 = item2.intValue("categoryId")
                            val icon1 = item2.stringValue("icon")
                            val categoryName1 = item2.stringValue("categoryName")
                            // seoMsg is read as a nested object for both levels; its title,
                            // description and keyword fill SeoMsgData in that order.
                            val seoMsg1 = item2.jsonObjectValue("seoMsg")
                            val seoMsg1Title = seoMsg1.stringValue("title")
                            val seoMsg1Description = seoMsg1.stringValue("description")
                            val seoMsg1Keyword = seoMsg1.stringValue("keyword")
                            subList.add(ShopTypeChildItemData(
                                categoryId1,
                                icon1,
                                categoryName1,
                                SeoMsgData(
                                    seoMsg1Title,
                                    seoMsg1Description,
                                    seoMsg1Keyword
                                )
                            ))
                        }
                    }


                    // The parent is built after its children so subList can be passed straight
                    // into the constructor.
                    val item2 = item1.jsonObjectValue("firstCategory")
                    val categoryId1 = item2.intValue("categoryId")
                    val icon1 = item2.stringValue("icon")
                    val categoryName1 = item2.stringValue("categoryName")
                    val seoMsg1 = item2.jsonObjectValue("seoMsg")
                    val seoMsg1Title = seoMsg1.stringValue("title")
                    val seoMsg1Description = seoMsg1.stringValue("description")
                    val seoMsg1Keyword = seoMsg1.stringValue("keyword")
                    list.add(ShopTypeChildData(
                        categoryId1,
                        icon1,
                        categoryName1,
                        SeoMsgData(
                            seoMsg1Title,
                            seoMsg1Description,
                            seoMsg1Keyword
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
        val param = hashMapOf<String,Any>()
        // No filter is sent: the empty map still goes as the body, and every channel returned is
        // listed.
        this.requestNetworkBody(activity,"admartchannel/list",param, HttpMethod.POST,callBack = {json,msg->
            val list = arrayListOf<ShopTypeData>()
            val array = json.jsonArrayValue("data")
            if (array.length() > 0) {
                for (index1 in 0..(array.length() - 1)) {
                    val item1 = array.getJSONObject(index1)

                    val channelId = item1.intValue("channelId")
                    val name = item1.stringValue("name")
                    val model = item1.intValue("model")
                    val icon = item1.stringValue("icon")
                    // Children start empty here; they are loaded separately per channelId through
                    // getShopTypeChildList.
                    val childData = arrayListOf<ShopTypeChildData>()
                    list.add(ShopTypeData(channelId,name, model ,icon,childData))
                }
            }
            callBack(list)
        })
    }
}
