package com.jallalix.qnscan.common

/**
 * App-wide state shared between screens.
 */
object AppConfig {
    /**
     * Set once a presenter has loaded home data successfully.
     */
    var isLoadMainFragment = false

    /**
     * The selected main tab: Constant.FRAGMENT_CLICK_ONE (home) or FRAGMENT_CLICK_THREE (mine).
     */
    var fragmentClickFlag = Constant.FRAGMENT_CLICK_ONE
}
