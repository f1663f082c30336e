/*
 * Builds a named cache through CacheBuilder, stored under the shared Config.CACHE_PATH directory,
 * with a caller-chosen memory size limit and the DEFAULT_L2 type.
 */
package com.up91.android.domain.util;

import com.up91.android.domain.config.Config;
import com.up91.common.android.cache.CacheBuilder;
import com.up91.common.android.cache.ICache;

public class CacheFacade<K,V> {

    public ICache<K, V> createCache(String cacheRegionName, int memMaxSize){
        return new CacheBuilder<K,V>()
                .setCacheName(cacheRegionName)
                .setDiskPath(Config.CACHE_PATH)
                .setMemMaxSize(memMaxSize)
                .setType(CacheBuilder.CacheType.DEFAULT_L2)
                .create();
    }

}
