/*
 * The channel comes from AppContext and the tags from the manifest's TAGS meta-data.
 */
package app.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppContext;

/**
 * The channel the APK was built for (its meta-data CHANNEL, else the default channel).
 */
public class ApkChannelReader {

    public static String getChannel(Context context) {
        // The context is not read; AppContext decides the channel.
        return AppContext.getChannelId();
    }

    /** The tags the APK was built with (meta-data TAGS, comma-separated), else none. */
    public static List<String> getTags(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            String tags = meta != null ? meta.getString("TAGS") : null;
            // split keeps spaces and drops trailing empties, e.g. "a, b,," gives ["a", " b"]; the
            // list is a mutable copy.
            return tags == null || tags.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(tags.split(",")));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
