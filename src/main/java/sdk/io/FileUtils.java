/*
 * Deletes depth first, since a folder must be empty before it can be deleted; the result reflects
 * only the top file.
 */
package sdk.io;

import java.io.File;

/** File helpers. */
public final class FileUtils {
    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
