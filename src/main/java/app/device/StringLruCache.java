/*
 * An LruCache from strings to integers whose size counts key characters, not entries: with maxSize
 * 10, "abcd" plus "efghij" fill it, and adding "k" evicts the least recently used.
 */
package app.device;

import android.util.LruCache;

/**
 * 支持 LRU 算法的缓存机制，若要计算占用缓存空间，重写 sizeOf 方法
 */
public class StringLruCache extends LruCache<String, Integer> {

    public StringLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Integer value) {
        return key.length(); // 根据字符长度计算
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
