package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.GoodsTypeData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Anonymous-style TypeToken that carries List<GoodsTypeData> for Gson at runtime.
 */
public final class CacheShared$getGoodsTypeList$1$1 extends TypeToken<List<? extends GoodsTypeData>> {
}
