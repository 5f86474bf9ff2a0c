/*
 * Serializable grid cell: untyped effect and image sources, nullable title, mutable checked flag.
 */
package com.jallalix.qnscan.mvp.model

import java.io.Serializable

data class HairGridBean(val effectUrl:Any?,
                         val imageUrl:Any?,
                         val title:String?,
                         var isChecked:Boolean=false) : Serializable
