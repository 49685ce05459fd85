/*
 * Gives Gson the List<? extends ShopTypeData> type for the cached shop classification list.
 */
package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.ShopTypeData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ShopClassificationListType extends TypeToken<List<? extends ShopTypeData>> {
}
