/*
 * Holds the SharedPreferences key strings as instance properties of an open class, not as
 * constants, so code reaches them through an instance or a subclass.
 */
package com.quasaro.wuchanlian.config

/**
 * 本地缓存（SharedPreferences）的键
 */
open class ConfigShared {
    /**
     * Renaming any of these strings loses whatever installed devices saved under the old name,
     * because reads look up the exact key.
     */
    val SHARED_PRIVACY_AGREEMENT_FLAG = "shared_privacy_agreement_flag"//是否接受隐私协议
    val SHARED_LOGIN_PRIVACY_AGREEMENT = "shared_login_privacy_agreement"//登录页隐私协议
    val SHARED_LOGIN_PHONE_ACCOUNT = "shared_login_phone_account"//登录账号
    val SHARED_RECEIVING_GOODS_ADDRESS_LIST = "shared_receiving_goods_address_list"//收货地址列表
    val SHARED_DEFAULT_RECEIVING_GOODS_ADDRESS_DATA = "shared_default_receiving_goods_address_data"//默认收货地址
    val SHARED_LOGIN_RESULT_TOKEN = "shared_login_result_token"//登录token
    val SHARED_LOGIN_USER_DATA = "shared_login_user_data"//登录用户信息
    val SHARED_BANK_CARD_DATA = "shared_bank_card_data"//银行卡
    val SHARED_BALANCE_INFO_DATA = "shared_balance_info_data"//余额信息
    val SHARED_HOME_PAGE_GOODS_LIST = "shared_home_page_goods_list"//首页商品列表
    val SHARED_HOME_PAGE_FEATURED_SHOP_LIST = "shared_home_page_featured_shop_list"//首页精选商家
    val SHARED_HOME_PAGE_TOP_ADVERTISEMENT_LIST = "shared_home_page_top_advertisement_list"//首页顶部广告
    val SHARED_SHOP_CLASSIFICATION_LIST_FATHER = "shared_shop_classification_list_father"//商家分类列表
    val SHARED_GOODS_TYPE_LIST = "shared_goods_type_list"//商品分类列表
}
