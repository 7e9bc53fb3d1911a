/*
 * Provides a single VideoInitializer that forwards initVideo to whichever of two reflected
 * implementations can be constructed first.
 */
package m.g.h.b.c.widget;

import androidx.annotation.NonNull;

import app.sdk.internal.base.core.util.ReflectHelper;

public final class VideoInitializerImpl implements VideoInitializer {

    @NonNull
    public static final VideoInitializerImpl INSTANCE = new VideoInitializerImpl();

    public static VideoInitializer delegate;

    // Try the primary video initializer first, then fall back to the vod manager
    static {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.init.TTVideoInit");
            helper.constructor(new Class[0]);
            delegate = (VideoInitializer) helper.newInstance(new Object[0]);
        } catch (ReflectHelper.ReflectException ignored) {
        }
        // The fallback is tried only if the first attempt left delegate null, so the primary class
        // wins when both exist.
        if (delegate == null) {
            try {
                ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.core.vod.DPVodManager");
                helper.constructor(new Class[0]);
                delegate = (VideoInitializer) helper.newInstance(new Object[0]);
            } catch (ReflectHelper.ReflectException ignored) {
            }
        }
    }

    @Override
    public void initVideo() {
        // When neither class could be built, initVideo does nothing.
        if (delegate != null) {
            delegate.initVideo();
        }
    }
}
