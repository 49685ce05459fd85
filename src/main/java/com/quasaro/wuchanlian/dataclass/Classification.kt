/*
 * Describes a second-level category whose list holds its third-level children.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this class works because every field type, including the ArrayList and its
 * children, is Serializable too.
 */
data class Classification (var categoryId:Int,//分类ID
                           var icon:String,//二级分类Icon
                           var categoryName:String,//二级分类名称
                           var seoMsg:ClassificationSeoMsg,
                           var list:ArrayList<ClassificationChild> //三级商城分类
):Serializable
