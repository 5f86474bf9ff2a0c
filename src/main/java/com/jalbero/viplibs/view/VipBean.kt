/*
 * One plan's display data, whose selected flag the adapter changes in place.
 */
package com.jalbero.viplibs.view

data class VipBean(
    val id: Int,
    val tips: String,
    val name: String,
    val current_price: String,
    val original_price: String,
    var selected: Boolean = false,
    var buttonText: String = ""
)
