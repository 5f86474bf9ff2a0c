/*
 * Serializable pairing of a style image list with its type list.
 */
package com.jallalix.qnscan.mvp.model

import java.io.Serializable

data class HotStyleMsgBean(val images:List<HotStyleBean>,
                           val types:List<HotStyleTypesBean>):Serializable
