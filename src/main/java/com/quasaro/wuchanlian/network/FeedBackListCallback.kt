/*
 * Builds display rows for a list of orders from the "data" array, choosing which JSON fields to
 * read and how to format them by the status given at construction. Every row is a
 * GongPaiAdpListData with a title, shop name, time, an HTML-marked amount string and two trailing
 * text slots that each status fills differently. The finished list goes to the callback once.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData
import com.quasaro.wuchanlian.tools.onFormat

import json.util.ext.readArray
import json.util.ext.readDecimal
import json.util.ext.readInt
import json.util.ext.readString

import org.json.JSONArray
import org.json.JSONObject

class FeedBackListCallback(
    private val callBack: (List<GongPaiAdpListData>) -> Unit,
    private val status: Int
) : Function2<JSONObject, String, Unit> {
    override fun invoke(json: JSONObject, msg: String) {
        val mArray: JSONArray = json.readArray("data")
        val dataList: ArrayList<GongPaiAdpListData> = ArrayList()
        repeat(mArray.length()) {
            val mData = mArray.getJSONObject(it)
            // A status other than 0, 1, 2 or 4 matches no branch, so no rows are added and the
            // callback gets an empty list.
            when (status) {
                0 -> {
                    val title = "订单 ${mData.readInt("orderId")}"
                    val name = mData.readString("martName")
                    val time = mData.readString("orderDate")
                    // The amount is HTML markup with a doubly shrunk currency sign and a bold
                    // figure, so the view must render it as HTML.
                    val num = "<small><small>¥</small></small><b>${mData.readDecimal("orderAmount")}</b>"
                    // Status 0 puts the ranking text in the fifth slot and leaves the sixth empty.
                    val btn = "当前排位：${mData.readInt("sort")}位"
                    dataList.add(GongPaiAdpListData(title, name, time, num, btn, ""))
                }
                1 -> {
                    val title = "订单 ${mData.readInt("orderId")}"
                    val name = mData.readString("martName")
                    val time = mData.readString("orderDate")
                    var feedBackNum = mData.readInt("repayCount")
                    // at most 30 payouts are counted
                    if (feedBackNum > 30) {
                        feedBackNum = 30
                    }
                    val orderAmount = mData.readDecimal("orderAmount")
                    // Example: orderAmount 200 and repayCount 5 give 200*5*0.066 = 66, plus
                    // 200*0.01 = 2, so 68. A repayCount of 35 is capped to 30 first.
                    var feedBackAmount = orderAmount * feedBackNum * 0.066
                    if (feedBackAmount > 0.0) {
                        feedBackAmount += orderAmount * 0.01
                    }
                    // With the same 5 payouts the rate is 5*6.6 = 33, plus 1 = 34; with 0 payouts
                    // both the amount and the rate stay 0, with no bonus added.
                    var feedBackRate = feedBackNum * 6.6
                    if (feedBackRate > 0.0) {
                        feedBackRate += 1.0
                    }
                    val num = "<small><small>¥</small></small>${mData.readDecimal("orderAmount")}" +
                            "\t <small><small>已回馈¥</small></small><b>${
                                feedBackAmount.onFormat(2, false)
                            }</b>"
                    val btn = feedBackRate.onFormat(1, false)
                    // Unlike status 0, the rate text goes in the sixth slot and the fifth is
                    // empty.
                    dataList.add(GongPaiAdpListData(title, name, time, num, "", btn))
                }
                // Statuses 2 and 4 take their time from createTime rather than orderDate and put
                // outTime in the sixth slot.
                2, 4 -> {
                    val title = "订单 ${mData.readInt("orderId")}"
                    val name = mData.readString("martName")
                    val time = mData.readString("createTime")
                    val num = "<small><small>¥</small></small><b>${mData.readDecimal("orderAmount")}</b>"
                    val btn = "已全额回馈"
                    val outTime = mData.readString("outTime")
                    dataList.add(GongPaiAdpListData(title, name, time, num, btn, outTime))
                }
            }
        }
        callBack(dataList)
    }
}
