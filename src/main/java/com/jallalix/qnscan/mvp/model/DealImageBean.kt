package com.jallalix.qnscan.mvp.model

import java.io.Serializable

/**
 * 处理图片
 */
data class DealImageBean(val innerUrl:String,
                         val outUrl:String,
                         val type:String): Serializable
