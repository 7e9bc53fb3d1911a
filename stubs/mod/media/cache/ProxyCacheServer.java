package mod.media.cache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by Maven Central): App builds
 * one with a cache size; it keeps the cache folder and the size it was given.
 */
public final class ProxyCacheServer {
    public final File cacheDir;
    public final long maxCacheSize;

    private ProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
    }

    public static final class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        /**
         * This build opens no socket and starts no thread, unlike AndroidVideoCache, whose
         * HttpProxyCacheServer starts its local proxy server when built.
         */
        public ProxyCacheServer build() {
            return new ProxyCacheServer(cacheDir, maxCacheSize);
        }
    }
}
