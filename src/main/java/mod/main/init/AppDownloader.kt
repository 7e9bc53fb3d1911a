package mod.main.init

/** The app's APK downloader for the updater: ADL, on DownloadManager2. */
typealias AppDownloader = app.download.impl.ADL
