/*
 * Gives Gson the List<? extends GoodsData> type for cached home goods.
 */
package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.GoodsData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HomePageGoodsListType extends TypeToken<List<? extends GoodsData>> {
}
