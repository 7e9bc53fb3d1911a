/*
 * The methods share no state and read the platform on every call, so a volume mounted or removed
 * between calls shows up in the next result.
 */
package app.device;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Storage helpers of the download module: volumes, the download folder, mime types by extension. */
public final class StorageUtils {

    /**
     * One storage root: its absolute path and whether it is the app's internal folder or shared
     * external storage.
     */
    public static class StorageVolume {
        public enum StorageType {INTERNAL, EXTERNAL}

        public final String path;
        public final StorageType type;

        public StorageVolume(String path, StorageType type) {
            this.path = path;
            this.type = type;
        }
    }

    /** The app's internal files folder, and the shared external storage when it is mounted. */
    public static List<StorageVolume> getStorageVolumes(Context context) {
        List<StorageVolume> volumes = new ArrayList<>();
        // The internal entry is always first, so index 0 is always the app's files folder.
        volumes.add(new StorageVolume(context.getFilesDir().getAbsolutePath(), StorageVolume.StorageType.INTERNAL));
        // Only the MEDIA_MOUNTED state adds external storage; read-only or removed media leave a
        // single entry.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            volumes.add(new StorageVolume(Environment.getExternalStorageDirectory().getAbsolutePath(), StorageVolume.StorageType.EXTERNAL));
        }
        return volumes;
    }

    /** Where downloads without a target folder go: the app's external Download folder, else its files folder. */
    public static String getDownloadDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is unavailable; the fallback is a
        // Download subfolder of the internal files folder, which this method does not create.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir.getAbsolutePath();
    }

    public static String getMimeType(String path) {
        // The extension is lower-cased before lookup, so "clip.MP4" and "clip.mp4" map to the same
        // type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // A null argument is skipped and any close failure is dropped, so the caller never
            // sees an exception from here.
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
