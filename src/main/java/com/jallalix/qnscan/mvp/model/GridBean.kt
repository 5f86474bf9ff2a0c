/*
 * Serializable grid cell: untyped image source, Int title, mutable checked flag.
 */
package com.jallalix.qnscan.mvp.model

import java.io.Serializable

data class GridBean(val imgSrc:Any?,
                    val title:Int,
                    var isChecked:Boolean=false) : Serializable
