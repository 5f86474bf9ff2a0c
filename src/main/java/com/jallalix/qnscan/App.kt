/*
 * Application subclass that stores itself in a companion field and passes itself to Config.context
 * in onCreate, installs MultiDex in attachBaseContext, and checks the channel against a fixed
 * list.
 */
package com.jallalix.qnscan

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.jalbero.viplibs.Config

class App :Application(){
    companion object {
        lateinit var instance: App

        @JvmField
        var webTime: Long = 0

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Config.context = this

    }
    @Synchronized
    fun getInstance(): App {
        return instance
    }



    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


    fun isMarketChannel(): Boolean {

        // Matches when Config.channel occurs anywhere inside the pipe-joined text, so "oppo" gives
        // true.
        return "huawei|xiaomi|oppo|vivo|market".contains(Config.channel)
    }
}
