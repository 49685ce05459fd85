/*
 * Holds a fixed list of seven menu entries, each pairing a mipmap icon resource id with a title,
 * kept in declared order.
 */
package com.quasaro.wuchanlian.model

import com.quasaro.wuchanlian.R

class MineModel : BaseModel() {
    data class ItemData(var icon:Int,var title:String)

    val mListItem= arrayListOf<ItemData>(

        ItemData(R.mipmap.order,"我的订单"),
        ItemData(R.mipmap.invite,"邀请记录"),
        ItemData(R.mipmap.qr_code,"我的邀请码"),
        ItemData(R.mipmap.shared,"分享商品"),
        ItemData(R.mipmap.rule,"回馈规则"),
        ItemData(R.mipmap.customer_service,"联系我们"),
        ItemData(R.mipmap.set,"设置")
        )
}
