/*
 * Configuration passed to StatSdk.init in App.onCreate: product id 33051, with app name, channel
 * and version all empty.
 */
package com.fenvilor.video

import lib.stat.core.StatSdk

class StatConfig : StatSdk.Config() {
    override fun getAppName(): String {
        return ""
    }

    override fun getChannel(): String {
        return ""
    }

    override fun getProductId(): Int {
        return 33051
    }

    override fun getVersion(): String {
        return ""
    }
}
