package com.jallalix.qnscan.ui.widgets.stickerview

/**
 * 当贴纸的选中状态发生变化时
 */
interface IStickerOperation{

    /**
     * 对贴纸执行 删除操作时触发
     */
    fun onDelete()

    /**
     * 贴纸被选中时触发
     */
    fun onSelect(tag: String)
}
