/*
 * Gives the crash reporter, set up in App.onBaseContextAttached, a fixed report endpoint.
 */
package com.fenvilor.video

import app.crash.CrashConfig

class CrashReportConfig : CrashConfig() {
    override fun getServerUrl(): String {
        return "https://crash.reporting.example/report_v2.php"
    }
}
