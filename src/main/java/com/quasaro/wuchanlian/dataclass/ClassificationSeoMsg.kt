/*
 * Holds the SEO title, keyword and description text used by both category levels.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class ClassificationSeoMsg (var title:String,//标题
                                 var keyword:String,//关键字
                                 var description:String//描述
):Serializable
