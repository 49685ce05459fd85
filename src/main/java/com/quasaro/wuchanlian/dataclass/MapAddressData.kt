package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/*地址数据类*/
data class MapAddressData(
    var title: String,
    /*城市省*/
    var provindce: String,
    /*城市市*/
    var city: String,
    /*城市区*/
    var area: String,
    /*详细地址*/
    var address: String,
    /*纬度*/
    var lat: Double,
    /*经度*/
    var lng: Double
) : Serializable
