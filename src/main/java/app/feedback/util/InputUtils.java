/*
 * Turns a feedback bitmap into JPEG bytes under a size threshold, encodes bytes as URL-safe
 * Base64, and reads CPU and memory figures from the platform.
 */
package app.feedback.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import app.core.AppContext;
import app.feedback.FeedbackRequest;

/** The feedback's image bytes and the device figures it reports. */
public final class InputUtils {

    /** JPEG bytes of the image, the quality lowered in steps of 10 until under the threshold. */
    public static byte[] compressImage(Bitmap bitmap, FeedbackRequest config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, ... down to 10 and stops there even if still over the threshold,
        // so there are at most ten encodings.
        while (out.size() > config.compressThreshold && quality > 10) {
            // reset drops the last try, so only the final encoding is returned.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static String toBase64(byte[] bytes) {
        // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static int getCpuCoreCount() {
        // Counts processors available to the runtime, which can change while the app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public static long getFreeMemory() {
        return memoryInfo().availMem;
    }

    /**
     * A fresh MemoryInfo per call, so total and free come from separate queries; sizes are in
     * bytes.
     */
    static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
