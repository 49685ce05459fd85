package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.ShopTypeData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken that carries List<ShopTypeData> for Gson at runtime.
 */
public final class CacheShared$getShopClassificationList$1$1 extends TypeToken<List<? extends ShopTypeData>> {
}
