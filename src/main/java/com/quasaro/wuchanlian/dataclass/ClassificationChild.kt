/*
 * Describes a third-level category inside Classification.list, with no child list of its own.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class ClassificationChild (var categoryId:Int,//分类ID
                                var icon:String,//三级分类图标
                                var categoryName:String,//三级分类名称
                                var seoMsg: ClassificationSeoMsg
):Serializable
