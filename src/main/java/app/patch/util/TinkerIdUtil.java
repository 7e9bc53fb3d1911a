/*
 * Reads the Tinker id from the app manifest and strips its tinker_id_ prefix.
 */
package app.patch.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContext;

import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class TinkerIdUtil {
    public static String currentTinkerId() {
        String id = ShareTinkerInternals.getManifestTinkerID(AppContext.getContext());
        return stripTinkerPrefix(id);
    }

    @NonNull
    public static String stripTinkerPrefix(@Nullable String raw) {
        if (raw == null) return "";
        // The prefix is 10 characters, so "tinker_id_abc" becomes "abc". The bare prefix is
        // returned unchanged because its length is not above 10.
        if (raw.startsWith("tinker_id_") && raw.length() > 10) {
            return raw.substring(10);
        } else {
            return raw;
        }
    }
}
