/*
 * Declares one content-list loading method, plus a static helper that fills in a default for its
 * clear argument.
 */
package m.u.a.y.f.contentlist;

import android.content.Context;

public interface ContentListRenderer {
    void getContentList(Context context, int pageSeed, int loadCount, int pageType, int loadMode, int[] contentType, boolean clear);

    /**
     * Fills in the default value of {@code clear} (bit 0x40 of the mask) for callers without it.
     */
    final class DefaultImpls {
        public static void getContentList$default(ContentListRenderer renderer, Context context, int pageSeed, int loadCount,
                int pageType, int loadMode, int[] contentType, boolean clear, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContentList");
            }
            // Mask 0x40 calls getContentList with clear set to false even if true was passed, and
            // mask 0 passes it unchanged. A non-null handler is rejected before any call.
            renderer.getContentList(context, pageSeed, loadCount, pageType, loadMode, contentType, (mask & 0x40) != 0 ? false : clear);
        }
    }
}
