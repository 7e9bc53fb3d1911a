package app.download.m3u8

import android.content.Context
import android.text.TextUtils
import app.url.M3u8Downloader
import app.url.M3u8Piece
import org.json.JSONArray
import org.json.JSONObject

class M3u8Utils {
    companion object {
        public fun formatDuration(duration: Long): String {
            var duration = duration
            // Rounds milliseconds up to whole seconds, so 1500 becomes 2.
            duration = Math.ceil((1.0f * duration / 1000).toDouble()).toLong()
            val sb = StringBuilder()
            var durinUnit = (duration % 60).toInt()
            sb.append(String.format(":%02d", durinUnit))
            duration = duration / 60
            durinUnit = (duration % 60).toInt()
            // A zero minute field becomes "00" only when an hour part follows (3600000 ms gives
            // "1:00:00"); otherwise it is "0", so 2 s prints "0:02".
            if (durinUnit != 0) {
                sb.insert(0, String.format("%02d", durinUnit))
            } else if (duration > 59) {
                sb.insert(0, "00")
            } else {
                sb.insert(0, "0")
            }
            duration = duration / 60
            // Hours are unpadded and added only when nonzero: 3661000 ms gives 3661 s and then
            // "1:01:01".
            if (duration != 0L) {
                sb.insert(0, "$duration:")
            }
            return sb.toString()
        }

        public fun stripPieceList(remark: String): String {
            val jsonObject= JSONObject(remark)

            // Keeps every other key but replaces the piece list with an empty string; input that
            // is not valid JSON throws.
            jsonObject.put("pieceList", "")
            return jsonObject.toString()
        }

        public fun toDownloadingJson(
            downloadingUrl: String,
            downloadPath: String,
            downloadedByte: Long,
            currentIndex: Int,
            totalPieceNum: Int
        ): String {
            val jsonObj: JSONObject = JSONObject()
            jsonObj.put("downloadingUrl", downloadingUrl)
            jsonObj.put("downloadPath", downloadPath)
            jsonObj.put("downloadedByte", downloadedByte)
            jsonObj.put("currentIndex", currentIndex)
            jsonObj.put("totalPieceNum", totalPieceNum)
            return jsonObj.toString()
        }

        public fun toPieceListJson(m3u8List: List<M3u8Piece>?): String? {
            if (m3u8List == null) {
                // Returns an empty string for null rather than null, and parsePieceList reads that
                // as an empty list.
                return ""
            }
            val jsonObject= JSONObject()
            val pieceJsonArrays = JSONArray()
            for (piece in m3u8List) {
                val pieceUrl = piece.getUrl()
                val duration = piece.getDuration()
                val pieceObj = JSONObject()
                pieceObj.put("pieceUrl", pieceUrl)
                // Durations are stored as strings and are turned back into a Float in
                // parsePieceList.
                pieceObj.put("pieceDuration", duration.toString())
                pieceJsonArrays.put(pieceObj)
            }
            // The array goes in as text, not as a nested array, so readers must parse it a second
            // time.
            jsonObject.put("pieceList", pieceJsonArrays.toString())
            return jsonObject.toString()
        }

        public fun downloadM3u8(
            context: Context,
            filePath: String,
            m3u8List: List<M3u8Piece>,
            downloadingUrl: String?,
            downloadPath: String?
        ): Boolean {
            val downloader: M3u8Downloader = M3u8Downloader()
            val downloadSuccess = downloader.download(
                context, filePath, m3u8List, downloadingUrl,
                downloadPath
            )
            return downloadSuccess
        }

        public fun isM3u8(contentType: String?, url: String?): Boolean {
            // Matches either HLS MIME type as a case-insensitive substring, so a content type with
            // extra parameters still matches.
            val isMatchContent: Boolean =
                (!TextUtils.isEmpty(contentType) && (contentType!!.toLowerCase()
                    .contains("application/x-mpegURL".toLowerCase())
                        || contentType.toLowerCase().contains("application/vnd.apple.mpegURL".toLowerCase())))
            val isMatchUrl: Boolean =
                (!TextUtils.isEmpty(url) && url!!.toLowerCase().endsWith(".m3u8"))
            val isM3u8: Boolean = isMatchContent || isMatchUrl
            return isM3u8
        }

        public fun getCurrentIndex(downloadingState: String?): Int {
            val state: DownloadState? = parseDownloadState(downloadingState)
            // Returns -1 when the state string cannot be parsed.
            val index: Int = if (state != null) state.currentIndex else -1
            return index
        }

        public fun getDownloadingUrl(downloadingState: String?): String? {
            val state: DownloadState? = parseDownloadState(downloadingState)
            return state?.downloadingUrl
        }

        public fun parseDownloadState(jsonStr: String?): DownloadState? {
            var state: DownloadState? = null
            try {
                // Any exception, from null or bad JSON or a missing or mistyped key, is swallowed
                // and leaves the result null.
                val jsonObject= JSONObject(jsonStr)
                state = DownloadState(
                    jsonObject.getString("downloadingUrl"), jsonObject.getString("downloadPath"),
                    jsonObject.getLong("downloadedByte"), jsonObject.getInt("currentIndex"),
                    jsonObject.getInt("totalPieceNum")
                )
            } catch (e: Exception) {
            }
            return state
        }

        public fun parsePieceList(jsonStr: String?): M3u8Pieces {
            var pieces: M3u8Pieces
            // Null or empty input gives an empty list; anything else that is malformed throws,
            // because nothing here catches it.
            if (TextUtils.isEmpty(jsonStr)) {
                pieces = M3u8Pieces(ArrayList())
                return pieces
            }
            val jsonObject = JSONObject(jsonStr)
            val jsonArray = JSONArray(jsonObject.getString("pieceList"))
            val list = ArrayList<M3u8Piece>()
            for (i in 0 until jsonArray.length()) {
                // Each array element must be a JSON object, or the cast throws.
                val pieceObj = jsonArray[i] as JSONObject
                val piece = M3u8Piece(pieceObj.getString("pieceUrl"), pieceObj.getString("pieceDuration").toFloat())
                list.add(piece)
            }
            return M3u8Pieces(list)
        }
    }
}
