/*
 * Lambda behind App.proxy's lazy delegate. It builds the cache server from App.myApplication,
 * capped at 536,870,912 bytes.
 */
package com.fenvilor.video

import mod.media.cache.ProxyCacheServer

val ProxyCacheFactory = {
    val cacheMaxSize = 1024 * 1024 * 512L
    // 单次缓存最大为半个GB，单位：字节，如果缓存512M，改为(1024 * 1024 * 512L)
    ProxyCacheServer.Builder(App.myApplication).maxCacheSize(cacheMaxSize).build()
}
