package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player's config: the fields the app sets. */
public class PlayerConfig {
    public boolean mClearFrameWhenStop;
    public int mStartBufferDuration;
}
