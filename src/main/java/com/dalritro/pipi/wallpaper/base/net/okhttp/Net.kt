/*
 * Holds the process-wide request wrapper and cache store, creating a default for each on first use
 * if nothing assigned one earlier.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.CacheStore
import unnamed.CacheStoreImpl
import unnamed.ContextClass
import unnamed.RetrofitWrapper

/**
 * 全局http网络请求管理器，初始化单例
 */
object Net {

    /**
     * 请求包装器，未设置时在create中自动创建一个
     */
    lateinit var retrofit: RetrofitWrapper

    /**
     * Private, so callers can reach the cache only through cacheStore(), which supplies a default.
     */
    private lateinit var cache: CacheStore

    /**
     * 获取缓存，未初始化时创建默认实现
     */
    fun cacheStore(): CacheStore {
        if (!::cache.isInitialized) {
            cache = CacheStoreImpl()
        }
        return cache
    }

    /**
     * 创建请求执行类
     */
    fun <T> create(cd: ContextClass<T>): T {
        if (!::retrofit.isInitialized) {
            // An empty configuration block builds the default wrapper, so assign retrofit before
            // the first create call to customise it.
            retrofit = RetrofitWrapper.create { }
        }
        return retrofit.execute(cd)
    }
}
