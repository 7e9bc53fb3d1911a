package app.device;

/**
 * How PackageInfoUtil hands a downloaded APK to the package installer: its MIME type, and the URI
 * scheme of a plain file path.
 */
public class AnswerViewModel {

    public static String getMimeType() {
        return "application/vnd.android.package-archive";
    }

    public static String getUriPrefix() {
        return "file://";
    }
}
