package com.jallalix.qnscan.mvp.model

import java.io.Serializable

/**
 * 美图分类的列表
 */
data class HotStyleListBean(val list:List<HotStyleBean>,
                            val images:List<HotStyleBean>): Serializable
