/*
 * Recognizes one DRM message content type by exact match and turns a file name into its partial
 * form ending in ".fl".
 */
package app.download;

public class DownloadFileUtils2 {
    public static boolean isDrmMessageType(String contentType) {
        return "application/vnd.oma.drm.message".equals(contentType);
    }

    public static String toPartialFileName(String name) {
        // 去掉原后缀，换成 .fl
        if (name != null) {
            final int dotIndex = name.lastIndexOf(".");
            String localName = name;
            // Only the last dot counts, so "a.tar.gz" gives "a.tar.fl"; a name without a dot just
            // gets ".fl" appended.
            if (dotIndex != -1) {
                localName = localName.substring(0, dotIndex);
            }
            name = localName + ".fl";
        }
        return name;
    }

}
