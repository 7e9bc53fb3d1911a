package com.aliyun.player;

/** Stand-in for the Aliyun list player: a player over a list of URLs, each under the caller's id. */
public interface AliListPlayer extends IPlayer {
    void addUrl(String url, String uid);

    void moveTo(String uid);

    void setPreloadCount(int count);
}
