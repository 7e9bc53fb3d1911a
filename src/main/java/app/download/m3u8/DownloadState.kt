package app.download.m3u8

/** Where a piece-by-piece m3u8 download stands (the remark column): the piece in work and the bytes before it. */
data class DownloadState(
    val downloadingUrl: String,
    val downloadPath: String,
    val offset: Long,
    val currentIndex: Int,
    val totalPieceNum: Int
)
