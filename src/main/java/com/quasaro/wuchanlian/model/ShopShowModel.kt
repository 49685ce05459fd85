package com.quasaro.wuchanlian.model

/**
 * 店铺展示
 */
class ShopShowModel : BaseModel()
