/*
 * Holds one message record as a serializable data class with no logic of its own.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * messageTime and importTime are Long, while updateTime and deleteTime are String.
 */
data class MessageData(
    var id: Int,
    var messageTitle: String,
    var messageType: Int,
    var messageContent: String,
    var messageTime: Long,
    var targetId: Int,
    var importTime: Long,
    var importUser: String,
    var updateTime: String,
    var updateUser: String,
    var deleteTime: String,
    var deleteUser: String,
    var isDelete: Int,
    var extraInfo: String,
    var description: String
) :Serializable
