/*
 * Holds a title, description and keyword together as one serializable value.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class SeoMsgData(var title:String,var description:String,var keyword:String): Serializable {
}
