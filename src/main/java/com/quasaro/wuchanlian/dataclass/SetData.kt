/*
 * Serializable value holding an Int icon, a title, an Int switch field and a Boolean click flag.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class SetData(var icon:Int,var title:String,var isSwitchOpen:Int,var isClick:Boolean):Serializable{
}
