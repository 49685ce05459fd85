/*
 * Holds the fixed icon and title pairs for the shop main screen's list, kept in display order as
 * ItemData records.
 */
package com.quasaro.wuchanlian.model

import com.quasaro.wuchanlian.R

class ShopMainModel: BaseModel() {

    //指定界面列表数据对应图片、标题
    val mListItem = arrayListOf(
        ItemData(R.mipmap.shop_income_and_expenditure,"收支明细"),
        ItemData(R.mipmap.shop_goods_mag,"商品管理"),
        ItemData(R.mipmap.shop_qr_code,"我的收款码"),
        ItemData(R.mipmap.shop_red_envelope,"红包管理"),
        ItemData(R.mipmap.turnover_statistics,"营业额统计"),
        ItemData(R.mipmap.shop_feed_back,"意见反馈")
    )

    //主界面列表数据
    data class ItemData(
        var icon:Int,
        var title:String
    )
}
