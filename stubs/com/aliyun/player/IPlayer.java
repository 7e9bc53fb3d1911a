package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.nativeclass.PlayerConfig;

/**
 * Stand-in for the Aliyun player SDK (not served by any registry): the player calls the app makes.
 * It renders nothing; see AliPlayerFactory.
 */
public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    boolean isLoop();

    void setLoop(boolean loop);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    ScaleMode getScaleMode();

    void setScaleMode(ScaleMode mode);

    void setSurface(Surface surface);

    void redraw();

    void surfaceChanged();

    void start();

    void pause();

    void stop();

    void release();
}
