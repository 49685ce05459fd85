package com.quasaro.wuchanlian.model;

/**
 * 商品清单
 */
public final class GoodsListModel extends BaseModel {
}
