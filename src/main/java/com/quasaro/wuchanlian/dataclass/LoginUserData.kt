/*
 * Holds one user's account and profile record as a serializable value object; every property is
 * mutable and non-null, so whatever builds it must supply each value.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * The generated equals, hashCode, toString and copy cover all 27 properties, password and salt
 * included.
 */
data class LoginUserData(
    var userId: Int,
    var idCard: String,
    var userNumber: String,
    var phone: String,
    var password: String,
    var salt: String,
    var userName: String,
    var realName: String,
    var sex: Int,
    var birth: String,
    var age: Int,
    var picImg: String,
    var status: Int,
    var amount: String,
    var userType: String,
    var registerTime: String,
    var createBy: String,
    var updateTime: String,
    var updateBy: String,
    var idCardFrontImg: String,
    var idCardBackImg: String,
    var recommendId: Int,
    var wx: String,
    var openId: String,
    var unionId: String,
    var openIdApp: String,
    var zfb: String
) : Serializable
