/*
 * Forwards every live-streaming call from both IDPLiveService and LiveBridge to a bridge object
 * that the static initializer tries to build by reflection from a class name. When that object
 * cannot be created, delegate stays null and every method turns into a no-op: void methods return
 * at once, boolean queries return false, and view, entry and LiveData getters return null. Callers
 * must therefore handle null results. INSTANCE and delegate are process-wide static state, and
 * because delegate is public and mutable, assigning it later redirects every call made after that.
 */
package m.g.h.b.c.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPLiveService;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.sdk.internal.base.core.live.LiveBridge;
import app.sdk.internal.base.core.live.LiveCallback;
import app.sdk.internal.base.core.live.LiveView;
import app.sdk.internal.base.core.util.ErrorLogger;
import app.sdk.internal.base.core.util.ReflectHelper;

public class LiveServiceImpl implements IDPLiveService, LiveBridge {

    public static LiveServiceImpl INSTANCE = new LiveServiceImpl();

    public static LiveBridge delegate;

    static {
        try {
            ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPLiveInnerBridge");
            helper.constructor(new Class[0]);
            // The created object is cast to LiveBridge, so the reflected class must implement that
            // interface for delegate to be set.
            delegate = (LiveBridge) helper.newInstance(new Object[0]);
        } catch (ReflectHelper.ReflectException e) {
            // bridge not available; delegate stays null
        }
    }

    @Override
    public void setCallback(@NonNull LiveCallback callback) {
        if (delegate == null) {
            return;
        }
        delegate.setCallback(callback);
    }

    @Override
    public boolean checkLiveInited() {
        if (delegate == null) {
            return false;
        }
        // Logged under the RLiveHelper tag so the init state shows in logs; isLiveInited below
        // asks the delegate the same question without logging.
        boolean inited = delegate.checkLiveInited();
        ErrorLogger.info("RLiveHelper", "isLiveInitialized: " + inited);
        return inited;
    }

    @Override
    public void openEntrance(@NonNull Context context,
            @NonNull IDPWidgetFactory.ILiveEntranceCallback callback) {
        if (delegate == null) {
            return;
        }
        delegate.openEntrance(context, callback);
    }

    @Override
    public View createLiveView(Context context, String liveUrl, int entry, int width, int size) {
        if (delegate == null) {
            return null;
        }
        return delegate.createLiveView(context, liveUrl, entry, width, size);
    }

    @Override
    public void bindLive(View view) {
        if (delegate == null) {
            return;
        }
        delegate.bindLive(view);

    }

    @Override
    public View createLiveIcon(Context context, int entry, int width) {
        if (delegate == null) {
            return null;
        }
        return delegate.createLiveIcon(context, entry, width);
    }

    @Override
    public void configureLive(View view, String roomId, String title, String cover,
            String avatar, boolean playback, boolean transBg, boolean stopWhenPause) {
        if (delegate == null) {
            return;
        }
        delegate.configureLive(view, roomId, title, cover, avatar, playback, transBg, stopWhenPause);

    }

    @Override
    public LiveData<Boolean> getLiveVisibility(View view) {
        if (delegate == null) {
            return null;
        }
        return delegate.getLiveVisibility(view);
    }

    @Override
    public LiveData<Boolean> getLiveRefresh(View view) {
        if (delegate == null) {
            return null;
        }
        return delegate.getLiveRefresh(view);
    }

    @Override
    public void setLiveVisible(View view, boolean visible) {
        if (delegate == null) {
            return;
        }
        delegate.setLiveVisible(view, visible);
    }

    @Override
    public void releaseView(View view) {
        if (delegate == null) {
            return;
        }
        delegate.releaseView(view);
    }

    @Override
    public boolean isLiveInited() {
        if (delegate == null) {
            return false;
        }
        // Same answer as checkLiveInited, minus the log line.
        return delegate.checkLiveInited();
    }

    @Nullable
    @Override
    public LiveView createLiveEntry(@NonNull Context context, String url, String nickName) {
        if (delegate == null) {
            return null;
        }
        return delegate.createLiveEntry(context,url,nickName);
    }

    @Override
    public void startLive(@NonNull DPSdkConfig.LiveConfig liveInit, @NonNull Context context) {
        if (delegate == null) {
            return;
        }
        delegate.startLive(liveInit, context);
    }
}
