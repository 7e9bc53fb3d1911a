package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.nativeclass.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun player SDK's factory (the SDK is not served by any registry). Its list
 * player keeps the URLs it is given, moves to one by id, and reports on the main thread that the
 * item is prepared, and its first frame once started; it decodes and plays nothing.
 */
public final class AliPlayerFactory {
    /**
     * Ignores the context. Unlike the Aliyun factory's player, this one decodes nothing; it only
     * keeps URLs and posts callbacks.
     */
    public static AliListPlayer createAliListPlayer(Context context) {
        return new ListPlayer();
    }

    private static final class ListPlayer implements AliListPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, String> urls = new HashMap<>();
        private OnPreparedListener preparedListener;
        private OnRenderingStartListener renderingStartListener;
        private PlayerConfig config = new PlayerConfig();
        private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
        private boolean loop;
        private String current;
        private boolean prepared;
        private boolean rendered;

        public void addUrl(String url, String uid) {
            urls.put(uid, url);
        }

        public void moveTo(String uid) {
            current = urls.get(uid);
            prepared = false;
            rendered = false;
            if (current != null) {
                main.post(() -> {
                    prepared = true;
                    if (preparedListener != null) preparedListener.onPrepared();
                });
            }
        }

        public void start() {
            if (prepared && !rendered) {
                rendered = true;
                main.post(() -> {
                    if (renderingStartListener != null) renderingStartListener.onRenderingStart();
                });
            }
        }

        /**
         * Empty here, whereas the Aliyun player pauses playback.
         */
        public void pause() {
        }

        public void stop() {
            prepared = false;
            rendered = false;
        }

        public void release() {
            stop();
            urls.clear();
        }

        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            renderingStartListener = listener;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public PlayerConfig getConfig() {
            return config;
        }

        public void setConfig(PlayerConfig config) {
            this.config = config;
        }

        public ScaleMode getScaleMode() {
            return scaleMode;
        }

        public void setScaleMode(ScaleMode mode) {
            scaleMode = mode;
        }

        /**
         * Ignored here; the Aliyun player draws its frames onto this surface.
         */
        public void setSurface(Surface surface) {
        }

        public void redraw() {
        }

        public void surfaceChanged() {
        }

        /**
         * Ignored here, whereas the Aliyun list player preloads that many items of its list.
         */
        public void setPreloadCount(int count) {
        }
    }
}
