/*
 * Only the hint decides the path; the other parameters don't affect the result.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/** Makes the target file of a download from its hint (a file uri or a path) and returns its path. */
public class DownloadFileCreator {

    public static String createFile(Context context, String url, String hint, String contentDisposition, String contentLocation,
                                    String mimeType, int destination, long contentLength, DownloadListener3 listener) {
        String path = hint.startsWith("file:") ? Uri.parse(hint).getPath() : hint;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; a folder that cannot be made shows up when the
            // file is created or written.
            dir.mkdirs();
        }
        try {
            // createNewFile leaves an existing file untouched.
            file.createNewFile();
        } catch (IOException ignored) {
            // the worker reports the write error when it opens the file
        }
        return file.getAbsolutePath();
    }
}
