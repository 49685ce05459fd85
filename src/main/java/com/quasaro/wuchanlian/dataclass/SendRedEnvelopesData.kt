/*
 * Holds the settings of one red envelope as a serializable data class; no parameter has a default,
 * so callers must supply all thirteen values.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class SendRedEnvelopesData(
    var title: String,
    var wishes: String,
    var amount: Float,
    var distributeDate: String,
    var startAge: Int,
    var endAge: Int,
    var expireDate: String,
    var grantType: Int,
    var receiveAmount: Float,
    var receiverSex: Int,
    var redpackCount: Int,
    var redpackType: Int,
    var address: String
) : Serializable
