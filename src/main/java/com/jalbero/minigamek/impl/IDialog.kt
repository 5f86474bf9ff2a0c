/*
 * Two setup hooks a dialog implements: one for views, one for data observation.
 */
package com.jalbero.minigamek.impl

interface IDialog {
    fun initView()
    fun observeData()
}
