package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.GoodsTypeData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken that carries List<GoodsTypeData> for Gson at runtime.
 */
public final class GoodsTypeListType extends TypeToken<List<? extends GoodsTypeData>> {
}
