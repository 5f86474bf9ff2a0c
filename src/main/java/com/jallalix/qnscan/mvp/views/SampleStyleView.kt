/*
 * Success and failure callbacks for a lock message query with a Boolean result.
 */
package com.jallalix.qnscan.mvp.views

interface SampleStyleView : BaseView {
    fun aiLockMsgSuc(data: Boolean)

    fun aiLockMsgFail()
}
