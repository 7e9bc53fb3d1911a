/*
 * Remote-config provider installed by App.initXal through setProvider. It reports isEnabled as
 * false, returns empty strings for app id, key, channel and version, and returns a new empty list
 * of excluded packages on each call.
 */
package com.fenvilor.video

import remote.config.ConfigProvider

class EmptyConfig : ConfigProvider() {
    override fun getExcludedPackages(): MutableList<String> {
        return arrayListOf()
    }

    override fun getAppId(): String {
        return ""
    }

    override fun getAppKey(): String {
        return ""
    }

    override fun getChannel(): String {
        return ""
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun getVersion(): String {
        return ""
    }
}
