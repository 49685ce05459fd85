/*
 * Gives Gson the List<? extends AdvertisementData> type for reading cached advertisements.
 */
package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.AdvertisementData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HomePageAdvertisementListType extends TypeToken<List<? extends AdvertisementData>> {
}
