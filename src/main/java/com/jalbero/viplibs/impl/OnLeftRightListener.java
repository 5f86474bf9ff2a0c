package com.jalbero.viplibs.impl;

/**
 * 确定 取消 回调
 */
public interface OnLeftRightListener {

    void OnLeft();//点击左边

    void OnRight();//点击右边

}
