package app.download;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

final public class DownloadProvider implements BaseColumns {

    public static final String getAuthority(Context ctxt) {
        return ctxt.getPackageName() + ".okdownload";
    }

    public static Uri getAllDownloadsUri(Context ctxt) {
        return Uri.parse("content://" + getAuthority(ctxt) + "/all_downloads");
    }

    public static boolean isWaitingStatus(int code) {
        return code == 190
                || code == 192
                || code == 195
                || code == 194
                || code == 196
                ;
    }

    public static boolean isSuccessStatus(int code) {
        return code >= 200 && code < 300;
    }

    public static boolean isErrorStatus(int code) {
        return code >= 400 && code < 600;
    }

    public static boolean isCompletedStatus(int statusCode) {
        return isSuccessStatus(statusCode) || isErrorStatus(statusCode);
    }
}
