/*
 * A key-value store with get and put, returned by CacheBuilder.create.
 */
package com.up91.common.android.cache;

public interface ICache<K, V> {
    V get(K key);

    void put(K key, V value);
}
