package com.quasaro.wuchanlian.dataclass

/**
 * Every field is a mutable String, including sort; data class equality compares all six.
 */
data class GoodsAddOrUpdateParamData(
 var goodId: String,//商品ID
 var goodParameterId: String,//商品参数id
 var name: String,//参数名称
 var value: String,//参数值
 var status: String,//参数状态
 var sort: String,//参数排序
 )
