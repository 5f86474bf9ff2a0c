/*
 * Holds app-wide settings in a mutable singleton: identifiers, keys, URLs, user and payment data
 * and a VIP list. On first access its init block reads eight values by reflection from the host
 * app's BuildConfig class, whose package name comes from a string resource. The other fields keep
 * their defaults until assigned.
 */
package com.jalbero.viplibs

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.jalbero.viplibs.bean.TestPayInfo
import com.jalbero.viplibs.bean.UserInfo
import com.jalbero.viplibs.view.VipBean

object Config {

    var context: Application? = null

    var appid: String = ""
    var oaid: String = ""
    var jlid: String = ""
    var smdid: String = ""

    var channel: String = "huawei"

    var umeng: String = ""

    var userInfo: UserInfo? = null

    var wxAppId: String = ""
    var wxSecretId: String = ""

    var agreementUrl: String = ""
    var privacyUrl: String = ""
    var payUrl: String = ""

    var testPayInfo: TestPayInfo? = null

    var vipList: ArrayList<VipBean> = ArrayList()


    var webTime:Long = 0

    var vipInterceptSrc: Class<*>? = null

    /**
     * Runs on first access to the object, so Utils must already hold an application before any
     * Config member is touched.
     */
    init {
        init()
    }

    fun init() {
        val namespace = Utils.getApp().resources.getString(R.string.namespace)

        // Class.forName throws if the resource names a package that has no BuildConfig class.
        val buildConfig = Class.forName("$namespace.BuildConfig")

        // Each getDeclaredField throws NoSuchFieldException when the field is missing, so the host
        // BuildConfig must declare all eight names. A field that is present but holds null becomes
        // an empty string.
        val appidField = buildConfig.getDeclaredField("appid")
        appidField.isAccessible = true
        appid = appidField[null]?.toString() ?: ""

        val jlidField = buildConfig.getDeclaredField("jlid")
        jlidField.isAccessible = true
        jlid = jlidField[null]?.toString() ?: ""

        val umengKeyField = buildConfig.getDeclaredField("umeng_key")
        umengKeyField.isAccessible = true
        umeng = umengKeyField[null]?.toString() ?: ""

        val wxAppIdField = buildConfig.getDeclaredField("wxAppId")
        wxAppIdField.isAccessible = true
        wxAppId = wxAppIdField[null]?.toString() ?: ""

        val wxSecretIdField = buildConfig.getDeclaredField("wxSecretId")
        wxSecretIdField.isAccessible = true
        wxSecretId = wxSecretIdField[null]?.toString() ?: ""

        val agreementUrlField = buildConfig.getDeclaredField("agreementUrl")
        agreementUrlField.isAccessible = true
        agreementUrl = agreementUrlField[null]?.toString() ?: ""

        val privacyUrlField = buildConfig.getDeclaredField("privacyUrl")
        privacyUrlField.isAccessible = true
        privacyUrl = privacyUrlField[null]?.toString() ?: ""

        val payUrlField = buildConfig.getDeclaredField("payUrl")
        payUrlField.isAccessible = true
        payUrl = payUrlField[null]?.toString() ?: ""
    }

}
