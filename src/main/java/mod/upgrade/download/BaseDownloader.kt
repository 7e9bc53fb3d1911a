package mod.upgrade.download

/** The updater's downloader base, which the Java downloader (ADL) extends under its own name. */
typealias BaseDownloader = app.downloader.BaseDownloader
