/*
 * A lazily created singleton through the nested Holder class. loaded only changes from false to
 * true, when message 1 reaches the main-thread handler, and it is volatile so isLoaded sees the
 * change from any thread.
 */
package hotfix;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.entry.ApplicationLike;

/** Holds the ApplicationLike that Tinker was installed for; message 1 on its handler marks the patch loader ready. */
public final class TinkerHolder implements PatchLoader {
    public ApplicationLike applicationLike;
    private volatile boolean loaded;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Messages with other codes are consumed too, because the callback returns true for all of
        // them.
        if (msg.what == 1) loaded = true;
        return true;
    });

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public static final class Holder {
        public static final TinkerHolder INSTANCE = new TinkerHolder();
    }
}
