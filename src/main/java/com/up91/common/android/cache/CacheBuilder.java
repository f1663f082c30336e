/*
 * Builds a two-level cache: a bounded in-memory map in front of one serialized file per key. The
 * setters only record settings and must all run before create, which fixes the directory. The
 * memory bound is read from the builder on every insert. get fills memory from disk on a miss, and
 * put writes memory first and then the file.
 */
package com.up91.common.android.cache;

import com.up91.common.android.helper.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DEFAULT_L2: an LRU memory level over files under diskPath/cacheName, one per key, so a new
 * cache of the same name reads what an earlier one stored.
 */
public class CacheBuilder<K, V> {
    public enum CacheType {
        DEFAULT_L2
    }

    private String mCacheName;
    private String mDiskPath;
    private int mMemMaxSize;

    public CacheBuilder<K, V> setCacheName(String cacheName) {
        mCacheName = cacheName;
        return this;
    }

    public CacheBuilder<K, V> setDiskPath(String diskPath) {
        mDiskPath = diskPath;
        return this;
    }

    public CacheBuilder<K, V> setMemMaxSize(int memMaxSize) {
        mMemMaxSize = memMaxSize;
        return this;
    }

    public CacheBuilder<K, V> setType(CacheType type) {
        return this;
    }

    public ICache<K, V> create() {
        // mCacheName must not be null. The directory is created only by the first put.
        return new L2Cache(new File(mDiskPath, mCacheName));
    }

    private class L2Cache implements ICache<K, V> {
        private final File mDir;
        /**
         * Access order makes every get refresh an entry, and the eldest entry is dropped once the
         * size exceeds mMemMaxSize. Example with a bound of 1: put a, then put b, and a leaves
         * memory but its file remains, so get a rereads it from disk.
         */
        private final Map<K, V> mMem = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > mMemMaxSize;
            }
        };

        L2Cache(File dir) {
            mDir = dir;
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized V get(K key) {
            V value = mMem.get(key);
            // The file name is the key's string form, so keys with equal strings share one file.
            File file = new File(mDir, String.valueOf(key));
            if (value == null && file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    value = (V) in.readObject();
                    mMem.put(key, value);
                } catch (Exception e) {
                    L.e("CacheBuilder", "get " + key + ": " + e);
                }
            }
            return value;
        }

        @Override
        public synchronized void put(K key, V value) {
            // Memory is updated first, so this instance can still return the value even if the
            // disk write then fails.
            mMem.put(key, value);
            mDir.mkdirs();
            // 先写临时文件再改名, 其它缓存实例读到的总是完整的文件
            File tmp = new File(mDir, key + ".tmp" + Thread.currentThread().getId());
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(value);
                // Closed explicitly so all bytes are written before the rename makes the file
                // visible; the automatic close afterwards has nothing left to do.
                out.close();
                tmp.renameTo(new File(mDir, String.valueOf(key)));
            } catch (Exception e) {
                L.e("CacheBuilder", "put " + key + ": " + e);
            }
        }
    }
}
