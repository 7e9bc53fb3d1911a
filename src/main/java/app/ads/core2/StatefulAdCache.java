package app.ads.core2;

import androidx.annotation.MainThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 有状态的广告缓存
 */
public final class StatefulAdCache {

    /**
     * 实例
     */
    public static final StatefulAdCache instance = new StatefulAdCache();

    /**
     * 有状态的广告缓存，以 key 索引。
     */
    public static final Map<String, AdAction> statefulAds = new HashMap<>();

    /**
     * 根据 key 获取有状态的广告。
     *
     * @param key 索引key
     * @return 广告值，不存在时为 null
     */
    @MainThread
    public final AdAction getStatefulAd(String key) {
        // Backed by a plain HashMap with no locking, so all access must stay on the main thread as
        // annotated.
        return statefulAds.get(key);
    }

    /**
     * 根据 key 移除有状态的广告
     */
    @MainThread
    public final void removeStatefulAd(String key) {
        statefulAds.remove(key);
    }

    /**
     * 根据 key 保存有状态的广告
     */
    @MainThread
    public final void putStatefulAd(String key, AdAction statefulAd) {
        // Replaces any earlier entry for the key without calling perform on it.
        statefulAds.put(key, statefulAd);
    }

}
