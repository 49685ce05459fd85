/*
 * Groups the SMS verification code types, each carrying its request string.
 */
package com.quasaro.wuchanlian.config

class EnumClass {
    //短信验证码类型
    enum class VerifyType(val value: String) {
        LOGIN("login"),
        REGISTER("register")
    }
}
