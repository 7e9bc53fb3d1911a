/*
 * Derives a local file name for a download from its Content-Disposition header, its URL and its
 * media type. It also reports the storage volume paths and whether external storage is mounted.
 * buildFileName tries the header first, then the last URL path segment, then a fixed fallback. It
 * then reconciles the extension with the media type through Android's MimeTypeMap. The storage
 * helpers read the volume list from StorageUtils and pick the first volume of the wanted type.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.device.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFileUtils {

    /**
     * Group 1 captures an optional opening quote, and \1 requires the same closing quote. Group 2
     * is the name. find() allows text before "attachment", but the name must run to the end of the
     * header. For example, attachment; filename="a.pdf" yields a.pdf.
     */
    public static final Pattern contentDispositionPattern = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
            Pattern.CASE_INSENSITIVE);

    public static String buildFileName(String url, String contentDisposition, String mediaType) {

        boolean contentDispositionMatch = false;
        String filename = null;
        if (contentDisposition != null) {
            filename = getFilenameFromContentDisposition(contentDisposition);
            if (filename != null) {
                // This is true whenever the header mentions attachment, even if the name came from
                // the looser fallback pattern. A true value later makes an existing extension be
                // kept unchanged.
                contentDispositionMatch = contentDisposition.contains("attachment");
                // Strips any directory part, so dir/a.pdf becomes a.pdf. When there is no slash,
                // lastIndexOf gives -1 and index is 0, so the name is left alone.
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }
        if (filename == null) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                int queryIndex = decodedUrl.indexOf('?');
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                // A URL ending in a slash has no last segment, so filename stays null and the
                // fixed fallback is used.
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }

        if (filename == null) {
            filename = "downloadfile";
        }

        String extension = null;
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex < 0) {
            if (mediaType != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType);
                if (extension != null) {
                    extension = "." + extension;
                }
            }
            if (extension == null) {
                if (mediaType != null && mediaType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                    if (mediaType.equalsIgnoreCase("text/html")) {
                        extension = ".html";
                    } else {
                        extension = ".txt";
                    }
                } else {
                    extension = ".bin";
                }
            }
        } else {
            if (mediaType != null) {
                // A header that said attachment, or a generic octet-stream or text/plain type,
                // returns the name exactly as found.
                if (!contentDispositionMatch &&
                        !"application/octet-stream".equals(mediaType) &&
                        !"text/plain".equals(mediaType)) {
                    // Despite its name, this holds the MIME type looked up from the current
                    // extension. The extension is replaced only when that type is known and
                    // differs from mediaType.
                    String extensionFromUrl = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(dotIndex + 1));
                    if (extensionFromUrl != null && !extensionFromUrl.equalsIgnoreCase(mediaType)) {
                        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType);
                        if (extensionFromMimeType != null &&
                                (!filename.substring(dotIndex + 1).equals("apk") || !extensionFromMimeType.equals("man"))) {
                            extension = "." + extensionFromMimeType;
                        }
                    }
                } else {
                    return filename;
                }
            }
            // When no replacement was chosen, the original extension, dot included, is reattached.
            // So a.tar.gz comes back as a.tar.gz.
            if (extension == null) {
                extension = filename.substring(dotIndex);
            }
            filename = filename.substring(0, dotIndex);
        }
        return filename + extension;
    }

    /**
     * Tries the strict attachment pattern first. It then tries any quoted filename="..." anywhere
     * in the header. It returns null if neither matches.
     */
    public static String getFilenameFromContentDisposition(String disposition) {
        try {
            Matcher mFileMatcher = contentDispositionPattern.matcher(disposition);
            if (mFileMatcher.find()) {
                return mFileMatcher.group(2);
            }
            mFileMatcher = Pattern.compile("filename=\"(.+?)\"").matcher(disposition);
            if (mFileMatcher.find()) {
                return mFileMatcher.group(1);
            }
        } catch (IllegalStateException e) {
            return null;
        }
        return null;
    }

    public static String generateFileName(String url, String contentDisposition, String mimeType) {
        return buildFileName(url, contentDisposition, mimeType);
    }

    /**
     * Returns false when no external volume path is known. Below API 19 it returns true without
     * checking any state.
     */
    public static boolean isExternalStorageMounted(Context context) {
        String externalPath = getExternalStoragePath(context);
        if (TextUtils.isEmpty(externalPath)) {
            return false;
        }
        File[] files;
        if (Build.VERSION.SDK_INT >= 19) {
            files = context.getExternalFilesDirs(null);
        } else {
            return true;
        }
        if (files != null) {
            for (File file : files) {
                // Only app-specific external directories lying under the external volume path are
                // checked. A single directory in MEDIA_MOUNTED state is enough for true.
                if (file != null && file.getAbsolutePath().contains(externalPath)) {
                    String status;
                    if (Build.VERSION.SDK_INT >= 21) {
                        status = Environment.getExternalStorageState(file);
                    } else if (Build.VERSION.SDK_INT >= 19) {
                        status = Environment.getStorageState(file);
                    } else {
                        status = "unknown";
                    }
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first INTERNAL volume's path, or null when the list has none.
     */
    public static String getInternalStoragePath(Context context) {
        List<StorageUtils.StorageVolume> volumes = StorageUtils.getStorageVolumes(context);
        for (StorageUtils.StorageVolume volume : volumes) {
            if (volume.type == StorageUtils.StorageVolume.StorageType.INTERNAL) {
                return volume.path;
            }
        }
        return null;
    }

    /**
     * Returns the first EXTERNAL volume's path, or null when the list has none.
     */
    public static String getExternalStoragePath(Context context) {
        List<StorageUtils.StorageVolume> volumes = StorageUtils.getStorageVolumes(context);
        for (StorageUtils.StorageVolume volume : volumes) {
            if (volume.type == StorageUtils.StorageVolume.StorageType.EXTERNAL) {
                return volume.path;
            }
        }
        return null;
    }
}
