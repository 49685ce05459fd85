/*
 * Holds one row of text for a list item; every field is a String, so nothing here parses amounts
 * or dates.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class GongPaiAdpListData (var baioTi:String,//合同编号
                               var shuoming:String,//说明
                               var riQi:String,//审核日期
                               var jinE:String,//金额
                               var zhuangTai:String,//状态
                               var riQi2:String//审核日期
    ):Serializable
