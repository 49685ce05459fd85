package com.quasaro.wuchanlian.model;

/**
 * 商品分享
 */
public final class GoodsSharedModel extends BaseModel {
}
