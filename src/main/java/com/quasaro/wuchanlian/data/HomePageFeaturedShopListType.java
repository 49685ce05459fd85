/*
 * Gives Gson the List<? extends ShopData> type for cached featured shops.
 */
package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.ShopData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HomePageFeaturedShopListType extends TypeToken<List<? extends ShopData>> {
}
