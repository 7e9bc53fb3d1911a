/*
 * Log settings registered with ListenerRegistry in initXal; both directory and name return empty
 * strings.
 */
package com.fenvilor.video

import lib.event.listener.BaseLogConfig

class LogConfig : BaseLogConfig() {
    override fun getLogDir(): String {
        return ""
    }

    override fun getName(): String {
        return ""
    }
}
