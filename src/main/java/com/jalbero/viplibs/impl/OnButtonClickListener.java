/*
 * Callback contract with separate hooks for left and right button clicks.
 */
package com.jalbero.viplibs.impl;

public interface OnButtonClickListener {

     void onLeftButtonClick();

     void onRightButtonClick();

}
