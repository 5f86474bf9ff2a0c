/*
 * Presenter typed to SampleStyleView; aiLockMsg takes a type and returns at once.
 */
package com.jallalix.qnscan.mvp.presenters

import com.jallalix.qnscan.mvp.views.SampleStyleView

class SampleStylePresenter : BasePresenter<SampleStyleView>() {




    fun aiLockMsg(type: String) {
    }
}
