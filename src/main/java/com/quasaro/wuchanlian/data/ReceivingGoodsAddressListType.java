/*
 * Gives Gson the element type to rebuild the cached list of receiving addresses.
 */
package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReceivingGoodsAddressListType extends TypeToken<List<? extends ReceivingGoodsAddressData>> {
}
